/*
 * Stand-in for the IDE host: a wizard component. It keeps an ordered list of pages, shows the
 * selected page's content under its title with a roadmap of page labels on the left, and drives
 * Back/Next/Finish/Cancel for the dialog that holds it.
 */
package oracle.bali.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public abstract class BaseWizard extends JPanel {
    private final List<WizardPage> _pages = new ArrayList<WizardPage>();
    private WizardPage _selected;
    private boolean _mustFinish;
    private int _frozen;
    private final JLabel _title = new JLabel();
    private final JPanel _center = new JPanel(new BorderLayout());
    private final DefaultListModel<String> _roadmapModel = new DefaultListModel<String>();
    private final JList<String> _roadmap = new JList<String>(_roadmapModel);
    private final JScrollPane _roadmapPane = new JScrollPane(_roadmap);
    WizardDialog dialog;

    protected BaseWizard() {
        super(new BorderLayout(6, 6));
        _title.setFont(_title.getFont().deriveFont(Font.BOLD, _title.getFont().getSize2D() + 2f));
        _title.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        _roadmap.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _roadmap.setEnabled(false);
        _roadmapPane.setVisible(false);
        add(_title, BorderLayout.NORTH);
        add(_roadmapPane, BorderLayout.WEST);
        add(_center, BorderLayout.CENTER);
    }

    /** Adds page before addPoint (at the end when addPoint is null or not in this wizard). */
    public WizardPage addPage(WizardPage page, WizardPage addPoint) {
        if (page.parent != null) {
            page.parent.removePage(page);
        }
        int at = addPoint == null ? -1 : _pages.indexOf(addPoint);
        if (at < 0) {
            _pages.add(page);
        } else {
            _pages.add(at, page);
        }
        page.parent = this;
        refresh();
        return page;
    }

    public WizardPage addPage(WizardPage page) {
        return addPage(page, null);
    }

    public void removePage(WizardPage page) {
        if (_pages.remove(page)) {
            page.parent = null;
            if (_selected == page) {
                _selected = null;
                _center.removeAll();
            }
            refresh();
        }
    }

    public int getPageCount() {
        return _pages.size();
    }

    public WizardPage getPageAt(int index) {
        return index >= 0 && index < _pages.size() ? _pages.get(index) : null;
    }

    int indexOf(WizardPage page) {
        return _pages.indexOf(page);
    }

    public WizardPage getNextPage(WizardPage page) {
        int i = _pages.indexOf(page);
        return i < 0 ? null : getPageAt(i + 1);
    }

    public WizardPage getPreviousPage(WizardPage page) {
        int i = _pages.indexOf(page);
        return i < 0 ? null : getPageAt(i - 1);
    }

    public WizardPage getSelectedPage() {
        return _selected;
    }

    public void selectPage(WizardPage page) {
        selectPage(page, false);
    }

    protected void selectPage(WizardPage page, boolean animate) {
        setSelectedPage(page);
    }

    protected void setSelectedPage(WizardPage page) {
        _selected = page;
        refresh();
    }

    protected void doNext() {
        WizardPage next = getNextPage(_selected);
        if (next != null) {
            selectPage(next, true);
        }
    }

    protected void doPrevious() {
        WizardPage prev = getPreviousPage(_selected);
        if (prev != null) {
            selectPage(prev, true);
        }
    }

    /** Ends the wizard as finished: its dialog closes as accepted. */
    protected void doFinish() {
        if (dialog != null) {
            dialog.wizardClosed(true);
        }
    }

    /** Ends the wizard as cancelled. */
    protected void doCancel() {
        if (dialog != null) {
            dialog.wizardClosed(false);
        }
    }

    /** A size set by the caller is the size the wizard's dialog opens at (the dialog packs to it). */
    public void setSize(int width, int height) {
        super.setSize(width, height);
        setPreferredSize(new Dimension(width, height));
    }

    public void setMustFinish(boolean mustFinish) {
        _mustFinish = mustFinish;
        refresh();
    }

    public boolean getMustFinish() {
        return _mustFinish;
    }

    public void setRoadmapVisible(boolean visible) {
        _roadmapPane.setVisible(visible);
        revalidate();
    }

    public void freezeRepaints() {
        _frozen++;
    }

    public void unfreezeRepaints() {
        if (_frozen > 0 && --_frozen == 0) {
            refresh();
        }
    }

    public void reset() {
        _selected = null;
        refresh();
    }

    public void dispose() {
        _center.removeAll();
    }

    boolean canGoBack() {
        return _selected != null && _selected.canGoBack() && getPreviousPage(_selected) != null;
    }

    boolean canGoNext() {
        return _selected != null && _selected.canAdvance() && getNextPage(_selected) != null;
    }

    boolean canFinish() {
        return _selected != null && !_mustFinish && _selected.canAdvance();
    }

    void pageChanged(WizardPage page) {
        refresh();
    }

    private void refresh() {
        if (_frozen > 0) {
            return;
        }
        _roadmapModel.clear();
        for (WizardPage p : _pages) {
            _roadmapModel.addElement(p.getLabel() == null ? "" : p.getLabel());
        }
        _roadmap.setSelectedIndex(_pages.indexOf(_selected));
        Component content = _selected == null ? null : _selected.getContent();
        if (_center.getComponentCount() != 1 || _center.getComponent(0) != content) {
            _center.removeAll();
            if (content != null) {
                _center.add(content, BorderLayout.CENTER);
            }
        }
        _title.setText(_selected == null ? "" : _selected.getPageTitle());
        if (dialog != null) {
            dialog.updateButtons();
        }
        revalidate();
        repaint();
        if (_selected != null && _selected.getInitialFocus() != null) {
            _selected.getInitialFocus().requestFocusInWindow();
        }
    }
}
