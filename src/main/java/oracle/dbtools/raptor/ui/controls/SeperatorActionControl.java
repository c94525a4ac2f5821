/*
 * Supplies a separator that holds no value: its panel paints one black horizontal line along the
 * top edge, and the editing and enabling calls do nothing.
 */
package oracle.dbtools.raptor.ui.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JPanel;

import oracle.dbtools.raptor.ui.actions.ActionControl;

public class SeperatorActionControl extends ActionControl {

    private JPanel _ui = new JPanel() {

	// @see Component
	@Override
	protected void paintComponent(Graphics graphics) {
	    graphics.setColor(Color.black);
	    // The line is 640 pixels long whatever the panel's width; the graphics clip trims any part
	    // outside the panel.
	    graphics.drawLine(0, 0, 640, 0);
	}
    };

    public SeperatorActionControl() {
	super(null, (String) null);
    }

    // @see ActionControl
    @Override
    public Value getValue() {
	return null;
    }

    // @see ActionControl
    @Override
    public Component getUI() {
	return _ui;
    }

    // @see ActionControl
    @Override
    public void setEditable(boolean editable) {
    }

    @Override
    public void enableUI(boolean enable) {
    }

}
