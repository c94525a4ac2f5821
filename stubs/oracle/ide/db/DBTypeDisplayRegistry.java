/*
 * Stand-in for the IDE host: the display names and icons of database object types. Names are made from
 * the type ("PACKAGE BODY" shows as "Package Bodies"); the icons are not shipped, so each is a blank
 * placeholder.
 */
package oracle.ide.db;

import java.awt.image.BufferedImage;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class DBTypeDisplayRegistry {
    private static final Icon BLANK = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

    private DBTypeDisplayRegistry() {
    }

    /** The plural display name of a type, e.g. TABLE gives Tables. */
    public static String getDisplayName(String type) {
        if (type == null || type.isEmpty()) {
            return type;
        }
        StringBuilder sb = new StringBuilder();
        for (String w : type.replace('_', ' ').toLowerCase(Locale.ROOT).split(" +")) {
            if (!w.isEmpty()) {
                sb.append(sb.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
            }
        }
        String s = sb.toString();
        if (s.endsWith("y") && !s.endsWith("ey")) {
            return s.substring(0, s.length() - 1) + "ies";
        }
        return s.endsWith("s") || s.endsWith("x") ? s + "es" : s + "s";
    }

    public static Icon getFolderIcon(String type) {
        return BLANK;
    }

    public static Icon getNodeIcon(String type) {
        return BLANK;
    }
}
