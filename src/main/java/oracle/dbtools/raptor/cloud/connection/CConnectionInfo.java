/*
 * Holds one cloud connection definition in final fields and converts it to and from the Properties
 * of the connection store. toProperties writes only the values that are set, and writes the SFTP
 * keys only when an SftpInfo is present. fromProperties rebuilds an SftpInfo only when the port
 * key is present, so that key alone marks that SFTP settings exist. equals and hashCode take in
 * every field, including the nested SftpInfo, so a definition written out and read back under the
 * same name compares equal to the one it came from.
 */
package oracle.dbtools.raptor.cloud.connection;

import java.net.URI;
import java.util.Objects;
import java.util.Properties;

/**
 * The definition of one cloud connection: its name, the server root, the service under it, the
 * database user and the SFTP settings for deployments. Values, compared by content.
 */
public class CConnectionInfo {
    /**
     * Keys of the stored properties; renaming one leaves values saved under the old key unread by
     * fromProperties.
     */
    private static final String ROOT = "root";
    private static final String SERVICE = "service";
    private static final String USER = "user";
    private static final String SFTP_USER = "sftpUser";
    private static final String SFTP_HOST = "sftpHost";
    private static final String SFTP_PORT = "sftpPort";

    /**
     * Where deployments are uploaded: the SFTP user, host and port (-1 when none is set).
     */
    public static class SftpInfo {
        private final String m_user;
        private final String m_host;
        private final int m_port;

        public SftpInfo(String user, String host, int port) {
            m_user = user;
            m_host = host;
            m_port = port;
        }

        public String getSftpUser() {
            return m_user;
        }

        public String getSftpHost() {
            return m_host;
        }

        public int getSftpPort() {
            return m_port;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof SftpInfo)) {
                return false;
            }
            SftpInfo other = (SftpInfo) o;
            // The port is compared by value, while user and host use Objects.equals, so two null
            // users or hosts count as equal.
            return m_port == other.m_port && Objects.equals(m_user, other.m_user) && Objects.equals(m_host, other.m_host);
        }

        @Override
        public int hashCode() {
            // Uses the same three fields as equals, so equal SftpInfo values hash alike.
            return Objects.hash(m_user, m_host, m_port);
        }
    }

    private final String m_name;
    private final URI m_root;
    private final URI m_service;
    private final String m_user;
    private final SftpInfo m_sftp;

    public CConnectionInfo(String name, URI serverRoot, URI serviceRoot, String username) {
        this(name, serverRoot, serviceRoot, username, null);
    }

    public CConnectionInfo(String name, URI serverRoot, URI serviceRoot, String username, SftpInfo sftpInfo) {
        m_name = name;
        m_root = serverRoot;
        m_service = serviceRoot;
        m_user = username;
        m_sftp = sftpInfo;
    }

    public String getName() {
        return m_name;
    }

    public URI getServerRoot() {
        return m_root;
    }

    /**
     * The service the connection talks to; may be null, then the server root is used.
     */
    public URI getServiceRoot() {
        return m_service;
    }

    public String getUsername() {
        return m_user;
    }

    public SftpInfo getSftpInfo() {
        return m_sftp;
    }

    /**
     * The definition as the properties kept in the connection store.
     */
    Properties toProperties() {
        Properties p = new Properties();
        set(p, ROOT, m_root != null ? m_root.toString() : null);
        set(p, SERVICE, m_service != null ? m_service.toString() : null);
        set(p, USER, m_user);
        if (m_sftp != null) {
            set(p, SFTP_USER, m_sftp.getSftpUser());
            set(p, SFTP_HOST, m_sftp.getSftpHost());
            // The port is always written, even -1, because fromProperties checks only this key;
            // for example SftpInfo(null, null, -1) saves just sftpPort=-1 and reads back as an
            // equal SftpInfo(null, null, -1).
            p.setProperty(SFTP_PORT, String.valueOf(m_sftp.getSftpPort()));
        }
        return p;
    }

    /**
     * The definition named name from the properties of the connection store.
     */
    static CConnectionInfo fromProperties(String name, Properties p) {
        String root = p.getProperty(ROOT);
        String service = p.getProperty(SERVICE);
        SftpInfo sftp = null;
        // A port value that is not a whole number makes Integer.parseInt throw
        // NumberFormatException, and no definition is returned.
        if (p.getProperty(SFTP_PORT) != null) {
            sftp = new SftpInfo(p.getProperty(SFTP_USER), p.getProperty(SFTP_HOST),
                                Integer.parseInt(p.getProperty(SFTP_PORT)));
        }
        // A missing key yields a null field, while a stored root or service that is not a valid
        // URI makes URI.create throw IllegalArgumentException.
        return new CConnectionInfo(name, root != null ? URI.create(root) : null,
                                   service != null ? URI.create(service) : null, p.getProperty(USER), sftp);
    }

    /**
     * Null values are skipped because Properties, a Hashtable, throws NullPointerException when
     * asked to store a null value.
     */
    private static void set(Properties p, String key, String value) {
        if (value != null) {
            p.setProperty(key, value);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CConnectionInfo)) {
            return false;
        }
        CConnectionInfo other = (CConnectionInfo) o;
        // The name is compared too, so the same settings saved under two names are not equal.
        return Objects.equals(m_name, other.m_name) && Objects.equals(m_root, other.m_root)
            && Objects.equals(m_service, other.m_service) && Objects.equals(m_user, other.m_user)
            && Objects.equals(m_sftp, other.m_sftp);
    }

    @Override
    public int hashCode() {
        return Objects.hash(m_name, m_root, m_service, m_user, m_sftp);
    }
}
