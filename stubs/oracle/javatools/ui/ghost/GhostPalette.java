// Stand-in for the IDE host: oracle.javatools.ui.ghost.GhostPalette, a small titled panel
// floated over a window's layered pane next to an anchor component, until hidden.
package oracle.javatools.ui.ghost;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.AWTEvent;
import java.awt.Toolkit;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class GhostPalette extends JPanel {
    private final Component _anchor;
    private final JLabel _title = new JLabel();
    private final JPanel _content = new JPanel(new BorderLayout());
    private boolean _hideOnLoseFocus = true;
    private JLayeredPane _pane;
    private Point _location = new Point();
    private AWTEventListener _outside;

    public GhostPalette(Component anchor) {
        super(new BorderLayout());
        _anchor = anchor;
        setBorder(BorderFactory.createLineBorder(java.awt.Color.GRAY));
        super.add(_title, BorderLayout.NORTH);
        super.add(_content, BorderLayout.CENTER);
    }

    public void setTitle(String title) {
        _title.setText(title);
    }

    public void setHideOnLoseFocus(boolean b) {
        _hideOnLoseFocus = b;
    }

    /** Fading is not animated here; the palette simply appears and goes. */
    public void fadeInOut(boolean b) {
    }

    public void setLocation(Point p) {
        _location = new Point(p);
        super.setLocation(p);
    }

    public Component add(Component c) {
        _content.add(c, BorderLayout.CENTER);
        return c;
    }

    /** Shows the palette on pane at the location set (in the pane's window coordinates). */
    public void show(JLayeredPane pane, boolean modal, boolean focus) {
        hidePanel();
        _pane = pane;
        Point p = SwingUtilities.convertPoint(SwingUtilities.getRoot(pane), _location, pane);
        pane.add(this, JLayeredPane.POPUP_LAYER);
        setBounds(p.x, p.y, getWidth() > 0 ? getWidth() : getPreferredSize().width,
                  getHeight() > 0 ? getHeight() : getPreferredSize().height);
        validate();
        pane.repaint();
        if (focus) {
            requestFocusInWindow();
        }
        if (_hideOnLoseFocus) {
            _outside = new AWTEventListener() {
                public void eventDispatched(AWTEvent e) {
                    MouseEvent me = (MouseEvent) e;
                    if (me.getID() == MouseEvent.MOUSE_PRESSED
                        && !SwingUtilities.isDescendingFrom(me.getComponent(), GhostPalette.this)) {
                        hidePanel();
                    }
                }
            };
            Toolkit.getDefaultToolkit().addAWTEventListener(_outside, AWTEvent.MOUSE_EVENT_MASK);
        }
    }

    public void hidePanel() {
        if (_outside != null) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(_outside);
            _outside = null;
        }
        if (_pane != null) {
            _pane.remove(this);
            _pane.repaint();
            _pane = null;
        }
    }

    public Component getAnchor() {
        return _anchor;
    }
}
