package oracle.dbtools.raptor.controls.display;

/**
 * Told when the selected row of a parent display changes, so a child display can refresh.
 */
public interface ISelectionChangeListener {
    /**
     * Has no arguments; the listener reads the new selection from its parent itself.
     */
    public void parentSelectionChanged();
}
