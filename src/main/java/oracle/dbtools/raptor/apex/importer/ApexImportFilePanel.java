/*
 * Wizard page that takes the path and character encoding of an APEX export file, then validates
 * them on exit before storing them in the traversal context. The checks run in order: a non-blank
 * path, a file that exists, a getInfo map with a "p_id" entry, and a workspace id read from
 * APEX_WORKSPACE_SCHEMAS. By default the query uses the connection of the DBObject held in the
 * context's CONTEXT entry. A name stored under "connection" by the deploy page takes its place.
 * The nested FilePanel holds the path field, the browse button and the encoding combo that feed
 * these checks.
 */
package oracle.dbtools.raptor.apex.importer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.util.Collections;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Encodings;
import oracle.javatools.db.DBException;

/**
ApexImportFilePanel provides functionality to capture file to import
**/
public class ApexImportFilePanel extends DefaultTraversablePanel {
    /**
     * Supplies the typed path and the chosen encoding read in onExit.
     */
    private FilePanel _f;

    public ApexImportFilePanel() {
        super();
        setLayout(new GridBagLayout());
        _f = new FilePanel();
        
        add(new JLabel(ApexImportArb.getString( ApexImportArb.FILE_TEXT)),
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.HORIZONTAL, new Insets(2, 1, 0, 0), 0, 0));        

        add(_f, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                                                    GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(10, 1, 10, 0), 0, 0));
        
        setDefaultTitle(ApexImportArb.getString(ApexImportArb.FILE_TITLE));        
    }

    public void onEntry(TraversableContext tc) {
        super.onEntry(tc);
        tc.getWizardCallbacks().wizardEnableButtons(false, true, false);

    }
    
    public void onExit(TraversableContext tc) throws TraversalException {
        // A path that is empty or only spaces, for example "   ", fails here before any file
        // access.
        if (_f.getFileName() == null || _f.getFileName().trim().equals("")) {
            throw new TraversalException(ApexImportArb.getString("FILE_REQUIRED"));
        }
        File f = new File(_f.getFileName());
        if (!f.exists()) {
            throw new TraversalException(ApexImportArb.getString("FILE_NOT_FOUND"));
        }
        // A null map, or a map without "p_id", is reported as a file that is not valid.
        Map m = ApexImporter.getInfo(_f.getFileName());
        if (m == null || m.get("p_id") == null) {
            throw new TraversalException(ApexImportArb.getString("FILE_NOT_VALID"));  
        }
        // The default connection, used unless the deploy page stored a connection name.
        Connection cnn=((DBObject)(((Context)tc.get("CONTEXT")).getProperty("DB_OBJECT"))).getConnection();
        try {
            // If looking up the named connection throws, the warning is logged with the first
            // stack frame as its message, and the default connection stays in use.
            if (tc.get("connection") != null) {
                cnn =
                        Connections.getInstance().getConnection((String)tc.get("connection"));
            }
        } catch (DBException e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, // Level
                                         e.getStackTrace()[0].toString(), // Message
                                         e // Throwable
                                         );
            
        }
        DBUtil du = DBUtil.getInstance(cnn);
        // Error raising is turned off before the query, and the null check below handles the case
        // where no workspace id comes back.
        du.setRaiseError(false);
        String workSpaceId =
            du.executeReturnOneCol("select workspace_id from APEX_WORKSPACE_SCHEMAS ",
                                   Collections.<String>emptyList());
        if (workSpaceId ==
            null) {
            throw new TraversalException(ApexImportArb.getString(ApexImportArb.NO_WORKSPACE));
        }
        // These three values are put only after every check has passed, so a failed exit leaves
        // the context unchanged.
        tc.put("sgid", workSpaceId);
       
        tc.put("FILENAME", _f.getFileName());
        tc.put("SCRIPT.ENCODING", _f.getEncoding());
        
    }

    /**
     * Input strip with two rows. Row 0 holds the prompt, the stretching path field and the browse
     * button. Row 1 holds the encoding label and the combo box.
     */
    static class FilePanel extends JPanel implements ActionListener {
        private JButton _browse;
        private JTextField _file;
        private JComboBox _encoding;

        public FilePanel() {
            super();
            setLayout(new GridBagLayout());
            add(new JLabel(ApexImportArb.getString("IMPORT_FILE_PROMPT")),
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.NONE, new Insets(2, 5, 0, 5), 0, 0));
            _file = new JTextField();
            add(_file, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                                                 GridBagConstraints.NORTHWEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(2, 1, 0, 5), 0, 0));
            _browse = new JButton(ApexImportArb.getString("IMPORT_FILE_BROWSE"));
            _browse.addActionListener(this);
            add(_browse, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                                GridBagConstraints.NONE, new Insets(2, 1, 0, 0), 0,
                                                0));

            JLabel l=new JLabel(ApexImportArb.getString(ApexImportArb.IMPORT_FILE_ENCODING));
            add(l,new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.NONE, new Insets(2, 5, 0, 5), 0, 0));

            _encoding = createComboBox();
            add(_encoding, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.NORTHWEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(2, 1, 0, 5), 0, 0));

            l.setLabelFor(_encoding);
            _file.requestFocus();
          
        }

        public String getFileName() {
            return _file.getText();
        }

        public String getEncoding() {
            
            // Returns the text of the selected item from the list that createComboBox filled.
            return _encoding.getSelectedItem().toString();
        }
        /**
         * Opens the chooser as a save dialog over files and directories. On approval it copies the
         * file part of the selected URL into the path field. Cancelling leaves the field
         * unchanged.
         */
        public void actionPerformed(ActionEvent evt) {
            URLFileChooser fc = new URLFileChooser();
            fc.setSelectionScope(URLFileChooser.FILES_AND_DIRECTORIES);
            fc.setSelectionMode(0);
            if (fc.showSaveDialog(Ide.getMainWindow()) == JFileChooser.APPROVE_OPTION) {
                _file.setText(fc.getSelectedURL().getFile());
            }
            
        }
        
        JComboBox createComboBox(){
            JComboBox box = new JComboBox();
            // Fills the box with encodings, with UTF-8 passed as the default choice.
            Encodings.initComboBox(box, true, "UTF-8");
            
            return box;
        }
    }   
}
