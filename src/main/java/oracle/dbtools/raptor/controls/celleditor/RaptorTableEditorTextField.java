/*
 * Cell-editing text field that relays double clicks to the table's own mouse listeners, keeps
 * newline characters in its document and shows null text as empty.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;

public class RaptorTableEditorTextField extends JTextField {
	
	private JTable table;
	private final class DrillDownListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent event) {
			if (event.getClickCount()==2) {
				// relay to the table's mouse listeners for processing the double click
				table.getMouseListeners();
				for (MouseListener l : table.getMouseListeners()) {
					event.getPoint();
					// The event is passed on unchanged, so its source and coordinates remain those
					// of the text field, not the table.
					l.mouseClicked(event);
				} 
			}
		}
	}
	
	public RaptorTableEditorTextField(JTable table) {
		super();
		this.table = table;
		addMouseListener( new DrillDownListener() );
		Document doc = getDocument();
		if (doc!=null) {
			// With filterNewlines off, inserted line breaks are kept instead of being replaced by
			// spaces, which is the JTextField default.
			doc.putProperty("filterNewlines", Boolean.FALSE);
		}
		if(isEditable()) {
			setCaret(new DefaultCaret());
		}
	}

	@Override
	public boolean processKeyBinding(KeyStroke ks, final KeyEvent event, int condition, boolean pressed) {
		return super.processKeyBinding(ks, event, condition, pressed);
	}
	
	@Override
	public void setText(String text) {
		// A null text is shown as an empty field.
		super.setText(text!=null? text.toString(): "");
	}

}
