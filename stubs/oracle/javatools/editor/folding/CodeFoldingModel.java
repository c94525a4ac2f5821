/*
 * Stand-in for the IDE host: the tree of fold regions of one editor.
 */
package oracle.javatools.editor.folding;

import javax.swing.event.ChangeListener;

public interface CodeFoldingModel {
    DefaultFoldingBlock getRoot();

    void reload();

    void addChangeListener(ChangeListener l);

    void removeChangeListener(ChangeListener l);
}
