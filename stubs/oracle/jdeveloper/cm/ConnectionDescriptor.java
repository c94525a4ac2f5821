/*
 * Stand-in for the IDE host: one stored connection: its properties ("password" holds the
 * password).
 */
package oracle.jdeveloper.cm;

import java.util.Properties;

public class ConnectionDescriptor extends Properties {
    public ConnectionDescriptor() {
    }

    public String getPassword() {
        return getProperty("password");
    }

    public synchronized Object clone() {
        return super.clone();
    }
}
