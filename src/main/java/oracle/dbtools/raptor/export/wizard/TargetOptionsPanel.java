/*
 * Builds and manages a Swing form for choosing an export target: an output file or directory, the
 * save-as type, the encoding, the compression, and the open and generate-script checkboxes, all
 * backed by one TargetFormat. The constructors create the grid-bag container and the FilePanel,
 * and pick the file panel's selection mode from the format. getPanel lays out the controls
 * according to the format's show flags and usage, then pushes the stored values into them, while
 * getFormat copies the control state back into the same TargetFormat. saveAsTypeChanged and
 * adjustSaveAs rewrite the path and toggle controls when the type or format changes, and
 * setEncodings swaps between the standard and format-specific encoding lists. getPanel must run
 * before those, since it creates the save-as combo and the encoding label they read.
 */
package oracle.dbtools.raptor.export.wizard;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.controls.FilePanel;
import oracle.dbtools.raptor.ddl.DDLResources;
import oracle.dbtools.raptor.ddl.TargetFormat;
import oracle.dbtools.raptor.extract.models.ExtractDataFormat;
import oracle.ide.util.Encodings;
import oracle.ide.util.ResourceUtils;

public class TargetOptionsPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private JPanel _saveAsPanel = null;

    private JCheckBox _openTarget = new JCheckBox();
    private JCheckBox _genScript = new JCheckBox();
    private JComboBox _saveAsType = new JComboBox();
    private JComboBox _compressionType = new JComboBox();
    /**
     * The encoding combo currently shown and read; initEncoding and setEncodings point it at one
     * of the two combos below.
     */
    private JComboBox _encoding = new JComboBox();
    // maintain references to standard encodings and format encodings since they
    // swap out depending on selected format
    private JComboBox _standardEncodings = new JComboBox();
    private JComboBox _formatEncodings = new JComboBox();

    private FilePanel _filePanel;

    /**
     * Shared with the caller: getFormat writes into and returns this same instance rather than
     * building a new one.
     */
    private TargetFormat _targetFormat;

    private JLabel _saveAsLabel, _compressionTypeLabel, _encodingLabel;

    /**
     * Set true when initEncoding installs the standard list and false once setEncodings installs a
     * format's own list, so each swap happens only once per direction.
     */
    private boolean _isStandardEncodings;

    public TargetOptionsPanel(Component caller) {
        // Builds a new TargetFormat with usage and preference both set to 1.
        this(caller, 1, 1);
    }

    public TargetOptionsPanel(Component caller, TargetFormat targetFormat) {
        // The caller's TargetFormat is kept as is, so later getFormat calls update that object in
        // place.
        _targetFormat = targetFormat;

        initFilePanel(caller);
    }

    public TargetOptionsPanel(Component caller, int usage, int preference) {
        _targetFormat = new TargetFormat(usage, preference);

        initFilePanel(caller);
    }

    public JComboBox getSaveAsTypeComponent() {
        return _saveAsType;
    }

    public TargetFormat getFormat() {
        _targetFormat.isOpenTarget(_openTarget.isSelected());
        _targetFormat.isGenScript(_genScript.isSelected());
        _targetFormat.setSaveAsType(_saveAsType.getSelectedIndex());
        _targetFormat.setSaveAs(_filePanel.getFileName());

        // When encoding is hidden, no encoding combo was laid out, and a fixed UTF8 is stored
        // whatever the model held before.
        if (_targetFormat.getShowEncoding())
            _targetFormat.setEncoding(_encoding.getSelectedItem().toString());
        else
            _targetFormat.setEncoding("UTF8"); //$NON-NLS-1$

        // When compression is hidden, the model keeps its earlier compression type.
        if (_targetFormat.getShowCompression())
            _targetFormat.setCompressionType(_compressionType.getSelectedIndex());
        
        return _targetFormat;
    }

    public JPanel getPanel() {
        return getPanel(true);
    }

    public JPanel getPanel(boolean showFileLabel) {
        int row = 0;
        int saveAsCol = 0;

        // A fresh combo replaces the one from the field initializer, so getSaveAsTypeComponent
        // should be read only after this call.
        _saveAsType = new JComboBox();
        initCombo(_saveAsType, false, _targetFormat.getSaveAsTypes(), _targetFormat.getSaveAsType());

        _saveAsLabel = new JLabel(StringUtils.stripMnemonic(DDLResources.getString("SAVE_AS")));
        _saveAsLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(DDLResources.getString("SAVE_AS")));
        _saveAsLabel.setLabelFor(_saveAsType);

        // Add type combo if needed
        int filePanelSpaces = 3;
        if (_targetFormat.getShowSaveAsType()) {
            _saveAsLabel = new JLabel(StringUtils.stripMnemonic(DDLResources.getString("SAVE_AS")));
            _saveAsLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(DDLResources.getString("SAVE_AS")));
            _saveAsLabel.setLabelFor(_saveAsType);

            _saveAsPanel.add(_saveAsLabel, new GridBagConstraints(saveAsCol++, row, 1, 1, 0, 0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(_targetFormat.getUsage() == TargetFormat.PREFERENCES ? 12 : 2, 0, 0, 8), 0, 0));
            _saveAsPanel.add(_saveAsType, new GridBagConstraints(saveAsCol++, row, 1, 1, 0, 0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(_targetFormat.getUsage() == TargetFormat.PREFERENCES ? 10 : 0, 0, 0, 6), 0, 0));
            filePanelSpaces = 2;
        } else {
            if (showFileLabel) {
                // In preferences usage the file panel selects directories, so the label names a
                // directory instead of a file.
                _saveAsLabel = new JLabel(_targetFormat.getUsage() == TargetFormat.PREFERENCES ? StringUtils.stripMnemonic(DDLResources.getString("DIR_LABEL"))
                        : StringUtils.stripMnemonic(DDLResources.getString("FILE_LABEL")));
                _saveAsLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(DDLResources.getString("FILE_LABEL")));
                _saveAsLabel.setLabelFor(_filePanel);
                _saveAsPanel.add(_saveAsLabel, new GridBagConstraints(saveAsCol++, row, 1, 1, 0, 0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(_targetFormat.getUsage() == TargetFormat.PREFERENCES ? 12 : 2, 0, 0, 8), 0, 0));
            }
        }

        _saveAsPanel.add(_filePanel, new GridBagConstraints(saveAsCol++, row, filePanelSpaces, 1, 1, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(_targetFormat.getUsage() == TargetFormat.PREFERENCES ? 10 : 0, 0, 0, 0), 0, 0));

        // This must precede the encoding rows below, because initEncoding creates _encodingLabel
        // and assigns the combo they add.
        if (_targetFormat.getShowEncoding()) {
            initEncoding();
        }

        ResourceUtils.resButton(_openTarget, DDLResources.getString("OPEN_FILE"));
        ResourceUtils.resButton(_genScript, DDLResources.getString("GEN_SCRIPT"));

        int encodingCol = 0;

        // preference values are hard coded
        if (_targetFormat.getUsage() == TargetFormat.PREFERENCES && 
            _targetFormat.getPreference() != TargetFormat.CART && _targetFormat.getPreference() != TargetFormat.CART_SCRIPT && _targetFormat.getPreference() != TargetFormat.DEPLOY) {
            // Rows in this layout are 0 for the file, 1 for encoding with its combo spanning five
            // columns, 2 for open target and 3 for generate script; compression is not offered
            // here.
            _saveAsPanel.add(_encodingLabel, new GridBagConstraints(encodingCol++, ++row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 0, 0, 8), 0, 0));
            _saveAsPanel.add(_encoding, new GridBagConstraints(encodingCol, row, 5, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));

            int compressionRow = 0;
            _saveAsPanel.add(_openTarget, new GridBagConstraints(0, ++row, 3, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 24), 0, 0));
            _saveAsPanel.add(_genScript, new GridBagConstraints(0, ++row, 3, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 24), 0, 0));
        } else {
            // add encoding combobox on the same row as the compression options
            if (_targetFormat.getShowEncoding()) {
                // Outside that preferences case the checkboxes are not placed; encoding and
                // compression share row 1, with encodingCol walking label 0, combo 1, compression
                // label 2 and combo 3.
                _saveAsPanel.add(_encodingLabel, new GridBagConstraints(encodingCol++, ++row, 1, 1, 0, 0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 0, 0, 8), 0, 0));
                _saveAsPanel.add(_encoding, new GridBagConstraints(encodingCol++, row, 2, 1, 0, 0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
            } else {
                // This keeps compression on row 1 even without encoding; encodingCol stays 0, so
                // the compression label lands in column 0 and its combo in column 1.
                ++row;
            }

            // The combo is filled whether or not it is shown; only its placement depends on
            // getShowCompression.
            initCombo(_compressionType, false, _targetFormat.getCompressionTypes(), _targetFormat.getCompressionType());

            _compressionTypeLabel = new JLabel(DDLResources.getString("COMPRESSION"));
            _compressionTypeLabel.setLabelFor(_compressionType);
            if (_targetFormat.getShowCompression()) {
                _saveAsPanel.add(_compressionTypeLabel, new GridBagConstraints(encodingCol++, row, 1, 1, 0, 0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, (_targetFormat.getShowEncoding() ? 24 : 0), 0, 8), 0, 0));
                _saveAsPanel.add(_compressionType, new GridBagConstraints(encodingCol, row, 1, 1, 0, 0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
            }
        }
        
        // This runs last so every combo already holds its items before indexes and values are
        // selected.
        setFormat();

        return _saveAsPanel;
    }

    /**
     * Mirrors getFormat in the other direction, copying model values into the controls under the
     * same show guards.
     */
    private void setFormat() {
        _openTarget.setSelected(_targetFormat.isOpenTarget());
        _genScript.setSelected(_targetFormat.isGenScript());
        _saveAsType.setSelectedIndex(_targetFormat.getSaveAsType());
        _filePanel.setFileName(_targetFormat.getSaveAs());

        if (_targetFormat.getShowEncoding())
            _encoding.setSelectedItem(_targetFormat.getEncoding());

        if (_targetFormat.getShowCompression())
            _compressionType.setSelectedIndex(_targetFormat.getCompressionType());
    }

    public String getFileName() {
        return _filePanel.getFileName();
    }

    // Utility routines
    private void initFilePanel(Component caller) {
        // getPanel fills and returns this inner panel, not the TargetOptionsPanel itself.
        _saveAsPanel = new JPanel(new GridBagLayout());

        _filePanel = new FilePanel(caller, false, false);

        // && binds tighter than ||, so the mode is directories-only when the type is not
        // SINGLE_FILE and output is uncompressed, or in preferences usage; for example, an
        // uncompressed SINGLE_FILE export picks files only.
        int filePanelSelectionMode = _targetFormat.getSaveAsType() != TargetFormat.SINGLE_FILE && !_targetFormat.isCompressed()
                || _targetFormat.getUsage() == TargetFormat.PREFERENCES ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY;
        _filePanel.setSelectionMode(filePanelSelectionMode);
    }

    private void initEncoding() {
        // Runs once: later calls keep the existing label and standard combo.
        if (_encodingLabel == null) {
            // maintain reference to the standard encodings
            _standardEncodings = new JComboBox();
            Encodings.initComboBox(_standardEncodings, true, _targetFormat.getEncoding());
            _isStandardEncodings = true;

            // set abstract encoding reference to the standard encodings
            _encoding = _standardEncodings;

            _encodingLabel = new JLabel(StringUtils.stripMnemonic(ExportWizArb.getString("ENCODING")));
            _encodingLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(ExportWizArb.getString("ENCODING")));
            _encodingLabel.setLabelFor(_encoding);
        }
    }

    /**
     * Items are appended without clearing, then selOpt is selected; JComboBox throws
     * IllegalArgumentException unless selOpt is -1 or a valid index.
     */
    void initCombo(JComboBox combo, boolean editable, String[] opts, int selOpt) {
        combo.setEditable(editable);
        for (String opt : opts)
            combo.addItem(opt);
        combo.setSelectedIndex(selOpt);
    }

    public void saveAsTypeChanged(String fileExt) {
        int saveAsType = _saveAsType.getSelectedIndex();
        // Here the mode depends only on the selected index and the usage.
        int saveAsSelection = saveAsType != TargetFormat.SINGLE_FILE || _targetFormat.getUsage() == TargetFormat.PREFERENCES ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY;
        _filePanel.setSelectionMode(saveAsSelection);

        _filePanel.setComponentsEnabled(true);
        enableEncoding(true);
        // A null file name is treated as empty, and an empty path never counts as a directory.
        String filename = _filePanel.getFileName() != null ? _filePanel.getFileName() : "";
        // A single or compressed target needs a file: if the current path is a directory, a
        // separator and a default name with an extension are appended, so /tmp with fileExt sql
        // becomes /tmp/ plus the DEFAULT_EXPORT_FILENAME resource plus .sql.
        if (saveAsType == TargetFormat.SINGLE_FILE || _targetFormat.isCompressed()) {
            File f = new File(filename);
            if (f.isDirectory()) {
                if (!filename.endsWith(File.separator)) {
                    filename += File.separator;
                }
                // if compressed, use deployment filename and appropriate extension
                if (_targetFormat.isCompressed()) {
                    filename += DDLResources.getString("DEFAULT_DEPLOY_FILENAME") + "." + _targetFormat.getCompressionExt();
                } else {
                    filename += DDLResources.getString("DEFAULT_EXPORT_FILENAME") + "." + fileExt;
                }
                _filePanel.setFileName(filename);
            }
        } else if (saveAsType >= TargetFormat.WORKSHEET) {
            _filePanel.setComponentsEnabled(false);
            enableEncoding(false);
        } else {
            _filePanel.setComponentsEnabled(true);
            enableEncoding(true);

            File f = new File(filename);
            // Multi-file types want a directory, so a non-directory path whose last name has a dot
            // is cut back to its parent: out/a.sql becomes out, and a.sql with no parent becomes
            // empty.
            if (!f.isDirectory() && f.getName().contains(".")) {
                String parent = f.getParent() != null ? f.getParent() : "";
                _filePanel.setFileName(parent);
            }
        }
    }

    /**
     * Like saveAsTypeChanged but aimed at a new data format: it replaces the file's extension and
     * then updates the open-target checkbox.
     */
    public void adjustSaveAs(String fileExt, ExtractDataFormat edExpFormat) {
        int saveAsType = _saveAsType.getSelectedIndex();
        String filename = _filePanel.getFileName() != null ? _filePanel.getFileName() : "";
        
        if (saveAsType == TargetFormat.SINGLE_FILE || _targetFormat.isCompressed()) {
            _filePanel.setComponentsEnabled(true);
            enableEncoding(true);

            File f = new File(filename);
            if (!f.isDirectory()) {
                String fName = f.getName();
                String ext = "";
                String newName;
                // The dot test looks only at the last name, but the cut point comes from the full
                // path; /data/x.csv with fileExt sql becomes /data/x.sql, and /data/x becomes
                // /data/x.sql.
                if (fName.lastIndexOf(".") > -1) {
                    int extStart = filename.lastIndexOf(".");
                    newName = filename.substring(0, extStart + 1) + fileExt;
                } else {
                    newName = filename + "." + fileExt;
                }

                _filePanel.setFileName(newName);
            } else {
                if (!filename.endsWith(File.separator)) {
                    filename += File.separator;
                }
                // if compressed, use deployment filename and appropriate extension
                if (_targetFormat.isCompressed()) {
                    _filePanel.setFileName(filename + DDLResources.getString("DEFAULT_DEPLOY_FILENAME") + "." + _targetFormat.getCompressionExt());
                } else {
                    _filePanel.setFileName(filename + DDLResources.getString("DEFAULT_EXPORT_FILENAME") + "." + fileExt);
                }
            }
        } else if (saveAsType >= TargetFormat.WORKSHEET) {
            _filePanel.setComponentsEnabled(false);
            enableEncoding(false);
        } else {
            _filePanel.setComponentsEnabled(true);
            enableEncoding(true);
        }

        // Runs for every type, including those whose file controls were just disabled.
        enableOpen(fileExt, edExpFormat);
    }

    /**
     * The checkbox is cleared and disabled only when the format is export-enabled, its extension
     * equals fileExt, and it is not text-editor readable; otherwise it is re-enabled and reset to
     * the model's default, replacing any earlier user choice.
     */
    void enableOpen(String fileExt, ExtractDataFormat edExpFormat) {
        // if no associated editor registered, disable openTarget checkbox
        if (edExpFormat != null && edExpFormat.isExportEnabled() && edExpFormat.getFileExtension() != null && edExpFormat.getFileExtension().equals(fileExt) &&
                !edExpFormat.isTextEditorReadable()) {
            _openTarget.setSelected(false);
            _openTarget.setEnabled(false);
        } else {
            _openTarget.setEnabled(true);
            _openTarget.setSelected(_targetFormat.isDefaultOpenTarget());
        }
    }

    /**
     * Only the open-target checkbox is affected; generate-script is left as it is.
     */
    void enableOptions(boolean enable) {
        _openTarget.setEnabled(enable);
    }

    void enableEncoding(boolean enable) {
        // Does nothing until initEncoding has created the label, that is, when encoding is hidden.
        if (_encodingLabel != null) {
            _encoding.setEnabled(enable);
            _encodingLabel.setEnabled(enable);
        }
    }

    void setEncodings(ExtractDataFormat edExpFormat) {
        // Switches to the format's list only while the standard list is showing, so repeated calls
        // with the same format do not rebuild it.
        if (edExpFormat != null && edExpFormat.isExportEnabled() && !edExpFormat.isStandardEncodings() && _isStandardEncodings) {
            // replace standard encodings with the format's encodings
            _formatEncodings = new JComboBox();
            // The format's list is editable and starts at its first entry.
            initCombo(_formatEncodings, true, edExpFormat.getEncodings(), 0);

            _saveAsPanel.remove(_encoding);

            _encoding = _formatEncodings;
            // The replacement goes into grid cell (1,1), the encoding combo's cell in the
            // compression-row layout.
            _saveAsPanel.add(_encoding, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
            
            _isStandardEncodings = false;
            // repaint and revalidate make the container lay out and draw the swapped component.
            _saveAsPanel.repaint();
            _saveAsPanel.revalidate();
        } else if (!_isStandardEncodings && !(edExpFormat != null && edExpFormat.isExportEnabled() && !edExpFormat.isStandardEncodings())) {
            // revert back to standard encoding
            _saveAsPanel.remove(_encoding);

            _encoding = _standardEncodings;
            _saveAsPanel.add(_encoding, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
            _saveAsPanel.repaint();
            _saveAsPanel.revalidate();
            
            _isStandardEncodings = true;
        }
    }
}
