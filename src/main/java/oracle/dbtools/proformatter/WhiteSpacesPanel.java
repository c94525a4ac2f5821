/*
 * Builds a formatter settings page of three radio-button groups that choose the spacing around
 * operators, commas and brackets. Each button carries the name of a SpacingType constant as its
 * action command. The constructor builds every widget once through jbInit, and after that the only
 * state the page keeps is which button each group has selected. onEntry reads the stored spacing
 * values from a ConfigProFormat taken from the context's property storage and selects the matching
 * buttons. onExit turns each selection back into a SpacingType and writes it to the
 * ConfigProFormat taken the same way.
 */
package oracle.dbtools.proformatter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import oracle.dbtools.raptor.Messages;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;

/**
 * The panel framework calls the overridden onEntry and onExit with a TraversableContext, and those
 * two calls are the page's only contact with stored settings.
 */
public final class WhiteSpacesPanel extends DefaultTraversablePanel
{
  public static final long   serialVersionUID = 1694L;

  /**
   * The title is read from the message bundle once, when the class is initialised, because the
   * field is static final.
   */
  public static final String TITLE = Messages.getString("WhiteSpacesPanel.1");                                                                                        //$NON-NLS-1$

  /**
   * jbInit declares a checked Exception, which is caught here so construction still returns,
   * possibly with only part of the layout built.
   */
  public WhiteSpacesPanel() {
    setHelpID("f1_idedidesetproformat_html");
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      // The log message is the first frame of the exception's stack trace, naming where the
      // failure was raised, and the exception itself is attached for the full trace.
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
  }

  /**
   * Holds every label and button at absolute bounds and is the single child added to this panel.
   */
  private JPanel                      whiteSpaceOptionPanel;
  private JLabel                      jLabel10;
  private JLabel                      jLabel11;
  private JLabel                      jLabel12;
  private JLabel                      jLabel13;
  private JLabel                      jLabel14;
  private JLabel                      jLabel15;
  private JLabel                      jLabel16;
  private JLabel                      jLabel17;
  private JLabel                      jLabel18;
  private JLabel                      jLabel19;
  private JLabel                      jLabel20;
  private JLabel                      jLabel21;
  private JLabel                      jLabel9;
  private JRadioButton                m_radBracketNoSpace;
  private JRadioButton                m_radCommaNoSpace;
  private JRadioButton                m_radEqualNoSpace;
  /**
   * A ButtonGroup keeps at most one selected button, and commit reads that selection. The three
   * groups hold the page's state between onEntry and onExit.
   */
  private ButtonGroup                 spacesBracketGroup;
  private ButtonGroup                 spacesCommaGroup;
  private ButtonGroup                 spacesEqualGroup;
  private JRadioButton                m_radCommaUnchanged;
  private JRadioButton                m_radEqualUnchanged;
  private JRadioButton                m_radBracketUnchanged;
  private JRadioButton                m_radCommaAfter;
  private JRadioButton                m_radBracketAround;
  private JRadioButton                m_radCommaAround;
  private JRadioButton                m_radEqualAround;
  private JRadioButton                m_radCommaBefore;
  private JRadioButton                m_radBracketInside;
  private JRadioButton                m_radBracketOutside;
  private JLabel                      sourceSQLjLabel1;

  /**
   * Creates a new ConfigPanelData on every call, and jbInit calls this once per label and button,
   * so each widget's foreground colour is looked up separately.
   */
  public Color getColor() {
    return new ConfigPanelData().getColor();
  }

  /**
   * For each of the three groups, selects the button whose action command equals the name of the
   * stored spacing value. A stored value with no matching button leaves that group's selection as
   * it was.
   */
  private void load(ConfigProFormat cFormat) {
    // Spaces
    WhiteSpacesPanel.setSelection(spacesEqualGroup, cFormat.getOperatorSpacing());
    WhiteSpacesPanel.setSelection(spacesBracketGroup, cFormat.getBracketSpacing());
    WhiteSpacesPanel.setSelection(spacesCommaGroup, cFormat.getCommaSpacing());

  }

