/*
 * Stand-in for the IDE host: the editor showing the compare view of a CompareNode.
 */
package oracle.jdevimpl.compare;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.javatools.compare.CompareFailedException;
import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.CompareView;
import oracle.javatools.compare.CompareViewFactory;

public class CompareEditor extends oracle.ide.editor.Editor {
    private final JPanel _gui = new JPanel(new BorderLayout());
    private CompareView _view;

    public CompareEditor() {
    }

    public CompareEditor(CompareModel model) throws CompareFailedException {
        setCompareModel(model);
    }

    public void setCompareModel(CompareModel model) throws CompareFailedException {
        _view = CompareViewFactory.createCompareView(model);
        _gui.removeAll();
        _gui.add(_view.getGUI(), BorderLayout.CENTER);
        _gui.revalidate();
    }

    public void open() {
        if (_view == null && getNode() instanceof CompareNode) {
            try {
                setCompareModel(((CompareNode)getNode()).getCompareModel());
            } catch (CompareFailedException e) {
                _gui.add(new JLabel(e.getMessage()), BorderLayout.CENTER);
            }
        }
    }

    public CompareView getCompareView() {
        return _view;
    }

    public Component getGUI() {
        return _gui;
    }
}
