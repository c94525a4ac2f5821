/*
 * Stand-in for the IDE host: two list pickers with buttons between them that move the selected
 * (or all) items across. Header components are added with the constraints "FromHeader" and
 * "ToHeader". setButtonsShown(0) hides the move buttons.
 */
package oracle.bali.ewt.shuttle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public class Shuttle extends JPanel {
    public static final String FROM_HEADER = "FromHeader";
    public static final String TO_HEADER = "ToHeader";

    private final JPanel _from = new JPanel(new BorderLayout());
    private final JPanel _to = new JPanel(new BorderLayout());
    private final JPanel _buttons = new JPanel(new GridLayout(4, 1, 0, 4));
    private final JButton _right = new JButton(">");
    private final JButton _allRight = new JButton(">>");
    private final JButton _left = new JButton("<");
    private final JButton _allLeft = new JButton("<<");
    private ListPicker _fromPicker;
    private ListPicker _toPicker;

    public Shuttle() {
        super(new GridBagLayout());
        _buttons.add(_right);
        _buttons.add(_allRight);
        _buttons.add(_left);
        _buttons.add(_allLeft);
        Insets in = new Insets(2, 2, 2, 2);
        super.addImpl(_from, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER,
                                                    GridBagConstraints.BOTH, in, 0, 0), -1);
        super.addImpl(_buttons, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                                                       GridBagConstraints.NONE, in, 0, 0), -1);
        super.addImpl(_to, new GridBagConstraints(2, 0, 1, 1, 1, 1, GridBagConstraints.CENTER,
                                                  GridBagConstraints.BOTH, in, 0, 0), -1);
        _right.addActionListener(e -> move(_fromPicker, _toPicker, false));
        _allRight.addActionListener(e -> move(_fromPicker, _toPicker, true));
        _left.addActionListener(e -> move(_toPicker, _fromPicker, false));
        _allLeft.addActionListener(e -> move(_toPicker, _fromPicker, true));
    }

    protected void addImpl(Component comp, Object constraints, int index) {
        if (FROM_HEADER.equals(constraints)) {
            _from.add(comp, BorderLayout.NORTH);
        } else if (TO_HEADER.equals(constraints)) {
            _to.add(comp, BorderLayout.NORTH);
        } else {
            super.addImpl(comp, constraints, index);
        }
    }

    private void move(ListPicker src, ListPicker dst, boolean all) {
        if (src == null || dst == null) {
            return;
        }
        Object[] items = all ? src.takeAll() : ((List<?>)src.takeSelected()).toArray();
        if (items.length == 0) {
            return;
        }
        dst.addItems(items);
        ShuttleEvent ev = new ShuttleEvent(this, items);
        for (ShuttleListener l : listenerList.getListeners(ShuttleListener.class)) {
            if (dst == _toPicker) {
                l.shuttleItemsMoved(ev);
            } else {
                l.shuttleItemsRemoved(ev);
            }
        }
    }

    public void setFromPicker(ListPicker picker) {
        if (_fromPicker != null) {
            _from.remove(_fromPicker);
        }
        _fromPicker = picker;
        _from.add(picker, BorderLayout.CENTER);
        revalidate();
    }

    public ListPicker getFromPicker() {
        return _fromPicker;
    }

    public void setToPicker(ListPicker picker) {
        if (_toPicker != null) {
            _to.remove(_toPicker);
        }
        _toPicker = picker;
        _to.add(picker, BorderLayout.CENTER);
        if (picker instanceof ReorderableListPicker) {
            ((ReorderableListPicker)picker).onReorder = () -> {
                ShuttleEvent ev = new ShuttleEvent(this, picker.getList().getSelectedValuesList().toArray());
                for (ShuttleListener l : listenerList.getListeners(ShuttleListener.class)) {
                    l.shuttleItemsReordered(ev);
                }
            };
        }
        revalidate();
    }

    public ListPicker getToPicker() {
        return _toPicker;
    }

    /** 0 hides the move buttons; any other value shows them. */
    public void setButtonsShown(int buttons) {
        _buttons.setVisible(buttons != 0);
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        for (JButton btn : new JButton[] { _right, _allRight, _left, _allLeft }) {
            btn.setEnabled(b);
        }
        if (_fromPicker != null) {
            _fromPicker.setEnabled(b);
        }
        if (_toPicker != null) {
            _toPicker.setEnabled(b);
        }
    }

    public void addShuttleListener(ShuttleListener l) {
        listenerList.add(ShuttleListener.class, l);
    }

    public void removeShuttleListener(ShuttleListener l) {
        listenerList.remove(ShuttleListener.class, l);
    }
}
