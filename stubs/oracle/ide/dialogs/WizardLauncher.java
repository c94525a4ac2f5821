/*
 * Stand-in for the IDE host: runs a dialog or wizard dialog modally; returns whether it was
 * confirmed (OK or Finish).
 */
package oracle.ide.dialogs;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.wizard.WizardDialog;

public final class WizardLauncher {
    private WizardLauncher() {
    }

    public static boolean runDialog(JEWTDialog dialog) {
        return dialog.runDialog();
    }

    public static boolean runDialog(WizardDialog dialog) {
        return dialog.runDialog();
    }
}
