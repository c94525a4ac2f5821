/*
 * Provides the SQL*Loader import preferences page: log-file and bad-file sub-panels, then a
 * generated-files group holding the encoding, record terminator and output directory. onEntry
 * reads IMPORT_LDR_GEN_TERM from DBConfig and converts it to a display label through
 * BaseDataFormat. It then selects that label, first appending it to the combo box if it is not one
 * of the six built-in labels. The directory is loaded from IMPORT_LDR_GEN_DIR, and the encoding,
 * log and bad-file panels load through their own onEntry. onExit reverses each step, converting
 * the selected label back to its config form.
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
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.controls.FilePanel;
import oracle.dbtools.raptor.data.ui.EncodingsPanel;
import oracle.dbtools.raptor.data.ui.ImportBadFilePanel;
import oracle.dbtools.raptor.data.ui.ImportLogFilePanel;
import oracle.dbtools.raptor.datatools.DataToolsArb;
import oracle.dbtools.raptor.datatools.core.BaseDataFormat;
import oracle.dbtools.raptor.export.wizard.ExportWizArb;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/**
 * Import Preferences panel with the SQLLoader Staging options. 
 */
public class ImportModeSqlLoaderPreferences extends DefaultTraversablePanel
{
  private FilePanel _genFilePanel;
  private ImportBadFilePanel _importBadFilePanel;
  private ImportLogFilePanel _importLogFilePanel;
  private JComboBox _recordTerminator;
  /**
   * Six localized labels in a fixed order. onEntry compares the converted config value with these
   * by equals; a value that matches none of them is appended to the combo box as an extra item.
   */
  String[] _recordTerminators;

  private EncodingsPanel _encodingsPanel;

  /** This will be used to uniquely identify the class for serialization */
  private static final long serialVersionUID = -2739487292165944123L;

