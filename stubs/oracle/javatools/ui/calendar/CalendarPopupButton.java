// Stand-in for the IDE host: oracle.javatools.ui.calendar.CalendarPopupButton, a button that
// pops up a CalendarPanel below itself; choosing a day closes the popup.
package oracle.javatools.ui.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

public class CalendarPopupButton extends JButton {
    private final CalendarPanel _panel = new CalendarPanel();
    private final JPopupMenu _popup = new JPopupMenu();

    public CalendarPopupButton() {
        super("...");
        _popup.add(_panel);
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _popup.show(CalendarPopupButton.this, 0, getHeight());
            }
        });
        _panel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _popup.setVisible(false);
            }
        });
    }

    public CalendarPanel getCalendarPanel() {
        return _panel;
    }
}
