package oracle.dbtools.raptor.dialogs.conn;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ide.extension.ElementName;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.dbtools.raptor.utils.ConnectionCanceledException;
import oracle.ide.ExtensionRegistry;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.extension.HashStructureHook;
import oracle.ide.extension.LazyClassAdapter;
import oracle.ide.help.HelpSystem;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.data.HashStructure;
import oracle.javatools.util.ModelUtil;

/**
 * Panel used to retrieve the user name and password of a connection.
 * @see ConnectionInfoPanel#commit(Properties)
 */

public class ConnectionInfoPanel extends JPanel implements ConnectionPromptUI 
{
    /** Prompt extension point */
    private static final String NS = "http://xmlns.oracle.com/sqldeveloper/sqldev-prompt"; //$NON-NLS-1$
    public static final ElementName ELEMENT_NAME = new ElementName(NS, "sqldev-prompt-hook"); //$NON-NLS-1$
    
    /** Prompt element in extension point */
    private static final String PROMPT_ELEMENT = "prompt"; //$NON-NLS-1$
    private static final String KEY_ATTRIBUTE = "key"; //$NON-NLS-1$
    private static final String CLS_ATTRIBUTE = "classname"; //$NON-NLS-1$

    private static Logger       LOGGER = Logger.getLogger(ConnectionInfoPanel.class.getName());
    
    /**
     * Locate a prompter based on a property
     * 
     * @param key prompt key of the connection
     * @return the registered prompter for the key, or null if none matches
     */
    private static ConnectionPromptUI getPromptUI(final String key)
    {
        // Stays null when no hook is registered, the hook has no prompt entries, or no entry's key
        // matches.
        ConnectionPromptUI ui = null;
        
        final ExtensionRegistry registry =
            ExtensionRegistry.getExtensionRegistry();
        
        final HashStructureHook hook = (HashStructureHook)
            registry.getHook(ELEMENT_NAME);
        if (hook != null) 
        {
            final HashStructure root = hook.getHashStructure();
            final List promptList = root.getAsList(PROMPT_ELEMENT);
            if (promptList != null) {
                for(Iterator i = promptList.iterator(); i.hasNext(); )
                {
                    final HashStructure struct = (HashStructure) i.next();
                    // The first entry whose key matches wins; later duplicates are never loaded.
                    if (ModelUtil.areEqual(key, struct.getString(KEY_ATTRIBUTE))) {
                        ui = (ConnectionPromptUI)
                            LazyClassAdapter.getInstance(struct).
                            createInstance(ConnectionPromptUI.class,
                                           CLS_ATTRIBUTE);
                        break;
                    }
                }
            }
        }
        return ui;
    }
    
    /** Create a panel instance. This method will first try to
     *  locate a prompter based on a property.  If it fails, then
     *  return our own panel
     *  
     * @param props connection parameters
     * @return panel instance
     */
    private static ConnectionPromptUI createPanel(final Properties props)
    {       
        ConnectionPromptUI ui = null;
        // Connections without a prompt key, or whose key has no registered prompter, fall back to
        // this panel.
        final String key = props.getProperty(ConnectionPromptUI.SQLDEV_PROMPT_KEY);
        if (key != null) {
            ui = getPromptUI(key);
        }
        if (ui == null) {
            ui = new ConnectionInfoPanel();
        }
        // init runs on whichever prompter was chosen, so plugged-in prompters receive the same
        // properties.
        ui.init(props);
        return ui;
    }

