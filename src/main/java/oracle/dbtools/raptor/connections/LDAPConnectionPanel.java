/*
 * Builds a Swing form that picks a database service through an LDAP directory, using an editable
 * server box, a context box and a service box that a load button fills. Choosing a server fetches
 * its contexts from LDAPHelper and empties the service list. Pressing the button asks LDAPHelper
 * for the service entries under the chosen server and context, then sorts and shows them.
 * populateComponent writes the selections into a Properties object and resolves the chosen service
 * to a host, port, SID or service name and JDBC URL; updatePrompts reads the same keys back to
 * restore the selections.
 */
package oracle.dbtools.raptor.connections;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.FilteringJList;
import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.dbtools.raptor.utils.LDAPHelper;
import oracle.dbtools.raptor.utils.TCPTNSEntry;
import oracle.ide.util.ResourceUtils;

public class LDAPConnectionPanel extends JPanel implements CDComponentView {
  private static final long serialVersionUID = 671332892390943229L;
  /**
   * Owning connection panel; this class uses it only to show normal or error status text.
   */
  private final OracleConnectionPanel _panel;
  private JLabel ldapServerLbl = new JLabel();
  private JComboBox ldapServerCbx;
  /**
   * _model holds the LDAP server names, _dbModel the service aliases and contextModel the
   * contexts, each a DataModel wrapping a plain list.
   */
  private DataModel _model;
  private JComboBox dbServiceCbx;
  private FilteringJList dbServiceAuto;
  private DataModel _dbModel;
  private JLabel userLbl = new JLabel();
  private JTextField userTxt;
  private JLabel passwdLbl = new JLabel();
  private JPasswordField passwdTxt;
  /**
   * Property keys shared by populateComponent and updatePrompts; the server, user and context keys
   * are also looked up as label texts.
   */
  private static final String LDAP_SERVER         = "LDAP_SERVER";
  private static final String LDAP_USER           = "LDAP_USER";
  private static final String LDAP_NETWORK_ALIAS  = "LDAP_NETWORK_ALIAS";
  private static final String LDAP_CONTEXT        = "LDAP_CONTEXT";
  private JButton loadBtn;
  private JLabel dbServiceLbl = new JLabel();
  private JLabel ldapContextLbl = new JLabel();
  private JComboBox ldapContext;
  private DataModel contextModel;

