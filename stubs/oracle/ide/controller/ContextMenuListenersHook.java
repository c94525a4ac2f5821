/*
 * Stand-in for the IDE host: the context-menu listeners the manifest declares under this hook's
 * element, each <listener key="name" class="listener class"/>; a listener is created once, when
 * its name is first asked for.
 */
package oracle.ide.controller;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ide.extension.ElementName;

import oracle.ide.Context;
import oracle.ide.extension.HashStructureHook;
import oracle.ide.xml.XMLUtil;
import oracle.javatools.data.HashStructure;

public class ContextMenuListenersHook extends HashStructureHook {
    public static final ElementName ELEMENT =
        new ElementName(XMLUtil.toNamespaceURI("ide-extension"), "context-menu-listeners");

    private final Map<String, ContextMenuListener> listeners = new HashMap<String, ContextMenuListener>();

    /**
     * The listener of the name; where the manifest declares several under one name, one listener that
     * hands each call to all of them, in the manifest's order.
     */
    public synchronized ContextMenuListener getListener(String key) {
        ContextMenuListener l = listeners.get(key);
        if (l == null) {
            final List<ContextMenuListener> all = new ArrayList<ContextMenuListener>();
            for (Object o : getHashStructure().getAsList("listener")) {
                HashStructure h = (HashStructure) o;
                if (key.equals(h.getString("key"))) {
                    try {
                        Constructor<?> c = Class.forName(h.getString("class")).getDeclaredConstructor();
                        c.setAccessible(true);
                        all.add((ContextMenuListener) c.newInstance());
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            l = all.size() == 1 ? all.get(0) : new ContextMenuListener() {
                public void menuWillShow(ContextMenu menu) {
                    for (ContextMenuListener each : all) {
                        each.menuWillShow(menu);
                    }
                }

                public void menuWillHide(ContextMenu menu) {
                    for (ContextMenuListener each : all) {
                        each.menuWillHide(menu);
                    }
                }

                public boolean handleDefaultAction(Context context) {
                    for (ContextMenuListener each : all) {
                        if (each.handleDefaultAction(context)) {
                            return true;
                        }
                    }
                    return false;
                }
            };
            listeners.put(key, l);
        }
        return l;
    }
}
