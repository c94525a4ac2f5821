/*
 * Builds an export-format page with a format combo, a file/clipboard choice, a table-name field
 * and a file chooser panel, stacked in a two-column grid. Changing the combo calls setTableFocus
 * through actionPerformed. That call rewrites the file name with the chosen format's extension and
 * enables the table field only for formats that prompt for a table. getFileName turns the
 * chooser's text into a path, adding an extension and a default folder when they are missing; the
 * other getters read the controls directly.
 */
package oracle.dbtools.raptor.dialogs.export;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.FilePanel;
import oracle.dbtools.raptor.controls.JComboPanel;
import oracle.dbtools.raptor.controls.RadioGroupPanel;
import oracle.dbtools.raptor.format.FormatRegistry;
import oracle.ide.help.HelpSystem;

public class ExportFormatPanel extends JPanel implements ActionListener {

    private static final long serialVersionUID = 1L;
    /**
     * Format given at construction; it picks the initial combo entry and supplies the extension
     * that getFileName adds, even after the combo changes.
     */
    private String _format;
    private JComboPanel _formatGroup;
    private RadioGroupPanel _outputGroup;
    private JTextField _tableName;
    private FilePanel _file;

    public ExportFormatPanel(String format) {
        super();
        _format=format;
        HelpSystem.getHelpSystem().registerTopic(this, "f1_exporttableformat_html");
        this.setLayout(new GridBagLayout());
        _formatGroup=new JComboPanel();
        _outputGroup=new RadioGroupPanel("STATIC:File:Clipboard");
        _tableName=new JTextField();
        _tableName.setSize(new Dimension(40, 1));
        _file=new FilePanel(this);
        // Must run after _file and _tableName exist, because setTableFocus reads the current file
        // name and may fall back to the table field text.
        setTableFocus(_format);
        this.add(new JLabel(Messages.getString("ExportFormatPanel.2")), //$NON-NLS-1$
                new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(20, 20, 0, 0), 10, 0));
        this.add(_formatGroup, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0));
        this.add(new JLabel(Messages.getString("ExportFormatPanel.3")), //$NON-NLS-1$
                new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(10, 20, 0, 0), 0, 0));
        this.add(_outputGroup, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        this.add(new JLabel(Messages.getString("ExportFormatPanel.4")), //$NON-NLS-1$
                new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(20, 20, 0, 0), 0, 0));
        this.add(_tableName, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 100), 0, 0));

        this.add(new JLabel(Messages.getString("ExportFormatPanel.5")), //$NON-NLS-1$
                new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(10, 20, 0, 0), 0, 0));
        this.add(_file, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 20), 0, 0));
        this.add(new JLabel(Messages.getString("ExportFormatPanel.6")), //$NON-NLS-1$
                new GridBagConstraints(0, 4, 2, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
        // This empty label in row 5 takes all the spare weight, so the rows above stay packed at
        // the top-left instead of spreading over the panel.
        this.add(new JLabel(), new GridBagConstraints(0, 5, 2, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        _formatGroup.addActionListener(this);
        // Set last, so the combo starts on the constructor's format.
        _formatGroup.setSelectedValue(_format);
    }

    /**
     * Reads the live combo selection, which can differ from _format once another entry is picked.
     */
    public String getFormat() {
        return _formatGroup.getSelectedValue();
    }

    public FilePanel getFilePanel() {
        return _file;
    }

    public void setFileName(String fileName) {
        _file.setFileName(fileName);
    }

    /**
     * With no dot after the last "/", "." and the constructor format's extension are appended. A
     * name with no backslash that does not start with "/" is put under the EXPORTDIR setting, or
     * under the user's home when that setting is null or empty. For example, "dir/emp.csv" becomes
     * EXPORTDIR/dir/emp.csv, while "/tmp/emp.csv" and "C:\out\emp.csv" come back unchanged.
     */
    public String getFileName() {
        String fileName = _file.getFileName();
        int indx = fileName.lastIndexOf("\\");
        if (indx == -1) {
            indx  = fileName.lastIndexOf("/");
            indx = 0;
        }
        String fName = fileName.substring(indx);
        String prefix = "";
        if (fName.lastIndexOf(".")> fName.lastIndexOf("/")) {
            prefix = _file.getFileName();
        } else {
            prefix = _file.getFileName() +"."+FormatRegistry.getFormatter(_format).getExt();
        }
        
        // only use default location if none specified
        // assume "/" or "\" means they've used option to change folder
        if (fName.indexOf("/")!= 0 && indx == 0) {
            String exportDir = DBConfig.getInstance().getString("EXPORTDIR");
            if (exportDir != null && !exportDir.equals("")) {
                prefix = exportDir+File.separator+prefix;
            } else {
                prefix = System.getProperty("user.home") + File.separator + prefix;
            
            }
        }
        return prefix;
    }

    public String getDestination() {
        return _outputGroup.getSelectedValue();
    }

    public void setDefaultName(String name) {
        _tableName.setText(name);
    }

    public String getDefaultName() {
        return _tableName.getText();
    }

    /**
     * Keeps the base name and swaps in the extension of the given format. If the current name has
     * no dot after its last folder separator, a path with a folder is kept whole as the base;
     * otherwise the table field text is the base instead. The table field is enabled and focusable
     * only when that format's formatter prompts for a table.
     */
    public void setTableFocus(String format) {
        String fileName;
        String current = _file.getFileName();
        // sep is the last separator of either kind, or -1 when there is none, so a dot counts as
        // an extension only after it: "C:\out\emp.csv" gives base "C:\out\emp", while "out.d/emp"
        // is kept whole.
        int sep = Math.max(current.lastIndexOf('/'), current.lastIndexOf('\\'));
        if (current.lastIndexOf('.') > sep) {
            fileName=current.substring(0, current.lastIndexOf('.'));
        } else if (sep > -1) {
            fileName=current;
        } else {
            fileName=_tableName.getText();
        }
        // With no separator and no dot, as in an empty name, the table field text is the base, so
        // a table named EMP yields "EMP." plus the extension.
        _file.setFileName(fileName+"."+FormatRegistry.getFormatter(format).getExt());
        _tableName.setEnabled(FormatRegistry.getFormatter(format).getPromptForTable());
        _tableName.setFocusable(FormatRegistry.getFormatter(format).getPromptForTable());
    }

    /**
     * Each combo change re-derives the name's extension and the table field state from the newly
     * selected format.
     */
    public void actionPerformed(ActionEvent e) {
        setTableFocus(_formatGroup.getSelectedValue());
    }

}
