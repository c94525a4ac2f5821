/*
 * Gives java.net.URL a handler for the sqldev.temp protocol, so opening such a URL connects to the
 * temp file registered for its path by TransientURLFileSystemHelper.
 */
package oracle.dbtools.raptor.navigator.net.project;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class TransientURLStreamHandlerFactory implements URLStreamHandlerFactory 
{

    @Override
    public URLStreamHandler createURLStreamHandler(final String protocol) 
    {
        URLStreamHandler handler;
        if (TransientURLFileSystemHelper.PROTOCOL.equals(protocol))
        {
            handler = new TransientURLStreamHandler();
        } 
        else 
        {
            // Returning null for other protocols leaves them to the JVM's default handlers.
            handler = null;
        }
        
        return handler;
    }
    
    private static class TransientURLStreamHandler extends URLStreamHandler
    {
        @Override
        protected URLConnection openConnection(final URL url) throws IOException 
        {
            // A URL whose path was never registered yields a null connection and not an exception.
            final URL backer = TransientURLFileSystemHelper.getBackingURL(url);
            URLConnection connection;
            
            if (backer != null) 
           {
                connection = backer.openConnection();
            }
            else 
            {
                connection = null;
            }
            
            return connection;
        }
    }
}
