/*
 * Connection panel for typing a full connection URL into a scrolling text area; populateComponent
 * copies the text unchanged into customUrl and marks the connection type as ADVANCED.
 */
package oracle.dbtools.raptor.connections;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;

import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.ide.util.ResourceUtils;

class AdvancedPanel extends JPanel implements CDComponentView {
    private JLabel jLabel1 = new JLabel();
    protected JTextArea tfdUrl = new JTextArea();
    
    /**
     * The parent panel is accepted but not stored; build failures are logged and the constructor
     * still returns.
     */
    public AdvancedPanel(OracleConnectionPanel parent) {
        try {
            jbInit();
        } catch (Exception e) {
            Logger.getLogger(getClass().getName())
                  .log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
    }
    
    public void populateComponent(Properties props) {
        props.setProperty("customUrl", tfdUrl.getText());
        //Set the Oracle connection type  
        props.setProperty("OracleConnectionType", OracleConnectionType.ADVANCED.name()); 
    }
    private void jbInit() throws Exception {
        // Both components are added before the constraints are set, because the constraints refer
        // to each component's parent, which getParent returns only after add.
        add(jLabel1, null);
        JScrollPane sp = new JScrollPane(tfdUrl);
        add(sp, null);
        ResourceUtils.resLabel(jLabel1, tfdUrl, ConnectionDialogArb.getString("CONNECTION_DIALOG_DETAILS_URL"));

        SpringLayout sl = new SpringLayout();
        setLayout(sl);
        sl.putConstraint(SpringLayout.WEST, jLabel1, 5, SpringLayout.WEST, jLabel1.getParent());
        sl.putConstraint(SpringLayout.NORTH, jLabel1, 10, SpringLayout.NORTH, jLabel1.getParent());
        sl.putConstraint(SpringLayout.NORTH, sp, 10, SpringLayout.SOUTH, jLabel1);
        sl.putConstraint(SpringLayout.WEST, sp, 5, SpringLayout.WEST, sp.getParent());
        // These two constraints tie the panel's right and bottom edges to the scroll pane, 5 and
        // 10 pixels out, so the panel's preferred size follows the text area.
        sl.putConstraint(SpringLayout.EAST, sp.getParent(), 5, SpringLayout.EAST, sp);
        sl.putConstraint(SpringLayout.SOUTH, sp.getParent(), 10, SpringLayout.SOUTH, sp);
    }
    
    public void clear() {
        tfdUrl.setText("");
    }
    
    /**
     * This panel has no defaults, so this just empties the URL.
     */
    public void setDefaultPrompts() {
        clear();
    }
}
