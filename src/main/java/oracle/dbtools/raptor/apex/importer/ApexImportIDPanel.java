/*
 * Wizard page that sets the identity under which an APEX application export file is imported:
 * target workspace, application ID, name, alias, build status and whether the bundled install
 * script runs. onEntry reads the file name, connections and workspace id from the traversal
 * context and rebuilds the form whenever the file changes, with init laying out the rows and
 * setModels filling the combo boxes. onExit checks the choices against the target database through
 * apex_util calls and dictionary queries, then writes them back into the context. The two
 * connections, the file's header values and the workspace id are shared state read by every step.
 */
package oracle.dbtools.raptor.apex.importer;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.models.SQLComboxModel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Context;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.DBException;

public class ApexImportIDPanel extends DefaultTraversablePanel {
    /**
     * Shows the workspace names from apex_workspace_schemas; the selected name is what onExit and
     * validateAlias use to find the target workspace.
     */
    private JComboBox _workspaces;
    private JComboBox _run;
    private JComboBox _id;
    /**
     * Header values parsed from the export file, keyed as p_id, p_name, p_alias and
     * p_build_status; init and setModels read them, so this must be filled before either runs.
     */
    private Map<String, String> _info;
    private Context _ctx;
    private DBObject _dbo;
    private String _filename;
    private GridBagConstraints _gbc;
    private JTextField _newId;
    private JTextField _newName;
    private JTextField _newAlias;
    /**
     * Status code of the file's own application ID in the workspace, from checkAvail; a negative
     * value keeps that ID out of the ID choices.
     */
    private int _availId;
    private JCheckBox _overwrite;
    /**
     * Workspace id held as a numeric string; every ID check parses it with Long.parseLong, so a
     * null or non-numeric value fails there.
     */
    private String _sgid;
    private JLabel _appName;
    /**
     * Connection of the DB object that opened the wizard; getAppName runs on it.
     */
    private Connection _fromConn;
    /**
     * Connection the import targets; it falls back to the source connection when the context names
     * none.
     */
    private Connection _toConn;
    private String _username;
    private ApexImporter.ScriptStatus _scriptStatus;
    private JCheckBox _runScript;

    public ApexImportIDPanel() {
        super();
        setDefaultTitle(ApexImportArb.getString("ID_TITLE"));
        setLayout(new GridBagLayout());
    }
    @Override
    public void onEntry(TraversableContext ctx) {
        super.onEntry(ctx);
        // The IDE context, optional workspace id and DB object come from the traversal context
        // filled by earlier pages.
        _ctx = (Context) ctx.get("CONTEXT");
        _sgid = (String) ctx.get("sgid");
        _dbo = (DBObject) _ctx.getProperty("DB_OBJECT");
        _fromConn = _dbo.getConnection();
        // With no "connection" entry the import goes to the same database the wizard was opened
        // from.
        if (ctx.get("connection") == null) {
            _toConn = _fromConn;
        } else {
            try {
                _toConn = Connections.getInstance().getConnection((String) ctx.get("connection"));
            } catch (DBException e) {
                Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            }
        }
        if (_sgid == null){
            // With no workspace id passed in, the first workspace_id returned by the schema view
            // is taken.
            _sgid = DBUtil.getInstance(_toConn).executeReturnOneCol("select workspace_id from APEX_WORKSPACE_SCHEMAS ",Collections.<Object>emptyList());
        }
        if (_filename != null){
            _scriptStatus = ApexImporter.getScriptStatus(_filename,(String) ctx.get("SCRIPT.ENCODING"));
        } 
        ctx.put("SCRIPT.STATUS", _scriptStatus);
        // The form is rebuilt only when the file name differs from the one last shown, so going
        // back and forth over the same file keeps the user's edits.
        if (_filename == null || !_filename.equals((String) ctx.get("FILENAME"))) {
            _filename = (String) ctx.get("FILENAME");
            _info = ApexImporter.getInfo(_filename,(String) ctx.get("SCRIPT.ENCODING"));
            ctx.put("sgid", _sgid);
            _scriptStatus = ApexImporter.getScriptStatus(_filename,(String) ctx.get("SCRIPT.ENCODING"));
            ctx.put("SCRIPT.STATUS", _scriptStatus);
            // Must run before init and setModels: setModels uses _availId to decide whether the
            // file's own ID is offered.
            _availId = checkAvail(Long.parseLong(_sgid), Long.parseLong(_info.get("p_id")));
            // Old rows are removed first because addPair only appends components.
            this.removeAll();
            init();
            setModels();
        }
        ctx.getWizardCallbacks().wizardEnableButtons(true, true, false);
    }


