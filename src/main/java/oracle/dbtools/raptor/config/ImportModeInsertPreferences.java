/*
 * Provides the insert-mode import preferences page: a batch-size spinner, a generated-files group
 * and a behaviour group. The generated-files group has a directories-only chooser and a checkbox
 * that switches the chooser between the temp directory and the import directory. The behaviour
 * group has one checkbox, stored as IMPORT_SQLGEN_CASE_SENSITIVITY. onEntry runs init, which reads
 * DBConfig and resolves the starting directory, and then lets the batch-size panel load its value.
 * onExit writes the chooser path, both checkboxes and the batch size back. The checkbox listener
 * uses _tempDir and _importDir, which stay null until init has run once.
 */
package oracle.dbtools.raptor.config;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import oracle.dbtools.raptor.controls.ImportFilePanel;
import oracle.dbtools.raptor.data.ui.BatchSizePanel;
import oracle.dbtools.raptor.data.writers.ImportWriteStream;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/**
 * Import Preferences panel with the SQL Generator specific options. 
 */
public class ImportModeInsertPreferences extends DefaultTraversablePanel
{
  private JCheckBox _sqlGen ;  
  private BatchSizePanel _batchSizePanel;
  private ImportFilePanel _genFilePanel;
  private JCheckBox _genTemp;

  /** This will be used to uniquely identify the class for serialization */
  private static final long serialVersionUID = -2739487292165944123L;

  /**
   * Only _importDir and _tempDir are read outside init, by the checkbox listener. _defaultDir
   * holds the directory resolved for the chooser on entry.
   */
  private String _defaultDir;
  private String _importDir;
  private String _tempDir;

  public ImportModeInsertPreferences()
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
    
    // Row starts at 1 and is incremented before each use: batch size goes in row 2, the files
    // group in 3, the behaviour group in 4 and the glue in 5. Rows 0 and 1 hold nothing and take
    // no height.
    int row = 1;
    _batchSizePanel = new BatchSizePanel();
    JLabel batchSizeLabel = _batchSizePanel.getBatchSizeLabel();
    
