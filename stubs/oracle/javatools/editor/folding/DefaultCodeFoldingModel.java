/*
 * Stand-in for the IDE host: holds the root fold region of a document; reload tells
 * listeners the tree changed.
 */
package oracle.javatools.editor.folding;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.javatools.editor.BasicDocument;

public class DefaultCodeFoldingModel implements CodeFoldingModel {
    private final BasicDocument document;
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile DefaultFoldingBlock root;

    public DefaultCodeFoldingModel(BasicDocument document) {
        this.document = document;
    }

    public BasicDocument getDocument() {
        return document;
    }

    @Override
    public DefaultFoldingBlock getRoot() {
        return root;
    }

    public void setRoot(DefaultFoldingBlock root) {
        this.root = root;
    }

    @Override
    public void reload() {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(e);
        }
    }

    @Override
    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
        listeners.remove(l);
    }
}
