/*
 * Maps the sqldev.diff protocol to DiffURLHandler and installs that mapping as the JVM-wide URL
 * stream handler factory.
 */
package oracle.dbtools.raptor.dbdiff.net;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class DbDiffUrlStreamHandlerFactory implements URLStreamHandlerFactory
{
    public DbDiffUrlStreamHandlerFactory()
    {
    }

    @Override
      public URLStreamHandler createURLStreamHandler(String protocol) {
        if (protocol.equals(DbDiffURLFileSystemHelper.PROTOCOL)) { 
          return new DiffURLHandler();
        } else {
          //other protocols fall back to the default handlers
          return null;
        }
      }

      /**
       * URL.setURLStreamHandlerFactory can succeed only once per JVM, and a second call throws an
       * Error, so register must run at most once.
       */
      public static void register() {
        //register the factory
        URL.setURLStreamHandlerFactory( new DbDiffUrlStreamHandlerFactory() );
      }
      
      public static void main(String[] args) 
      {
        register();
      }
}
