/*
 * Swing options panel that mirrors a DDLFormat's generate and compare flags as check boxes and
 * radio buttons. setFormat copies flags from a given DDLFormat into the controls, and getFormat
 * copies the control states back into the inherited _format after the superclass's own getFormat
 * has run. getPanel sets display flags on _format, loads the controls from it through setFormat,
 * labels them and lays them out in two titled groups. Listeners installed by both constructors
 * keep dependent controls consistent: the report-name-differences box follows the
 * match-by-definition choice, maintaining the schema forces schema generation, and the
 * segment-attributes box drives the storage and tablespace boxes.
 */
package oracle.dbtools.raptor.dbdiff.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import oracle.bali.ewt.border.TitledPane;
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.DDLResources;
import oracle.dbtools.raptor.extract.ui.panels.DdlOptionsPanel;
import oracle.ide.util.ResourceUtils;

public class DbDiffDdlOptionsPanel extends DdlOptionsPanel {
	private static final long serialVersionUID = 1L;

	public static int PREFERENCES_COMPARE = 2;

	/**
	 * Rebuilt on each getPanel call; holds the generate-option check boxes in a two-row grid.
	 */
	private JPanel _optionsPanel;

	private JCheckBox _generateSchema = new JCheckBox();

	private JCheckBox _generateConstraints = new JCheckBox();

	private JCheckBox _generateConstraintIndexes = new JCheckBox();

	private JCheckBox _generateRefConstraints = new JCheckBox();

	private JCheckBox _generatePasswordValue = new JCheckBox();

	private JCheckBox _generateSQLTerminator = new JCheckBox();

	private JCheckBox _generateComments = new JCheckBox();

	private JCheckBox _ignorePhysicalAttributes = new JCheckBox();

	private JCheckBox _ignoreSegmentAttributes = new JCheckBox();

	private JCheckBox _ignoreStorage = new JCheckBox();

	private JCheckBox _ignoreTableColumnPosition = new JCheckBox();

	private JCheckBox _ignoreTablespace = new JCheckBox();

	private JCheckBox _ignorePartitioning = new JCheckBox();

	private JCheckBox _ignoreHighValues = new JCheckBox();

	private JCheckBox _logicalCompare = new JCheckBox();

	private JCheckBox _statistics = new JCheckBox();

	private JRadioButton _ignoreSchema = new JRadioButton();

	private JRadioButton _maintainSchema = new JRadioButton();

	private JRadioButton _matchConstraintsByName = new JRadioButton();

	private JRadioButton _matchConstraintsByDef = new JRadioButton();

	private JCheckBox _reportConstraintNameDifferences = new JCheckBox();

	/**
	 * Makes ignore-schema and maintain-schema mutually exclusive, so selecting one fires a
	 * DESELECTED event on the other.
	 */
	private ButtonGroup SCHEMA = new ButtonGroup();

	/**
	 * Makes match-by-name and match-by-definition mutually exclusive; the listener on
	 * match-by-definition relies on this to see DESELECTED when by-name is picked.
	 */
	private ButtonGroup MATCHER = new ButtonGroup();

	/**
	 * Kept in a field so the storage and tablespace listeners can detach it while they clear the
	 * segment box, and so avoid a cascade back into storage and tablespace.
	 */
	private ItemListener _ignoreSegmentListener;

	private ItemListener _ignoreStorageListener;

	private ItemListener _ignoreTablespaceListener;

	public DbDiffDdlOptionsPanel(DDLFormat format) {
		super(format);

		// Listeners are registered here, before any setFormat call, so setFormat's setSelected
		// calls fire them.
		initRadioGroups();
		initPhysical();
	}

	public DbDiffDdlOptionsPanel(int usage) {
		super(usage);

		initRadioGroups();
		initPhysical();
	}

