/*
 * Stand-in for the IDE host: edits a date in a text field formatted with the given DateFormat;
 * the up/down keys step the calendar field under the caret.
 */
package oracle.bali.ewt.dateEditor;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class DateEditor extends JPanel {
    private static final DateFormat.Field[] FIELDS = {
        DateFormat.Field.ERA, DateFormat.Field.YEAR, DateFormat.Field.MONTH, DateFormat.Field.DAY_OF_MONTH,
        DateFormat.Field.HOUR_OF_DAY0, DateFormat.Field.HOUR_OF_DAY1, DateFormat.Field.HOUR0,
        DateFormat.Field.HOUR1, DateFormat.Field.MINUTE, DateFormat.Field.SECOND,
        DateFormat.Field.MILLISECOND, DateFormat.Field.AM_PM
    };
    private Calendar _calendar;
    private DateFormat _format;
    private final JTextField _field = new JTextField(20);
    private boolean _null;

    public DateEditor() {
        this(new Date());
    }

    public DateEditor(Date date) {
        this(date, Calendar.getInstance(), DateFormat.getDateTimeInstance());
    }

    public DateEditor(Date date, Calendar calendar, DateFormat format) {
        super(new BorderLayout());
        _calendar = calendar != null ? (Calendar)calendar.clone() : Calendar.getInstance();
        _format = format != null ? (DateFormat)format.clone() : DateFormat.getDateTimeInstance();
        _format.setCalendar(_calendar);
        add(_field, BorderLayout.CENTER);
        _field.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    step(e.getKeyCode() == KeyEvent.VK_UP ? 1 : -1);
                    e.consume();
                }
            }
        });
        _field.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                commitText();
            }
        });
        setDate(date);
    }

    private void step(int delta) {
        commitText();
        if (_null) {
            setDate(new Date());
            return;
        }
        int caret = _field.getCaretPosition();
        Date d = _calendar.getTime();
        for (DateFormat.Field f : FIELDS) {
            FieldPosition pos = new FieldPosition(f);
            _format.format(d, new StringBuffer(), pos);
            if (pos.getEndIndex() > pos.getBeginIndex() && caret >= pos.getBeginIndex() && caret <= pos.getEndIndex()) {
                rollField(f.getCalendarField(), delta > 0);
                _field.setCaretPosition(Math.min(caret, _field.getText().length()));
                return;
            }
        }
    }

    private void commitText() {
        String s = _field.getText().trim();
        if (s.isEmpty()) {
            _null = true;
            return;
        }
        try {
            Date d = _format.parse(s);
            _calendar.setTime(d);
            _null = false;
        } catch (ParseException e) {
            refresh();
        }
    }

    /** Sets one calendar field (a java.util.Calendar field number) and shows the result. */
    protected void setFieldValue(int field, int value, int lastAdv) {
        _calendar.set(field, value);
        _null = false;
        refresh();
    }

    /** Steps one calendar field (a java.util.Calendar field number) up or down by one. */
    protected void rollField(int field, boolean up) {
        Calendar c = (Calendar)_calendar.clone();
        c.add(field, up ? 1 : -1);
        setFieldValue(field, c.get(field), up ? 1 : -1);
    }

    public Calendar getCalendar() {
        return _calendar;
    }

    /** Uses the calendar (its time zone, locale and current time) for the edited date. */
    public void setCalendar(Calendar calendar) {
        _calendar = (Calendar)calendar.clone();
        _format.setCalendar(_calendar);
        _null = false;
        refresh();
    }

    public void setDateFormat(DateFormat format) {
        Date d = _null ? null : _calendar.getTime();
        _format = (DateFormat)format.clone();
        _format.setCalendar(_calendar);
        if (d != null) {
            _calendar.setTime(d);
        }
        refresh();
    }

    public DateFormat getDateFormat() {
        return _format;
    }

    private void refresh() {
        _field.setText(_null ? "" : _format.format(_calendar.getTime()));
    }

    public void setDate(Date date) {
        _null = date == null;
        if (date != null) {
            _calendar.setTime(date);
        }
        refresh();
    }

    /** The edited date, or null when the field is empty. */
    public Date getDate() {
        commitText();
        return _null ? null : _calendar.getTime();
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        _field.setEnabled(b);
    }
}
