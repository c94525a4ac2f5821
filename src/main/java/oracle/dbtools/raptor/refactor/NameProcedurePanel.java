/*
 * Dialog panel asking how a new procedure is created: local or stored (offered only when
 * hasPackage is true), whether calls use named arguments, and its name. askForName builds the
 * panel and runs it as a one-page dialog. On confirmation it copies the choices into the given
 * ProcedureExtractor's fields and persists the two flags, so the next panel opens with them.
 */
package oracle.dbtools.raptor.refactor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import oracle.dbtools.raptor.config.NonUserConfigOptions;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.help.HelpSystem;

public class NameProcedurePanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private JRadioButton jLocal = new JRadioButton(Messages.getString("NameProcedurePanel.1"));
    private JRadioButton jStored = new JRadioButton(Messages.getString("NameProcedurePanel.2"));
    private JTextField procName = new JTextField(30);
    private JLabel lblName = new JLabel(Messages.getString("NameProcedurePanel.3"));
    private JCheckBox jNamed = new JCheckBox(Messages.getString("NameProcedurePanel.4"));

    /**
     * Restores the flags saved by askForName. Any stored value other than "true", including no
     * value on first use, selects stored and leaves named arguments unchecked.
     */
    public NameProcedurePanel(boolean hasPackage) {
        String isLocal = NonUserConfigOptions.get("NameProcedurePanel.isLocal"); //$NON-NLS-1$
        String isNamed = NonUserConfigOptions.get("NameProcedurePanel.namedArguments"); //$NON-NLS-1$
        jLocal.setSelected("true".equals(isLocal));
        jStored.setSelected(!"true".equals(isLocal));
        jNamed.setSelected("true".equals(isNamed));
        ButtonGroup bgGroup = new ButtonGroup();
        bgGroup.add(jStored);
        bgGroup.add(jLocal);
        setLayout(new GridBagLayout());
        // line counts grid rows. With a package, the radios take rows 0 and 1, the checkbox row 2,
        // and the label and field row 3; without one, the checkbox is row 0 and the label and
        // field row 1.
        int line = 0;
        if (hasPackage) {
            add(jLocal, new GridBagConstraints(0, line++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            add(jStored, new GridBagConstraints(0, line++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }
        add(jNamed, new GridBagConstraints(0, line++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(lblName, new GridBagConstraints(0, line, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(procName, new GridBagConstraints(1, line++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        HelpSystem.getHelpSystem().registerTopic(this, "f1_nameprocedure_html");

    }

    public static boolean askForName(ProcedureExtractor pe, boolean hasPackage) {
        NameProcedurePanel panel = new NameProcedurePanel(hasPackage);
        if (OnePageWizardDialogFactory.runDialog(panel, Messages.getString("NameProcedurePanel.11")) == true) {
            // jLocal is read even when the radios were not shown, so it passes on the restored
            // setting. The name is taken as typed, possibly empty, and is not persisted.
            pe.isLocal = panel.jLocal.isSelected();
            pe.name = panel.procName.getText();
            pe.namedArguments = panel.jNamed.isSelected();
            NonUserConfigOptions.put("NameProcedurePanel.isLocal", "" + pe.isLocal); //$NON-NLS-1$
            NonUserConfigOptions.put("NameProcedurePanel.namedArguments", "" + pe.namedArguments); //$NON-NLS-1$
            return true;
        }
        return false;
    }
}
