/*
 * Builds the Swing panel that edits an Oracle connection's settings and converts between those
 * settings and a Properties set. A type combo picks which subpanel a CardLayout shows, a role
 * combo sits beside it, and the OS authentication, Kerberos and proxy checkboxes sit below.
 * updatePrompts loads stored properties into the widgets, inferring the type when none is stored.
 * getConnectionProperties goes the other way through getInput: fixed driver keys, the role, the
 * visible subpanel's fields, the auth flags, then any proxy settings. The checkbox listeners and
 * updatePrompts enable or disable the username and password fields through getDialog().
 */
package oracle.dbtools.raptor.connections;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.dbtools.raptor.utils.HyperLinkComponent;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.db.ConnectionException;

public class OracleConnectionPanel extends
  oracle.dbtools.raptor.connections.IConnectionPanel {

  /**
   * UID for serialization.
   */
  private static final long serialVersionUID = 530419491097270959L;
  /**
   * Returned by getDriver; getInput writes the same class name as a separate literal, so both must
   * change together.
   */
  private static final String DRIVER_CLASS_NAME = "oracle.jdbc.OracleDriver";
  public static String OCI_URL = "jdbc:oracle:oci8:@";

  private JPanel _panel;
  private BasicPanel _basicPanel;
  private BequeathConnectionPanel _bequeathPanel;
  private AdvancedPanel _advancedPanel;
  private JPanel topPanel;
  private JPanel bottomPanel;
  private TNSPanel _tNSPanel;
  private JLabel lblRole = new JLabel();
  /**
   * The first entry is a localized "no role" label: getInput stores it as an empty string, and
   * updatePrompts picks index 1 only for the exact value "SYSDBA".
   */
  private String[] roles =
    { Messages.getString("OracleConnectionPanel.2"), "SYSDBA" };
  private JComboBox cbxRole = new JComboBox(roles);
  /**
   * Cards are keyed by OracleConnectionType.name(), and the constructor and togglePanels must use
   * the same keys.
   */
  private CardLayout _layout;
  private JCheckBox chkProxy = new JCheckBox();
  /**
   * Turned into a hyperlink while a proxy is active; a click reopens the proxy dialog through
   * LabelMouseListener.
   */
  private JLabel proxyLabel = new JLabel();
  /**
   * Proxy settings filled in by the proxy dialog and merged into the output by getProxyInputs.
   * They stay null until the proxy box is first ticked or updatePrompts runs.
   */
  private Properties proxyProps;

  public static final String HOST = "localhost";
  /**
   * Used by updatePrompts when the stored properties have no "port".
   */
  public static final String PORT = "1521";
  public static final String SID = "xe";
  /**
   * Property key holding an OracleConnectionType name, read by getOracleType to choose the card.
   */
  public static final String ORACLE_CONNECTION_PANEL_TYPE =
    "OracleConnectionType";
  public static final String THIN_URL = "jdbc:oracle:thin:@";

  private JComboBox cbxAuthType =
    new JComboBox(OracleConnectionType.values());
  private JLabel lblAuthType = new JLabel();
  private LDAPConnectionPanel _ldapPanel;

  private JCheckBox chkOSAuth = new JCheckBox();
  private JCheckBox chkKerbAuth = new JCheckBox();
 
  public static final String OS_AUTHENTICATION = "OS_AUTHENTICATION";
  public static final String KERBEROS_AUTHENTICATION = "KERBEROS_AUTHENTICATION";

  /**
   * Lays out three rows: type and role at the top, the card panel in the middle, and the auth and
   * proxy checkboxes at the bottom. Only the bottom row has weighty 1.0, so it absorbs spare
   * height and the rows stay packed at the top.
   */
  public OracleConnectionPanel() {
    super();
    setLayout(new GridBagLayout());
    _basicPanel = new BasicPanel(this);
    _bequeathPanel = new BequeathConnectionPanel(this);
    _tNSPanel = new TNSPanel(this);
    _advancedPanel = new AdvancedPanel(this);
    _ldapPanel = new LDAPConnectionPanel(this);
    _layout = new CardLayout(0, 0);

    _panel = new JPanel(_layout);

    topPanel = new JPanel(new GridBagLayout());
    bottomPanel = new JPanel(new GridBagLayout());
    topPanel.add(lblAuthType, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                     GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE,
                                                     new Insets(5, 5, 5, 5), 0,
                                                     0));

    topPanel.add(cbxAuthType, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                     GridBagConstraints.NORTHWEST,
                                                     GridBagConstraints.NONE,
                                                     new Insets(5, 5, 5, 5), 0,
                                                     0));

    topPanel.add(lblRole, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(5, 5, 5, 5), 0, 0));

    topPanel.add(cbxRole, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
                                                 GridBagConstraints.NORTHWEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(5, 5, 5, 5), 0, 0));

    ResourceUtils.resLabel(lblRole, cbxRole,
                           ConnectionDialogArb.getString("CONNECTION_DIALOG_DETAILS_ROLE"));
    ResourceUtils.resLabel(lblAuthType, cbxAuthType,
                           ConnectionDialogArb.getString("CONNECTION_TYPE"));

    add(topPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.NORTHWEST,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(5, 5, 5, 5), 0, 0));


    // Each subpanel is registered under its enum name so that togglePanels can show it by the
    // selected type.
    _panel.add(_basicPanel, OracleConnectionType.BASIC.name());
    _panel.add(_bequeathPanel, OracleConnectionType.BEQUEATH.name());
    _panel.add(_tNSPanel, OracleConnectionType.TNS.name());
    _panel.add(_advancedPanel, OracleConnectionType.ADVANCED.name());
    _panel.add(_ldapPanel, OracleConnectionType.LDAP.name());

    add(_panel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(5, 5, 5, 15), 0, 0));

    bottomPanel.add(chkOSAuth, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.NORTHWEST,
                                         GridBagConstraints.NONE,
                                         new Insets(5, 5, 5, 0), 0, 0));    
    
    bottomPanel.add(chkKerbAuth, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                        GridBagConstraints.NORTHWEST,
                                                        GridBagConstraints.NONE,
                                                        new Insets(5, 5, 5, 0), 0, 0));    

    bottomPanel.add(chkProxy, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.NORTHWEST,
                                         GridBagConstraints.NONE,
                                         new Insets(5, 5, 5, 0), 0, 0));    

    add(bottomPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                                         GridBagConstraints.NORTHWEST,
                                         GridBagConstraints.NONE,
                                         new Insets(5, 5, 5, 5), 0, 0));


    ResourceUtils.resButton(chkKerbAuth, ConnectionDialogArb.getString(KERBEROS_AUTHENTICATION));
    ResourceUtils.resButton(chkProxy, Messages.getString("OracleConnectionPanel.11"));
    ResourceUtils.resButton(chkOSAuth, ConnectionDialogArb.getString(OS_AUTHENTICATION));

    // Fires for both the deselected and the selected item; togglePanels shows only the current
    // selection, so the double call is harmless.
    cbxAuthType.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          togglePanels();
        }
      });
    
    // Kerberos and OS authentication are kept exclusive. setSelected on chkOSAuth fires no
    // ActionEvent, so the OS listener does not run, and this listener re-enables the username and
    // password itself. Unticking Kerberos changes nothing else.
    chkKerbAuth.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
           if (e.getSource() instanceof JCheckBox) {
             if (((JCheckBox) e.getSource()).isSelected()) {
               chkOSAuth.setSelected(false);
               getDialog().useUserName(true);
               getDialog().usePassword(true);
             }
           }
         }
       });

    // While OS authentication is ticked, the dialog is told not to use a username or password;
    // unticking turns both back on.
    chkOSAuth.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof JCheckBox) {
            boolean selected = ((JCheckBox)e.getSource()).isSelected();
            if (selected) {
              chkKerbAuth.setSelected(false);
            }
            getDialog().useUserName(!selected);
            getDialog().usePassword(!selected);
          }
      }
    });
    
    chkProxy.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof JCheckBox) {
          if (((JCheckBox)e.getSource()).isSelected()) {
            setProxySelected(true);
          } 
          else {
            setProxySelected(false);
          }
        }
      }
    });
  }

  /**
   * Ticking creates proxyProps if needed and opens the proxy dialog to fill them. It then makes
   * the label a link, adding a LabelMouseListener only if none is attached, so repeated ticks do
   * not stack listeners. A SQLException whose message is exactly "Proxy Cancelled" unticks the
   * box; other SQLExceptions leave it ticked. Unticking removes only IS_PROXY, so the other proxy
   * keys are still merged by getProxyInputs.
   */
  private void setProxySelected(boolean set) {
    if (set) {
      if (proxyProps == null)
        proxyProps = new Properties();
      try {
        ProxyConnectionPanel.showProxyPanel(proxyProps);
        HyperLinkComponent.makeLink(proxyLabel);
        boolean needsListener = true;
        MouseListener[] ml = proxyLabel.getMouseListeners();
        for (MouseListener m : ml) {
          if (m instanceof LabelMouseListener)
            needsListener = false;
        }
        if (needsListener)
          proxyLabel.addMouseListener(new LabelMouseListener());
      } catch(SQLException sqle) {
        if ((sqle.getMessage()).equals("Proxy Cancelled"))
          chkProxy.setSelected(false);            
      }
    } else {
      HyperLinkComponent.removeLink(proxyLabel);
      proxyProps.remove("IS_PROXY");

    }

  }    
    
  /**
   * Reopens the proxy dialog on the existing proxyProps; any SQLException, including a cancel, is
   * ignored and the box stays as it is.
   */
  private void updateProxySelected() {
    try {
      ProxyConnectionPanel.showProxyPanel(proxyProps);
    } catch(SQLException sqle)
    {};
  }

  private void togglePanels() {

    if (cbxAuthType.getSelectedItem().equals(OracleConnectionType.BASIC))
      _layout.show(_panel, OracleConnectionType.BASIC.name());
    else if (cbxAuthType.getSelectedItem().equals(OracleConnectionType.TNS))
      _layout.show(_panel, OracleConnectionType.TNS.name());
    else if (cbxAuthType.getSelectedItem().equals(OracleConnectionType.BEQUEATH)) {
      _layout.show(_panel, OracleConnectionType.BEQUEATH.name());
    } else if (cbxAuthType.getSelectedItem().equals(OracleConnectionType.ADVANCED))
      _layout.show(_panel, OracleConnectionType.ADVANCED.name());
    else if (cbxAuthType.getSelectedItem().equals(OracleConnectionType.LDAP)) 
      _layout.show(_panel, OracleConnectionType.LDAP.name());
  }

  /**
   * Writes into the given properties and returns the same object. The fixed driver keys come
   * first, then the role; for example "SYSDBA" is stored as is and the default label becomes "".
   * Only the visible subpanel copies its fields, so values typed into hidden cards are not saved.
   */
  private Properties getInput(Properties properties) {
    properties.setProperty("subtype", "oraJDBC");
    properties.setProperty("driver", "oracle.jdbc.OracleDriver");
    properties.setProperty("oraDriverType", "thin");
    properties.setProperty("RaptorConnectionType", "Oracle");

    String selectedItem = (String)cbxRole.getSelectedItem();
    properties.setProperty("role", selectedItem.equals(roles[0])?"":selectedItem);
    
    CDComponentView panel = getPanel();
    panel.populateComponent(properties);
    properties.setProperty(OS_AUTHENTICATION, Boolean.toString(chkOSAuth.isSelected()));
    
    // Stored as "FALSE" when either OS or Kerberos authentication is ticked, and "TRUE" otherwise.
    if (chkOSAuth.isSelected() || chkKerbAuth.isSelected()) {
      properties.setProperty("NoPasswordConnection", "FALSE");
    }
    else
      properties.setProperty("NoPasswordConnection", "TRUE");

    properties.setProperty(KERBEROS_AUTHENTICATION, Boolean.toString(chkKerbAuth.isSelected()));
    
    // Proxy keys are merged last, so putAll overwrites any earlier key of the same name.
    getProxyInputs(properties);
        
    return properties;

  }

  private void getProxyInputs(Properties properties) {
    if (proxyProps != null)
      properties.putAll(proxyProps);
  }

  /**
   * Maps the selected type to the same subpanel that togglePanels shows.
   */
  private CDComponentView getPanel() {
    if (cbxAuthType.getSelectedItem().equals(OracleConnectionType.BASIC)) {
      return _basicPanel;
    } else if (cbxAuthType.getSelectedItem().equals(OracleConnectionType.BEQUEATH)) {
      return _bequeathPanel;
    } else if (cbxAuthType.getSelectedItem().equals(OracleConnectionType.TNS)) {
      return _tNSPanel;
    } else if (cbxAuthType.getSelectedItem().equals(OracleConnectionType.ADVANCED)) {
      return _advancedPanel;
    } else if (cbxAuthType.getSelectedItem().equals(OracleConnectionType.LDAP)) {
      return _ldapPanel;
    }
    
    return null;
  }

  @Override
  protected void testConnection(Properties prop) throws ConnectionException {
    prop.getProperty("customUrl");
    super.testConnection(prop);
    // After a test, the password from the tested properties is pushed back into the dialog.
    getDialog().setPassword(prop.getProperty("password"));
  }

  /**
   * Resets the basic, TNS, advanced and LDAP subpanels.
   */
  public void clear() {
    _basicPanel.clear();
    _tNSPanel.clear();
    _advancedPanel.clear();
    _ldapPanel.clear();
  }


  /**
   * Uses the stored connection type if it is valid; otherwise infers it from
   * the host/sid/service properties and the custom URL.
   */
  private OracleConnectionType getOracleType(Properties properties) {
    String typeS = properties.getProperty(ORACLE_CONNECTION_PANEL_TYPE);
    // A stored name that is not a valid enum constant raises IllegalArgumentException and falls
    // through to inference.
    if (typeS != null) {
      try {
        return OracleConnectionType.valueOf(typeS);
      } catch (IllegalArgumentException e) {
        // ignore
      }
    }
    String hostname = properties.getProperty("hostname");
    String sid = properties.getProperty("sid");
    String serviceName = properties.getProperty("serviceName");
    // For example, hostname "db1" with serviceName "orcl" gives BASIC whatever the custom URL is.
    // A customUrl of "mydb" gives TNS, and "jdbc:oracle:thin:@h:1521:x" or no URL at all gives
    // ADVANCED. LDAP and BEQUEATH come only from the stored type.
    if (ModelUtil.hasLength(hostname) && (ModelUtil.hasLength(sid) || ModelUtil.hasLength(serviceName))) {
      return OracleConnectionType.BASIC;
    }
    String customUrl = properties.getProperty("customUrl");
    if (customUrl != null && !customUrl.startsWith("jdbc:")) {
      return OracleConnectionType.TNS;
    }
    return OracleConnectionType.ADVANCED;

  }
  
  /**
   * The reverse of getInput: selects the role and the type card, fills that card's fields,
   * restores proxy state, and applies the auth flags.
   */
  public void updatePrompts(Properties prop) {
    String hostname = prop.getProperty("hostname");
    String roleR = prop.getProperty("role");
    
    OracleConnectionType orcType = getOracleType(prop);
    
    if (roleR!=null && roleR.equals("SYSDBA")) {
      cbxRole.setSelectedIndex(1);
    }
    else {
      cbxRole.setSelectedIndex(0);        
    }
    
    if (orcType == OracleConnectionType.BASIC) {
      cbxAuthType.setSelectedItem(OracleConnectionType.BASIC);
      _basicPanel.tfdHost.setText(hostname);
      String port = prop.getProperty("port");
      _basicPanel.tfdPort.setText(port != null ? port : PORT);
      String sid = prop.getProperty("sid");
      _basicPanel.tfdSid.setText(sid);
      String serviceName = prop.getProperty("serviceName");
      _basicPanel.tfdService.setText(serviceName);
      // A non-empty SID selects the SID radio; otherwise the service-name radio is selected, even
      // when both are empty.
      if (ModelUtil.hasLength(sid)) {
        _basicPanel.btnSid.setSelected(true);
        _basicPanel.btnService.setSelected(false);
      } else {
        _basicPanel.btnService.setSelected(true);
        _basicPanel.btnSid.setSelected(false);
      }
    } else if (orcType == OracleConnectionType.TNS) {
      cbxAuthType.setSelectedItem(OracleConnectionType.TNS);
      String customUrl = prop.getProperty("customUrl");
      // The name is taken after the last '@'; "jdbc:oracle:thin:@MYDB" gives "MYDB", and a URL
      // without '@' is used whole because lastIndexOf returns -1.
      final String tnsName = customUrl.substring(customUrl.lastIndexOf('@') + 1);
      _tNSPanel.cbxTnsName.setSelectedItem(tnsName);
      // A non-editable JComboBox ignores setSelectedItem for an item not in its list. A differing
      // or null selection therefore means the alias is unknown, and it goes into the SQL*Net field
      // instead.
      if ((_tNSPanel.cbxTnsName.getSelectedItem() == null) || !_tNSPanel.cbxTnsName.getSelectedItem().equals(tnsName)) {
        _tNSPanel.tfdSqlNetName.setText(tnsName);
        _tNSPanel.btnSqlNet.setSelected(true);
      } else {
        _tNSPanel.btnTns.setSelected(true);
      }
    }  else if (orcType == OracleConnectionType.LDAP) {
      cbxAuthType.setSelectedItem(OracleConnectionType.LDAP);
      _ldapPanel.updatePrompts(prop);
    } else if (orcType == OracleConnectionType.BEQUEATH) {
        cbxAuthType.setSelectedItem(OracleConnectionType.BEQUEATH);
        _bequeathPanel.populateComponent(prop);
    } else {
      cbxAuthType.setSelectedItem(OracleConnectionType.ADVANCED);
      String customUrl = prop.getProperty("customUrl");
      _advancedPanel.tfdUrl.setText(customUrl);
    }
    
    // The current connection name is written back into the caller's properties.
    prop.put("ConnName", getConnectionName());
    
    // PROXY_TYPE and PROXY_USER_NAME are copied without a null check, so they are expected
    // whenever IS_PROXY is "true"; the password and distinguished name are optional.
    if (prop.get("IS_PROXY") != null && Boolean.parseBoolean(prop.getProperty("IS_PROXY"))) {
      HyperLinkComponent.makeLink(proxyLabel);
      boolean needsListener = true;
      MouseListener[] ml = proxyLabel.getMouseListeners();
      for (MouseListener m : ml) {
        if (m instanceof LabelMouseListener)
          needsListener = false;
      }
      if (needsListener)
        proxyLabel.addMouseListener(new LabelMouseListener());
      chkProxy.setSelected(true);
      proxyProps = new Properties();
      proxyProps.setProperty("IS_PROXY", prop.getProperty("IS_PROXY"));
      proxyProps.setProperty("PROXY_TYPE", prop.getProperty("PROXY_TYPE"));
      proxyProps.setProperty("PROXY_USER_NAME", prop.getProperty("PROXY_USER_NAME"));
      if (prop.getProperty("PROXY_USER_PASSWORD") != null)
        proxyProps.setProperty("PROXY_USER_PASSWORD", prop.getProperty("PROXY_USER_PASSWORD"));
      if (prop.getProperty("PROXY_DISTINGUISHED_NAME") != null)
        proxyProps.setProperty("PROXY_DISTINGUISHED_NAME", prop.getProperty("PROXY_DISTINGUISHED_NAME"));
    }
    else {
      // Without a true IS_PROXY, any earlier proxy settings are replaced by an empty set.
      chkProxy.setSelected(false);
      proxyProps = new Properties();
    }
    
    // setSelected fires no ActionEvent, so the listeners' mutual exclusion is not applied here.
    // Username and password follow only the OS flag, and the Kerberos box is set as stored.
    boolean isOSAuthSet = Boolean.parseBoolean(prop.getProperty(OS_AUTHENTICATION));
    chkOSAuth.setSelected(isOSAuthSet);
    getDialog().useUserName(!isOSAuthSet);
    getDialog().usePassword(!isOSAuthSet);
    
    boolean isKerbAuthSet = Boolean.parseBoolean(prop.getProperty(KERBEROS_AUTHENTICATION));
    chkKerbAuth.setSelected(isKerbAuthSet);
  }

  @Override
  public Properties getConnectionProperties() {
    // Fills and returns the inherited m_props itself, so each call updates that shared object.
    return getInput(m_props);
  }

  @Override
  public String getDriver() {
    return DRIVER_CLASS_NAME;
  }

  /**
   * Also serves as a marker type: the proxy code scans the label's listeners for it to attach only
   * one.
   */
  private final class LabelMouseListener extends MouseAdapter {
    public void mouseClicked(MouseEvent evt) {
        updateProxySelected();
    }
  }

  public void setDialog(ConnectionDialog d) {
    // The superclass is called first because the lines below go through getDialog().
    super.setDialog(d);
    getDialog().attachEnterKey(_basicPanel);
    getDialog().attachEnterKey(_bequeathPanel);
    getDialog().attachEnterKey(_advancedPanel);
    getDialog().attachEnterKey(_tNSPanel);
  }

  /**
   * Restores only the basic card's defaults and re-enables the username and password; the selected
   * type and the checkboxes are left as they are.
   */
  @Override
  public void setDefaultPrompts() {
    _basicPanel.setDefaultPrompts();
    getDialog().useUserName(true);
    getDialog().usePassword(true);
  }

  public String getConnectionType() {
    // Matches the "RaptorConnectionType" value that getInput writes.
    return "Oracle";
  }
  
}
