/*
 * Connection picker restricted to one CConnectionType. Listing, checking, creating and editing
 * connections all go through CConnections.getInstance(m_type) or ConnectionEditor with that type.
 * getConnection wraps the panel in a one-page dialog whose OK button tracks whether a connection
 * is chosen. It returns the chosen name, or null if the dialog is not confirmed.
 */
package oracle.dbtools.raptor.cloud.controls;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.cloud.connection.CConnectionType;
import oracle.dbtools.raptor.cloud.connection.CConnections;
import oracle.dbtools.raptor.cloud.connection.ui.ConnectionEditor;
import oracle.dbtools.raptor.controls.ConnectionPanelUI;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.util.SwingUtils;

/**
 * Presents a ConnectionPanelUI that is filtered to only show cloud connections
 * of a specified connection type.
 */
public class CloudConnectionSelector 
  extends ConnectionPanelUI
{
  /**
   * Last-connection settings key.
   */
  private static final String LAST_CONN_KEY =
    "CloudConnectionSelector.LAST_CONNECTION";
  
  private final CConnectionType m_type;
  
  /**
   * Creates an instance of a selector for the specified connection type.
   * 
   * @param type the connection type
   */
  public CloudConnectionSelector(CConnectionType type)
  {
    super(false, false, null);
    // Must be set before resetConnections, which lists names through the overridden
    // listConnections that reads m_type.
    m_type = type;
    resetConnections();
  }
  
  @Override
  protected String[] listConnections()
  {
    return CConnections.getInstance(m_type).listConnections();
  }

  @Override
  protected void checkConnection()
  {
    String name = getConnectionName();
    // A name unknown for this type, including a null name, yields null info and so disables the
    // buttons.
    Object info =
      CConnections.getInstance(m_type).getConnectionInfo(name);
    // Only valid connections for the specified type should be allowed.
    enableButtons(info != null);
  }

  @Override
  protected String getSettingsKey()
  {
    // The same key is used whatever the connection type is.
    return LAST_CONN_KEY;
  }

  @Override
  protected String runConnectionDialog(String connectionName)
  {
    ConnectionEditor editor = ConnectionEditor.getInstance();
    // A null name creates a new connection of this type; otherwise the named one is opened for
    // editing.
    return (connectionName != null)
            ? editor.editConnection(connectionName, m_type)
            : editor.createConnection(m_type);
  }

  public static String getConnection(String title, String prompt,
                                     String connection, CConnectionType type)
  {
    final CloudConnectionSelector panel =
      new CloudConnectionSelector(type)
      {
        // Found lazily and cached, because the panel has a dialog ancestor only after
        // createJEWTDialog has wrapped it.
        private JEWTDialog m_dlg;
        private JEWTDialog getParentDialog()
        {
          if (m_dlg == null)
            m_dlg = (JEWTDialog) SwingUtils.getAncestorDialog(this);
          return m_dlg;
        }

        @Override
        public boolean setConnectionName(String name)
        {
          boolean changed = super.setConnectionName(name);
          // The OK state changes only when the selection actually changed; a null name disables
          // OK, and nothing happens before the panel is in a dialog.
          if (changed)
          {
            JEWTDialog dlg = this.getParentDialog();
            if (dlg != null)
              dlg.setOKButtonEnabled(name != null);
          }
          return changed;
        }
      };

    JEWTDialog dlg =
      OnePageWizardDialogFactory.createJEWTDialog(panel,
                                                  panel.getDefaultFocusComponent(),
                                                  title);
    // OK starts enabled only if at least one connection of this type exists.
    dlg.setOKButtonEnabled(panel.getConnectionCount() > 0);
    panel.setConnectionPrompt(prompt);
    String conn = null;
    // The chosen name is read only when the dialog is confirmed; otherwise conn stays null.
    if (WizardLauncher.runDialog(dlg))
    {
      conn = panel.getConnectionName();
    }

    return conn;
  }
}
