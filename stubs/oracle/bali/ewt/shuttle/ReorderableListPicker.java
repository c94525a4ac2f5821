/*
 * Stand-in for the IDE host: a list picker with Up/Down buttons that reorder the selected items.
 */
package oracle.bali.ewt.shuttle;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;

public class ReorderableListPicker extends ListPicker {
    private final JButton _up = new JButton("Up");
    private final JButton _down = new JButton("Down");
    Runnable onReorder;

    public ReorderableListPicker(JList list) {
        super(list);
        JPanel buttons = new JPanel(new GridLayout(2, 1, 0, 4));
        buttons.add(_up);
        buttons.add(_down);
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        add(east, BorderLayout.EAST);
        _up.addActionListener(e -> move(-1));
        _down.addActionListener(e -> move(1));
    }

    private void move(int delta) {
        JList list = getList();
        int[] sel = list.getSelectedIndices();
        DefaultListModel m = model();
        if (sel.length == 0 || (delta < 0 && sel[0] == 0) || (delta > 0 && sel[sel.length - 1] == m.size() - 1)) {
            return;
        }
        int[] now = new int[sel.length];
        for (int k = 0; k < sel.length; k++) {
            int i = delta < 0 ? sel[k] : sel[sel.length - 1 - k];
            Object o = m.remove(i);
            m.add(i + delta, o);
            now[delta < 0 ? k : sel.length - 1 - k] = i + delta;
        }
        list.setSelectedIndices(now);
        if (onReorder != null) {
            onReorder.run();
        }
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        _up.setEnabled(b);
        _down.setEnabled(b);
    }
}
