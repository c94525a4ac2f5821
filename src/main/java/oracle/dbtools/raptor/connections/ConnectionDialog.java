/*
 * Shows a panel, housed in a modal JEWTDialog, that lists the saved connections of one connection
 * store in a table on the left. On the right it edits one connection through name, user and
 * password fields plus one tab per registered connection type whose driver class can be loaded.
 * The static launch methods drive the required order: construct, call setConnectionStore to
 * install the table model, optionally call setConnectionName to preload a connection, call
 * initDialog to wire the buttons, then show. Selecting a row or a tab copies that row's properties
 * into the shared fields and the active type panel. Save, Test, Clear and Connect, and Enter in
 * the fields, all go through processButtons, which writes to the store held in m_store and reloads
 * the table.
 */
package oracle.dbtools.raptor.connections;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.conntypes.RaptorClassLoader;
import oracle.dbtools.raptor.dialogs.conn.ConnectionPrompt;
import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.dbtools.raptor.navigator.NavWindow;
import oracle.dbtools.raptor.utils.ConnectionCanceledException;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Ide;
import oracle.ide.controls.SmallSquareButton;
import oracle.ide.controls.tabbedpane.CustomTabbedPaneUI;
import oracle.ide.dialogs.DialogSizeKeeper;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.explorer.TNode;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ResourceUtils;
import oracle.ide.view.View;
import oracle.javatools.clipboard.ClipboardStack;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.db.ConnectionException;
import oracle.jdeveloper.db.ConnectionInfo;
import oracle.jdeveloper.db.DatabaseConnectionStores;
import oracle.jdeveloper.db.DatabaseConnections;
import oracle.jdevimpl.db.adapter.DatabaseProviderHelper;
import oracle.jdevimpl.db.adapter.PasswordPrompter;

/**
 * Dialog for creating and managing connections of the types registered with the ConnectionTypeRegistry.
 */
public class ConnectionDialog extends JPanel {

    /**
     * Custom buttons placed on the JEWTDialog by initDialog; each carries one of the constant
     * action-command strings below, which processButtons compares by identity.
     */
    private JButton _btnTest;
    private JButton _btnSave;
    private JButton _btnClear;
    private JButton _btnConnect;

    /**
     * Lists the store's connections through a ConnectionModel; stays without that model until
     * setConnectionStore runs.
     */
    private JTable _table;
    /**
     * Holds one IConnectionPanel per usable connection type; the selected tab decides which panel
     * receives properties and runs tests.
     */
    private JTabbedPane _tabs;

    private JLabel lblUser = new JLabel();
    private JTextField tfdUser = new JTextField(15);

    private JLabel lblPassword = new JLabel();
    private JPasswordField tfdPassword = new JPasswordField(15);

    private JCheckBox chkSavePassword = new JCheckBox();

    private JLabel lblName = new JLabel();
    private JTextField tfdConnName = new JTextField(15);

    private JLabel lblStatus = new JLabel(ConnectionDialogArb.getString("CONNECTION_DIALOG_STATUS"));
    /**
     * Hidden until setErrorStatus shows it, so only an error message can be copied.
     */
    private SmallSquareButton copyBtn = new SmallSquareButton(OracleIcons.getIcon("copy.png"), "Copy Error Message");

    /**
     * Set by initDialog; processButtons uses it as the parent for validation errors and closes it
     * after a successful connect.
     */
    private JEWTDialog _dlg;

    /**
     * Shared Enter-key handler, attached to the three text fields in initDialog and to any panel
     * passed to attachEnterKey.
     */
    private KeyAdapter _enterKey;

    // Button names & text
    private static final String CLEAR = Messages.getString("ConnectionDialog.0");
    /**
     * These exact String instances are used as action commands, so processButtons can match them
     * with == rather than equals.
     */
    private static final String TEST = Messages.getString("ConnectionDialog.1");
    private static final String SAVE = Messages.getString("ConnectionDialog.2");
    private static final String CONNECT = Messages.getString("ConnectionDialog.3");

    // Local data placeholders
    private DatabaseConnections m_store;
    /**
     * Name the dialog was opened with, set only by setConnectionName; checkForReplace skips the
     * overwrite question when saving back under this name.
     */
    private String m_initName;
    /**
     * Snapshot of the tab components taken on the first setActivePanel call, in tab order, so list
     * index u matches tab index u.
     */
    private ArrayList listOfPanels;

