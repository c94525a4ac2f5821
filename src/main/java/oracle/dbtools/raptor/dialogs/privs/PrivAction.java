/*
 * Builds a dialog that grants or revokes privileges on one database object and turns the user's
 * choices into a SQL script. createControls first parses the comma-separated arguments into an
 * operation and a privilege list. It then picks the grantee query: for REVOKE, only grantees
 * already holding privileges on the object; otherwise PUBLIC, all users and session roles. Picking
 * a grantee reruns the granted-privileges query and splits the privilege list between the two
 * shuttle sides. getScript then joins a grant statement built from the shuttle's added items, a
 * revoke statement built from its removed items, and any SQL from the getCustomSql hook.
 */
package oracle.dbtools.raptor.dialogs.privs;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.dbtools.raptor.ui.actions.ActionDialog;
import oracle.dbtools.raptor.ui.controls.BooleanCheckBoxActionControl;
import oracle.dbtools.raptor.ui.controls.SeperatorActionControl;
import oracle.dbtools.raptor.ui.controls.SqlComboBoxActionControl;
import oracle.dbtools.raptor.ui.controls.StringShuttleControl;
import oracle.dbtools.raptor.ui.controls.TextBoxActionControl;
import oracle.dbtools.raptor.utils.Connections;

public class PrivAction extends ActionDialog {

    /**
     * Grantee query given to the users combo, chosen in createControls from the operation.
     */
    private String user_sql;

    /**
     * Only these two names are recognized; any other first argument makes getOperation return
     * null, which shows every checkbox and leaves the title empty.
     */
    private enum Operation{
        GRANT,
        REVOKE
    }

    /**
     * Binds for user_sql, cleared on each createControls call and left empty for all_users, which
     * has no placeholders.
     */
    private Map<String,Object> user_sql_binds = new HashMap<String,Object>();
    private String all_users = "select 'PUBLIC' from dual union all select username from all_users union all select distinct role from session_roles order by 1";



    /**
     * Union of grantees holding column-level or table-level privileges on the object; the union
     * also drops duplicate grantees.
     */
    private String revokable_users =  "Select GRANTEE from sys.all_col_privs where TABLE_SCHEMA = :OWNER"
        + " and TABLE_NAME =  :OBJECT_NAME union Select  GRANTEE from sys.all_tab_privs where TABLE_SCHEMA = :OWNER"
        + " and TABLE_NAME = :OBJECT_NAME";

    /**
     * Privileges the selected grantee already holds on the object, from both the column and the
     * table privilege views.
     */
    private String granted_privs = "Select PRIVILEGE from sys.all_col_privs where TABLE_SCHEMA = :OWNER"
        + " and TABLE_NAME =  :OBJECT_NAME and GRANTEE = :GRANTEE union Select PRIVILEGE from sys.all_tab_privs where TABLE_SCHEMA = :OWNER"
        + " and TABLE_NAME = :OBJECT_NAME and GRANTEE = :GRANTEE";

    private String op;

    /**
     * Privilege names from the arguments, rebuilt by each loadArgs call.
     */
    private ArrayList<String> all_actions = new ArrayList<String>();

    /**
     * Privileges from all_actions that the selected grantee does not hold; passed as the shuttle's
     * first list.
     */
    private ArrayList<String> grants = new ArrayList<String>();

    /**
     * Privileges the selected grantee holds, as returned by granted_privs; passed as the shuttle's
     * second list.
     */
    private ArrayList<String> revokes = new ArrayList<String>();

    private ActionControl schema;

    private ActionControl object;

    private ActionControl users;

    private ActionControl withGrant;

    private ActionControl shuttle;

    private ActionControl grantAll;

    private ActionControl revokeAll;
   
    // The first argument names the operation, the rest are the available privileges
    private void loadArgs(){
        all_actions.clear();
        // For args "GRANT,SELECT,INSERT", op becomes GRANT and all_actions becomes [SELECT,
        // INSERT].
        String[] args = getArgs().split(",");
        op = args[0];
        for(String s : args){
            // Every entry equal to op is skipped, not just the first.
            if(s.equals(op)){
                continue;
            }
            all_actions.add(s);
        }
    }

    /**
     * valueOf throws for unknown or null names; the exception is swallowed, so callers get null
     * instead.
     */
    private Operation getOperation(){
        Operation val = null;
        try{
            val = Operation.valueOf(op);
        }
        catch (Exception e){
        }
        return val;
    }

