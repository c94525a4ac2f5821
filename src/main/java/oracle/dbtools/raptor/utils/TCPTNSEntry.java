package oracle.dbtools.raptor.utils;

/**
 * One TCP net service name (from tnsnames.ora or a directory server): its alias, host, port and
 * SID or service name, and the thin JDBC URL they make.
 */
public class TCPTNSEntry {
    private final String m_name;
    private final String m_host;
    private final String m_port;
    private final String m_sid;
    private final String m_service;

    public TCPTNSEntry(String name, String host, String port, String sid, String service) {
        m_name = name;
        m_host = host;
        m_port = port;
        m_sid = sid;
        m_service = service;
    }

    /** Reads HOST, PORT, SID and SERVICE_NAME out of a connect descriptor. */
    public static TCPTNSEntry fromDescriptor(String name, String descriptor) {
        return new TCPTNSEntry(name, value(descriptor, "HOST"), value(descriptor, "PORT"), //$NON-NLS-1$ //$NON-NLS-2$
                               value(descriptor, "SID"), value(descriptor, "SERVICE_NAME")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private static String value(String descriptor, String key) {
        // Matches "(KEY = value)" ignoring case; the value stops at whitespace or ')'. The first
        // match wins, so with several ADDRESS entries only the first HOST and PORT are used.
        java.util.regex.Matcher m = java.util.regex.Pattern
            .compile("\\(\\s*" + key + "\\s*=\\s*([^)\\s]+)\\s*\\)", java.util.regex.Pattern.CASE_INSENSITIVE) //$NON-NLS-1$ //$NON-NLS-2$
            .matcher(descriptor);
        // Null when the key is absent.
        return m.find() ? m.group(1) : null;
    }

    public String getName() {
        return m_name;
    }

    public String getHostname() {
        return m_host;
    }

    public String getPortno() {
        return m_port;
    }

    public String getSid() {
        return m_sid;
    }

    public String getServicename() {
        return m_service;
    }

    public String getJDBCUrl() {
        // A SID takes precedence and gives host:port:SID. Otherwise the service form: host db1,
        // port 1521, service orcl gives "jdbc:oracle:thin:@//db1:1521/orcl".
        if (m_sid != null) {
            return "jdbc:oracle:thin:@" + m_host + ":" + m_port + ":" + m_sid; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        return "jdbc:oracle:thin:@//" + m_host + ":" + m_port + "/" + m_service; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    @Override
    public String toString() {
        return m_name;
    }
}