  /**
   * Writes all three groups back whether or not the user changed anything, so entering and leaving
   * the page without edits still rewrites the stored values from the current selection.
   */
  private void commit(ConfigProFormat cFormat) {
    // Set to true on every commit, before any spacing value is written.
    cFormat.setSuppressSpacescheckboxOpt(true);

    // White Spaces
    cFormat.setBracketSpacing(WhiteSpacesPanel.getSelectedCommand(spacesBracketGroup));
    cFormat.setCommaSpacing(WhiteSpacesPanel.getSelectedCommand(spacesCommaGroup));
    cFormat.setOperatorSpacing(WhiteSpacesPanel.getSelectedCommand(spacesEqualGroup));

  }

  /**
   * Walks the group's buttons in the order they were added and selects the first one whose action
   * command equals cmd.name(). cmd must be non-null because name() is called on it. For example,
   * an operator spacing of SINGLE selects m_radEqualAround, while AROUND, BEFORE or AFTER match no
   * button in that group and leave its selection unchanged.
   */
  private static void setSelection(final ButtonGroup group, final SpacingType cmd) {
    for (final Enumeration e = group.getElements(); e.hasMoreElements();) {
      final AbstractButton button = (AbstractButton)e.nextElement();
      // The comparison is written as cmd.name().equals(...), so a button with a null action
      // command fails to match instead of throwing.
      if (cmd.name().equals(button.getActionCommand())) {
        // Selecting through the group, not the button, clears the group's previous choice, so one
        // button stays selected.
        group.setSelected(button.getModel(), true);
        // Every action command within one group is distinct, so no later button could match once
        // one has.
        break;
      }
    }
  }

  /**
   * Reads the selected button model's action command and converts it with SpacingType.valueOf, the
   * reverse of setSelection. Every command in jbInit is set from a constant's name(), so valueOf
   * finds a match for any of these buttons. A group with no selection makes the call throw a
   * NullPointerException.
   */
  private static SpacingType getSelectedCommand(final ButtonGroup group) {
    return SpacingType.valueOf(group.getSelection().getActionCommand());
  }

