/*
 * Stand-in for the IDE host: told when a wizard enters and leaves a page.
 */
package oracle.ide.wizard;

import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;

public interface FSMWizardListener {
    void wizardPanelEntered(Traversable traversable, TraversableContext context);

    void wizardPanelExited(Traversable traversable, TraversableContext context);
}
