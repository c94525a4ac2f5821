/*
 * Provides a preferences page of alignment and indentation options for the formatter, with its
 * widgets placed at fixed positions by jbInit. The host calls onEntry, which reads the
 * ConfigProFormat held in the context's property storage and copies each option into its widget.
 * It then calls onExit, which writes every widget back into that same configuration object. Two
 * item listeners keep right-aligned keywords and tab indentation from being selected together, and
 * lock the spaces count while tabs are on. The defaults set in jbInit show only until the first
 * onEntry overwrites them.
 */
package oracle.dbtools.proformatter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.dbtools.raptor.Messages;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;

/**
 * Panel state lives only in its widgets; no field keeps the configuration between onEntry and
 * onExit.
 */
public final class AlignmentAndIndentationPanel
         extends DefaultTraversablePanel {
    public static final long serialVersionUID = 1691L;

    /**
     * Builds the widgets at once. If jbInit throws, the exception is logged at WARNING with its
     * top stack frame as the message and construction still completes, leaving any widget not yet
     * reached as null.
     */
    public AlignmentAndIndentationPanel() {
        super();
        setHelpID("f1_idedidesetproformat_html");
        try {
            jbInit();
        }
        catch (Exception e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING,
                                                   e.getStackTrace()[0].toString(),
                                                   e);
        }
    }

/**
 * Gives the foreground colour that jbInit applies to every label, checkbox and the combo, read
 * from ConfigPanelData on each call.
 */
