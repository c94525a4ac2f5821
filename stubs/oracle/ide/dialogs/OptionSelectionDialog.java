/*
 * Stand-in for the IDE host: asks the user to pick one of some options (radio buttons) under a
 * message; the panel is the dialog's content.
 */
package oracle.ide.dialogs;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class OptionSelectionDialog extends JPanel {
    private Object selected;

    public OptionSelectionDialog() {
        super(new GridLayout(0, 1, 4, 4));
    }

    /** Shows the message and the options; returns whether one was picked with OK. */
    public boolean showDialog(Component parent, String message, String prompt, String[] options, String helpTopic) {
        removeAll();
        add(new JLabel(message));
        add(new JLabel(prompt));
        ButtonGroup group = new ButtonGroup();
        JRadioButton[] buttons = new JRadioButton[options.length];
        for (int i = 0; i < options.length; i++) {
            buttons[i] = new JRadioButton(options[i], i == 0);
            group.add(buttons[i]);
            add(buttons[i]);
        }
        int r = JOptionPane.showConfirmDialog(parent, this, "", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        selected = null;
        for (int i = 0; r == JOptionPane.OK_OPTION && i < buttons.length; i++) {
            if (buttons[i].isSelected()) {
                selected = options[i];
            }
        }
        return selected != null;
    }

    public Object getSelectedOption() {
        return selected;
    }
}
