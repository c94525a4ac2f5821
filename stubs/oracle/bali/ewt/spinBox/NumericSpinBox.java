/*
 * Stand-in for the IDE host: an integer field with up/down arrows, kept within [min, max];
 * change listeners get events whose source is the spin box.
 */
package oracle.bali.ewt.spinBox;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicArrowButton;

public class NumericSpinBox extends JPanel {
    private final int _min;
    private final int _max;
    private int _value;
    private final Buddy _field = new Buddy();
    private final JButton _up = new BasicArrowButton(SwingConstants.NORTH);
    private final JButton _down = new BasicArrowButton(SwingConstants.SOUTH);

    private static final class Buddy extends JTextField implements SpinBuddy {
        Buddy() {
            super(6);
            setHorizontalAlignment(JTextField.RIGHT);
        }
    }

    public NumericSpinBox(int min, int max) {
        super(new BorderLayout());
        _min = Math.min(min, max);
        _max = Math.max(min, max);
        _value = _min;
        JPanel arrows = new JPanel(new GridLayout(2, 1));
        arrows.add(_up);
        arrows.add(_down);
        add(_field, BorderLayout.CENTER);
        add(arrows, BorderLayout.EAST);
        _field.setText(Integer.toString(_value));
        _up.addActionListener(e -> setIntValue(_value == _max ? _max : _value + 1));
        _down.addActionListener(e -> setIntValue(_value == _min ? _min : _value - 1));
        _field.addActionListener(e -> commitText());
        _field.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                commitText();
            }
        });
    }

    private void commitText() {
        try {
            setIntValue(Integer.parseInt(_field.getText().trim()));
        } catch (NumberFormatException e) {
            _field.setText(Integer.toString(_value));
        }
    }

    public int getIntValue() {
        commitTextQuietly();
        return _value;
    }

    private void commitTextQuietly() {
        try {
            int v = Integer.parseInt(_field.getText().trim());
            if (v >= _min && v <= _max) {
                _value = v;
            }
        } catch (NumberFormatException e) {
            // keep the last valid value
        }
    }

    public void setIntValue(int value) {
        int v = Math.max(_min, Math.min(_max, value));
        _field.setText(Integer.toString(v));
        if (v != _value) {
            _value = v;
            ChangeEvent ev = new ChangeEvent(this);
            for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
                l.stateChanged(ev);
            }
        }
    }

    public int getMinimum() {
        return _min;
    }

    public int getMaximum() {
        return _max;
    }

    public SpinBuddy getSpinBuddy() {
        return _field;
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        _field.setEnabled(b);
        _up.setEnabled(b);
        _down.setEnabled(b);
    }

    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }
}
