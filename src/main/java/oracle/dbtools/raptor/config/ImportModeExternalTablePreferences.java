/*
 * Provides the external-table import preferences page: a directory text field, then log-file,
 * bad-file, discard-file and staging-table sub-panels, stacked in a GridBagLayout. onEntry loads
 * the directory from the DBConfig key IMPORT_ORA_DIR, then passes the context to each sub-panel in
 * turn so it can load its own settings. onExit writes the field's text back under the same key and
 * passes the context to the sub-panels in the same order. Both callbacks dereference the field and
 * the sub-panels that jbInit creates, so they depend on construction having succeeded.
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
import javax.swing.JTextField;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.data.ui.ImportBadFileOraPanel;
import oracle.dbtools.raptor.data.ui.ImportDiscardFileOraPanel;
import oracle.dbtools.raptor.data.ui.ImportLogFileOraPanel;
import oracle.dbtools.raptor.data.ui.StagingTableOraPanel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/**
 * Import Preferences panel with the External Table specific options. 
 */
public class ImportModeExternalTablePreferences extends  DefaultTraversablePanel
{
  /**
   * Created lazily by getDirectoryValue. jbInit calls that getter before setLabelFor, so the field
   * exists by the time the label is linked to it.
   */
  private JTextField m_directoryValue;
  /**
   * The four sub-panels are created in jbInit, one per grid row; onEntry and onExit forward the
   * traversal context to each one in the same fixed order.
   */
  protected    ImportLogFileOraPanel  _logFilePanel;
  protected    ImportBadFileOraPanel  _badFilePanel;
  protected    ImportDiscardFileOraPanel  _discardFilePanel;
  protected    StagingTableOraPanel  _stagingTablePanel;
    
  

  /** This will be used to uniquely identify the class for serialization */
  private static final long serialVersionUID = -2739487292165944123L;

  public ImportModeExternalTablePreferences()
  {
		super();
		setHelpID("f1_dbworksheetImportparam_html");
		try
		{
			jbInit();
		} catch (Exception ex)
		{
			Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
		}
  }

  private void jbInit() throws Exception
  {
    int row = 0;
    
    this.setLayout(new GridBagLayout());
    JLabel directoryName;

    // The same resource string feeds both lines: its mnemonic marker is stripped for the visible
    // text and turned into the key code on the next line.
    directoryName = new JLabel(StringUtils.stripMnemonic(PreferencesArb.getString("IMPORT_ORA_FILE_DIR")));
    directoryName.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(PreferencesArb.getString("IMPORT_ORA_FILE_DIR")));
    
    // The label goes in column 0 and the directory field in column 1 of row 0; the sub-panels
    // below span both columns.
    this.add(directoryName, new GridBagConstraints(0, row, 1, 1, 0, 0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(8, 0, 0, 8), 0, 0));

    this.add(this.getDirectoryValue(), new GridBagConstraints(1, row, 1, 1, 0, 0,
                                                   GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                                                   new Insets(8, 8, 6, 0), 0, 0));

    directoryName.setLabelFor(m_directoryValue);

    _logFilePanel = new ImportLogFileOraPanel(false);
    this.add(_logFilePanel, new GridBagConstraints(0, ++row, 2, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(6, 0, 0, 0), 0, 0));

    // An empty box in column 2, spanning the three rows from the log-file row down, has horizontal
    // weight and BOTH fill, so it takes spare width to the right of the two-column form.
    this.add(Box.createHorizontalBox(), new GridBagConstraints(2, row, 1, 3,
        1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
    

    _badFilePanel = new ImportBadFileOraPanel(false);
    this.add(_badFilePanel, new GridBagConstraints(0, ++row, 2, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(6, 0, 0, 0), 0, 0));
    
    _discardFilePanel = new ImportDiscardFileOraPanel(false);
    this.add(_discardFilePanel, new GridBagConstraints(0, ++row, 2, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(6, 0, 0, 0), 0, 0));
    
    _stagingTablePanel = new StagingTableOraPanel();
    this.add(_stagingTablePanel, new GridBagConstraints(0, ++row, 2, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(6, 0, 0, 0), 0, 0));

    // The last row carries vertical weight 1.0, which pushes every row above it to the top of the
    // page.
    Component comp = javax.swing.Box.createGlue();
    this.add(comp,
        new GridBagConstraints(0, ++row, 2, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    

    
  }

   
  protected JTextField getDirectoryValue()
  {
    // Created on the first call; later calls return the same instance.
    if (m_directoryValue == null)
    {
      m_directoryValue = new JTextField("", 20);
      m_directoryValue.setText("");
    }

    return m_directoryValue;
  }

  @Override
  public void onEntry(TraversableContext context)
  {
 
    DBConfig config = DBConfig.getInstance(context);
    String directoryName = config.getString("IMPORT_ORA_DIR");
    m_directoryValue.setText(directoryName);
    
    this._logFilePanel.onEntry(context);
    this._badFilePanel.onEntry(context);
    this._discardFilePanel.onEntry(context);
    this._stagingTablePanel.onEntry(context);
    
  }

  @Override
  public void onExit(TraversableContext context) throws TraversalException
  {
    DBConfig config = DBConfig.getInstance(context);
    // Stores the raw field text under the key read in onEntry, without trimming or validation, so
    // an empty field saves an empty string.
    config.putString("IMPORT_ORA_DIR", m_directoryValue.getText());
    
    this._logFilePanel.onExit(context);
    this._badFilePanel.onExit(context);
    this._discardFilePanel.onExit(context);
    this._stagingTablePanel.onExit(context);
    
  }


}
