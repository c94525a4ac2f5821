package oracle.dbtools.raptor.ui.actions;

import java.awt.Component;
import java.sql.Connection;
import java.util.Properties;

/**
 * Passed to ScriptProcessor.processScript. It supplies the connection the script runs on, the
 * script text, and named parameter values; the parent and connection name may be null.
 */
public interface ScriptProcessorContext {
    
    /**
     * Returns the parent AWT component.  Maybe null if no AWT components are
     * present.
     * @return parent.
     */
    public Component getParent();
	
	/**
	 * Returns the database connection.
	 * @return connection.
	 */
	public Connection getConnection();
	
    /**
     * Returns the database connection name.  May be null if the connection
     * does not have a name.
     * @return connection name.
     */
	public String getConnectionName();
	
    /**
     * Returns the database connection's properties.
     * @return connection properties.
     */
	public Properties getConnectionProperties();
	
	/**
	 * Returns the title of the current action
	 * @return title
	 */
	public String getActionTitle();
	
	/**
	 * Returns the SQL script for the object.
	 * @return script.
	 */
	public String getScript();
	
	/**
	 * Returns the value of a parameter
	 * @param name
	 * @return parameter value.
	 */
	public String getParameter(String name);
	
}