	private void initRadioGroups() {
		MATCHER.add(_matchConstraintsByName);
		MATCHER.add(_matchConstraintsByDef);

		// The report box is usable only while matching by definition. Selecting by-name disables
		// it but leaves its check mark, which is why getFormat forces the stored value to false in
		// that case.
		_matchConstraintsByDef.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					_reportConstraintNameDifferences.setEnabled(true);
				} else {
					_reportConstraintNameDifferences.setEnabled(false);
				}
			}
		});

		SCHEMA.add(_ignoreSchema);
		SCHEMA.add(_maintainSchema);

		// Maintaining the schema checks and locks the generate-schema box; switching back to
		// ignore unlocks it but leaves it checked.
		_maintainSchema.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					_generateSchema.setSelected(true);
					_generateSchema.setEnabled(false);
				} else {
					_generateSchema.setEnabled(true);
				}
			}
		});
	}

	private void initPhysical() {
		// Checking segment attributes checks both storage and tablespace, and unchecking it clears
		// both. Clearing them fires their own listeners, which set the segment box to false again;
		// that raises no event because it is already false.
		_ignoreSegmentListener = new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					_ignoreStorage.setSelected(true);
					_ignoreTablespace.setSelected(true);
				} else {
					_ignoreStorage.setSelected(false);
					_ignoreTablespace.setSelected(false);
				}
			}
		};
		_ignoreSegmentAttributes.addItemListener(_ignoreSegmentListener);

		// Unchecking storage clears the segment box, since segment implies both. The segment
		// listener is removed around the change so tablespace is not cleared as well. Example: all
		// three checked, user unchecks storage, so segment becomes unchecked and tablespace stays
		// checked.
		_ignoreStorageListener = new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				// Re-checking storage does not re-check the segment box, even if tablespace is
				// also checked.
				if (event.getStateChange() == ItemEvent.SELECTED) {
				} else {
					_ignoreSegmentAttributes
							.removeItemListener(_ignoreSegmentListener);
					_ignoreSegmentAttributes.setSelected(false);
					_ignoreSegmentAttributes
							.addItemListener(_ignoreSegmentListener);
				}
			}
		};
		_ignoreStorage.addItemListener(_ignoreStorageListener);

		// Same rule as the storage listener: unchecking tablespace silently clears the segment box
		// and leaves storage as it is.
		_ignoreTablespaceListener = new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
				} else {
					_ignoreSegmentAttributes
							.removeItemListener(_ignoreSegmentListener);
					_ignoreSegmentAttributes.setSelected(false);
					_ignoreSegmentAttributes
							.addItemListener(_ignoreSegmentListener);
				}
			}
		};
		_ignoreTablespace.addItemListener(_ignoreTablespaceListener);
	}

	/**
	 * Returns a DDLFormat object that holds the format options set by the user.
	 * 
	 * @return DDLFormat object
	 */
	public DDLFormat getFormat() {
		// Called first so the flags written below are the last ones set on _format.
		super.getFormat();

		_format.setGenerateSchema(_generateSchema.isSelected());
		_format.setGenerateConstraints(_generateConstraints.isSelected());
		_format.setGenerateConstraintIndexes(_generateConstraintIndexes
				.isSelected());
		_format.setGenerateRefConstraints(_generateRefConstraints.isSelected());
		_format.setGeneratePasswordValue(_generatePasswordValue.isSelected());
		_format.setGenerateSQLTerminator(_generateSQLTerminator.isSelected());
		_format.setGenerateComments(_generateComments.isSelected());
		_format.setIgnorePhysicalAttributes(_ignorePhysicalAttributes
				.isSelected());
		_format.setIgnoreSchema(_ignoreSchema.isSelected());
		_format.setIgnoreSegmentAttributes(_ignoreSegmentAttributes
				.isSelected());
		_format.setIgnoreStorage(_ignoreStorage.isSelected());
		_format.setIgnoreTableColumnPosition(_ignoreTableColumnPosition
				.isSelected());
		_format.setIgnoreTablespace(_ignoreTablespace.isSelected());
		_format.setIgnorePartitioning(_ignorePartitioning.isSelected());
		_format.setIgnoreHighValues(_ignoreHighValues.isSelected());
		_format.setLogicalCompare(_logicalCompare.isSelected());
		_format.setMatchConstraintsByName(_matchConstraintsByName.isSelected());

		// When matching by name, the name-difference report is stored as false whatever the check
		// box shows.
		if (_matchConstraintsByName.isSelected()) {
			_format.setReportConstraintNameDifferences(false);
		} else {
			_format.setReportConstraintNameDifferences(_reportConstraintNameDifferences
					.isSelected());
		}

		_format.setStatistics(_statistics.isSelected());

		return _format;
	}

	/**
	 * Sets this object to the given DDLFormat object.
	 * 
	 * @param format
	 *            DDLFormat object
	 */
	public void setFormat(DDLFormat format) {
		// Each setSelected here fires the constructor listeners when the state changes, so order
		// matters. Example: format has segment true and storage false; if the segment box changes
		// at the segment line, its listener checks storage and tablespace, then the storage line
		// unchecks storage, and that listener silently clears segment again.
		super.setFormat(format);

		_generateSchema.setSelected(format.getGenerateSchema());
		_generateConstraints.setSelected(format.getGenerateConstraints());
		_generateConstraintIndexes.setSelected(format
				.getGenerateConstraintIndexes());
		_generateRefConstraints.setSelected(format.getGenerateRefConstraints());
		_generatePasswordValue.setSelected(format.getGeneratePasswordValue());
		_generateSQLTerminator.setSelected(format.getGenerateSQLTerminator());
		_generateComments.setSelected(format.getGenerateComments());
		_ignorePhysicalAttributes.setSelected(format
				.getIgnorePhysicalAttributes());
		// Both buttons of the SCHEMA group are set; the one set to true wins. When maintain-schema
		// becomes selected, its listener checks and locks generate-schema, overriding the value
		// set above.
		_ignoreSchema.setSelected(format.getIgnoreSchema());
		_maintainSchema.setSelected(!format.getIgnoreSchema());
		_ignoreSegmentAttributes
				.setSelected(format.getIgnoreSegmentAttributes());
		_ignoreStorage.setSelected(format.getIgnoreStorage());
		_ignoreTableColumnPosition.setSelected(format
				.getIgnoreTableColumnPosition());
		_ignoreTablespace.setSelected(format.getIgnoreTablespace());
		_ignorePartitioning.setSelected(format.getIgnorePartitioning());
		_ignoreHighValues.setSelected(format.getIgnoreHighValues());
		_logicalCompare.setSelected(format.getLogicalCompare());
		// Selecting match-by-definition fires its listener, which enables the report box; the
		// block below then sets selection and enabled state explicitly for both cases.
		_matchConstraintsByName.setSelected(format.getMatchConstraintsByName());
		_matchConstraintsByDef.setSelected(!format.getMatchConstraintsByName());

		// Matching by name clears and disables the report box, so the control agrees with what
		// getFormat will store.
		if (format.getMatchConstraintsByName()) {
			_reportConstraintNameDifferences.setSelected(false);
			_reportConstraintNameDifferences.setEnabled(false);
		} else {
			_reportConstraintNameDifferences.setSelected(format
					.getReportConstraintNameDifferences());
			_reportConstraintNameDifferences.setEnabled(true);
		}

		_statistics.setSelected(format.getStatistics());
	}

	public JPanel getPanel() {
		Insets top, indent8, indent16, indent24;
		// Display flags are set on _format before setFormat(_format) loads the controls from it.
		// Each call builds a new component tree around the same control instances; Container.add
		// takes a component out of any previous parent.
		_format.setShowGenerateOptionsEnabled(true);
		_format.setShowCompareOptionsEnabled(true);
		_format.setShowIgnorePhysicalAttributes(false);
		//
		// init
		//
		setFormat(_format);
		// Outer grid: row 0 holds the generate group and row 1 the comparison group, each spanning
		// two columns.
		JPanel panel = new JPanel(new GridBagLayout());

		// Every inset adds 6 pixels above; the left indents of 8, 16 and 24 show nesting and
		// spacing between columns.
		top = new Insets(6, 0, 0, 0);
		indent8 = new Insets(6, 8, 0, 0);
		indent16 = new Insets(6, 16, 0, 0);
		indent24 = new Insets(6, 24, 0, 0);

		// Row index inside _optionsPanel: row 0 holds comments, schema and constraints; row 1
		// holds password, constraint indexes and ref constraints.
		int pane = 0;
		JPanel box;
		_optionsPanel = new JPanel(new GridBagLayout());
		setGenerateButtons();
		_optionsPanel.add(_generateComments, new GridBagConstraints(0, pane, 1,
				1, .7, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, top, 0, 0));
		_optionsPanel.add(_generateSchema, new GridBagConstraints(1, pane, 1,
				1, .7, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, indent24, 0, 0));
		_optionsPanel.add(_generateConstraints, new GridBagConstraints(2, pane,
				1, 1, .7, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, indent24, 0, 0));
		_optionsPanel.add(_generatePasswordValue, new GridBagConstraints(0,
				++pane, 1, 1, .7, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, top, 0, 0));

		_optionsPanel.add(_generateConstraintIndexes, new GridBagConstraints(1,
				pane, 1, 1, .7, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, indent24, 0, 0));
		_optionsPanel.add(_generateRefConstraints, new GridBagConstraints(2,
				pane, 1, 1, .7, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, indent24, 0, 0));

		box = new JPanel(new GridBagLayout());
		box.add(_optionsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 8, 0, 8), 0, 0));
		String title;
		// The DIFF_DDL_GEN_OPTIONS title is used only when _usage equals the inherited PREFERENCES
		// code; every other usage gets DDL_GEN_OPTIONS.
		if (_usage != PREFERENCES) {
			title = DDLResources.getString("DDL_GEN_OPTIONS");
		} else {
			title = DDLResources.getString("DIFF_DDL_GEN_OPTIONS");
		}
		JLabel config = new JLabel(title);
		panel.add(new TitledPane(config, box), new GridBagConstraints(0, 0, 2,
				1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		pane++;

		// Labels must be applied before the compare controls are shown; the generate labels were
		// set earlier in the same way.
		setCompareButtons();
		pane = 0;
		JPanel schemaBox = new JPanel(new GridBagLayout());
		JPanel matchBox = new JPanel(new GridBagLayout());

		schemaBox.add(_ignoreSchema, new GridBagConstraints(0, 0, 1, 1, .7,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				top, 0, 0));
		schemaBox.add(_maintainSchema, new GridBagConstraints(0, 1, 1, 1, .7,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				top, 0, 0));

		box = new JPanel(new GridBagLayout());
		box.add(schemaBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 8, 0, 8), 0, 0));
		JLabel schema = new JLabel(DDLResources.getString("SCHEMA_GROUP"));
		TitledPane schemaGroup = new TitledPane(schema, box);

		// Match-by-definition sits in row 0 with the report box beside it, indented 8;
		// match-by-name sits in row 1 spanning both columns.
		matchBox.add(_matchConstraintsByName, new GridBagConstraints(0, 1, 2,
				1, .7, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, top, 0, 0));

		matchBox.add(_matchConstraintsByDef, new GridBagConstraints(0, 0, 1, 1,
				.7, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, top, 0, 0));
		matchBox.add(_reportConstraintNameDifferences, new GridBagConstraints(
				1, 0, 1, 1, .7, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, indent8, 0, 0));

		box = new JPanel(new GridBagLayout());
		box.add(matchBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 8, 0, 8), 0, 0));
		JLabel match = new JLabel(DDLResources.getString("MATCH_CONS_GROUP"));
		TitledPane matchGroup = new TitledPane(match, box);

		box = new JPanel(new GridBagLayout());
		// Comparison grid: column 0 holds the schema group, then segment attributes with storage
		// and tablespace indented 16 beneath it, then partitioning; column 1 holds the match
		// group, then logical compare, column position and high values, indented 24.
		box.add(schemaGroup, new GridBagConstraints(0, 0, 1, 1, .7, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, top, 0,
				0));
		box.add(matchGroup, new GridBagConstraints(1, 0, 1, 1, .7, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, indent24,
				0, 0));
		box.add(_logicalCompare, new GridBagConstraints(1, 1, 1, 1, .7, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, indent24,
				0, 0));
		box.add(_ignoreTableColumnPosition, new GridBagConstraints(1, 2, 1, 1,
				.7, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, indent24, 1, 0));
		box.add(_ignoreHighValues, new GridBagConstraints(1, 3, 1, 1, .7, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, indent24,
				0, 0));
		box.add(_ignoreSegmentAttributes, new GridBagConstraints(0, 1, 1, 1,
				.7, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				top, 0, 0));
		box.add(_ignoreStorage, new GridBagConstraints(0, 2, 1, 1, .7, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, indent16,
				0, 0));
		box.add(_ignoreTablespace, new GridBagConstraints(0, 3, 1, 1, .7, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, indent16,
				0, 0));

		box.add(_ignorePartitioning, new GridBagConstraints(0, 4, 1, 1, .7,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, top,
				0, 0));

		JPanel comparisonsBox = new JPanel(new GridBagLayout());
		comparisonsBox.add(box, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 8, 0, 8), 0, 0));
		JLabel comparisons = new JLabel(
				DDLResources.getString("COMPARISON_OPTIONS"));
		// The comparison group gets 8 pixels of top spacing in WIZARD usage and 10 otherwise.
		panel.add(new TitledPane(comparisons, comparisonsBox),
				new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(((_usage == WIZARD) ? 8 : 10), 0, 0, 0), 0,
						0));

		return panel;
	}

	/**
	 * Gives each generate check box the label text DDLFormat returns for its option key, applied
	 * through ResourceUtils.resButton.
	 */
	private void setGenerateButtons() {
		// Set strings
		ResourceUtils.resButton(_generateSchema, DDLFormat
				.getLabelText(DDLFormat.GEN_SCHEMA));
		ResourceUtils.resButton(_generateConstraints, DDLFormat
				.getLabelText(DDLFormat.GEN_CON));
		ResourceUtils.resButton(_generateConstraintIndexes, DDLFormat
				.getLabelText(DDLFormat.GEN_CON_IDX));
		ResourceUtils.resButton(_generateRefConstraints, DDLFormat
				.getLabelText(DDLFormat.GEN_REF_CON));
		ResourceUtils.resButton(_generatePasswordValue, DDLFormat
				.getLabelText(DDLFormat.GEN_PASS));
		ResourceUtils.resButton(_generateSQLTerminator, DDLFormat
				.getLabelText(DDLFormat.GEN_SQL_TERM));
		ResourceUtils.resButton(_generateComments, DDLFormat
				.getLabelText(DDLFormat.GEN_COMMENTS));
	}

	/**
	 * Labels the compare controls the same way, including the statistics and physical-attributes
	 * boxes.
	 */
	private void setCompareButtons() {
		ResourceUtils.resButton(_ignoreSchema, DDLFormat
				.getLabelText(DDLFormat.IGN_SCHEMA));
		ResourceUtils.resButton(_maintainSchema, DDLFormat
				.getLabelText(DDLFormat.MAINTAIN_SCHEMA));
		ResourceUtils.resButton(_ignorePhysicalAttributes, DDLFormat
				.getLabelText(DDLFormat.IGN_PHYS));
		ResourceUtils.resButton(_ignoreSegmentAttributes, DDLFormat
				.getLabelText(DDLFormat.IGN_SEG_ATTR));
		ResourceUtils.resButton(_ignoreStorage, DDLFormat
				.getLabelText(DDLFormat.IGN_STG));
		ResourceUtils.resButton(_ignoreTableColumnPosition, DDLFormat
				.getLabelText(DDLFormat.IGN_TBL_COL_POS));
		ResourceUtils.resButton(_ignoreTablespace, DDLFormat
				.getLabelText(DDLFormat.IGN_TABLESPACE));
		ResourceUtils.resButton(_ignorePartitioning, DDLFormat
				.getLabelText(DDLFormat.IGN_PARTITIONING));
		ResourceUtils.resButton(_ignoreHighValues, DDLFormat
				.getLabelText(DDLFormat.IGN_HIGH_VALUES));
		ResourceUtils.resButton(_logicalCompare, DDLFormat
				.getLabelText(DDLFormat.LOG_COMPARE));
		ResourceUtils.resButton(_matchConstraintsByName, DDLFormat
				.getLabelText(DDLFormat.MATCH_CONS_BY_NAME));
		ResourceUtils.resButton(_matchConstraintsByDef, DDLFormat
				.getLabelText(DDLFormat.MATCH_CONS_BY_DEF));
		ResourceUtils.resButton(_reportConstraintNameDifferences, DDLFormat
				.getLabelText(DDLFormat.RPT_CONS_NAME_DIFF));
		ResourceUtils.resButton(_statistics, DDLFormat
				.getLabelText(DDLFormat.STATS));
	}

	/**
	 * These getters read the live control state, not _format, so they show edits not yet copied by
	 * getFormat.
	 */
	public boolean getGenerateConstraints() {
		return _generateConstraints.isSelected();
	}

	public boolean getGenerateConstraintIndexes() {
		return _generateConstraintIndexes.isSelected();
	}

	public boolean getGenerateRefConstraints() {
		return _generateRefConstraints.isSelected();
	}

	public boolean getGeneratePasswordValue() {
		return _generatePasswordValue.isSelected();
	}

	public boolean getGenerateSchema() {
		return _generateSchema.isSelected();
	}

	public boolean getGenerateSQLTerminator() {
		return _generateSQLTerminator.isSelected();
	}

	public boolean getGenerateComments() {
		return _generateComments.isSelected();
	}

	public boolean getIgnorePhysicalAttributes() {
		return _ignorePhysicalAttributes.isSelected();
	}

	public boolean getIgnoreSchema() {
		return _ignoreSchema.isSelected();
	}

	public boolean getIgnoreSegmentAttributes() {
		return _ignoreSegmentAttributes.isSelected();
	}

	public boolean getIgnoreStorage() {
		return _ignoreStorage.isSelected();
	}

	public boolean getIgnoreTableColumnPosition() {
		return _ignoreTableColumnPosition.isSelected();
	}

	public boolean getIgnorePartitioning() {
		return _ignorePartitioning.isSelected();
	}

	public boolean getIgnoreHighValues() {
		return _ignoreHighValues.isSelected();
	}

	public boolean getLogicalCompare() {
		return _logicalCompare.isSelected();
	}

	public boolean getIgnoreTablespace() {
		return _ignoreTablespace.isSelected();
	}

	public boolean getMatchConstraintsByName() {
		return _matchConstraintsByName.isSelected();
	}

	/**
	 * Returns the raw check box state; unlike getFormat, it is not forced to false when matching
	 * by name.
	 */
	public boolean getReportConstraintNameDifferences() {
		return _reportConstraintNameDifferences.isSelected();
	}

	public boolean getStatistics() {
		return _statistics.isSelected();
	}

	/**
	 * Adds nothing to the superclass behaviour; the controls declared in this class keep whatever
	 * enabled state their listeners and setFormat gave them.
	 */
	protected void enableOptions(boolean enable) {

		super.enableOptions(enable);

	}
}