public Color getColor() {
      new ConfigPanelData();
      return ConfigPanelData.getColor();
}



    /**
     * setSelected fires item events only when the state changes, so the listeners run while
     * loading and the result depends on this order. With tab indentation and keyword alignment
     * both stored as true, useTab is set first and clears the keyword box. The keyword box is then
     * set, which clears and disables useTab, so the keyword option wins.
     */
    private void load(ConfigProFormat configProFormat) {
        ConfigProFormat format = configProFormat;
        // A stored count outside 0 to 17 is not in the non-editable combo's list, so JComboBox
        // keeps the previous selection (8 by default) and commit later writes that value back.
        numSpaceschoice.setSelectedItem(format.getNumSpaces());
        doubleIndentionCheckbox.setSelected(format.isDoubleIndent());
        andOrIndentionCheckbox.setSelected(format.isIndentAndOr());
        useTabCheckbox.setSelected(format.isUseTabCheckboxOpt());
        alignmentEqualCheckbox.setSelected(format.isAlignEqual());
        alignmentOperatorCheckbox.setSelected(format.isAlignOperator());
        alignmentKeywordCheckbox.setSelected(format.isAlignKeyword());
        alignmentAsCheckbox.setSelected(format.isAlignOnAs());
        alignmentCommentCheckbox.setSelected(format.isAlignComment());
        alignmentDeclarationCheckbox.setSelected(format.isAlignDecl());
        alignmentConcatCheckbox.setSelected(format.isAlignConcat());
        alignmentCommaCheckbox.setSelected(format.isAlignComma());
    }

    /**
     * Writes every widget back whether or not the user changed it, including disabled ones such as
     * the spaces count while tab indentation is on.
     */
    private void commit(ConfigProFormat configProFormat) {
        ConfigProFormat format = configProFormat;
        // The model holds only Integer items, so the cast matches whatever is selected.
        format.setNumSpaces((Integer)numSpaceschoice.getSelectedItem());
        format.setDoubleIndent(doubleIndentionCheckbox.isSelected());
        format.setIndentAndOr(andOrIndentionCheckbox.isSelected());
        format.setUseTabCheckboxOpt(useTabCheckbox.isSelected());
        format.setAlignEqual(alignmentEqualCheckbox.isSelected());
        format.setAlignOperator(alignmentOperatorCheckbox.isSelected());
        format.setAlignKeyword(alignmentKeywordCheckbox.isSelected());
        format.setAlignOnAs(alignmentAsCheckbox.isSelected());
        format.setAlignComment(alignmentCommentCheckbox.isSelected());
        format.setAlignDecl(alignmentDeclarationCheckbox.isSelected());
        format.setAlignConcat(alignmentConcatCheckbox.isSelected());
        format.setAlignComma(alignmentCommaCheckbox.isSelected());
    }

  /**
   * Created in jbInit and shared by load, commit and both listeners.
   */
  private JLabel jLabel1;
  private JCheckBox alignmentAsCheckbox;
  private JCheckBox alignmentCommaCheckbox;
  private JCheckBox alignmentCommentCheckbox;
  private JCheckBox alignmentConcatCheckbox;
  private JCheckBox alignmentDeclarationCheckbox;
  private JCheckBox alignmentEqualCheckbox;
  private JCheckBox alignmentKeywordCheckbox;
  private JCheckBox alignmentOperatorCheckbox;
  private JPanel alignmentOptionPanel;
  private JCheckBox andOrIndentionCheckbox;
  private JCheckBox doubleIndentionCheckbox;
  private JLabel numSpacesLabel;
  private JLabel numSpacesLabel1;
  private JComboBox numSpaceschoice;
  private JCheckBox useTabCheckbox;
  private JLabel jLabel6;

  /**
   * Because the layout is null, each setBounds fixes a widget's place, and the blocks below are
   * not in screen order. Screen order by y is: keyword 40, equals 70, operator 90, AS 110, comma
   * 130, comment 155, concat 175, declaration 215 with numSpacesLabel1 at 235, jLabel6 at 265, the
   * spaces row at 285, double indent at 325 and AND/OR at 345.
   */
  private void jbInit() throws Exception {
    alignmentOptionPanel = new JPanel();
    alignmentOptionPanel.setLayout(null);
    alignmentEqualCheckbox = new JCheckBox();
    jLabel1 = new JLabel();
    alignmentKeywordCheckbox = new JCheckBox();
    alignmentAsCheckbox = new JCheckBox();
    alignmentCommentCheckbox = new JCheckBox();
    doubleIndentionCheckbox = new JCheckBox();
    numSpacesLabel = new JLabel();
    numSpaceschoice = new JComboBox();
    jLabel6 = new JLabel();
    useTabCheckbox = new JCheckBox();
    alignmentDeclarationCheckbox = new JCheckBox();
    numSpacesLabel1 = new JLabel();
    alignmentOperatorCheckbox = new JCheckBox();
    andOrIndentionCheckbox = new JCheckBox();
    alignmentConcatCheckbox = new JCheckBox();
    alignmentCommaCheckbox = new JCheckBox();

    alignmentOptionPanel.setAlignmentY(0);
    // Giving the same 150 by 500 as minimum, maximum and preferred size leaves the panel a single
    // size to report.
    alignmentOptionPanel.setMaximumSize(new Dimension(150, 500));
    alignmentOptionPanel.setMinimumSize(new Dimension(150, 500));
    alignmentOptionPanel.setPreferredSize(new Dimension(150, 500));

    alignmentEqualCheckbox.setForeground(getColor());
    // Defaults before any load: equals, operator, AS, comment, concat, comma and declaration start
    // checked; keyword, tab, double indent and AND/OR start clear.
    alignmentEqualCheckbox.setSelected(true);
    alignmentEqualCheckbox.setText(Messages.getString("AlignmentAndIndentationPanel.EQUALS")); //$NON-NLS-1$
    alignmentEqualCheckbox.setAlignmentY((float)0.0);
    alignmentEqualCheckbox.setMargin(new Insets(0, 0, 0, 0));
    alignmentOptionPanel.add(alignmentEqualCheckbox);
    alignmentEqualCheckbox.setBounds(20, 70, 210, 21);

    jLabel1.setForeground(getColor());
    jLabel1.setText(Messages.getString("AlignmentAndIndentationPanel.ALIGN")); //$NON-NLS-1$
    alignmentOptionPanel.add(jLabel1);
    jLabel1.setBounds(18, 18, 65, 16);

    alignmentKeywordCheckbox.setForeground(getColor());
    alignmentKeywordCheckbox.setText(Messages.getString("AlignmentAndIndentationPanel.RIGHT_ALIGN")); //$NON-NLS-1$
    alignmentKeywordCheckbox.setAlignmentY((float)0.0);
    alignmentKeywordCheckbox.setMargin(new Insets(0, 0, 0, 0));
    // The listener reacts to every state change, including those made by load, so tab indentation
    // is cleared whenever this box becomes checked.
    alignmentKeywordCheckbox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        alignmentKeywordCheckboxItemStateChanged(e);
      }
    });
    alignmentOptionPanel.add(alignmentKeywordCheckbox);
    alignmentKeywordCheckbox.setBounds(20, 40, 210, 21);

    alignmentAsCheckbox.setForeground(getColor());
    alignmentAsCheckbox.setSelected(true);
    alignmentAsCheckbox.setText(Messages.getString("AlignmentAndIndentationPanel.AS")); //$NON-NLS-1$
    alignmentAsCheckbox.setAlignmentY((float)0.0);
    alignmentAsCheckbox.setMargin(new Insets(0, 0, 0, 0));
    alignmentOptionPanel.add(alignmentAsCheckbox);
    alignmentAsCheckbox.setBounds(20, 110, 200, 21);

    alignmentCommentCheckbox.setForeground(getColor());
    alignmentCommentCheckbox.setSelected(true);
    alignmentCommentCheckbox.setText(Messages.getString("AlignmentAndIndentationPanel.COMMENT")); //$NON-NLS-1$
    alignmentCommentCheckbox.setAlignmentY((float)0.0);
    alignmentCommentCheckbox.setMargin(new Insets(0, 0, 0, 0));
    alignmentOptionPanel.add(alignmentCommentCheckbox);
    alignmentCommentCheckbox.setBounds(20, 155, 200, 21);

    doubleIndentionCheckbox.setForeground(getColor());
    doubleIndentionCheckbox.setText(Messages.getString("AlignmentAndIndentationPanel.MAIN_KEYWORDS")); //$NON-NLS-1$
    doubleIndentionCheckbox.setMargin(new Insets(0, 0, 0, 0));
    alignmentOptionPanel.add(doubleIndentionCheckbox);
    doubleIndentionCheckbox.setBounds(20, 325, 200, 21);

    numSpacesLabel.setForeground(getColor());
    numSpacesLabel.setText(Messages.getString("AlignmentAndIndentationPanel.SPACES")); //$NON-NLS-1$
    alignmentOptionPanel.add(numSpacesLabel);
    numSpacesLabel.setBounds(80, 285, 40, 18);

    // Item i of the model is the Integer i, so index 8 selects a default of 8 spaces.
    numSpaceschoice.setModel(new DefaultComboBoxModel
                             (new Integer[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17}));
    numSpaceschoice.setSelectedIndex(8);
    numSpaceschoice.setForeground(getColor());
    // Shows 10 of the 18 values at once and scrolls for the rest.
    numSpaceschoice.setMaximumRowCount(10);
    alignmentOptionPanel.add(numSpaceschoice);
    numSpaceschoice.setBounds(20, 285, 54, 24);

    jLabel6.setForeground(getColor());
    jLabel6.setText(Messages.getString("AlignmentAndIndentationPanel.INDENTATION")); //$NON-NLS-1$
    alignmentOptionPanel.add(jLabel6);
    jLabel6.setBounds(20, 265, 72, 16);

    useTabCheckbox.setForeground(getColor());
    useTabCheckbox.setText(Messages.getString("AlignmentAndIndentationPanel.TABULAR")); //$NON-NLS-1$
    useTabCheckbox.setMargin(new Insets(0, 0, 0, 0));
    // Reacts to both user clicks and programmatic setSelected calls from load or the keyword
    // listener.
    useTabCheckbox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        useTabCheckboxItemStateChanged(e);
      }
    });
    alignmentOptionPanel.add(useTabCheckbox);
    useTabCheckbox.setBounds(130, 285, 140, 21);

    alignmentDeclarationCheckbox.setForeground(getColor());
    alignmentDeclarationCheckbox.setSelected(true);
    alignmentDeclarationCheckbox.setText(Messages.getString("AlignmentAndIndentationPanel.VARIABLES")); //$NON-NLS-1$
    alignmentDeclarationCheckbox.setAlignmentY((float)0.0);
    alignmentDeclarationCheckbox.setMargin(new Insets(0, 0, 0, 0));
    alignmentOptionPanel.add(alignmentDeclarationCheckbox);
    alignmentDeclarationCheckbox.setBounds(20, 215, 210, 21);

    numSpacesLabel1.setForeground(getColor());
    numSpacesLabel1.setText(Messages.getString("AlignmentAndIndentationPanel.FOR_STORED_PROCS")); //$NON-NLS-1$
    alignmentOptionPanel.add(numSpacesLabel1);
    numSpacesLabel1.setBounds(40, 235, 190, 16);

    alignmentOperatorCheckbox.setForeground(getColor());
    alignmentOperatorCheckbox.setSelected(true);
    alignmentOperatorCheckbox.setText(Messages.getString("AlignmentAndIndentationPanel.ALIGN_OPER")); //$NON-NLS-1$
    alignmentOperatorCheckbox.setAlignmentY((float)0.0);
    alignmentOperatorCheckbox.setMargin(new Insets(0, 0, 0, 0));
    alignmentOptionPanel.add(alignmentOperatorCheckbox);
    alignmentOperatorCheckbox.setBounds(20, 90, 230, 21);

    andOrIndentionCheckbox.setForeground(getColor());
    andOrIndentionCheckbox.setText(Messages.getString("AlignmentAndIndentationPanel.INDENT_AND")); //$NON-NLS-1$
    andOrIndentionCheckbox.setMargin(new Insets(0, 0, 0, 0));
    alignmentOptionPanel.add(andOrIndentionCheckbox);
    andOrIndentionCheckbox.setBounds(20, 345, 160, 21);

    alignmentConcatCheckbox.setForeground(getColor());
    alignmentConcatCheckbox.setSelected(true);
    alignmentConcatCheckbox.setText(Messages.getString("AlignmentAndIndentationPanel.ALIGN_CONCAT")); //$NON-NLS-1$
    alignmentConcatCheckbox.setAlignmentY((float)0.0);
    alignmentConcatCheckbox.setMargin(new Insets(0, 0, 0, 0));
    alignmentOptionPanel.add(alignmentConcatCheckbox);
    alignmentConcatCheckbox.setBounds(20, 175, 180, 21);

    alignmentCommaCheckbox.setForeground(getColor());
    alignmentCommaCheckbox.setSelected(true);
    alignmentCommaCheckbox.setText(Messages.getString("AlignmentAndIndentationPanel.ALIGN_COMMA")); //$NON-NLS-1$
    alignmentCommaCheckbox.setAlignmentY((float)0.0);
    alignmentCommaCheckbox.setMargin(new Insets(0, 0, 0, 0));
    alignmentOptionPanel.add(alignmentCommaCheckbox);
    alignmentCommaCheckbox.setBounds(20, 130, 180, 21);

    // A one-cell GridLayout makes the single child, alignmentOptionPanel, fill this page.
    setLayout(new GridLayout(1, 1));
    add(alignmentOptionPanel);
  }

  // Right-aligned keywords and tab indentation exclude each other.
  private void alignmentKeywordCheckboxItemStateChanged(ItemEvent e) {
    // If load checks this box while useTab is checked, the setSelected(false) below fires useTab's
    // listener, which re-enables the spaces combo, its label and this checkbox.
    if (alignmentKeywordCheckbox.isSelected()) {
      useTabCheckbox.setEnabled(false);
      useTabCheckbox.setSelected(false);
    } else {
      // Unchecking only unlocks tab indentation; it stays clear until the user checks it again.
      useTabCheckbox.setEnabled(true);
    }
  }

  /**
   * Turning tabs off unlocks the spaces count and the keyword box but does not restore an earlier
   * keyword choice.
   */
  private void useTabCheckboxItemStateChanged(ItemEvent e) {
    if (useTabCheckbox.isSelected()) {
      numSpaceschoice.setEnabled(false);
      numSpacesLabel.setEnabled(false);
      alignmentKeywordCheckbox.setEnabled(false);
      // Clearing a checked keyword box fires its listener, which re-enables useTab; useTab stays
      // checked because that branch does not change its selection.
      alignmentKeywordCheckbox.setSelected(false);
    } else {
      numSpaceschoice.setEnabled(true);
      numSpacesLabel.setEnabled(true);
      alignmentKeywordCheckbox.setEnabled(true);
    }
  }

    
    /**
     * Looked up once, when the class is initialised.
     */
    public static final String TITLE = Messages.getString("AlignmentAndIndentationPanel.ALIGNMENT_AND_INDENT"); //$NON-NLS-1$	

    /**
     * Reloads from the stored configuration every time the page is entered.
     */
    @Override
    public void onEntry(TraversableContext context) {
        load(ConfigProFormat.getInstance(context.getPropertyStorage()));
    }

    /**
     * Widget edits reach the configuration object only here, when the page is left.
     */
    @Override
    public void onExit(TraversableContext context) {
        commit(ConfigProFormat.getInstance(context.getPropertyStorage()));
    }
}
