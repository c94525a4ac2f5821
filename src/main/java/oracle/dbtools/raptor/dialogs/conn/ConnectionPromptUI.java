package oracle.dbtools.raptor.dialogs.conn;

import java.awt.Component;
import java.util.Properties;

import oracle.ide.panels.TraversalException;

/**
 * Prompters registered under the sqldev-prompt hook implement this; init is called before display
 * and commit on OK.
 */
public interface ConnectionPromptUI
{
    // key in connection details property
    // used to associate an instance with a connection
    public static final String SQLDEV_PROMPT_KEY = "SQLDEV_PROMPT_KEY";
    
    public void init(final Properties props);
    
    public void commit(final Properties props)
        throws TraversalException;
        
    public Component getInitialFocus();
    
    public Component getComponent();
}
