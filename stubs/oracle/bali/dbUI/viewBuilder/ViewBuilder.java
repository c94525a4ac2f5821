/*
 * Stand-in for the IDE host: the query diagram. Tables are dropped or added onto a canvas, their
 * columns are ticked to select them, foreign keys between tables on the canvas join them, and a
 * column dragged onto a column of another table draws a join (right-click a join line's end to
 * remove it or make it an outer join). Listeners hear of tables, relationships, outer joins and
 * the "selectedColumns" / "includedRelationships" property changes.
 */
package oracle.bali.dbUI.viewBuilder;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import oracle.bali.dbUI.db.Column;
import oracle.bali.dbUI.db.DynamicRelationship;
import oracle.bali.dbUI.db.OuterJoin;
import oracle.bali.dbUI.db.Relationship;
import oracle.bali.dbUI.db.Table;
import oracle.bali.dbUI.dnd.DBUIDataFlavors;
import oracle.bali.dbUI.dnd.DBUIDnDSupport;

public class ViewBuilder extends JPanel {
    private final Canvas _canvas = new Canvas();
    private final Map<Table, TableViewBuilderComponent> _tables = new LinkedHashMap<Table, TableViewBuilderComponent>();
    private final List<Column> _selected = new ArrayList<Column>();
    private final List<Relationship> _relationships = new ArrayList<Relationship>();
    private final List<OuterJoin> _outerJoins = new ArrayList<OuterJoin>();
    private ViewBuilderCustomizer _customizer;
    private boolean _aliasAllowed;
    private boolean _linkDeletionAllowed = true;
    private Column _linkFrom;

    /** The drawing surface holding the table components. */
    public final class Canvas extends JPanel {
        Canvas() {
            super(null);
            setBackground(Color.white);
        }

        public Component getComponent() {
            return this;
        }

        /** A table repainting itself repaints the canvas too, so the join lines drawn over it stay. */
        protected boolean isPaintingOrigin() {
            return true;
        }

        public Dimension getPreferredSize() {
            int w = 200;
            int h = 150;
            for (Component c : getComponents()) {
                w = Math.max(w, c.getX() + c.getWidth() + 20);
                h = Math.max(h, c.getY() + c.getHeight() + 20);
            }
            return new Dimension(w, h);
        }

        protected void paintChildren(Graphics g) {
            super.paintChildren(g);
            Graphics2D g2 = (Graphics2D)g.create();
            g2.setStroke(new BasicStroke(2f));
            for (Relationship r : _relationships) {
                for (int i = 0; i < r.getColumnCount(); i++) {
                    Point a = anchor(r.getColumn(i));
                    Point b = anchor(r.getReferencedColumn(i));
                    if (a != null && b != null) {
                        g2.setColor(outerJoinOf(r) != null ? Color.blue : Color.darkGray);
                        g2.drawLine(a.x, a.y, b.x, b.y);
                        g2.drawString(Relationship.getOperator(r.getRelationshipType()), (a.x + b.x) / 2, (a.y + b.y) / 2);
                    }
                }
            }
            g2.dispose();
        }
    }

