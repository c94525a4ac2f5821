/*
 * Shows the preference fields for the text import format. An ImportFormatOptionsPanel in
 * import-preferences mode supplies the fields, and its format panel is placed in the grid above a
 * glue filler. onEntry does nothing, and onExit saves through the options panel's format
 * properties.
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

public class ImportTxtPreferences extends DefaultTraversablePanel
{
  private ImportFormatOptionsPanel _formatOptions;
  private JPanel _dataPanel;
  /**
   * Starts at 0 and is pre-incremented before each add, so the format panel lands on row 1 and the
   * filler on row 2.
   */
  private int _row;
  
  private static final long serialVersionUID = -2739487292165944123L;
  
  public ImportTxtPreferences()
  {
    setHelpID("f1_dbworksheetImportparam_html");
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
  }

  private void jbInit() throws Exception
  {
    this.setLayout(new GridBagLayout());
    
    // The format key is the lowercase form of TEXT; the options panel builds the format fields
    // from this key.
    _formatOptions = new ImportFormatOptionsPanel(BaseDataFormat.IMPORT_PREFERENCES, "TEXT".toLowerCase());
    _dataPanel = _formatOptions.getFormatPanel();
    // The panel spans 3 columns with HORIZONTAL fill but weightx 0, so the glue row below, with
    // weightx 1, takes the extra width.
    add(_dataPanel, new GridBagConstraints(0, ++_row, 3, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        
    add(Box.createGlue(), new GridBagConstraints(0, ++_row, 2, 1, 1, 1,  GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }
  
  @Override
  public void onEntry(TraversableContext context)
  {
  }
  /**
   * The format properties are cast to ImportDataFormat, and that object saves its own preferences
   * into the context; this panel stores nothing itself.
   */
  @Override
  public void onExit(TraversableContext context) throws TraversalException
  {
     ((ImportDataFormat)_formatOptions.getFormatProperties()).saveFormatPreferences(context);
  }
}
