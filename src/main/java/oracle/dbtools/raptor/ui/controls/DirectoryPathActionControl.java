/*
 * Presents a FilePathActionControlPanel limited to directories as an ActionControl. getValue reads
 * the path text currently in the panel's field, and reset puts back the default path. Each key
 * release in that field fires the control's property change listeners.
 */
package oracle.dbtools.raptor.ui.controls;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import oracle.dbtools.raptor.ui.actions.ActionControl;

public class DirectoryPathActionControl extends ActionControl{
	/**
	 * These values match FilePathActionControlPanel's OPEN_DIALOG and SAVE_DIALOG and are passed
	 * straight through as its dialog type. Any value other than 1 shows an open dialog.
	 */
	public static final int OPEN_DIALOG = 0;
	public static final int SAVE_DIALOG = 1;

	FilePathActionControlPanel panel;
	
	public DirectoryPathActionControl(String name, String label, int type) {
		this(name, label, null, type);
	}
	
	public DirectoryPathActionControl(String name, String label, String defaultPath, int type) {
		super(name, label);
		
		panel = new FilePathActionControlPanel(defaultPath, type, FilePathActionControlPanel.DIRECTORIES_ONLY);
		panel.setName(name);
		// The panel hands this listener to its text field, so only typing there notifies
		// listeners. A path picked in the chooser fires nothing here.
		panel.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent key) {
				firePropertyChangeListeners();
			}
		});
	}

	/**
	 * Constructors without a type use SAVE_DIALOG.
	 */
	public DirectoryPathActionControl(String name, String label) {
		this(name, label, null, SAVE_DIALOG);
	}
	
	public DirectoryPathActionControl(String name, String label, String defaultPath) {
		this(name, label, defaultPath, SAVE_DIALOG);
	}

	public Value getValue() {
		Value value = new Value();
		
		value.set(this.panel.getPath());
		
		return value;
	}

	public FilePathActionControlPanel getUI() {
		return this.panel;
	}

	public void reset() {
		this.panel.reset();
	}

	public void enableUI(boolean enable) {
		this.panel.setEnabled(enable);
	}
	
	public void setEditable(boolean edit) {
		this.panel.setEditable(edit);
	}
}
