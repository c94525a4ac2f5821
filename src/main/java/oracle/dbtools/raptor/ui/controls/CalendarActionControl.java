/*
 * Combines a date and time editor, a time zone combo box and a calendar popup button into one
 * action control whose value is the editor date, formatted with a copy of the given pattern.
 * Listeners keep the parts in step: choosing a time zone rebuilds the calendar through set,
 * picking a day in the popup copies it into the editor, pressing the popup button shows the editor
 * date, and any editor property change notifies this control's listeners. Every calendar passed in
 * or read back is cut to whole seconds, and a null calendar stands for the current time.
 */
package oracle.dbtools.raptor.ui.controls;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import oracle.dbtools.raptor.ui.LayoutControl;
import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.dbtools.raptor.ui.panels.CustomDateEditor;
import oracle.javatools.ui.calendar.CalendarPanel;
import oracle.javatools.ui.calendar.CalendarPopupButton;

public class CalendarActionControl extends ActionControl implements LayoutControl {
    /**
     * Built once when the class loads and shared by every instance; it holds each available time
     * zone, sorted by ID.
     */
    private static final Object[] sortedTimeZoneList = getTZList();
    private final CalendarPopupButton _calButton;
    private final CalendarPanel _calPanel;
    private final DateTimeEditor _dateEditor;
    private final JComboBox _timezones;
    private final SimpleDateFormat _format;
    private final JPanel _ui;
    /**
     * Kept as given, possibly null, so that reset can return to it; a null default makes reset
     * pick the current time again.
     */
    private final Calendar _defaultCalendar;

    /**
     * Renders the time zone list indicating daylight saving time.
     */
    protected class TimeZoneListRenderer implements ListCellRenderer {
        protected ListCellRenderer defaultRenderer;

        public TimeZoneListRenderer(ListCellRenderer defaultRenderer) {
            this.defaultRenderer = defaultRenderer;
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            if (value instanceof TimeZone) {
                TimeZone zone = (TimeZone)value;

                // Daylight saving is judged at the editor's current date, not the present day, so
                // the shown zone name fits the chosen date.
                boolean isDslTime =
                    zone.inDaylightTime(_dateEditor.getDate());
                // The closed combo's own display has index -1 and shows only the short name, while
                // rows of the open list show the ID followed by the long name in brackets.
                if (index == -1) { // In the main UI, -1 for index (renderer is
                    // used as a present value).
                    return defaultRenderer.getListCellRendererComponent(list,
                                                                        zone.getDisplayName(isDslTime,
                                                                                            TimeZone.SHORT),
                                                                        index, isSelected, cellHasFocus);
                } else {
                    return defaultRenderer.getListCellRendererComponent(list,
                                                                        zone.getID() +
                        " (" + zone.getDisplayName(isDslTime,
                                                   TimeZone.LONG) + ")",
                        index, isSelected, cellHasFocus);
                }
            } else { // Shouldn't happen with a TimeZone list?
                return defaultRenderer.getListCellRendererComponent(list,
                                                                    value,
                                                                    index,
                                                                    isSelected,
                                                                    cellHasFocus);
            }
        }
    }

    public CalendarActionControl(String name, String label, SimpleDateFormat format) {
        this(name, label, null, format);
    }

