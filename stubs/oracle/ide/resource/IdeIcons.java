/*
 * Stand-in for the IDE host: the host's icons; a missing icon is a blank placeholder.
 */
package oracle.ide.resource;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class IdeIcons {
    private IdeIcons() {
    }

    public static Icon getIcon(int key) {
        // Every key gives the same blank icon here; the host returns that key's own icon.
        return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }
}
