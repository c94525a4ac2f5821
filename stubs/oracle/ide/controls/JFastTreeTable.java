/*
 * Stand-in for the IDE host: a table whose tree column shows the tree of a TreeTableModel; the other
 * columns show the values of the rows the tree shows.
 */
package oracle.ide.controls;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

public class JFastTreeTable extends JTable {
    protected TreeTableCellRenderer tree;

    public JFastTreeTable(TreeTableModel model) {
        tree = new TreeTableCellRenderer(model);
        setModel(new Adapter(model, tree));
        setDefaultRenderer(TreeTableModel.class, tree);
        setDefaultEditor(TreeTableModel.class, new TreeEditor());
        setShowGrid(false);
        tree.setRowHeight(getRowHeight());
    }

    public JTree getTree() {
        return tree;
    }

    /** The tree, drawn one row at a time in the tree column. */
    protected class TreeTableCellRenderer extends JTree implements TableCellRenderer {
        private int visibleRow;

        TreeTableCellRenderer(TreeTableModel model) {
            super(model);
        }

        @Override
        public void setBounds(int x, int y, int w, int h) {
            super.setBounds(x, 0, w, JFastTreeTable.this.getHeight());
        }

        @Override
        public void paint(Graphics g) {
            g.translate(0, -visibleRow * getRowHeight());
            super.paint(g);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                                                       boolean focus, int row, int column) {
            setBackground(selected ? table.getSelectionBackground() : table.getBackground());
            visibleRow = row;
            return this;
        }
    }

    /** Passes clicks in the tree column to the tree, so nodes expand and collapse. */
    private class TreeEditor extends AbstractCellEditor implements TableCellEditor {
        public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column) {
            return tree;
        }

        public Object getCellEditorValue() {
            return null;
        }

        @Override
        public boolean isCellEditable(EventObject e) {
            if (e instanceof MouseEvent) {
                MouseEvent me = (MouseEvent) e;
                for (int c = 0; c < getColumnCount(); c++) {
                    if (getColumnClass(c) == TreeTableModel.class) {
                        MouseEvent te = new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiersEx(),
                                me.getX() - getCellRect(0, c, true).x, me.getY(), me.getXOnScreen(), me.getYOnScreen(),
                                me.getClickCount(), me.isPopupTrigger(), me.getButton());
                        tree.dispatchEvent(te);
                        break;
                    }
                }
            }
            return false;
        }
    }

    /** The rows the tree shows, as a table model. */
    private static class Adapter extends AbstractTableModel {
        private final TreeTableModel model;
        private final JTree tree;

        Adapter(TreeTableModel model, JTree tree) {
            this.model = model;
            this.tree = tree;
            tree.addPropertyChangeListener(JTree.ROOT_VISIBLE_PROPERTY, e -> fireTableDataChanged());
            tree.addTreeExpansionListener(new TreeExpansionListener() {
                public void treeExpanded(TreeExpansionEvent e) {
                    fireTableDataChanged();
                }

                public void treeCollapsed(TreeExpansionEvent e) {
                    fireTableDataChanged();
                }
            });
            model.addTreeModelListener(new TreeModelListener() {
                public void treeNodesChanged(TreeModelEvent e) {
                    fireTableDataChanged();
                }

                public void treeNodesInserted(TreeModelEvent e) {
                    fireTableDataChanged();
                }

                public void treeNodesRemoved(TreeModelEvent e) {
                    fireTableDataChanged();
                }

                public void treeStructureChanged(TreeModelEvent e) {
                    fireTableDataChanged();
                }
            });
        }

        private Object nodeForRow(int row) {
            TreePath path = tree.getPathForRow(row);
            return path == null ? null : path.getLastPathComponent();
        }

        public int getColumnCount() {
            return model.getColumnCount();
        }

        @Override
        public String getColumnName(int column) {
            return model.getColumnName(column);
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return model.getColumnClass(column);
        }

        public int getRowCount() {
            return tree.getRowCount();
        }

        public Object getValueAt(int row, int column) {
            return model.getValueAt(nodeForRow(row), column);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return model.isCellEditable(nodeForRow(row), column);
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            model.setValueAt(value, nodeForRow(row), column);
        }
    }
}
