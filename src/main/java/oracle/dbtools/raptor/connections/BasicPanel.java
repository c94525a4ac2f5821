/*
 * Connection panel that collects host, port, and either a SID or a service name, and turns them
 * into a thin-driver JDBC URL. A SID/service radio pair in one ButtonGroup decides which of the
 * two text fields is editable, through a change listener on both button models. The same pair
 * decides which field populateComponent reads. The fields start as localhost, 1521 and xe, which
 * setDefaultPrompts restores, while clear empties them.
 */
package oracle.dbtools.raptor.connections;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.ide.util.ResourceUtils;

class BasicPanel extends JPanel implements CDComponentView {
    private JLabel hostLbl = new JLabel();
    protected JTextField tfdHost = new JTextField(15);
    private JLabel portLbl = new JLabel();
    protected JTextField tfdPort = new JTextField(15);
    protected JTextField tfdSid = new JTextField(15);
    protected JTextField tfdService = new JTextField(15);

    protected JRadioButton btnSid = new JRadioButton();
    protected JRadioButton btnService = new JRadioButton();
    protected ButtonGroup group = new ButtonGroup();
    
    /**
     * The parent is not used; build errors are logged and the constructor returns normally.
     */
    public BasicPanel(OracleConnectionPanel parent) {
        try {
            jbInit();
        } catch (Exception e) {
            Logger.getLogger(getClass().getName())
                  .log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
    }
    
    public void clear() {
        tfdHost.setText("");
        tfdPort.setText("");
        tfdSid.setText("");
        tfdService.setText("");
        // Reselecting SID fires the change listener, which makes the SID field editable again and
        // greys out the service field.
        btnSid.setSelected(true);
    }

    public void populateComponent(Properties props) {
        props.setProperty("hostname", tfdHost.getText());
        props.setProperty("port", tfdPort.getText());  
        // The text is used as typed, with no trimming or checks. Host localhost, port 1521 and SID
        // xe give jdbc:oracle:thin:@localhost:1521:xe, while service orcl gives
        // jdbc:oracle:thin:@localhost:1521/orcl.
        String url = "jdbc:oracle:thin:@" + tfdHost.getText() + ":" + tfdPort.getText(); 
        // Only the key for the chosen option is written; the other key, if already in props, is
        // left as it was.
        if (btnSid.isSelected()) {
            props.setProperty("sid", tfdSid.getText());
            url += ":" + tfdSid.getText(); 
        } else if (btnService.isSelected()) {
            props.setProperty("serviceName", tfdService.getText());
            url += "/" + tfdService.getText();
        }
        props.setProperty("customUrl", url);  
        //Set the Oracle connection type  
        props.setProperty("OracleConnectionType", OracleConnectionType.BASIC.name()); 
    }
    
    private void jbInit() throws Exception {   
        this.setLayout(new GridBagLayout());
        
        ResourceUtils.resLabel(hostLbl, tfdHost, ConnectionDialogArb.getString("CONNECTION_DIALOG_DETAILS_HOST"));
        ResourceUtils.resLabel(portLbl, tfdPort, ConnectionDialogArb.getString("CONNECTION_DIALOG_DETAILS_PORT"));
        ResourceUtils.resButton(btnSid, ConnectionDialogArb.getString("CONNECTION_DIALOG_DETAILS_SID"));
        ResourceUtils.resButton(btnService, ConnectionDialogArb.getString("CONNECTION_DIALOG_DETAILS_SERVICE"));

        // SID is selected as the group is built, so one of the pair is chosen from the start.
        group.add(btnSid);
        btnSid.setSelected(true);
        group.add(btnService);
        
        Insets ins = new Insets(2, 2, 0, 0);
        this.add(hostLbl, new GridBagConstraints(0,0,1,1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                ins, 0,0));
        this.add(tfdHost, new GridBagConstraints(1,0,1,1, 1, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                ins, 0,0));
        this.add(portLbl, new GridBagConstraints(0,1,1,1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                ins, 0,0));
        this.add(tfdPort, new GridBagConstraints(1,1,1,1, 1, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                ins, 0,0));
        this.add(btnSid, new GridBagConstraints(0,2,1,1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                ins, 0,0));
        this.add(tfdSid, new GridBagConstraints(1,2,1,1, 1, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                ins, 0,0));
        this.add(btnService, new GridBagConstraints(0,3,1,1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                ins, 0,0));
        this.add(tfdService, new GridBagConstraints(1,3,1,1, 1, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                ins, 0,0));
    
        // Button models fire change events for arming, pressing and rollover as well as selection.
        // toggleTextInputs reads only the selection, so the extra calls just reapply the same
        // settings.
        ChangeListener l = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
               toggleTextInputs(); 
            }
        };
        btnSid.getModel().addChangeListener(l);
        btnService.getModel().addChangeListener(l);
        
        // Called once directly because SID was selected before the listener was added, so no event
        // set the fields yet.
        toggleTextInputs();
        
        tfdHost.setText("localhost");
        tfdPort.setText("1521");
        tfdSid.setText("xe");
    }

    /**
     * Makes the field for the selected option editable on white and the other read-only on light
     * grey; with neither selected it changes nothing.
     */
    private void toggleTextInputs() {
        if (btnSid.isSelected()) {
            tfdService.setEditable(false);
            tfdService.setBackground(Color.LIGHT_GRAY);
            tfdSid.setEditable(true);
            tfdSid.setBackground(Color.WHITE);
        } else if (btnService.isSelected()) {
            tfdService.setEditable(true);
            tfdService.setBackground(Color.WHITE);
            tfdSid.setEditable(false);
            tfdSid.setBackground(Color.LIGHT_GRAY);
        }
    }

    /**
     * Unlike clear, this leaves the service field's text as it was.
     */
    public void setDefaultPrompts() {
        tfdHost.setText("localhost");
        tfdPort.setText("1521");
        btnSid.setSelected(true);
        tfdSid.setText("xe");
    }
}
