/*
 * Presents deployment preferences as a DDL options panel built from a DEPLOY DDLFormat, stacked
 * above a file-options panel built from a PREFERENCES/DEPLOY TargetFormat. Nothing is loaded on
 * entry. On exit the target format is validated first, and only when it passes do both formats
 * save themselves into the context. Build failures in the constructor are logged, which leaves the
 * page partly built.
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
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.TargetFormat;
import oracle.dbtools.raptor.export.wizard.ExportDdlOptionsPanel;
import oracle.dbtools.raptor.export.wizard.TargetOptionsPanel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class DbCartDeployPreferences extends DefaultTraversablePanel {
  /**
   * Static, so every instance shares it; each new page replaces it, and onExit saves whichever
   * panel was created last.
   */
  private static ExportDdlOptionsPanel _ddlOptions;
  private TargetOptionsPanel _targetOptions;
  private static final long serialVersionUID = -2739487292165944123L;

  /**
   * Default constructor
   */
  public DbCartDeployPreferences() {
    super();
    setHelpID("f1_dbworksheetExportparam_html");
    try {
      // The show flags decide which DDL choices the panel offers: alter and dependents are hidden,
      // and the other listed choices are shown.
      DDLFormat ddlFormat = new DDLFormat(DDLFormat.DEPLOY);
      ddlFormat.setShowDDLOptionsEnabled(true);
      ddlFormat.setShowAlter(false);
      ddlFormat.setShowSegments(true);
      ddlFormat.setShowDrop(true);
      ddlFormat.setShowCascade(true);
      ddlFormat.setShowGrant(true);
      ddlFormat.setShowDep(false);
      ddlFormat.setShowConstraint(true);
      ddlFormat.setShowRefConstraint(true);
      ddlFormat.setShowTrigger(true);
      ddlFormat.setShowTruncate(true);
      _ddlOptions = new ExportDdlOptionsPanel(ddlFormat);
      _ddlOptions.setUsage(ExportDdlOptionsPanel.PREFERENCES);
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
    // Any nonzero result rejects leaving the page with the format's message, and neither format is
    // saved in that case.
    if (_targetOptions.getFormat().validateSaveAs(this) != 0)
        throw new TraversalException(
                 _targetOptions.getFormat().getValidationMessage());
    _targetOptions.getFormat().saveFormat(tc);
    _ddlOptions.getFormat().saveFormat(tc);
  }

  private void jbInit() throws Exception {
    int row = 0;
    this.setLayout(new GridBagLayout());

    _ddlOptions.removeExportListener();

    // ddl Options.
    this.add(_ddlOptions.getPanel(), new GridBagConstraints(0, ++row, 3, 1,
 .0, .0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(16, 0, 0, 0), 0, 0));

    // Encoding, compression and save-as-type are hidden, so the values set here (compressed,
    // multiple files) cannot be changed from this page.
    TargetFormat tfmt = new TargetFormat(TargetFormat.PREFERENCES, TargetFormat.DEPLOY);
    tfmt.setShowEncoding(false);
    tfmt.setShowCompression(false);
    tfmt.setShowSaveAsType(false);
    tfmt.isCompressed(true);
    tfmt.setSaveAsType(TargetFormat.MULTIPLE_FILES);

    _targetOptions = new TargetOptionsPanel(this, tfmt);
    JLabel label1 = new JLabel(PreferencesArb.getString("DEPLOY_FILE_OPTIONS"));
    TitledPane p1 = new TitledPane(label1, _targetOptions.getPanel());
    
    this.add(p1, new GridBagConstraints(0, ++row, 3, 1, 
            .0, .0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(16, 0, 0, 0), 0, 0));

    // The glue in the last row takes all spare space, which keeps both panels pinned to the top.
    Component filler = Box.createGlue();
    this.add(filler, new GridBagConstraints(0, ++row, 2, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));

  }

}
