/*
 * Stand-in for the IDE host: one row of a constraint builder: descriptor, operator and value.
 */
package oracle.bali.dbUI.constraintBuilder;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.dbUI.constraint.DataConstraint;
import oracle.bali.dbUI.db.DataDescriptor;
import oracle.bali.dbUI.db.DataDescriptorProvider;

public class ConstraintComponent extends JPanel {
    static final String[] OPERATORS = { "=", "<>", ">", "<", ">=", "<=", "LIKE", "NOT LIKE", "IS NULL", "IS NOT NULL" };

    private final JComboBox<DataDescriptor> _descriptor = new JComboBox<DataDescriptor>();
    private final JComboBox<String> _operator = new JComboBox<String>(OPERATORS);
    private final JTextField _value = new JTextField(15);
    final JButton removeButton = new JButton("Remove");

    public ConstraintComponent(DataDescriptorProvider provider, DataDescriptor initial, DataConstraint constraint) {
        super(new FlowLayout(FlowLayout.LEFT));
        setDescriptors(provider);
        if (constraint != null && constraint.isLeaf()) {
            initial = constraint.getDataDescriptor();
            _operator.setSelectedItem(constraint.getOperator());
            _value.setText(constraint.getValue());
        }
        if (initial != null) {
            _descriptor.setSelectedItem(initial);
        }
        add(_descriptor);
        add(_operator);
        add(_value);
        add(removeButton);
        _operator.addActionListener(e -> _value.setEnabled(!((String)_operator.getSelectedItem()).startsWith("IS")));
    }

    void setDescriptors(DataDescriptorProvider provider) {
        Object sel = _descriptor.getSelectedItem();
        _descriptor.removeAllItems();
        for (int i = 0; provider != null && i < provider.getDescriptorCount(); i++) {
            _descriptor.addItem(provider.getDescriptor(i));
        }
        if (sel != null) {
            _descriptor.setSelectedItem(sel);
        }
    }

    void addChangeHandler(final Runnable r) {
        ActionListener a = e -> r.run();
        _descriptor.addActionListener(a);
        _operator.addActionListener(a);
        _value.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                r.run();
            }

            public void removeUpdate(DocumentEvent e) {
                r.run();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    /** The test this row describes, or null when no descriptor is chosen. */
    public DataConstraint getDataConstraint() {
        DataDescriptor d = (DataDescriptor)_descriptor.getSelectedItem();
        return d == null ? null : new DataConstraint(d, (String)_operator.getSelectedItem(), _value.getText());
    }
}