    public ViewBuilder() {
        super(new BorderLayout());
        add(_canvas, BorderLayout.CENTER);
        if (!GraphicsEnvironment.isHeadless()) {
            installDropTarget();
        }
        _canvas.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showJoinMenu(e);
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showJoinMenu(e);
                }
            }
        });
    }

    private void installDropTarget() {
        new DropTarget(_canvas, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetAdapter() {
            public void dragEnter(DropTargetDragEvent e) {
                if (!isEnabled() || !DBUIDnDSupport.isSupported(e.getCurrentDataFlavors(), DBUIDataFlavors.TABLE_FLAVOR)) {
                    e.rejectDrag();
                }
            }

            public void drop(DropTargetDropEvent e) {
                e.acceptDrop(DnDConstants.ACTION_COPY);
                Object o = DBUIDnDSupport.getTransferData(e.getTransferable(), DBUIDataFlavors.TABLE_FLAVOR);
                if (o instanceof Table) {
                    addTable((Table)o, e.getLocation());
                }
                e.dropComplete(o instanceof Table);
            }
        });
    }

    public Canvas getCanvas() {
        return _canvas;
    }

    public void setCustomizer(ViewBuilderCustomizer customizer) {
        _customizer = customizer;
    }

    public ViewBuilderCustomizer getCustomizer() {
        return _customizer;
    }

    public void setTableAliasAllowed(boolean b) {
        _aliasAllowed = b;
    }

    public boolean isTableAliasAllowed() {
        return _aliasAllowed;
    }

    public void setLinkDeletionAllowed(boolean b) {
        _linkDeletionAllowed = b;
    }

    public Table[] getTables() {
        return _tables.keySet().toArray(new Table[0]);
    }

    public Column[] getSelectedColumns() {
        return _selected.toArray(new Column[0]);
    }

    public Relationship[] getRelationships() {
        return _relationships.toArray(new Relationship[0]);
    }

    /** The relationships whose two tables are both on the canvas. */
    public Relationship[] getIncludedRelationships() {
        List<Relationship> l = new ArrayList<Relationship>();
        for (Relationship r : _relationships) {
            if (_tables.containsKey(r.getColumn(0).getTable()) && _tables.containsKey(r.getReferencedColumn(0).getTable())) {
                l.add(r);
            }
        }
        return l.toArray(new Relationship[0]);
    }

    public OuterJoin[] getOuterJoins() {
        return _outerJoins.toArray(new OuterJoin[0]);
    }

    /** Adds a table (once); with scrollTo the canvas scrolls to it. */
    public void addTable(Table table, boolean scrollTo) {
        int n = _tables.size();
        addTable(table, new Point(20 + (n % 4) * 220, 20 + (n / 4) * 240));
        TableViewBuilderComponent c = _tables.get(table);
        if (scrollTo && c != null) {
            _canvas.scrollRectToVisible(c.getBounds());
        }
    }

    private void addTable(final Table table, Point at) {
        if (table == null || _tables.containsKey(table)) {
            return;
        }
        final TableViewBuilderComponent comp = new TableViewBuilderComponent(table);
        if (_customizer != null) {
            _customizer.customizeMenuBar(comp.getMenuBar(), table, Locale.getDefault());
            _customizer.customizeTableComponent(comp.getTableComponent(), table);
            _customizer.customizeViewBuilderComponent(comp, table);
        }
        comp.getTableComponent().setSelectionHandler((c, sel) -> setColumnSelected(c, sel));
        comp.closeButton.addActionListener(e -> removeTable(table));
        for (int i = 0; i < table.getColumnCount(); i++) {
            final Column col = table.getColumn(i);
            JCheckBox box = comp.getTableComponent().getColumnComponent(col);
            box.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    _linkFrom = col;
                }

                public void mouseReleased(MouseEvent e) {
                    Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), _canvas);
                    Column target = columnAt(p);
                    if (_linkFrom != null && target != null && target.getTable() != _linkFrom.getTable()) {
                        addRelationship(new DynamicRelationship(_linkFrom, target, Relationship.EQUAL));
                    }
                    _linkFrom = null;
                }
            });
        }
        _tables.put(table, comp);
        _canvas.add(comp);
        Dimension d = comp.getPreferredSize();
        comp.setBounds(at.x, at.y, Math.max(d.width, 150), Math.min(d.height, 400));
        fireTable(true, table);
        for (Table other : getTables()) {
            addForeignKeys(table, other);
            if (other != table) {
                addForeignKeys(other, table);
            }
        }
        _canvas.revalidate();
        _canvas.repaint();
        revalidate();
    }

    private void addForeignKeys(Table from, Table to) {
        for (int i = 0; i < from.getForeignKeyCount(); i++) {
            Relationship fk = from.getForeignKey(i);
            if (fk == null || fk.getColumn(0) == null) {
                continue;
            }
            Table ref = fk.getReferencedColumn(0).getTable();
            if (ref == to || ref.getName().equals(to.getName())) {
                Column[] cols = new Column[fk.getColumnCount()];
                Column[] refs = new Column[cols.length];
                for (int k = 0; k < cols.length; k++) {
                    cols[k] = fk.getColumn(k);
                    refs[k] = to.getColumn(fk.getReferencedColumn(k).getName());
                }
                if (!java.util.Arrays.asList(refs).contains(null)) {
                    addRelationship(new Relationship(cols, refs, Relationship.EQUAL));
                }
            }
        }
    }

    public void removeTable(Table table) {
        TableViewBuilderComponent comp = _tables.get(table);
        if (comp == null) {
            return;
        }
        for (Relationship r : getRelationships()) {
            if (r.getColumn(0).getTable() == table || r.getReferencedColumn(0).getTable() == table) {
                removeRelationship(r);
            }
        }
        boolean changed = _selected.removeIf(c -> c.getTable() == table);
        _tables.remove(table);
        _canvas.remove(comp);
        if (changed) {
            firePropertyChange("selectedColumns", null, getSelectedColumns());
        }
        fireTable(false, table);
        _canvas.revalidate();
        _canvas.repaint();
    }

    public void setColumnSelected(Column column, boolean selected) {
        TableViewBuilderComponent comp = column == null ? null : _tables.get(column.getTable());
        if (comp == null) {
            return;
        }
        comp.getTableComponent().setColumnSelected(column, selected);
        boolean has = _selected.contains(column);
        if (selected && !has) {
            _selected.add(column);
        } else if (!selected && has) {
            _selected.remove(column);
        } else {
            return;
        }
        firePropertyChange("selectedColumns", null, getSelectedColumns());
    }

    public boolean isColumnSelected(Column column) {
        return _selected.contains(column);
    }

    /** Adds a relationship unless a relationship listener cancels it. */
    public void addRelationship(Relationship r) {
        ViewBuilderEvent e = new ViewBuilderEvent(this, null, r, null);
        for (VBRelationshipListener l : listenerList.getListeners(VBRelationshipListener.class)) {
            l.relationshipAdding(e);
        }
        if (e.isCancelled()) {
            return;
        }
        _relationships.add(r);
        for (VBRelationshipListener l : listenerList.getListeners(VBRelationshipListener.class)) {
            l.relationshipAdded(e);
        }
        firePropertyChange("includedRelationships", null, getIncludedRelationships());
        _canvas.repaint();
    }

    public void removeRelationship(Relationship r) {
        if (!_relationships.contains(r)) {
            return;
        }
        ViewBuilderEvent e = new ViewBuilderEvent(this, null, r, null);
        for (VBRelationshipListener l : listenerList.getListeners(VBRelationshipListener.class)) {
            l.relationshipRemoving(e);
        }
        setOuterJoin(r, -1);
        _relationships.remove(r);
        for (VBRelationshipListener l : listenerList.getListeners(VBRelationshipListener.class)) {
            l.relationshipRemoved(e);
        }
        firePropertyChange("includedRelationships", null, getIncludedRelationships());
        _canvas.repaint();
    }

    /** Makes r an outer join of the given type (OuterJoin.LEFT/RIGHT), or an inner join with -1. */
    public void setOuterJoin(Relationship r, int type) {
        OuterJoin old = outerJoinOf(r);
        if (old != null) {
            _outerJoins.remove(old);
            ViewBuilderEvent e = new ViewBuilderEvent(this, null, r, old);
            for (VBOuterJoinListener l : listenerList.getListeners(VBOuterJoinListener.class)) {
                l.outerJoinRemoved(e);
            }
        }
        if (type >= 0) {
            OuterJoin oj = new OuterJoin(r, type);
            _outerJoins.add(oj);
            ViewBuilderEvent e = new ViewBuilderEvent(this, null, r, oj);
            for (VBOuterJoinListener l : listenerList.getListeners(VBOuterJoinListener.class)) {
                l.outerJoinAdded(e);
            }
        }
        _canvas.repaint();
    }

    private OuterJoin outerJoinOf(Relationship r) {
        for (OuterJoin oj : _outerJoins) {
            if (oj.getRelationship() == r) {
                return oj;
            }
        }
        return null;
    }

    private Point anchor(Column c) {
        TableViewBuilderComponent comp = c == null ? null : _tables.get(c.getTable());
        if (comp == null || comp.getTableComponent().getColumnComponent(c) == null) {
            return null;
        }
        JCheckBox box = comp.getTableComponent().getColumnComponent(c);
        Rectangle r = SwingUtilities.convertRectangle(box.getParent(), box.getBounds(), _canvas);
        return new Point(r.x + r.width / 2, r.y + r.height / 2);
    }

    private Column columnAt(Point p) {
        for (TableViewBuilderComponent comp : _tables.values()) {
            Table t = comp.getTable();
            for (int i = 0; i < t.getColumnCount(); i++) {
                JCheckBox box = comp.getTableComponent().getColumnComponent(t.getColumn(i));
                if (box != null && SwingUtilities.convertRectangle(box.getParent(), box.getBounds(), _canvas).contains(p)) {
                    return t.getColumn(i);
                }
            }
        }
        return null;
    }

    private void showJoinMenu(MouseEvent e) {
        if (_relationships.isEmpty() || !isEnabled()) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        for (final Relationship r : getRelationships()) {
            JMenu m = new JMenu(r.toString());
            if (_linkDeletionAllowed) {
                JMenuItem remove = new JMenuItem("Remove");
                remove.addActionListener(a -> removeRelationship(r));
                m.add(remove);
            }
            JMenuItem inner = new JMenuItem("Inner Join");
            inner.addActionListener(a -> setOuterJoin(r, -1));
            JMenuItem left = new JMenuItem("Left Outer Join");
            left.addActionListener(a -> setOuterJoin(r, OuterJoin.LEFT));
            JMenuItem right = new JMenuItem("Right Outer Join");
            right.addActionListener(a -> setOuterJoin(r, OuterJoin.RIGHT));
            m.add(inner);
            m.add(left);
            m.add(right);
            if (r instanceof DynamicRelationship) {
                JMenu type = new JMenu("Operator");
                for (int t = 0; t <= 5; t++) {
                    final int op = t;
                    JMenuItem it = new JMenuItem(Relationship.getOperator(t));
                    it.addActionListener(a -> {
                        ((DynamicRelationship)r).setRelationshipType(op);
                        _canvas.repaint();
                    });
                    type.add(it);
                }
                m.add(type);
            }
            menu.add(m);
        }
        menu.show(_canvas, e.getX(), e.getY());
    }

    private void fireTable(boolean added, Table t) {
        ViewBuilderEvent e = new ViewBuilderEvent(this, t, null, null);
        for (VBTableListener l : listenerList.getListeners(VBTableListener.class)) {
            if (added) {
                l.tableAdded(e);
            } else {
                l.tableRemoved(e);
            }
        }
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        for (TableViewBuilderComponent c : _tables.values()) {
            c.setEnabled(b);
        }
    }

    public void addTableListener(VBTableListener l) {
        listenerList.add(VBTableListener.class, l);
    }

    public void removeTableListener(VBTableListener l) {
        listenerList.remove(VBTableListener.class, l);
    }

    public void addRelationshipListener(VBRelationshipListener l) {
        listenerList.add(VBRelationshipListener.class, l);
    }

    public void removeRelationshipListener(VBRelationshipListener l) {
        listenerList.remove(VBRelationshipListener.class, l);
    }

    public void addOuterJoinListener(VBOuterJoinListener l) {
        listenerList.add(VBOuterJoinListener.class, l);
    }

    public void removeOuterJoinListener(VBOuterJoinListener l) {
        listenerList.remove(VBOuterJoinListener.class, l);
    }
}
