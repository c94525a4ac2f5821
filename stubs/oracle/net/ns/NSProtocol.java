// Stand-in for the maker's network layer: reaches a database listener with a plain TCP connection.
package oracle.net.ns;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NSProtocol {
    private Socket socket;

    /**
     * Opens a TCP connection to the listener of host:port[:sid|/service] (a jdbc:oracle:thin URL or a
     * descriptor with HOST and PORT also do) within oracle.net.CONNECT_TIMEOUT milliseconds.
     */
    public void connect(String address, Properties props) throws IOException {
        String host;
        int port;
        Matcher m = Pattern.compile("(?i)\\(HOST\\s*=\\s*([^)\\s]+)\\).*?\\(PORT\\s*=\\s*(\\d+)\\)").matcher(address);
        if (m.find()) {
            host = m.group(1);
            port = Integer.parseInt(m.group(2));
        } else {
            String a = address.substring(address.indexOf('@') + 1);
            a = a.startsWith("//") ? a.substring(2) : a;
            String[] parts = a.split("[:/]");
            if (parts.length < 2 || !parts[1].matches("\\d+")) {
                throw new IOException("no host and port in " + address);
            }
            host = parts[0];
            port = Integer.parseInt(parts[1]);
        }
        int timeout = Integer.parseInt(props == null ? "0" : props.getProperty("oracle.net.CONNECT_TIMEOUT", "0"));
        disconnect();
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), timeout);
        } catch (IOException e) {
            s.close();
            throw new IOException("cannot reach the listener at " + host + ":" + port + ": " + e.getMessage(), e);
        }
        socket = s;
    }

    public void disconnect() throws IOException {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
