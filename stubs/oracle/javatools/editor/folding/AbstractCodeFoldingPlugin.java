/*
 * Stand-in for the IDE host: installs a folding provider's model into an editor and passes
 * it the document's edits; getPopupMenu gives the fold actions a host menu may show.
 */
package oracle.javatools.editor.folding;

import java.beans.PropertyChangeEvent;

import javax.swing.JPopupMenu;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.EditorPlugin;

public abstract class AbstractCodeFoldingPlugin implements EditorPlugin {
    private CodeFoldingProvider provider;
    private CodeFoldingModel model;
    private BasicEditorPane pane;
    private final DocumentListener edits = new DocumentListener() {
        public void insertUpdate(DocumentEvent e) {
            if (model != null) {
                provider.insertUpdate(model, e.getOffset(), e.getLength());
            }
        }

        public void removeUpdate(DocumentEvent e) {
            if (model != null) {
                provider.removeUpdate(model, e.getOffset(), e.getLength());
            }
        }

        public void changedUpdate(DocumentEvent e) {
        }
    };

    protected abstract CodeFoldingProvider createProvider();

    public CodeFoldingModel getModel() {
        return model;
    }

    public JPopupMenu getPopupMenu() {
        return null;
    }

    @Override
    public void install(BasicEditorPane pane) {
        this.pane = pane;
        provider = createProvider();
        model = provider.createModel(pane);
        pane.getDocument().addDocumentListener(edits);
    }

    @Override
    public void deinstall(BasicEditorPane pane) {
        pane.getDocument().removeDocumentListener(edits);
        model = null;
        this.pane = null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        if ("document".equals(e.getPropertyName()) && pane != null) {
            if (e.getOldValue() instanceof javax.swing.text.Document) {
                ((javax.swing.text.Document)e.getOldValue()).removeDocumentListener(edits);
            }
            model = provider.createModel(pane);
            pane.getDocument().addDocumentListener(edits);
        }
    }
}
