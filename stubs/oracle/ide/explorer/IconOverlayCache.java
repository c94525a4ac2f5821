/*
 * Stand-in for the IDE host: the overlays worked out for elements, per overlay type.
 */
package oracle.ide.explorer;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.ide.model.Element;

public class IconOverlayCache {
    private static final IconOverlayCache INSTANCE = new IconOverlayCache();
    /** Marks an element whose overlay was worked out and is none. */
    private static final IconOverlay NONE = new IconOverlay(null, null, null);
    private final Map<String, Map<Element, IconOverlay>> byType = new HashMap<String, Map<Element, IconOverlay>>();

    public static IconOverlayCache getInstance() {
        return INSTANCE;
    }

    synchronized void put(String type, Element element, IconOverlay overlay) {
        byType.computeIfAbsent(type, t -> new WeakHashMap<Element, IconOverlay>()).put(element, overlay == null ? NONE : overlay);
    }

    /** Whether the element's overlay of the type was worked out. */
    synchronized boolean isKnown(String type, Element element) {
        Map<Element, IconOverlay> m = byType.get(type);
        return m != null && m.containsKey(element);
    }

    /** The element's overlay of the type, or null for none. */
    synchronized IconOverlay get(String type, Element element) {
        Map<Element, IconOverlay> m = byType.get(type);
        IconOverlay o = m == null ? null : m.get(element);
        return o == NONE ? null : o;
    }
}
