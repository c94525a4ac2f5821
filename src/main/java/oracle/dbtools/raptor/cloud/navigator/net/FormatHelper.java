package oracle.dbtools.raptor.cloud.navigator.net;

import oracle.dbtools.raptor.navigator.net.DefaultFormatHelper;

/**
 * This class helps with creating URLs for accessing cloud objects. 
 */
public class FormatHelper extends DefaultFormatHelper
{
    public FormatHelper()
    {
        // Formats URLs with the cloud protocol scheme.
        super(CloudURLFileSystemHelper.PROTOCOL);
    }
}
