/*
 * Stand-in for the IDE host: a tree of tables and their columns; double-clicking one tells the
 * SchemaViewerListeners.
 */
package oracle.bali.dbUI.schemaViewer;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import oracle.bali.dbUI.db.Column;
import oracle.bali.dbUI.db.Table;

public class SchemaViewer extends JPanel {
    private final DefaultMutableTreeNode _root = new DefaultMutableTreeNode();
    private final JTree _tree = new JTree(_root);

    public SchemaViewer() {
        super(new BorderLayout());
        _tree.setRootVisible(false);
        _tree.setShowsRootHandles(true);
        add(new JScrollPane(_tree), BorderLayout.CENTER);
        _tree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                TreePath p = _tree.getPathForLocation(e.getX(), e.getY());
                if (e.getClickCount() == 2 && p != null) {
                    activate(((DefaultMutableTreeNode)p.getLastPathComponent()).getUserObject());
                }
            }
        });
    }

    public void setTables(Table[] tables) {
        _root.removeAllChildren();
        for (Table t : tables) {
            DefaultMutableTreeNode tn = new DefaultMutableTreeNode(t);
            for (int i = 0; i < t.getColumnCount(); i++) {
                tn.add(new DefaultMutableTreeNode(t.getColumn(i), false));
            }
            _root.add(tn);
        }
        ((DefaultTreeModel)_tree.getModel()).reload();
    }

    private void activate(Object o) {
        boolean table = o instanceof Table;
        SchemaViewerEvent e = new SchemaViewerEvent(this, table ? (Table)o : o instanceof Column ? ((Column)o).getTable() : null,
                                                    o instanceof Column ? (Column)o : null);
        for (SchemaViewerListener l : listenerList.getListeners(SchemaViewerListener.class)) {
            if (table) {
                l.tableActivated(e);
            } else if (o instanceof Column) {
                l.columnActivated(e);
            }
        }
    }

    public void addSchemaViewerListener(SchemaViewerListener l) {
        listenerList.add(SchemaViewerListener.class, l);
    }

    public void removeSchemaViewerListener(SchemaViewerListener l) {
        listenerList.remove(SchemaViewerListener.class, l);
    }
}
