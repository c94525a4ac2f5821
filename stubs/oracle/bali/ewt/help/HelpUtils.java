/*
 * Stand-in for the IDE host: attaches a help topic id to a component.
 */
package oracle.bali.ewt.help;

import javax.swing.JComponent;

public final class HelpUtils {
    public static final String HELP_ID_PROPERTY = "helpID";

    private HelpUtils() {
    }

    public static void setHelpID(JComponent component, String helpID) {
        if (component != null) {
            component.putClientProperty(HELP_ID_PROPERTY, helpID);
        }
    }

    public static String getHelpID(JComponent component) {
        return component == null ? null : (String)component.getClientProperty(HELP_ID_PROPERTY);
    }
}