    /** Create the panel
     */
    public ConnectionDialog() {
        // Lays out a GridBagLayout: column 0 holds the connection table spanning six rows, columns
        // 1 and 2 hold labels and fields, and the type tabs, status line and copy button follow
        // below.
        super();
        setLayout(new GridBagLayout());
        int y = 0;

        // Left side - a list of previously created connection types
        _table = new JTable();
        // Width 150 with height 0 lets the layout, not the table, decide the vertical size.
        _table.setPreferredScrollableViewportSize(new Dimension(150,0));
        // Any change of selected row, by mouse or code, refills the fields through
        // tableFocusChanged.
        _table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e) {
                tableFocusChanged();
            }
        });

        // Create the custom dialog buttons
        if( _btnSave==null ) {
            // The null checks guard against buttons already present; in this constructor all four
            // start null, so each is created here.
            _btnSave = new JButton();
            _btnSave.setActionCommand(SAVE);
            ResourceUtils.resButton(_btnSave, ConnectionDialogArb.getString("CONNECTION_DIALOG_BUTTON_SAVE"));
        }
        if( _btnTest==null ) {
            _btnTest = new JButton();
            _btnTest.setActionCommand(TEST);
            ResourceUtils.resButton(_btnTest, ConnectionDialogArb.getString("CONNECTION_DIALOG_BUTTON_TEST"));
        }
        if( _btnClear==null ) {
            _btnClear = new JButton();
            _btnClear.setActionCommand(CLEAR);
            ResourceUtils.resButton(_btnClear, ConnectionDialogArb.getString("CONNECTION_DIALOG_BUTTON_CLEAR"));
        }
        if( _btnConnect==null ) {
            _btnConnect = new JButton();
            _btnConnect.setActionCommand(CONNECT);
            ResourceUtils.resButton(_btnConnect, ConnectionDialogArb.getString("CONNECTION_DIALOG_BUTTON_CONNECT"));
        }

        // Set the tool tip, as the name and detail columns can get large..
        _table.addMouseMotionListener(new MouseMotionAdapter(){
            // Shows the full text of the hovered cell as a tooltip, since name and detail cells
            // can be cut off by the column width.
            public void mouseMoved(MouseEvent evt) {
                Point p = evt.getPoint();
                int row = _table.rowAtPoint(p);
                int col = _table.columnAtPoint(p);
                Object o = _table.getValueAt(row, col);
                _table.setToolTipText( o.toString() );
            }
        });

        // Releasing Enter in a listened component runs the same path as the Connect button.
        _enterKey = new KeyAdapter(){
            @Override
            public void keyReleased(KeyEvent e) {
               int keyCode = e.getKeyCode();
               char keyChar = e.getKeyChar();
               // Enter in a listened field acts as Connect.
               if( keyCode == KeyEvent.VK_ENTER ) {
                   processButtons(CONNECT);
               }
            }
        };

        // Column 0, rows 0 to 5, with weight 1 in both directions so the list grows with the
        // dialog.
        JScrollPane sp = new JScrollPane(_table);
        sp.setSize(new Dimension(250,250));
        sp.setMaximumSize(new Dimension(300,0));
        sp.setMinimumSize(new Dimension(200,0));
        add(sp,
                  new GridBagConstraints(0, y, 1, 6, 1, 1,
                                             GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                             new Insets(2, 5, 0, 0), 0, 0));

        // Ties each label to its field so the mnemonic in the resource text moves focus to that
        // field.
        ResourceUtils.resLabel(lblUser, tfdUser, ConnectionDialogArb.getString("CONNECTION_DIALOG_DETAILS_USER"));
        ResourceUtils.resLabel(lblPassword, tfdPassword,ConnectionDialogArb.getString("CONNECTION_DIALOG_DETAILS_PASSWORD"));
        ResourceUtils.resButton(chkSavePassword, ConnectionDialogArb.getString("CONNECTION_DIALOG_DETAILS_SAVE_PASSWORD"));
        ResourceUtils.resLabel(lblName, tfdConnName, ConnectionDialogArb.getString("CONNECTION_DIALOG_DETAILS_NAME"));

        // Now add our labels and their fields
        add(lblName,
                new GridBagConstraints(1, y, 1, 1, 0, 0,
                                           GridBagConstraints.WEST, GridBagConstraints.NONE,
                                           new Insets(2, 5, 0, 0), 0, 0));

        add(tfdConnName,
                new GridBagConstraints(2, y, 1, 1, 0, 0,
                                           GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                           new Insets(2, 5, 0, 0), 0, 0));

        y++;
        add(lblUser,
                new GridBagConstraints(1, y, 1, 1, 0, 0,
                                           GridBagConstraints.WEST, GridBagConstraints.NONE,
                                           new Insets(2, 5, 0, 0), 0, 0));
        add(tfdUser,
                new GridBagConstraints(2, y, 1, 1, 0, 0,
                                           GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                           new Insets(2, 5, 0, 0), 0, 0));

        y++;
        add(lblPassword,
                new GridBagConstraints(1, y, 1, 1, 0, 0,
                                           GridBagConstraints.WEST, GridBagConstraints.NONE,
                                           new Insets(2, 5, 0, 0), 0, 0));
        add(tfdPassword,
                new GridBagConstraints(2, y, 1, 1, 0, 0,
                                           GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                           new Insets(2, 5, 0, 0), 0, 0));
        y++;
        // The check box is added only when the system property sqldev.savepasswd is absent or
        // parses as true; with any other value the box is built but never shown.
        if (Boolean.parseBoolean(System.getProperty("sqldev.savepasswd", "true"))) {
          add(chkSavePassword,
                new GridBagConstraints(1, y, 1, 2, 0, 0,
                                           GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                           new Insets(2, 5, 0, 0), 0, 0));
        }

        // The save password check box spans two rows
        y += 2;
        // Fill up the tabs with panels for the various connection types
        _tabs = new JTabbedPane();
        // Tab titles come from the registry; each tab is kept only if at least one of its panel's
        // supported driver classes loads.
        _tabs.setUI(new CustomTabbedPaneUI());
        List<String> l = ConnectionTypeRegistry.getTabNames();
        for( String s : l ) {
            // A failure while building one panel is reported in a dialog and the loop goes on to
            // the next tab name.
            try {
                // Get the panel
                IConnectionPanel comp = ConnectionTypeRegistry.getPanelFor(s);

                // Set to true by the first driver that loads; later drivers are still tried but
                // cannot reset it.
                boolean ok = false;

                // Only add a panel into the tabs if we think it is a connection type we can use.
                String[] sa = comp.getSupportedDrivers();
                ClassLoader myCL = null;
                for( String driver : sa ) {
                    // A driver with no class loader, or whose class fails to load, is skipped
                    // silently so that it alone does not hide the tab.
                    try {
                        // Find the class loader that will run this driver
                        myCL = RaptorClassLoader.findClassLoader(driver);
                        if( myCL != null ) {
                            // Now, try and load the Java class
                            myCL.loadClass(driver);
                            ok = true;
                        }
                    }
                    catch(Exception e) { }
                }

                // Add the tab if we found a supporting driver
                if( ok ) {
                    // Register the dialog & add it to the list of tabs
                    comp.setDialog(this);
                    // setDialog runs before the tab is added, so the panel can call back into this
                    // dialog, for example for status messages.
                    _tabs.addTab(s, comp);
                }

            }
            catch(Exception e) {
                    MessageDialog.error(Ide.getMainWindow(),
                                        Messages.getString("ConnectionDialog.7") + s + "\n" + e.getMessage(), Messages.getString("ConnectionDialog.9"), "f1_connectiontype_load_err_html"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }

        }
        // Switching tabs reapplies the selected table row: the matching type gets the row's stored
        // values, any other type gets its defaults.
        _tabs.addChangeListener(new ChangeListener(){
            /**
             * Update the prompts on the panel we have just made active
             */
            public void stateChanged(ChangeEvent e) {
                Properties p = null;
                // With no row selected getRowData is called with -1 and throws; the empty catch
                // leaves p null so nothing is changed.
                try{ p = ((ConnectionModel)_table.getModel()).getRowData(_table.getSelectedRow()); }catch(Exception ee) { }

                if( p != null ) {
                    // Put the name, user & password into the fields..
                    tfdConnName.setText(p.getProperty("ConnName")); //$NON-NLS-1$
                    tfdUser.setText(p.getProperty("user")); //$NON-NLS-1$
                    tfdPassword.setText(p.getProperty("password")); //$NON-NLS-1$
                    chkSavePassword.setSelected(Boolean.parseBoolean(p.getProperty("SavePassword")));

                    IConnectionPanel ipan = (IConnectionPanel)_tabs.getSelectedComponent();

                    // If the selected tab on the panel is the one that matches our recorded connection
                    // type, fill in the user specified values.
                    if( ipan.getConnectionType().equalsIgnoreCase(p.getProperty("RaptorConnectionType"))) //$NON-NLS-1$
                        ipan.updatePrompts(p);
                    else
                        ipan.setDefaultPrompts();
                }
            }
        });
        // Tabs sit in row y, which is 5 here (three field rows, then two for the check box),
        // spanning columns 1 and 2 with full weight.
        add(_tabs,
                new GridBagConstraints(1, y, 2, 1, 1, 1,
                                           GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                           new Insets(2, 5, 0, 0), 0, 0));

        y++;
        // A simple status line
        add(lblStatus,
                new GridBagConstraints(0, y, 3, 1, 0, 0,
                                           GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                           new Insets(2, 5, 0, 0), 0, 0));

        // Shares the status row with the label but anchors EAST so it sits at the right edge.
        add(copyBtn,
                new GridBagConstraints(1, y, 3, 1, 0, 0,
                                           GridBagConstraints.EAST, GridBagConstraints.NONE,
                                           new Insets(2, 5, 0, 0), 0, 0));

        copyBtn.setVisible(false);
        copyBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                StringSelection stsel  = new StringSelection(lblStatus.getText());
                Clipboard system = Toolkit.getDefaultToolkit ().getSystemClipboard ();
                // The current clipboard is pushed onto ClipboardStack before the status text
                // replaces the system clipboard contents.
                ClipboardStack.pushCurrentClipboard();
                system.setContents (stsel,stsel);
                copyBtn.setSelected(false);
            }
        });

        // Set our minimum allowed size, or when we validate on layout switching stuff shifts around
        Dimension d = Ide.getMainWindow().getSize();
        setMinimumSize(new Dimension(750,390));

        // Force a validate, as some fun&games can occur with getPreferredSize, like panels too big for the screen
        validate();
    }