  public ImportModeSqlLoaderPreferences()
  {
    super();
    
    this.setHelpID("f1_dbworksheetImportparam_html");
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
    }
  }

  private void jbInit() throws Exception
  {

    this.setLayout(new GridBagLayout());

    // One counter serves both the page and settingsPanel. Log-file is row 0 and bad-file row 1;
    // inside settingsPanel, encoding, terminator and directory take rows 2 to 4; on the page,
    // settingsPanel takes row 5 and the glue row 6.
    int row = 0;
      
    _importLogFilePanel = new ImportLogFilePanel();
    this.add(_importLogFilePanel, new GridBagConstraints(0, row, 3, 1, 0.0,
                                                        0.0, GridBagConstraints.NORTHWEST,
                                                        GridBagConstraints.HORIZONTAL,
                                                        new Insets(18, 0, 0, 8), 0, 0));

    _importBadFilePanel = new ImportBadFilePanel();
    this.add(_importBadFilePanel, new GridBagConstraints(0, ++row, 3, 1, 0.0,
                                                        0.0, GridBagConstraints.NORTHWEST,
                                                        GridBagConstraints.HORIZONTAL,
                                                        new Insets(18, 0, 0, 8), 0, 0));

    _recordTerminators =
        new String[] {
          DataToolsArb.getString("PLATFORM_DEFAULT"), 
          DataToolsArb.getString("ENV_DEFAULT"), 
          DataToolsArb.getString("IMPORT_FILE"), 
          DataToolsArb.getString("LF"), 
          DataToolsArb.getString("CRLF"), 
          DataToolsArb.getString("CR")};
    

    // The combo box is built from the six labels; onEntry may append further items.
    _recordTerminator = new JComboBox(_recordTerminators);
    JLabel lblRecordTerminators =
        new JLabel(StringUtils.stripMnemonic(ExportWizArb.getString("RECORD_TERMINATOR")));

    // Like the label text, the mnemonic is taken from the same resource string, with the marker
    // converted to a key code.
    lblRecordTerminators.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(ExportWizArb.getString("RECORD_TERMINATOR")));
    lblRecordTerminators.setLabelFor(_recordTerminator);

    JPanel settingsPanel = new JPanel();
    settingsPanel.setLayout(new GridBagLayout());
    settingsPanel.setBorder(new TitledBorder(null, PreferencesArb.getString("IMPORT_GEN_FILES"), 
                                             TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, 
                                             null, null));

    // The encodings panel is given its own config key and is driven through its own onEntry and
    // onExit, separately from DBConfig calls on this page.
    _encodingsPanel = new EncodingsPanel("IMPORT_LDR_GEN_ENCODING");


    JLabel lblEncoding = new JLabel(PreferencesArb.getString("IMPORT_GEN_ENCODING"));
    // The label is attached to the combo box inside the encodings panel, not to the panel itself.
    lblEncoding.setLabelFor(_encodingsPanel.getEncodingComboBox());

    row++;
    settingsPanel.add(lblEncoding, new GridBagConstraints(0, row, 1, 1, 0,
        0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(8, 0, 0, 8), 0, 0));

    settingsPanel.add(_encodingsPanel, new GridBagConstraints(1, row, 2, 1, 1.0, 0.0,
                                                              GridBagConstraints.NORTHWEST,
                                                              GridBagConstraints.NONE,
                                                              new Insets(6, 0, 0, 0), 0, 0));

    row++;
    settingsPanel.add(lblRecordTerminators, new GridBagConstraints(0, row, 1, 1, 0,
        0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(18, 0, 0, 8), 0, 0));
    settingsPanel.add(_recordTerminator,
                      new GridBagConstraints(1, row, 2, 1, 1.0, 0.0, 
                                             GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                             new Insets(16, 0, 0, 0), 0, 0));
    
    JLabel genDirectoryLabel = new JLabel(PreferencesArb.getString("IMPORT_GEN_DIR"));
    _genFilePanel = new FilePanel(this,false);
    // Directories only, since the value saved under IMPORT_LDR_GEN_DIR is a directory path.
    _genFilePanel.setSelectionMode(JFileChooser.DIRECTORIES_ONLY);
  
    genDirectoryLabel.setLabelFor(_genFilePanel);
        
    row++;
    settingsPanel.add(genDirectoryLabel, new GridBagConstraints(0, row, 1, 1, 0,
        0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(18, 0, 6, 8), 0, 0));

    settingsPanel.add(_genFilePanel, new GridBagConstraints(1, row, 2, 1, 1.0,
                                                       0.0, GridBagConstraints.NORTHWEST,
                                                       GridBagConstraints.HORIZONTAL,
                                                       new Insets(16, 0, 6, 0), 0, 0));

    row++;
    this.add(settingsPanel, new GridBagConstraints(0, row, 2, 1, 1.0, 0.0,
                                                       GridBagConstraints.NORTHWEST,
                                                       GridBagConstraints.HORIZONTAL,
                                                       new Insets(16, 0, 0, 0), 0, 0));

    Component comp = Box.createGlue();
    row++;
    this.add(comp,
        new GridBagConstraints(0, row, 2, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    
    
    
  }



  @Override
  public void onEntry(TraversableContext context)
  {  
    DBConfig config = DBConfig.getInstance(context);

    String recordTerm =
      BaseDataFormat.getRecordTerminatorFromConfigValue(config.getString("IMPORT_LDR_GEN_TERM"));
    boolean isFound = false;
    
    // A null recordTerm fails the loop condition at once, leaving isFound false. Example: a stored
    // value that converts to the "LF" label matches index 3 and breaks; any unmatched value falls
    // through to the append below.
    for (int i=0; recordTerm != null && i<_recordTerminators.length ; i++)
        if (_recordTerminators[i].equals(recordTerm))
        {
          isFound = true;
          break;
        }
        
    if (!isFound)
      _recordTerminator.addItem(recordTerm);
    
    // Runs after any append, so the converted value is always present among the items before it is
    // selected.
    _recordTerminator.setSelectedItem(recordTerm);
    
    // The sub-panels load their own values from the same context; only the terminator and the
    // directory are read here.
    _encodingsPanel.onEntry(context);
    
    _genFilePanel.setFileName(config.getString("IMPORT_LDR_GEN_DIR"));

    _importLogFilePanel.onEntry(context);
    _importBadFilePanel.onEntry(context);

    
  }

  @Override
  public void onExit(TraversableContext context) throws TraversalException
  {

    DBConfig config = DBConfig.getInstance(context);
 
    // The inverse of the conversion in onEntry. The cast holds because every item this page puts
    // in the combo box is a String.
    config.putString("IMPORT_LDR_GEN_TERM",
                     BaseDataFormat.getRecordTerminatorForConfigValue((String) _recordTerminator.getSelectedItem()));
    _encodingsPanel.onExit(context);

    config.putString("IMPORT_LDR_GEN_DIR",_genFilePanel.getFileName());
    

    _importLogFilePanel.onExit(context);
    _importBadFilePanel.onExit(context);
    

  }
}
