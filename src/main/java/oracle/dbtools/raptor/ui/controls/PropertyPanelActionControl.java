/*
 * Arranges a flat list of child controls as rows of a two-column GridBagLayout form, with prompt
 * labels in column 0 and components in column 1. The first getUI call builds the layout.
 * getPropertyControlList walks the child controls depth first, and layoutPropertyControl places
 * each one on its own row and returns the next row index. LayoutPropertyPanel then adds a vertical
 * spring unless some control springs vertically. firstRow leaves NULL_ROW once rows exist, so
 * children added after that are not laid out.
 */
package oracle.dbtools.raptor.ui.controls;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.dbtools.raptor.ui.LayoutControl;
import oracle.dbtools.raptor.ui.LayoutControl.GBC.Anchor;
import oracle.dbtools.raptor.ui.LayoutControl.GBC.Fill;
import oracle.dbtools.raptor.ui.LayoutControl.GBC.Inset;
import oracle.dbtools.raptor.ui.LayoutControl.GBC.Spring;
import oracle.dbtools.raptor.ui.actions.ActionControl;

public class PropertyPanelActionControl extends PanelActionControl implements
	LayoutControl {
    /**
     * Top-level children in insertion order; children of nested groups are reached through these
     * during layout and are not stored here.
     */
    private List<ActionControl> childControls = new ArrayList<ActionControl>();

    private static final int NULL_ROW = -1;
    private static final int FIRST_ROW = 0;
    /**
     * Stays NULL_ROW until a layout places at least one row; while it does, getUI runs the layout
     * again, which happens on every call when no control qualifies.
     */
    private int firstRow = NULL_ROW;
    /**
     * Set by layoutPropertyControl when any control springs vertically, and cleared at the start
     * of each layout.
     */
    private boolean hasVSpring;

    public PropertyPanelActionControl(String name, String prompt,
	    List<ActionControl> childControls) {
	super(name, prompt, new JPanel(new GridBagLayout()));
	if (childControls != null) {
	    addChildControls(childControls);
	}
    }

    public PropertyPanelActionControl(String name, String prompt) {
	this(name, prompt, null);
    }

    public PropertyPanelActionControl(List<ActionControl> childControls) {
	this(null, null, childControls);
    }

    public PropertyPanelActionControl() {
	this(null, null, null);
    }

    @Override
    public JPanel getUI() {
	JPanel panel = super.getUI();

	if (this.firstRow == NULL_ROW) {
	    LayoutPropertyPanel(panel);
	}
	return panel;
    }

    @Override
    public List<ActionControl> getChildControls() {
	return this.childControls;
    }

    public void addChildControls(List<ActionControl> childControls) {
	this.childControls.addAll(childControls);
    }

    protected boolean isFirst(int row) {
	return (row == FIRST_ROW);
    }

    protected Inset getLabelInset(int row) {
	Inset ret = null;
	if (isFirst(row)) {
	    ret = Inset.FIRST_LINE_START_COMP;
	} else {
	    ret = Inset.LINE_START_COMP;
	}
	return ret;
    }

    /**
     * Turns the generic first-row and later-row start insets into the property-panel label insets
     * and returns any other inset unchanged; used only for a label that sits beside its component.
     */
    protected Inset adjustLabelInset(Inset inset) {
	Inset ret = inset;
	switch (inset) {
	case FIRST_LINE_START_COMP:
	    ret = Inset.PROPERTY_PANEL_FIRST_LINE_LABEL;
	    break;
	case LINE_START_COMP:
	    ret = Inset.PROPERTY_PANEL_LINE_LABEL;
	    break;
	}
	return ret;
    }

    protected Inset getControlInset(int row) {
	Inset ret = null;
	if (isFirst(row)) {
	    ret = Inset.FIRST_LINE_LABEL2CONTROL_COMP;
	} else {
	    ret = Inset.LINE_LABEL2CONTROL_COMP;
	}
	return ret;
    }

    public void LayoutPropertyPanel(JPanel panel) {
	print("LayoutPropertyPanel(panel)..enter;");
	int i = 0;
	this.hasVSpring = false;
	List<ActionControl> controlList = getPropertyControlList();
	if (controlList.size() > 0) {
	    this.firstRow = FIRST_ROW;
	    i = this.firstRow;
	    for (ActionControl control : controlList) {
		i = layoutPropertyControl(panel, control, i);
	    }
	    // With no vertically springing control, the spring goes at row i, one past the last
	    // control; for example, three controls fill rows 0 to 2 and the spring sits at row 3.
	    if (!this.hasVSpring) {
		LayoutControl.GBC.addVSpring(panel, i);
	    }
	}
	print("LayoutPropertyPanel(panel)..exit;");
    }

    protected List<ActionControl> getPropertyControlList(
	    List<ActionControl> controlList, ActionControl parentControl) {
	print("getPropertyControlList(list<AC>, control)..enter;");
	List<ActionControl> ret = controlList;
	// A control is kept when it has a prompt or a component, and a control with neither still has
	// its children visited. Only GroupActionControl instances are descended into, so children of
	// other controls get no rows of their own.
	if ((parentControl.getPrompt() != null) || (parentControl.getUI() != null)) {
	    controlList.add(parentControl);
	}
	List<ActionControl> childControlList = null;
	if (parentControl instanceof GroupActionControl)
		childControlList = parentControl.getChildControls();
	if (childControlList != null) {
	    for (ActionControl childControl : childControlList) {
		ret = getPropertyControlList(ret, childControl);
	    }
	}
	print("getPropertyControlList(list<AC>, control)..exit;");
	return ret;
    }

    protected List<ActionControl> getPropertyControlList() {
	print("getPropertyControlList()..enter;");
	List<ActionControl> controlList = new ArrayList<ActionControl>();
	for (ActionControl control : this.childControls) {
	    if (control != null) {
		controlList = getPropertyControlList(controlList, control);
	    }
	}
	print("getPropertyControlList()..enter;");
	return controlList;
    }

    protected int layoutPropertyControl(JPanel panel, ActionControl control, int row) {
	print("layoutPropertyControl(panel, AC, row)..enter; row=" + row);
	String prompt = control.getPrompt();
	Component ui = control.getUI();
	Fill fill = Fill.X;
	if (control.fillVertical()) {
	    fill = Fill.XY;
	}
	Spring spring = Spring.X;
	if (control.springVertical()) {
	    spring = Spring.XY;
	    this.hasVSpring = true;
	}
	// Without a prompt, the component spans both columns with the plain start inset. With both a
	// prompt and a component at row 0, the label takes column 0 with
	// PROPERTY_PANEL_FIRST_LINE_LABEL, no fill and a top-left anchor, and the component takes
	// column 1 with FIRST_LINE_LABEL2CONTROL_COMP. A prompt without a component gives a label
	// spanning both columns.
	if (prompt == null) {
	    panel.add(ui, LayoutControl.GBC.gbc(0, row, 2, 1,
		    getLabelInset(row), fill, spring));
	    print("layoutPropertyControl(panel, AC, row)..panel.add (prompt=null); row="
		    + row + ", ui=" + ui.getName());
	} else {
	    JLabel lbl = new JLabel(prompt);
	    // The label name comes from the control name, so "schema" gives "schema_Label";
	    // setLabelFor links the label to the component.
	    lbl.setName(control.getName() + "_Label");
	    if (ui != null) {
		lbl.setLabelFor(ui);
		panel.add(lbl, LayoutControl.GBC.gbc(0, row, 1, 1,
			adjustLabelInset(getLabelInset(row)),
			Fill.NONE, Spring.NONE,
			Anchor.FIRST_LINE_START));
		panel.add(ui, LayoutControl.GBC.gbc(1, row, 1, 1,
			getControlInset(row), fill, spring));
		print("layoutPropertyControl(panel, AC, row)..panel.add (ui != null); row="
			+ row + ", label=" + lbl.getText());
		print("layoutPropertyControl(panel, AC, row)..panel.add (ui != null); row="
			+ row + ", ui=" + ui.getName());
	    } else {
		panel.add(lbl, LayoutControl.GBC.gbc(0, row, 2, 1,
			getLabelInset(row), fill));
		print("layoutPropertyControl(panel, AC, row)..panel.add (ui == null); row="
			+ row);
	    }
	}
	print("layoutPropertyControl(panel, AC, row)..exit; row=" + row);
	// Every control uses exactly one row, so the next control starts at row + 1.
	row++;
	return row;
    }

    /**
     * Receives the trace messages of the layout methods and discards them.
     */
    private void print(String s) {
    }

}