// End Constructor
// ---------------------------------------------------------------------------------------------------------

    /**
     * Register our dialog with this panel
     *
     * @param dialog JEWTDlg
     */
    public void initDialog(JEWTDialog dialog) {
        // Must be called once, before the dialog is shown; processButtons and the connect path
        // need _dlg.
        _dlg = dialog;

        /**
         * Attach a listener for the dialog's buttons
         */
        ActionListener listener = new ActionListener(){
            // One listener serves both the dialog and the four custom buttons; the action command
            // tells processButtons what to do.
            public void actionPerformed(ActionEvent e) {
                processButtons(e.getActionCommand());
            }
        };
        _dlg.addActionListener(listener);

        // We trap some events for all our buttons
        _btnSave.addActionListener(listener);
        _btnTest.addActionListener(listener);
        _btnClear.addActionListener(listener);
        _btnConnect.addActionListener(listener);

        // Set the button sizes
        _btnSave.setMaximumSize(_btnSave.getMinimumSize());
        // Maximum size is pinned to minimum size for Save, Test and Clear so the dialog's button
        // bar does not stretch them; Connect keeps its default.
        _btnTest.setMaximumSize(_btnTest.getMinimumSize());
        _btnClear.setMaximumSize(_btnClear.getMinimumSize());

        // Put the buttons on the JEWTDialog
        _dlg.addCustomButton(_btnSave);
        // Order of these calls is the order the buttons appear: Save, Clear, Test, Connect.
        _dlg.addCustomButton(_btnClear);
        _dlg.addCustomButton(_btnTest);
        _dlg.addCustomButton(_btnConnect);

        // Make sure we catch the enter key for these
        tfdConnName.addKeyListener(_enterKey);
        // Enter in the name, password or user field triggers Connect.
        tfdPassword.addKeyListener(_enterKey);
        tfdUser.addKeyListener(_enterKey);
    }

// ---------------------------------------------------------------------------------------------------------

    /**
     * Attach our enter key listener to the component and all its children
     *
     * @param c Component
     */
    public void attachEnterKey( Component c ) {
        // Recurses through every descendant, so a connection panel can route Enter in its own
        // fields to Connect.
        c.addKeyListener(_enterKey);
        if( c instanceof Container ) {
            for( int j=0; j<((Container)c).getComponentCount(); j++)
                attachEnterKey( ((Container)c).getComponent(j) );
        }
    }

// ---------------------------------------------------------------------------------------------------------

    /**
     * Return the user name
     *
     * @return String
     */
    public String getUserName() {
        return tfdUser.getText();
    }

