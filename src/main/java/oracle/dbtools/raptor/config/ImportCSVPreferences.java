/*
 * Shows the CSV import format options as a preference page and saves them when the page is left.
 * The constructor builds the layout around an ImportFormatOptionsPanel created for import
 * preferences and the csv format. onExit asks that panel's format properties to save themselves
 * into the traversal context.
 */
package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JPanel;

import oracle.dbtools.raptor.data.core.ImportDataFormat;
import oracle.dbtools.raptor.data.ui.ImportFormatOptionsPanel;
import oracle.dbtools.raptor.datatools.core.BaseDataFormat;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class ImportCSVPreferences extends DefaultTraversablePanel {   
    
    private ImportFormatOptionsPanel _formatOptions;
    private JPanel _dataPanel;
    /**
     * Grid row counter that is pre-incremented, so the format panel lands in row 1 and the glue in
     * row 2.
     */
    private int _row;
    private static final long serialVersionUID = -2739487292165944123L; 

  public ImportCSVPreferences() {
    super();
    setHelpID("f1_dbworksheetImportparam_html"); //$NON-NLS-1$
    try {
      jbInit();
    } catch (Exception e) {
        // A build failure is logged as a warning with the first stack frame as its message, and
        // the page then shows whatever was added before the failure.
        Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(new GridBagLayout());
    _formatOptions = new ImportFormatOptionsPanel(BaseDataFormat.IMPORT_PREFERENCES, "CSV".toLowerCase());
    _dataPanel = _formatOptions.getFormatPanel();
    add(_dataPanel,
        new GridBagConstraints(0, ++_row, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                               new Insets(10, 0, 0, 0), 0, 0));
    // The glue takes all spare space through its 1.0 weights, keeping the options panel at the top
    // left.
    add(Box.createGlue(),
        new GridBagConstraints(0, ++_row, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                               new Insets(0, 0, 0, 0), 0, 0));

  }

  /**
   * No state is refreshed on entry.
   */
  public void onEntry(TraversableContext tc) {
      // nothing here yet
  }

  /**
   * The format properties are cast to ImportDataFormat, which does the saving into tc.
   */
  public void onExit(TraversableContext tc) throws TraversalException {
    ((ImportDataFormat)_formatOptions.getFormatProperties()).saveFormatPreferences(tc);
  }
}
