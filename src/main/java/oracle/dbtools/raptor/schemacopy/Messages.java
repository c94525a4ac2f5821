/*
 * Loads one resource bundle at class initialization and looks up strings in it; a missing key
 * yields the key wrapped in exclamation marks, so FOO becomes !FOO! instead of an exception.
 */
package oracle.dbtools.raptor.schemacopy;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.schemacopy.messages"; //$NON-NLS-1$
    
    private static final ResourceBundle RESOURCE_BUNDLE =
        ResourceBundle.getBundle( BUNDLE_NAME );
    
    private Messages()
    {
    }
    
    public static String getString( String key )
    {
        try
        {
            return RESOURCE_BUNDLE.getString( key );
        }
        catch ( MissingResourceException e )
        {
            return '!' + key + '!';
        }
    }
}