  public LDAPConnectionPanel(OracleConnectionPanel panel) {
    this._panel = panel;
    try {
      jbInit();
    } catch (Exception e) {
      // A failure while building is logged at WARNING with the top stack frame as the message, so
      // the constructor still returns a panel that may be only partly set up.
      Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),e);
    }
  }

  private void jbInit() {
    this.setLayout(new GridBagLayout());
    
    
    this._model = new DataModel();
    this.ldapServerCbx = new JComboBox(_model);
    ResourceUtils.resLabel(this.ldapServerLbl, this.ldapServerCbx, ConnectionDialogArb.getString(LDAP_SERVER));
    // The server list is read once, when the panel is built; the box is editable so a server not
    // in the list can be typed.
    _model.setData(LDAPHelper.getLDAPServers());
    ldapServerCbx.setEditable(true);
    
    this._dbModel = new DataModel();
    this.dbServiceCbx = new JComboBox(_dbModel);
    dbServiceCbx.setEditable(false);
    // Type-ahead in the service box matches against display names rather than raw aliases.
    dbServiceCbx.setKeySelectionManager(new LDAPServiceKeySelectionManager());
    this.userTxt = new JTextField();
    this.passwdTxt = new JPasswordField();
    ResourceUtils.resLabel(this.userLbl, this.userTxt, ConnectionDialogArb.getString(LDAP_USER));
    ResourceUtils.resLabel(this.passwdLbl, this.passwdTxt, ConnectionDialogArb.getString("LDAP_PASSWORD"));
    
    this.ldapContextLbl.setText(ConnectionDialogArb.getString(LDAP_CONTEXT));
    this.contextModel = new DataModel();
    this.ldapContext = new JComboBox(contextModel);
    
    ldapServerCbx.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
          try {
            List contexts = new ArrayList(); 
            ArrayList services = new ArrayList();
            String ldapService = (String) ldapServerCbx.getSelectedItem();
            // Contexts are fetched only for a value containing a colon, such as "ldaphost:389";
            // any other value sets an error status and leaves the context list empty.
            if (ldapService != null && ldapService.indexOf(":") != -1) {
              _panel.setStatus("");
              contexts = LDAPHelper.getLDAPContexts((String)ldapServerCbx.getSelectedItem());
            } else {
              _panel.setErrorStatus(ConnectionDialogArb.getString("CONNECTION_DIALOG_STATUS_FAILURE")+ConnectionDialogArb.getString("LDAP_HOST_AND_PORT"));
            }
              
            // The first context is selected automatically, so Load can run without a further
            // choice.
            contextModel.setData(contexts);
            if (contexts.size()>0) {
              ldapContext.setSelectedIndex(0);
            } else {
              ldapContext.setSelectedIndex(-1);
            }
            // services is always empty at this point, so changing the server clears the service
            // list and its selection and a new Load is needed.
            _dbModel.setData(services);
            dbServiceCbx.setSelectedIndex(-1);
          } catch (Exception e) {
            // Lookup failures are not rethrown; the exception message is appended to the failure
            // status text.
            _panel.setErrorStatus(ConnectionDialogArb.getString("CONNECTION_DIALOG_STATUS_FAILURE")+e.getMessage());
          }
          }
        }
      });
    
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.add(dbServiceCbx,BorderLayout.CENTER);
    loadBtn = new JButton(Messages.getString("LDAPConnectionPanel.2"));
    panel.add(loadBtn,BorderLayout.EAST);
    dbServiceLbl.setText(Messages.getString("LDAPConnectionPanel.3"));
    loadBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        try {
          // Load uses whatever server and context are selected now; the aliases are sorted
          // case-insensitively, for example "dev", "Prod", "qa".
          List orclServiceEntries = LDAPHelper.getOrclServiceEntries((String)ldapServerCbx.getSelectedItem(), (String)ldapContext.getSelectedItem());
          Collections.sort(orclServiceEntries, String.CASE_INSENSITIVE_ORDER);
          _dbModel.setData(orclServiceEntries);
          // An empty result clears the selection; otherwise the first alias is selected.
          if (orclServiceEntries != null && orclServiceEntries.size() == 0) {
            dbServiceCbx.setSelectedIndex(-1);
          } 
          else {
            dbServiceCbx.setSelectedIndex(0);
          } 
          
          _panel.setStatus(ConnectionDialogArb.getString("CONNECTION_DIALOG_STATUS"));
        } catch (Exception e) {
          _panel.setErrorStatus(ConnectionDialogArb.getString("CONNECTION_DIALOG_STATUS_FAILURE")+e.getMessage());
        }
      }
    });
    // Labels in column 0 keep their natural size, fields in column 1 take the spare width, and
    // only the service row (weighty 1.0) takes spare height.
    this.add(ldapServerLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 5, 0, 0), 0, 0));
    this.add(ldapServerCbx, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 0, 0), 0, 0));
    this.add(ldapContextLbl,new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 5, 0, 0), 0, 0));
    this.add(ldapContext,    new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 0, 0), 0, 0));
    this.add(dbServiceLbl,   new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    this.add(panel,           new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 0, 0), 0, 0));
  }
    
  public void clear() {
  }

  /**
   * Server and context are written only when selected, the user text always, and a selected alias
   * is resolved through LDAPHelper into connection details.
   */
  public void populateComponent(Properties properties) {
    if (this.ldapServerCbx.getSelectedItem() != null) {
      properties.setProperty(LDAP_SERVER,(String)ldapServerCbx.getSelectedItem());
    }
    properties.setProperty(LDAP_USER, this.userTxt.getText());
    if (this.ldapContext.getSelectedItem() != null) {
      properties.setProperty(LDAP_CONTEXT, (String)this.ldapContext.getSelectedItem());
    }
    if (this.dbServiceCbx.getSelectedItem() != null) {
      properties.setProperty(LDAP_NETWORK_ALIAS, (String)this.dbServiceCbx.getSelectedItem());
      TCPTNSEntry entry = LDAPHelper.getEntry((String)this.dbServiceCbx.getSelectedItem());
      if (entry != null) {
        properties.setProperty("customUrl", entry.getJDBCUrl());
        properties.setProperty("hostname", entry.getHostname());
        properties.setProperty("port", entry.getPortno());
        // Only the identifier the entry actually has (SID, service name or both) is written, so
        // keys left over in the Properties object are not overwritten.
        if (entry.getSid() != null) {
            properties.setProperty("sid", entry.getSid());
        }
        if (entry.getServicename() != null) {
            properties.setProperty("serviceName", entry.getServicename());
        }
        // Log a stack trace when the entry has neither a SID nor a service name
        if (entry.getSid() == null && entry.getServicename() == null) {
          try {
            // Throwing and catching at once captures the current call stack, so the log shows
            // which caller reached this state.
            throw new Exception();
          } catch (Exception e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
          } 
        }
        
      } 
    } 

    // The connection type is set to LDAP even when nothing is selected.
    properties.setProperty("OracleConnectionType", OracleConnectionType.LDAP.name());
  }


  public void setDefaultPrompts() {}
  
  /**
   * Restores the selections from keys written by populateComponent; missing values are passed
   * through as null.
   */
  public void updatePrompts(Properties properties) {
    _model.setSelectedItem(properties.getProperty(LDAP_SERVER));
    this.userTxt.setText(properties.getProperty(LDAP_USER));
    
    String alias = properties.getProperty(LDAP_NETWORK_ALIAS);
    String context = properties.getProperty(LDAP_CONTEXT); 
    // A blank or missing context leaves the current context selection unchanged.
    if (context!= null && !context.equals("")) { 
      this.ldapContext.setSelectedItem(context);
    }
   
    // With no saved alias the service name is used instead, so a connection saved with only a
    // service name still shows a value.
    if (alias != null && !alias.equals("")) {
      _dbModel.setSelectedItem(alias);
    } else {
      _dbModel.setSelectedItem(properties.getProperty("serviceName"));
    }
  }
  
  /**
   * Combo model that reads its items from a caller-supplied list instead of the superclass
   * storage; setData fires no change events, and the selection is still kept by
   * DefaultComboBoxModel.
   */
  private class DataModel extends DefaultComboBoxModel {
    List<String> data = null;

    public void setData(List<String> d) {
      data = d;
    }
    
    public List<String> getData() {
      return data;
    }

    public String getRowData(int row) {
      // The row must be below getSize(); only the list's own bounds check applies.
      return data.get(row);
    }

    public Object getElementAt(int index) {
      return getRowData(index);
    }

    public int getSize() {
      // A null list counts as empty, so an unloaded box shows no rows.
      return (data != null) ? data.size() : 0;
    }

  }
}
