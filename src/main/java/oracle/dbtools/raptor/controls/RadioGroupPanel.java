/*
 * Shows a single row of radio buttons in one ButtonGroup, with each button's action command as its
 * value. Clicks on any button go through one shared listener, which forwards the event to every
 * listener registered with addActionListener, in registration order.
 */
package oracle.dbtools.raptor.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SpringLayout;

public class RadioGroupPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private ButtonGroup group;
	private List<JRadioButton> buttons;
	private List<ActionListener> _listeners;
	private ActionListener _listener = new ActionListener(){

		public void actionPerformed(ActionEvent e) {
			for(int i=0;_listeners!=null&&i<_listeners.size();i++){
				_listeners.get(i).actionPerformed(e);
			}
			
		}
		
	};
	
	public RadioGroupPanel(String[] labels, String[] actions) {
		super(new SpringLayout());
		process(labels, actions);
	}

	/**
	 * Takes the choices as one string, an optional "STATIC:" then the choices split by ':'; each
	 * choice is both the label and the action command of its button.
	 */
	public RadioGroupPanel(String choices) {
		this(splitChoices(choices), splitChoices(choices));
	}

	private static String[] splitChoices(String choices) {
		String staticValue = "STATIC:";
		// The prefix is stripped only at the very start: STATIC:Yes:No gives Yes and No.
		if (choices.indexOf(staticValue) == 0) {
			choices = choices.substring(staticValue.length());
		}
		return choices.split(":");
	}
	
	private void process(String[] labels, String[] actions) {
		group = new ButtonGroup();
		buttons = new ArrayList<JRadioButton>();
		int i=0;
		for (; i<labels.length; i++) {
			JRadioButton rb = new JRadioButton(labels[i]);
			// actions must be at least as long as labels, since it is read at each label's index.
			rb.setActionCommand(actions[i]);
			rb.addActionListener(_listener);
			// The first button starts selected, so getSelectedValue returns its action command
			// until the user picks another.
			if (i==0) {
				rb.setSelected(true);
			}
			group.add(rb);
			add(rb);
			buttons.add(rb);
		}
    	SpringUtilities.makeCompactGrid(this, 1, i, 0, 0, 1, 1);
	}
	
	public void setSelectedValue(String name){
		for(int i=0;i<buttons.size();i++){
			JRadioButton temp = buttons.get(i);
			// Matching is by action command; a value with no matching button leaves the current
			// selection unchanged.
			if(temp.getActionCommand().equals(name)){
				temp.setSelected(true);
				break;
			}
		}		
	}
	
	public String getSelectedValue(){
		ButtonModel selectedG = group.getSelection();
		return (selectedG!=null)?selectedG.getActionCommand():null;
	}
	
	public void addActionListener(ActionListener l){
		if(_listeners==null)_listeners = new ArrayList<ActionListener>();
		_listeners.add(l);
	}	
}
