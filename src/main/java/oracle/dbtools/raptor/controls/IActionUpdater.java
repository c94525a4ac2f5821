package oracle.dbtools.raptor.controls;

/**
 * Told by a grid when the enabled state of its view's actions may have changed.
 */
public interface IActionUpdater {
    /**
     * Implementations recompute which actions are enabled; no detail of the change is given.
     */
    public void updateActions();
}
