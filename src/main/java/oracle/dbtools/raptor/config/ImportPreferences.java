/*
 * Edits the general import defaults: a directory stored under IMPORTDIR, plus encoding, load
 * limit, preview limit and maximum length settings. The directory is read and written here
 * directly. Each of the other four settings is handled by its own helper panel, which is built in
 * jbInit and forwarded the same onEntry and onExit calls with the same context. Only the helpers'
 * inner controls are placed in this panel's grid, so each setting lines up as a label or checkbox
 * column next to a value column.
 */
package oracle.dbtools.raptor.config;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import oracle.dbtools.raptor.controls.FilePanel;
import oracle.dbtools.raptor.data.ui.EncodingsPanel;
import oracle.dbtools.raptor.data.ui.LoadLimitPanel;
import oracle.dbtools.raptor.data.ui.MaxLengthPanel;
import oracle.dbtools.raptor.data.ui.PreviewLimitPanel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class ImportPreferences extends DefaultTraversablePanel
{
  /**
   * These are created in jbInit, which the constructor runs, so they must exist before onEntry or
   * onExit use them.
   */
  private FilePanel filePanel;
  private PreviewLimitPanel previewLimitPanel;
  private LoadLimitPanel loadLimitPanel;
  private MaxLengthPanel maxLengthPanel;
  private EncodingsPanel encodingsPanel;
  
  private static final long serialVersionUID = -2739487292165944123L;
  
  public ImportPreferences()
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

    // Row counter: the label or checkbox and its control share row i, and the post-increment on
    // the control moves on a row, giving rows 1 to 5 and the filler on row 6.
    int i = 1;
    JLabel locationLabel = new JLabel(oracle.dbtools.raptor.Messages.getString("ImportPreferences.3")); //$NON-NLS-1$
    filePanel = new FilePanel(this, false);
    // DIRECTORIES_ONLY makes the file panel choose directories for IMPORTDIR.
    filePanel.setSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    locationLabel.setLabelFor(filePanel);    
    add(locationLabel, new GridBagConstraints(0, i, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(18, 0, 0, 8), 0, 0));    
    add(filePanel, new GridBagConstraints(1, i++, 2, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(16, 0, 0, 0), 0, 0));
    
    encodingsPanel = new EncodingsPanel();
    JLabel encodingsLabel = new JLabel(PreferencesArb.getString("IMPORT_ENCODING"));
    // The label targets the combo box inside the encodings panel rather than the panel itself, so
    // activating the label goes to the actual editor.
    encodingsLabel.setLabelFor(encodingsPanel.getEncodingComboBox());
    
    add(encodingsLabel, new GridBagConstraints(0, i, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 0, 0, 8), 0, 0));
    // Fill NONE keeps the encodings panel at its preferred width instead of stretching it across
    // the two spanned columns.
    add(encodingsPanel, new GridBagConstraints(1, i++, 2, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
    
    loadLimitPanel = new LoadLimitPanel(false);
    // The LoadLimitPanel itself is never added to the grid; its checkbox goes in column 0 and its
    // value component in column 1. The panel object is still kept for onEntry and onExit.
    JCheckBox loadCheckBox = loadLimitPanel.getUseLoadLimitComponent();
    add(loadCheckBox, new GridBagConstraints(0, i, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 0, 0, 8), 0, 0));
    add(loadLimitPanel.getLoadLimitComponent(), new GridBagConstraints(1, i++, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
    
    previewLimitPanel = new PreviewLimitPanel(false);
    JCheckBox previewCheckBox = previewLimitPanel.getPreviewLimitCheckBox();
    add(previewCheckBox, new GridBagConstraints(0, i, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 0, 0, 8), 0, 0));    
    add(previewLimitPanel.getPreviewLimitSpinBox(), new GridBagConstraints(1, i++, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));

    // Same pattern as the load and preview limits: checkbox in the label column, spin box in
    // column 1 spanning one cell.
    maxLengthPanel = new MaxLengthPanel();
    JCheckBox maxLengthCheckBox = maxLengthPanel.getMaxLengthCheckBox();
    add(maxLengthCheckBox, new GridBagConstraints(0, i, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 0, 0, 8), 0, 0));
    add(maxLengthPanel.getMaxLengthSpinBox(), new GridBagConstraints(1, i++, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
    
    Component verticalFiller = Box.createGlue();
    // Weighty 1.0 on this glue row absorbs the extra height, which keeps the option rows at the
    // top.
    add(verticalFiller, new GridBagConstraints(0, i++, 2, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }
  
  @Override
  public void onEntry(TraversableContext context)
  {
    DBConfig dBConfig = DBConfig.getInstance(context);
    
    // Only the directory is read from DBConfig here; each helper panel loads its own setting from
    // the same context.
    filePanel.setFileName(dBConfig.getString("IMPORTDIR"));
    
    encodingsPanel.onEntry(context);
    previewLimitPanel.onEntry(context);
    loadLimitPanel.onEntry(context);
    maxLengthPanel.onEntry(context);
  }
  
  @Override
  public void onExit(TraversableContext context) throws TraversalException
  {
    DBConfig dBConfig = DBConfig.getInstance(context);
    // Writes back whatever text the file panel holds, then lets each helper save its own setting,
    // mirroring the order used in onEntry.
    dBConfig.putString("IMPORTDIR", filePanel.getFileName());
    
    encodingsPanel.onExit(context);
    previewLimitPanel.onExit(context);
    loadLimitPanel.onExit(context);
    maxLengthPanel.onExit(context);
  }
}
