/*
 * Lets a panel check its input, reporting a failed check as a ValidatablePanelException.
 */
package oracle.dbtools.raptor.ui.panels;

public interface ValidatablePanel {

    public void validatePanel() throws ValidatablePanelException;
}
