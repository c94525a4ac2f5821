/*
 * Stand-in for the IDE host: a dragged tree node (a DefaultMutableTreeNode).
 */
package oracle.ide.util.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.DefaultMutableTreeNode;

public class TransferableTreeNode implements Transferable {
    public static final DataFlavor TREE_NODE_FLAVOR = new DataFlavor(DefaultMutableTreeNode.class, "Tree node");
    private final DefaultMutableTreeNode node;

    public TransferableTreeNode(DefaultMutableTreeNode node) {
        this.node = node;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { TREE_NODE_FLAVOR };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return TREE_NODE_FLAVOR.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return node;
    }
}