// ---------------------------------------------------------------------------------------------------------

    /**
     * Return the password
     *
     * @return String
     */
    public String getPassword() {
        // Builds a new String from the field's char array each call.
        return new String(tfdPassword.getPassword());
    }

    public void setPassword(String password) {
        tfdPassword.setText(password);
    }

    /**
     * Needs a selected tab; with no tabs getSelectedComponent returns null and the call fails.
     */
    public Properties getConnectionProperties() {
        IConnectionPanel panel = (IConnectionPanel)_tabs.getSelectedComponent();
        return panel.getConnectionProperties();
    }

// ---------------------------------------------------------------------------------------------------------

    /**
     * Get all the connections in the store, sorted by name
     *
     * @return List of connection properties
     */
    private static List<Properties> getAllConnections(DatabaseConnections store) {
        // On any store failure the error is logged and the connections gathered so far are
        // returned, so callers get a possibly empty list, never null.
        List<Properties> l = new ArrayList<Properties>();
        try {
            String[] conArg  = (String[])store.listConnections().toArray(new String[0]);
            // Case-insensitive order, so "abc" sorts before "Bcd"; this is also the row order of
            // the table.
            Arrays.sort(conArg, String.CASE_INSENSITIVE_ORDER);
            // Each properties object gets a ConnName entry, which the table's name column and the
            // field-filling code read back.
            for( String s : conArg ) {
                // Get the properties
                Properties p = store.getProperties(s);
                // Warning - property names are Sensitive Case!!!!
                // Add in the connection name
                p.setProperty("ConnName", s); //$NON-NLS-1$
                // Add it to our array
                l.add(p);
            }
        }
        catch(Exception e) {
            Logger.getLogger(ConnectionDialog.class.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
        return (l);
    }

// ---------------------------------------------------------------------------------------------------------

    /**
     * Select the tab matching the connection type and update its prompts
     */
    private void setActivePanel(Properties p) {
        // The row's connection type decides which tab becomes active.
        String conType = p.getProperty("RaptorConnectionType");
        if (listOfPanels == null) {
            listOfPanels = new ArrayList();
            // Built once; tabs added after the first call are not in the snapshot.
            for( int y=0; y<_tabs.getTabCount(); y++ ) {
                Component c = _tabs.getComponentAt(y);
                listOfPanels.add(c);
            }
        }
        // Update the active panel
        for (int u = 0; u<listOfPanels.size(); u++){
            // The loop does not stop at a match, so with duplicate types the last matching tab
            // wins; with no match the current tab stays selected.
            if (((IConnectionPanel) listOfPanels.get(u)).getConnectionType().equals(conType)){
                // setSelectedIndex fires the tab change listener, which refills the fields from
                // the selected table row before updatePrompts runs below.
                _tabs.setSelectedIndex(u);
            }
        }
        // Whatever tab is selected now, matched or not, receives the row's properties.
        IConnectionPanel ipan = ((IConnectionPanel)_tabs.getSelectedComponent());

        // Update the user prompts
        ipan.updatePrompts(p);
    }

// ---------------------------------------------------------------------------------------------------------

    /**
     * Fill in the fields from the selected table row
     */
    public void tableFocusChanged() {
        // Ignores deselection, where getSelectedRow returns -1.
        if( _table.getSelectedRow()> -1  ) {
            IConnectionPanel ipan = (IConnectionPanel)_tabs.getSelectedComponent();
            Properties p = ((ConnectionModel)_table.getModel()).getRowData(_table.getSelectedRow());

            tfdConnName.setText(p.getProperty("ConnName")); //$NON-NLS-1$
            tfdUser.setText(p.getProperty("user")); //$NON-NLS-1$
            tfdPassword.setText(p.getProperty("password")); //$NON-NLS-1$
            // parseBoolean yields false when SavePassword is missing, so rows stored without it
            // show the box unchecked.
            chkSavePassword.setSelected(Boolean.parseBoolean(p.getProperty("SavePassword")));
            // Runs after the shared fields are set, so the tab change listener and updatePrompts
            // see the same row data.
            setActivePanel(p);

            // When an editable text field has focus and we click a button on the panel, focus
            // remains on that text field.
            _table.requestFocusInWindow();
        }
    }

// ---------------------------------------------------------------------------------------------------------

    /**
     * Do some validation
     *
     * @return boolean
     */
    public boolean validateInput() {
        // Only the connection name is checked; blank or whitespace-only names fail, and the user
        // sees the error before any store access.
        boolean ok = true;

        // We always need a valid connection name
        if( tfdConnName.getText()==null || tfdConnName.getText().trim().length()==0 ) {
            MessageDialog.error(_dlg, Messages.getString("ConnectionDialog.11"), Messages.getString("ConnectionDialog.12"), null); //$NON-NLS-1$ //$NON-NLS-2$
            ok = false;
        }

        return (ok);
    }

// ---------------------------------------------------------------------------------------------------------

    private abstract static class ConnectRunnable extends ProgressRunnable {
        /**
         * Records a cancel of the progress dialog so finish can tell a cancel apart from a failed
         * test.
         */
        boolean m_canceled;

        /**
         * Calls the base cancel first, then sets the flag read by isCanceled.
         */
        protected void doCancel() {
            super.doCancel();
            m_canceled = true;
        }

        boolean isCanceled() {
            return m_canceled;
        }
    }

    /**
     * Handle button presses
     *
     */
    private void processButtons(String s) {
        // Every branch below uses the selected tab's panel, so a tab must be selected.
        IConnectionPanel ipan = (IConnectionPanel)_tabs.getSelectedComponent();

        // Gather all our input stuff up
        final Properties p = new Properties();
        // Gathered for every command, including ones that match no branch, so the panel always
        // holds the current shared values.
        p.setProperty("ConnName", tfdConnName.getText().trim()); //$NON-NLS-1$
        p.setProperty("user", tfdUser.getText()); //$NON-NLS-1$
        p.setProperty("password", new String(tfdPassword.getPassword())); //$NON-NLS-1$
        // Stored as the text "true" or "false", which the Save and Connect branches compare
        // against Boolean.toString(false).
        p.setProperty("SavePassword", Boolean.toString(chkSavePassword.isSelected()));
        
        // Ensure the active panel knows all about the shared data
        ipan.setConnectionProperties(p);

        // Do something depending on which button was clicked !
        if( s== CLEAR ) {
            // Ensure we clean out our panel prompts
            ipan.clear();

            // Reset the fields, user/password etc
            tfdConnName.setText(""); //$NON-NLS-1$
            // Clear empties the panel and the three text fields; the save-password box keeps its
            // state.
            tfdPassword.setText(""); //$NON-NLS-1$
            tfdUser.setText(""); //$NON-NLS-1$
        }
        else if( s == TEST ) {
            // Test runs the panel's connection test under a progress dialog; the result is
            // discarded and the panel reports the outcome itself.
            ConnectRunnable connectRunnable = new ConnectRunnable() {
                protected Object doWork() throws Exception {
                    ipan.testConnection(getUserName(), getPassword());
                    return null;
                }
            };
            // A ProgressException from starting the progress dialog is swallowed, so nothing else
            // happens on that path.
            try {
                connectRunnable.setTitle( Messages.getString("ConnectionDialog.16"));
                connectRunnable.start( true);
            } catch (ProgressException pex2) {
            }
        }
        else if( s == SAVE ) {
            // Save goes on only with a non-blank name and, if checkForReplace asks, a confirming
            // answer.
            if( validateInput() ) {
                final String connName = getConnectionName();
                try {
                    // checkForReplace answers 1 when the save may go ahead
                    if (checkForReplace( connName, false) != 1) return;
                    // Properties come from the active panel, which received the shared name, user,
                    // password and save flag above.
                    Properties p2 = getConnectionProperties();
                    
                    String isSave = p2.getProperty("SavePassword");
                    // When the user chose not to save the password, a copy without it is stored;
                    // the panel's own properties keep the password.
                    if (isSave != null && isSave.equals(Boolean.toString(false))) {
                      Properties temp = new Properties(); 
                      temp.putAll(p2);
                      temp.remove("password");
                      p2 = temp;
                    }

                    // The table is reloaded from the store so a new or renamed connection appears
                    // in sorted position.
                    registerConnection(connName, p2);
                    ((ConnectionModel)_table.getModel()).reReadConnections();
                } catch (Exception ex){
                    // Any store failure during Save is only logged; the dialog stays open.
                    Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
                }          
            }
        }
        else if( s == CONNECT ) {
            // Connect tests the connection first and only registers and opens it when the test
            // returns Boolean.TRUE.
            if( validateInput() ) {
                // Passing true to checkForReplace means an existing connection is only questioned
                // when its URL or user differs.
                final String cName = getConnectionName();
                try {
                    // Register this connection to the database
                    if (checkForReplace( cName, true) != 1) return;
                    
                    ConnectRunnable connectRunnable = new ConnectRunnable() {
                        protected Object doWork() throws Exception {
                            return ipan.testConnection(getUserName(), getPassword());
                        }

                        // finish runs once the progress work ends; a cancel only updates the
                        // status line, and a test result other than Boolean.TRUE leaves the dialog
                        // open with nothing saved.
                        protected void finish(Object value) {
                            if (isCanceled()) {
                                setStatus(Messages.getString("ConnectionDialog.17"));
                                return;
                            }
                            if (!((value instanceof Boolean) && ((Boolean)value).booleanValue())) return;
                            try {
                                Properties p2 = getConnectionProperties();
                                Properties stored = p2;
                                // Same password-stripping rule as Save: SavePassword "false"
                                // stores a copy without the password.
                                if (Boolean.toString(false).equals(p2.getProperty("SavePassword"))) {
                                    stored = new Properties();
                                    stored.putAll(p2);
                                    stored.remove("password");
                                }
                                registerConnection( cName, stored);
                                ((ConnectionModel)_table.getModel()).reReadConnections();

                                // The full properties, password included, are kept for the connect
                                // step below even when the password is not stored.
                                final Properties connProps = p2;
                                // The actual connect is queued on the event thread and runs after
                                // the dialog has been closed.
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        PasswordPrompter prompter = DatabaseProviderHelper.getPasswordPrompter();
                                        try {
                                            // Builds the qualified key from the store name and
                                            // connection name, the form Connections.getConnection
                                            // expects.
                                            String connName = Connections.ConnectionKey.createConnectionKey(m_store.getStoreName(), cName).getQualifiedName();
                                            // Caching the properties lets the password prompter
                                            // supply the typed password without asking again.
                                            prompter.cache(connProps);

                                            Connections.getInstance().getConnection(connName);
                                        } catch (DBException ex) {
                                          // On failure the cached properties are removed again,
                                          // when the prompter supports uncaching.
                                          if (prompter instanceof ConnectionPrompt)
                                          {
                                            ((ConnectionPrompt) prompter).uncache(connProps);
                                          }
                                          
                                          // Unwraps nested DBExceptions down to the deepest
                                          // non-null cause; for DBException wrapping DBException
                                          // wrapping an SQLException, rootCause ends as the
                                          // SQLException, and a DBException with no cause stays as
                                          // itself.
                                          Throwable rootCause = ex;
                                          Throwable t = ex;
                                          while (t instanceof DBException) {
                                            t = t.getCause();
                                            if (t != null) {
                                                rootCause = t;
                                            }
                                          }
                                          // A user cancel during connect is not reported; every
                                          // other root cause goes to the exception handler.
                                          if (!(rootCause instanceof ConnectionCanceledException))
                                            ExceptionHandler.handleException(rootCause);
                                        }
                                    }
                                });

                                // Drop the dlg off the screen
                                _dlg.setVisible(false);
                                // Closing with false leaves isCancelled false, so launch returns
                                // the connection name.
                                _dlg.closeDialog(false);

                            }
                            catch(ConnectionException cex) {
                            }
                        }
                    };

                    // A failure to start the progress dialog, or any exception from
                    // checkForReplace, ends Connect silently.
                    try {
                        connectRunnable.setTitle(Messages.getString("ConnectionDialog.18")); //$NON-NLS-1$
                        connectRunnable.start( true);
                    } catch (ProgressException pex) {
                    }
                }
                catch(Exception ex) {
                }
            }
        }
    }

