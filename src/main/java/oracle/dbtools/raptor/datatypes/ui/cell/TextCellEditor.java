/*
 * Cell editor built on a plain JTextArea, with all behaviour from BaseCellEditor.
 */
package oracle.dbtools.raptor.datatypes.ui.cell;

import javax.swing.JTextArea;

public class TextCellEditor extends BaseCellEditor {
    public TextCellEditor() {
        super(new JTextArea());
    }
}
