package oracle.dbtools.raptor.navigator;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;

import oracle.dbtools.raptor.navigator.impl.ViewableElement;
import oracle.ide.model.DefaultElement;
import oracle.ide.model.IdeSubject;
import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;

/**
 * Generic abstract CP DatabaseNode class. 
 */
public abstract class AbstractConnectionNode extends DefaultElement implements ViewableElement,Subject {
    private URL m_url;
    private IdeSubject m_subject = new IdeSubject();
    private Connection m_conn;
    /**
     * Guards m_conn for open, replace and close; subclasses reach it through getLock().
     */
    private Object __LOCK__ = new Object();
    
    protected AbstractConnectionNode() {}
    
    
    protected Object getLock() {
        return __LOCK__;
    }
    
    /**
     * Return the underlying connection, opening it on first use.
     * @return             The connection of this node.
     * @throws IOException
     */
    public Connection getConnection() throws IOException {
        synchronized (getLock()) {
            if (m_conn == null) {
                m_conn = openConnectionImpl();
            }
        }
        // Read outside the lock, so a concurrent close can make this return null even after a
        // successful open.
        return m_conn;
    }

    /**
     * If the connection is not open, open it, if it can be opened.
     * @return  If the connection if definitely open, return true.
     */
    protected final boolean openConnection() {
        // Returns true at once when a connection is cached; an IOException from opening is
        // swallowed and yields false.
        boolean rc = isConnectionOpen();
        if (!rc) {
            try {
                getConnection();
                rc = true;
            }
            catch (IOException ioe) {
            }
        }
        return rc;
    }

    /**
     * Replace the connection, but only if one is currently open.
     * @param conn    The new connection
     */
    public final void reopenConnection(Connection conn) {
        // Does nothing when no connection is open, so it cannot be used to install a first
        // connection.
        synchronized (getLock()) {
            if (m_conn != null)
                m_conn = conn;
        }
    }
    
    /**
     * Close the connection.
     * 
     * @param close  If true, really close the connection, otherwise only
     *               forget it and make it unavailable.
     */
    protected final void closeConnection(boolean close) {
        // With close false the connection is only dropped from this node and stays open for
        // whoever else holds it.
        synchronized (getLock()) {
            if (m_conn != null) {
                if (close)
                    closeConnectionImpl();
                // Cleared even if closeConnectionImpl returns false, so the node always reports
                // closed afterwards.
                m_conn = null;
            }
        }
    }

    protected final void closeConnection() {
        closeConnection(true);
    }

    /**
     * Open the connection (done the first time getConnection is called).
     * @return    The connection opened.
     * @throws IOException
     */
    protected abstract Connection openConnectionImpl() throws IOException;


    /**
     * Close the connection.
     */
    protected abstract boolean closeConnectionImpl();

    /**
     * Return true if the connection is open.
     */
    public final boolean isConnectionOpen() {
        // Not synchronized, so the answer may already be stale when the caller acts on it.
        return m_conn != null;
    }
    
    public abstract String getQualifiedConnectionName();
    
    /**
     * Connections should *ALWAYS* have children.
     */
    public boolean mayHaveChildren() {
        return true;
    }

    /**
     * Is the connection associated with this node open.
     *  
     * @return  The status of the connection associated with this node.
     */
    protected boolean isConnected() {
        return m_conn != null;
    }


    @Override
    public final URL getURL() {
        return m_url;
    }
    
    /**
     * Set the URL for this connection.
     * @param url The URL
     */
    @Override
    public void setURL(URL url) {
        m_url = url;
    }


    @Override
    public final void attach(Observer observer) {
        m_subject.attach(observer);
    }


    @Override
    public final void detach(Observer observer) {
        m_subject.detach(observer);
    }


    @Override
    public final void notifyObservers(Object subject, UpdateMessage message) {
        m_subject.notifyObservers(subject, message);
    }
}
