package oracle.dbtools.raptor;

import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An icon read from its URL only when it is first painted or measured, so navigator definitions
 * can name many icons without loading them all at start.
 */
public class LazyIcon implements Icon {
    private final URL m_url;
    private ImageIcon m_icon;

    public LazyIcon(URL url) {
        m_url = url;
    }

    /**
     * Synchronized so two threads that paint or measure first still load the image only once.
     */
    private synchronized ImageIcon icon() {
        if (m_icon == null) {
            // ImageIcon waits for the image here, so the first paint or measure blocks until it is
            // read.
            m_icon = new ImageIcon(m_url);
        }
        return m_icon;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        icon().paintIcon(c, g, x, y);
    }

    public int getIconWidth() {
        return icon().getIconWidth();
    }

    public int getIconHeight() {
        return icon().getIconHeight();
    }
}
