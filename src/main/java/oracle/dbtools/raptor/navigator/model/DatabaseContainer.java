package oracle.dbtools.raptor.navigator.model;

/**
 * An item that holds other items and shows a label for itself.
 */
public interface DatabaseContainer extends DatabaseItem {
    /**
     * The text shown for the container node itself, not for its items.
     */
    public String getLabel();
}
