package oracle.dbtools.raptor.ui.actions;

import oracle.dbtools.raptor.dialogs.actions.AbstractMenuAction;

/**
 * An abstract Wizard action which sets up any re-use logic. At the moment this
 * just deals with the string arguments of the action definition, e.g.
 * <actions><action name="RaptorXYZAction" args="argumentstring"/></actions>
 */
public abstract class AbstractWizardAction extends AbstractMenuAction {
	/**
	 * String arguments retreived
	 */
	String _args;

	/**
	 * Launches the wizard.
	 */
	@Override
	abstract public void launch();

	/**
	 * Setter for string arguments 
	 */
	@Override
	public void setArgs(String s) {
		// Stored as given; null is accepted and returned unchanged by getArgs.
		_args=s;
	}
	/**
	 * Getter for string arguments 
	 */
	public String getArgs() {
		return _args;
	}
}
