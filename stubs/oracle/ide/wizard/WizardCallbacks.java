/*
 * Stand-in for the IDE host: what a page may ask of the wizard showing it (enable buttons, skip
 * itself, change title or expected transition ...). This base does nothing; a wizard overrides it.
 */
package oracle.ide.wizard;

import java.awt.Component;
import java.awt.Image;

import oracle.ide.panels.CommitListener;

public abstract class WizardCallbacks {
    /** The callbacks of a page not shown in a wizard. */
    public static final WizardCallbacks NONE = new WizardCallbacks() {
    };

    public void addCommitListener(CommitListener listener) {
    }

    public void removeCommitListener(CommitListener listener) {
    }

    public void wizardEnableButtons(Boolean back, Boolean next, Boolean finish) {
    }

    public void wizardSkipCurrentStep() {
    }

    public void wizardUpdateAccessibleDescription(String description) {
    }

    public void wizardUpdateImage(Image image) {
    }

    public void wizardUpdateTitle(String title, Boolean applyToDialog) {
    }

    public void wizardUpdateExpectedTransition(Object transition) {
    }

    public void wizardSetInitialFocus(Component component) {
    }

    public void nextPage() {
    }

    public void previousPage() {
    }
}
