/*
 * Supplies a wizard dialog whose preferred size is 1024 by 768 pixels unless a size has been given
 * to setPreferredSize, which getPreferredSize then reports instead.
 */
package oracle.ide.wizard;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import oracle.bali.ewt.wizard.BaseWizard;
import oracle.bali.ewt.wizard.WizardDialog;

/**
 * WizardDialog with a bigger default size.
 */
public class BigWizardDialog extends WizardDialog {
    public static final int _WIDTH = 1024;
    public static final int _HEIGHT = 768;

    /**
     * Size last passed to setPreferredSize; while null, the fixed default applies.
     */
    private Dimension _prefSize;

    public BigWizardDialog() {
        super();
    }

    public BigWizardDialog(final BaseWizard wiz) {
        super(wiz);
    }

    public BigWizardDialog(final BaseWizard wiz,
                           final Frame hintOwnerFrame) {
        super(wiz,
              hintOwnerFrame);
    }

    public BigWizardDialog(final BaseWizard wiz,
                           final Dialog hintOwnerDialog) {
        super(wiz,
              hintOwnerDialog);
    }

    public BigWizardDialog(final BaseWizard wiz,
                           final Frame hintOwnerFrame,
                           final boolean AllowCancel) {
        super(wiz,
              hintOwnerFrame,
              AllowCancel);
    }

    public BigWizardDialog(final BaseWizard wiz,
                           final Dialog hintOwnerDialog,
                           final boolean AllowCancel) {
        super(wiz,
              hintOwnerDialog,
              AllowCancel);
    }

    @Override
    public Dimension getPreferredSize() {
        // A new Dimension is built on each call, so a caller changing the result cannot alter the
        // stored size; after setting 800x600 this yields 800x600, otherwise 1024x768.
        if (_prefSize != null) {
            return new Dimension(_prefSize);
        }
        return new Dimension(_WIDTH,
                             _HEIGHT);
    }

    @Override
    public void setPreferredSize(final Dimension size) {
        super.setPreferredSize(size);
        // Passing null clears the stored size, so getPreferredSize falls back to the default
        // again.
        _prefSize =
                size;
    }
}