// ---------------------------------------------------------------------------------------------------------

    /**
     *
     * @param prompters connection store, or null for the IDE connections
     * @param account connection name to preselect
     * @return ConnectionInfo
     */
    static public ConnectionInfo launch(DatabaseConnections prompters, String account) {
        // A null store falls back to the IDE connections store.
        String storeName = (prompters!=null)?prompters.getStoreName():"IdeConnections"; //$NON-NLS-1$
        String connName = launch(storeName, account);
        // Returns null when the dialog was cancelled, otherwise the store and connection name
        // together.
        return ((connName!=null)?new ConnectionInfo(storeName, connName):null);
    }

    // Asks before overwriting an existing connection; answers 1 when it may go ahead
    private int checkForReplace(String connName, boolean doConnect) throws ConnectionException{
        // Null stored properties mean no connection of that name exists in the store yet.
        Properties stored = m_store.getProperties(connName);
        // False when editing the connection the dialog was opened with under its same name, or
        // when the name is new; true otherwise.
        boolean connectionNameExists = (m_initName != null && !ModelUtil.areDifferent(connName, m_initName) || stored == null) ? false : true;
        // Saving over another existing name always asks; connecting asks only when URL or user
        // differ, for example same name with user "a" stored but "b" entered.
        if( connectionNameExists && !doConnect || (connectionNameExists && doConnect && !equals(getConnectionProperties(), stored)) ){
          StringBuffer sb = new StringBuffer();
          // When the connection shows in the navigator, the message names the databases folder it
          // sits under.
          if (isConnectionFound(connName, sb)) {
            return MessageDialog.confirmOrCancel(this, MessageFormat.format(Messages.getString("ConnectionDialog.21"), sb.toString()), Messages.getString("ConnectionDialog.20"));
          } else {
            return MessageDialog.confirmOrCancel(this, Messages.getString("ConnectionDialog.19"), Messages.getString("ConnectionDialog.20"));
          }
        }
        // 1 is the go-ahead also when no question was needed.
        return 1;
    }

    
    // Looks for the connection under the navigator's databases folder, collecting that folder's name
    private boolean isConnectionFound(String compareConnName, StringBuffer sb) {
	  // Uses the last active navigator view, or else the first visible one; with none, the answer
	  // is false.
	  boolean found = false;
      NavWindow nw = null;
      View view = Ide.getMainWindow().getLastActiveView();
      if (view instanceof NavWindow) {
        nw = (NavWindow)view;
      } else {
    	List<View> windows = Ide.getMainWindow().getVisibleViews();
    	for (int i = 0; i < windows.size(); i++) {
    		view = windows.get(i);
    		if (view instanceof NavWindow) {
    			nw = (NavWindow)view;
    			break;
    		}
    	}
      }
      if (nw != null) {
    	TNode root = nw.getTreeExplorer().getRoot();
        Enumeration rootChildren = root.getChildTNodes();
        // Walks root folders, then their child folders, looking for folders whose data class is
        // the navigator's DatabasesFolder.
        while (rootChildren.hasMoreElements()) { // connection or Deployed rootfolder
          TNode rootFolder = (TNode)rootChildren.nextElement();
          Object obj = rootFolder.getData();
          Enumeration subrootChildren = rootFolder.getChildTNodes();
          while (subrootChildren.hasMoreElements()) { // deployed sub root folder
            TNode subrootFolder = (TNode)subrootChildren.nextElement();
            Object obj2 = subrootFolder.getData();
            if (obj2.getClass().getName().equals("oracle.dbtools.raptor.navigator.folders.DatabasesFolder")) {        	
          	  // The folder's text is appended for each such folder met, so sb can hold more than
          	  // one name.
          	  sb.append(subrootFolder);
          	  Enumeration dboChildren = subrootFolder.getChildTNodes();
          	  while (dboChildren.hasMoreElements()) {
          	    TNode db = (TNode)dboChildren.nextElement();
          	    Object odb = db.getData();
          	    // The answer rests on the first DatabaseConnection child of a databases folder:
          	    // its label is compared with the name and the result returned at once.
          	    if (odb instanceof DatabaseConnection) {
          	    	return compareConnName.equals(db.toString());
          	    }
          	  }
            }
          }
        }
      }
      return found;
    }
    private boolean equals(Properties p1, Properties p2) {
        // Two connections count as equal only when both exist and their customUrl and user match;
        // other properties are ignored.
        if (p1 == null || p2 == null) {
            return false;
        }

        boolean same = false;

        String dbUrl1 = p1.getProperty("customUrl"); //$NON-NLS-1$
        String dbUrl2 = p2.getProperty("customUrl"); //$NON-NLS-1$
        String dbUser1 = p1.getProperty("user"); //$NON-NLS-1$
        String dbUser2 = p2.getProperty("user"); //$NON-NLS-1$
        // ModelUtil.areEqual compares the values so that two absent values count as equal.
        same = (ModelUtil.areEqual(dbUrl1, dbUrl2) && ModelUtil.areEqual(dbUser1, dbUser2));

        return same;
    }

    /**
     * Reports whether the user field is currently editable, as set by useUserName.
     */
    public boolean useUserName() {
        boolean ret = false;
        if (tfdUser.isEditable()) {
            ret = true;
        }   
        return ret;
    }
    
    public boolean usePassword() {
        boolean ret = false;
        if (tfdPassword.isEditable()) {
            ret = true;
        }   
        return ret;
    }
    
    /**
     * Lets a type panel switch off the user field; switching off clears the text and greys the
     * field.
     */
    public void useUserName(boolean use) {
        tfdUser.setEditable(use);
        lblUser.setEnabled(use);
        if (use) {
            tfdUser.setForeground(Color.BLACK);
        } else {
            tfdUser.setText("");
            tfdUser.setForeground(Color.LIGHT_GRAY);
        }
    }
    
    /**
     * Disabling the password also disables the save-password box, clears the text and greys the
     * field.
     */
    public void usePassword(boolean use) {
        tfdPassword.setEditable(use);
        chkSavePassword.setEnabled(use);
        lblPassword.setEnabled(use);
        if (use) {
            tfdPassword.setForeground(Color.BLACK);
        } else {
            tfdPassword.setText("");
            tfdPassword.setForeground(Color.LIGHT_GRAY);
        }
    }
    
    /**
     * Enables or disables only the check box, leaving its checked state as is.
     */
    public void useSavePwd(boolean use) {
        chkSavePassword.setEnabled(use);
    }
    
    public void chkSavePwd(boolean chk) {
        chkSavePassword.setSelected(chk);
    }

