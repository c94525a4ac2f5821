/*
 * Stand-in for the IDE host: the context-menu listeners the manifest declares under this hook's
 * element, each <listener key="name" class="listener class"/>; a listener is created once, when
 * its name is first asked for.
 */
package oracle.ide.controller;

import java.util.HashMap;
import java.util.Map;

import javax.ide.extension.ElementName;

import oracle.ide.extension.HashStructureHook;
import oracle.ide.xml.XMLUtil;
import oracle.javatools.data.HashStructure;

public class ContextMenuListenersHook extends HashStructureHook {
    public static final ElementName ELEMENT =
        new ElementName(XMLUtil.toNamespaceURI("ide-extension"), "context-menu-listeners");

    private final Map<String, ContextMenuListener> listeners = new HashMap<String, ContextMenuListener>();

    public synchronized ContextMenuListener getListener(String key) {
        ContextMenuListener l = listeners.get(key);
        if (l == null) {
            for (Object o : getHashStructure().getAsList("listener")) {
                HashStructure h = (HashStructure) o;
                if (key.equals(h.getString("key"))) {
                    try {
                        l = (ContextMenuListener) Class.forName(h.getString("class")).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                    listeners.put(key, l);
                }
            }
        }
        return l;
    }
}
