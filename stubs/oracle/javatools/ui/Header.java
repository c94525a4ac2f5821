// Stand-in for the IDE host: oracle.javatools.ui.Header, the title bar of a HeaderPanel: a
// title (bold for the top levels), an expand/collapse arrow and action controls on the right.
package oracle.javatools.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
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
    private final JPanel _actions = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
    private boolean _expanded = true;
    private boolean _expandable = true;
    private Level _level = Level.SUB;

    public Header() {
        super(new BorderLayout());
        setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, java.awt.Color.GRAY));
        _actions.setOpaque(false);
        add(_title, BorderLayout.WEST);
        add(_actions, BorderLayout.EAST);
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
