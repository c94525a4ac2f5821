/*
 * Stand-in for the IDE host: expands one ${macro} of an external tool's arguments for a context.
 * Expanders register here; expandAll replaces each registered macro in a text.
 */
package oracle.ide.externaltools.macro;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.ide.Context;

public abstract class MacroExpander {
    private static final List<MacroExpander> EXPANDERS = new CopyOnWriteArrayList<MacroExpander>();

    public abstract String expand(Context context);

    public abstract String getMacro();

    public abstract String getShortLabel();

    public abstract String getLongLabel();

    public static void register(MacroExpander expander) {
        EXPANDERS.add(expander);
    }

    /** The text with each registered ${macro} replaced by its expansion for the context. */
    public static String expandAll(String text, Context context) {
        for (MacroExpander e : EXPANDERS) {
            String key = "${" + e.getMacro() + "}";
            if (text.contains(key)) {
                String v = e.expand(context);
                text = text.replace(key, v != null ? v : "");
            }
        }
        return text;
    }
}