    row++;
    this.add(batchSizeLabel, new GridBagConstraints(0, row, 1, 1, 0,
        0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 0, 0, 8),
        0, 0));
    
    // The spinner sits in column 1, beside its label in column 0.
    this.add(_batchSizePanel.getBatchSizeSpinBox(),
             new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, 
                                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                    new Insets(6, 0, 0, 0), 0, 0));
    
    
    JPanel filePanel = new JPanel();
    filePanel.setLayout(new GridBagLayout());
    filePanel.setBorder(new TitledBorder(null, PreferencesArb.getString("IMPORT_GEN_FILES"), 
                                         TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, 
                                         null, null));
    
    JLabel genDirectoryLabel = new JLabel(PreferencesArb.getString("IMPORT_GEN_DIR"));

    // The chooser is restricted to directories on the next line, because the stored value is a
    // directory path.
    _genFilePanel = new ImportFilePanel(this,false);
    _genFilePanel.setSelectionMode(JFileChooser.DIRECTORIES_ONLY);
  
    genDirectoryLabel.setLabelFor(_genFilePanel);
        
    filePanel.add(genDirectoryLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(8, 0, 6, 8), 0, 0));

    filePanel.add(_genFilePanel, new GridBagConstraints(1, 0, 2, 1, 1.0,
                                                       0.0, GridBagConstraints.NORTHWEST,
                                                       GridBagConstraints.HORIZONTAL,
                                                       new Insets(6, 0, 6, 6), 0, 0));
    _genTemp = new JCheckBox(oracle.dbtools.raptor.Messages.getString("BLOBEditPanel.6"));
    // Toggling the box resets both the chooser's default directory and its shown path, which
    // discards any path typed earlier. Checked switches to _tempDir; unchecked switches to
    // _importDir.
    _genTemp.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            if (_genTemp.isSelected())
            {
              _genFilePanel.setDefaultDir(_tempDir);
              _genFilePanel.setFileName(_tempDir);
              
            }
            else
            {
              _genFilePanel.setDefaultDir(_importDir);
              _genFilePanel.setFileName(_importDir);
            }
          }
        });

    
    filePanel.add(_genTemp, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
    
    
    row++;
    this.add(filePanel, new GridBagConstraints(0, row, 2, 1, 1.0, 0.0,
                                                       GridBagConstraints.NORTHWEST,
                                                       GridBagConstraints.HORIZONTAL,
                                                       new Insets(16, 0, 0, 0), 0, 0));

    JPanel behaviorPanel = new JPanel();
    behaviorPanel.setLayout(new GridBagLayout());
    behaviorPanel.setBorder(new TitledBorder(null, oracle.dbtools.raptor.Messages.getString("ImportPreferences.1"), TitledBorder.DEFAULT_JUSTIFICATION,
                                             TitledBorder.DEFAULT_POSITION, null, null));

    row++;
    // The groups span columns 0 and 1 with top insets of 16, which separates them from the row
    // above.
    this.add(behaviorPanel, new GridBagConstraints(0, row, 2, 1, 0.0, 0.0,
                                               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(16, 0, 0, 0), 0, 0));
    
    _sqlGen = new JCheckBox(oracle.dbtools.raptor.Messages.getString("ImportPreferences.2"));
    
    behaviorPanel.add(_sqlGen,
                      new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                                             GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                             new Insets(5, 5, 5, 5), 0, 0));
    behaviorPanel.add(Box.createVerticalGlue(),
                   new GridBagConstraints(0, 0, 3, 1, 0.5, 0.5,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.BOTH, 
                                          new Insets(5, 5, 5, 5), 0, 0));


    Component comp = javax.swing.Box.createGlue();
    row++;
    // The final glue row has vertical weight 1.0, which keeps all rows packed at the top.
    this.add(comp,
        new GridBagConstraints(0, row, 2, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    
    
    
  }



  @Override
  public void onEntry(TraversableContext context)
  {  
    // init must run first, because it fills the controls that onExit later reads back.
    init(context);
    _batchSizePanel.onEntry(context);

  }

  @Override
  public void onExit(TraversableContext context) throws TraversalException
  {

    DBConfig config = DBConfig.getInstance(context);
    // Saves whatever path the chooser currently shows, whether it was typed, restored, or switched
    // by the temp checkbox.
    config.putString("IMPORT_INS_GEN_DIR", _genFilePanel.getFileName());
    config.putBoolean("IMPORT_INS_GEN_TEMP", _genTemp.isSelected());
    config.putBoolean("IMPORT_SQLGEN_CASE_SENSITIVITY", _sqlGen.isSelected());
    _batchSizePanel.onExit(context);

  }
  private void init(TraversableContext context) {
      DBConfig config = DBConfig.getInstance(context);
      // A null or empty stored directory triggers the fallback below.
      _defaultDir = config.getString("IMPORT_INS_GEN_DIR");
      _genTemp.setSelected(config.getBoolean("IMPORT_INS_GEN_TEMP"));
      _importDir = config.getString("IMPORTDIR");
      // This placeholder is always replaced: either by getTempDir's result or, if that throws, by
      // the import directory.
      _tempDir = "";
      try {
          _tempDir = ImportWriteStream.getTempDir();
      } catch (Exception e) {
          // fall back to the import directory
          _tempDir = _importDir;
      }

      // Example: with nothing stored, IMPORTDIR set to "/data/in" and the temp box checked, the
      // default becomes _tempDir; with the box unchecked it stays "/data/in". A non-empty stored
      // value is used as is, whatever the box says.
      if (_defaultDir == null || _defaultDir.length() == 0) {
          _defaultDir = _importDir;
          if(_genTemp.isSelected()) {
              _defaultDir = _tempDir;
          }
      }
      // Sets both the chooser's default directory and its shown path, the same pair the checkbox
      // listener updates.
      _genFilePanel.setDefaultDir(_defaultDir);
      _genFilePanel.setFileName(_defaultDir);
      _sqlGen.setSelected(config.getBoolean("IMPORT_SQLGEN_CASE_SENSITIVITY"));
  }
}
