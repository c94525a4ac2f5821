package oracle.dbtools.raptor.cloud.navigator.net;

import oracle.ide.net.URLFileSystemHelper;

/**
 * This class helps with creating URLs for accessing cloud objects. 
 */
public class CloudURLFileSystemHelper extends URLFileSystemHelper
{
    /**
     * URL scheme that identifies cloud object URLs; the stream handler factory and FormatHelper
     * both key on it.
     */
    public static final String PROTOCOL= "sqldev.cloud";
}
