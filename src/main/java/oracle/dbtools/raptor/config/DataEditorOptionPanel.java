/*
 * Builds the data-editor preferences panel, three checkboxes and a button, and copies the checkbox
 * states to and from a DBConfig. The constructor lays out the controls and wires their listeners.
 * setFromPreferences loads three boolean keys and savePreferences writes the same keys back. The
 * auto-commit box is enabled only while the post-on-row-change box is selected, and its listener
 * keeps the two in step as the user toggles it. The clear button deletes saved table-settings and
 * filter files as soon as it is clicked, not when preferences are saved.
 */
package oracle.dbtools.raptor.config;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.dbtools.raptor.ui.LayoutControl;
import oracle.ide.ExtensionRegistry;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.ResourceUtils;

public class DataEditorOptionPanel extends JPanel implements LayoutControl
{
    private static final long serialVersionUID = -7860081933092101605L;
    private JCheckBox           m_AutoCommit        = new JCheckBox();
    private JCheckBox           m_commitChangesRB   = new JCheckBox();
    private JButton             m_clearSettingsButton = new JButton();
    private JCheckBox           m_useSCNRB        = new JCheckBox();

    public DataEditorOptionPanel() {
        try {
            initGUI();
        } catch (Exception e) {
            // Build failures are logged rather than thrown, so the constructor still returns a
            // panel, possibly with only part of its layout.
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
    }

    private void initGUI() {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(PreferencesArb.getString("DATAEDITOR_OPTIONS_TITLE")));

        ResourceUtils.resButton(m_commitChangesRB, PreferencesArb.getString("POST_EDITS_ROW_CHANGE_TEXT"));
        ResourceUtils.resButton(m_AutoCommit, PreferencesArb.getString("AUTO_COMMIT_CHANGE_TEXT"));
        ResourceUtils.resButton(m_clearSettingsButton, PreferencesArb.getString("CLEAR_SETTINGS_BUTTON_TEXT"));
        
        ResourceUtils.resButton(m_useSCNRB, PreferencesArb.getString("USE_SCN"));
        // Starts selected; setFromPreferences replaces this with the stored value.
        m_useSCNRB.setSelected(true);
        
        // Starts disabled because the post-on-row-change box starts unselected; the listener below
        // or setFromPreferences enables it.
        m_AutoCommit.setEnabled(false);

        // Grid: row 0 holds the heading, rows 1 and 2 the commit boxes, row 3 the clear label and
        // button side by side, and row 4 the SCN box.
        JPanel p1 = GBC.createPanel();
        p1.add(new JLabel(PreferencesArb.getString("COMMIT_OPTIONS_TITLE")), GBC.gbc(0, 0, 2, 1,
                                                                                                  GBC.Inset.FIRST_LINE_START_COMP));
        
        p1.add(m_commitChangesRB, GBC.gbc(0, 1, 2, 1, GBC.Inset.LINE_LABEL2CONTROL_COMP));
        p1.add(m_AutoCommit, GBC.gbc(0, 2, 2, 1, GBC.Inset.LINE_LABEL2CONTROL_COMP));
        
        // Wrapping the text in html lets the JLabel break it over several lines instead of forcing
        // one long line.
        JLabel jLabel = new JLabel("<html>" + PreferencesArb.getString("CLEAR_SETTINGS_LABEL_TEXT") + "</html>");
        jLabel.setLabelFor(m_clearSettingsButton);
        
        p1.add(jLabel, 
               GBC.gbc(0, 3, 1, 1, GBC.Inset.LINE_START_COMP, GBC.Fill.X, GBC.Spring.X));
        p1.add(m_clearSettingsButton,      GBC.gbc(1, 3, 1, 1, GBC.Inset.LINE_LABEL2CONTROL_COMP));

        p1.add(m_useSCNRB, GBC.gbc(0, 4, 2, 1, GBC.Inset.LINE_START_COMP));

        add(p1, GBC.TITLED_SUB_PANEL);
        

        // Deletes the saved table settings and filters from the system directory
        m_clearSettingsButton.addActionListener(new ActionListener() {
            @SuppressWarnings("synthetic-access")
            public void actionPerformed(ActionEvent e) {
                ExtensionRegistry reg = ExtensionRegistry.getExtensionRegistry();
                
                // The click does nothing unless that extension is registered, its system directory
                // URL is non-null and it is a directory.
                if( reg.findExtension("oracle.sqldeveloper") != null)
                {
                    URL url = reg.getSystemDirectory("oracle.sqldeveloper");
                    
                    if(url != null)
                    {
                        if(URLFileSystem.isDirectory(url))
                        {
                            for(URL settingsFile : URLFileSystem.list(url))
                            {
                                // Matches on the end of the URL's file part, so a name such as
                                // "MyTableSettings.xml" is deleted too; other files in the
                                // directory are left alone.
                                if( settingsFile.getFile().endsWith("TableSettings.xml")
                                    || settingsFile.getFile().endsWith("SavedFilters.xml"))
                                {
                                    URLFileSystem.delete(settingsFile);
                                }
                            }
                        }
                    }
                }
            }
            
        });


        m_commitChangesRB.addActionListener(new ActionListener() {
            @SuppressWarnings("synthetic-access")
            public void actionPerformed(ActionEvent e) {
                // Unchecking also clears auto-commit, so auto-commit is never left selected once
                // row-change posting is turned off.
                if (m_commitChangesRB.isSelected()) 
                    m_AutoCommit.setEnabled(true);
                 else {
                        m_AutoCommit.setSelected(false);
                        m_AutoCommit.setEnabled(false);
                    }
            }
        });

    }


    public void setFromPreferences(DBConfig config) {
        boolean selected = config.getBoolean("DATAEDITOR_POSTONROWCHANGE");
        // A programmatic setSelected fires no ActionEvent, so the listener above will not run here
        // and the enabled state has to be set directly from the loaded value.
        m_AutoCommit.setEnabled(selected);
        m_commitChangesRB.setSelected(selected);
        // Loaded from its own key, independently of the enabled state set above.
        m_AutoCommit.setSelected(config.getBoolean("DATAEDITOR_AUTOCOMMIT"));
        m_useSCNRB.setSelected(config.getBoolean("DATAEDITOR_USE_SCN"));
    }

    public void savePreferences(DBConfig config) {
        config.putBoolean("DATAEDITOR_POSTONROWCHANGE", m_commitChangesRB.isSelected());
        config.putBoolean("DATAEDITOR_AUTOCOMMIT", m_AutoCommit.isSelected());
        config.putBoolean("DATAEDITOR_USE_SCN", m_useSCNRB.isSelected());
    }

    /**
     * Shows the panel alone in a dialog, packed to its preferred size and centred on the screen,
     * for viewing the layout outside the preferences dialog.
     */
    public static void main(String[] args) // NOPMD
    {
        JDialog jd = new JDialog();
        jd.setLayout(new BorderLayout());
        jd.add(new DataEditorOptionPanel(), BorderLayout.CENTER);
        jd.pack();
        jd.setLocationRelativeTo(null);
        jd.setVisible(true);
    }
}
