/*
 * Builds a preferences page that embeds the shared import format options panel, set up in
 * import-preferences mode for the lowercase "delimited" format, and saves its values when the page
 * is left. The constructor sets the help topic and lays out the page, logging any failure instead
 * of throwing it. Entering the page loads nothing. On exit, the options panel's format properties
 * save themselves into the traversal context.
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

/**
 * Import Preferences panel for options of the Delimited format. 
 */
public class ImportDelimitedPreferences extends DefaultTraversablePanel
{
  private ImportFormatOptionsPanel _formatOptions;
  private JPanel _dataPanel;
  /**
   * Grid row counter that is pre-incremented before each use, so the options panel goes in row 1
   * and the filler glue in row 2.
   */
  private int _row;

  /** This will be used to uniquely identify the class for serialization */
  private static final long serialVersionUID = -2739487292165944123L;

  public ImportDelimitedPreferences()
  {
    this.setHelpID("f1_dbworksheetImportparam_html");
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      // The message is the top stack frame, and the page is still created, possibly only partly
      // built, instead of failing to open.
      Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
    }
  }

  private void jbInit() throws Exception
  {
    this.setLayout(new GridBagLayout());
    _formatOptions = new ImportFormatOptionsPanel(BaseDataFormat.IMPORT_PREFERENCES,
                                                  "Delimited".toLowerCase());
    _dataPanel = _formatOptions.getFormatPanel();
    this.add(_dataPanel,
             new GridBagConstraints(0, ++_row, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    
    // Glue with weight 1.0 on both axes takes all spare space, which keeps the options panel at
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
   * The cast expects this format's properties object to be an ImportDataFormat; any other type
   * throws ClassCastException here.
   */
  @Override
  public void onExit(TraversableContext context) throws TraversalException
  {
    ((ImportDataFormat) _formatOptions.getFormatProperties()).saveFormatPreferences(context);
  }

}
