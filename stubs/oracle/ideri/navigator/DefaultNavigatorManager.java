/*
 * Stand-in for the IDE host: a navigator manager over one root element. Extensions register, per
 * element class, the ChildFilter class that gives the children of that element's tree nodes.
 */
package oracle.ideri.navigator;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.ide.Context;
import oracle.ide.explorer.ChildFilter;
import oracle.ide.layout.ViewId;
import oracle.ide.model.Element;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.net.URLFilter;

public abstract class DefaultNavigatorManager extends NavigatorManager {
    private final Map<Class<?>, Class<? extends ChildFilter>> filters = new LinkedHashMap<Class<?>, Class<? extends ChildFilter>>();

    protected DefaultNavigatorManager() {
    }

    /** Children of elements of elemClass (and its subclasses) come from a new filterClass per node. */
    public synchronized void registerFilter(Class<? extends Element> elemClass, Class<? extends ChildFilter> filterClass,
                                            URLFilter urlFilter) {
        filters.put(elemClass, filterClass);
    }

    @Override
    public synchronized Object getChildFilterFactoryForType(Class type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            if (filters.containsKey(c)) {
                return filters.get(c);
            }
        }
        return null;
    }

    /** A new filter for the element's tree node, or null when none is registered for its class. */
    @SuppressWarnings("unchecked")
    ChildFilter createFilter(Element element) {
        Class<? extends ChildFilter> c = (Class<? extends ChildFilter>) getChildFilterFactoryForType(element.getClass());
        if (c == null) {
            return null;
        }
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the child filter " + c.getName(), e);
        }
    }

    /** A window over root's tree; rootVisible shows the root node itself (style is not used here). */
    protected NavigatorWindow createNavigatorWindow(Element root, boolean rootVisible, int style) {
        DefaultNavigatorWindow w = createNavigatorWindow(Context.newIdeContext(), new ViewId(getViewCategory(), getDefaultName()));
        w.setup(this, root, rootVisible);
        configureNavigator(w);
        return w;
    }

    /** Sets up a window this manager made; nothing to do by default. */
    protected void configureNavigator(NavigatorWindow window) {
    }

    protected DefaultNavigatorWindow createNavigatorWindow(Context context, ViewId viewId) {
        return new DefaultNavigatorWindow(context, viewId.getId());
    }
}
