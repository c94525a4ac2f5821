package oracle.dbtools.raptor.datatypes.ui.cell;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import oracle.bali.ewt.dateEditor.DateEditor;

public class DateTimeEditor extends DateEditor{

	public DateTimeEditor() {
		super();
	}

	/**
	 * @param date
	 */
	public DateTimeEditor(Date date) {
		super(date);
	}

	/**
	 * @param dateIn
	 * @param calendarIn
	 * @param dateFormatIn
	 */
	public DateTimeEditor(Date dateIn, Calendar calendarIn, DateFormat dateFormatIn) {
		super(dateIn, calendarIn, dateFormatIn);
	}

	@Override
	protected void setFieldValue(int field, int value, int arg) {
		// Milliseconds are written straight onto the calendar and skip the superclass handler.
		// Every other field still goes through the superclass.
		if(java.util.Calendar.MILLISECOND==field){
			getCalendar().set(field, value);// millisecond is set directly on the calendar
		} else {
			super.setFieldValue(field, value, arg);
		}
	}

}
