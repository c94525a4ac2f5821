/*
 * Presents database-cart preferences as two file-option panels, one for the CART format and one
 * for CART_SCRIPT, stacked under their own titles. Nothing is loaded on entry. On exit both
 * formats are validated before either is saved, so one invalid format blocks both saves.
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

import oracle.bali.ewt.border.TitledPane;
import oracle.dbtools.raptor.ddl.TargetFormat;
import oracle.dbtools.raptor.export.wizard.TargetOptionsPanel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class DbCartPreferences extends DefaultTraversablePanel {
  private TargetOptionsPanel _targetOptions;
  private TargetOptionsPanel _targetOptionsScript;
  private static final long serialVersionUID = -2739487292165944123L;

  /**
   * Default constructor
   */
  public DbCartPreferences() {
    super();
    setHelpID("f1_dbworksheetExportparam_html");
    try {

        jbInit();
      } catch (Exception e) {
          Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
  }

  /* (non-Javadoc)
   * @see oracle.ide.panels.TraversablePanel#onEntry(oracle.ide.panels.TraversableContext)
   */
  public void onEntry(TraversableContext tc) {
  }

  /* (non-Javadoc)
   * @see oracle.ide.panels.TraversablePanel#onExit(oracle.ide.panels.TraversableContext)
   */
  public void onExit(TraversableContext tc) throws TraversalException {
    if (_targetOptions.getFormat().validateSaveAs(this) != 0)
        throw new TraversalException(
                 _targetOptions.getFormat().getValidationMessage());

    // Runs only when the first format passed, so the message shown always belongs to the first
    // format that fails.
    if (_targetOptionsScript.getFormat().validateSaveAs(this) != 0)
        throw new TraversalException(
                 _targetOptionsScript.getFormat().getValidationMessage());
    // Reached only after both checks pass.
    _targetOptions.getFormat().saveFormat(tc);
    _targetOptionsScript.getFormat().saveFormat(tc);
  }

  private void jbInit() throws Exception {
    int row = 0;
    this.setLayout(new GridBagLayout());


    // Both formats here use a single uncompressed file with encoding, compression and save-as-type
    // hidden, so the user cannot change these values on this page.
    TargetFormat tfmt = new TargetFormat(TargetFormat.PREFERENCES, TargetFormat.CART);
    tfmt.setShowEncoding(false);
    tfmt.setShowCompression(false);
    tfmt.setShowSaveAsType(false);
    tfmt.isCompressed(false);
    tfmt.setSaveAsType(TargetFormat.SINGLE_FILE);

    _targetOptions = new TargetOptionsPanel(this, tfmt);
    JLabel label1 = new JLabel(PreferencesArb.getString("DEPLOY_FILE_OPTIONS"));
    TitledPane p1 = new TitledPane(label1, _targetOptions.getPanel());
    
    this.add(p1, new GridBagConstraints(0, ++row, 3, 1, 
            .0, .0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(16, 0, 0, 0), 0, 0));


    // Same fixed settings as above, but for the script format and in its own panel.
    TargetFormat tfmt2 = new TargetFormat(TargetFormat.PREFERENCES, TargetFormat.CART_SCRIPT);
    tfmt2.setShowEncoding(false);
    tfmt2.setShowCompression(false);
    tfmt2.setShowSaveAsType(false);
    tfmt2.isCompressed(false);
    tfmt2.setSaveAsType(TargetFormat.SINGLE_FILE);
    _targetOptionsScript = new TargetOptionsPanel(this, tfmt2);
    JLabel label2 = new JLabel(PreferencesArb.getString("OPEN_FILE_OPTIONS"));
    TitledPane p2 = new TitledPane(label2, _targetOptionsScript.getPanel());
    
    this.add(p2, new GridBagConstraints(0, ++row, 3, 1, 
            .0, .0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(16, 0, 0, 0), 0, 0));

    // Glue with weight 1.0 in both directions fills the rest of the page below the two panels.
    Component filler = Box.createGlue();
    this.add(filler, new GridBagConstraints(0, ++row, 2, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));

  }
}
