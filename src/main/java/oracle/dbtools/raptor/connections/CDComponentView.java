package oracle.dbtools.raptor.connections;

import java.util.Properties;

/**
 * Contract shared by the connection type views; populateComponent writes the view's fields into
 * the given properties.
 */
public interface CDComponentView {
    /**
     * Populates the props within this component
     * @param props
     */
    public void populateComponent(Properties props);

    /**
     * Clears the component of all data
     */
    public void clear();
    
    /**
     * Sets default information for prompts typical for the component.  This is basically needed for the basic
     * and bequeath components.
     */
    public void setDefaultPrompts();
}
