// Stand-in for the IDE host: oracle.javatools.ui.calendar.CalendarPanel, a month view: the
// month with previous/next buttons over a grid of days. Clicking a day selects it and sends
// an ActionEvent with the command SELECTION_CHANGED_COMMAND.
package oracle.javatools.ui.calendar;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class CalendarPanel extends JPanel {
    public static final String SELECTION_CHANGED_COMMAND = "SELECTION_CHANGED_COMMAND";

    private final Calendar _shown = Calendar.getInstance();
    private Date _selected;
    private final JLabel _month = new JLabel("", SwingConstants.CENTER);
    private final JPanel _days = new JPanel(new GridLayout(0, 7, 1, 1));

    public CalendarPanel() {
        super(new BorderLayout(0, 4));
        JButton prev = new JButton("<");
        JButton next = new JButton(">");
        prev.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _shown.add(Calendar.MONTH, -1);
                rebuild();
            }
        });
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _shown.add(Calendar.MONTH, 1);
                rebuild();
            }
        });
        JPanel top = new JPanel(new BorderLayout());
        top.add(prev, BorderLayout.WEST);
        top.add(_month, BorderLayout.CENTER);
        top.add(next, BorderLayout.EAST);
        add(top, BorderLayout.NORTH);
        add(_days, BorderLayout.CENTER);
        rebuild();
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    public Date[] getSelectedDates() {
        return _selected == null ? new Date[0] : new Date[] { _selected };
    }

    public void setSelectedDate(Date date) {
        _selected = date;
        rebuild();
    }

    /** Shows the month holding date. */
    public void makeDateVisible(Date date) {
        if (date != null) {
            _shown.setTime(date);
            rebuild();
        }
    }

    private boolean sameDay(Calendar c, Date d) {
        if (d == null) {
            return false;
        }
        Calendar o = Calendar.getInstance();
        o.setTime(d);
        return o.get(Calendar.YEAR) == c.get(Calendar.YEAR) && o.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
    }

    private void rebuild() {
        _month.setText(new SimpleDateFormat("MMMM yyyy").format(_shown.getTime()));
        _days.removeAll();
        String[] names = new DateFormatSymbols().getShortWeekdays();
        int first = _shown.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            _days.add(new JLabel(names[(first - 1 + i) % 7 + 1], SwingConstants.CENTER));
        }
        final Calendar c = (Calendar) _shown.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        int lead = (c.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
        for (int i = 0; i < lead; i++) {
            _days.add(new JLabel());
        }
        int n = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= n; d++) {
            c.set(Calendar.DAY_OF_MONTH, d);
            final Date day = withTimeOf(c);
            JToggleButton b = new JToggleButton(String.valueOf(d), sameDay(c, _selected));
            b.setMargin(new java.awt.Insets(1, 1, 1, 1));
            b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    _selected = day;
                    rebuild();
                    fire();
                }
            });
            _days.add(b);
        }
        revalidate();
        repaint();
    }

    /** The day with the time of day of the current selection kept. */
    private Date withTimeOf(Calendar day) {
        Calendar r = (Calendar) day.clone();
        if (_selected != null) {
            Calendar s = Calendar.getInstance();
            s.setTime(_selected);
            for (int f : new int[] { Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND }) {
                r.set(f, s.get(f));
            }
        }
        return r.getTime();
    }

    private void fire() {
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SELECTION_CHANGED_COMMAND);
        for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
            l.actionPerformed(e);
        }
    }
}
