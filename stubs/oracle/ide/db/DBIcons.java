/*
 * Stand-in for the IDE host: the database icons, by index. The images are not shipped, so each is a
 * blank 16x16 placeholder.
 */
package oracle.ide.db;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.ide.util.ArrayResourceBundle;

public final class DBIcons extends ArrayResourceBundle {
    private static final DBIcons INSTANCE = new DBIcons();
    private static final Object[] CONTENTS = new Object[34];

    static {
        for (int i = 0; i < CONTENTS.length; i++) {
            CONTENTS[i] = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
        }
    }

    public static DBIcons getInstance() {
        return INSTANCE;
    }

    @Override
    protected Object[] getContents() {
        return CONTENTS;
    }

    public static Image getImage(int key) {
        Object icon = INSTANCE.getObject(key);
        return icon instanceof ImageIcon ? ((ImageIcon) icon).getImage() : null;
    }

    public static Icon getIcon(int key) {
        return (Icon) INSTANCE.getObject(key);
    }
}
