/*
 * Worksheet preferences page that maps check boxes and three numeric limit fields to DBConfig
 * keys. It also embeds a SQLPlusFileChooser that loads and saves its own settings. onEntry copies
 * each stored value into its control, and onExit reads the controls back. Both methods pass the
 * same context on to m_sqlPlusOptions, so the embedded chooser follows this page's lifecycle. For
 * the row and history limits, Integer.MAX_VALUE means no limit. onEntry shows that value as an
 * empty field, and onExit turns empty or unparsable text back into it.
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
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.controls.PositiveNumberField;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

public class WorkSheetInfo
  extends DefaultTraversablePanel
{
  private static final long serialVersionUID = 0;
  private JCheckBox m_openWorkSheet = new JCheckBox();
  private JCheckBox m_openUnsharedWorkSheet = new JCheckBox();
  /**
   * The row, line and history limits are typed as text and only parsed in onExit.
   */
  private JTextField m_maxScriptRows = new PositiveNumberField();
  private JTextField m_maxScriptLines = new PositiveNumberField();
  private JTextField m_sqlHistoryLimit = new PositiveNumberField();
  /**
   * Nested panel with its own onEntry and onExit; this page must call them, or its settings are
   * never loaded or saved.
   */
  private SQLPlusFileChooser m_sqlPlusOptions = new SQLPlusFileChooser();
  private JCheckBox m_saveBinds = new JCheckBox();
  
  private JCheckBox m_closeWorksheet = new JCheckBox();
  private JCheckBox m_promptWhenClose = new JCheckBox();
  private JCheckBox m_zebraRows = new JCheckBox();
  private JCheckBox m_autoPinresults = new JCheckBox();
  private JCheckBox m_reInitOnExit = new JCheckBox();
  
  public WorkSheetInfo()
  {
    // The help ID comes from a message bundle rather than a literal.
    this.setHelpID(oracle.dbtools.raptor.Messages.getString("WorkSheetInfo.0"));
    try
    {
      this.jbInit();
    }
    catch (Exception ex)
    {
    Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
    }

  }

  public void onEntry(TraversableContext traversableContext)
  {
    DBConfig conf = DBConfig.getInstance(traversableContext);
    this.m_openWorkSheet.setSelected(conf.getBoolean("WORKSHEETOPEN"));
    this.m_openUnsharedWorkSheet.setSelected(conf.getBoolean("UNSHAREDWORKSHEETOPEN"));
    m_closeWorksheet.setSelected(conf.getBoolean("WORKSHEETCLOSE"));
    m_promptWhenClose.setSelected(conf.getBoolean("PROMPTWHENCLOSE"));
    m_zebraRows.setSelected(conf.getBoolean("ZEBRA_ROWS"));
    
    // A missing value, or exactly 2147483647 after trimming, is shown as blank. For example, a
    // stored "500" shows 500, while a stored "2147483647" shows an empty field.
    String s = conf.getString("MAXHISTORYROWS");
    if (s != null &&
        !s.trim().equals(Integer.valueOf(Integer.MAX_VALUE).toString())) {
      m_sqlHistoryLimit.setText(s);      
    }
    else {
      m_sqlHistoryLimit.setText("");
    }     
    
    s = conf.getString("MAXSCRIPTROWS");
    if (s != null &&
        !s.trim().equals(Integer.valueOf(Integer.MAX_VALUE).toString())) {
      m_maxScriptRows.setText(s);      
    }
    else {
      m_maxScriptRows.setText("");
    }
    
    s = conf.getString("MAXSCRIPTLINES");
    // Script lines is shown exactly as stored, with no blanking, so a saved 2147483647 appears as
    // that number.
    m_maxScriptLines.setText(s);

    this.m_saveBinds.setSelected(conf.getBoolean("SAVEBINDS"));
    // The embedded chooser reads its own settings from the same context.
    this.m_sqlPlusOptions.onEntry(traversableContext);
    this.m_autoPinresults.setSelected(conf.getBoolean("AUTOPIN_RESULTS_TABS"));
    m_reInitOnExit.setSelected(conf.getBoolean("REINIT_ON_EXIT"));
  }

  public void onExit(TraversableContext traversableContext)
    throws TraversalException
  {
    DBConfig conf = DBConfig.getInstance(traversableContext);
    conf.putBoolean("WORKSHEETOPEN", this.m_openWorkSheet.isSelected());
    conf.putBoolean("UNSHAREDWORKSHEETOPEN", this.m_openUnsharedWorkSheet.isSelected());
    conf.putBoolean("WORKSHEETCLOSE", this.m_closeWorksheet.isSelected());
    conf.putBoolean("PROMPTWHENCLOSE", this.m_promptWhenClose.isSelected());
    conf.putBoolean("ZEBRA_ROWS", this.m_zebraRows.isSelected());
        
    String s;
    // Each limit starts at Integer.MAX_VALUE, so a blank field is saved as no limit.
    int rows = Integer.MAX_VALUE;
    int lines = Integer.MAX_VALUE;
    int hist = Integer.MAX_VALUE;

    // Max rows
    try
    {
      s = this.m_maxScriptRows.getText();
      if (s != null && !s.trim().equals("")) {
        // Surrounding spaces are trimmed, so " 250 " gives 250. Text that overflows int, such as
        // "9999999999", throws NumberFormatException and falls back to Integer.MAX_VALUE.
        rows = Integer.parseInt(s.trim());
      }
    } catch (NumberFormatException ex) {
      rows = Integer.MAX_VALUE;
    }

    // Max lines
    try
    {
      s = this.m_maxScriptLines.getText();
      if (s != null && !s.trim().equals("")) {
        lines = Integer.parseInt(s.trim());
      }
    } catch (NumberFormatException ex) {
      lines = Integer.MAX_VALUE;
    }

    // SQL History limit
    try {
      s = this.m_sqlHistoryLimit.getText();
      if (s != null && !s.trim().equals("")) {
        hist = Integer.parseInt(s.trim());
        // Only the history limit maps zero or negative input to no limit. The row and line values
        // are kept exactly as parsed.
        if (hist <= 0) {
          hist = Integer.MAX_VALUE;
        }
      }
    } catch (NumberFormatException ex) {
      hist = Integer.MAX_VALUE;
    }

    // Limits are stored as decimal strings, matching the getString reads in onEntry. A blank rows
    // field round-trips as blank, then "2147483647", then blank again.
    conf.putString("MAXSCRIPTROWS", Integer.valueOf(rows).toString());
    conf.putString("MAXSCRIPTLINES", Integer.valueOf(lines).toString());
    conf.putString("MAXHISTORYROWS", Integer.valueOf(hist).toString());
    conf.putBoolean("SAVEBINDS", this.m_saveBinds.isSelected());
    conf.putBoolean("AUTOPIN_RESULTS_TABS", this.m_autoPinresults.isSelected());
    conf.putBoolean("REINIT_ON_EXIT", this.m_reInitOnExit.isSelected());
    
    // The embedded chooser saves last, after every key owned by this page has been written.
    this.m_sqlPlusOptions.onExit(traversableContext);
  }

  private void jbInit()
    throws Exception
  {
    this.setLayout(new GridBagLayout());
    String ltext = PreferencesArb.getString("WORKSHEETOPEN");
    ResourceUtils.resButton(this.m_openWorkSheet, ltext);
    ltext = PreferencesArb.getString("UNSHAREDWORKSHEETOPEN");
    ResourceUtils.resButton(this.m_openUnsharedWorkSheet, ltext);
    ltext = PreferencesArb.getString("WORKSHEETCLOSE");
    ResourceUtils.resButton(m_closeWorksheet, ltext);
    ltext = PreferencesArb.getString("PROMPTWHENCLOSE");
    ResourceUtils.resButton(m_promptWhenClose, ltext);
    ltext = PreferencesArb.getString("ZEBRA_ROWS");
    ResourceUtils.resButton(m_zebraRows, ltext);
    ltext = PreferencesArb.getString("SAVEBINDS");
    ResourceUtils.resButton(this.m_saveBinds, ltext);
    ltext = PreferencesArb.getString("AUTOPIN_RESULTS_TAB");
    ResourceUtils.resButton(this.m_autoPinresults, ltext);
    ltext = PreferencesArb.getString("REINIT_ON_EXIT");
    ResourceUtils.resButton(this.m_reInitOnExit,ltext);
    // Each y++ gives a full-width control its own row. Numeric rows place the label at column 0
    // without advancing y, then the field at column 1 on the same row, and only then advance.
    int y = 0;
    this.add(this.m_openWorkSheet, new GridBagConstraints(0, y++, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    
    this.add(this.m_openUnsharedWorkSheet, new GridBagConstraints(0, y++, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

    this.add(m_closeWorksheet, new GridBagConstraints(0, y++, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    this.add(m_promptWhenClose, new GridBagConstraints(0, y++, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    
    this.add(m_zebraRows, new GridBagConstraints(0, y++, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    
    // The same resource string is read twice: once with its mnemonic marker stripped for display,
    // and once to extract the mnemonic key code.
    ltext = StringUtils.stripMnemonic(PreferencesArb.getString("MAXSCRIPTROWS"));
    int mnemonic = StringUtils.getMnemonicKeyCode(PreferencesArb.getString("MAXSCRIPTROWS"));

    JLabel label = new JLabel(ltext);
    label.setDisplayedMnemonic(mnemonic);
    // setLabelFor makes the label's mnemonic move focus to the field.
    label.setLabelFor(this.m_maxScriptRows);
    this.add(label, new GridBagConstraints(0, y, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
    this.add(this.m_maxScriptRows, new GridBagConstraints(1, y++, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));
    
    ltext = StringUtils.stripMnemonic(PreferencesArb.getString("MAXSCRIPTLINES"));
    mnemonic = StringUtils.getMnemonicKeyCode(PreferencesArb.getString("MAXSCRIPTLINES"));

    label = new JLabel(ltext);
    label.setDisplayedMnemonic(mnemonic);
    label.setLabelFor(this.m_maxScriptLines);
    this.add(label, new GridBagConstraints(0, y, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
    this.add(this.m_maxScriptLines, new GridBagConstraints(1, y++, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));

    ltext = StringUtils.stripMnemonic(PreferencesArb.getString("SQLHISTORY_LIMIT"));
    mnemonic = StringUtils.getMnemonicKeyCode(PreferencesArb.getString("SQLHISTORY_LIMIT"));
    label = new JLabel(ltext);
    label.setDisplayedMnemonic(mnemonic);
    label.setLabelFor(this.m_sqlHistoryLimit);
    this.add(label, new GridBagConstraints(0, y, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
    this.add(this.m_sqlHistoryLimit, new GridBagConstraints(1, y++, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));
    // The SQL*Plus chooser spans both columns and stretches horizontally.
    this.add(this.m_sqlPlusOptions, new GridBagConstraints(0, y++, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
    this.add(this.m_saveBinds, new GridBagConstraints(0, y++, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    this.add(this.m_autoPinresults, new GridBagConstraints(0, y++, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    this.add(m_reInitOnExit, new GridBagConstraints(0, y++, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    Component glue = Box.createGlue();
    // The glue takes weight 1.0 both ways, absorbing spare space so the controls above stay packed
    // at the top.
    this.add(glue, new GridBagConstraints(0, y++, 2, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // An empty label in column 2 with weightx 1.0 shares the spare horizontal width with the field
    // column.
    JLabel j = new JLabel();
    GridBagConstraints sc = new GridBagConstraints();
    sc.weightx = 1.0D;
    sc.gridy = 9;
    sc.gridx = 2;
    this.add(j, sc);
    sc = new GridBagConstraints();
    sc.weightx = 1.0D;
    sc.weighty = 1.0D;
    sc.gridy = 10;
    sc.gridx = 0;
    sc.gridwidth = 2;
    sc.fill = GridBagConstraints.HORIZONTAL;
  }
}
