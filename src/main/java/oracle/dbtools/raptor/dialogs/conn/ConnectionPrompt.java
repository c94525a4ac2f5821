package oracle.dbtools.raptor.dialogs.conn;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import oracle.dbtools.raptor.utils.Connections;
import oracle.jdeveloper.db.adapter.ConnectionCreator;
import oracle.jdevimpl.db.adapter.PasswordPrompter;

/**
 * An implementation of PasswordPrompter that will prompt the user
 * for username and password.
 **/
public class ConnectionPrompt implements PasswordPrompter
{
    /**
     * Store for already used passwords
     */
    private Map<String, AuthKey>  m_cache = new HashMap<String, AuthKey>();

    /** Username and password container */
    private static class AuthKey
    {
        AuthKey(String user, String pwd)
        {
            m_pwd = pwd;
            m_user = user;
        }
        final String  m_pwd;
        final String  m_user;
    }

    public Connection promptForPassword(final Properties jdbcProperties,
                                        final ConnectionCreator creator)
            throws SQLException
    {
        Connection result = null;
        
        // If password not already specified
        if (jdbcProperties.getProperty("password")==null) {
            // see if we have an authentication value that can be reused
            AuthKey auth = getAuthentication(getKey(jdbcProperties));
            // determine if we can prompt the user
            boolean bPrompt = Boolean.parseBoolean(jdbcProperties.getProperty("NoPasswordConnection", "true"));
            // Cached credentials take precedence over prompting, even when prompting is allowed.
            if (auth != null) {
                // use values from auth store
                jdbcProperties.setProperty("user", auth.m_user);
                jdbcProperties.setProperty("password", auth.m_pwd);
            }
            else if (bPrompt) {
                // no password available, ask the user for one
                 ConnectionInfoPanel.promptForConnection(jdbcProperties);
            }
        }
        // try with the values we have now
        result = creator.getConnection(jdbcProperties);
        
        // Add values to the store for reuse
        cache(jdbcProperties);
        
        return result;
    }

    public void cache(final Properties jdbcProperties)
    {
        final String key = getKey(jdbcProperties);
        final String pwd = jdbcProperties.getProperty("password");
        final String user = jdbcProperties.getProperty("user");
        // Entries with no connection name or no password are skipped, so a cached entry always
        // holds a password.
        if (key != null && pwd !=null) 
        {
            m_cache.put(key, new AuthKey(user, pwd));
        }

    }
    
    public void uncache(Properties jdbcProperties)
    {
        m_cache.remove(getKey(jdbcProperties));
    }
    
    public void disconnect(Properties jdbcProperties)
    {
        m_cache.remove(getKey(jdbcProperties));
    }

    /**
     * Fetch the cached credentials for a connection key.
     *
     * @param key connection name, may be null
     * @return cached credentials, or null if there are none
     */
    private AuthKey getAuthentication(final String key)
    {
        return (key != null ? m_cache.get(key) : null);
    }

    /**
     * Fetch the connection name.  If the connection being refreshed is a worksheet connection, then fetch the original connection for that worksheet.
     * @param jdbcProperties connection properties have a 'name' for key
     * @return database connection name
     */
    private String getKey(Properties jdbcProperties)
    {
        // The key is shared by an unshared worksheet and its original connection, so both reuse
        // one cached password.
        final String worksheetName = jdbcProperties.getProperty("UnsharedWorksheetOriginalConnectionName");
        final String jdbcName;

        // an unshared worksheet connection maps back to its original connection
        if (worksheetName!=null) {
            jdbcName = Connections.getConnectionName(worksheetName);
        }
        else {
            jdbcName = jdbcProperties.getProperty("ConnName");
        }
        return jdbcName;
    }
}
