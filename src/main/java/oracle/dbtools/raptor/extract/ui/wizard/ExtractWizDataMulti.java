/*
 * A wizard page that holds a single MultiDataPanel filling the whole page. onEntry gives the panel
 * the shared list model from the wizard context under EXTRACT_LIST_MODEL, enables the wizard
 * buttons and sets the initial focus. onExit writes nothing back, and subclasses supply the exit
 * transition.
 */
package oracle.dbtools.raptor.extract.ui.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.extract.ui.panels.MultiDataPanel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;

/**
 * getExitTransition needs to be defined by subclasses
 */
public abstract class ExtractWizDataMulti extends DefaultTraversablePanel {
	private static final long serialVersionUID = 1L;
    private MultiDataPanel dp = null;
    public ExtractWizDataMulti() {
        super();
        setLayout(new GridBagLayout());
        dp = new MultiDataPanel();
        // The panel is built once, in the constructor, so it is the same instance on every later
        // entry to the page.
        add(dp.getPanel(),         new GridBagConstraints(0,  0,  1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    @Override
    public void onExit(TraversableContext dataContext) {
    }
    
    @Override
    abstract public Object getExitTransition();

    @Override
    public void onEntry(TraversableContext dataContext) {
        // If the context has no EXTRACT_LIST_MODEL entry, null is passed through.
        dp.setDataObjects((ExtractListModel)dataContext.get("EXTRACT_LIST_MODEL"));
        dataContext.getWizardCallbacks().wizardEnableButtons(true, true, false);
        dataContext.getWizardCallbacks().wizardSetInitialFocus(dp.getInitialFocus());
    }

}