    @Override
    public void onExit(TraversableContext ctx) throws TraversalException {
        // Checks and context updates happen only when the traversal direction is 1; other
        // directions leave the context untouched.
        if (ctx.getDirection() == 1) {
            List wsbinds = new ArrayList();
            wsbinds.add(_workspaces.getSelectedItem().toString());
            // The workspace id is re-read from the chosen workspace name so the ID checks below
            // test the workspace the user picked, not the one used on entry.
            _sgid = DBUtil.getInstance(this._toConn).executeReturnOneCol("select workspace_id from  apex_workspace_schemas ws where workspace_name = :WORKSPACE_NAME" , wsbinds);
            String id = (String) _id.getSelectedItem();
            // Three ID cases: custom text, the next free ID from the database, or the file's own
            // ID. The first two get a random offset between 0 and 10^10, for example 0.25 from
            // Math.random gives 2500000000; keeping the file's ID puts the offset at "0".
            if (id.equals(ApexImportArb.getString("CUSTOM_ID"))) {
                ctx.put("p_id", _newId.getText());
                ctx.put("offset", Math.round(Math.random() * Math.pow(10.0, 10.0)));
            } else if (id.equals(ApexImportArb.getString("AUTO_NEW_ID"))) {
                ctx.put("p_id", getNewID());
                ctx.put("offset", Math.round(Math.random() * Math.pow(10.0, 10.0)));
            } else {
                ctx.put("p_id", _info.get("p_id"));
                ctx.put("offset", "0");
            }
            // The automatically assigned ID is skipped here because it already comes from the
            // database's free ID function.
            if (!id.equals(ApexImportArb.getString("AUTO_NEW_ID"))) {
                String appidstr = (String) ctx.get("p_id");
               // validateId returns the checkAvail code: -1 stops the wizard, 1 means the ID is in
               // use and the overwrite box must be ticked, and any other value passes.
               int validateid = validateId(Long.parseLong(_sgid), Long.parseLong(appidstr));
                if (validateid == -1) {
                    throw new TraversalException(ApexImportArb.getString("INVALID_ID"));
                } else if(validateid == 1) {
                    if (!_overwrite.isSelected()) {
                        throw new TraversalException(ApexImportArb.getString("OVERWRITE_MUST_BE_CHECKED"));
                    }
                }
            }
            if (_info.get("p_alias").equals(_newAlias.getText())) {
                ctx.put("p_alias", _newAlias.getText());
            } else {                
                ctx.put("p_alias", _newAlias.getText());
            }
            // The alias is checked against other applications in the selected workspace, leaving
            // out the one with the chosen ID, so an application may keep its own alias.
            if (!validateAlias((String) ctx.get("p_id"), (String) ctx.get("p_alias"))){
                throw new TraversalException(ApexImportArb.getString("ALIAS_IN_USE"));
            }
            ctx.put("p_name", _newName.getText());
            // The build status put into the context is the literal item of the run combo box,
            // RUN_ONLY or RUN_AND_BUILD.
            ctx.put("p_build_status", _run.getSelectedItem());
            List codbinds = new ArrayList();
            codbinds.add(_workspaces.getSelectedItem().toString());
            // The workspace id is looked up again from the selected workspace name, giving the
            // same sgid that was used for the ID checks above.
            String sgid = DBUtil.getInstance(this._toConn).executeReturnOneCol("select workspace_id from  apex_workspace_schemas ws where workspace_name = :WORKSPACE_NAME" , codbinds);
            ctx.put("workspace_name", _workspaces.getSelectedItem().toString());
            ctx.put("sgid", sgid);
            // Stored as a Boolean; the checkbox only appears when the file has an install script,
            // otherwise it stays unticked.
            ctx.put("SCRIPT.RUN", _runScript.isSelected());
        }
    }

