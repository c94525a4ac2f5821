// Stand-in for the IDE host: oracle.javatools.ui.Header, the title bar of a HeaderPanel: a
// title (bold for the top levels) with an expand/collapse arrow, and below it the action controls
// on the right, in more rows when the header is too narrow for one.
package oracle.javatools.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class Header extends JPanel {
    public enum Level { DIALOG, SUB }

    private final JLabel _title = new JLabel();
    /** The action controls, in as many rows as the header's width needs. */
    private final JPanel _actions = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0)) {
        @Override
        public Dimension getPreferredSize() {
            Dimension d = super.getPreferredSize();
            int width = Header.this.getWidth() - Header.this.getInsets().left - Header.this.getInsets().right;
            if (width <= 0 || d.width <= width) {
                return d;
            }
            // Rows as FlowLayout fills them: a gap of 4 at each end and between controls.
            int x = 0;
            int rowHeight = 0;
            int height = 0;
            for (Component c : getComponents()) {
                Dimension cd = c.getPreferredSize();
                if (x > 0 && x + 4 + cd.width > width - 8) {
                    height += rowHeight;
                    x = 0;
                    rowHeight = 0;
                }
                x += (x > 0 ? 4 : 0) + cd.width;
                rowHeight = Math.max(rowHeight, cd.height);
            }
            return new Dimension(width, height + rowHeight);
        }
    };
    private boolean _expanded = true;
    private boolean _expandable = true;
    private Level _level = Level.SUB;

    public Header() {
        super(new BorderLayout());
        setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, java.awt.Color.GRAY));
        _actions.setOpaque(false);
        // The title has a line of its own, so the action controls never draw over it.
        add(_title, BorderLayout.NORTH);
        add(_actions, BorderLayout.CENTER);
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                revalidate();
            }
        });
        _title.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (_expandable) {
                    setExpanded(!_expanded);
                }
            }
        });
        update();
    }

    private void update() {
        _title.setIcon(_expandable ? UIManager.getIcon(_expanded ? "Tree.expandedIcon" : "Tree.collapsedIcon") : null);
        Font f = _title.getFont();
        if (f != null) {
            _title.setFont(f.deriveFont(_level == Level.DIALOG ? Font.BOLD : Font.PLAIN));
        }
    }

    public void setText(String text) {
        _title.setText(text);
    }

    public String getText() {
        return _title.getText();
    }

    public void setLevel(Level level) {
        _level = level;
        update();
    }

    public void setExpandable(boolean b) {
        _expandable = b;
        update();
    }

    public boolean isExpanded() {
        return _expanded;
    }

    /** Shows or hides the hosted component of the enclosing HeaderPanel. */
    public void setExpanded(boolean b) {
        boolean old = _expanded;
        _expanded = b;
        update();
        firePropertyChange("expanded", old, b);
    }

    public void addActionControl(JComponent c) {
        _actions.add(c);
        revalidate();
    }
}
