/*
 * Loads the databasecopy messages bundle once, when the class loads, and returns its strings by
 * key; the private constructor allows only static use.
 */
package oracle.dbtools.raptor.databasecopy;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.databasecopy.messages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
        .getBundle(BUNDLE_NAME);

    private Messages()
    {
    }

    public static String getString(String key)
    {
        try
        {
            return RESOURCE_BUNDLE.getString(key);
        }
        catch (MissingResourceException e)
        {
            // A missing key comes back marked, for example !CopyAPI.169!.
            return '!' + key + '!';
        }
    }

}