// ---------------------------------------------------------------------------------------------------------

    /**
     * Launch the connection dialog into JDev
     *
     * @param account String
     */
    static public String launch(String account) {
        // Shortcut for the IDE connections store.
        return launch("IdeConnections", account); //$NON-NLS-1$
    }

// ---------------------------------------------------------------------------------------------------------

    /**
     * Launch the connection dialog into JDev
     *
     * @param store String
     * @param connName String
     */
    static public String launch(String store, String connName) {
        // Builds, fills and shows the dialog in the order the panel requires: store first, then
        // optional preselection, then initDialog.
        ConnectionDialog cd = new ConnectionDialog();
        // Must precede setConnectionName, which reads from m_store.
        cd.setConnectionStore(store);
        if( connName!=null )
            cd.setConnectionName(connName);

        // Hook up help for the dialog to our HelpSystem
        HelpSystem.getHelpSystem().registerTopic(cd, "f1_idewcxnwelcome_html"); //$NON-NLS-1$

        // Make the thing bigger than the defualt
        Dimension d = cd.getPreferredSize();
        // The enlarged size is computed on d, which is not used afterwards; the dialog is sized by
        // pack and the minimum below.
        d.setSize(d.getWidth()+150, d.getHeight()+100);

        // Use the JEWTDialog to house our panel
        JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(cd, null, Messages.getString("ConnectionDialog.24"), 6); //$NON-NLS-1$

        // Provide the JEWTDialog to the panel, as it needs to know about its impl.
        cd.initDialog(dlg);
        // Modal, so setVisible(true) below blocks until the dialog is closed.
        dlg.setModal( true );
        dlg.pack();

        // Matches the panel's own minimum of 750 by 390.
        dlg.setMinimumSize(new Dimension(750,390));
        // Restores and records the dialog size under the key connection.dialog.size.
        DialogSizeKeeper.attachToComponent(dlg, "connection.dialog.size"); //$NON-NLS-1$

        // Center the dialog on the main window
        IdeUtil.centerWindow(Ide.getMainWindow(), dlg);

        // Attempt the text field to get the focus initially.
        Timer t = new Timer("Focus", false); //$NON-NLS-1$
        // A non-daemon timer asks for focus on the name field 250 ms later, after the dialog has
        // had time to appear.
        t.schedule(new TimerTask() { public void run() { cd.tfdConnName.requestFocus();  cd.tfdConnName.requestFocusInWindow(); } }, 250);

        // Show our creation
        dlg.setVisible(true);

        // Return the name if we weren't cancelled
        if( dlg.isCancelled() )
            return (null);
        else
            return (cd.getConnectionName());
    }