    public CalendarActionControl(String name, String label, Calendar calendar, SimpleDateFormat format) {
        super(name, label);
        _calButton = new CalendarPopupButton();
        _defaultCalendar = calendar;
        // A new format built from the pattern only, so later changes to the caller's format object
        // do not reach this control.
        _format = new SimpleDateFormat(format.toPattern());
        _calPanel = _calButton.getCalendarPanel();

        // A null calendar becomes the current time here, and the value is cut to whole seconds
        // before it seeds the editor.
        Calendar thisCalendar = fixCalendar(_defaultCalendar);
        _dateEditor = new CustomDateEditor(thisCalendar.getTime(),
                                            thisCalendar, _format);

        _timezones = new JComboBox(sortedTimeZoneList);
        _timezones.setRenderer(new TimeZoneListRenderer(_timezones.getRenderer()));
        // Selected before the item listener exists, so this first selection does not call set.
        _timezones.setSelectedItem(thisCalendar.getTimeZone());
        
        _timezones.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
              
                // When the timezone is changed set that value to the date editor.
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    // The calendar is read back from the editor, given the new zone and passed to
                    // set, which skips the update when it equals what the editor already holds.
                    TimeZone tz = (TimeZone)_timezones.getSelectedItem();
                    if (tz != null) {
                        Calendar cal = getCalendar();
                        cal.setTimeZone(tz);
                        set(cal);
                    }
                }

            }
        });
        // Only the first selected date is copied into the editor; an empty selection leaves the
        // editor as it is.
        _calPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getActionCommand() ==
                    "SELECTION_CHANGED_COMMAND") {
                    Date[] selDates = _calPanel.getSelectedDates();
                    if (selDates.length > 0) {
                        _dateEditor.setDate(selDates[0]);
                    }
                }
            }
        });
        _calButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each press first moves the popup's selection to the editor date and makes that
                // date visible.
                _calPanel.setSelectedDate(_dateEditor.getDate());
                _calPanel.makeDateVisible(_dateEditor.getDate());
            }
        });
        // The editor and the time zone combo share a first-row panel at columns 0 and 1, and that
        // panel sits in column 0 beside the calendar button in column 1.
        JPanel firstLine = new JPanel(new GridBagLayout());
        firstLine.add(_dateEditor, GBC.gbc(0, 0, 1, 1,
                                  GBC.Inset.FIRST_LINE_START_COMP, GBC.Fill.X,
                                  GBC.Spring.X));
        firstLine.add(_timezones, GBC.gbc(1, 0, 1, 1,
                                 GBC.Inset.FIRST_LINE_CONTROL2BUTTON_COMP));
        _ui = new JPanel(new GridBagLayout());
        _ui.add(firstLine, GBC.gbc(0, 0, 1, 1,
                       GBC.Inset.FIRST_LINE_START_COMP, GBC.Fill.X,
                       GBC.Spring.X));
        _ui.add(_calButton, GBC.gbc(1, 0, 1, 1,
                        GBC.Inset.FIRST_LINE_CONTROL2BUTTON_COMP));

        // Call fire property change on any change in timezone or date/time.
        _dateEditor.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Every editor property change is passed on, so listeners may be told of changes
                // that leave the formatted value the same.
                firePropertyChangeListeners();
            }
        });
        
    }


    @Override
    public Value getValue() {
        Value val = new Value();
        val.set(_format.format(_dateEditor.getDate()));
        return val;
    }


    @Override
    public Component getUI() {
        return _ui;
    }

    @Override
    public void reset() {
        set(_defaultCalendar);
    }


    protected long fixMillis(long millis) {
        // Integer division drops the milliseconds, so 1234567 becomes 1234000; for times before
        // the epoch it truncates toward zero, so -1500 becomes -1000.
        long shifted = millis / 1000;
        return shifted * 1000;
    }

    public Calendar fixCalendar(Calendar cal) {
        // The calendar is cloned so the caller's object is never changed, and null becomes a new
        // calendar at the current time.
        cal = ((cal == null) ? Calendar.getInstance()
                             : (Calendar)cal.clone());
        long millis = cal.getTimeInMillis();
        long fixedMillis = fixMillis(millis);
        if (fixedMillis != millis)
            cal.setTimeInMillis(fixedMillis);
        return cal;
    }

    /**
     * Setting to null will use the current system time.
     */
    public void set(Calendar calendar) {
        // Calendar.equals compares the instant and settings such as the time zone, so an equal
        // calendar leaves the editor and combo untouched; a null argument never equals the
        // editor's calendar and so becomes the current time.
        if (!areEqual(getCalendar(), calendar)) {            
            calendar = fixCalendar(calendar);
            _dateEditor.setCalendar(calendar);
            TimeZone timeZone = calendar.getTimeZone();
            // Selecting the zone can fire the combo's item listener, which reads the editor
            // calendar back and calls set again with it.
            _timezones.setSelectedItem(timeZone);
        }
        // The JCombo box item sets will not trigger an update since
        // the selection is being set at the same time an item is changed.
        // Explicitly repaint to show it immediately.
        _timezones.repaint();
    }

    @Override
    public void setEditable(boolean editable) {
        // Editability and enabling mean the same here: both switch the button, the combo and the
        // editor on or off.
        enableUI(editable);
    }

    @Override
    public void enableUI(boolean enabled) {
        super.enableUI(enabled);
        _calButton.setEnabled(enabled);
        _timezones.setEnabled(enabled);
        _dateEditor.setEnabled(enabled);
    }

    public Calendar getCalendar() {
        Calendar cal = _dateEditor.getCalendar();
        Date date = _dateEditor.getDate();
        // The editor calendar is cloned so that callers, such as the time zone listener, can
        // change the copy; its time comes from the editor date, cut to whole seconds.
        Calendar finalCal = (Calendar)cal.clone();
        finalCal.setTimeInMillis(fixMillis(date.getTime()));
        return finalCal;
    }

    protected static boolean areEqual(Object first, Object second) {
        return first == second ||
               (first != null && second != null && first.equals(second));
    }
    
    /**
 * Build a sorted list of the time zones (by ID).
 * @return Sorted array of the time zones.
 */
private static final Object[] getTZList() {
    // The comparator orders zones by ID, so the set also drops any zone whose ID matches one
    // already added.
    TreeSet tzSorted = new TreeSet(new Comparator<TimeZone>() {
        public int compare(TimeZone tz1, TimeZone tz2) {
            return tz1.getID().compareTo(tz2.getID());
        }
        public boolean equals(Object o) {
            return super.equals(o);
        }
    });
    
    String[] ids = TimeZone.getAvailableIDs();
    for (String id : ids) {
        tzSorted.add(TimeZone.getTimeZone(id));    
    }
    
    return tzSorted.toArray();
}

}
