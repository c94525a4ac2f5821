/*
 * Panel with a "use bad file" checkbox and a directory value. The directory is a plain text field,
 * or an editable combo box when a directory list is given. Entry loads both from the DBConfig keys
 * IMPORT_ORA_USE_BAD_DIR and IMPORT_ORA_BAD_DIR, and exit saves them back. In checkbox-controlled
 * mode, the checkbox also enables or disables the directory component.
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

public class ImportBadFileOraPanel extends JPanel {

    private static final long serialVersionUID = -2739487292165944123L;
    private JCheckBox _importFileCheckBox;
    /**
     * JTextField when m_dirList is null, JComboBox otherwise; setOptions and onExit cast on the
     * same test, so the two must stay in step.
     */
    private Component m_directoryValue;
    private boolean m_checkBoxControlled;
    private Vector<String> m_dirList;

    public ImportBadFileOraPanel() {
        this(false, null);
    }

    public ImportBadFileOraPanel(boolean checkBoxControlled) {
        this(checkBoxControlled, null);
    }

    /**
     * A failure while building is logged, and the panel stays as far as it got.
     */
    public ImportBadFileOraPanel(boolean checkBoxControlled, Vector<String> dirList) {
        super();
        try {
            m_checkBoxControlled = checkBoxControlled;
            m_dirList = dirList;
            jbInit();
        } catch (Exception e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(new GridBagLayout());
        initFilePanel();
    }

    public JCheckBox getCheckBox() {
        return _importFileCheckBox;
    }

    public boolean isUseFileEnabled() {
        return _importFileCheckBox.isSelected();
    }

    void initFilePanel() {
        int currentRow = 0;
        _importFileCheckBox = new JCheckBox();
        // Selected by default until setOptions applies the stored flag.
        _importFileCheckBox.setSelected(true);
        _importFileCheckBox.setText(PreferencesArb.getString("IMPORT_USE_BAD")); //$NON-NLS-1$
        if (m_checkBoxControlled) {
            // The listener reads m_directoryValue, which getDirectoryValue creates below, before
            // any click can happen.
            _importFileCheckBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        JCheckBox src = (JCheckBox)e.getSource();
                        m_directoryValue.setEnabled(src.isSelected());
                    }
                });
        }
        this.add(_importFileCheckBox,
                 new GridBagConstraints(0, currentRow, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0,
                                        0));
        // Column 2 with an 8-pixel left inset; column 1 is left empty.
        this.add(getDirectoryValue(),
                 new GridBagConstraints(2, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                        new Insets(6, 8, 6, 0), 0, 0));
    }

    /**
     * Created once; the type is chosen by whether a directory list was given.
     */
    protected Component getDirectoryValue() {
        if (m_dirList == null) {
            if (m_directoryValue == null) {
                m_directoryValue = new JTextField("", 20);
                ((JTextField)m_directoryValue).setText("");
            }
            return m_directoryValue;
        } else {
            if (m_directoryValue == null) {
                // Editable, so a directory not in the list can be typed.
                m_directoryValue = new JComboBox(m_dirList);
                ((JComboBox)m_directoryValue).setEditable(true);
            }
            return m_directoryValue;
        }
    }

    public void onEntry() {
        // Uses the DBConfig instance that takes no context, unlike onEntry(TraversableContext).
        DBConfig dbconfig = DBConfig.getInstance();
        setOptions(dbconfig);
    }

    public void onEntry(TraversableContext context) {
        DBConfig dbconfig = DBConfig.getInstance(context);
        setOptions(dbconfig);
    }

    private void setOptions(DBConfig dbconfig) {
        if (m_dirList == null) {
            ((JTextField)m_directoryValue).setText(dbconfig.getString("IMPORT_ORA_BAD_DIR"));
        } else {
            ((JComboBox)m_directoryValue).setSelectedItem(dbconfig.getString("IMPORT_ORA_BAD_DIR"));
        }
        _importFileCheckBox.setSelected(dbconfig.getBoolean("IMPORT_ORA_USE_BAD_DIR"));
        // Without checkbox control the directory stays enabled whatever the flag says.
        if (m_checkBoxControlled) {
            m_directoryValue.setEnabled(dbconfig.getBoolean("IMPORT_ORA_USE_BAD_DIR"));            
        }
       
    }

    public void onExit(TraversableContext context) throws TraversalException {
        DBConfig dbconfig = DBConfig.getInstance(context);
        // Saves the flag and the directory; the combo's selected item is cast to String.
        dbconfig.putBoolean("IMPORT_ORA_USE_BAD_DIR", _importFileCheckBox.isSelected());
        if (m_dirList == null) {
            dbconfig.putString("IMPORT_ORA_BAD_DIR", ((JTextField)m_directoryValue).getText());
        } else {
            dbconfig.putString("IMPORT_ORA_BAD_DIR",
                               (String)((JComboBox)m_directoryValue).getSelectedItem());
        }
    }
}
