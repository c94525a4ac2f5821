/*
 * Edits timestamp cells with a DateTimeEditor. configure installs a fixed millisecond-precision
 * pattern, and both value getters convert the base editor's Date into a java.sql.Timestamp,
 * leaving null as null.
 */
package oracle.dbtools.raptor.datatypes.ui.cell;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import oracle.dbtools.raptor.datatypes.DataType;
import oracle.dbtools.raptor.ui.controls.DateTimeEditor;

public class TimestampCellEditor extends BaseCellEditor {
	/**
	 * Instance initializers run after the super constructor, so this picks up the DateTimeEditor
	 * passed to super.
	 */
	DateTimeEditor m_editor = (DateTimeEditor) getComponent();
     
    public TimestampCellEditor() {
		super(new DateTimeEditor(null));
	}

	@Override
	public void configure(DataType type) {
        // Clearing the cached format makes getDateFormat build a new one on each configure; the
        // type argument is not used.
        dateFormat = null;
        m_editor.setDateFormat(getDateFormat(type));
		 
	}

    private DateFormat dateFormat;
    public DateFormat getDateFormat(DataType type){
        if (null==dateFormat){
            dateFormat =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        }
        return dateFormat;
    }

    @Override
    public Object getValue() {
		Date value =  (Date) super.getValue();
		return null == value ? null : new java.sql.Timestamp (value.getTime());
	}

    @Override
    public Object getCellEditorValue() {
		Date value =  (Date) super.getCellEditorValue();
		return null == value ? null : new java.sql.Timestamp (value.getTime());
	}
}