  /**
   * Creates every label, button and group, then gives each component its text, its foreground
   * colour and fixed pixel bounds, and gives each button a SpacingType action command. From top to
   * bottom the rows are the page title at y 10, the operator section from 30 to 90, commas from
   * 110 to 210 and brackets from 230 to 330. Sample SQL sits at x 160 on the same y as the button
   * it illustrates.
   */
  private void jbInit() throws Exception
  {
    this.whiteSpaceOptionPanel = new JPanel();
    this.jLabel9 = new JLabel();
    this.m_radBracketUnchanged = new JRadioButton();
    this.m_radBracketNoSpace = new JRadioButton();
    this.m_radBracketInside = new JRadioButton();
    this.m_radBracketAround = new JRadioButton();
    this.m_radBracketOutside = new JRadioButton();
    this.jLabel10 = new JLabel();
    this.m_radCommaUnchanged = new JRadioButton();
    this.m_radCommaNoSpace = new JRadioButton();
    this.m_radCommaAfter = new JRadioButton();
    this.m_radCommaBefore = new JRadioButton();
    this.m_radCommaAround = new JRadioButton();
    this.jLabel11 = new JLabel();
    this.m_radEqualNoSpace = new JRadioButton();
    this.m_radEqualAround = new JRadioButton();
    this.m_radEqualUnchanged = new JRadioButton();
    this.sourceSQLjLabel1 = new JLabel();
    this.jLabel12 = new JLabel();
    this.jLabel13 = new JLabel();
    this.jLabel14 = new JLabel();
    this.jLabel15 = new JLabel();
    this.jLabel16 = new JLabel();
    this.jLabel18 = new JLabel();
    this.jLabel19 = new JLabel();
    this.jLabel20 = new JLabel();
    this.jLabel17 = new JLabel();
    this.jLabel21 = new JLabel();
    // The bracket and operator groups get no initial selection here, so they show nothing selected
    // until load finds a matching stored value.
    this.spacesBracketGroup = new ButtonGroup();
    this.spacesCommaGroup = new ButtonGroup();
    this.spacesEqualGroup = new ButtonGroup();
    // With a null layout, setBounds alone places each child and nothing is repositioned when the
    // panel resizes.
    this.whiteSpaceOptionPanel.setLayout(null);
    this.whiteSpaceOptionPanel.setAlignmentY(0.0F);
    // Maximum, minimum and preferred sizes are all 150 by 500, so any layout manager querying this
    // panel gets the same size.
    this.whiteSpaceOptionPanel.setMaximumSize(new Dimension(150, 500));
    this.whiteSpaceOptionPanel.setMinimumSize(new Dimension(150, 500));
    this.whiteSpaceOptionPanel.setPreferredSize(new Dimension(150, 500));
    this.jLabel9.setForeground(getColor());
    this.jLabel9.setText(Messages.getString("WhiteSpacesPanel.0"));                                                                                                             //$NON-NLS-1$
    this.jLabel9.setInheritsPopupMenu(false);
    this.whiteSpaceOptionPanel.add(this.jLabel9);
    this.jLabel9.setBounds(20, 230, 147, 16);
    // Each button joins its group before setSelected is called on it, which decides the comma
    // default further down.
    this.spacesBracketGroup.add(this.m_radBracketUnchanged);
    this.m_radBracketUnchanged.setForeground(getColor());
    this.m_radBracketUnchanged.setText(Messages.getString("WhiteSpacesPanel.2"));                                                                                               //$NON-NLS-1$
    this.m_radBracketUnchanged.setActionCommand(SpacingType.UNCHANGED.name());
    // An empty border and zero margin remove the button's default padding within its fixed bounds.
    this.m_radBracketUnchanged.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.m_radBracketUnchanged.setMargin(new Insets(0, 0, 0, 0));
    this.whiteSpaceOptionPanel.add(this.m_radBracketUnchanged);
    this.m_radBracketUnchanged.setBounds(20, 250, 140, 17);
    this.spacesBracketGroup.add(this.m_radBracketNoSpace);
    this.m_radBracketNoSpace.setForeground(getColor());
    this.m_radBracketNoSpace.setText(Messages.getString("WhiteSpacesPanel.3"));                                                                                                 //$NON-NLS-1$
    this.m_radBracketNoSpace.setActionCommand(SpacingType.NONE.name());
    this.m_radBracketNoSpace.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.m_radBracketNoSpace.setMargin(new Insets(0, 0, 0, 0));
    this.whiteSpaceOptionPanel.add(this.m_radBracketNoSpace);
    this.m_radBracketNoSpace.setBounds(20, 270, 110, 17);
    this.spacesBracketGroup.add(this.m_radBracketInside);
    this.m_radBracketInside.setForeground(getColor());
    this.m_radBracketInside.setText(Messages.getString("WhiteSpacesPanel.4"));                                                                                                 //$NON-NLS-1$
    // The Inside bracket option stores AFTER, and the Outside option further down stores BEFORE.
    // load and commit see only these enum names, never the button labels.
    this.m_radBracketInside.setActionCommand(SpacingType.AFTER.name());
    this.m_radBracketInside.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.m_radBracketInside.setMargin(new Insets(0, 0, 0, 0));
    this.whiteSpaceOptionPanel.add(this.m_radBracketInside);
    this.m_radBracketInside.setBounds(20, 290, 130, 17);
    this.spacesBracketGroup.add(this.m_radBracketAround);
    this.m_radBracketAround.setForeground(getColor());
    this.m_radBracketAround.setText(Messages.getString("WhiteSpacesPanel.5"));                                                                                                  //$NON-NLS-1$
    this.m_radBracketAround.setActionCommand(SpacingType.AROUND.name());
    this.m_radBracketAround.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.m_radBracketAround.setMargin(new Insets(0, 0, 0, 0));
    this.whiteSpaceOptionPanel.add(this.m_radBracketAround);
    this.m_radBracketAround.setBounds(20, 330, 130, 17);
    this.jLabel10.setForeground(getColor());
    this.jLabel10.setText(Messages.getString("WhiteSpacesPanel.6"));                                                                                                            //$NON-NLS-1$
    this.jLabel10.setInheritsPopupMenu(false);
    this.whiteSpaceOptionPanel.add(this.jLabel10);
    this.jLabel10.setBounds(20, 110, 146, 16);
    this.spacesCommaGroup.add(this.m_radCommaUnchanged);
    this.m_radCommaUnchanged.setForeground(getColor());
    this.m_radCommaUnchanged.setText(Messages.getString("WhiteSpacesPanel.7"));                                                                                                 //$NON-NLS-1$
    this.m_radCommaUnchanged.setActionCommand(SpacingType.UNCHANGED.name());
    this.m_radCommaUnchanged.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.m_radCommaUnchanged.setMargin(new Insets(0, 0, 0, 0));
    this.whiteSpaceOptionPanel.add(this.m_radCommaUnchanged);
    this.m_radCommaUnchanged.setBounds(20, 130, 114, 17);
    this.spacesCommaGroup.add(this.m_radCommaNoSpace);
    this.m_radCommaNoSpace.setForeground(getColor());
    this.m_radCommaNoSpace.setText(Messages.getString("WhiteSpacesPanel.8"));                                                                                                   //$NON-NLS-1$
    this.m_radCommaNoSpace.setActionCommand(SpacingType.NONE.name());
    this.m_radCommaNoSpace.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.m_radCommaNoSpace.setMargin(new Insets(0, 0, 0, 0));
    this.whiteSpaceOptionPanel.add(this.m_radCommaNoSpace);
    this.m_radCommaNoSpace.setBounds(20, 150, 77, 17);
    this.spacesCommaGroup.add(this.m_radCommaAfter);
    this.m_radCommaAfter.setForeground(getColor());
    this.m_radCommaAfter.setText(Messages.getString("WhiteSpacesPanel.9"));                                                                                                     //$NON-NLS-1$
    this.m_radCommaAfter.setActionCommand(SpacingType.AFTER.name());
    this.m_radCommaAfter.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.m_radCommaAfter.setMargin(new Insets(0, 0, 0, 0));
    this.whiteSpaceOptionPanel.add(this.m_radCommaAfter);
    this.m_radCommaAfter.setBounds(20, 190, 109, 17);
    this.spacesCommaGroup.add(this.m_radCommaBefore);
    this.m_radCommaBefore.setForeground(getColor());
    this.m_radCommaBefore.setSelected(true);
    this.m_radCommaBefore.setText(Messages.getString("WhiteSpacesPanel.10"));                                                                                                   //$NON-NLS-1$
    this.m_radCommaBefore.setActionCommand(SpacingType.BEFORE.name());
    this.m_radCommaBefore.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.m_radCommaBefore.setMargin(new Insets(0, 0, 0, 0));
    this.whiteSpaceOptionPanel.add(this.m_radCommaBefore);
    this.m_radCommaBefore.setBounds(20, 170, 120, 17);
    this.spacesCommaGroup.add(this.m_radCommaAround);
    this.m_radCommaAround.setForeground(getColor());
    // Before was preselected just above, and both buttons already belong to spacesCommaGroup, so
    // this call deselects Before. Around is therefore the comma choice shown until onEntry loads
    // stored values.
    this.m_radCommaAround.setSelected(true);
    this.m_radCommaAround.setText(Messages.getString("WhiteSpacesPanel.11"));                                                                                                   //$NON-NLS-1$
    this.m_radCommaAround.setActionCommand(SpacingType.AROUND.name());
    this.m_radCommaAround.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.m_radCommaAround.setMargin(new Insets(0, 0, 0, 0));
    this.whiteSpaceOptionPanel.add(this.m_radCommaAround);
    this.m_radCommaAround.setBounds(20, 210, 123, 17);
    this.jLabel11.setForeground(getColor());
    this.jLabel11.setText(Messages.getString("WhiteSpacesPanel.12"));                                                                                                           //$NON-NLS-1$
    this.jLabel11.setInheritsPopupMenu(false);
    this.whiteSpaceOptionPanel.add(this.jLabel11);
    this.jLabel11.setBounds(20, 30, 263, 16);
    this.spacesEqualGroup.add(this.m_radEqualNoSpace);
    this.m_radEqualNoSpace.setForeground(getColor());
    this.m_radEqualNoSpace.setText(Messages.getString("WhiteSpacesPanel.13"));                                                                                                  //$NON-NLS-1$
    this.m_radEqualNoSpace.setActionCommand(SpacingType.NONE.name());
    this.m_radEqualNoSpace.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.m_radEqualNoSpace.setMargin(new Insets(0, 0, 0, 0));
    this.whiteSpaceOptionPanel.add(this.m_radEqualNoSpace);
    this.m_radEqualNoSpace.setBounds(20, 70, 77, 17);
    this.spacesEqualGroup.add(this.m_radEqualAround);
    this.m_radEqualAround.setForeground(getColor());
    this.m_radEqualAround.setText(Messages.getString("WhiteSpacesPanel.14"));                                                                                                   //$NON-NLS-1$
    // The operator Around button stores SINGLE, not AROUND, so an operator spacing stored as
    // AROUND matches nothing in this group.
    this.m_radEqualAround.setActionCommand(SpacingType.SINGLE.name());
    this.m_radEqualAround.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.m_radEqualAround.setMargin(new Insets(0, 0, 0, 0));
    this.whiteSpaceOptionPanel.add(this.m_radEqualAround);
    this.m_radEqualAround.setBounds(20, 90, 78, 17);
    this.spacesEqualGroup.add(this.m_radEqualUnchanged);
    this.m_radEqualUnchanged.setForeground(getColor());
    this.m_radEqualUnchanged.setText(Messages.getString("WhiteSpacesPanel.15"));                                                                                                //$NON-NLS-1$
    this.m_radEqualUnchanged.setActionCommand(SpacingType.UNCHANGED.name());
    this.m_radEqualUnchanged.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.m_radEqualUnchanged.setMargin(new Insets(0, 0, 0, 0));
    this.whiteSpaceOptionPanel.add(this.m_radEqualUnchanged);
    this.m_radEqualUnchanged.setBounds(20, 50, 114, 17);
    this.sourceSQLjLabel1.setForeground(getColor());
    this.sourceSQLjLabel1.setText(Messages.getString("WhiteSpacesPanel.16"));                                                                                                   //$NON-NLS-1$
    this.sourceSQLjLabel1.setVerticalAlignment(SwingConstants.BOTTOM);
    this.whiteSpaceOptionPanel.add(this.sourceSQLjLabel1);
    this.sourceSQLjLabel1.setBounds(20, 10, 81, 16);
    this.jLabel12.setForeground(getColor());
    // The sample is a literal rather than a bundle message, and it sits at y 70 beside the
    // no-space operator button.
    this.jLabel12.setText("WHERE a=b+c");                                                                                                                                //$NON-NLS-1$
    this.jLabel12.setInheritsPopupMenu(false);
    this.whiteSpaceOptionPanel.add(this.jLabel12);
    this.jLabel12.setBounds(160, 70, 120, 14);
    this.jLabel13.setForeground(getColor());
    this.jLabel13.setText("WHERE a = b + c");                                                                                                                            //$NON-NLS-1$
    this.jLabel13.setInheritsPopupMenu(false);
    this.whiteSpaceOptionPanel.add(this.jLabel13);
    this.jLabel13.setBounds(160, 90, 108, 14);
    this.jLabel14.setForeground(getColor());
    this.jLabel14.setText("SELECT a,b,c,");                                                                                                                              //$NON-NLS-1$
    this.jLabel14.setInheritsPopupMenu(false);
    this.whiteSpaceOptionPanel.add(this.jLabel14);
    this.jLabel14.setBounds(160, 150, 100, 14);
    this.jLabel15.setForeground(getColor());
    this.jLabel15.setText("SELECT a, b, c, ");                                                                                                                           //$NON-NLS-1$
    this.jLabel15.setInheritsPopupMenu(false);
    this.whiteSpaceOptionPanel.add(this.jLabel15);
    this.jLabel15.setBounds(160, 190, 110, 14);
    this.jLabel16.setForeground(getColor());
    // Placed at y 170 beside the Before comma button, while the sample at y 190 above belongs to
    // After.
    this.jLabel16.setText("SELECT a ,b ,c ,");                                                                                                                           //$NON-NLS-1$
    this.jLabel16.setInheritsPopupMenu(false);
    this.whiteSpaceOptionPanel.add(this.jLabel16);
    this.jLabel16.setBounds(160, 170, 110, 14);
    this.jLabel18.setForeground(getColor());
    this.jLabel18.setText("max(c1) + ...");                                                                                                                              //$NON-NLS-1$
    this.jLabel18.setInheritsPopupMenu(false);
    this.whiteSpaceOptionPanel.add(this.jLabel18);
    this.jLabel18.setBounds(160, 270, 110, 14);
    this.jLabel19.setForeground(getColor());
    this.jLabel19.setText("max ( c1 ) + ...");                                                                                                                           //$NON-NLS-1$
    this.jLabel19.setInheritsPopupMenu(false);
    this.whiteSpaceOptionPanel.add(this.jLabel19);
    this.jLabel19.setBounds(160, 330, 120, 14);
    this.jLabel20.setForeground(getColor());
    this.jLabel20.setText("max( c1 )+ ...");                                                                                                                             //$NON-NLS-1$
    this.jLabel20.setInheritsPopupMenu(false);
    this.whiteSpaceOptionPanel.add(this.jLabel20);
    this.jLabel20.setBounds(160, 290, 120, 14);
    this.jLabel17.setForeground(getColor());
    this.jLabel17.setText("SELECT a , b , c , ");                                                                                                                        //$NON-NLS-1$
    this.jLabel17.setInheritsPopupMenu(false);
    this.whiteSpaceOptionPanel.add(this.jLabel17);
    this.jLabel17.setBounds(160, 210, 150, 14);
    this.jLabel21.setForeground(getColor());
    this.jLabel21.setText("max (c1) + ...");                                                                                                                             //$NON-NLS-1$
    this.jLabel21.setInheritsPopupMenu(false);
    this.whiteSpaceOptionPanel.add(this.jLabel21);
    this.jLabel21.setBounds(160, 310, 100, 14);
    // Added to the bracket group last, but its y of 310 places it between Inside and Around on
    // screen.
    this.spacesBracketGroup.add(this.m_radBracketOutside);
    this.m_radBracketOutside.setForeground(getColor());
    this.m_radBracketOutside.setText(Messages.getString("WhiteSpacesPanel.17"));                                                                                                //$NON-NLS-1$
    // The Outside bracket option stores BEFORE, so a stored bracket spacing of BEFORE selects this
    // button on load.
    this.m_radBracketOutside.setActionCommand(SpacingType.BEFORE.name());
    this.m_radBracketOutside.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.m_radBracketOutside.setMargin(new Insets(0, 0, 0, 0));
    this.whiteSpaceOptionPanel.add(this.m_radBracketOutside);
    this.m_radBracketOutside.setBounds(20, 310, 130, 17);
    // A one-by-one grid stretches the single inner panel to fill the whole page.
    this.setLayout(new GridLayout(1, 1));
    this.add(this.whiteSpaceOptionPanel);
  }

  /**
   * Runs when the page is shown and replaces jbInit's initial selections with the stored settings
   * wherever a matching button exists.
   */
  @Override
    public void onEntry(final TraversableContext tc) {
    load(ConfigProFormat.getInstance(tc.getPropertyStorage()));
  }

  /**
   * Runs when the page is left and copies the three current selections into the settings obtained
   * from the context's property storage.
   */
  @Override
    public void onExit(final TraversableContext tc) {
    commit(ConfigProFormat.getInstance(tc.getPropertyStorage()));
  }
};
