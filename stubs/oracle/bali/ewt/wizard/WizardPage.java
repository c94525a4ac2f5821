/*
 * Stand-in for the IDE host: one page of a wizard: its content component, roadmap label,
 * title and navigation state.
 */
package oracle.bali.ewt.wizard;

import java.awt.Component;

public class WizardPage {
    private Component _content;
    private String _label;
    private String _title;
    private boolean _branching;
    private boolean _valid = true;
    private boolean _canGoBack = true;
    private boolean _canAdvance = true;
    private String _description;
    private Component _initialFocus;
    BaseWizard parent;

    public WizardPage(Component content, String label, String pageTitle) {
        _content = content;
        _label = label;
        _title = pageTitle;
    }

    public WizardPage(Component content, String label) {
        this(content, label, label);
    }

    public Component getContent() {
        return _content;
    }

    public void setContent(Component content) {
        _content = content;
        changed();
    }

    public String getLabel() {
        return _label;
    }

    public void setLabel(String label) {
        _label = label;
        changed();
    }

    public String getPageTitle() {
        return _title;
    }

    public void setPageTitle(String title) {
        _title = title;
        changed();
    }

    public boolean isBranching() {
        return _branching;
    }

    public void setBranching(boolean branching) {
        _branching = branching;
    }

    public boolean isValid() {
        return _valid;
    }

    public void setValid(boolean valid) {
        _valid = valid;
    }

    public boolean canGoBack() {
        return _canGoBack;
    }

    public void setCanGoBack(boolean b) {
        _canGoBack = b;
        changed();
    }

    public boolean canAdvance() {
        return _canAdvance;
    }

    public void setCanAdvance(boolean b) {
        _canAdvance = b;
        changed();
    }

    public void setAccessibleDescription(String description) {
        _description = description;
    }

    public String getAccessibleDescription() {
        return _description;
    }

    public void setInitialFocus(Component c) {
        _initialFocus = c;
    }

    public Component getInitialFocus() {
        return _initialFocus;
    }

    /** The wizard this page belongs to, or null. */
    public BaseWizard getParent() {
        return parent;
    }

    /** The page's position in its wizard, or -1. */
    public int getIndex() {
        return parent == null ? -1 : parent.indexOf(this);
    }

    private void changed() {
        if (parent != null) {
            parent.pageChanged(this);
        }
    }
}
