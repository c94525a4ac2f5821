/*
 * Stand-in for the IDE host: drop of text into an editor; subclasses add flavors and
 * handle their own drops. Without a display (headless) nothing can be dropped: no drop
 * target is set.
 */
package oracle.javatools.editor.plugins;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.beans.PropertyChangeEvent;

import javax.swing.text.BadLocationException;

import oracle.javatools.editor.BasicEditorPane;

public class DragDropPlugin implements EditorPlugin, DropTargetListener {
    protected BasicEditorPane editor;
    private DropTarget oldTarget;

    @Override
    public void install(BasicEditorPane pane) {
        editor = pane;
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        oldTarget = pane.getDropTarget();
        pane.setDropTarget(new DropTarget(pane, DnDConstants.ACTION_COPY_OR_MOVE, this, true));
    }

    @Override
    public void deinstall(BasicEditorPane pane) {
        if (!GraphicsEnvironment.isHeadless()) {
            pane.setDropTarget(oldTarget);
        }
        editor = null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
    }

    protected DataFlavor[] getSupportedFlavors() {
        return new DataFlavor[] { DataFlavor.stringFlavor };
    }

    protected boolean isDropActionSupported(int action) {
        return (action & DnDConstants.ACTION_COPY_OR_MOVE) != 0;
    }

    protected boolean isDataFlavorSupported(DropTargetDragEvent e) {
        for (DataFlavor f : getSupportedFlavors()) {
            if (e.isDataFlavorSupported(f)) {
                return true;
            }
        }
        return false;
    }

    /** Moves the caret to where the drop would go. */
    protected void paintDropLocation(Point pt) {
        if (editor != null) {
            int pos = editor.viewToModel2D(pt);
            if (pos >= 0) {
                editor.getCaret().setDot(pos);
            }
        }
    }

    protected void handleDragEvent(DropTargetDragEvent e) {
        paintDropLocation(e.getLocation());
        if (editor.isEditable() && isDropActionSupported(e.getDropAction()) && isDataFlavorSupported(e)) {
            e.acceptDrag(e.getDropAction());
        } else {
            e.rejectDrag();
        }
    }

    /** Inserts dropped text at the drop point. */
    protected void handleDropEvent(DropTargetDropEvent e) {
        Transferable t = e.getTransferable();
        if (!t.isDataFlavorSupported(DataFlavor.stringFlavor) || !editor.isEditable()) {
            e.rejectDrop();
            return;
        }
        e.acceptDrop(e.getDropAction());
        try {
            String s = (String)t.getTransferData(DataFlavor.stringFlavor);
            int pos = Math.max(0, editor.viewToModel2D(e.getLocation()));
            editor.getDocument().insertString(pos, s, null);
            e.dropComplete(true);
        } catch (java.io.IOException | java.awt.datatransfer.UnsupportedFlavorException | BadLocationException ex) {
            e.dropComplete(false);
        }
    }

    @Override
    public void dragEnter(DropTargetDragEvent e) {
        handleDragEvent(e);
    }

    @Override
    public void dragOver(DropTargetDragEvent e) {
        handleDragEvent(e);
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent e) {
        handleDragEvent(e);
    }

    @Override
    public void dragExit(DropTargetEvent e) {
    }

    @Override
    public void drop(DropTargetDropEvent e) {
        handleDropEvent(e);
    }
}
