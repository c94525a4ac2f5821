/*
 * Registers a JVM-wide factory that supplies a DiffURLHandler for the "sqldev.diff" protocol and
 * returns null for every other protocol, leaving those to the default handlers.
 */
package oracle.dbtools.raptor.diff.net;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class DiffUrlStreamHandlerFactory implements URLStreamHandlerFactory {

    @Override
    public URLStreamHandler createURLStreamHandler(String s) {

        if (s.equals("sqldev.diff")) {
            return new DiffURLHandler();
        }

        return null;
    }

    public static void register() {
        // The JDK accepts only one factory per JVM, so a second call throws an Error.
        URL.setURLStreamHandlerFactory(new DiffUrlStreamHandlerFactory());
    }

    public static void main(String[] args) {
        register();
    }

}
