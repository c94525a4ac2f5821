/*
 * Stand-in for the IDE host: one side of a shuttle, a scrolling JList whose model is a
 * DefaultListModel the shuttle moves items into and out of.
 */
package oracle.bali.ewt.shuttle;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ListPicker extends JPanel {
    private final JList _list;

    public ListPicker(JList list) {
        super(new BorderLayout());
        _list = list;
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    public JList getList() {
        return _list;
    }

    List<?> takeSelected() {
        List<?> items = _list.getSelectedValuesList();
        DefaultListModel m = model();
        for (Object o : items) {
            m.removeElement(o);
        }
        return items;
    }

    Object[] takeAll() {
        DefaultListModel m = model();
        Object[] all = m.toArray();
        m.clear();
        return all;
    }

    void addItems(Object[] items) {
        DefaultListModel m = model();
        for (Object o : items) {
            m.addElement(o);
        }
    }

    DefaultListModel model() {
        if (!(_list.getModel() instanceof DefaultListModel)) {
            DefaultListModel m = new DefaultListModel();
            for (int i = 0; i < _list.getModel().getSize(); i++) {
                m.addElement(_list.getModel().getElementAt(i));
            }
            _list.setModel(m);
        }
        return (DefaultListModel)_list.getModel();
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        _list.setEnabled(b);
    }
}
