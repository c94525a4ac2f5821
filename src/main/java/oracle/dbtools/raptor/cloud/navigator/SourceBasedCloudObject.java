/*
 * CloudObject subclass adding no behaviour; both constructors just delegate upward.
 */
package oracle.dbtools.raptor.cloud.navigator;

import java.net.URL;

public class SourceBasedCloudObject extends CloudObject
{
    public SourceBasedCloudObject()
    {
        super();
    }
    public SourceBasedCloudObject(final URL url)
    {
        super(url);
    }
}
