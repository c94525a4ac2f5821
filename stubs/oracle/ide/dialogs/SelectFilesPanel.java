/*
 * Stand-in for the IDE host: asks a question about a list of files, each with a check box the
 * user may clear; returns the JOptionPane button pressed and leaves the choices in the model.
 */
package oracle.ide.dialogs;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.ide.Ide;
import oracle.ide.controls.checkboxlist.CheckBoxListModel;

public class SelectFilesPanel extends JPanel {
    private SelectFilesPanel() {
    }

    public static int showDialog(String title, String mainMessage, String message, CheckBoxListModel model,
                                 boolean yesNo, int defaultButton, String helpTopic) {
        JPanel boxes = new JPanel(new GridLayout(0, 1));
        JCheckBox[] checks = new JCheckBox[model.getSize()];
        for (int i = 0; i < checks.length; i++) {
            checks[i] = new JCheckBox(model.findTextForElement(i), model.isElementSelected(i));
            checks[i].setIcon(null);
            checks[i].setEnabled(model.isElementEnabled(i));
            boxes.add(checks[i]);
        }
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.add(new JLabel(mainMessage), BorderLayout.NORTH);
        panel.add(new JScrollPane(boxes), BorderLayout.CENTER);
        panel.add(new JLabel(message), BorderLayout.SOUTH);
        int button = JOptionPane.showConfirmDialog(Ide.getMainWindow(), panel, title,
                                                   yesNo ? JOptionPane.YES_NO_OPTION : JOptionPane.OK_CANCEL_OPTION);
        for (int i = 0; i < checks.length; i++) {
            model.setElementSelected(i, checks[i].isSelected());
        }
        return button;
    }
}
