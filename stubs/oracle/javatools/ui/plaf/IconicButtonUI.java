// Stand-in for the IDE host: oracle.javatools.ui.plaf.IconicButtonUI, makes a button a flat
// icon button (no border or fill until the mouse is over it).
package oracle.javatools.ui.plaf;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JButton;

public final class IconicButtonUI {
    private IconicButtonUI() {
    }

    public static void install(final JButton button) {
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                button.setBorderPainted(button.isEnabled());
            }

            public void mouseExited(MouseEvent e) {
                button.setBorderPainted(false);
            }
        });
    }
}
