/*
 * Stand-in for the IDE host: a panel that is a page of a dialog or wizard.
 */
package oracle.ide.panels;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * onEntry and onExit do nothing, getExitTransition gives null, and the title and help id are only
 * what the setters stored.
 */
public class DefaultTraversablePanel extends JPanel implements Traversable {
    private String defaultTitle;
    private String helpID;

    public DefaultTraversablePanel() {
    }

    public DefaultTraversablePanel(LayoutManager layout) {
        super(layout);
    }

    public Component getComponent() {
        return this;
    }

    public void onEntry(TraversableContext context) {
    }

    public void onExit(TraversableContext context) throws TraversalException {
    }

    public Object getExitTransition() {
        return null;
    }

    public String getHelpID() {
        return helpID;
    }

    public void setHelpID(String helpID) {
        this.helpID = helpID;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    public void setDefaultTitle(String title) {
        defaultTitle = title;
    }
}