    /**
     * Prompt the user for the username and password and update the connection properties with the result.
     * 
     * @param props connection information that needs username and password
     * @throws ConnectionCanceledException if the user cancels out of the dialog
     */
    public static void promptForConnection(final Properties props) 
      throws ConnectionCanceledException 
    {
        
        // The dialog runs inside a Runnable, so a cancel is recorded in this map rather than a
        // local variable; an empty map after the dialog means the user accepted.
        final Map cancelledMap = new HashMap();
        Runnable runnable = new Runnable() {
            public void run() {
            // Here the panel is able to be pluggable.
            final ConnectionPromptUI panel = createPanel(props);
            final JEWTDialog dlg = OnePageWizardDialogFactory.
                createJEWTDialog(panel.getComponent(), panel.getInitialFocus(),
                                 CreateDialogArb.getString("CONNECT_INFO_TITLE")); //$NON-NLS-1$

            dlg.addVetoableChangeListener(new VetoableChangeListener() {
                public void vetoableChange(PropertyChangeEvent event) 
                    throws PropertyVetoException
                {
                    // Only the close-with-OK event is checked; any other property change or a
                    // cancel passes through without committing.
                    if (   ("closed".equals(event.getPropertyName()))
                        && (Boolean.TRUE.equals(event.getNewValue()))
                    )
                    {
                        try 
                        {
                            panel.commit(props);
                        } catch (TraversalException e) 
                        {
                            e.showMessageDialog(panel.getComponent());
                            // Vetoing the close keeps the dialog open after the error message, so
                            // the user can correct the input instead of the dialog ending with bad
                            // values.
                            throw new PropertyVetoException("no", event);
                        }
                    }
                }
            });
            dlg.setResizable(true);
            boolean ok = WizardLauncher.runDialog(dlg);
            if (!ok) {
                cancelledMap.put("-cancelled-",Boolean.TRUE);
            }
            }
        };
        // When called on the event dispatch thread the dialog runs directly, because invokeAndWait
        // on that thread would throw rather than run it.
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        }
        else {
            try {
                // invokeAndWait blocks the caller until the dialog is closed, so the cancel check
                // below sees the final result.
                SwingUtilities.invokeAndWait(runnable);
            } catch (InterruptedException e) {
                // When interrupted, the map may hold no entry, and the method then returns as if
                // the user had accepted.
                Logger.getLogger(ConnectionInfoPanel.class.getName()).log(Level.SEVERE, e.getStackTrace()[0].toString(),e);
            } catch (InvocationTargetException e) {
                Logger.getLogger(ConnectionInfoPanel.class.getName()).log(Level.SEVERE, e.getStackTrace()[0].toString(),e);
            }
            
        }
        // Check to see if they cancelled out of the panel!!!
        Boolean cancelled = (Boolean)cancelledMap.get("-cancelled-");
        // The null check is needed because the map holds no entry when the dialog was accepted.
        if (cancelled!=null && cancelled) {
            throw new ConnectionCanceledException();
        }
    }

    // UI Controls
    JPasswordField fldPwd = new JPasswordField();
    JTextField fldUser = new JTextField();

    /**
     * Create the panel and register its help topic.
     */
    public ConnectionInfoPanel() 
    {
        try 
        {
            jbInit();
            // A help registration failure is only logged, so the panel can still be shown.
            HelpSystem.getHelpSystem().registerTopic(this, "f1_connection_info_html");
        } catch (Exception e) 
        {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),e);
        }
    }

    /**
     * Load the dialog with the current values in the properties.
     * @param props connection properties (user name and password)
     */
    public void init(final Properties props) 
    {
        final String user = props.getProperty("user"); //$NON-NLS-1$
        // Missing values show as empty fields rather than failing.
        fldUser.setText(user != null ? user : ""); //$NON-NLS-1$
        final String password = props.getProperty("password"); //$NON-NLS-1$
        fldPwd.setText(password != null ? password : ""); //$NON-NLS-1$
    }

    /**
     * Validate the input and place the values in properties file 
     * @param props connection properties (user name and password)
     * @throws TraversalException when the input is invalid
     */
    public void commit(final Properties props) throws TraversalException 
    {
        final String user = fldUser.getText();
        // An empty user name is rejected, which vetoes the dialog close; the password may be
        // empty.
        if (!ModelUtil.hasLength(user)) 
        {
            throw new TraversalException(CreateDialogArb.getString("CONNECT_INFO_ERROR_USERNAME")); //$NON-NLS-1$
        }
        props.setProperty("user", user); //$NON-NLS-1$

        final char[] jpFieldChars = fldPwd.getPassword();
        // The password is trimmed before it is stored, so leading or trailing spaces are never
        // kept.
        final String pass = (jpFieldChars != null ? new String(jpFieldChars) : "").trim(); //$NON-NLS-1$
        if (pass.length() == 0)
        {   
            // A password of only spaces is cleared from the field, matching the empty value that
            // gets stored.
            fldPwd.setText("");
        }
        props.setProperty("password", pass); //$NON-NLS-1$
    }

    /**
     * Return the initial focus component for this panel
     * @return components that should get the focus first.
     */
    public Component getInitialFocus() 
    {
        // With a user name already filled in, focus goes straight to the password field.
        return ModelUtil.hasLength(fldUser.getText()) ? fldPwd : fldUser;
    }
    
    /** Get the component to be displayed by the panel. In this case,
     *  this class represents the component itself.
     *  
     * @return Component to be displayed in the panel
     */
    public Component getComponent() 
    {
        return this;
    }

    /**
     * Initialize the user interface by adding the labels and text fields (Swing UI).
     * @throws Exception
     */
    private void jbInit() throws Exception 
    {
        // UI Elements
        this.setLayout(new GridBagLayout());
        JLabel lblPwd = new JLabel();
        JLabel lblUser = new JLabel();

        // Labels
        ResourceUtils.resLabel(lblUser, fldUser, CreateDialogArb.getString("CONNECT_LABEL_USERNAME")); //$NON-NLS-1$
        ResourceUtils.resLabel(lblPwd, fldPwd, CreateDialogArb.getString("CONNECT_LABEL_PWD")); //$NON-NLS-1$

        // Fields
        fldUser.setColumns(30);

        this.add(lblUser, 
                 new GridBagConstraints
                 (0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                  GridBagConstraints.NONE,
                  new Insets(0, 0, 0, 5), 0, 0));

        this.add(lblPwd, 
                 new GridBagConstraints
                 (0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                  GridBagConstraints.NONE,
                  new Insets(5, 0, 0, 5), 0, 0));

        // Components are added out of visual order; grid coordinates, not add order, decide
        // placement.
        this.add(fldPwd, 
                 new GridBagConstraints
                 (1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
                  GridBagConstraints.HORIZONTAL,
                  new Insets(5, 0, 0, 0), 0, 0));

        this.add(fldUser, 
                 new GridBagConstraints
                 (1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
                  GridBagConstraints.HORIZONTAL,
                  new Insets(0, 0, 0, 0), 0, 0));
    }    
}
