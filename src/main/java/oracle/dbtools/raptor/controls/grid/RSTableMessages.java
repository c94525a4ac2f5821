/*
 * Looks up localized grid messages by key, returning the key wrapped in exclamation marks, such as
 * "!RSTModelHook.0!", when it is missing.
 */
package oracle.dbtools.raptor.controls.grid;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A utility class to access string resources in the locale specific bundle.
 */
 public class RSTableMessages {

    
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.controls.grid.rstablemessages";
    /**
     * Loaded once when the class initialises, using the default locale at that moment.
     */
    private static final ResourceBundle RESOURCE_BUNDLE =
        ResourceBundle.getBundle(BUNDLE_NAME);

    private RSTableMessages(){
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
