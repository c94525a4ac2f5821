/*
 * Plain JTextField subclass whose processKeyBinding override passes every key binding unchanged to
 * the superclass.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class RSTableEditorTextField extends JTextField {
	@Override
	public boolean processKeyBinding(KeyStroke ks, final KeyEvent event, int condition, boolean pressed) {
		return super.processKeyBinding(ks, event, condition, pressed);
	}
}
