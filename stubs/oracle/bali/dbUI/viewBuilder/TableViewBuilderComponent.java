/*
 * Stand-in for the IDE host: a table on the view builder canvas: a title bar (with the menu bar
 * the customizer fills, and a close button) over the table's column list. Dragging the title
 * moves it.
 */
package oracle.bali.dbUI.viewBuilder;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.UIManager;

import oracle.bali.dbUI.db.Table;
import oracle.bali.dbUI.tableComponent.TableComponent;

public class TableViewBuilderComponent extends JPanel {
    private final Table _table;
    private final TableComponent _tableComponent;
    private final JMenuBar _menuBar = new JMenuBar();
    final JButton closeButton = new JButton("x");
    private Point _dragFrom;

    public TableViewBuilderComponent(Table table) {
        super(new BorderLayout());
        _table = table;
        _tableComponent = new TableComponent(table);
        setBorder(BorderFactory.createLineBorder(UIManager.getColor("Label.foreground")));
        JLabel title = new JLabel(" " + table.getName() + " ");
        title.setOpaque(true);
        title.setBackground(UIManager.getColor("List.selectionBackground"));
        title.setForeground(UIManager.getColor("List.selectionForeground"));
        closeButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
        JPanel top = new JPanel(new BorderLayout());
        top.add(title, BorderLayout.CENTER);
        top.add(closeButton, BorderLayout.EAST);
        top.add(_menuBar, BorderLayout.SOUTH);
        add(top, BorderLayout.NORTH);
        add(_tableComponent, BorderLayout.CENTER);
        MouseAdapter drag = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                _dragFrom = e.getPoint();
            }

            public void mouseDragged(MouseEvent e) {
                if (_dragFrom != null && isEnabled()) {
                    setLocation(Math.max(0, getX() + e.getX() - _dragFrom.x), Math.max(0, getY() + e.getY() - _dragFrom.y));
                    if (getParent() != null) {
                        getParent().revalidate();
                        getParent().repaint();
                    }
                }
            }
        };
        title.addMouseListener(drag);
        title.addMouseMotionListener(drag);
    }

    public Table getTable() {
        return _table;
    }

    public TableComponent getTableComponent() {
        return _tableComponent;
    }

    public JMenuBar getMenuBar() {
        return _menuBar;
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        _tableComponent.setEnabled(b);
        closeButton.setEnabled(b);
    }
}
