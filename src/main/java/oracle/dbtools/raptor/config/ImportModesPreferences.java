/*
 * Edits which load method the import uses for new tables and for existing tables. The layout is
 * built once in the constructor. onEntry reads two integer codes from DBConfig and turns each into
 * a method name to select in a combo box. onExit turns the selected names back into codes and
 * writes them under the same keys.
 */
package oracle.dbtools.raptor.config;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.data.core.ImportDataFormat;
import oracle.dbtools.raptor.export.wizard.ExportWizArb;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class ImportModesPreferences extends DefaultTraversablePanel
{
  private static final long serialVersionUID = -2739487292165944123L;
  /**
   * Holds the method names from NEW_METHODS; the selection is a name, and it is only turned into
   * an integer code in onExit.
   */
  private JComboBox _newImportMode;
  private JComboBox _existingImportMode;
  /**
   * Holds the codes read in onEntry; onExit saves from the combo boxes, not from these fields.
   */
  private int _newImportModeOption;
  private int _existingImportModeOption;

  protected ImportDataFormat _dataFormat;
  
  public ImportModesPreferences()
  {
    setHelpID("f1_dbworksheetImportparam_html");
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      // The message is only the top stack frame, and the panel may be left half built if jbInit
      // fails partway.
      Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
  }

  private void jbInit() throws Exception
  {
    this.setLayout(new GridBagLayout());

    // Each label and its control share row i, and the post-increment on the control moves on a
    // row: existing mode on row 1, new mode on row 2, filler on row 3.
    int i = 1;
    
    String[] importMethods;
    
    importMethods = ImportDataFormat.NEW_METHODS;
    _newImportMode = new JComboBox(importMethods);
    // The label shows the text with its mnemonic marker stripped, and the mnemonic key is set
    // separately on the next line.
    JLabel importNewModeLabel = new JLabel(StringUtils.stripMnemonic(PreferencesArb.getString("NEW_IMPORT_MODE")));
    importNewModeLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(ExportWizArb.getString("NEW_IMPORT_MODE")));
    importNewModeLabel.setLabelFor((Component)_newImportMode);
    importMethods = ImportDataFormat.EXISTING_METHODS;
    _existingImportMode = new JComboBox(importMethods);
    JLabel importExistingModeLabel = new JLabel(StringUtils.stripMnemonic(PreferencesArb.getString("EXISTING_IMPORT_MODE")));
    importExistingModeLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(ExportWizArb.getString("EXISTING_IMPORT_MODE")));
    importExistingModeLabel.setLabelFor((Component)_existingImportMode);
    // The existing-table row is added first, so it appears above the new-table row even though it
    // was built second.
    add(importExistingModeLabel, new GridBagConstraints(0, i, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(18, 0, 0, 8), 0, 0));    
    add(_existingImportMode, new GridBagConstraints(1, i++, 2, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(16, 0, 0, 0), 0, 0));
    add(importNewModeLabel, new GridBagConstraints(0, i, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(18, 0, 0, 8), 0, 0));    
    add(_newImportMode, new GridBagConstraints(1, i++, 2, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(16, 0, 0, 0), 0, 0));
    
    // Glue with weighty 1.0 in the last row takes up the spare height, which keeps the rows above
    // pinned to the top.
    Component verticalFiller = Box.createGlue();
    add(verticalFiller, new GridBagConstraints(0, i++, 2, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }
  
  @Override
  public void onEntry(TraversableContext context)
  {
    DBConfig dBConfig = DBConfig.getInstance(context);
    
    _newImportModeOption = dBConfig.getInt("IMPORT_NEW_MODE");
    _existingImportModeOption = dBConfig.getInt("IMPORT_EXISTING_MODE");
    

    // For a non-editable JComboBox, a name that is not in the list leaves the current selection
    // unchanged.
    _newImportMode.setSelectedItem(ImportDataFormat.getLoadMethodName(_newImportModeOption));
    _existingImportMode.setSelectedItem(ImportDataFormat.getLoadMethodName(_existingImportModeOption));
  }  
  @Override
  public void onExit(TraversableContext context) throws TraversalException
  {
    DBConfig dBConfig = DBConfig.getInstance(context);
    // The cast to String holds because the combo boxes were filled from String arrays;
    // getLoadMethodType maps the name back to its stored code.
    dBConfig.putInt("IMPORT_NEW_MODE", ImportDataFormat.getLoadMethodType((String) _newImportMode.getSelectedItem()));
    dBConfig.putInt("IMPORT_EXISTING_MODE", ImportDataFormat.getLoadMethodType((String) _existingImportMode.getSelectedItem()));
  }
}
