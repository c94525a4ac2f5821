/*
 * Preferences page of check boxes, laid out in two columns, whose states are copied to and from
 * the shared DBConfig store under fixed string keys. Panel traversal drives it: onEntry sets each
 * box from DBConfig, the user edits the boxes, and onExit writes every box back under the same key
 * it was read from. jbInit builds the layout once, from the constructor, and each box's grid cell
 * is decided only by the order of its add call. Between entry and exit the check box fields are
 * the only state.
 */
package oracle.dbtools.raptor.config;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

public class AutotraceInfo  extends DefaultTraversablePanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	private ButtonGroup autoExplainGroup = new javax.swing.ButtonGroup();
	/**
	 * The Expl… boxes end up in the left grid column and the Auto…, Last… and MyStat boxes in the
	 * right column; jbInit fixes this through the order of its add calls.
	 */
	private JCheckBox chkExplObjectName = new JCheckBox();
	private JCheckBox chkExplOptions = new JCheckBox();
	private JCheckBox chkExplCost = new JCheckBox();

	private JCheckBox chkExplCardinality = new JCheckBox();
	private JCheckBox chkAutoObjectName = new JCheckBox();

	private JCheckBox chkAutoOptions = new JCheckBox();

	private JCheckBox chkAutoCost = new JCheckBox();

	private JCheckBox chkAutoCardinality = new JCheckBox();

	private JCheckBox chkLastOutputRows = new JCheckBox();
	private JCheckBox chkLastCrBufferGets = new JCheckBox();
	private JCheckBox chkLastElapsedTime = new JCheckBox();
	private JCheckBox chkLastStarts = new JCheckBox();
	private JCheckBox chkExplPredicates = new JCheckBox();
	private JCheckBox chkExplProjection = new JCheckBox();
	private JCheckBox chkExplOtherXML = new JCheckBox();

	private JCheckBox chkAutoPredicates = new JCheckBox();
	private JCheckBox chkAutoProjection = new JCheckBox();
	private JCheckBox chkAutoOtherXML = new JCheckBox();
	private JCheckBox chkMyStat = new JCheckBox();

	/**
	 * Any exception thrown while building the layout is logged and swallowed, so the panel is
	 * still created, possibly with some controls missing.
	 */
	public AutotraceInfo() {
		super();
		this.setHelpID("f1_cdbdprefautotrace_html"); //$NON-NLS-1$
		
		try {
			jbInit();
		} catch (Exception e) {
			// The log message is the top stack frame of the exception, and the exception itself is
			// attached for the full trace.
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}

	}

	/**
	 * Loads each of the 19 check boxes from the configuration found through the traversal context,
	 * one key per box.
	 */
	public void onEntry(TraversableContext context) {
		DBConfig config = DBConfig.getInstance(context);

		// EXPLAIN PLAN OPTIONS
		config.getBoolean("IS_EXPLAIN_PLAN");
		// booleanValue() is called on every result, so each key must give a non-null Boolean;
		// otherwise entry stops with a NullPointerException part way through, leaving later boxes
		// unchanged.
		Boolean _OBJECT_NAME = config.getBoolean("EXPL_OBJECT_NAME");
		chkExplObjectName.setSelected(_OBJECT_NAME.booleanValue());

		Boolean A_OBJECT_NAME = config.getBoolean("AUTO_OBJECT_NAME");
		chkAutoObjectName.setSelected(A_OBJECT_NAME.booleanValue());

		Boolean _OPTIONS = config.getBoolean("EXPL_OPTIONS");
		chkExplOptions.setSelected(_OPTIONS.booleanValue());

		Boolean A_OPTIONS = config.getBoolean("AUTO_OPTIONS");
		chkAutoOptions.setSelected(A_OPTIONS.booleanValue());

		Boolean _COST = config.getBoolean("EXPL_COST");
		chkExplCost.setSelected(_COST.booleanValue());

		Boolean A_COST = config.getBoolean("AUTO_COST");
		chkAutoCost.setSelected(A_COST.booleanValue());

		Boolean _CARDINALITY = config.getBoolean("EXPL_CARDINALITY");
		chkExplCardinality.setSelected(_CARDINALITY.booleanValue());

		Boolean A_CARDINALITY = config.getBoolean("AUTO_CARDINALITY");
		chkAutoCardinality.setSelected(A_CARDINALITY.booleanValue());

		Boolean LAST_OUTPUT_ROWS = config.getBoolean("LAST_OUTPUT_ROWS");
		chkLastOutputRows.setSelected(LAST_OUTPUT_ROWS.booleanValue());

		Boolean LAST_CR_BUFFER_GETS = config.getBoolean("LAST_CR_BUFFER_GETS");
		chkLastCrBufferGets.setSelected(LAST_CR_BUFFER_GETS.booleanValue());

		Boolean LAST_ELAPSED_TIME = config.getBoolean("LAST_ELAPSED_TIME");
		chkLastElapsedTime.setSelected(LAST_ELAPSED_TIME.booleanValue());

		Boolean LAST_STARTS = config.getBoolean("LAST_STARTS");
		chkLastStarts.setSelected(LAST_STARTS.booleanValue());

		Boolean EXPL_PREDICATES = config.getBoolean("EXPL_PREDICATES");
		chkExplPredicates.setSelected(EXPL_PREDICATES.booleanValue());

		Boolean AUTO_PREDICATES = config.getBoolean("AUTO_PREDICATES");
		chkAutoPredicates.setSelected(AUTO_PREDICATES.booleanValue());

		Boolean EXPL_PROJECTION = config.getBoolean("EXPL_PROJECTION");
		chkExplProjection.setSelected(EXPL_PROJECTION.booleanValue());

		Boolean AUTO_PROJECTION = config.getBoolean("AUTO_PROJECTION");
		chkAutoProjection.setSelected(AUTO_PROJECTION.booleanValue());

		Boolean EXPL_OTHER_XML = config.getBoolean("EXPL_OTHER_XML");
		chkExplOtherXML.setSelected(EXPL_OTHER_XML.booleanValue());

		Boolean AUTO_OTHER_XML = config.getBoolean("AUTO_OTHER_XML");
		chkAutoOtherXML.setSelected(AUTO_OTHER_XML.booleanValue());

		// The key contains a '$', and the same literal is used again in onExit, so the two must be
		// kept identical.
		Boolean V$MYSTAT = config.getBoolean("V$MYSTAT");
		chkMyStat.setSelected(V$MYSTAT.booleanValue());
	}

	/**
	 * Saves all 19 boxes, including ones the user did not touch, overwriting whatever DBConfig
	 * held for those keys.
	 */
	public void onExit(TraversableContext context) throws TraversalException {
		DBConfig config = DBConfig.getInstance(context);

		// EXPLAIN PLAN OPTIONS
		config.putBoolean("EXPL_OBJECT_NAME", chkExplObjectName.isSelected());
		config.putBoolean("EXPL_OPTIONS", chkExplOptions.isSelected());
		config.putBoolean("EXPL_COST", chkExplCost.isSelected());
		config.putBoolean("EXPL_CARDINALITY", chkExplCardinality.isSelected());
		config.putBoolean("AUTO_OBJECT_NAME", chkAutoObjectName.isSelected());
		config.putBoolean("AUTO_OPTIONS", chkAutoOptions.isSelected());
		config.putBoolean("AUTO_COST", chkAutoCost.isSelected());
		config.putBoolean("AUTO_CARDINALITY", chkAutoCardinality.isSelected());

		config.putBoolean("LAST_OUTPUT_ROWS", chkLastOutputRows.isSelected());
		config.putBoolean("LAST_CR_BUFFER_GETS", chkLastCrBufferGets.isSelected());
		config.putBoolean("LAST_ELAPSED_TIME", chkLastElapsedTime.isSelected());
		config.putBoolean("LAST_STARTS", chkLastStarts.isSelected());
		config.putBoolean("EXPL_PREDICATES", chkExplPredicates.isSelected());
		config.putBoolean("EXPL_PROJECTION", chkExplProjection.isSelected());

		config.putBoolean("EXPL_OTHER_XML", chkExplOtherXML.isSelected());

		config.putBoolean("AUTO_PREDICATES", chkAutoPredicates.isSelected());

		config.putBoolean("AUTO_PROJECTION", chkAutoProjection.isSelected());
		config.putBoolean("AUTO_OTHER_XML", chkAutoOtherXML.isSelected());

		// OTHER OPTIONS
		config.putBoolean("V$MYSTAT", chkMyStat.isSelected());
	}

	/**
	 * Runs once from the constructor; it only builds the layout and labels, and never reads
	 * DBConfig.
	 */
	private void jbInit() throws Exception {
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// Zero rows with two columns lets the grid grow downward as needed, filling each row left
		// then right in add order: 26 components give 13 rows.
		this.setLayout(new GridLayout(0, 2, 0, 0));

		// Each box's text comes from PreferencesArb; the resource keys for the Expl… boxes lack
		// the EXPL_ prefix that the config keys use.
		ResourceUtils.resButton(chkExplObjectName, PreferencesArb.getString("OBJECT_NAME"));
		ResourceUtils.resButton(chkExplOptions, PreferencesArb.getString("OPTIONS"));
		ResourceUtils.resButton(chkExplCost, PreferencesArb.getString("COST"));
		ResourceUtils.resButton(chkExplCardinality, PreferencesArb.getString("CARDINALITY"));
		ResourceUtils.resButton(chkAutoObjectName, PreferencesArb.getString("AUTO_OBJECT_NAME"));
		ResourceUtils.resButton(chkAutoOptions, PreferencesArb.getString("AUTO_OPTIONS"));
		ResourceUtils.resButton(chkAutoCost, PreferencesArb.getString("AUTO_COST"));
		ResourceUtils.resButton(chkAutoCardinality, PreferencesArb.getString("AUTO_CARDINALITY"));
		ResourceUtils.resButton(chkLastOutputRows, PreferencesArb.getString("LAST_OUTPUT_ROWS"));
		ResourceUtils.resButton(chkLastCrBufferGets, PreferencesArb.getString("LAST_CR_BUFFER_GETS"));
		ResourceUtils.resButton(chkLastElapsedTime, PreferencesArb.getString("LAST_ELAPSED_TIME"));
		ResourceUtils.resButton(chkLastStarts, PreferencesArb.getString("LAST_STARTS"));
		ResourceUtils.resButton(chkExplPredicates, PreferencesArb.getString("PREDICATES"));
		ResourceUtils.resButton(chkExplProjection, PreferencesArb.getString("PROJECTION"));
		ResourceUtils.resButton(chkExplOtherXML, PreferencesArb.getString("OTHER_XML"));
		ResourceUtils.resButton(chkAutoPredicates, PreferencesArb.getString("AUTO_PREDICATES"));
		ResourceUtils.resButton(chkAutoProjection, PreferencesArb.getString("AUTO_PROJECTION"));
		ResourceUtils.resButton(chkAutoOtherXML, PreferencesArb.getString("AUTO_OTHER_XML"));
		ResourceUtils.resButton(chkMyStat, PreferencesArb.getString("MYSTAT"));

		// The first row holds the two column headings, so every later pair lines up under them.
		this.add(new JLabel(oracle.dbtools.raptor.Messages.getString("AutotraceInfo.1")));  //$NON-NLS-1$
		this.add(new JLabel(oracle.dbtools.raptor.Messages.getString("AutotraceInfo.2")));  //$NON-NLS-1$
		this.add(chkExplObjectName);
		this.add(chkAutoObjectName);
		this.add(chkExplOptions);
		this.add(chkAutoOptions);
		// Only the Options pair and the Predicates pair get tooltips.
		chkAutoOptions.setToolTipText(oracle.dbtools.raptor.Messages.getString("AutotraceInfo.3")); //$NON-NLS-1$
		chkExplOptions.setToolTipText(oracle.dbtools.raptor.Messages.getString("AutotraceInfo.4")); //$NON-NLS-1$
		this.add(chkExplCost);
		this.add(chkAutoCost);
		this.add(chkExplCardinality);
		this.add(chkAutoCardinality);
		// Blank labels fill the left cell so that the following box lands in the right column;
		// removing one shifts every later component by a cell and swaps their columns.
		this.add(new JLabel(" ")); //$NON-NLS-1$
		this.add(chkLastOutputRows);

		this.add(new JLabel(" ")); //$NON-NLS-1$
		this.add(chkLastCrBufferGets);

		this.add(new JLabel(" ")); //$NON-NLS-1$
		this.add(chkLastElapsedTime);

		this.add(new JLabel(" ")); //$NON-NLS-1$
		this.add(chkLastStarts);

		// This row starts a new pair again, so it needs no filler before it.
		this.add(chkExplPredicates);
		this.add(chkAutoPredicates);
		chkAutoPredicates.setToolTipText(oracle.dbtools.raptor.Messages.getString("AutotraceInfo.9")); //$NON-NLS-1$
		chkExplPredicates.setToolTipText(oracle.dbtools.raptor.Messages.getString("AutotraceInfo.10")); //$NON-NLS-1$
		this.add(chkExplProjection);
		this.add(chkAutoProjection);
		this.add(chkExplOtherXML);
		this.add(chkAutoOtherXML);
		// The filler puts chkMyStat in the right column of the 13th row.
		this.add(new JLabel(" ")); //$NON-NLS-1$
		this.add(chkMyStat);
	}

	public void actionPerformed(ActionEvent event) {
	}
}
