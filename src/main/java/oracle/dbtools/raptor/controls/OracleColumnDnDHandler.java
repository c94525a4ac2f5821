package oracle.dbtools.raptor.controls;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.navigator.impl.ChildObjectElement;
import oracle.ide.model.Displayable;
import oracle.ide.util.dnd.TransferableTreeNode;
import oracle.ideimpl.explorer.dnd.MultiTransferable;

/**
 * This implementation handles the drag and drop functionality for: (1) table columns
 */
public class OracleColumnDnDHandler extends OracleTableDnDHandler implements RaptorCodeEditorDnDHandler {

    /**
     * @param nodes
     * @see RaptorCodeEditorDnDHandler#handleDrop(List)
     */
    public String handleDrop(List<Displayable> nodes) throws RaptorCodeEditorDnDHandlerException {
        // A null list yields null rather than an empty string, so callers must handle both.
        if (nodes == null)
            return null;
        StringBuilder sb = new StringBuilder();

        try {
            // Only the first node is inspected; its table, parent type and schema are used for
            // every dropped column. An empty list throws here and is rethrown wrapped.
            if (nodes.get(0) instanceof ChildObjectElement) {
                String[] colNamesTemp = getColNamesFromNodes(nodes);//Translates selected nodes to columns in a String array
                String tableName = (String) ((ChildObjectElement) nodes.get(0)).getProperty("OBJECT_NAME");
                String parentType = (String) ((ChildObjectElement) nodes.get(0)).getProperty("PARENT TYPE");
                String schemaName = (String) ((ChildObjectElement) nodes.get(0)).getProperty("SCHEMA");

                // if the option is on, ask the user which columns to paste
                if (isOptionPrompRequired())
                    getOption(nodes, parentType);
                // The column names are taken before the option prompt runs, so any choice made in
                // getOption does not change colNamesTemp.
                sb.append(getSql(schemaName, tableName, colNamesTemp));
            } else
                throw new RaptorCodeEditorDnDHandlerException();

        } catch (Exception e) {
            // Every failure, including the type check above, leaves as
            // RaptorCodeEditorDnDHandlerException, whose message is the cause's message or null.
            throw new RaptorCodeEditorDnDHandlerException(e);
        }
        return sb.toString();
    }

    /**
     * Returns one quoted name per node in list order, or null for a null or empty list. Nodes that
     * are not column elements become the placeholder "UNEXPECTEDTYPE" so the array length always
     * matches the list size.
     */
    private String[] getColNamesFromNodes(List<Displayable> transferData) throws UnsupportedFlavorException, IOException {
        String[] colNames = null;
        Object temp = null;
        DefaultMutableTreeNode node = null;
        int index = 0;
        //nodes exist... initialize string with count of columns
        if (transferData != null && transferData.size() != 0) {
            colNames = new String[transferData.size()];
            for (Displayable dispObj : transferData) {
                //Start here: get TreeNode from transferable
                if (dispObj instanceof MultiTransferable) {
                    MultiTransferable mt = (MultiTransferable) dispObj;
                    node = (DefaultMutableTreeNode) mt.getTransferData(TransferableTreeNode.TREE_NODE_FLAVOR);
                } else if (dispObj instanceof ChildObjectElement) {
                    // temp and node carry over between iterations, so a node that is already set
                    // takes precedence here and its user object overwrites temp below.
                    temp = dispObj;
                } else
                    node = (DefaultMutableTreeNode) dispObj;

                //now we have the TreeNode, get UserObject
                if (node != null) {
                    temp = node.getUserObject();
                }
                //now we have the UserObject, handle depending on its type
                if (temp instanceof ChildObjectElement) {
                    colNames[index++] = DBUtil.addDoubleQuote((String) ((ChildObjectElement) temp).getProperty("NAME"));
                } else
                    colNames[index++] = "UNEXPECTEDTYPE";
            }
            return colNames;
        } else
            return colNames;
    }

}
