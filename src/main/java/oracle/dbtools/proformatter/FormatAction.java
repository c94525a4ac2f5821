/*
 * Menu action whose launch builds a SQLFormatCommand on the current context and runs it directly.
 */
package oracle.dbtools.proformatter;

import oracle.dbtools.raptor.dialogs.actions.AbstractMenuAction;

public class FormatAction extends AbstractMenuAction {
    public FormatAction() {
        super();
    }

    public void launch() {
        SQLFormatCommand fc = new SQLFormatCommand(getContext());
        fc.doit();
    }
}
