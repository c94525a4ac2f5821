/*
 * Presents comparison preferences as a DDL options panel, stacked above a DIFF target-options
 * panel. Nothing is loaded on entry. On exit the target format must validate before the target
 * format and the DDL format are both saved into the context.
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
import oracle.dbtools.raptor.dbdiff.ui.DbDiffDdlOptionsPanel;
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.TargetFormat;
import oracle.dbtools.raptor.export.wizard.TargetOptionsPanel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class DbDiffPreferences extends DefaultTraversablePanel {
  /**
   * Static, so all instances share it and the most recently created panel is the one onExit saves.
   */
  private static DbDiffDdlOptionsPanel _ddlOptions;
  private TargetOptionsPanel _targetOptions;
  private static final long serialVersionUID = -2739487292165944123L;

  /**
   * Default constructor
   */
  public DbDiffPreferences() {
      super();
      setHelpID("f1_dbworksheetExportparam_html");
    try {
        // DDL options are enabled but their section is hidden, while extract and generate options
        // are shown.
        DDLFormat ddlFormat = new DDLFormat();
        ddlFormat.setDDLOptionsEnabled(true);
        ddlFormat.setShowDDLOptionsEnabled( false);
        ddlFormat.isExtractEnabled( true);
        ddlFormat.setShowGenerateOptionsEnabled( true);
        _ddlOptions = new DbDiffDdlOptionsPanel( ddlFormat);
        _ddlOptions.setUsage(DbDiffDdlOptionsPanel.PREFERENCES);
  
        jbInit();
      } catch (Exception e) {
          Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
      }
  }

  @Override
  public void onEntry(TraversableContext tc) {
  }

  @Override
  public void onExit(TraversableContext tc) throws TraversalException {
    // A nonzero validation result stops the exit with the format's message before anything is
    // saved.
    if (_targetOptions.getFormat().validateSaveAs(this) != 0)
        throw new TraversalException(
                 _targetOptions.getFormat().getValidationMessage());

    _targetOptions.getFormat().saveFormat(tc);
    _ddlOptions.getFormat().saveFormat(tc);
  }

  private void jbInit() throws Exception {
    int row = 0;
    this.setLayout(new GridBagLayout());

    // ddl Options.
    this.add(_ddlOptions.getPanel(), new GridBagConstraints(0, row, 3, 1,.0,
            0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(10, 0, 0, 0), 0, 0));

    // Uses the constructor that takes usage and kind instead of a prepared TargetFormat, so that
    // panel's own defaults decide which controls show.
    _targetOptions = new TargetOptionsPanel(this, TargetFormat.PREFERENCES, TargetFormat.DIFF);
    JLabel label1 = new JLabel(PreferencesArb.getString("DIFF_OPTIONS"));
    TitledPane p1 = new TitledPane(label1, _targetOptions.getPanel());
    
    this.add(p1, new GridBagConstraints(0, ++row, 3, 1, 
            0D, 0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(10, 0, 0, 0), 0, 0));


    Component filler = Box.createGlue();
    this.add(filler, new GridBagConstraints(0, ++row, 2, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
  }
}
