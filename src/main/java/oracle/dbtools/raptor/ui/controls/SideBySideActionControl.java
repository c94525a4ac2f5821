/*
 * Places up to two child controls in row 0 of a GridBagLayout panel. The left control goes in
 * column 0 and the right control in column 1, or in column 0 when there is no left control. The
 * fill type given at construction decides which of them stretch. Placement runs once, on the first
 * getUI call, and layedout stops later calls from adding the components again.
 */
package oracle.dbtools.raptor.ui.controls;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import oracle.dbtools.raptor.ui.LayoutControl;
import oracle.dbtools.raptor.ui.LayoutControl.GBC.Anchor;
import oracle.dbtools.raptor.ui.LayoutControl.GBC.Fill;
import oracle.dbtools.raptor.ui.LayoutControl.GBC.Inset;
import oracle.dbtools.raptor.ui.LayoutControl.GBC.Spring;
import oracle.dbtools.raptor.ui.actions.ActionControl;

public class SideBySideActionControl extends PanelActionControl implements
	LayoutControl {

    private List<ActionControl> childControls;
    private ActionControl leftControl;
    private ActionControl rightControl;
    private boolean layedout = false;
    private int fillType = LEFT_RIGHT_CONTROLS_FILL;
    
    /**
     * Fill types are matched one value at a time and are not combined as bits; a value outside
     * these four, such as 3, is treated like LEFT_RIGHT_CONTROLS_FILL.
     */
    public static final int NO_CONTROLS_FILL = 0;
    public static final int ONLY_LEFT_CONTROL_FILL = 1;
    public static final int ONLY_RIGHT_CONTROL_FILL = 2;
    public static final int LEFT_RIGHT_CONTROLS_FILL = 4;

    public SideBySideActionControl(String name, String prompt,
	    ActionControl leftControl, ActionControl rightControl) {
	super(name, prompt, new JPanel(new GridBagLayout()));
	this.leftControl = leftControl;
	this.rightControl = rightControl;
	this.childControls = new ArrayList<ActionControl>();
	// Only non-null controls become children, so the list holds zero, one or two entries.
	if (leftControl != null)
	    this.childControls.add(leftControl);
	if (rightControl != null)
	    this.childControls.add(rightControl);
    }

    public SideBySideActionControl(String name, String prompt,
	    ActionControl leftControl, ActionControl rightControl, int fillType) {
	this(name, prompt, leftControl, rightControl);
	this.fillType = fillType;
    }

    public SideBySideActionControl(ActionControl leftControl,
	    ActionControl rightControl) {
	this(null, null, leftControl, rightControl);
    }

    public SideBySideActionControl(ActionControl leftControl,
	    ActionControl rightControl, int fillType) {
	this(null, null, leftControl, rightControl, fillType);
    }

    @Override
    public JPanel getUI() {
	JPanel ui = super.getUI();
	if (!this.layedout) {
	    Fill leftFill = 
		((this.leftControl != null) && this.leftControl.fillVertical()) ? 
			Fill.XY : Fill.X;
	    Spring leftSpring = Spring.X;
	    
	    Fill rightFill =
		((this.rightControl != null) && this.rightControl.fillVertical()) ? 
			Fill.XY : Fill.X;
	    Spring rightSpring = Spring.X;

	    Inset leftInset = Inset.FIRST_LINE_START_COMP;
	    // Without a left control the right one sits in column 0, so it takes the first column's
	    // start inset.
	    Inset rightInset = (this.leftControl == null) ? 
		Inset.FIRST_LINE_START_COMP : Inset.FIRST_LINE_LABEL2CONTROL_COMP;
	    
	    Anchor leftAnchor = Anchor.FIRST_LINE_START;
	    Anchor rightAnchor = Anchor.FIRST_LINE_END;
	    
	    int leftColumn = 0;
	    int rightColumn = (this.leftControl == null) ? 0 : 1;
	    
	    // Each case only removes stretching, and a side keeps its horizontal spring when the other
	    // control is absent, so a lone control still takes the extra width. For example,
	    // ONLY_LEFT_CONTROL_FILL with both controls leaves the left one with Fill.X (or XY when it
	    // fills vertically) and Spring.X. The right one gets Fill.NONE and Spring.NONE, so all
	    // spare width goes to the left control.
	    switch (this.fillType) {
	    case NO_CONTROLS_FILL:
		leftFill = Fill.NONE;
		if (this.rightControl != null)
		    leftSpring = Spring.NONE;
		rightFill= Fill.NONE;
		if (this.leftControl != null)
		    rightSpring = Spring.NONE;
		break;
	    case ONLY_LEFT_CONTROL_FILL:
		rightFill= Fill.NONE;
		if (this.leftControl != null)
		    rightSpring = Spring.NONE;
		break;
	    case ONLY_RIGHT_CONTROL_FILL:
		leftFill = Fill.NONE;
		if (this.rightControl != null)
		    leftSpring = Spring.NONE;
		break;
	    case LEFT_RIGHT_CONTROLS_FILL: // fall through default
	    default:
		break;
	    }

	    if (this.leftControl != null) {
		ui.add(this.leftControl.getUI(), LayoutControl.GBC.gbc(leftColumn,
			0, 1, 1, leftInset, leftFill, leftSpring, leftAnchor));
	    }

	    if (this.rightControl != null) {
		ui.add(this.rightControl.getUI(), LayoutControl.GBC.gbc(rightColumn,
			0, 1, 1, rightInset, rightFill,
			rightSpring, rightAnchor));
	    }
	    this.layedout = true;
	}
	return ui;
    }

    @Override
    public List<ActionControl> getChildControls() {
	return this.childControls;
    }
}
