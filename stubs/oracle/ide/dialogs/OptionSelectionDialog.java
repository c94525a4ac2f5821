/*
 * Stand-in for the IDE host: asks the user to pick one of some options.
 */
package oracle.ide.dialogs;

import java.awt.Component;

import javax.swing.JOptionPane;

public class OptionSelectionDialog {
    private Object selected;

    /** Shows the message and the options; returns whether one was picked. */
    public boolean showDialog(Component parent, String message, String prompt, String[] options, String helpTopic) {
        Object choice = JOptionPane.showInputDialog(parent, message + "\n" + prompt, "", JOptionPane.QUESTION_MESSAGE,
                                                    null, options, options.length > 0 ? options[0] : null);
        selected = choice;
        return choice != null;
    }

    public Object getSelectedOption() {
        return selected;
    }
}
