/*
 * Menu action whose launch is empty, so choosing it has no effect.
 */
package oracle.dbtools.raptor.dialogs.actions;

public class EditSpecAndBodyAction extends AbstractMenuAction {

	@Override
	public void launch() {
	}
}
