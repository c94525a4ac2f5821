/*
 * Stand-in for the IDE host: the locale of a component, or the default one.
 */
package oracle.bali.ewt.util;

import java.awt.Component;
import java.util.Locale;

public final class LocaleUtils {
    private LocaleUtils() {
    }

    public static Locale getDefaultableLocale(Component c) {
        try {
            return c == null ? Locale.getDefault() : c.getLocale();
        } catch (IllegalStateException e) {
            return Locale.getDefault();
        }
    }
}
