/*
 * Stand-in for the IDE host: look-and-feel helpers of the query builder components.
 */
package oracle.bali.dbUI.laf;

import java.awt.Component;
import java.awt.Cursor;

public class DBUILookAndFeel {
    private static final DBUILookAndFeel INSTANCE = new DBUILookAndFeel();

    public static DBUILookAndFeel getLookAndFeel() {
        return INSTANCE;
    }

    /** Shows the wait cursor on the component while busy. */
    public void setCursor(Component c, boolean busy) {
        if (c != null) {
            c.setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
        }
    }
}
