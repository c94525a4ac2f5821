/*
 * Builds a preferences page of line-break options for the SQL formatter and moves those options
 * between its Swing controls and a ConfigProFormat object taken from the page context's property
 * storage. onEntry reads the settings into the controls through load, and onExit writes the
 * controls back through commit, so edits reach the stored settings only when the page is left. A
 * schema combo box decides which checkboxes are enabled and, for some entries, which are selected.
 * Toggling most individual checkboxes moves that combo to its third entry. All controls sit at
 * fixed pixel positions on one panel with no layout manager, built once by jbInit from the
 * constructor.
 */
package oracle.dbtools.proformatter;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import oracle.dbtools.raptor.Messages;
import oracle.ide.controls.WholeNumberField;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;

/**
 * Extends the IDE's traversable panel so the preferences dialog calls onEntry and onExit as the
 * user moves onto and off this page; between those calls the option state lives only in the Swing
 * controls held by the fields below.
 */
public final class LineBreaksPanel extends DefaultTraversablePanel {
	
	public static final long serialVersionUID = 1692L;
	public static final String TITLE = Messages.getString("LineBreaksPanel.0"); //$NON-NLS-1$
	private JLabel smallSQLLabel;
	private JLabel smallSQLLabel1;
	private JLabel smallSQLLabel2;
	/**
	 * Holds the small-SQL threshold; it starts as the text 80 in jbInit and is read and written as
	 * a whole number by load and commit.
	 */
	private WholeNumberField smallSQLTextField;
	private JLabel lineWidthLabel;
	private JLabel lineWidthLabel1;
	/**
	 * Holds the line width; it starts at 999 in jbInit until load replaces it with the stored
	 * value.
	 */
	private WholeNumberField lineWidthTextField;
	private JCheckBox linebreakAfterANDCheckbox;
	private JCheckBox linebreakAfterCommaCheckbox;
	private JCheckBox linebreakAfterConcatCheckbox;
	private JCheckBox linebreakBeforeANDCheckbox;
	private JCheckBox linebreakBeforeCommaCheckbox;
	private JCheckBox linebreakBeforeConcatCheckbox;
	private JCheckBox linebreakBeforeLineComment;
	private JCheckBox linebreakCaseAndOrCheckbox;
	private JCheckBox linebreakCaseCheckbox;
	private JCheckBox linebreakCaseElseCheckbox;
	private JCheckBox linebreakCaseThenCheckbox;
	private JCheckBox linebreakCaseWhenCheckbox;
	private JCheckBox linebreakConditionBracketCheckbox;
	private JCheckBox linebreakJoinCheckbox;
	private JCheckBox linebreakJoinJoinCheckbox;
	private JCheckBox linebreakJoinOnCheckbox;
	private JCheckBox linebreakKeywordCheckbox;
	private JPanel linebreakOptionPanel;
	/**
	 * Break schema selector whose model is every BreakSchemaType constant in declaration order;
	 * manual edits switch it to its third entry, and its selected label decides enablement in load
	 * and in the item handler.
	 */
	private JComboBox linebreakSchemaChoice;
	private JCheckBox linebreakSelectBracketCheckbox;
	private JLabel linebreakjLabel;
	/**
	 * Number-of-commas selector limited to the Integers 1 to 4; commit casts its selection
	 * straight to Integer, which holds because nothing else is ever put in this model.
	 */
	private JComboBox numCommaschoice;
	/**
	 * Hidden radio button whose action handler applies a fixed set of selections and locks the
	 * top-level options.
	 */
	private JRadioButton mediumlSQLjRadioButton;
	/**
	 * Empty titled-border panels that serve only as visual frames behind groups of checkboxes;
	 * jbInit gives them their rectangles.
	 */
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanel8;
	/**
	 * Hidden option that is still loaded and committed, so its stored value passes through the
	 * page unchanged.
	 */
	private JCheckBox emptyLinecheckbox;

