/*
 * Date and time editor that adds nothing to DateTimeEditor. Its constructors and field rolling
 * pass straight through.
 */
package oracle.dbtools.raptor.ui.panels;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import oracle.dbtools.raptor.ui.controls.DateTimeEditor;

public class CustomDateEditor extends DateTimeEditor{
  public CustomDateEditor()
  {
    super();
  }

  public CustomDateEditor(Date date)
  {
    super(date);
  }

  public CustomDateEditor(Date date, Calendar calendar, DateFormat format)
  {
    super(date, calendar, format);
  }

  /**
   * Delegates unchanged, so the superclass alone decides the rolling behaviour.
   */
  protected void rollField(int field, boolean up)
  {
    super.rollField(field, up);
  }
}
