/*
 * Stand-in for the IDE host: a gallery wizard that asks for the name and folder of a new file
 * and creates it.
 */
package oracle.jdeveloper.builder.file;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.DialogHeader;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.wizard.Wizard;
import oracle.jdeveloper.builder.AbstractBuilderModel;

public abstract class FileBuilder extends Wizard {

    protected abstract AbstractBuilderModel _buildModel(Context context);

    protected String _getTitleString() {
        return getShortLabel();
    }

    protected Image getHeaderImage() {
        return null;
    }

    protected String getHelpID() {
        return null;
    }

    public String getShortLabel() {
        return getClass().getSimpleName();
    }

    public String getLongLabel() {
        return getShortLabel();
    }

    public Icon getIcon() {
        return null;
    }

    public boolean isAvailable(Context context) {
        return true;
    }

    /** Shows the file name and folder fields and creates the file when accepted. */
    public boolean invoke(Context context) {
        AbstractBuilderModel m = _buildModel(context);
        if (!(m instanceof FileBuilderModel)) {
            return false;
        }
        final FileBuilderModel model = (FileBuilderModel)m;
        model.initialize(context);
        final JTextField name = new JTextField(model.getSourceModel().getFileName(), 30);
        final JTextField dir = new JTextField(model.getSourceModel().getDirectory().getPath(), 30);
        JButton browse = new JButton("Browse...");
        browse.addActionListener(e -> {
            JFileChooser fc = new JFileChooser(dir.getText());
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if (fc.showOpenDialog(browse) == JFileChooser.APPROVE_OPTION) {
                dir.setText(fc.getSelectedFile().getPath());
            }
        });
        JPanel fields = new JPanel(new GridLayout(2, 2, 4, 4));
        fields.add(new JLabel("File Name:"));
        fields.add(name);
        fields.add(new JLabel("Directory:"));
        JPanel dirRow = new JPanel(new BorderLayout(4, 0));
        dirRow.add(dir, BorderLayout.CENTER);
        dirRow.add(browse, BorderLayout.EAST);
        fields.add(dirRow);
        JEWTDialog dlg = new JEWTDialog(Ide.getMainWindow(), _getTitleString(), JEWTDialog.BUTTON_OK | JEWTDialog.BUTTON_CANCEL);
        DialogHeader header = new DialogHeader();
        header.setHeaderDescription(model.getFileType());
        header.setHeaderImage(getHeaderImage());
        dlg.setDialogHeader(header);
        dlg.setContent(fields);
        if (!dlg.runDialog()) {
            return false;
        }
        model.getSourceModel().setFileName(name.getText().trim());
        model.getSourceModel().setDirectory(new File(dir.getText().trim()));
        try {
            if (model.commit()) {
                return true;
            }
            JOptionPane.showMessageDialog(Ide.getMainWindow(), "The file could not be created.", _getTitleString(),
                                          JOptionPane.ERROR_MESSAGE);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Ide.getMainWindow(), e.getMessage(), _getTitleString(), JOptionPane.ERROR_MESSAGE);
        }
        return false;
    }
}
