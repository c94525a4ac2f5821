package oracle.dbtools.raptor.controls;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A two-column form: each row a label and its component, or a name and its read-only value.
 */
@SuppressWarnings("serial")
public class PropertyPanel extends JPanel {
    /**
     * The next free grid row; removeAll sets it back to 0 so new rows start at the top.
     */
    private int _rows;

    public PropertyPanel() {
        super(new GridBagLayout());
    }

    public void addComp(String label, JComponent component) {
        JLabel l = new JLabel(label);
        l.setLabelFor(component);
        // Labels get no extra width (weightx 0). The component column takes all of it and
        // stretches horizontally.
        add(l, new GridBagConstraints(0, _rows, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                      new Insets(2, 2, 2, 6), 0, 0));
        add(component, new GridBagConstraints(1, _rows, 1, 1, 1, 0, GridBagConstraints.WEST,
                                              GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 2), 0, 0));
        _rows++;
    }

    /** A row showing a value that can be selected and copied but not edited. */
    public void addItem(String name, String value) {
        // A null value shows as an empty field.
        JTextField field = new JTextField(value != null ? value : ""); //$NON-NLS-1$
        field.setEditable(false);
        // Goes through addComp, so the value takes the next row.
        addComp(name, field);
    }

    @Override
    public void removeAll() {
        super.removeAll();
        _rows = 0;
    }
}
