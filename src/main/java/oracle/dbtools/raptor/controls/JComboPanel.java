/*
 * Shows a combo box of the format types from FormatRegistry and forwards its action events to the
 * listeners added through addActionListener, in the order they were added.
 */
package oracle.dbtools.raptor.controls;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import oracle.dbtools.raptor.format.FormatRegistry;

public class JComboPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JComboBox _types;
	private List<ActionListener> _listeners;
	/**
	 * One fixed listener sits on the combo box; the null check covers the case where none have
	 * been added yet, since the list is created on the first add.
	 */
	private ActionListener _listener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			for (int i = 0; _listeners != null && i < _listeners.size(); i++) {
				_listeners.get(i).actionPerformed(e);
			}
		}
	};

	public JComboPanel() {
		super(new BorderLayout());
		process();
	}

	public void process() {
		List<String> types = FormatRegistry.getTypes();
		_types = new JComboBox();
		for (String type : types) {
			_types.addItem(type);
		}
		_types.addActionListener(_listener);
		add(_types);
	}

	public void setSelectedValue(String type) {
		_types.setSelectedItem(type);
	}

	public String getSelectedValue() {
		return (String)_types.getSelectedItem();
	}

	public void addActionListener(ActionListener l) {
		if (_listeners == null) {
			_listeners = new ArrayList<ActionListener>();
		}
		_listeners.add(l);
	}
}
