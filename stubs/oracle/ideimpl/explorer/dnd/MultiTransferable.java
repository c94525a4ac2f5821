/*
 * Stand-in for the IDE host: one dragged explorer tree node, given as the tree node (TREE_NODE_FLAVOR)
 * or as its label text.
 */
package oracle.ideimpl.explorer.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.TreeNode;

import oracle.ide.util.dnd.TransferableTreeNode;

public class MultiTransferable implements Transferable {
    private final TreeNode node;

    public MultiTransferable(TreeNode node) {
        this.node = node;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { TransferableTreeNode.TREE_NODE_FLAVOR, DataFlavor.stringFlavor };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return TransferableTreeNode.TREE_NODE_FLAVOR.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (TransferableTreeNode.TREE_NODE_FLAVOR.equals(flavor)) {
            return node;
        }
        if (DataFlavor.stringFlavor.equals(flavor)) {
            return node.toString();
        }
        throw new UnsupportedFlavorException(flavor);
    }
}
