// Stand-in for the IDE host: oracle.javatools.ui.search.SearchField, a search box: a category
// chooser, a text field searched as the user types (clearing it clears the search) and a
// clear button.
package oracle.javatools.ui.search;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SearchField extends JPanel {
    private final JComboBox _categories = new JComboBox();
    private final JTextField _text = new JTextField(15);
    private final List<SearchListener> _listeners = new ArrayList<SearchListener>();

    public SearchField() {
        super(new BorderLayout(2, 0));
        JButton clear = new JButton("x");
        clear.setToolTipText("Clear");
        _categories.setVisible(false);
        add(_categories, BorderLayout.WEST);
        add(_text, BorderLayout.CENTER);
        add(clear, BorderLayout.EAST);
        _text.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                fireSearch();
            }

            public void removeUpdate(DocumentEvent e) {
                fireSearch();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        clear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _text.setText("");
            }
        });
        _categories.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SearchEvent ev = new SearchEvent(SearchField.this, _text.getText(), getCategory(), false);
                for (SearchListener l : new ArrayList<SearchListener>(_listeners)) {
                    l.searchCategoryChanged(ev);
                }
            }
        });
    }

    private SearchCategory getCategory() {
        return (SearchCategory) _categories.getSelectedItem();
    }

    private void fireSearch() {
        String t = _text.getText();
        SearchEvent ev = new SearchEvent(this, t, getCategory(), t.length() == 0);
        for (SearchListener l : new ArrayList<SearchListener>(_listeners)) {
            l.searchPerformed(ev);
        }
    }

    public void addCategory(SearchCategory category) {
        _categories.addItem(category);
        _categories.setVisible(_categories.getItemCount() > 1);
    }

    public void addSearchListener(SearchListener l) {
        _listeners.add(l);
    }

    public void removeSearchListener(SearchListener l) {
        _listeners.remove(l);
    }
}
