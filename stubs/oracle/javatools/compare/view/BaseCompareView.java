/*
 * Stand-in for the IDE host: common base of the compare views: holds the model and the panel.
 */
package oracle.javatools.compare.view;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

import oracle.javatools.compare.CompareMode;
import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.CompareView;

public abstract class BaseCompareView implements CompareView {
    private final CompareModel model;
    private JPanel gui;

    protected BaseCompareView(CompareModel model) {
        this.model = model;
    }

    public CompareModel getModel() {
        return model;
    }

    public CompareMode getCompareMode() {
        return model.getCompareMode();
    }

    /** Builds the component that shows the compare. */
    protected abstract JComponent createContent();

    @Override
    public synchronized JComponent getGUI() {
        if (gui == null) {
            gui = new JPanel(new BorderLayout());
            gui.add(createContent(), BorderLayout.CENTER);
        }
        return gui;
    }

    /** Actions for the view's context menu; a null entry is a separator. */
    public Action[] getEditActions() {
        return new Action[0];
    }
}