    public void setModels() {
        Map binds = new HashMap();
        binds.put("SCHEMA", this._username);
        SQLComboxModel workspacequery =
            new SQLComboxModel(this._toConn, "select workspace_name from  apex_workspace_schemas ws", null, null);
        // The workspace list is loaded right away and its first entry selected; an empty result
        // would make getElementAt(0) and the later getSelectedItem().toString() calls fail.
        workspacequery.load();
        workspacequery.setSelectedItem(workspacequery.getElementAt(0));
        this._workspaces.setModel(workspacequery);
        DefaultComboBoxModel runOptions = new DefaultComboBoxModel();
        runOptions.addElement("RUN_ONLY");
        runOptions.addElement("RUN_AND_BUILD");
        this._run.setModel(runOptions);
        // RUN_ONLY is index 0 and stays selected unless the file's header says RUN_AND_BUILD.
        if (_info.get("p_build_status").equals("RUN_AND_BUILD")) {
            this._run.setSelectedIndex(1);
        }
        // ID choices are in a fixed order: automatic first, then the file's ID only when
        // checkAvail gave a non-negative code, then custom. With _availId of -1 only the two fixed
        // entries remain.
        DefaultComboBoxModel idOptions = new DefaultComboBoxModel();
        idOptions.addElement(ApexImportArb.getString("AUTO_NEW_ID"));
        if (_availId >= 0) {
            idOptions.addElement(_info.get("p_id"));
        }
        idOptions.addElement(ApexImportArb.getString("CUSTOM_ID"));
        this._id.setModel(idOptions);
    }

    /**
     * Adds one grid row: the label in column 0, the value in column 1, and an optional editor in
     * column 2. A String value becomes a label; anything else must be a Component or the cast
     * fails.
     */
    public void addPair(String key, Object val, Component comp) {
      
        this._gbc.gridy = (this._gbc.gridy + 1);
        add(new JLabel(key), this._gbc);
        this._gbc.gridx = (this._gbc.gridx + 1);
        if (comp == null) {
            // Without an editor the value spans two columns so the row fills the width.
            this._gbc.gridwidth = 2;
        }
        if ((val instanceof String))
            add(new JLabel(val.toString()), this._gbc);
        else {
            add((Component) val, this._gbc);
        }
        this._gbc.gridx = (this._gbc.gridx + 1);
        if (comp != null) {
            add(comp, this._gbc);
        }
        // Width and column are reset so the next row starts at column 0 with a single-cell width.
        this._gbc.gridwidth = 1;
        this._gbc.gridx = 0;
    }

