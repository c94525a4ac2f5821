/*
 * Stand-in for the IDE host: a source of overlays for the icons of explorer tree nodes. The explorer
 * asks every tracker for the overlay of each element it draws; validateOverlay works it out again
 * after the element changed and repaintOverlays redraws the trees.
 */
package oracle.ide.explorer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;

import oracle.ide.model.Element;

public abstract class IconOverlayTracker {
    private static final List<IconOverlayTracker> TRACKERS = new CopyOnWriteArrayList<IconOverlayTracker>();
    private final String typeId;
    private final IconOverlayCache cache;

    /**
     * Ignores batchSize: each overlay is worked out alone when first drawn, not in batches as in
     * the IDE.
     */
    protected IconOverlayTracker(String typeId, IconOverlayCache cache, int batchSize) {
        this.typeId = typeId;
        this.cache = cache;
        TRACKERS.add(this);
    }

    /** Whether this tracker gives overlays for the element; all elements by default. */
    protected boolean isControlled(Element element) {
        return true;
    }

    /** The overlay of each element (null where none), in order. */
    protected abstract IconOverlay[] getOverlays(Element[] elements);

    public void validateOverlay(Element element) {
        IconOverlay[] o = getOverlays(new Element[] { element });
        cache.put(typeId, element, o != null && o.length > 0 ? o[0] : null);
    }

    public void repaintOverlays() {
        TreeExplorer.repaintAll();
    }

    private IconOverlay overlay(Element element) {
        if (!isControlled(element)) {
            return null;
        }
        if (!cache.isKnown(typeId, element)) {
            validateOverlay(element);
        }
        return cache.get(typeId, element);
    }

    /** The first overlay any tracker gives the element's icon, or null. */
    static Icon overlayIcon(Element element) {
        for (IconOverlayTracker t : TRACKERS) {
            IconOverlay o = t.overlay(element);
            if (o != null && o.getIcon() != null) {
                return o.getIcon();
            }
        }
        return null;
    }
}
