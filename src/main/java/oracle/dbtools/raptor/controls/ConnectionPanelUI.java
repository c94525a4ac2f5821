/*
 * Swing panel for picking a database connection by name from a combo box, with New and Edit
 * buttons that open the IDE connection editor and an optional read-only details block showing
 * user, driver and URL. Construction builds the layout first: prompt, combo row, then details.
 * Next, resetConnections fills the combo from the shared ConnectionResolver, restores the previous
 * or last-saved selection and calls checkConnection. checkConnection looks up the selected
 * connection's properties to enable Edit and fill the details. Each selection is written to IDE
 * preferences through saveSettings, except during a refill, and the static getConnection helpers
 * wrap the panel in a one-page dialog and return the chosen name, or null on cancel.
 */
package oracle.dbtools.raptor.controls;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.db.ConnectionResolver;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.ui.LayoutControl;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.controls.NonNullableComboBoxModel;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.db.DatabaseIdePreferences;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.plaf.IconicButtonUI;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.db.ConnectionInfo;
import oracle.jdeveloper.db.DatabaseConnectionEditor;
import oracle.jdeveloper.db.DatabaseConnectionStores;
import oracle.jdevimpl.db.DBConnArb;

public class ConnectionPanelUI extends JPanel implements ActionListener,
                                                         ItemListener, LayoutControl
{

    /// CONSTANTS
    ///

    protected static ConnectionResolver s_conns = DBUtil.getConnectionResolver();
    /**
     * Preferences key under which saveSettings stores and loadSettings reads the last chosen
     * connection name; subclasses may supply another key through getSettingsKey.
     */
    private static final String LAST_CONNECTION_KEY = "ConnectionPanelUI.LAST_CONNECTION_KEY";

    /// VARIABLES
    ///

    private String[] m_subTypes;
    /**
     * When false the details panel is never built and its label fields stay null, so details code
     * must only run when this flag is set.
     */
    private boolean m_showDetails = true;
    /**
     * Passed through to the resolver's getConnNames together with the subtype filter.
     */
    private boolean m_showUnsharedConnections = false;
    /**
     * Decides which model class setCanAddNull installs, and lets setConnectionName clear the
     * selection for an empty name.
     */
    private boolean m_canAddNull;
    /**
     * True only while resetConnections rebuilds the model, so action events fired by the refill
     * don't overwrite the saved last connection.
     */
    private boolean m_refilling = false;

    /// VISUAL
    ///

    private JPanel m_contentPanel;
    private JWrappedLabel m_promptLabel;

    // conns
    private JPanel m_connectionsPanel;
    private JLabel m_connectionsLabel = new JLabel();
    /**
     * Replaced by setCanAddNull, so code reads the current model through this field instead of
     * keeping its own reference.
     */
    private DefaultComboBoxModel m_connectionsModel = new NonNullableComboBoxModel();
    private JComboBox m_connections = new JComboBox(m_connectionsModel);
    protected JButton m_btnNew = new JButton(OracleIcons.getIcon("add.png"));
    protected JButton m_btnEdit = new JButton(OracleIcons.getIcon("edit.png"));

    // details
    private JPanel m_detailsPanel;
    private JLabel m_usernameLabel;
    private JLabel m_usernameField;
    private JLabel m_driverLabel;
    private JLabel m_driverField;
    private JLabel m_urlLabel;
    private JLabel m_urlField;


    /// CONSTRUCTORS
    ///

    public ConnectionPanelUI(boolean showDetails)
    {
        this(false, showDetails);
    }

    public ConnectionPanelUI(boolean ojdbcOnly, boolean showDetails, boolean showUnsharedConnections)
    {
        // A true ojdbcOnly limits the list to the single subtype "oraJDBC"; false passes no
        // subtype filter.
        this(ojdbcOnly ? new String[] { "oraJDBC" } : null, showDetails, showUnsharedConnections);
    }

    public ConnectionPanelUI(boolean ojdbcOnly, boolean showDetails)
    {
        this(ojdbcOnly ? new String[] { "oraJDBC" } : null, showDetails);
    }

    public ConnectionPanelUI(String[] subTypes, boolean showDetails)
    {
        this(subTypes, showDetails, false);
    }
    
    protected ConnectionPanelUI(boolean showDetails, boolean showUnsharedConnections, String[] subTypes)
    {
        super();
        
        m_showDetails = showDetails;
        m_showUnsharedConnections = showUnsharedConnections;
        // The subtype array is sorted in place before being kept for listConnections.
        if(subTypes!=null) {
            Arrays.sort(subTypes);
        }
        m_subTypes = subTypes;
        
        // Builds the layout only; the combo stays empty until resetConnections, which the public
        // constructors call but this protected one leaves to the subclass.
        initUI();
        m_connections.setRenderer(new DBConnectionNameCellRenderer());
        ((JTextComponent)m_connections.getEditor().getEditorComponent()).setDocument(new PlainDocument() {
            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                super.insertString(offs, str, a);
            }
        });
        // store settings on connection select
        m_connections.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Skipped during a refill so the transient selections made by removeAllElements
                // and addElement aren't stored as the last connection.
                if(!m_refilling) {
                    saveSettings();
                }
            }
        });
    }

    public ConnectionPanelUI(String[] subTypes, boolean showDetails, boolean showUnsharedConnections)
    {
        this(showDetails, showUnsharedConnections, subTypes);
        
        // Runs only after the whole layout exists, since the refill ends in checkConnection, which
        // touches the buttons and details labels.
        resetConnections();
    }

    // UI
    ///

    private void initUI()
    {
        m_contentPanel = GBC.createPanel();

        m_connectionsPanel = GBC.createPanel();

        // Runs before layoutComponents fills m_connectionsPanel; the still-empty panel is placed
        // now and filled in place. getPromptText must give non-empty text here, because the
        // empty-prompt branch of setConnectionPrompt only acts once a prompt label exists.
        setConnectionPrompt(getPromptText());

        layoutComponents(m_connectionsPanel);

        setLayout(new GridBagLayout());
        add(m_contentPanel, GBC.gbc(0, 0, 1, 1,
                                GBC.Inset.NONE, GBC.Fill.XY, GBC.Spring.XY));
    }

    private void layoutComponents(JPanel panel)
    {
        // set layout
        panel.setLayout(new GridBagLayout());

        // counts created rows
        int row = 0;

        // build connections row
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = row;

        gbc.gridx = 0;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 12);
        setConnectionLabel(DBConnArb.getString(7));
        panel.add(m_connectionsLabel, gbc);

        gbc.gridx++;
        m_connections.setRenderer(new DBConnectionNameCellRenderer());
        m_connections.setKeySelectionManager(
            new DBConnectionKeySelectionManager());
        GridBagConstraints gbc2 = (GridBagConstraints)gbc.clone();
        // Only the combo gets horizontal weight, through a cloned constraint, so the label and
        // buttons keep their preferred widths.
        gbc2.weightx = 1.0;
        gbc2.fill = GridBagConstraints.HORIZONTAL;
        panel.add(m_connections, gbc2);

        // Buttons start at column 2; addButtons leaves gridx one past the last button, which is 4
        // with the two default buttons.
        gbc.gridx++;
        addButtons(panel, gbc);

        // details
        if(m_showDetails) {
            m_detailsPanel = getDetailsPanel();

            // Details go on row 1 spanning gridx-1 columns, 3 with the default buttons, so they
            // cover the label, combo and New columns.
            gbc = new GridBagConstraints(0, ++row, gbc.gridx-1, 1,
                                         1.0, 0.0, GridBagConstraints.WEST,
                                         GridBagConstraints.BOTH,
                                         new Insets(5, 24, 0, 24), 0, 0);
            panel.add(m_detailsPanel, gbc);
        }

        // Glue on row 10 with vertical weight 1 takes the spare height, keeping the rows above
        // pinned to the top.
        panel.add(Box.createHorizontalGlue(),
                  new GridBagConstraints(0, 10, 1, 1, 0, 1, GridBagConstraints.WEST,
                                         GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                                         0, 0));
    }

    public void setConnectionLabel(String resourceKey)
    {
        ResourceUtils.resLabel(m_connectionsLabel, m_connections, resourceKey);
        validate();
    }

    public void setConnectionPrompt(String prompt)
    {
        // A non-empty prompt rebuilds the content panel as prompt on row 0, connections panel on
        // row 1 and a spring after, and a new label replaces any earlier one.
        if(ModelUtil.hasLength(prompt)) {
            m_promptLabel = new JWrappedLabel(prompt);

            m_contentPanel.removeAll();
            m_contentPanel.add(m_promptLabel,
                               GBC.gbc(0, 0, 1, 1,
                                   GBC.Inset.FIRST_LINE_START_COMP, GBC.Fill.X));
            m_contentPanel.add(m_connectionsPanel,
                               GBC.gbc(0, 1, 1, 1,
                                   GBC.Inset.LINE_START_COMP, GBC.Fill.X, GBC.Spring.X));
            GBC.addSpring(m_contentPanel, 2, 1);
        }
        // remove prompt
        else if (m_promptLabel != null) {
            // An empty prompt changes the layout only if a prompt is showing, moving the
            // connections panel up to row 0.
            m_contentPanel.removeAll();
            m_contentPanel.add(m_connectionsPanel,
                               GBC.gbc(0, 0, 1, 1,
                                   GBC.Inset.LINE_START_COMP, GBC.Fill.X, GBC.Spring.X));
            GBC.addSpring(m_contentPanel, 1, 1);
            m_promptLabel = null;
        }
        validate();
    }

    public void setPromptText(String prompt)
    {
        setConnectionPrompt(prompt);
    }
    /**
     * Subclasses override this to change the initial prompt; initUI calls it during construction,
     * before any subclass fields are initialized.
     */
    protected String getPromptText()
    {
        return DBConnArb.getString(8);
    }    


    protected void addButtons(JPanel panel, GridBagConstraints gbc)
    {
        // gbc is shared and modified in place, so this right inset of 5 applies to both buttons.
        gbc.insets.right = 5;
        m_btnNew.addActionListener(this);
        m_btnNew.setToolTipText(ControlsArb.getString("NEW_CONN_TOOLTIP"));
        m_btnNew.setMnemonic(StringUtils.getMnemonicKeyCode(ControlsArb.getString("NEW_CONN_MNEMONIC")));
        addButton(panel, m_btnNew, gbc);

        gbc.gridx++;
        m_btnEdit.addActionListener(this);
        m_btnEdit.setToolTipText(ControlsArb.getString("EDIT_CONN_TOOLTIP"));
        m_btnEdit.setMnemonic(StringUtils.getMnemonicKeyCode(ControlsArb.getString("EDIT_CONN_MNEMONIC")));
        addButton(panel, m_btnEdit, gbc);
        // Leaves gbc.gridx one column past the last button; layoutComponents uses it to size the
        // details span, so overrides must keep this.
        gbc.gridx++;
    }

    protected void addButton(JPanel panel, JButton button, GridBagConstraints gbc)
    {
        IconicButtonUI.install(button);
        panel.add(button, gbc);
    }


    /**
     * Builds three caption/value rows on rows 0 to 2; captions start disabled and values empty
     * until populateDetails receives properties.
     */
    protected JPanel getDetailsPanel()
    {
        JPanel panel = new JPanel();

        panel.setLayout(new GridBagLayout());

        m_usernameLabel = new JLabel();
        m_usernameField = new JLabel();
        m_usernameLabel.setText(DBConnArb.getString(5));
        m_usernameLabel.setEnabled(false);

        m_driverLabel = new JLabel();
        m_driverField = new JLabel();
        m_driverLabel.setText(DBConnArb.getString(4));
        m_driverLabel.setEnabled(false);

        m_urlLabel = new JLabel();
        m_urlField = new JLabel();
        m_urlLabel.setText(DBConnArb.getString(6));
        m_urlLabel.setEnabled(false);

        Insets fieldInsets = new Insets(5, 5, 5, 5);

        GridBagConstraints gbcLabel =
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                   GridBagConstraints.HORIZONTAL, fieldInsets, 0, 0);
            
        GridBagConstraints gbcField =
            new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                   GridBagConstraints.HORIZONTAL, fieldInsets, 0, 0);
        
        panel.add(m_usernameLabel, gbcLabel);
        panel.add(m_usernameField, gbcField);

        gbcLabel.gridy++;
        gbcField.gridy++;

        panel.add(m_driverLabel, gbcLabel);
        panel.add(m_driverField, gbcField);

        gbcLabel.gridy++;
        gbcField.gridy++;
            
        panel.add(m_urlLabel, gbcLabel);
        panel.add(m_urlField, gbcField);

        return panel;
    }


    /// ACTIONS
    ///

    public String getConnectionName()
    {
        // Returns the model's selection, which is null when nothing is selected.
        return (String)m_connectionsModel.getSelectedItem();
    }


    /**
     * Selects name only if it is already in the model; an empty name clears the selection only
     * when nulls are allowed. Otherwise returns false and keeps the current selection, e.g. with
     * items "A" and "B", setConnectionName("C") returns false.
     */
    public boolean setConnectionName(String name)
    {
        boolean succ = false;

        if(m_connectionsModel.getIndexOf(name) != -1) {
            m_connectionsModel.setSelectedItem(name);
            succ = true;
        }
        else if(!ModelUtil.hasLength(name) && m_canAddNull) {
            m_connections.setSelectedIndex(-1);
            succ = true;
        }
        return succ;
    }

    protected boolean getCanAddNull()
    {
        return m_canAddNull;
    }

    /**
     * A change in nullability replaces the model shown by the combo. The new model starts empty,
     * and the combo keeps the renderer and listeners set up in the constructor.
     */
    public void setCanAddNull(boolean canAddNull)
    {
        // creates new "model" for the combo when nullability changes
        if(m_canAddNull != canAddNull) {
            m_connectionsModel = canAddNull ?
                new DefaultComboBoxModel() :
                new NonNullableComboBoxModel();

            // Callers need resetConnections afterwards to fill the new model.
            m_connections.setModel(m_connectionsModel);
        }
        m_canAddNull = canAddNull;
    }

    protected String[] listConnections()
    {
        // May return null, which resetConnections treats as an empty list.
        return s_conns.getConnNames(m_subTypes, m_showUnsharedConnections);
    }

    public int resetConnections()
    {
        // The item listener is detached during the refill so checkConnection runs once at the end
        // rather than on every change.
        m_connections.removeItemListener(this);

        // store the selected item so we can restore
        // the combo's selection
        String selectedConnName = (String)m_connectionsModel.getSelectedItem();

        // remove everything from the combo
        m_refilling = true;
        try {
            m_connectionsModel.removeAllElements();
            
            String[] customfd = listConnections();
            if (customfd != null) {         
                // Case-insensitive order, so "beta", "Alpha", "alpha2" are listed as "Alpha",
                // "alpha2", "beta".
                Arrays.sort(customfd, String.CASE_INSENSITIVE_ORDER);
                for (String fd : customfd) {
                    m_connectionsModel.addElement(fd);
                }
            }
        } finally {
            // Cleared in finally so an exception from the resolver can't leave saveSettings
            // suppressed.
            m_refilling = false;
        }
        
        // select the original item if still exists
        if(ModelUtil.hasLength(selectedConnName) &&
           m_connectionsModel.getIndexOf(selectedConnName) >= 0) {
            // Restoring the old name fires an action event that saves it again, the same value as
            // before.
            m_connectionsModel.setSelectedItem(selectedConnName);
        }
        // load last connection settings
        else {
            // When the previous selection is gone or there was none, falls back to the saved last
            // connection; if that isn't listed either, the model's own selection stands.
            loadSettings();
        }
        m_connections.addItemListener(this);
        checkConnection();

        // Returns the item count; actionPerformed uses zero to skip selecting after New.
        return m_connectionsModel.getSize();
    }

    
    /// SETTINGS
    ///

    protected String getSettingsKey()
    {
        return LAST_CONNECTION_KEY;
    }

    protected PropertyStorage getPropertyStorage()
    {
        return DatabaseIdePreferences.getPreferences();
    }

    public void loadSettings()
    {
        String key = getSettingsKey();
        // A null key from a subclass turns persistence off for both load and save.
        if(key != null) {
            // load last connection name
            String connName = 
                getPropertyStorage().getProperties().getString(key);
            setConnectionName(connName);
        }
    }

    public void saveSettings()
    {
        String key = getSettingsKey();
        if(key != null) {
            // save connection name
            String connName = getConnectionName();
            // Empty selections aren't saved, so clearing the combo keeps the last real choice in
            // preferences.
            if(ModelUtil.hasLength(connName)) {
                getPropertyStorage().
                    getProperties().putString(key, connName);
            }
        }
    }



    /// UTIL
    ///

    @SuppressWarnings("deprecation")
    protected String runConnectionDialog(String connection)
    {
        String connName = null;
        String storeName = null;
        // Null means create a new connection in the IdeConnections store; otherwise the qualified
        // name is split into store and connection name so that connection is edited.
        if(connection == null) {
            connName =  null;
            storeName = "IdeConnections";
        }
        else {
            connName = Connections.getConnectionName(connection);
            storeName = Connections.getStoreName(connection);
        }

        ConnectionInfo newConnection =
            DatabaseConnectionEditor.createLauncher().launchEditor(
            DatabaseConnectionStores.getInstance().getStore(storeName),
            connName);

        // The editor gives null on cancel; otherwise its result is rebuilt into a qualified
        // store/name key, which actionPerformed then selects.
        return newConnection != null ? 
            Connections.ConnectionKey.createConnectionKey(newConnection.getStoreName(),
                newConnection.getConnectionName()).getQualifiedName() : null;
    }

    protected void disableDetails()
    {
        // Details widgets exist only when m_showDetails is set, hence the guard.
        if(m_showDetails) {
            m_usernameLabel.setEnabled(false);
            m_usernameField.setText(null);

            m_driverLabel.setEnabled(false);
            m_driverField.setText(null);

            m_urlLabel.setEnabled(false);
            m_urlField.setText(null);
            m_urlField.setToolTipText(null);
        }
    }

    protected void populateDetails(Properties props)
    {
        // disable details and bail out
        if(props == null) {
            // Null properties mean the name didn't resolve, so the details are cleared instead.
            disableDetails();
            return;
        }
        // populate the details
        m_usernameLabel.setEnabled(true);
        m_usernameField.setText(props.getProperty("user"));

        m_driverLabel.setEnabled(true);
        m_driverField.setText(props.getProperty("driver"));

        m_urlLabel.setEnabled(true);
        String urlText = props.getProperty("customUrl");
        m_urlField.setText(urlText);
        // The full URL is also set as the tooltip text.
        m_urlField.setToolTipText(urlText);
    }

    protected void enableButtons(boolean enable)
    {
        // Only Edit depends on a resolved connection; New is switched by enableActiveComponents.
        m_btnEdit.setEnabled(enable);
    }

    public void enableActiveComponents(boolean enable) {
        m_connections.setEnabled(enable);
        m_btnNew.setEnabled(enable);
        if(enable) {
            // Enabling doesn't enable Edit outright; checkConnection decides from the current
            // selection.
            checkConnection();
        }
        else {
            m_btnEdit.setEnabled(enable);
            disableDetails();
        }
    }

    // INTERFACE Component
    ///

    public void setEnabled(boolean enabled)
    {
        if(m_promptLabel!=null) m_promptLabel.setEnabled(enabled);
        m_connectionsLabel.setEnabled(enabled);
        // Routes the rest through enableActiveComponents so Edit and the details follow the
        // current selection.
        enableActiveComponents(enabled);
    }
    
    // INTERFACE ActionListener
    ///

    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();
        if(src == m_btnNew) {
            String newConn = runConnectionDialog(null);
            // After New, the editor's result is selected only if the refill produced any items and
            // a name came back.
            if(resetConnections() > 0) {
                if(ModelUtil.hasLength(newConn)) {
                    setConnectionName(newConn);
                }
            }
        }
        else if(src == m_btnEdit) {
            String connName = getConnectionName();
            String newConn = runConnectionDialog(connName);
            // After Edit the list is refilled because the name may have changed; the returned key
            // then replaces the selection, and a null result goes through setConnectionName's
            // empty-name rule.
            resetConnections();

            setConnectionName(newConn);

        }
    }


    // INTERFACE ItemListener
    ///

    public void itemStateChanged(ItemEvent e)
    {
        // Any selection change resolves the connection again.
        checkConnection();
    }

    protected void checkConnection()
    {
        // checks for existing connection and populate details
        String name = getConnectionName();
        Properties props = null;
        if(name != null) {
            // Null properties mean the name isn't resolvable, which disables Edit and clears the
            // details.
            props = s_conns.getConnectionInfo(name);
        }

        // enable buttons if we have properties otherwise disable
        if(props != null) {
            enableButtons(true);
        }
        else {
            enableButtons(false);
        }

        // populate details with the connection properties
        if(m_showDetails) {
            populateDetails(props);
        }
    }

    public Component getDefaultFocusComponent()
    {
        // With no connections, focus goes to New, the only action that can add one.
        if(m_connectionsModel.getSize()<1) {
            return m_btnNew;
        }
        return m_connections;
    }

    /// ACCESSORS
    ///

    public JComboBox getConnCombo()
    {
        return m_connections;
    }

    public int getConnectionCount()
    {
        return m_connectionsModel.getSize();
    }

    public void addComboListener(ItemListener listener)
    {
        m_connections.addItemListener(listener);
    }

    public void removeComboListener(ItemListener listener)
    {
        m_connections.removeItemListener(listener);
    }
    
    /// STATICS
    ///

    public static String getConnection(String title, String promptLabel,
                                       String connectionName, boolean oraJdbcOnly)
    {
        ConnectionPanelUI panel =
            new ConnectionPanelUI(oraJdbcOnly, true);
        panel.setConnectionPrompt(promptLabel);
        return getConnection(panel, title, connectionName);
    }

    protected static String getConnection(
        final ConnectionPanelUI panel, String title, String connectionName)
    {
        HelpSystem hs = HelpSystem.getHelpSystem();

        hs.registerTopic(panel, "f1_odbselectconnection_html");

        final JEWTDialog dlg =
            OnePageWizardDialogFactory.createJEWTDialog(panel,
                                                        panel.getDefaultFocusComponent(),
                                                        title);
            
        // Keeps OK enabled only while a connection is selected.
        panel.addComboListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                boolean connectionSelected =
                    panel.getConnectionName() != null;
                dlg.setOKButtonEnabled(connectionSelected);
            }
        });

        if(connectionName != null) {
            panel.setConnectionName(connectionName);
        }
        // Set explicitly because the listener only reacts to changes, and the preselect may change
        // nothing.
        dlg.setOKButtonEnabled(panel.getConnectionName() != null);
        dlg.setMinimumSize(new Dimension(400, 200));

        // runDialog returns true on OK; cancel gives null.
        if(WizardLauncher.runDialog(dlg)) {
            return panel.getConnectionName();
        }
        return null;
    }

	public void setSelectedItem(String connectionName) {
		// Unlike setConnectionName, doesn't check that the name is in the list first.
		m_connectionsModel.setSelectedItem(connectionName);
	}
}
