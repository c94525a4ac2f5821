/*
 * Provides the preferences page for the formatter's remaining options: colouring, comment
 * handling, line breaks, forced output and a case choice. jbInit places the widgets at fixed
 * positions. onEntry copies the ConfigProFormat from the context's property storage into them, and
 * onExit copies them back. No listeners link these widgets, so each option is loaded and stored on
 * its own.
 */
package oracle.dbtools.proformatter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.dbtools.raptor.Messages;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;

public final class OtherPanel
         extends DefaultTraversablePanel {
    public static final long serialVersionUID = 1693L;

    /**
     * If jbInit throws, the exception is logged at WARNING with its top stack frame as message and
     * the page is still constructed.
     */
    public OtherPanel() {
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
 * Gives the foreground colour used by every widget in jbInit.
 */
public Color getColor() {
      new ConfigPanelData();
      return ConfigPanelData.getColor();
}



    /**
     * The case option is stored as the combo's display text. setSelectedItem therefore finds it
     * only when it equals one of the four strings Messages returns now; otherwise the selection
     * stays where it was, index 1 by default.
     */
    private void load(ConfigProFormat configProFormat) {
        ConfigProFormat format = configProFormat;
        colorCheckbox.setSelected(format.isColored());
        suppressCommentCheckbox.setSelected(format.isSuppressComment());
        UCChoice.setSelectedItem(format.getUCChoiceOpt());
        replaceCommentCheckbox.setSelected(format.isReplaceComment());
        suppressLinebreakCheckbox.setSelected(format.isSuppressLinebreakCheckboxOpt());
        forceDifferenceCheckbox.setSelected(format.isForceDifferenceCheckboxOpt());
    }

    /**
     * Writes every widget back on each exit, changed or not.
     */
    private void commit(ConfigProFormat configProFormat) {
        ConfigProFormat format = configProFormat;
        format.setColored(colorCheckbox.isSelected());
        format.setSuppressComment(suppressCommentCheckbox.isSelected());
        // Stores the selected localized text itself rather than its index, so the saved value is
        // tied to the current message strings.
        format.setUCChoiceOpt((String)UCChoice.getSelectedItem());
        format.setReplaceComment(replaceCommentCheckbox.isSelected());
        format.setSuppressLinebreakCheckboxOpt(suppressLinebreakCheckbox.isSelected());
        format.setForceDifferenceCheckboxOpt(forceDifferenceCheckbox.isSelected());
    }

  private JPanel otherOptionPanel;
  private JCheckBox colorCheckbox;
  private JCheckBox suppressCommentCheckbox;
  private JComboBox UCChoice;
  private JLabel jLabel2;
  private JCheckBox replaceCommentCheckbox;
  private JCheckBox suppressLinebreakCheckbox;
  private JCheckBox forceDifferenceCheckbox;
  private JLabel jLabel7;

  /**
   * With a null layout every setBounds is final. Screen order is jLabel7 at y 18, then the five
   * checkboxes 20 pixels apart from y 40 to 120, jLabel2 at 180 and the combo at 200.
   */
  private void jbInit() throws Exception {
    otherOptionPanel = new JPanel();
    otherOptionPanel.setLayout(null);
    colorCheckbox = new JCheckBox();
    suppressCommentCheckbox = new JCheckBox();
    UCChoice = new JComboBox();
    replaceCommentCheckbox = new JCheckBox();
    suppressLinebreakCheckbox = new JCheckBox();
    forceDifferenceCheckbox = new JCheckBox();
    jLabel7 = new JLabel();
    jLabel2 = new JLabel();

    otherOptionPanel.setAlignmentY(0);
    otherOptionPanel.setMaximumSize(new Dimension(150, 500));
    otherOptionPanel.setMinimumSize(new Dimension(150, 500));
    otherOptionPanel.setPreferredSize(new Dimension(150, 500));

    colorCheckbox.setForeground(getColor());
    // Only this checkbox starts checked before any load.
    colorCheckbox.setSelected(true);
    colorCheckbox.setText(Messages.getString("OtherPanel.COLORED_SQL")); //$NON-NLS-1$
    colorCheckbox.setMargin(new Insets(0, 0, 0, 0));
    otherOptionPanel.add(colorCheckbox);
    colorCheckbox.setBounds(20, 40, 140, 21);

    suppressCommentCheckbox.setForeground(getColor());
    suppressCommentCheckbox.setText(Messages.getString("OtherPanel.DELETE_COMMENT")); //$NON-NLS-1$
    suppressCommentCheckbox.setMargin(new Insets(0, 0, 0, 0));
    otherOptionPanel.add(suppressCommentCheckbox);
    suppressCommentCheckbox.setBounds(20, 60, 170, 21);

    // Items get indices 0 to 3 in the order added, so the default index 1 is the second entry.
    UCChoice.addItem(Messages.getString("OtherPanel.NO_CHANGE")); //$NON-NLS-1$
    UCChoice.addItem(Messages.getString("OtherPanel.KEYWORD_UPPER")); //$NON-NLS-1$
    UCChoice.addItem(Messages.getString("OtherPanel.WHOLE_SQL_UPPER")); //$NON-NLS-1$
    UCChoice.addItem(Messages.getString("OtherPanel.WHOLE_SQL_LOWER")); //$NON-NLS-1$
    UCChoice.setSelectedIndex(1);
    UCChoice.setForeground(getColor());
    otherOptionPanel.add(UCChoice);
    UCChoice.setBounds(20, 200, 162, 24);

    jLabel2.setForeground(getColor());
    jLabel2.setText(Messages.getString("OtherPanel.CASE")); //$NON-NLS-1$
    otherOptionPanel.add(jLabel2);
    jLabel2.setBounds(20, 180, 50, 16);

    replaceCommentCheckbox.setForeground(getColor());
    replaceCommentCheckbox.setText(Messages.getString("OtherPanel.COMMENT_BETWEEN")); //$NON-NLS-1$
    replaceCommentCheckbox.setMargin(new Insets(0, 0, 0, 0));
    otherOptionPanel.add(replaceCommentCheckbox);
    replaceCommentCheckbox.setBounds(20, 80, 260, 21);

    suppressLinebreakCheckbox.setForeground(getColor());
    suppressLinebreakCheckbox.setText(Messages.getString("OtherPanel.IN_SQL_LINEBREAK")); //$NON-NLS-1$
    suppressLinebreakCheckbox.setToolTipText(Messages.getString("OtherPanel.LINEBREAKS_IN_SQL")); //$NON-NLS-1$
    suppressLinebreakCheckbox.setIconTextGap(2);
    suppressLinebreakCheckbox.setMargin(new Insets(0, 0, 0, 0));
    otherOptionPanel.add(suppressLinebreakCheckbox);
    suppressLinebreakCheckbox.setBounds(20, 100, 290, 21);

    forceDifferenceCheckbox.setForeground(getColor());
    forceDifferenceCheckbox.setText(Messages.getString("OtherPanel.FORCE_FORMATTER")); //$NON-NLS-1$
    forceDifferenceCheckbox.setToolTipText(Messages.getString("OtherPanel.OUTPUT_FORCED")); //$NON-NLS-1$
    forceDifferenceCheckbox.setIconTextGap(2);
    forceDifferenceCheckbox.setMargin(new Insets(0, 0, 0, 0));
    otherOptionPanel.add(forceDifferenceCheckbox);
    forceDifferenceCheckbox.setBounds(20, 120, 290, 21);

    jLabel7.setForeground(getColor());
    jLabel7.setText(Messages.getString("OtherPanel.SPECIAL_FORMATTING")); //$NON-NLS-1$
    otherOptionPanel.add(jLabel7);
    jLabel7.setBounds(18, 18, 114, 16);

    // A one-cell GridLayout makes otherOptionPanel fill this page.
    setLayout(new GridLayout(1, 1));
    add(otherOptionPanel);
  }

  
  /**
   * Looked up once, when the class is initialised.
   */
  public static final String TITLE =  Messages.getString("OtherPanel.OTHER"); //$NON-NLS-1$

    @Override
    public void onEntry(TraversableContext context) {
      // Reloads the stored values every time the page is entered.
      load(ConfigProFormat.getInstance(context.getPropertyStorage()));
    }

    @Override
    public void onExit(TraversableContext context) {
      // Widget edits reach the configuration object only here.
      commit(ConfigProFormat.getInstance(context.getPropertyStorage()));
    }
}