    /**
     * Runs query with OBJECT_NAME, OWNER and GRANTEE bound and collects the first column of each
     * row. The list is empty if the connection lock is refused, the wrapper is null, or a
     * SQLException is caught and logged.
     */
    private ArrayList<String> getList(String query){
    	ArrayList<String> strings = new ArrayList<String>();
        Connection connection = getDBObject().getConnection();
        ResultSetWrapper wrapper = null;
        Map<String,Object> binds = new HashMap<String,Object>();
        // Work happens only while the lock is held; the finally block closes the wrapper and then
        // releases the lock on every path after a successful lock.
        if (Connections.getInstance().lock(connection)) {
            try {
                DBUtil util = DBUtil.getInstance(connection);
                util.setRaiseError(false);
                binds.put("OBJECT_NAME",getDBObjectName());
                // Directory objects are bound with owner SYS instead of the object's schema, the
                // same rule createControls uses.
                if(getDbObjectType().equals("DIRECTORY")){
                    binds.put("OWNER","SYS");
                } else
                {
                    binds.put("OWNER",getDBObjectSchemaName());
                }
                // GRANTEE is read from the users combo, so users must already exist when this
                // runs.
                binds.put("GRANTEE",users.getValue().get());
                wrapper = util.executeOracleQuery(query,binds);
                if(wrapper != null) {
                    ResultSet rs = wrapper.getResultSet();
                    while(rs.next()){
                        strings.add(rs.getString(1));
                    }
                }
            }
            catch (SQLException ex) {
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
                                                                ex.getStackTrace()[0].toString(), ex);
            } finally {
                if (wrapper != null) {
                    wrapper.close();
                }
                Connections.getInstance().unlock(connection);
            }
        }
        return strings;
    }

    @Override
    protected List<ActionControl> createControls(Connection conn) {
        // Must run first, because getOperation reads op.
        loadArgs();
        String objectName = getDBObjectName();
        // Holds the schema name, not a type; it fills the OWNER bind and the schema text box.
        String objectType = getDBObjectSchemaName();

        if(getOperation() ==  Operation.REVOKE){
            user_sql = revokable_users;
            user_sql_binds.clear();
            if(getDbObjectType().equals("DIRECTORY")){
                user_sql_binds.put("OWNER","SYS");
            } else
            {
                user_sql_binds.put("OWNER",objectType);
            }
                // OBJECT_NAME is bound only here, since the grant query has no placeholders.
                user_sql_binds.put("OBJECT_NAME",objectName);
        }
        else{
            user_sql = all_users;
            user_sql_binds.clear();
        }
        schema = new TextBoxActionControl("schema", PrivActionArb.getString(PrivActionArb.SCHEMA_LABEL), objectType);
        object = new TextBoxActionControl("object", PrivActionArb.getString(PrivActionArb.OBJECT_LABEL), objectName);
        shuttle = new StringShuttleControl("shuttle",null,null,null);
        users = new SqlComboBoxActionControl("users", PrivActionArb.getString(PrivActionArb.USER_LABEL), getDBObject().getConnection(), user_sql, user_sql_binds, new String());
        // On any property change of the users combo, both shuttle sides are rebuilt. Example:
        // all_actions [SELECT, INSERT, UPDATE] and a grantee holding SELECT give grants [INSERT,
        // UPDATE] and revokes [SELECT].
        users.addPropertyChangeListener(new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    revokes.clear();                   
                    revokes = getList(granted_privs);
                    grants.clear();
                    for(String s : all_actions){
                        grants.add(s);
                    }
                    // removeAll drops every occurrence of each held privilege.
                    grants.removeAll(revokes);
                    ((StringShuttleControl)shuttle).setLists(grants, revokes);
                }
            });
        withGrant = new BooleanCheckBoxActionControl("withGrant", PrivActionArb.getString(PrivActionArb.WITH_GRANT_LABEL), false);
        revokeAll = new BooleanCheckBoxActionControl("revokeAll", PrivActionArb.getString(PrivActionArb.REVOKE_ALL), false);
        // While revoke-all is checked, the shuttle is locked, because getRevokes then writes "all"
        // and ignores the removed list. The value is compared as the string "true".
        revokeAll.addPropertyChangeListener(new PropertyChangeListener () {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    if(revokeAll.getValue().get().equals("true")){
                        shuttle.setEditable(false);                   
                    }
                    else{
                        shuttle.setEditable(true);
                    }
                }
            });
            grantAll = new BooleanCheckBoxActionControl("grantAll", PrivActionArb.getString(PrivActionArb.GRANT_ALL),false);
        // Same locking as revokeAll, because getGrants writes "all" and ignores the added list
        // while this is checked.
        grantAll.addPropertyChangeListener(new PropertyChangeListener () {
                @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                    if(grantAll.getValue().get().equals("true")){
                        shuttle.setEditable(false);                   
                    }
                    else{
                        shuttle.setEditable(true);
                    }
                }
            });
        // Schema and object are display-only; their values still reach the script through Values.
        schema.setEditable(false);
        object.setEditable(false);
        List<ActionControl> controls = new ArrayList<ActionControl>();
        controls.add(schema);
        controls.add(object);
        controls.add(users);
        // GRANT adds withGrant and grantAll, REVOKE adds only revokeAll, and an unrecognized
        // operation adds all three.
        if(getOperation() == Operation.GRANT){
            controls.add(withGrant);
            controls.add(new SeperatorActionControl());
            controls.add(grantAll);
        }
        else if (getOperation() == Operation.REVOKE){
            controls.add(new SeperatorActionControl());
            controls.add(revokeAll);
        }
        else{
            controls.add(withGrant);
            controls.add(new SeperatorActionControl());
            controls.add(grantAll);
            controls.add(revokeAll);
        }
        // The shuttle is the last built-in control; subclass controls are appended after it.
        controls.add(shuttle);

        // The default hook returns null, which is treated as no extra controls.
        List<ActionControl> more = getCustomControls(conn);

        if(more != null && more.size() > 0){
            for(ActionControl ac : getCustomControls(conn)){
                controls.add(ac);
            }
        }
        return controls;
    }

    /**
     * Builds one grant statement. Example: added [SELECT, INSERT], schema APP, object ORDERS and
     * user CLERK give: grant SELECT, INSERT on "APP"."ORDERS" to "CLERK" ; followed by a carriage
     * return.
     */
    private String getGrants(ActionDialog.Values values){
        StringBuilder sb = new StringBuilder();
        @SuppressWarnings("unchecked")
            List<String> controls = values.getList("shuttle","added");
        // With nothing added and grantAll not "true", no statement is produced.
        if(controls.size() == 0 && (values.get("grantAll") == null || values.get("grantAll").equals("false"))){
            return sb.toString();
        }
        sb.append("grant ");
        if(values.get("grantAll") != null && values.get("grantAll").equals("true")){
            sb.append("all ");
        } else {
            for(String action : controls){
                sb.append(action + ", ");
            }
            // Only the trailing comma is removed, so the space after it stays before "on".
            if(sb.lastIndexOf(",") > -1){
                sb.replace(sb.lastIndexOf(","),sb.lastIndexOf(",")+1,"");
            }
        }
        sb.append("on ");
        if(getDbObjectType().equals("DIRECTORY")){
            sb.append("directory ");
            // For directories there is no schema, and the grantee is written unquoted.
            sb.append("\"" + values.get("object") + "\" to " + values.get("users") + " ");            
        } else {
                sb.append("\"" + values.get("schema") + "\".\"" + values.get("object") + "\" to \"" + values.get("users") + "\" ");            
        }
        // withGrant may be absent from values; in the REVOKE layout the box is never added, so
        // a missing value counts as false.
        if("true".equals(values.get("withGrant"))){
            sb.append("with grant option");
        }
        sb.append(";\r");
        // A missing or empty grantee yields a lone newline instead of the statement built above.
        if(values.get("users") == null || values.get("users").equals("")){
            return "\n";
        }
        return sb.toString();
    }

    /**
     * Mirrors getGrants, using the removed list, revokeAll and "from", with no grant option.
     * Example: removed [UPDATE] gives: revoke UPDATE on "APP"."ORDERS" from "CLERK" ;
     */
    private String getRevokes(ActionDialog.Values values){
        StringBuilder sb = new StringBuilder();
        @SuppressWarnings("unchecked")
            List<String> controls = values.getList("shuttle","removed");
        // With nothing removed and revokeAll not "true", the result is empty.
        if(controls.size() == 0 && (values.get("revokeAll") == null || values.get("revokeAll").equals("false"))){
            return sb.toString();
        }
        sb.append("revoke ");
        if(values.get("revokeAll") != null && values.get("revokeAll").equals("true")){
            sb.append("all ");
        } else {
            for(String action : controls){
                sb.append(action + ", ");
            }
            if(sb.lastIndexOf(",") > -1){
                sb.replace(sb.lastIndexOf(","),sb.lastIndexOf(",")+1,"");
            }
        }
        sb.append("on ");
        if(getDbObjectType().equals("DIRECTORY")){
            sb.append("directory ");
            sb.append("\"" + values.get("object") + "\" from " + values.get("users") + " ");            
        } else {
            sb.append("\"" + values.get("schema") + "\".\"" + values.get("object") + "\" from \"" + values.get("users") + "\" ");            
        }
        sb.append(";\r");
      
        if(values.get("users") == null || values.get("users").equals("")){
            return "\n";
        }
        return sb.toString();
    }

    @Override
    protected String getScript(ActionDialog.Values values) {
        StringBuilder sb = new StringBuilder();
        sb.append(getGrants(values));
        sb.append(getRevokes(values));
        sb.append(getCustomSql(values));
        return sb.toString();
    }

    @Override
    protected String getTitle() {
        String title = new String();
        Operation op = getOperation();
        if(op == Operation.GRANT){
            title = PrivActionArb.getString(PrivActionArb.GRANT_TITLE);
        }
        else if (op == Operation.REVOKE){
            title = PrivActionArb.getString(PrivActionArb.REVOKE_TITLE);
        }
        return title;
    }

    /**
     * Hook for subclasses; its result is appended after the revoke statement.
     */
    protected String getCustomSql(ActionDialog.Values values) {
        return "";
    }

    /**
     * Hook for subclasses; null or an empty list adds nothing.
     */
    protected List<ActionControl> getCustomControls(Connection conn) {
        return null;
    }

}