// ---------------------------------------------------------------------------------------------------------

    public static void main(String[] argv) {
        // Opens the dialog on the IDE connections store with nothing preselected; the result is
        // ignored.
        launch(null);
    }

// ---------------------------------------------------------------------------------------------------------

    /**
     * Register the connection to the database
     *
     * @param name String
     * @param p Properties
     * @throws ConnectionException
     */
    private void registerConnection(String name, Properties p) throws ConnectionException {
        // Add this to the list of connections, and connect to it
        if( m_store.getProperties(name)!=null ) {
            // If the types the same, then just update.. else we force a remove/add
            if( !((String)m_store.getProperties(name).get("RaptorConnectionType")).equals((String)p.get("RaptorConnectionType")) ) { //$NON-NLS-1$ //$NON-NLS-2$
                // A changed connection type is stored by removing and re-adding the entry; the
                // same type is updated in place under the same name.
                m_store.removeConnection(name);
                m_store.addConnection(name, p);
                }
            else
                m_store.updateConnection(name, name, p);
            }
        else
            m_store.addConnection(name, p);
    }

// ---------------------------------------------------------------------------------------------------------

    /** The model to hold and display our data */
    private static class ConnectionModel extends AbstractTableModel {

        /**
         * Sorted connection properties; row index r maps to data.get(r).
         */
        List<Properties> data = null;
        /**
         * Kept so reReadConnections can reload from the same store.
         */
        DatabaseConnections m_store;

        public ConnectionModel(DatabaseConnections store) {
            m_store = store;
            data = ConnectionDialog.getAllConnections(m_store);
        }

        /**
         * Replaces the rows without firing any table event.
         */
        public void setData( ArrayList<Properties> l ) {
            assert l!=null;

            data = l;
        }

        public void reReadConnections() {
            data = ConnectionDialog.getAllConnections( m_store);
            // Fires a structure change and a data change so the table rebuilds its columns and
            // rows from the reloaded list.
            fireTableStructureChanged();
            fireTableDataChanged();
        }

        public List<Properties> getData() {
            return (data);
        }

        /**
         * Column 0 is the connection name, column 1 the user and location detail; any other index
         * gives null.
         */
        public String getColumnName(int col) {
            String s = null;
            switch (col) {
                case 0:
                    s = ConnectionDialogArb.getString("CONNECTION_DIALOG_LIST_HEADER_NAME"); //$NON-NLS-1$
                    break;
                case 1:
                    s = ConnectionDialogArb.getString("CONNECTION_DIALOG_LIST_HEADER_DETAIL"); //$NON-NLS-1$
                    break;
            }
            return (s);
    }

    /**
     * An empty store gives zero rows.
     */
    public int getRowCount() {
        return (data != null ? data.size() : 0);
    }

    public int getColumnCount() {
        return (2);
    }

    /**
     * Column 0 returns ConnName; column 1 returns a user@location string; other columns return
     * null.
     */
    public Object getValueAt(int r, int c) {
        Properties p = getRowData(r);
        Object o = null;

        switch (c) {
            case 0:
                o = p.getProperty("ConnName"); //$NON-NLS-1$
                break;
            case 1:
            {
                // Describe the connection as //host:port/sid
                String hostname = p.getProperty("hostname"); //$NON-NLS-1$
                if( hostname!=null ) {
                    String port = p.getProperty("port"); //$NON-NLS-1$
                    String sid = p.getProperty("sid"); //$NON-NLS-1$
                    String service = p.getProperty("serviceName"); //$NON-NLS-1$
                    // A sid takes priority over a service name; with neither, the text ends in
                    // "null".
                    String sidService = (sid!=null)?sid:service;

                    // Port defaults to 1521 when missing: hostname "dbhost", no port, serviceName
                    // "svc", user "app" gives "app@//dbhost:1521/svc".
                    o = MessageFormat.format("//{0}:{1}/{2}", hostname, (port!=null)?port:"1521", sidService); //$NON-NLS-1$ //$NON-NLS-2$
                } else {
                    // Fall back to the part of the custom URL after the last '@'
                    String temp = p.getProperty("customUrl");
                    if (temp != null) {
                        // lastIndexOf gives -1 when there is no '@', so the whole URL is used;
                        // "x@y@z" gives "z".
                        o = temp.substring( temp.lastIndexOf('@')+1);
                    }
                }
                // A missing user becomes an empty string, so the detail starts with "@".
                String usr = p.getProperty("user");
                if (usr == null) {
                    usr = "";
                }
                // With neither hostname nor customUrl, o is null and string concatenation shows it
                // as "null".
                o = usr + "@" + o;
            }
            break;
        }

        return (o);
    }

// ---------------------------------------------------------------------------------------------------------

        public Properties getRowData(int row) {
                // No bounds check: an index of -1 or past the end throws, which the tab change
                // listener relies on catching.
                return(data.get(row));
        }
    }

