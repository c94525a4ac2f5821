// Stand-in for the IDE host: oracle.javatools.icons.OracleIcons, the host's shared icons by
// file name. An icon found on the class path under oracle/javatools/icons/ is loaded; any
// other is a blank 16x16 placeholder.
package oracle.javatools.icons;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import javax.swing.ImageIcon;

public final class OracleIcons {
    public static final String TABLE = "table.png";
    public static final String VIEW = "view.png";
    public static final String INDEX = "index.png";
    public static final String PACKAGE = "plsql_package.png";
    public static final String PROCEDURE = "procedure.png";
    public static final String FUNCTION = "function.png";
    public static final String TRIGGER = "trigger.png";
    public static final String TYPE = "type.png";
    public static final String SEQUENCE = "sequence.png";
    public static final String RECYCLE = "recycle.png";
    public static final String UNKNOWNSTATUS = "unknownstatus.png";

    private static final Map<String, ImageIcon> s_icons = new HashMap<String, ImageIcon>();

    private OracleIcons() {
    }

    public static synchronized ImageIcon getIcon(String name) {
        ImageIcon icon = s_icons.get(name);
        if (icon == null) {
            URL url = name == null ? null : OracleIcons.class.getResource(name);
            icon = url != null ? new ImageIcon(url)
                               : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
            s_icons.put(name, icon);
        }
        return icon;
    }
}
