/*
 * Edits dates with a DateTimeEditor. configure first runs the base setup, then takes the editor
 * back as the component and gives it a fixed year-to-seconds pattern on a 24-hour clock.
 */
package oracle.dbtools.raptor.datatypes.ui.cell;

import java.text.SimpleDateFormat;

import oracle.dbtools.raptor.datatypes.DataType;
import oracle.dbtools.raptor.ui.controls.DateTimeEditor;

/**
 * A cell editor with a DateTimeEditor
 * 
 */
public class DateCellEditor extends BaseCellEditor
  {
  DateTimeEditor m_editor;
  public static final String FORMAT_STRING = "yyyy-MM-dd HH:mm:ss";

  public DateCellEditor()
    {
    super(new DateTimeEditor(null));
    }

  public void configure(DataType descriptor)
    {
    super.configure(descriptor);
    // The cast requires the component to still be a DateTimeEditor.
    m_editor = (DateTimeEditor) getComponent();
    SimpleDateFormat defaultDateFormat = new SimpleDateFormat(FORMAT_STRING);
    m_editor.setDateFormat(defaultDateFormat);

    }

  }
