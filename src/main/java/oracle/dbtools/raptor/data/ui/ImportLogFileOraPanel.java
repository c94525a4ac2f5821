/*
 * Builds a Swing panel that pairs a "use log" checkbox with a directory entry field, and moves
 * both values to and from the IMPORT_ORA_USE_LOG_DIR and IMPORT_ORA_LOG_DIR configuration keys.
 * The constructor records the mode flags and lays out the controls. onEntry then copies stored
 * values into the controls, and onExit writes them back through the context's configuration.
 * Whether m_dirList is null decides once whether the field is a plain text field or an editable
 * combo box. Every later read and write casts on that same test.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.config.PreferencesArb;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class ImportLogFileOraPanel extends JPanel {
    private JCheckBox _importFileCheckBox;
    /**
     * Holds either a JTextField or an editable JComboBox, created by getDirectoryValue; the casts
     * in setOptions and onExit depend on m_dirList being unchanged since creation.
     */
    private Component m_directoryValue;
    /**
     * When true, the checkbox selection also sets whether the directory field is enabled, both on
     * user clicks and when options are loaded.
     */
    private boolean m_checkBoxControlled;
    private Vector<String> m_dirList;
    private static final long serialVersionUID = -2739487292165944123L;

    public ImportLogFileOraPanel() {
        this(false, null);
    }

    public ImportLogFileOraPanel(boolean checkBoxControlled) {
        this(checkBoxControlled, null);
    }

    public ImportLogFileOraPanel(boolean checkBoxControlled, Vector<String> dirList) {
        super();
        try {
            this.m_checkBoxControlled = checkBoxControlled;
            this.m_dirList = dirList;
            jbInit();
        } catch (Exception e) {
            // Construction failures are logged instead of thrown, using the first stack frame as
            // the log message.
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);

        }
    }

    private void jbInit() throws Exception {
        setLayout(new GridBagLayout());
        initFilePanel();

    }

    public JCheckBox getCheckBox() {
        return _importFileCheckBox;
    }

    public boolean isUseFileEnabled() {
        return _importFileCheckBox.isSelected();
    }

    void initFilePanel() {
        int row = 0;

        //  JCheckBox for logging
        _importFileCheckBox = new JCheckBox();
        // Selected by default only until onEntry replaces it with the stored flag.
        _importFileCheckBox.setSelected(true);
        _importFileCheckBox.setText(PreferencesArb.getString("IMPORT_USE_LOG"));
        if (m_checkBoxControlled) {
            // The listener reads m_directoryValue when a click happens, by which time
            // getDirectoryValue below has already assigned it.
            _importFileCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JCheckBox item = (JCheckBox) e.getSource();
                    m_directoryValue.setEnabled(item.isSelected());
                }
            });
        }
        //  Add the checkbox
        add(_importFileCheckBox,
            new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                   new Insets(8, 0, 0, 0), 0, 0));
        // Placed in column 2, leaving column 1 empty between it, and filling its cell both ways.
        add(getDirectoryValue(),
            new GridBagConstraints(2, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                   new Insets(6, 8, 6, 0), 0, 0));

    }

    /**
     * Creates the field on the first call and returns that same instance on every later call; a
     * null list gives a 20-column text field, a non-null list gives a combo box.
     */
    protected Component getDirectoryValue() {
        if (m_dirList == null) {
            if (m_directoryValue == null) {
                m_directoryValue = new JTextField("", 20);
                ((JTextField) m_directoryValue).setText("");
            }
        } else {
            if (m_directoryValue == null) {
                // Editable, so a directory not among the list entries can still be typed in.
                m_directoryValue = new JComboBox(m_dirList);
                ((JComboBox) m_directoryValue).setEditable(true);
            }
        }
        return m_directoryValue;
    }

    /**
     * Reads from the default configuration instance, while the overload below reads the
     * configuration tied to the traversal context.
     */
    public void onEntry() {
        DBConfig config = DBConfig.getInstance();
        setOptions(config);
    }

    public void onEntry(TraversableContext ctx) {
        DBConfig config = DBConfig.getInstance(ctx);
        setOptions(config);
    }

    /**
     * setSelected does not fire the checkbox's action listener, so in controlled mode the enabled
     * state is set here explicitly from the same flag.
     */
    private void setOptions(DBConfig config) {
        if (m_dirList == null) {
            ((JTextField) m_directoryValue).setText(config.getString("IMPORT_ORA_LOG_DIR"));
        } else {
            ((JComboBox) m_directoryValue).setSelectedItem(config.getString("IMPORT_ORA_LOG_DIR"));
        }
        //  Initialize checkbox
        _importFileCheckBox.setSelected(config.getBoolean("IMPORT_ORA_USE_LOG_DIR"));
        if (m_checkBoxControlled) {
            m_directoryValue.setEnabled(config.getBoolean("IMPORT_ORA_USE_LOG_DIR"));
        }
    }

    public void onExit(TraversableContext ctx) throws TraversalException {
        DBConfig instance = DBConfig.getInstance(ctx);
        // Both the flag and the directory are saved regardless of each other, so a directory is
        // kept even when logging is unchecked.
        instance.putBoolean("IMPORT_ORA_USE_LOG_DIR", _importFileCheckBox.isSelected());
        if (m_dirList == null) {
            instance.putString("IMPORT_ORA_LOG_DIR", ((JTextField) m_directoryValue).getText());
        } else {
            instance.putString("IMPORT_ORA_LOG_DIR", (String) ((JComboBox) m_directoryValue).getSelectedItem());
        }
    }
}
