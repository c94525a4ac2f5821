// Stand-in for the IDE host: oracle.javatools.ui.ExtendedTextField, a text field.
package oracle.javatools.ui;

import javax.swing.JTextField;

public class ExtendedTextField extends JTextField {
}
