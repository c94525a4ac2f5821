/*
 * Stand-in for the IDE host: runs a dialog (a wizard's dialog too) modally; returns whether it was
 * confirmed (OK or Finish).
 */
package oracle.ide.dialogs;

import oracle.bali.ewt.dialog.JEWTDialog;

public final class WizardLauncher {
    private WizardLauncher() {
    }

    public static boolean runDialog(JEWTDialog dialog) {
        return dialog.runDialog();
    }
}
