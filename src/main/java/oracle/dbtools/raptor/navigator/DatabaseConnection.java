/*
 * Represents one saved database connection as a navigator node whose identity is its URL. The
 * connection name is read from that URL, and a static weak cache keyed by the name lets lookups by
 * URL return the same node. setURL keeps the cache in step by dropping the old name and
 * registering the new one, so every constructor path that sets a URL also caches the node.
 * Opening, closing, labels, icon and tooltip all resolve the qualified name from the URL and hand
 * off to the shared Connections registry. The node itself keeps only its last icon, that icon's
 * connection type and the last ping time.
 */
package oracle.dbtools.raptor.navigator;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.text.MessageFormat;
import java.util.Properties;

import javax.swing.Icon;

import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.xml.ConnectionType;
import oracle.dbtools.raptor.navigator.xml.NavigatorHook;
import oracle.dbtools.raptor.utils.ConnectionCanceledException;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.TNSPing;
import oracle.ide.db.model.DatabaseNode;
import oracle.ide.model.Attributes;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.db.DBException;
import oracle.javatools.util.WeakCache;

public final class DatabaseConnection extends AbstractConnectionNode
                                      implements DatabaseNode
{
    // cache of DatabaseConnection nodes, keyed by their connection names
    private static WeakCache<String, DatabaseConnection> s_cache;
    
    /**
     * Creates the cache on first use, so code should go through this method rather than read
     * s_cache, which stays null until then.
     */
    protected static WeakCache<String, DatabaseConnection> getNodeCache()
    {
        if (s_cache == null)
            s_cache = new WeakCache<String, DatabaseConnection>();
        return s_cache;
    }

    protected static void cacheNode(String connName, DatabaseConnection node)
    {
        getNodeCache().put(connName, node);
    }

    protected static void uncacheNode(String connName)
    {
        getNodeCache().remove(connName);
    }

	/**
	 * Returns null when the URL yields no connection name or when no node is cached under that
	 * name; this method never creates a node.
	 */
	public static DatabaseConnection findConnectionNode (URL url) {
		DatabaseConnection node = null;

		String conName = DBURLFormatHelper.getConnectionName(url);
		if (conName != null)
			node = (DatabaseConnection)getNodeCache().get(conName);
		return node;
	}
    /**
     * A new node is cached as a side effect of setURL, so a second call with the same URL returns
     * that instance instead of building another. Null comes back only when no name can be read
     * from the URL.
     */
    public static DatabaseConnection findOrCreateConnectionNode (URL url) {
        DatabaseConnection node = null;

        String conName = DBURLFormatHelper.getConnectionName(url);
        if (conName != null) {
            node = (DatabaseConnection)getNodeCache().get(conName);
            if (node == null) {
                node = new DatabaseConnection();
                node.setURL(url);
            }
        }
        return node;
    }
	
    /**
     * Name of the connection extra property used to denote that a 
     * connection is opened by a debugger connection for remote debugging. 
     */
    public static final String REMOTE_DEBUG_NAME = "Remote Debug";
    /**
     * Key of a connection property that holds the text of the last ping failure; getToolTipText
     * shows it in place of the ping time.
     */
    public static final String LAST_PING_ERROR = "Last_ping_error";

    private Icon m_icon;
    private String m_type;
    
    /**
     * Clears any inherited attributes before setting closeable and navigable, so these two are the
     * only flags a new node starts with.
     */
    DatabaseConnection()
    {
        // initialize the transient attributes
        Attributes attrs = getAttributes();
        attrs.clear();
        attrs.set(ElementAttributes.CLOSEABLE | ElementAttributes.NAVIGABLE);
    }
    
    DatabaseConnection(String name)
    {
        this(); // initialize the transient attributes
        // Going through setURL also puts the node in the cache under its connection name.
        setURL(DBURLFormatHelper.getURL("sqldev.nav", name));
    }
    
    @Override
    protected boolean closeConnectionImpl() 
    {
    	return Connections.getInstance().closeConnection(getQualifiedConnectionName());
    }
    
    @Override
    protected Connection openConnectionImpl() throws IOException
    {
        Connection conn = null;
        try
        {
            conn = Connections.getInstance().getConnection(getQualifiedConnectionName());
			// A null connection from the registry is reported as a cancellation, wrapped so that
			// it leaves through the IOException signature.
			if ( conn==null ) throw new WrappedException ( new ConnectionCanceledException () );
        }
        catch (DBException de) { throw new WrappedException(de);}
        // Wrap RuntimeException to satisfy throws IOException
        catch (RuntimeException re) { throw new WrappedException(re);}
        return conn;
    }
    
    @Override
    public void setURL(URL url)
    {
        boolean fireRename = false;
        URL oldURL = getURL();

        if (oldURL != null)
        {
            // A rename is announced only when an existing URL is replaced by a non-null one; the
            // first assignment and clearing the URL fire nothing.
            fireRename = url != null;
            String oldName = DBURLFormatHelper.getConnectionName(oldURL);
            // Dropping the old name means a lookup by the previous URL no longer finds this node.
            if (oldName != null)
                uncacheNode(oldName);
        }
        
        super.setURL(url);
        
        if (url != null)
        {
            // cached by qualified connection name
            String newName = DBURLFormatHelper.getConnectionName(url);
            if (newName != null) {
                cacheNode(newName, this);
            }
        }
        // Fired last, once the cache holds the new name, so listeners reacting to the rename can
        // already find the node by its new URL.
        if (fireRename)
            UpdateMessage.fireObjectRenamed(this);
    }

    @Override
    public String getQualifiedConnectionName()
    {
        return DBURLFormatHelper.getConnectionName(getURL());
    }

    public String getConnectionName()
    {
        return Connections.getConnectionName(getQualifiedConnectionName());
    }
    
    public String getStoreName()
    {
        return Connections.getStoreName(getQualifiedConnectionName());
    }
    
    @Override
    public String getShortLabel() { return getConnectionName();    }

    
    /**
     * Returns the icon for the database connection.
     * 
     * @return the icon, or <code>null</code> if the connection has no info.
     */
    @Override
    public Icon getIcon(){
    	
    	Properties connDetails = Connections.getInstance().getConnectionInfo(getQualifiedConnectionName());
    	if(connDetails == null)
    		return null;
    	String type = connDetails.getProperty("RaptorConnectionType");
    	// The icon is reloaded when no type was recorded yet, when the stored connection type
    	// differs from the last one loaded, or when no icon is held; otherwise the cached icon is
    	// reused.
    	if ((m_type == null) || (!m_type.equals(type)) || (m_icon == null)) {
        	m_icon = loadIcon(getQualifiedConnectionName());
        	m_type = connDetails.getProperty("RaptorConnectionType");
    	}
        return m_icon;
    }    
    
    static public Icon loadIcon(String connectionName) {
        Icon result = null;
    	Properties connDetails = Connections.getInstance().getConnectionInfo(connectionName);
        
    	if(connDetails != null)
    	{   
    		String connectionType = connDetails.getProperty("RaptorConnectionType");
    		if (connectionType != null)
    		{
    			ConnectionType ct = NavigatorHook.getConnectionType(connectionType);
    			if (ct != null)
    				result = ct.getIcon();
    		}	   		
    	}
    	// Falls back to the generic "DB" image when the connection info, its type property or a
    	// registered connection type for it is missing.
    	if (result == null)
    		result = RaptorImagesArb.getIcon("DB");
    	return result;
    }
    public String getToolTipText()
    {
        
    	Properties connDetails = Connections.getInstance().getConnectionInfo(getQualifiedConnectionName());
    	
    	StringBuilder longLabel = new StringBuilder("<html>" +getShortLabel());
    	
    	try{
            String userNameAtURL = ""; //$NON-NLS-1$
    	    
    		if(connDetails != null){
    			String hostname = connDetails.getProperty("hostname");
    			if(hostname != null){
    				// Worked case: hostname "h", no port and sid "X" give "//h:1521/X"; a sid,
    				// when present, is used instead of serviceName.
    				String port =  connDetails.getProperty("port", "1521");
    				String sid = connDetails.getProperty("sid");
    				String serviceName = connDetails.getProperty("serviceName");
    				
    				String sidORserviceName = sid != null ? sid: serviceName;
    				
    				userNameAtURL = MessageFormat.format("//{0}:{1}/{2}" //$NON-NLS-1$
    						,hostname,port,sidORserviceName);
    				
    			}
    			else{
    				// customURL
    				String customURL =  connDetails.getProperty("customUrl");
    				// Keeps only the text after the last '@', so "a@b@c" becomes "c"; with no '@',
    				// lastIndexOf gives -1 and the whole string is used.
    				if(customURL != null)
    	                userNameAtURL = customURL.substring(customURL.lastIndexOf('@') + 1);
    			}
    			String username = connDetails.getProperty ("user");
                if ( username==null ) username="";
    		
    			String toolTipText = username + "@" + userNameAtURL;
    			longLabel.append("<br/>");
    			longLabel.append(toolTipText);
    
                String errorStr = null;
                // A recorded ping error is shown instead of the ping time, and the time appears
                // only once it holds a value other than -1.
                if((errorStr=connDetails.getProperty(LAST_PING_ERROR)) !=null){
                    longLabel.append(" "+"<br/>");
                    longLabel.append(errorStr);
                }
    			else if (_lastPing != -1) {
					longLabel.append(" " + "<br/>" + DatabaseNavigatorResources.format("PING_TIME", _lastPing)); //$NON-NLS-1$
				}
    		}
    	}
    	catch(Throwable t){
    		// ignore
    	}
        
    	// Any failure while reading properties is swallowed, so the label still gets its closing
    	// tag and keeps whatever was appended before the failure.
    	longLabel.append("</html>"); //$NON-NLS-1$
        return longLabel.toString();
    }
    
    @Override
    public String getLongLabel() { 
        return Connections.getDisplayName(getQualifiedConnectionName()); 
    }
    
    public String getMetaData(String attribName)
    {
        try
        {
            Connection conn = null;
            conn = Connections.getInstance().getConnection(getQualifiedConnectionName());
            DatabaseMetaData dbmd = conn.getMetaData();
            
            // Builds "product major.minor", so product "P" with versions 19 and 3 gives "P 19.3".
            // Any exception, including one from a null connection, yields null.
            String val = dbmd.getDatabaseProductName();
            val += " " + dbmd.getDatabaseMajorVersion();
            val += "." + dbmd.getDatabaseMinorVersion();
            return val;
        }
        catch (Exception e) { return null; }
    }
    
    public void refreshPingTime()
    {
        // Stores whatever TNSPing.ping returns for this connection's info, and getToolTipText
        // shows it unless a ping error property is set.
        _lastPing = TNSPing.ping(Connections.getInstance().getConnectionInfo(getQualifiedConnectionName()));
    }
    
    public long getPingTime()
    {
    	return _lastPing;
    }
    
    public void setPingTime(long lastPing)
    {
    	_lastPing = lastPing;
    }
    
    /**
     * -1 means no ping time is known, and the tooltip then leaves out the ping line.
     */
    private long _lastPing = -1;

}
