/*
 * Wraps an editing component in a BorderLayout panel. When a popup editor is supplied, it adds an
 * edit button on the east side that passes the current popup editor to the handler's
 * handlePopupEdit. An EditorDelegate holds the wrapped component and forwards focus and
 * editability to it. The text-field and combo-box constructors supply delegates that really change
 * editability, while the generic one ignores it. init must run before requestFocus or setEditable,
 * because both use the delegate.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import oracle.dbtools.raptor.controls.celleditor.popups.PopupCellEditor;
import oracle.dbtools.raptor.controls.celleditor.popups.PopupCellEditorHandler;
import oracle.javatools.icons.OracleIcons;

@SuppressWarnings("serial")
public class RaptorTableEditorJPanel extends javax.swing.JPanel{

	private boolean firstEdit = true;
    private EditorDelegate editorDelegate;
    private PopupCellEditor _popupEditor;

    public abstract class EditorDelegate {
        JComponent editor;
        public EditorDelegate(JComponent comp) {
            editor = comp;
        }

        public JComponent getEditor() {
            return editor;
        }

        public void requestFocus() {
            editor.requestFocus();
        }
        
        /**
         * No-op by default, so a generic component keeps whatever editability it already has.
         */
        public void setEditable(boolean editable){
        	
        }
    }

    /**
     * Leaves editorDelegate unset; a subclass that uses this constructor must call init itself.
     */
    protected RaptorTableEditorJPanel() {
        super(new BorderLayout());
    }

    public RaptorTableEditorJPanel(final PopupCellEditorHandler ih, JComponent comp, boolean editable, PopupCellEditor popupEditor) {
        this();
        init(ih, new EditorDelegate(comp) {
        },editable,popupEditor);
    }

    public RaptorTableEditorJPanel(final PopupCellEditorHandler ih, final JTextField text, boolean editable, PopupCellEditor popupEditor) {
        this();
        init(ih, new EditorDelegate(text) {
            public void setEditable(boolean editable) {
                text.setEditable(editable);
            }
        },editable,popupEditor);
    }

    public RaptorTableEditorJPanel(final PopupCellEditorHandler ih, final JComboBox combo, boolean editable, PopupCellEditor popupEditor) {
        this();
        init(ih, new EditorDelegate(combo) {
            public void setEditable(boolean editable) {
                combo.setEditable(editable);
            }
        },editable,popupEditor);
    }

    /**
     * Places the editor in the panel and, if a popup editor is given, an edit button next to it.
     */
    protected void init(final PopupCellEditorHandler ih, EditorDelegate delegate, boolean editable, PopupCellEditor editor) {
        editorDelegate = delegate;
        editorDelegate.setEditable(editable);
        add(editorDelegate.getEditor(), BorderLayout.CENTER);
		_popupEditor = editor;
        // The button is created only here, so a later setPopup with a non-null editor adds no
        // button.
        if (editor != null) {
            JButton jButton1 = new JButton(OracleIcons.getIcon("edit.png"));
            jButton1.setMargin(new java.awt.Insets(2, 2, 2, 2));

            jButton1.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
					// Reads _popupEditor at click time, so setPopup changes what a later click
					// opens.
					ih.handlePopupEdit(_popupEditor);
                }
            });
			add(jButton1, BorderLayout.EAST);
        }
    }

    public void requestFocus() {
        // Sends focus to the wrapped component rather than the panel, so keystrokes reach the
        // editor.
        editorDelegate.requestFocus();
    }

	public void setPopup(PopupCellEditor editor){
		_popupEditor = editor;
	}
	
    public void setEditable(boolean editable) {
        editorDelegate.setEditable(editable);
    }

	public EditorDelegate getEditorDelegate(){
		return editorDelegate;
	}
}
