/*
 * Provides a preferences page with a date/time validation checkbox and a startup-file chooser,
 * both bound to the traversal context's property storage. onEntry rebuilds the layout, reads the
 * validation flag through GlobalSettings and passes the context to the chooser. onExit writes the
 * flag back and hands the context to the chooser so it can store its own value.
 */
package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JCheckBox;

import oracle.dbtools.raptor.ConnectionArb;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.GlobalSettings;

public class DatabaseInfo extends DefaultTraversablePanel {
    private static final long serialVersionUID = 1L;
    private JCheckBox m_chkDateTime = new JCheckBox();
    private StartupFileChooser m_startupFileChooser = new StartupFileChooser();


  public DatabaseInfo() {
    super();
    setHelpID("f1_cdbdprefdatabaseconnections_html");
    try {
      jbInit();
    } catch (Exception e) {
        Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
  }


  public void onEntry(TraversableContext tc) {
    // Clearing first keeps repeated entries from adding the same components again; the fields hold
    // the same instances, so they keep their state across the rebuild.
    removeAll();
    try {
      jbInit();
    } catch (Exception e) {
        Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    };
    // Re-enabled on every entry, whatever state it was left in before.
    m_startupFileChooser.setEnabled(true);

    // Read the date/time validation setting from the property storage
    GlobalSettings settings = GlobalSettings.createGlobalSettings(tc.getPropertyStorage());
    m_chkDateTime.setSelected(settings.isValidateDateTime());
    m_startupFileChooser.onEntry(tc);
  }


  public void onExit(TraversableContext tc) throws TraversalException {

    // Write the date/time validation setting to the property storage
    GlobalSettings settings = GlobalSettings.createGlobalSettings(tc.getPropertyStorage());
    settings.setValidateDateTime(m_chkDateTime.isSelected());
    m_startupFileChooser.onExit(tc);

  }


  /**
   * Rows 2, 6 and 7 are used; unused rows in between take no height. The glue in row 7 has weighty
   * 1.0, so it absorbs the spare height and keeps the controls at the top.
   */
  private void jbInit() throws Exception
  {
    this.setLayout(new GridBagLayout());

    ResourceUtils.resButton(m_chkDateTime, ConnectionArb
     .getString("CONFIG_PANEL_VALIDATE_DATE_TIME"));
    this.add(m_chkDateTime, new GridBagConstraints(0, 2, 2, 1, 0.0D, 0.0D ,GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

    // weightx 1.0 with HORIZONTAL fill lets the chooser stretch across the page width.
    this.add(m_startupFileChooser, new GridBagConstraints(0, 6, 2, 1, 1.0D, 0D
     ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
      new Insets(10, 5, 0, 0), 0, 0));

    this.add(Box.createGlue(), new GridBagConstraints(0, 7, 2, 1, 1.0D, 1.0D
     ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(0, 0, 0, 0), 0, 0));
  }
}