	/**
	 * Sets the help topic, then builds the controls. Any exception from jbInit is logged at
	 * WARNING with the top stack frame as the message and is not rethrown, so the page is still
	 * created, holding only the controls built before the failure.
	 */
	@SuppressWarnings("LeakingThisInConstructor")
	public LineBreaksPanel() {
		setHelpID("f1_idedidesetproformat_html");
		try {
			this.jbInit();
		} catch (Exception e) {
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e); 
		}
	}

	/**
	 * Delegates to ConfigPanelData; jbInit calls it once per control to set the foreground, so
	 * each control's colour is fixed when the page is built.
	 */
	public Color getColor() {
		return ConfigPanelData.getColor();
	}

	public Color getLineColor() {
		return null;
	}
	
    /**
     * Copies each stored option into its control, then sets which checkboxes are enabled from the
     * selected schema. setSelected on a checkbox fires no ActionEvent, so these assignments do not
     * reach the SchemaUpdateListener and do not move the schema to its third entry.
     */
    private void load(ConfigProFormat proFormat1) {
    	linebreakKeywordCheckbox.setSelected(proFormat1.isBreakKeyword());
		linebreakCaseCheckbox.setSelected(proFormat1.isBreakCase());
		emptyLinecheckbox.setSelected(proFormat1.isEmptyLine());
		// Selecting a different schema fires the combo's item listener, which for a preset entry
		// can overwrite checkbox selections; the stored values assigned after this line therefore
		// win over the preset.
		linebreakSchemaChoice.setSelectedItem(proFormat1.getBreakSchema());
		// For a non-editable combo, setSelectedItem matches by equals against the Integer items 1
		// to 4, so a stored count outside that list leaves the previous selection in place.
		numCommaschoice.setSelectedItem(proFormat1.getNumCommas());
		linebreakBeforeCommaCheckbox.setSelected(proFormat1.isBreakBeforeComma());
		linebreakAfterCommaCheckbox.setSelected(proFormat1.isBreakAfterComma());

		linebreakBeforeANDCheckbox.setSelected(proFormat1.isBreakBeforeAnd());
		linebreakAfterANDCheckbox.setSelected(proFormat1.isBreakAfterAnd());
		linebreakSelectBracketCheckbox.setSelected(proFormat1.isLinebreakSelectBracketCheckboxOpt());
		linebreakConditionBracketCheckbox.setSelected(proFormat1.isBreakConditionBracket());

		// Replaces the 999 default set in jbInit.
		lineWidthTextField.setValue(proFormat1.getLineWidthTextFieldOpt());
		// Re-applies the keyword and CASE values because the schema selection above may have run
		// the item handler and changed them after their first assignment.
		linebreakKeywordCheckbox.setSelected(proFormat1.isBreakKeyword());
		linebreakCaseCheckbox.setSelected(proFormat1.isBreakCase());

		smallSQLTextField.setValue(proFormat1.getSmallSQLTextFieldOpt());

		linebreakBeforeLineComment.setSelected(proFormat1.isBreakBeforeLineComment());
		linebreakCaseThenCheckbox.setSelected(proFormat1.isBreakCaseThen());
		linebreakCaseElseCheckbox.setSelected(proFormat1.isBreakCaseElse());
		linebreakCaseWhenCheckbox.setSelected(proFormat1.isBreakCaseWhen());
		linebreakCaseAndOrCheckbox.setSelected(proFormat1.isBreakCaseAndOr());
		linebreakBeforeConcatCheckbox.setSelected(proFormat1.isBreakBeforeConcat());
		linebreakAfterConcatCheckbox.setSelected(proFormat1.isBreakAfterConcat());
		linebreakJoinCheckbox.setSelected(proFormat1.isBreakJoin());
		linebreakJoinJoinCheckbox.setSelected(proFormat1.isBreakJoinJoin());
		linebreakJoinOnCheckbox.setSelected(proFormat1.isBreakJoinOn());
		// The enabled state depends on whether the selected schema's toString equals the message
		// LineBreaksPanel.1. That entry locks every line-break checkbox, and any other entry
		// unlocks them. The line-comment box, the comma combo and the two number fields are in
		// neither branch and stay editable.
		if (!linebreakSchemaChoice.getSelectedItem().toString().equals(Messages.getString("LineBreaksPanel.1"))) { //$NON-NLS-1$
			// reactivate all
			linebreakAfterCommaCheckbox.setEnabled(true);
			linebreakBeforeCommaCheckbox.setEnabled(true);
			linebreakConditionBracketCheckbox.setEnabled(true);
			linebreakSelectBracketCheckbox.setEnabled(true);
			linebreakAfterANDCheckbox.setEnabled(true);
			linebreakAfterConcatCheckbox.setEnabled(true);
			linebreakBeforeANDCheckbox.setEnabled(true);
			linebreakBeforeConcatCheckbox.setEnabled(true);
			linebreakKeywordCheckbox.setEnabled(true);
			linebreakCaseCheckbox.setEnabled(true);
			// CASE sub-options are enabled only while their parent box is selected; when it is
			// not, they keep whatever enabled state they already had.
			if (linebreakCaseCheckbox.isSelected()) {
				linebreakCaseThenCheckbox.setEnabled(true);
				linebreakCaseWhenCheckbox.setEnabled(true);
				linebreakCaseAndOrCheckbox.setEnabled(true);
				linebreakCaseElseCheckbox.setEnabled(true);
			}
			linebreakJoinCheckbox.setEnabled(true);
			// The same parent rule applies to the two JOIN sub-options.
			if (linebreakJoinCheckbox.isSelected()) {
				linebreakJoinOnCheckbox.setEnabled(true);
				linebreakJoinJoinCheckbox.setEnabled(true);
			}
		} else { // disable all edit
			linebreakAfterCommaCheckbox.setEnabled(false);
			linebreakBeforeCommaCheckbox.setEnabled(false);
			linebreakConditionBracketCheckbox.setEnabled(false);
			linebreakSelectBracketCheckbox.setEnabled(false);
			linebreakAfterANDCheckbox.setEnabled(false);
			linebreakAfterConcatCheckbox.setEnabled(false);
			linebreakBeforeANDCheckbox.setEnabled(false);
			linebreakBeforeConcatCheckbox.setEnabled(false);
			linebreakKeywordCheckbox.setEnabled(false);
			linebreakCaseCheckbox.setEnabled(false);
			linebreakCaseThenCheckbox.setEnabled(false);
			linebreakCaseWhenCheckbox.setEnabled(false);
			linebreakCaseAndOrCheckbox.setEnabled(false);
			linebreakCaseElseCheckbox.setEnabled(false);
			linebreakJoinCheckbox.setEnabled(false);
			linebreakJoinOnCheckbox.setEnabled(false);
			linebreakJoinJoinCheckbox.setEnabled(false);
		}
    }

    /**
     * Writes every control back into the settings object, mirroring load. The casts hold because
     * the schema combo's model contains only BreakSchemaType constants and the comma combo's model
     * only Integers. Enabled state is not consulted, so a disabled checkbox still commits its
     * current selection.
     */
    private void commit(ConfigProFormat proFormat1) {
    	proFormat1.setBreakKeyword(linebreakKeywordCheckbox.isSelected());
    	proFormat1.setBreakCase(linebreakCaseCheckbox.isSelected());
    	proFormat1.setEmptyLine(this.emptyLinecheckbox.isSelected());
		proFormat1.setBreakSchema((ConfigProFormat.BreakSchemaType) linebreakSchemaChoice.getSelectedItem());
		proFormat1.setNumCommas((Integer) numCommaschoice.getSelectedItem());
		// The width and small-SQL values are passed on exactly as the WholeNumberField fields
		// return them.
		proFormat1.setLineWidthTextFieldOpt(lineWidthTextField.getValue()); 
		proFormat1.setSmallSQLTextFieldOpt(smallSQLTextField.getValue()); 
		proFormat1.setBreakBeforeComma(linebreakBeforeCommaCheckbox.isSelected());
		proFormat1.setBreakAfterComma(linebreakAfterCommaCheckbox.isSelected());

		proFormat1.setBreakBeforeAnd(linebreakBeforeANDCheckbox.isSelected());
		proFormat1.setBreakAfterAnd(linebreakAfterANDCheckbox.isSelected());
		proFormat1.setLinebreakSelectBracketCheckboxOpt(linebreakSelectBracketCheckbox.isSelected());
		proFormat1.setBreakConditionBracket(linebreakConditionBracketCheckbox.isSelected());

		proFormat1.setBreakBeforeLineComment(linebreakBeforeLineComment.isSelected());
		proFormat1.setBreakCaseThen(linebreakCaseThenCheckbox.isSelected());
		proFormat1.setBreakCaseElse(linebreakCaseElseCheckbox.isSelected());
		proFormat1.setBreakCaseWhen(linebreakCaseWhenCheckbox.isSelected());
		proFormat1.setBreakCaseAndOr(linebreakCaseAndOrCheckbox.isSelected());
		proFormat1.setBreakBeforeConcat(linebreakBeforeConcatCheckbox.isSelected());
		proFormat1.setBreakAfterConcat(linebreakAfterConcatCheckbox.isSelected());
		proFormat1.setBreakJoin(linebreakJoinCheckbox.isSelected());
		proFormat1.setBreakJoinJoin(linebreakJoinJoinCheckbox.isSelected());
		proFormat1.setBreakJoinOn(linebreakJoinOnCheckbox.isSelected());

    }


	/**
	 * Shared target of the SchemaUpdateListener and of the after-AND mouse handler. The combo
	 * fires its item listener only when the selection actually changes, so repeated edits while
	 * the third entry is already selected run no schema handler.
	 */
	private void updateSchemaAndFormat() {
		// any manual change switches the schema choice to index 2
		this.linebreakSchemaChoice.setSelectedIndex(2);
	}

	/**
	 * Handles clicks on the CASE parent box, which is wired to this method instead of the shared
	 * listener. It first moves the schema to the third entry, whose item handler may change
	 * enabled states. It then enables or disables the four CASE sub-options to match the parent,
	 * so the parent's state has the last word.
	 */
	private void linebreakCaseCheckboxActionPerformed(ActionEvent e) {
		this.linebreakSchemaChoice.setSelectedIndex(2);
		if (linebreakCaseCheckbox.isSelected()) {
			this.linebreakCaseThenCheckbox.setEnabled(true);
			this.linebreakCaseWhenCheckbox.setEnabled(true);
			this.linebreakCaseElseCheckbox.setEnabled(true);
			this.linebreakCaseAndOrCheckbox.setEnabled(true);
		} else {
			this.linebreakCaseThenCheckbox.setEnabled(false);
			this.linebreakCaseWhenCheckbox.setEnabled(false);
			this.linebreakCaseElseCheckbox.setEnabled(false);
			this.linebreakCaseAndOrCheckbox.setEnabled(false);
		}
	}

	/**
	 * Runs for each item event the schema combo fires. It ignores the event and reads the current
	 * selection, so every event from one change acts on the same entry and must give the same
	 * result. Each of the four blocks compares the selection's toString with one bundle message,
	 * and an entry that matches none leaves the checkboxes untouched. setSelected raises no
	 * ActionEvent, so the selections made here do not bounce the schema back to the third entry.
	 */
	private void linebreakSchemaChoiceItemStateChanged(ItemEvent e) {
		// This preset selects after-comma, before-AND, before-concat, the CASE group and the JOIN
		// group, clears everything else, and enables all top-level boxes. The CASE and JOIN
		// parents are selected just before their checks, so those checks always pass and enable
		// the sub-options.
		if (linebreakSchemaChoice.getSelectedItem().toString().equals(Messages.getString("LineBreaksPanel.2"))) { //$NON-NLS-1$
			// reactivate all and apply preset selections
			this.linebreakAfterCommaCheckbox.setEnabled(true);
			this.linebreakBeforeCommaCheckbox.setEnabled(true);
			this.linebreakConditionBracketCheckbox.setEnabled(true);
			this.linebreakSelectBracketCheckbox.setEnabled(true);
			this.linebreakAfterANDCheckbox.setEnabled(true);
			this.linebreakAfterConcatCheckbox.setEnabled(true);
			this.linebreakBeforeANDCheckbox.setEnabled(true);
			this.linebreakBeforeConcatCheckbox.setEnabled(true);
			this.linebreakKeywordCheckbox.setEnabled(true);
			this.linebreakCaseCheckbox.setEnabled(true);

			this.linebreakAfterCommaCheckbox.setSelected(true);
			this.linebreakBeforeCommaCheckbox.setSelected(false);
			this.linebreakSelectBracketCheckbox.setSelected(false);
			this.linebreakConditionBracketCheckbox.setSelected(false);
			this.linebreakSelectBracketCheckbox.setSelected(false);
			this.linebreakAfterANDCheckbox.setSelected(false);
			this.linebreakAfterConcatCheckbox.setSelected(false);
			this.linebreakBeforeANDCheckbox.setSelected(true);
			this.linebreakBeforeConcatCheckbox.setSelected(true);
			this.linebreakKeywordCheckbox.setSelected(false);
			this.linebreakCaseCheckbox.setSelected(true);
			this.linebreakCaseThenCheckbox.setSelected(true);
			this.linebreakCaseWhenCheckbox.setSelected(true);
			this.linebreakCaseAndOrCheckbox.setSelected(true);
			this.linebreakCaseElseCheckbox.setSelected(true);
			if (this.linebreakCaseCheckbox.isSelected()) {
				this.linebreakCaseThenCheckbox.setEnabled(true);
				this.linebreakCaseWhenCheckbox.setEnabled(true);
				this.linebreakCaseAndOrCheckbox.setEnabled(true);
				this.linebreakCaseElseCheckbox.setEnabled(true);
			}
			this.linebreakJoinCheckbox.setSelected(true);
			this.linebreakJoinJoinCheckbox.setSelected(true);
			this.linebreakJoinOnCheckbox.setSelected(true);
			if (this.linebreakJoinCheckbox.isSelected()) {
				this.linebreakJoinJoinCheckbox.setEnabled(true);
				this.linebreakJoinOnCheckbox.setEnabled(true);
			}
		}
		// Enables the top-level boxes and then clears every line-break checkbox. The parent checks
		// run before the clearing, so sub-options enabled here because their parent was selected
		// stay enabled even though they are now unchecked.
		if (linebreakSchemaChoice.getSelectedItem().toString().equals(Messages.getString("LineBreaksPanel.3"))) { //$NON-NLS-1$
			// reactivate all and unselect all items
			this.linebreakAfterCommaCheckbox.setEnabled(true);
			this.linebreakBeforeCommaCheckbox.setEnabled(true);
			this.linebreakConditionBracketCheckbox.setEnabled(true);
			this.linebreakSelectBracketCheckbox.setEnabled(true);
			this.linebreakAfterANDCheckbox.setEnabled(true);
			this.linebreakAfterConcatCheckbox.setEnabled(true);
			this.linebreakBeforeANDCheckbox.setEnabled(true);
			this.linebreakBeforeConcatCheckbox.setEnabled(true);
			this.linebreakKeywordCheckbox.setEnabled(true);
			this.linebreakCaseCheckbox.setEnabled(true);
			if (this.linebreakCaseCheckbox.isSelected()) {
				this.linebreakCaseThenCheckbox.setEnabled(true);
				this.linebreakCaseElseCheckbox.setEnabled(true);
				this.linebreakCaseElseCheckbox.setEnabled(true);
			}
			this.linebreakJoinCheckbox.setEnabled(true);
			if (this.linebreakJoinCheckbox.isSelected()) {
				this.linebreakJoinJoinCheckbox.setEnabled(true);
				this.linebreakJoinOnCheckbox.setEnabled(true);
			}
			this.linebreakAfterCommaCheckbox.setSelected(false);
			this.linebreakBeforeCommaCheckbox.setSelected(false);
			this.linebreakSelectBracketCheckbox.setSelected(false);
			this.linebreakConditionBracketCheckbox.setSelected(false);
			this.linebreakAfterANDCheckbox.setSelected(false);
			this.linebreakAfterConcatCheckbox.setSelected(false);
			this.linebreakBeforeANDCheckbox.setSelected(false);
			this.linebreakBeforeConcatCheckbox.setSelected(false);
			this.linebreakKeywordCheckbox.setSelected(false);
			this.linebreakCaseCheckbox.setSelected(false);
			this.linebreakCaseThenCheckbox.setSelected(false);
			this.linebreakCaseWhenCheckbox.setSelected(false);
			this.linebreakCaseAndOrCheckbox.setSelected(false);
			this.linebreakCaseElseCheckbox.setSelected(false);
			this.linebreakJoinCheckbox.setSelected(false);
			this.linebreakJoinJoinCheckbox.setSelected(false);
			this.linebreakJoinOnCheckbox.setSelected(false);
		}
		// Unlocks the same boxes as the other unlocking paths but keeps every current selection,
		// so the user starts editing from what is already shown.
		if (linebreakSchemaChoice.getSelectedItem().toString().equals(Messages.getString("LineBreaksPanel.4"))) { //$NON-NLS-1$
			// reactivate all
			this.linebreakAfterCommaCheckbox.setEnabled(true);
			this.linebreakBeforeCommaCheckbox.setEnabled(true);
			this.linebreakConditionBracketCheckbox.setEnabled(true);
			this.linebreakSelectBracketCheckbox.setEnabled(true);
			this.linebreakAfterANDCheckbox.setEnabled(true);
			this.linebreakAfterConcatCheckbox.setEnabled(true);
			this.linebreakBeforeANDCheckbox.setEnabled(true);
			this.linebreakBeforeConcatCheckbox.setEnabled(true);
			this.linebreakKeywordCheckbox.setEnabled(true);
			this.linebreakCaseCheckbox.setEnabled(true);
			if (this.linebreakCaseCheckbox.isSelected()) {
				this.linebreakCaseThenCheckbox.setEnabled(true);
				this.linebreakCaseWhenCheckbox.setEnabled(true);
				this.linebreakCaseAndOrCheckbox.setEnabled(true);
				this.linebreakCaseElseCheckbox.setEnabled(true);
			}
			this.linebreakJoinCheckbox.setEnabled(true);
			if (this.linebreakJoinCheckbox.isSelected()) {
				this.linebreakJoinJoinCheckbox.setEnabled(true);
				this.linebreakJoinOnCheckbox.setEnabled(true);
			}
		}
		// Disables the top-level and CASE boxes and clears the three JOIN selections; the JOIN
		// boxes' enabled state is left as it was.
		if (linebreakSchemaChoice.getSelectedItem().toString().equals(Messages.getString("LineBreaksPanel.5"))) { //$NON-NLS-1$
			// disable all
			this.linebreakAfterCommaCheckbox.setEnabled(false);
			this.linebreakBeforeCommaCheckbox.setEnabled(false);
			this.linebreakConditionBracketCheckbox.setEnabled(false);
			this.linebreakSelectBracketCheckbox.setEnabled(false);
			this.linebreakAfterANDCheckbox.setEnabled(false);
			this.linebreakAfterConcatCheckbox.setEnabled(false);
			this.linebreakBeforeANDCheckbox.setEnabled(false);
			this.linebreakBeforeConcatCheckbox.setEnabled(false);
			this.linebreakKeywordCheckbox.setEnabled(false);
			this.linebreakCaseCheckbox.setEnabled(false);
			this.linebreakCaseThenCheckbox.setEnabled(false);
			this.linebreakCaseWhenCheckbox.setEnabled(false);
			this.linebreakCaseAndOrCheckbox.setEnabled(false);
			this.linebreakCaseElseCheckbox.setEnabled(false);
			this.linebreakJoinCheckbox.setSelected(false);
			this.linebreakJoinJoinCheckbox.setSelected(false);
			this.linebreakJoinOnCheckbox.setSelected(false);
		}
	}

	/**
	 * Applies a fixed selection set and disables the ten top-level boxes: after-comma, before-AND
	 * and before-concat are turned on, and the rest, including the CASE parent, are turned off.
	 * CASE and JOIN sub-options are left unchanged, and since setSelected fires no ActionEvent,
	 * the schema combo is not touched.
	 */
	private void mediumlSQLjRadioButtonActionPerformed(ActionEvent e) {
		this.linebreakAfterCommaCheckbox.setEnabled(false);
		this.linebreakBeforeCommaCheckbox.setEnabled(false);
		this.linebreakConditionBracketCheckbox.setEnabled(false);
		this.linebreakSelectBracketCheckbox.setEnabled(false);
		this.linebreakAfterANDCheckbox.setEnabled(false);
		this.linebreakAfterConcatCheckbox.setEnabled(false);
		this.linebreakBeforeANDCheckbox.setEnabled(false);
		this.linebreakBeforeConcatCheckbox.setEnabled(false);
		this.linebreakKeywordCheckbox.setEnabled(false);
		this.linebreakCaseCheckbox.setEnabled(false);

		this.linebreakAfterCommaCheckbox.setSelected(true);
		this.linebreakBeforeCommaCheckbox.setSelected(false);
		this.linebreakSelectBracketCheckbox.setSelected(false);
		this.linebreakConditionBracketCheckbox.setSelected(false);
		this.linebreakSelectBracketCheckbox.setSelected(false);
		this.linebreakAfterANDCheckbox.setSelected(false);
		this.linebreakAfterConcatCheckbox.setSelected(false);
		this.linebreakBeforeANDCheckbox.setSelected(true);
		this.linebreakBeforeConcatCheckbox.setSelected(true);
		this.linebreakKeywordCheckbox.setSelected(false);
		this.linebreakCaseCheckbox.setSelected(false);
	}

	/**
	 * Creates every control, places each at a fixed pixel rectangle, sets the defaults shown
	 * before load runs and wires the listeners. With absolute positioning a control has no size
	 * until setBounds is called, so each add is followed by setBounds.
	 */
	private void jbInit() throws Exception {
		// One instance of this local class is shared by most checkboxes as their ActionListener,
		// so a user toggle of any of them moves the schema to the third entry. It also implements
		// ItemListener with the same effect, but this method registers it only through
		// addActionListener.
		class SchemaUpdateListener implements ActionListener,ItemListener {

			@Override
			public void itemStateChanged(ItemEvent e) {

				updateSchemaAndFormat();
			}

			@Override
			public void actionPerformed(ActionEvent e) {

				updateSchemaAndFormat();
			}
		};
		
		SchemaUpdateListener actionListener = new SchemaUpdateListener();
		emptyLinecheckbox = new JCheckBox();
		jPanel5 = new JPanel();
		jPanel6 = new JPanel();
		jPanel8 = new JPanel();
		jPanel7 = new JPanel();
		linebreakOptionPanel = new JPanel();
		linebreakConditionBracketCheckbox = new JCheckBox();
		linebreakAfterANDCheckbox = new JCheckBox();
		linebreakAfterCommaCheckbox = new JCheckBox();
		linebreakKeywordCheckbox = new JCheckBox();
		linebreakSelectBracketCheckbox = new JCheckBox();
		linebreakBeforeCommaCheckbox = new JCheckBox();
		linebreakCaseCheckbox = new JCheckBox();
		linebreakSchemaChoice = new JComboBox<ConfigProFormat.BreakSchemaType>();
		linebreakBeforeANDCheckbox = new JCheckBox();
		linebreakjLabel = new JLabel();
		lineWidthTextField = new WholeNumberField(4);
		lineWidthLabel = new JLabel();
		smallSQLLabel = new JLabel();
		smallSQLTextField = new WholeNumberField(3);
		mediumlSQLjRadioButton = new JRadioButton();
		emptyLinecheckbox = new JCheckBox();
		
		smallSQLLabel1 = new JLabel();
		smallSQLLabel2 = new JLabel();
		linebreakBeforeLineComment = new JCheckBox();
		linebreakCaseThenCheckbox = new JCheckBox();
		linebreakCaseElseCheckbox = new JCheckBox();
		linebreakCaseWhenCheckbox = new JCheckBox();
		linebreakCaseAndOrCheckbox = new JCheckBox();
		linebreakBeforeConcatCheckbox = new JCheckBox();
		linebreakAfterConcatCheckbox = new JCheckBox();
		linebreakJoinCheckbox = new JCheckBox();
		linebreakJoinJoinCheckbox = new JCheckBox();
		linebreakJoinOnCheckbox = new JCheckBox();
		numCommaschoice = new JComboBox<Integer>();
		lineWidthLabel1 = new JLabel();

		// With no layout manager, every control is placed by the setBounds call after its add, and
		// resizing the page does not move or stretch them.
		linebreakOptionPanel.setLayout(null);

		linebreakConditionBracketCheckbox.setForeground(getColor());
		linebreakConditionBracketCheckbox.setText(Messages.getString("LineBreaksPanel.6")); //$NON-NLS-1$
		linebreakConditionBracketCheckbox.setAlignmentY((float) 0.0);
		linebreakConditionBracketCheckbox.setMargin(new Insets(0, 0, 0, 0));
		linebreakConditionBracketCheckbox.addActionListener(actionListener);
		linebreakOptionPanel.add(linebreakConditionBracketCheckbox);
		linebreakConditionBracketCheckbox.setBounds(20, 170, 230, 21);

		linebreakAfterANDCheckbox.setForeground(getColor());
		linebreakAfterANDCheckbox.setText(Messages.getString("LineBreaksPanel.7")); //$NON-NLS-1$
		linebreakAfterANDCheckbox.setAlignmentY((float) 0.0);
		linebreakAfterANDCheckbox.setMargin(new Insets(0, 0, 0, 0));
		// This box reacts to mouse clicks rather than action events, so only a mouse click on it
		// switches the schema, not a keyboard toggle.
		linebreakAfterANDCheckbox.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				updateSchemaAndFormat();
			}
		});
		linebreakOptionPanel.add(linebreakAfterANDCheckbox);
		linebreakAfterANDCheckbox.setBounds(160, 90, 120, 21);

		linebreakAfterCommaCheckbox.setForeground(getColor());
		// The initial selections set across jbInit (after-comma, before-AND, before-concat, and
		// the CASE and JOIN groups) equal what the LineBreaksPanel.2 preset applies; load
		// overwrites them on entry.
		linebreakAfterCommaCheckbox.setSelected(true);
		linebreakAfterCommaCheckbox.setText(Messages.getString("LineBreaksPanel.8")); //$NON-NLS-1$
		linebreakAfterCommaCheckbox.setAlignmentY((float) 0.0);
		linebreakAfterCommaCheckbox.setMargin(new Insets(0, 0, 0, 0));
		linebreakAfterCommaCheckbox.addActionListener(actionListener);
		linebreakOptionPanel.add(linebreakAfterCommaCheckbox);
		linebreakAfterCommaCheckbox.setBounds(20, 90, 130, 20);

		linebreakKeywordCheckbox.setForeground(getColor());
		linebreakKeywordCheckbox.setText(Messages.getString("LineBreaksPanel.9")); //$NON-NLS-1$
		linebreakKeywordCheckbox.setAlignmentY((float) 0.0);
		linebreakKeywordCheckbox.setMargin(new Insets(0, 0, 0, 0));
		linebreakKeywordCheckbox.addActionListener(actionListener);
		linebreakOptionPanel.add(linebreakKeywordCheckbox);
		linebreakKeywordCheckbox.setBounds(20, 50, 230, 21);

		linebreakSelectBracketCheckbox.setForeground(getColor());
		linebreakSelectBracketCheckbox.setText(Messages.getString("LineBreaksPanel.10")); //$NON-NLS-1$
		linebreakSelectBracketCheckbox.setMargin(new Insets(0, 0, 0, 0));
		linebreakSelectBracketCheckbox.setVisible(true);
		// The select-bracket box has no listener, so changing it leaves the schema where it is.
		linebreakOptionPanel.add(linebreakSelectBracketCheckbox);
		linebreakSelectBracketCheckbox.setBounds(260, 170, 160, 21);

		linebreakBeforeCommaCheckbox.setForeground(getColor());
		linebreakBeforeCommaCheckbox.setText(Messages.getString("LineBreaksPanel.11")); //$NON-NLS-1$
		linebreakBeforeCommaCheckbox.setAlignmentY((float) 0.0);
		linebreakBeforeCommaCheckbox.setMargin(new Insets(0, 0, 0, 0));
		linebreakBeforeCommaCheckbox.addActionListener(actionListener);
		linebreakOptionPanel.add(linebreakBeforeCommaCheckbox);
		linebreakBeforeCommaCheckbox.setBounds(20, 70, 130, 21);

		linebreakCaseCheckbox.setForeground(getColor());
		linebreakCaseCheckbox.setSelected(true);
		linebreakCaseCheckbox.setText(Messages.getString("LineBreaksPanel.12")); //$NON-NLS-1$
		linebreakCaseCheckbox.setAlignmentY((float) 0.0);
		linebreakCaseCheckbox.setMargin(new Insets(0, 0, 0, 0));
		// The CASE parent uses its own handler, which switches the schema and also updates the
		// four sub-options' enabled state.
		linebreakCaseCheckbox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				linebreakCaseCheckboxActionPerformed(evt);
			}
		});
		linebreakOptionPanel.add(linebreakCaseCheckbox);
		linebreakCaseCheckbox.setBounds(20, 230, 180, 21);

		// The model lists every BreakSchemaType constant. Index 0 is selected before the item
		// listener is attached, so the schema handler does not run while the page is built.
		linebreakSchemaChoice.setModel(new DefaultComboBoxModel<ConfigProFormat.BreakSchemaType>(ConfigProFormat.BreakSchemaType.values()));
		linebreakSchemaChoice.setSelectedIndex(0);
		linebreakSchemaChoice.setForeground(getColor());
		linebreakSchemaChoice.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				linebreakSchemaChoiceItemStateChanged(evt);
			}
		});
		linebreakOptionPanel.add(linebreakSchemaChoice);
		linebreakSchemaChoice.setBounds(250, 10, 162, 24);

		linebreakBeforeANDCheckbox.setForeground(getColor());
		linebreakBeforeANDCheckbox.setSelected(true);
		linebreakBeforeANDCheckbox.setText(Messages.getString("LineBreaksPanel.13")); //$NON-NLS-1$
		linebreakBeforeANDCheckbox.setAlignmentY((float) 0.0);
		linebreakBeforeANDCheckbox.setMargin(new Insets(0, 0, 0, 0));
		linebreakBeforeANDCheckbox.addActionListener(actionListener);
		linebreakOptionPanel.add(linebreakBeforeANDCheckbox);
		linebreakBeforeANDCheckbox.setBounds(160, 70, 120, 21);

		linebreakjLabel.setForeground(getColor());
		linebreakjLabel.setText(Messages.getString("LineBreaksPanel.16")); //$NON-NLS-1$
		linebreakjLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		linebreakOptionPanel.add(linebreakjLabel);
		linebreakjLabel.setBounds(31, 10, 120, 16);

		lineWidthTextField.setForeground(getColor());
		lineWidthTextField.setHorizontalAlignment(SwingConstants.CENTER);
		// Default width shown until load replaces it with the stored setting.
		lineWidthTextField.setValue(999);

		linebreakOptionPanel.add(lineWidthTextField);
		lineWidthTextField.setBounds(230, 290, 36, 18);

		lineWidthLabel.setForeground(getColor());
		lineWidthLabel.setText(Messages.getString("LineBreaksPanel.15")); //$NON-NLS-1$
		linebreakOptionPanel.add(lineWidthLabel);
		lineWidthLabel.setBounds(20, 290, 91, 16);

		smallSQLLabel.setForeground(getColor());
		smallSQLLabel.setText(Messages.getString("LineBreaksPanel.14")); //$NON-NLS-1$
		linebreakOptionPanel.add(smallSQLLabel);
		smallSQLLabel.setBounds(20, 310, 200, 16);

		smallSQLTextField.setForeground(getColor());
		smallSQLTextField.setHorizontalAlignment(SwingConstants.CENTER);
		// Set as text rather than through setValue; load later overwrites it with the stored
		// number.
		smallSQLTextField.setText("80"); //$NON-NLS-1$
		linebreakOptionPanel.add(smallSQLTextField);
		smallSQLTextField.setBounds(230, 310, 36, 18);

		mediumlSQLjRadioButton.setForeground(getColor());
		mediumlSQLjRadioButton.setText(Messages.getString("LineBreaksPanel.17")); //$NON-NLS-1$
		mediumlSQLjRadioButton.setMargin(new Insets(0, 0, 0, 0));
		mediumlSQLjRadioButton.setVisible(false);
		mediumlSQLjRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mediumlSQLjRadioButtonActionPerformed(evt);
			}
		});
		linebreakOptionPanel.add(mediumlSQLjRadioButton);
		mediumlSQLjRadioButton.setBounds(20, 510, 93, 21);

		smallSQLLabel1.setForeground(getColor());
		smallSQLLabel1.setText(Messages.getString("LineBreaksPanel.18")); //$NON-NLS-1$
		linebreakOptionPanel.add(smallSQLLabel1);
		smallSQLLabel1.setBounds(280, 290, 60, 16);
		
		smallSQLLabel2.setForeground(getColor());
		smallSQLLabel2.setText(Messages.getString("LineBreaksPanel.19")); //$NON-NLS-1$
		linebreakOptionPanel.add(smallSQLLabel2);
		smallSQLLabel2.setBounds(280, 310, 60, 16);
		
		linebreakBeforeLineComment.setForeground(getColor());
		linebreakBeforeLineComment.setText(Messages.getString("LineBreaksPanel.20")); //$NON-NLS-1$
		linebreakBeforeLineComment.setToolTipText(Messages.getString("LineBreaksPanel.21")); //$NON-NLS-1$
		linebreakBeforeLineComment.setMargin(new Insets(0, 0, 0, 0));
		// No listener is attached, so this option changes independently of the schema.
		linebreakOptionPanel.add(linebreakBeforeLineComment);
		linebreakBeforeLineComment.setBounds(20, 330, 300, 21);

		linebreakCaseThenCheckbox.setForeground(getColor());
		linebreakCaseThenCheckbox.setSelected(true);
		linebreakCaseThenCheckbox.setText("THEN"); //$NON-NLS-1$
		linebreakCaseThenCheckbox.setAlignmentY((float) 0.0);
		linebreakCaseThenCheckbox.setMargin(new Insets(0, 0, 0, 0));
		linebreakCaseThenCheckbox.addActionListener(actionListener);
		linebreakOptionPanel.add(linebreakCaseThenCheckbox);
		// The four CASE sub-options share one row at y 250 under the CASE parent, ordered WHEN,
		// THEN, ELSE, AND/OR by their x positions 40, 120, 190 and 260.
		linebreakCaseThenCheckbox.setBounds(120, 250, 54, 21);

		linebreakCaseElseCheckbox.setForeground(getColor());
		linebreakCaseElseCheckbox.setSelected(true);
		linebreakCaseElseCheckbox.setText("ELSE"); //$NON-NLS-1$
		linebreakCaseElseCheckbox.setAlignmentY((float) 0.0);
		linebreakCaseElseCheckbox.setMargin(new Insets(0, 0, 0, 0));
		linebreakCaseElseCheckbox.addActionListener(actionListener);
		linebreakOptionPanel.add(linebreakCaseElseCheckbox);
		linebreakCaseElseCheckbox.setBounds(190, 250, 54, 21);

		linebreakCaseWhenCheckbox.setForeground(getColor());
		linebreakCaseWhenCheckbox.setSelected(true);
		linebreakCaseWhenCheckbox.setText("WHEN"); //$NON-NLS-1$
		linebreakCaseWhenCheckbox.setAlignmentY((float) 0.0);
		linebreakCaseWhenCheckbox.setMargin(new Insets(0, 0, 0, 0));
		linebreakCaseWhenCheckbox.addActionListener(actionListener);
		linebreakOptionPanel.add(linebreakCaseWhenCheckbox);
		linebreakCaseWhenCheckbox.setBounds(40, 250, 56, 21);

		linebreakCaseAndOrCheckbox.setForeground(getColor());
		linebreakCaseAndOrCheckbox.setSelected(true);
		linebreakCaseAndOrCheckbox.setText("AND/OR"); //$NON-NLS-1$
		linebreakCaseAndOrCheckbox.setAlignmentY((float) 0.0);
		linebreakCaseAndOrCheckbox.setMargin(new Insets(0, 0, 0, 0));
		linebreakCaseAndOrCheckbox.addActionListener(actionListener);
		linebreakOptionPanel.add(linebreakCaseAndOrCheckbox);
		linebreakCaseAndOrCheckbox.setBounds(260, 250, 72, 21);

		linebreakBeforeConcatCheckbox.setForeground(getColor());
		linebreakBeforeConcatCheckbox.setSelected(true);
		linebreakBeforeConcatCheckbox.setText(Messages.getString("LineBreaksPanel.22")); //$NON-NLS-1$
		linebreakBeforeConcatCheckbox.setAlignmentY((float) 0.0);
		linebreakBeforeConcatCheckbox.setMargin(new Insets(0, 0, 0, 0));
		linebreakBeforeConcatCheckbox.addActionListener(actionListener);
		linebreakOptionPanel.add(linebreakBeforeConcatCheckbox);
		linebreakBeforeConcatCheckbox.setBounds(290, 70, 100, 21);

		linebreakAfterConcatCheckbox.setForeground(getColor());
		linebreakAfterConcatCheckbox.setText(Messages.getString("LineBreaksPanel.23")); //$NON-NLS-1$
		linebreakAfterConcatCheckbox.setAlignmentY((float) 0.0);
		linebreakAfterConcatCheckbox.setMargin(new Insets(0, 0, 0, 0));
		linebreakAfterConcatCheckbox.addActionListener(actionListener);
		linebreakOptionPanel.add(linebreakAfterConcatCheckbox);
		linebreakAfterConcatCheckbox.setBounds(290, 90, 100, 21);

		linebreakJoinCheckbox.setForeground(getColor());
		linebreakJoinCheckbox.setSelected(true);
		linebreakJoinCheckbox.setText(Messages.getString("LineBreaksPanel.24")); //$NON-NLS-1$
		linebreakJoinCheckbox.setAlignmentY((float) 0.0);
		linebreakJoinCheckbox.setMargin(new Insets(0, 0, 0, 0));
		linebreakJoinCheckbox.addActionListener(actionListener);
		linebreakOptionPanel.add(linebreakJoinCheckbox);
		linebreakJoinCheckbox.setBounds(20, 210, 170, 21);

		// The JOIN sub-options are hidden and placed below the framed area, yet load and commit
		// still carry their values and the schema handlers still set them.
		linebreakJoinJoinCheckbox.setVisible(false);
		linebreakJoinJoinCheckbox.setForeground(getColor());
		linebreakJoinJoinCheckbox.setSelected(true);
		linebreakJoinJoinCheckbox.setText(Messages.getString("LineBreaksPanel.25")); //$NON-NLS-1$
		linebreakJoinJoinCheckbox.setAlignmentY((float) 0.0);
		linebreakJoinJoinCheckbox.setMargin(new Insets(0, 0, 0, 0));
		linebreakJoinJoinCheckbox.addActionListener(actionListener);
		linebreakOptionPanel.add(linebreakJoinJoinCheckbox);
		linebreakJoinJoinCheckbox.setBounds(100, 470, 100, 21);

		linebreakJoinOnCheckbox.setVisible(false);
		linebreakJoinOnCheckbox.setForeground(getColor());
		linebreakJoinOnCheckbox.setSelected(true);
		linebreakJoinOnCheckbox.setText(Messages.getString("LineBreaksPanel.26")); //$NON-NLS-1$
		linebreakJoinOnCheckbox.setAlignmentY((float) 0.0);
		linebreakJoinOnCheckbox.setMargin(new Insets(0, 0, 0, 0));
		linebreakJoinOnCheckbox.addActionListener(actionListener);
		linebreakOptionPanel.add(linebreakJoinOnCheckbox);
		linebreakJoinOnCheckbox.setBounds(130, 490, 120, 21);

		// Offers only 1 to 4; with up to ten visible rows allowed, the whole list shows without
		// scrolling.
		numCommaschoice.setModel(new DefaultComboBoxModel<Integer>(new Integer[] { 1, 2, 3, 4 }));
		numCommaschoice.setSelectedIndex(0);
		numCommaschoice.setForeground(getColor());
		numCommaschoice.setMaximumRowCount(10);
		linebreakOptionPanel.add(numCommaschoice);
		numCommaschoice.setBounds(20, 120, 40, 20);

		lineWidthLabel1.setForeground(getColor());
		lineWidthLabel1.setText(Messages.getString("LineBreaksPanel.27")); //$NON-NLS-1$
		linebreakOptionPanel.add(lineWidthLabel1);
		lineWidthLabel1.setBounds(70, 120, 210, 16);

		// The four border panels are added after the checkboxes. In a container without a layout
		// manager, earlier-added children paint on top, so these frames stay behind the controls.
		// Their rectangles stack vertically: y 40 to 160 for the keyword, comma, AND and concat
		// rows; 160 to 200 for the bracket row; 200 to 280 for JOIN and CASE; and 280 to 360 for
		// width, small SQL and line comment.
		this.jPanel5.setBorder(BorderFactory.createTitledBorder("")); //$NON-NLS-1$
		linebreakOptionPanel.add(jPanel5);
		jPanel5.setBounds(10, 200, 420, 80);

		this.jPanel6.setBorder(BorderFactory.createTitledBorder("")); //$NON-NLS-1$
		linebreakOptionPanel.add(jPanel6);
		jPanel6.setBounds(10, 280, 420, 80);

		this.jPanel8.setBorder(BorderFactory.createTitledBorder("")); //$NON-NLS-1$
		linebreakOptionPanel.add(jPanel8);
		jPanel8.setBounds(10, 40, 420, 120);

		this.jPanel7.setBorder(BorderFactory.createTitledBorder("")); //$NON-NLS-1$
		linebreakOptionPanel.add(jPanel7);
		jPanel7.setBounds(10, 160, 420, 40);

		emptyLinecheckbox.setForeground(getColor());
		emptyLinecheckbox.setSelected(true);
		emptyLinecheckbox.setText(Messages.getString("LineBreaksPanel.28")); //$NON-NLS-1$
		emptyLinecheckbox.setMargin(new Insets(0, 0, 0, 0));
		// Hidden, but still registered with the shared listener and carried through load and
		// commit.
		emptyLinecheckbox.setVisible(false);
		emptyLinecheckbox.addActionListener(actionListener);
		linebreakOptionPanel.add(emptyLinecheckbox);
		emptyLinecheckbox.setBounds(20, 430, 258, 21);

		// A one-by-one grid makes the fixed-position option panel the page's only child, so it
		// fills the whole page.
		this.setLayout(new GridLayout(1, 1));
		this.add(linebreakOptionPanel);
	}

	/**
	 * Fetches the settings object bound to the context's property storage and pushes its values
	 * into the controls; load also rebuilds the enabled state from the stored schema.
	 */
	@Override
	public void onEntry(TraversableContext ctx) {
		ConfigProFormat proFormat=ConfigProFormat.getInstance(ctx.getPropertyStorage());
		load(proFormat);
	}

	/**
	 * Writes the controls into the settings object for the same property storage, so changes made
	 * on the page are stored only when the user leaves it.
	 */
	@Override
	public void onExit(TraversableContext ctx) {
		ConfigProFormat proFormat=ConfigProFormat.getInstance(ctx.getPropertyStorage());
		commit(proFormat);
	}

}
