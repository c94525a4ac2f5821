/*
 * Keeps a most-recent-first list of the texts entered in the wrapped field. An action event on the
 * field (Enter) records its text, and each press of the drop button builds a fresh popup from that
 * list. Choosing an item posts a new action event, which records the text again and moves it to
 * the front.
 */
package oracle.dbtools.raptor.controls;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * A text field with a drop button listing the texts entered in it before; picking one puts it
 * back in the field and enters it.
 */
@SuppressWarnings("serial")
public class CompletionTextFieldWithDrop extends JPanel {
    /**
     * The cap on remembered texts: a 21st distinct entry pushes the oldest off the end.
     */
    private static final int HISTORY = 20;
    private final JTextField _field;
    private final JButton _drop = new JButton("\u25be"); //$NON-NLS-1$
    private final List<String> _history = new ArrayList<String>();

    public CompletionTextFieldWithDrop(JTextField field) {
        super(new BorderLayout());
        _field = field;
        add(field, BorderLayout.CENTER);
        add(_drop, BorderLayout.EAST);
        // Not focusable, so clicking the button leaves keyboard focus in the field.
        _drop.setFocusable(false);
        field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remember(_field.getText());
            }
        });
        _drop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showHistory();
            }
        });
    }

    private void remember(String text) {
        // Blank or whitespace-only text is not stored.
        if (text == null || text.trim().length() == 0) {
            return;
        }
        // Removing an equal entry first keeps out duplicates; re-entering "a" from [b, a] gives
        // [a, b].
        _history.remove(text);
        _history.add(0, text);
        while (_history.size() > HISTORY) {
            _history.remove(_history.size() - 1);
        }
    }

    private void showHistory() {
        JPopupMenu menu = new JPopupMenu();
        for (final String s : _history) {
            JMenuItem mi = new JMenuItem(s);
            mi.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    _field.setText(s);
                    _field.postActionEvent();
                }
            });
            menu.add(mi);
        }
        // An empty history shows no popup.
        if (menu.getComponentCount() > 0) {
            menu.show(this, 0, getHeight());
        }
    }

    /**
     * Disabling the panel also disables the field and the button.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _field.setEnabled(enabled);
        _drop.setEnabled(enabled);
    }
}
