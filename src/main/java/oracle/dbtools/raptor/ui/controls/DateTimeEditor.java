package oracle.dbtools.raptor.ui.controls;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import oracle.bali.ewt.dateEditor.DateEditor;

/**
 * Date editor that writes some fields straight to its calendar instead of through the parent's
 * field handling.
 */
public class DateTimeEditor
  extends DateEditor
{	
  /**
   * Constructs a Time Editor with the current system date.
   */
  public DateTimeEditor()
  {
    super();
  }
  
  /**
   * Constructs a Time Editor with a default format for the default locale.
   * 
   * @param date java.util.Date - the date to display.
   */
  public DateTimeEditor( Date date )
  {
    super(date);
  }

  /**
   * Constructs a Time Editor with the provided calendar and format.
   * 
   * @param date java.util.Date - the date to display.
   * @param cal java.util.Calendar - the calendar transferred to parent
   * @param format java.text.DateFormat - the format to be used 
   */
  public DateTimeEditor( Date date, Calendar cal, DateFormat format) {
    super(date,cal,format);
  }

  /**
   * Updates a section of the date when the user enters a new value.
   */
  @Override
  protected void setFieldValue( int field, int value, int lastAdv )
  {
	  /* these fields are set directly on the calendar */
	  if (14 == field) {
		  getCalendar().set(field, value);
	  }else if (Calendar.HOUR == field) {
		  getCalendar().set(field, value);
	  }
	  else
		  super.setFieldValue(field, value, lastAdv);
  }
 
}
