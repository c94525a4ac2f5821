package oracle.dbtools.raptor.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A list that shows only the elements whose text contains what is typed in its text field. A
 * double click or Enter on an element, or Enter in the field, calls itemSelected with the element
 * (or the typed text when no element is selected).
 */
@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class FilteringJList extends JList {
    private final FilteringModel _model = new FilteringModel();
    private JTextField _field;

    public FilteringJList() {
        setModel(_model);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only a double click picks the element; a single click just selects it.
                if (e.getClickCount() == 2 && getSelectedValue() != null) {
                    itemSelected(getSelectedValue());
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && getSelectedValue() != null) {
                    itemSelected(getSelectedValue());
                }
            }
        });
    }

    /** Called when the user picks an element or enters a text; does nothing here. */
    public void itemSelected(Object obj) {
    }

    public void addElement(Object element) {
        _model.add(element);
    }

    // From now on the list filters on this field's text; each call adds its listeners to the given
    // field.
    public void installJTextField(JTextField field) {
        _field = field;
        field.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                refilter();
            }

            public void removeUpdate(DocumentEvent e) {
                refilter();
            }

            public void changedUpdate(DocumentEvent e) {
                refilter();
            }
        });
        // Making the field read-only clears the filter; making it editable again applies its text.
        field.addPropertyChangeListener("editable", new PropertyChangeListener() { //$NON-NLS-1$
            public void propertyChange(PropertyChangeEvent e) {
                refilter();
            }
        });
        field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object v = getSelectedValue();
                // With nothing selected, Enter passes the typed text, so a value not in the list
                // can still be entered.
                itemSelected(v != null ? v : _field.getText());
            }
        });
    }

    /** A read-only field shows a label, such as a remove-filter text, and filters nothing. */
    private void refilter() {
        _model.filter(_field.isEditable() ? _field.getText() : ""); //$NON-NLS-1$
    }

    private static class FilteringModel extends AbstractListModel {
        private final List<Object> _all = new ArrayList<Object>();
        private final List<Object> _shown = new ArrayList<Object>();
        private String _filter = ""; //$NON-NLS-1$

        /**
         * A new element shows at once only if it matches the current filter; the event covers just
         * that one new index.
         */
        void add(Object element) {
            _all.add(element);
            if (matches(element)) {
                _shown.add(element);
                fireIntervalAdded(this, _shown.size() - 1, _shown.size() - 1);
            }
        }

        private boolean matches(Object element) {
            // Case-insensitive substring match on the element's string form; the filter is already
            // lower-cased by filter. An empty filter matches every element, null ones included.
            return _filter.length() == 0 || String.valueOf(element).toLowerCase().contains(_filter);
        }

        void filter(String text) {
            // Null is taken as empty and shows every element.
            _filter = text == null ? "" : text.toLowerCase(); //$NON-NLS-1$
            _shown.clear();
            for (Object o : _all) {
                if (matches(o)) {
                    _shown.add(o);
                }
            }
            // The range spans all elements, so it covers every index shown before and after; with
            // no elements it is 0 to 0.
            fireContentsChanged(this, 0, Math.max(0, _all.size() - 1));
        }

        public int getSize() {
            return _shown.size();
        }

        public Object getElementAt(int index) {
            return _shown.get(index);
        }
    }
}
