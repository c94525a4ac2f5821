/*
 * Read-only preferences page that shows two localized instruction labels. Its onEntry and onExit
 * are empty, so opening or leaving the page never reads or changes configuration. jbInit stacks
 * the labels in one column, and a glue component takes the remaining space.
 */
package oracle.dbtools.raptor.config;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JLabel;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class UtilitiesPreferences extends DefaultTraversablePanel
{
  private static final long serialVersionUID = -2739487292165944123L;

  public UtilitiesPreferences()
  {
    this.setHelpID("f1_dbworksheetExportparam_html");
    try {
      this.jbInit();
    } catch (Exception ex) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
    }

  }

  private void jbInit() throws Exception {
    
    this.setLayout(new GridBagLayout());
    String ltext = PreferencesArb.getString("UTILITY_INSTR1");
    JLabel label1 = new JLabel(ltext);
    ltext = PreferencesArb.getString("UTILITY_INSTR2");
    JLabel label2 = new JLabel(ltext);
    // Row counter; each component gets the next grid row.
    int y = 0;
    this.add(label1, new GridBagConstraints(0, y, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
    ++y;
    // The larger top inset (16 versus 10) visually separates the second instruction from the
    // first.
    this.add(label2, new GridBagConstraints(0, y, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(16, 10, 0, 0), 0, 0));
    Component glue = Box.createGlue();
    ++y;
    // The glue carries weight 1.0 in both directions and takes all spare space, so the two labels
    // stay pinned to the top-left corner.
    this.add(glue, new GridBagConstraints(0, y, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * There is no editable state, so entering and leaving the page have nothing to load or save.
   */
  public void onEntry(TraversableContext context)
  {}

  public void onExit(TraversableContext context) throws TraversalException
  {}
}