    public void init() {
        // gridy starts at 0 and addPair increments it before each row, so the first row lands at 1.
        this._gbc = new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 1, 2, 0), 0, 0);
        // If reading the user name fails, the "parse as" row and the SCHEMA bind keep null.
        this._username = null;
        try {
            this._username = this._toConn.getMetaData().getUserName();
        } catch (SQLException e) {
        }
        this._workspaces = new JComboBox();
        addPair(ApexImportArb.getString("WORKSPACE_PROMPT"), this._workspaces, null);
        addPair(ApexImportArb.getString("PARSE_AS"), this._username, null);
        // The name and alias fields start with the file's values, and the same values appear as
        // read-only labels beside them for comparison.
        this._newName = new JTextField(_info.get("p_name"));
        this._newName.addMouseListener(new MouseAdapter() {
            // A click selects the whole text, so typing replaces the value instead of appending to
            // it.
            public void mouseClicked(MouseEvent e) {
                ApexImportIDPanel.this._newName.setSelectionStart(0);
                ApexImportIDPanel.this._newName.setSelectionEnd(ApexImportIDPanel.this._newName.getText().length());

            }
        });

        addPair(ApexImportArb.getString("APP_NAME"), _info.get("p_name") , this._newName);
        this._newAlias = new JTextField(_info.get("p_alias"));     
        this._newAlias.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                ApexImportIDPanel.this._newAlias.setSelectionStart(0);
                ApexImportIDPanel.this._newAlias.setSelectionEnd(ApexImportIDPanel.this._newAlias.getText().length());

            }
        });

        addPair(ApexImportArb.getString("ALIAS_NAME"), _info.get("p_alias"), this._newAlias);
        this._run = new JComboBox();
        addPair(ApexImportArb.getString("RUN_OPTIONS"), _info.get("p_build_status") , this._run);
        this._id = new JComboBox();
        // The custom ID field stays disabled until the custom choice is picked in the ID combo
        // box.
        this._newId = new JTextField();
        this._newId.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                ApexImportIDPanel.this._newId.setSelectionStart(0);
                ApexImportIDPanel.this._newId.setSelectionEnd(ApexImportIDPanel.this._newId.getText().length());
            }    
        });
        this._newId.setEnabled(false);
        addPair(ApexImportArb.getString("ID_OPTIONS"), this._id, this._newId);
        this._newId.setEnabled(false);
        // Only attribute changes trigger a check, and that check runs against the file's ID, not
        // the text typed into the field.
        this._newId.getDocument().addDocumentListener(new DocumentListener() {
            public void removeUpdate(DocumentEvent e) {
            }

            public void insertUpdate(DocumentEvent e) {
            }

            public void changedUpdate(DocumentEvent e) {
                ApexImportIDPanel.this.validateId(Long.parseLong(_sgid) ,Long.parseLong(_info.get("p_id")));
            }
        });
        this._id.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                // The custom ID field is editable only while the custom choice is selected.
                if ((event.getStateChange() == ItemEvent.SELECTED) && (ApexImportIDPanel.this._id.getSelectedItem().equals(ApexImportArb.getString("CUSTOM_ID"))))
                  ApexImportIDPanel.this._newId.setEnabled(true);
                else {
                  ApexImportIDPanel.this._newId.setEnabled(false);
                }
                // Overwrite can be ticked only while the file's own ID is selected.
                if ((event.getStateChange() == ItemEvent.SELECTED) && (ApexImportIDPanel.this._id.getSelectedItem().equals(_info.get("p_id")))) {
                  ApexImportIDPanel.this._overwrite.setEnabled(true);
                } else {
                  ApexImportIDPanel.this._overwrite.setEnabled(false);
                }
            }
          });

          
        this._overwrite = new JCheckBox(ApexImportArb.getString("OVERWRITE_ID"));
        // The label starts with the name of the application that already holds the file's ID in
        // the workspace, or null when none is found.
        this._appName = new JLabel(getAppName(Long.valueOf(Long.parseLong(this._sgid)), Long.valueOf(Long.parseLong(_info.get("p_id")))));
        addPair(ApexImportArb.getString("CURRENT_APPLICATION"), this._appName, this._overwrite);
        // Overwrite starts disabled, whatever the first ID status is, until the user selects the
        // file's ID or validateId enables it.
        this._overwrite.setEnabled(false);

        _runScript = new JCheckBox(ApexImportArb.getString("RUN_INSTALL"));
        // An install script row is added only for the two script-bearing statuses; for any other
        // status _runScript is never shown and stays unticked.
        if (_scriptStatus == ApexImporter.ScriptStatus.NONCONDITIONAL) {
            addPair(ApexImportArb.getString("INSTALL_SCRIPT"),
                    ApexImportArb.getString("CONTAINS_INSTALL_SCRIPT"), _runScript);
        } else if (_scriptStatus == ApexImporter.ScriptStatus.CONDTIONAL) {
            addPair(ApexImportArb.getString("INSTALL_SCRIPT"),
                    ApexImportArb.getString("CONTAINS_CONDITIONAL_INSTALL_SCRIPT"), _runScript);
        }
    }

    // 1 = id in use, 0 = id free, anything else = id not available
    private int  validateId(Long sgids, Long ids) {
        // Besides returning the code, the label and overwrite box are updated so the user sees
        // which application would be replaced.
        int availid = checkAvail(sgids, ids);
        if (availid == 1) {
            this._appName.setText(getAppName(sgids, ids));
            this._overwrite.setEnabled(true);
        } else if (availid == 0) {
            this._appName.setText("");
            this._overwrite.setEnabled(false);
        } else {
            this._appName.setText(ApexImportArb.getString("ID_UNAVAIL"));
            this._overwrite.setEnabled(false);
        }     
        return availid;
    }
    
    private String getNewID() {
        String ret = null;
        CallableStatement callableStatement = null;
        try {
            // Asks APEX for the lowest unused application ID; the result is returned as a decimal
            // string.
            callableStatement = _toConn.prepareCall("begin ? := apex_util.minimum_free_application_id; end; ");
            callableStatement.registerOutParameter(1, Types.BIGINT);
            callableStatement.execute();
            ret = callableStatement.getBigDecimal(1).toString();
        } catch (SQLException e) {
        } finally {
        try {
          if (callableStatement != null)
            callableStatement.close();
        } catch (SQLException e) {
        }
      }
      return ret;
    }
    private int checkAvail(Long sgids, Long ids) {
        CallableStatement callableStatement = null;
        // -1 stays the result when the call fails, so an error reads as an unavailable ID in both
        // onEntry and onExit.
        int ret = -1;
        try {
            callableStatement = _toConn.prepareCall("begin ? := apex_util.get_application_id_status(?,?); end; ");
            callableStatement.setLong(2, sgids);
            callableStatement.setLong(3, ids);
            callableStatement.registerOutParameter(1, Types.BIGINT);
            callableStatement.execute();
            // The BIGINT result is narrowed to int, and callers compare it with 1, 0 and -1.
            ret = callableStatement.getBigDecimal(1).intValue();
        } catch (SQLException e) {
            ExceptionHandler.handleException(e);
        } finally {
        try {
          if (callableStatement != null)
            callableStatement.close();
        } catch (SQLException e) {
        }
      }
      return ret;
    }
    
    private boolean validateAlias(String appid, String alias) {
        boolean valid = true;
        List codbinds = new ArrayList();
        codbinds.add(alias);
        codbinds.add(_workspaces.getSelectedItem().toString());
        codbinds.add(appid);
        String appcount = DBUtil.getInstance(this._toConn).executeReturnOneCol("select count(1) from  apex_Applications where alias = :ALIAS and workspace = :WORKSPACE_NAME and application_id <> :APPID" , codbinds);
        // The alias is refused only when the count is exactly "1".
        if (appcount.equals("1")) {
            valid = false;
        }
        return valid;
    }
    
    private String getAppName(Long sgids, Long ids) {
        String ret = null;
        CallableStatement callableStatement = null;
        try {
            // Looks up the name on the source connection, returning null if the call fails or
            // finds nothing.
            callableStatement = _fromConn.prepareCall("begin ? := apex_util.GET_APPLICATION_NAME(?,?); end; ");
            callableStatement.setLong(2, sgids);
            callableStatement.setLong(3, ids);
            callableStatement.registerOutParameter(1, Types.VARCHAR);
            callableStatement.execute();
            ret = callableStatement.getString(1);
        } catch (SQLException e) {
            ExceptionHandler.handleException(e);
        } finally {
        try {
          if (callableStatement != null)
            callableStatement.close();
        } catch (SQLException e) {
        }
      }
      return ret;
    }
    
}
