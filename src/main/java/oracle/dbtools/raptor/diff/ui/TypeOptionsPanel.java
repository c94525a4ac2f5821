/*
 * A Swing panel that lets the user choose which kinds of database objects a diff covers. getPanel
 * builds the check boxes, ticks them all, wires a toggle box that sets every type box to its own
 * state, and lays the boxes out in two columns. getDDLType reads the boxes into a new DDLTypes,
 * and setDDLType pushes a DDLTypes back into them. The boxes live in fields shared by all three
 * methods and are created only in getPanel, so getPanel must run before either of the other two.
 */
package oracle.dbtools.raptor.diff.ui;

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
 * The instance itself gets no components; the usable panel is the one getPanel builds and returns.
 */
public class TypeOptionsPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * These fields stay null until getPanel runs. Each later call to getPanel replaces them with
	 * new boxes, so reads and writes then reach only the newest panel's boxes.
	 */
	private JCheckBox        doTypes;
	private JCheckBox        doTriggers;
	private JCheckBox        doFunction;
	private JCheckBox        doPackSpec;
	private JCheckBox        doPackBody;
	private JCheckBox        doProcedure;
	private JCheckBox        doView;
	private JCheckBox        doSequence;
	private JCheckBox        doData;
	private JCheckBox        doIndex;
	private JCheckBox        doTables;
	private JCheckBox        doDbLink;
	private JCheckBox        doMatView;
	private JCheckBox        doSynonymn;
	private JCheckBox        doMatViewLog;
	private JCheckBox        doDirectory;
	/**
	 * The master toggle maps to no DDLTypes flag and only drives the other boxes through its
	 * listener.
	 */
	private JCheckBox        checkAll;
	
	JPanel                   depPan = new JPanel();

	/**
	 * Returns a new DDLTypes on every call, so changing the result does not reach the boxes.
	 * Constraint, queue and queue table have no boxes here and are always set to false.
	 */
	public DDLTypes getDDLType() {
		DDLTypes types = new DDLTypes();
		types.setView(doView.isSelected());
		types.setType(doTypes.isSelected());
		types.setTrigger(doTriggers.isSelected());
		types.setTable(doTables.isSelected());
		types.setSequence(doSequence.isSelected());
		types.setProcedure(doProcedure.isSelected());
		types.setPackBody(doPackBody.isSelected());
		types.setPackSpec(doPackSpec.isSelected());
		types.setMatView(doMatView.isSelected());
		types.setIndex(doIndex.isSelected());
		types.setFunction(doFunction.isSelected());
		types.setDbLink(doDbLink.isSelected());
		types.setData(doData.isSelected());
		types.setSynonymn(doSynonymn.isSelected());
		types.setMatViewLog(doMatViewLog.isSelected());
		types.setMatViewLog(doMatViewLog.isSelected());
		types.setDirectory(doDirectory.isSelected());
		types.setConstraint(false);
		types.setQueue(false);
		types.setQueueTable(false);
		
		return types;
	}

	/**
	 * Copies each flag of types onto its matching box. types must not be null, and getPanel must
	 * already have run.
	 */
	public void setDDLType(DDLTypes types) {
		doView.setSelected(types.getView());
		doTypes.setSelected(types.getType());
		doTriggers.setSelected(types.getTrigger());
		doTables.setSelected(types.getTable()); 
		doSequence.setSelected(types.getSequence());
		doProcedure.setSelected(types.getProcedure());
		doPackBody.setSelected(types.getPackBody());
		doPackSpec.setSelected(types.getPackSpec());
		doMatView.setSelected(types.getMatView());
		doIndex.setSelected(types.getIndex());
		doFunction.setSelected(types.getFunction());
		doDbLink.setSelected(types.getDbLink());
		doData.setSelected(types.getData()); 
		doSynonymn.setSelected(types.getSynonymn()); 
		doMatViewLog.setSelected(types.getMatViewLog()); 
		doDirectory.setSelected(types.getDirectoy());
	}

	public JPanel getPanel() {
		checkAll = new JCheckBox();
		// Each box is labelled from a DiffWizArb resource key through ResourceUtils.resButton.
		ResourceUtils.resButton(checkAll,DiffWizArb.getString("TOGGLE")); 

		doTypes = new JCheckBox();
		ResourceUtils.resButton(doTypes,DiffWizArb.getString("TYPE")); 

		doTriggers = new JCheckBox();
		ResourceUtils.resButton(doTriggers,DiffWizArb.getString("TRIG")); 

		doFunction = new JCheckBox();
		ResourceUtils.resButton(doFunction,DiffWizArb.getString("FUN")); 

		doPackSpec = new JCheckBox();
		ResourceUtils.resButton(doPackSpec,DiffWizArb.getString("PACKS")); 

		doPackBody = new JCheckBox();
		ResourceUtils.resButton(doPackBody,DiffWizArb.getString("PACKB")); 

		doProcedure = new JCheckBox();
		ResourceUtils.resButton(doProcedure,DiffWizArb.getString("PROC")); 

		doView = new JCheckBox();
		ResourceUtils.resButton(doView,DiffWizArb.getString("VIEW")); 

		doSequence = new JCheckBox();
		ResourceUtils.resButton(doSequence,DiffWizArb.getString("SEQ"));
		doData = new JCheckBox();
		ResourceUtils.resButton(doData,DiffWizArb.getString("DATA")); 

		doIndex = new JCheckBox();
		ResourceUtils.resButton(doIndex,DiffWizArb.getString("IND")); 

		doTables = new JCheckBox();
		ResourceUtils.resButton(doTables,DiffWizArb.getString("TAB")); 

		doDbLink = new JCheckBox();
		ResourceUtils.resButton(doDbLink,DiffWizArb.getString("DB_LINK")); 
		doMatView = new JCheckBox();
		ResourceUtils.resButton(doMatView,DiffWizArb.getString("MAT_VIEW")); 

		doSynonymn = new JCheckBox();
		ResourceUtils.resButton(doSynonymn,DiffWizArb.getString("SYN")); 
		doMatViewLog = new JCheckBox();
		ResourceUtils.resButton(doMatViewLog,DiffWizArb.getString("MAT_VIEW_LOG")); 

		doDirectory = new JCheckBox();
		ResourceUtils.resButton(doDirectory,DiffWizArb.getString("DIRECTORY")); 

		// Every type box and the toggle start ticked. A fresh panel therefore selects all object
		// types, and getDDLType at once returns all sixteen box flags true, apart from the three
		// that are fixed false.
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
		doData.setSelected(true);
		doSynonymn.setSelected(true);
		doMatViewLog.setSelected(true);
		doDirectory.setSelected(true);
		checkAll.setSelected(true);
		
		// Runs when the toggle is clicked and copies the toggle's new state onto all sixteen type
		// boxes, so unticking it clears every box. Ticking or unticking a single type box does not
		// update the toggle.
		checkAll.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				doView.setSelected(checkAll.isSelected());
				doTypes.setSelected(checkAll.isSelected());
				doTriggers.setSelected(checkAll.isSelected());
				doTables.setSelected(checkAll.isSelected()); 
				doSequence.setSelected(checkAll.isSelected());
				doProcedure.setSelected(checkAll.isSelected());
				doPackBody.setSelected(checkAll.isSelected());
				doPackSpec.setSelected(checkAll.isSelected());
				doMatView.setSelected(checkAll.isSelected());
				doIndex.setSelected(checkAll.isSelected());
				doFunction.setSelected(checkAll.isSelected());
				doDbLink.setSelected(checkAll.isSelected());
				doData.setSelected(checkAll.isSelected());
				doSynonymn.setSelected(checkAll.isSelected());
				doMatViewLog.setSelected(checkAll.isSelected());
				doDirectory.setSelected(checkAll.isSelected());
			}});

		JPanel jp = new JPanel();

		UIUtils.makeTitledBorder(jp, DiffWizArb.getString("OBJ_TITLE"));
		jp.setLayout(new GridBagLayout());

		// i tracks the current grid row; the pre-increment in each constraint moves to the next
		// row before the box is placed.
		int i = 0;

		// Column 0 traced: the toggle takes row 0 with 10-pixel top and bottom insets to set it
		// apart, tables takes row 1, and view through triggers fill rows 3 to 9.
		jp.add(checkAll, new GridBagConstraints(0, i, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
		      10, 0, 10, 0), 0, 0));
		jp.add(doTables, new GridBagConstraints(0, ++i, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
		      0, 0, 0, 0), 0, 0));

		// row 2 is left empty
		i++;
		jp.add(doView, new GridBagConstraints(0, ++i, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
		      0, 0, 0), 0, 0));
		jp.add(doIndex, new GridBagConstraints(0, ++i, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
		      0, 0, 0), 0, 0));
		jp.add(doPackSpec, new GridBagConstraints(0, ++i, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		      new Insets(0, 0, 0, 0), 0, 0));
		jp.add(doPackBody, new GridBagConstraints(0, ++i, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		      new Insets(0, 0, 0, 0), 0, 0));
		jp.add(doProcedure, new GridBagConstraints(0, ++i, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		      new Insets(0, 0, 0, 0), 0, 0));
		jp.add(doFunction, new GridBagConstraints(0, ++i, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		      new Insets(0, 0, 0, 0), 0, 0));
		jp.add(doTriggers, new GridBagConstraints(0, ++i, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		      new Insets(0, 0, 0, 0), 0, 0));

		// Restarts the row counter for the second column, at grid x 3. Types lines up with tables
		// on row 1, and sequence through db link fill rows 3 to 7 beside view through procedure.
		// Columns 1 and 2 hold no components.
		i = 1;
		jp.add(doTypes, new GridBagConstraints(3, i, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
		      0, 0, 0, 0), 0, 0));
		// row 2 is left empty
		i++;
		jp.add(
		      doSequence,
		      new GridBagConstraints(3, ++i, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
		            0, 0));
		jp.add(doMatView, new GridBagConstraints(3, ++i, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		      new Insets(0, 0, 0, 0), 0, 0));
		jp.add(doMatViewLog, new GridBagConstraints(3, ++i, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		      new Insets(0, 0, 0, 0), 0, 0));

		jp.add(doSynonymn, new GridBagConstraints(3, ++i, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		      new Insets(0, 0, 0, 0), 0, 0));
		jp.add(doDbLink, new GridBagConstraints(3, ++i, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		      new Insets(0, 0, 0, 0), 0, 0));
		return jp;
	}
}
