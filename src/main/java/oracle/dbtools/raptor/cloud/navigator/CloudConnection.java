package oracle.dbtools.raptor.cloud.navigator;

import java.io.IOException;
import java.net.URL;

import javax.swing.Icon;

import oracle.dbtools.raptor.cloud.connection.CConnection;
import oracle.dbtools.raptor.cloud.connection.CConnectionException;
import oracle.dbtools.raptor.cloud.connection.CConnections;
import oracle.dbtools.raptor.navigator.impl.ViewableElement;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.ConnectionCanceledException;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.model.DefaultElement;
import oracle.ide.model.IdeSubject;
import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.util.WeakCache;

/**
 * The root node for each cloud connection
 * <p>
 * This object must be thread safe. Access to the underlying connection is
 * synchronized on {@link #getLock()}. The connection is opened before the
 * children are obtained in {@link CloudConnectionFilter}.
 */
public class CloudConnection extends DefaultElement implements ViewableElement, Subject {

    /**
     * We use WeakCache to avoid leaks of our nodes.
     */
    private static WeakCache<String, CloudConnection> s_cache;

    /**
     * Identifies the connection; its connection name is the key in the shared node cache.
     */
    private URL m_url;

    /**
     * Wraps a cause in an IOException
     */
    public static class ExceptionWrapper extends IOException {
        public ExceptionWrapper(Throwable cause) {
            initCause(cause);
        }
    }

    // WARNING: Don't change this to a HashMap without dealing with weak cache
    // exception
    protected static WeakCache<String, CloudConnection> getNodeCache() {
        // Lazy creation is unsynchronized, so two threads on first use could each create a cache.
        if (s_cache == null) {
            s_cache = new WeakCache<String, CloudConnection>();
        }
        return s_cache;
    }

    protected static void cacheNode(String name, CloudConnection node) {
        getNodeCache().put(name, node);
    }

    protected static void uncacheNode(String name) {
        getNodeCache().remove(name);
    }

    /**
     * Find the node for the connection or null if not found
     * 
     * @param url
     * @return the connection node
     */
    public static CloudConnection findConnectionNode(URL url) {
        CloudConnection node = null;
        // A URL that yields no connection name gives null rather than a lookup.
        String connectionName = DBURLFormatHelper.getConnectionName(url);
        if (connectionName != null) {
            node = getNodeCache().get(connectionName);
        }
        return node;
    }

    /**
     * Find the connection node or create one if it doesn't exist
     * 
     * @param url
     * @return the connection node
     */
    public static CloudConnection findOrCreateConnectionNode(URL url) {
        CloudConnection node = null;
        String connectionName = DBURLFormatHelper.getConnectionName(url);
        if (connectionName != null) {
            node = getNodeCache().get(connectionName);
            if (node == null) {
                // setURL registers the new node in the cache, so a second call with the same name
                // returns this node.
                node = new CloudConnection();
                node.setURL(url);
            }
        }
        return node;
    }

    private IdeSubject m_subject = new IdeSubject();

    private Object __LOCK__ = new Object();

    @Override
    public final URL getURL() {
        return m_url;
    }

    @Override
    public void setURL(URL url) {
        // The old name is uncached first so a renamed node is not found under both names.
        URL currentUrl =  m_url;
        boolean isNameChange = false;
        if( currentUrl != null) {
            // A rename is only when both the old and new URLs are non-null; first assignment or
            // clearing fires no rename.
            isNameChange = url != null;
            String connectionName = DBURLFormatHelper.getConnectionName(currentUrl);
            if (connectionName != null) {
                uncacheNode(connectionName);
            }
        }
        m_url = url;
        if( url != null) {
            String connectionName = DBURLFormatHelper.getConnectionName(url);
            if (connectionName != null) {
                cacheNode(connectionName, this);
            }
        }
        if( isNameChange) {
            UpdateMessage.fireObjectRenamed(this);
        }
    }
    

    public String getConnectionName() {
        // we have to do this in case we save a name that is invalid (requested from UI)
        // if we got this from the URL then it must be valid (and unique)
        return DBURLFormatHelper.getConnectionName(getURL());
    }

    /**
     * Get the locking object. Override if lock should be different.
     * 
     * @return
     */
    protected Object getLock() {
        return __LOCK__;
    }

    /**
     * The open connection, or null if not open
     */
    private CConnection m_conn;

    /**
     * If the connection is not open open it
     */
    public CConnection getConnection() throws IOException {
        // The lock makes two concurrent callers share one open rather than open twice.
        synchronized (getLock()) {
            if (m_conn == null) {
                m_conn = openConnectionImpl();
            }
        }
        // Read outside the lock, so a concurrent close can make this return null.
        return m_conn;
    }

    
    /**
     * Open the underlying database connection on the Cloud.
     * 
     * @return true if success false otherwise
     */
    protected final boolean openConnection() {
        // Already open counts as success without reopening.
        boolean isOK = isConnectionOpen();
        if (!isOK) {
            try {
                getConnection();
                isOK = true;
            } catch (IOException e1) {
                // Failures are reported here and turned into false instead of being thrown.
                ExceptionHandler.handleException(e1);
            }
        }
        return isOK;
    }

    /**
     * Close the connection.
     * 
     */
    protected final void closeConnection(boolean isClose) {
        synchronized (getLock()) {
            if (m_conn != null) {
                // False only forgets the local handle, for when the connection was already closed
                // elsewhere.
                if( isClose) {
                    closeConnectionImpl();
                }
                m_conn = null;
            }
        }
    }

    /**
     * Close the connection
     */
    protected final void closeConnection() {
        closeConnection(true);
    }

    /**
     * Make an attempt to open the connection
     * 
     * @return the opened connection
     * @throws IOException
     */
    protected CConnection openConnectionImpl() throws IOException {
        CConnection conn = null;
        try {
            conn = CConnections.getInstance().getConnection(getConnectionName(), true);
            if (conn == null) {
                // A null connection is treated as a user cancel and wrapped as an IOException.
                throw new ExceptionWrapper(new ConnectionCanceledException());
            }
        } catch (CConnectionException e) {
            // An IOException cause is rethrown as is; other causes, or none, are wrapped.
            Throwable cause = e.getCause();
            if (cause != null) {
                if (cause instanceof IOException) {
                    throw (IOException) cause;
                } else {
                    throw new ExceptionWrapper(cause);
                }
            } else {
                throw new ExceptionWrapper(e);
            }
        }
        return conn;
    }

    /**
     * Close the connection
     * @return 
     */
    protected boolean closeConnectionImpl() {
        return CConnections.getInstance().closeConnection(getConnectionName());
    }

    /**
     * Is the connection open?
     * 
     * @return
     */
    public final boolean isConnectionOpen() {
        return m_conn != null;
    }

    @Override
    public boolean mayHaveChildren() {
        return true;
    }

    @Override
    public String getShortLabel() {
        return getConnectionName();
    }

    @Override
    public Icon getIcon() {
        return super.getIcon();
    }

        
    // delegate the observer methods to the subject
    @Override
    public final void attach(Observer observer) {
        m_subject.attach(observer);
    }

    @Override
    public final void detach(Observer observer) {
        m_subject.detach(observer);
    }

    @Override
    public final void notifyObservers(Object msg, UpdateMessage updatemessage) {
        m_subject.notifyObservers(msg, updatemessage);
    }
}
