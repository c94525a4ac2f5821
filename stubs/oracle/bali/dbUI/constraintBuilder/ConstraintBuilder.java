/*
 * Stand-in for the IDE host: edits a WHERE condition as rows (descriptor, operator, value) joined
 * by AND or OR; fires "dataConstraint" when it changes.
 */
package oracle.bali.dbUI.constraintBuilder;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.bali.dbUI.constraint.DataConstraint;
import oracle.bali.dbUI.db.DataDescriptorProvider;

public class ConstraintBuilder extends JPanel {
    private final List<ConstraintComponent> _rows = new ArrayList<ConstraintComponent>();
    private final JPanel _rowPanel = new JPanel();
    private final JComboBox<String> _match = new JComboBox<String>(new String[] { "Match all (AND)", "Match any (OR)" });
    private final ConstraintComponentFactory _factory = new ConstraintComponentFactory();
    private DataDescriptorProvider _provider;
    private DataConstraint _constraint;

    public ConstraintBuilder() {
        super(new BorderLayout());
        _rowPanel.setLayout(new BoxLayout(_rowPanel, BoxLayout.Y_AXIS));
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Condition:"));
        top.add(_match);
        JButton add = new JButton("Add");
        add.addActionListener(e -> addConstraintComponent(_factory.createConstraintComponent(_provider, null, null)));
        top.add(add);
        add(top, BorderLayout.NORTH);
        JPanel holder = new JPanel(new BorderLayout());
        holder.add(_rowPanel, BorderLayout.NORTH);
        add(new JScrollPane(holder), BorderLayout.CENTER);
        _match.addActionListener(e -> update());
    }

    public void setDataDescriptorProvider(DataDescriptorProvider provider) {
        _provider = provider;
        for (ConstraintComponent c : _rows) {
            c.setDescriptors(provider);
        }
    }

    public DataDescriptorProvider getDataDescriptorProvider() {
        return _provider;
    }

    public ConstraintComponentFactory getConstraintCompFactory() {
        return _factory;
    }

    public void addConstraintComponent(final ConstraintComponent c) {
        _rows.add(c);
        _rowPanel.add(c);
        c.addChangeHandler(this::update);
        c.removeButton.addActionListener(e -> removeConstraintComponent(c));
        update();
    }

    public void removeConstraintComponent(ConstraintComponent c) {
        if (_rows.remove(c)) {
            _rowPanel.remove(c);
            update();
        }
    }

    /** The number of rows (tests). */
    public int getLeafCount() {
        return _rows.size();
    }

    public void clear() {
        _rows.clear();
        _rowPanel.removeAll();
        update();
    }

    /** The condition the rows describe, or null when there is none. */
    public DataConstraint getDataConstraint() {
        return _constraint;
    }

    private void update() {
        List<DataConstraint> leaves = new ArrayList<DataConstraint>();
        for (ConstraintComponent c : _rows) {
            DataConstraint d = c.getDataConstraint();
            if (d != null) {
                leaves.add(d);
            }
        }
        DataConstraint old = _constraint;
        _constraint = leaves.isEmpty() ? null : leaves.size() == 1 ? leaves.get(0)
            : new DataConstraint(_match.getSelectedIndex() == 1 ? DataConstraint.OR : DataConstraint.AND,
                                 leaves.toArray(new DataConstraint[0]));
        _rowPanel.revalidate();
        _rowPanel.repaint();
        firePropertyChange("dataConstraint", old, _constraint);
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        _match.setEnabled(b);
        for (ConstraintComponent c : _rows) {
            c.setEnabled(b);
        }
    }
}
