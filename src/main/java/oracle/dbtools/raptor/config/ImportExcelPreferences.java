/*
 * Builds a preferences page that embeds the shared import format options panel, set up in
 * import-preferences mode for the lowercase "xls" format, with the data reader registered for that
 * format attached. The constructor sets the help topic and builds the layout, logging any failure
 * instead of throwing it. Entering the page loads nothing. On exit, the format properties, cast to
 * ImportDataFormat, save themselves into the traversal context.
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
import oracle.dbtools.raptor.data.readers.DataReaderRegistry;
import oracle.dbtools.raptor.data.ui.ImportFormatOptionsPanel;
import oracle.dbtools.raptor.datatools.core.BaseDataFormat;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/**
 * Import Preferences panel for options of the Excel format. 
 */
public class ImportExcelPreferences extends DefaultTraversablePanel
{
  private ImportFormatOptionsPanel _formatOptions;
  private JPanel _dataPanel;
  /**
   * Grid row counter, pre-incremented so the options panel goes in row 1 and the glue in row 2.
   */
  private int _row;

  /** This will be used to uniquely identify the class for serialization */
  private static final long serialVersionUID = -2739487292165944123L;

  public ImportExcelPreferences()
  {
    this.setHelpID("f1_dbworksheetImportparam_html");
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      // The page is still created, possibly only partly built, and the failure is logged with its
      // top stack frame as the message.
      Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
    }
  }

  private void jbInit() throws Exception
  {
    this.setLayout(new GridBagLayout());
    _formatOptions = new ImportFormatOptionsPanel(BaseDataFormat.IMPORT_PREFERENCES,
                                                  "XLS".toLowerCase());
    // Looks up the reader registered under the key "xls" and hands it to the options panel before
    // that panel's format controls are fetched below.
    _formatOptions.setDataReader(DataReaderRegistry.getReader("xls"));

    _dataPanel = _formatOptions.getFormatPanel();
    this.add(_dataPanel,
             new GridBagConstraints(0, ++_row, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    
    // Glue weighted 1.0 both ways soaks up spare space, which keeps the options panel pinned to
    // the top-left.
    this.add(Box.createGlue(),
             new GridBagConstraints(0, ++_row, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

  }

  @Override
  public void onEntry(TraversableContext context)
  {

  }

  /**
   * Throws ClassCastException if the properties object for this format is not an ImportDataFormat.
   */
  @Override
  public void onExit(TraversableContext context) throws TraversalException
  {
    ((ImportDataFormat) _formatOptions.getFormatProperties()).saveFormatPreferences(context);
  }

}
