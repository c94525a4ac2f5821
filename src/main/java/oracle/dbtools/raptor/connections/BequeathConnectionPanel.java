/*
 * Connection panel with no inputs. populateComponent writes the fixed OCI URL from
 * OracleConnectionPanel as customUrl and sets the BEQUEATH type, while clear and setDefaultPrompts
 * do nothing.
 */
package oracle.dbtools.raptor.connections;

import java.util.Properties;

import javax.swing.JPanel;

public class BequeathConnectionPanel extends JPanel implements CDComponentView {
    private static final long serialVersionUID = -4945740681022978829L;
    
    /**
     * The parent is ignored and no components are added.
     */
    public BequeathConnectionPanel(OracleConnectionPanel parent) {
    }
    
    public void clear() {
    }

    public void populateComponent(Properties props) {
        props.setProperty("customUrl", OracleConnectionPanel.OCI_URL);
        //Set the Oracle connection type  
        props.setProperty("OracleConnectionType", OracleConnectionType.BEQUEATH.name()); 
    }

    public void setDefaultPrompts() {
    }   
}
