/*
 * Builds a grid of seventeen checkboxes, one per DDL object kind, plus a box that toggles them
 * all, and copies their states to and from a DDLTypes object. setDDLType keeps the given object
 * and shows its flags on the boxes. getDDLType writes the current box states back into that same
 * object and returns it, so the caller's object is changed in place. getPanel labels the boxes,
 * selects every one and lays them out, so it should run before setDDLType, or the loaded flags are
 * overwritten with true.
 */
package oracle.dbtools.raptor.export.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import oracle.dbtools.raptor.controls.UIUtils;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.ide.util.ResourceUtils;

/**
 * A Panel for selecting options on multiple types.
 */
public class TypeOptionsPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * One box per object kind; each is read in getDDLType, written in setDDLType, and placed in
	 * the grid by getPanel.
	 */
	private JCheckBox doTypes = new JCheckBox();
	private JCheckBox doTriggers = new JCheckBox();
	private JCheckBox doFunction = new JCheckBox();
	private JCheckBox doPackSpec = new JCheckBox();
	private JCheckBox doPackBody = new JCheckBox();
	private JCheckBox doProcedure = new JCheckBox();
	private JCheckBox doView = new JCheckBox();
	private JCheckBox doSequence = new JCheckBox();
	private JCheckBox doConstraints = new JCheckBox();
	private JCheckBox doIndex = new JCheckBox();
	private JCheckBox doTables = new JCheckBox();
	private JCheckBox doDbLink = new JCheckBox();
	private JCheckBox doMatView = new JCheckBox();
	private JCheckBox doSynonymn = new JCheckBox();
	private JCheckBox doMatViewLog = new JCheckBox();
	private JCheckBox doQueue = new JCheckBox();
	private JCheckBox doQueueTable = new JCheckBox();

	/**
	 * Master box that pushes its own state to every type box when clicked; clicking a type box
	 * does not update it.
	 */
	private JCheckBox checkAll = new JCheckBox();
	JPanel depPan = new JPanel();

	/**
	 * Only assigned by setDDLType, so that call must come before getDDLType; getDDLType mutates
	 * and returns this same instance rather than a new one.
	 */
	DDLTypes ddlType;

	/**
	 * Copies every box's selection into the held DDLTypes, one setter per box, and returns it;
	 * calling it repeatedly just overwrites the same seventeen flags.
	 */
	public DDLTypes getDDLType() {

		ddlType.setView(doView.isSelected());
		ddlType.setType(doTypes.isSelected());
		ddlType.setTrigger(doTriggers.isSelected());
		ddlType.setTable(doTables.isSelected());
		ddlType.setSequence(doSequence.isSelected());
		ddlType.setProcedure(doProcedure.isSelected());
		ddlType.setPackBody(doPackBody.isSelected());
		ddlType.setPackSpec(doPackSpec.isSelected());
		ddlType.setMatView(doMatView.isSelected());
		ddlType.setIndex(doIndex.isSelected());
		ddlType.setFunction(doFunction.isSelected());
		ddlType.setDbLink(doDbLink.isSelected());
		ddlType.setConstraint(doConstraints.isSelected());
		ddlType.setSynonymn(doSynonymn.isSelected());
		ddlType.setMatViewLog(doMatViewLog.isSelected());
		ddlType.setQueue(doQueue.isSelected());
		ddlType.setQueueTable(doQueueTable.isSelected());

        return ddlType;
	}

	/**
	 * Keeps the reference and sets each box from the matching getter, so the boxes mirror the
	 * object exactly, including any flags that are false.
	 */
	public void setDDLType(DDLTypes ddlType) {
		this.ddlType = ddlType;
		doView.setSelected(this.ddlType.getView());
		doTypes.setSelected(this.ddlType.getType());
		doTriggers.setSelected(this.ddlType.getTrigger());
		doTables.setSelected(this.ddlType.getTable());
		doSequence.setSelected(this.ddlType.getSequence());
		doProcedure.setSelected(this.ddlType.getProcedure());
		doPackBody.setSelected(this.ddlType.getPackBody());
		doPackSpec.setSelected(this.ddlType.getPackSpec());
		doMatView.setSelected(this.ddlType.getMatView());
		doIndex.setSelected(this.ddlType.getIndex());
		doFunction.setSelected(this.ddlType.getFunction());
		doDbLink.setSelected(this.ddlType.getDbLink());
		doConstraints.setSelected(this.ddlType.getConstraint());
		doSynonymn.setSelected(this.ddlType.getSynonymn());
		doMatViewLog.setSelected(this.ddlType.getMatViewLog());
		doQueue.setSelected(this.ddlType.getQueue());
		doQueueTable.setSelected(this.ddlType.getQueueTable());
	}

	/**
	 * Builds and returns a new panel holding the boxes rather than adding them to this panel. Each
	 * call resets every box to selected and registers another listener on the toggle box.
	 */
	public JPanel getPanel() {

		// types
		ResourceUtils.resButton(doTypes, ExportWizArb.getString("TYPE"));
		// resButton applies the resource text to each box, one resource key per object kind; the
		// same keys are reused below for the accessible names.
		ResourceUtils.resButton(doTriggers, ExportWizArb.getString("TRIG"));
		ResourceUtils.resButton(doFunction, ExportWizArb.getString("FUN"));
		ResourceUtils.resButton(doPackSpec, ExportWizArb.getString("PACKS"));
		ResourceUtils.resButton(doPackBody, ExportWizArb.getString("PACKB"));
		ResourceUtils.resButton(doProcedure, ExportWizArb.getString("PROC"));
		ResourceUtils.resButton(doView, ExportWizArb.getString("VIEW"));
		ResourceUtils.resButton(doSequence, ExportWizArb.getString("SEQ"));
		ResourceUtils.resButton(doConstraints, ExportWizArb.getString("CONS"));
		ResourceUtils.resButton(doIndex, ExportWizArb.getString("IND"));
		ResourceUtils.resButton(doTables, ExportWizArb.getString("TAB"));
		ResourceUtils.resButton(doDbLink, ExportWizArb.getString("DB_LINK"));
		ResourceUtils.resButton(doMatView, ExportWizArb.getString("MAT_VIEW"));
		ResourceUtils.resButton(doSynonymn, ExportWizArb.getString("SYN"));
		ResourceUtils.resButton(doMatViewLog,
				ExportWizArb.getString("MAT_VIEW_LOG"));
		ResourceUtils.resButton(doQueue, ExportWizArb.getString("QUEUE"));
		ResourceUtils.resButton(doQueueTable,
				ExportWizArb.getString("QUEUE_TABLE"));

		// Defaults: every object kind starts selected, matching the toggle box selected just
		// below.
		doView.setSelected(true);
		doTypes.setSelected(true);
		doTriggers.setSelected(true);
		doTables.setSelected(true);
		doSequence.setSelected(true);
		doProcedure.setSelected(true);
		doPackBody.setSelected(true);
		doPackSpec.setSelected(true);
		doMatView.setSelected(true);
		doIndex.setSelected(true);
		doFunction.setSelected(true);
		doDbLink.setSelected(true);
		doConstraints.setSelected(true);
		doSynonymn.setSelected(true);
		doMatViewLog.setSelected(true);
		doQueue.setSelected(true);
		doQueueTable.setSelected(true);

		// Starts selected so its state agrees with the all-selected defaults above.
		checkAll.setSelected(true);
		checkAll.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Reads the toggle box's state after the click, so checking it selects every type
				// box and unchecking clears them all; with the boxes all cleared, getDDLType would
				// then report false for every kind.
				doView.setSelected(checkAll.isSelected());
				doTypes.setSelected(checkAll.isSelected());
				doTables.setSelected(checkAll.isSelected());
				doSequence.setSelected(checkAll.isSelected());
				doProcedure.setSelected(checkAll.isSelected());
				doPackBody.setSelected(checkAll.isSelected());
				doPackSpec.setSelected(checkAll.isSelected());
				doMatView.setSelected(checkAll.isSelected());
				doFunction.setSelected(checkAll.isSelected());
				doDbLink.setSelected(checkAll.isSelected());
				doSynonymn.setSelected(checkAll.isSelected());
				doMatViewLog.setSelected(checkAll.isSelected());
				doQueue.setSelected(checkAll.isSelected());
				doQueueTable.setSelected(checkAll.isSelected());
				doTriggers.setSelected(checkAll.isSelected());
				doConstraints.setSelected(checkAll.isSelected());
				doIndex.setSelected(checkAll.isSelected());
				doTables.setSelected(checkAll.isSelected());
				
			}
		});
		
		// Uses the same resource key as the accessible name set below.
		ResourceUtils.resButton(checkAll, ExportWizArb.getString("TOGGLE"));

		// accessibility
		checkAll.getAccessibleContext().setAccessibleName(
				ExportWizArb.getString("TOGGLE"));
		// Screen readers get the same resource strings as the visible labels, so a renamed key
		// must be changed in both places.
		doMatViewLog.getAccessibleContext().setAccessibleName(
				ExportWizArb.getString("MAT_VIEW_LOG"));
		doDbLink.getAccessibleContext().setAccessibleName(
				ExportWizArb.getString("DB_LINK"));
		doSynonymn.getAccessibleContext().setAccessibleName(
				ExportWizArb.getString("SYN"));
		doMatView.getAccessibleContext().setAccessibleName(
				ExportWizArb.getString("MAT_VIEW"));
		doConstraints.getAccessibleContext().setAccessibleName(
				ExportWizArb.getString("CONS"));
		doIndex.getAccessibleContext().setAccessibleName(
				ExportWizArb.getString("IND"));
		doTypes.getAccessibleContext().setAccessibleName(
				ExportWizArb.getString("TYPE"));
		doTables.getAccessibleContext().setAccessibleName(
				ExportWizArb.getString("TAB"));
		doProcedure.getAccessibleContext().setAccessibleName(
				ExportWizArb.getString("PROC"));
		doSequence.getAccessibleContext().setAccessibleName(
				ExportWizArb.getString("SEQ"));
		doPackBody.getAccessibleContext().setAccessibleName(
				ExportWizArb.getString("PACKB"));
		doPackSpec.getAccessibleContext().setAccessibleName(
				ExportWizArb.getString("PACKS"));
		doFunction.getAccessibleContext().setAccessibleName(
				ExportWizArb.getString("FUN"));
		doView.getAccessibleContext().setAccessibleName(
				ExportWizArb.getString("VIEW"));
		doTriggers.getAccessibleContext().setAccessibleName(
				ExportWizArb.getString("TRIG"));
		doQueue.getAccessibleContext().setAccessibleName(
				ExportWizArb.getString("QUEUE"));
		doQueueTable.getAccessibleContext().setAccessibleName(
				ExportWizArb.getString("QUEUE_TABLE"));

		// All-zero weights on every constraint below mean the grid keeps its preferred size and
		// GridBagLayout centres it inside the titled border when space is spare.
		JPanel options = new JPanel();
		UIUtils.makeTitledBorder(options, ExportWizArb.getString("OBJ_TITLE"));
		options.setLayout(new GridBagLayout());
		// Toggle box sits alone at column 0, row 0, with a left inset of 10; the type boxes in
		// column 0 use 24, so they appear indented beneath it.
		options.add(
				checkAll,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(8, 10, 10, 0), 0, 0));

		// row 0 holds the toggle box, so each column starts at row 1
		int col1Row = 0;
		// Each counter is pre-incremented when used, so the first box of every column lands on row
		// 1 and the columns stay top-aligned regardless of their lengths.
		int col2Row = 0;
		int col3Row = 0;

		// Column 0 takes seven boxes in rows 1 to 7: tables, views, indexes, triggers,
		// constraints, materialized views and their logs.
		options.add(
				doTables,
				new GridBagConstraints(0, ++col1Row, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 24, 0, 24), 0, 0));

		options.add(
				doView,
				new GridBagConstraints(0, ++col1Row, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 24, 0, 24), 0, 0));

		options.add(
				doIndex,
				new GridBagConstraints(0, ++col1Row, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 24, 0, 24), 0, 0));

		options.add(
				doTriggers,
				new GridBagConstraints(0, ++col1Row, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 24, 0, 24), 0, 0));
		// Fill BOTH has no visible effect here because all weights are zero, so these cells get no
		// extra space to fill.
		options.add(
				doConstraints,
				new GridBagConstraints(0, ++col1Row, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 24, 0, 24), 0, 0));
		options.add(
				doMatView,
				new GridBagConstraints(0, ++col1Row, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 24, 0, 24), 0, 0));
		options.add(
				doMatViewLog,
				new GridBagConstraints(0, ++col1Row, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 24, 0, 24), 0, 0));

		// Column 1 takes six boxes in rows 1 to 6 with no left inset, relying on the 24-pixel
		// right inset of column 0 for spacing.
		options.add(
				doTypes,
				new GridBagConstraints(1, ++col2Row, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 24), 0, 0));

		options.add(
				doSequence,
				new GridBagConstraints(1, ++col2Row, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 24), 0, 0));
		options.add(
				doSynonymn,
				new GridBagConstraints(1, ++col2Row, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 24), 0, 0));
		options.add(
				doDbLink,
				new GridBagConstraints(1, ++col2Row, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 24), 0, 0));
		options.add(
				doQueue,
				new GridBagConstraints(1, ++col2Row, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 24), 0, 0));
		options.add(
				doQueueTable,
				new GridBagConstraints(1, ++col2Row, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 24), 0, 0));

		// Column 2 takes four boxes in rows 1 to 4 with a smaller 10-pixel right inset, as it is
		// the last column.
		options.add(
				doPackSpec,
				new GridBagConstraints(2, ++col3Row, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 10), 0, 0));
		options.add(
				doPackBody,
				new GridBagConstraints(2, ++col3Row, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 10), 0, 0));
		options.add(
				doProcedure,
				new GridBagConstraints(2, ++col3Row, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 10), 0, 0));
		options.add(
				doFunction,
				new GridBagConstraints(2, ++col3Row, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 10), 0, 0));

		// The caller places this returned panel; the boxes stay owned by this object, so
		// getDDLType and setDDLType act on what the panel shows.
		return options;
	}
}