// ---------------------------------------------------------------------------------------------------------

    /**
     * Set the status message some particular string
     *
     * @param s String
     */
    public void setStatus(String s) {
				// A normal message hides the copy button and shows black text.
				copyBtn.setVisible(false);
        lblStatus.setText(s);
        lblStatus.setForeground(Color.BLACK);
        lblStatus.getAccessibleContext().setAccessibleName(lblStatus.getText());
    }

// ---------------------------------------------------------------------------------------------------------

    /**
     * Set the status message some particular string, with an error condition
     *
     * @param s String
     */
    public void setErrorStatus(String s) {
				// Shows the copy button so the red error text can be put on the clipboard.
				copyBtn.setVisible(true);
        lblStatus.setText(s);
        lblStatus.setForeground(Color.RED);
        lblStatus.getAccessibleContext().setAccessibleName(lblStatus.getText());
    }

// ---------------------------------------------------------------------------------------------------------

    /**
     * Return the name of the connection
     *
     * @return String
     */
    public String getConnectionName() {
        // Trimmed, the same form used for the ConnName property and for store lookups.
        return (tfdConnName.getText().trim());
    }

// ---------------------------------------------------------------------------------------------------------

    /**
     * Set the store for this connection
     *
     * @param store String
     */
    private void setConnectionStore(String store) {
        // Installing a new model loads and sorts the store's connections into the table.
        m_store = DatabaseConnectionStores.getInstance().getStore(store);
            _table.setModel(new ConnectionModel( m_store));
    }

// ---------------------------------------------------------------------------------------------------------

    /**
     * Set the name of the connection
     *
     * @param name String
     */
    public void setConnectionName(String name) {
        IConnectionPanel ipen = (IConnectionPanel)_tabs.getSelectedComponent();
        // Properties come from Connections for this store; an unknown name leaves the dialog blank
        // and m_initName unset.
        Properties p = Connections.getInstance().getConnectionInfo(m_store.getStoreName(), name);
        if( p!=null ) {
            // Record this as an init'ing name
            m_initName = name;

            // Update our user interface depending on the active tab & connection
            tfdConnName.setText(name);
            // Fields are filled before setActivePanel so the tab change listener and the panel see
            // the same values.
            tfdUser.setText(p.getProperty("user"));
            tfdPassword.setText(p.getProperty("password"));
            // Unlike row selection, a missing SavePassword here defaults to true.
            chkSavePassword.setSelected(Boolean.parseBoolean(p.getProperty("SavePassword",Boolean.TRUE.toString())));
            setActivePanel(p);

            // Select the matching row in the table
            for( int j=0; j<_table.getRowCount(); j++ ) {
                Object bob = _table.getValueAt(j, 0);
                // Each matching row is selected, which fires tableFocusChanged and refills the
                // fields from the table's copy of that connection.
                if( ((String)_table.getValueAt(j, 0)).equals(name) ) {
                    _table.setRowSelectionInterval(j, j);
                }
            }
        }
    }

// ---------------------------------------------------------------------------------------------------------



}
