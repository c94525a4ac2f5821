/*
 * Supplies a URL stream handler only for the sqldev.cloud protocol, so java.net.URL accepts that
 * scheme. For any other protocol it returns null, which leaves the JVM's normal handler lookup in
 * effect.
 */
package oracle.dbtools.raptor.cloud.navigator.net;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class CloudURLStreamHandlerFactory implements URLStreamHandlerFactory
{
    private static class Handler extends URLStreamHandler
    {
        @Override
        protected URLConnection openConnection(URL u) throws IOException
        {
            return null;
        }
    }
    
    public CloudURLStreamHandlerFactory()
    {
        super();
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol)
    {
        // The comparison is case-sensitive and tolerates a null protocol.
        return CloudURLFileSystemHelper.PROTOCOL.equals(protocol) ? new Handler() : null;
    }

}
