/*
 * Stand-in for the IDE host: edits the display properties (alias) of the selected columns of a
 * query; a plain panel with an alias field.
 */
package oracle.bali.dbUI.columnPropertyEditor;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ColumnPropertyEditor extends JPanel {
    private final JTextField _alias = new JTextField(20);

    public ColumnPropertyEditor() {
        super(new FlowLayout(FlowLayout.LEFT));
        add(new JLabel("Alias:"));
        add(_alias);
    }

    public String getAlias() {
        return _alias.getText();
    }
}
