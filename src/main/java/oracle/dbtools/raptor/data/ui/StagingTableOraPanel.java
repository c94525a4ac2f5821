/*
 * Edits two import preferences: the staging table suffix text and whether the staging table is
 * dropped. The constructor builds the widgets. onEntry then loads both values from DBConfig, and
 * onExit writes them back. onEntry and onExit read the fields that initPanel creates, so they
 * depend on the constructor having run.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.config.PreferencesArb;
import oracle.dbtools.raptor.data.DataImportArb;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class StagingTableOraPanel extends JPanel
{
  private JCheckBox _dropCheckBox;
  private JLabel _stagingTableSuffixLabel;
  private JTextField _stagingTableSuffixValue;
  private static final long serialVersionUID = -2739487292165944123L;

  public StagingTableOraPanel()
  {
    super();
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      // A failure while building the layout is logged with its first stack frame as the message.
      // It does not propagate, so the panel may be left partly built.
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
  }

  private void jbInit() throws Exception
  {
    this.setLayout(new GridBagLayout());
    initPanel();

  }

  public JCheckBox getCheckBox()
  {
    return _dropCheckBox;
  }

  /**
   * Lays out a grid: the suffix label in column 0 and the text field in column 1 on row 0, and the
   * drop check box on row 1.
   */
  void initPanel()
  {
    this.add(getStagingTableSuffixLabel(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.BOTH, new Insets(8, 0, 6, 0), 0, 0));
    this.add(getStagingTableSuffixValue(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.BOTH, new Insets(6, 8, 6, 0), 0, 0));
    _dropCheckBox = new JCheckBox();
    // The box starts ticked until onEntry replaces the value with the stored preference.
    _dropCheckBox.setSelected(true);
    _dropCheckBox.setText(DataImportArb.getString("METHOD_DROP_STAGING"));
    this.add(_dropCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Creates the label on first call and returns the same instance afterwards.
   */
  protected JLabel getStagingTableSuffixLabel()
  {
    if (_stagingTableSuffixLabel == null)
    {
      _stagingTableSuffixLabel = new JLabel();
      _stagingTableSuffixLabel.setText(PreferencesArb.getString("IMPORT_ORA_STAGING_SUFFIX_LABEL"));
    }
    return _stagingTableSuffixLabel;
  }

  /**
   * Lazily creates a 20-column text field. Its type is returned as Component, so callers cannot
   * set text through it.
   */
  protected Component getStagingTableSuffixValue()
  {
    if (_stagingTableSuffixValue == null)
    {
      _stagingTableSuffixValue = new JTextField("", 20);
    }
    return _stagingTableSuffixValue;
  }
  
  /**
   * Loads the stored suffix and drop flag from the preferences for this context. The keys must
   * match the ones onExit writes.
   */
  public void onEntry(TraversableContext context)
  {
    DBConfig prefs = DBConfig.getInstance(context);
    _stagingTableSuffixValue.setText(prefs.getString("IMPORT_ORA_STAGE_SUFFIX"));
    _dropCheckBox.setSelected(prefs.getBoolean("IMPORT_ORA_STAGE_DROP"));
  }
  
  /**
   * Saves the current check box and suffix text under the same keys onEntry reads, so the next
   * onEntry shows them again.
   */
  public void onExit(TraversableContext context) throws TraversalException 
  {
    DBConfig prefs = DBConfig.getInstance(context);
    prefs.putBoolean("IMPORT_ORA_STAGE_DROP", _dropCheckBox.isSelected());
    prefs.putString("IMPORT_ORA_STAGE_SUFFIX", _stagingTableSuffixValue.getText());

  }

}
