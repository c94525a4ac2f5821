/*
 * Shows the result of a subclass-supplied query about the current PL/SQL navigator node as a
 * single grid inside a database editor. open() registers the editor as a listener on the node and
 * builds a local refresh action. getGUI() then lazily creates the table, fills its bind list by
 * scanning the query for named placeholders, opens it in a modal background task and adds the
 * toolbar buttons. update() drops the table when it gets a null message, so the next getGUI() call
 * builds it again.
 */
package oracle.dbtools.raptor.plsql;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.controls.grid.RaptorGridTaskWrapper;
import oracle.dbtools.raptor.controls.grid.ResultSetTable;
import oracle.dbtools.raptor.dialogs.actions.XMLBasedObjectAction;
import oracle.dbtools.raptor.editors.AbstractDBEditor;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.ToggleAction;
import oracle.ide.controls.ToolButton;
import oracle.ide.controls.Toolbar;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.db.DBException;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.util.ModelUtil;

public abstract class InfoPanel extends AbstractDBEditor {
    /**
     * Created on the first getGUI() call and set back to null by update(); the refresh controller
     * and getScrollableTopMargin() both rely on it being non-null.
     */
    private ResultSetTable table;
    private IdeAction _refreshAction;
    private IdeAction _toolbarAction;
    static final int REFRESH_EDITOR_CMD_ID = 
        Ide.findOrCreateCmdID("Refresh_Tbl_Editor");

    public InfoPanel() {
        super();
    }

    public void open() {
        ((PlSqlNode) this.getContext().getNode()).addListener(this);
        _refreshAction =
                IdeAction.get(REFRESH_EDITOR_CMD_ID, null, Messages.getString("TableBasedViewer.1"),
                              null, null, OracleIcons.getIcon("refresh.png"), null, true).newLocalAction(this);
        // The controller only re-runs the grid's query, so the refresh button works only after
        // getGUI() has created the table.
        _refreshAction.addController(new Controller() {
                public boolean update(IdeAction ideAction, Context context) {
                    return false;
                }

                public boolean handleEvent(IdeAction ideAction,
                                           Context context) {
                    try {
                        table.refresh();
                    } catch (ExecutionException e) {
                        // Only the first stack frame is used as the log message; the full
                        // exception is attached to the record.
                        Logger.getLogger(this.getClass().getName()).log(Level.SEVERE,
                                           e.getStackTrace()[0].toString(),
                                           e);
                    }
                    return true;
                }
            });

    }

    public Component getGUI() {
        if (table == null) {
            table = new ResultSetTable();
            loadDBData();
            String conn_name =
                ((PlSqlNode) this.getContext().getNode()).getConnectionName();
            // With no connection name the empty table is returned before any query or toolbar
            // work; because table is now set, a later call skips straight to the toolbar block.
            if (conn_name == null || !ModelUtil.hasLength(conn_name))
                return table;
            // connection - create the table
            String q = query();
            // Bind values come back in the order their placeholders appear in the query, which is
            // the order setQuery receives them.
            List binds = scanBinds(q);
            table.setVerticalDisplay(isPivoted());
            table.setQuery(conn_name, q, binds, (Map) null);
            try {
                table.open(new RaptorGridTaskWrapper(MessageFormat.format(CompileArb.getString("OPENLABEL"),
                                                                          getDisplayName()),
                                                     IRaptorTaskRunMode.MODAL,
                                                     true, null, null,
                                                     null));
            } catch (ExecutionException e) {
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE,
                                   e.getStackTrace()[0].toString(), e);

                }
            Toolbar tb = getFixedTopMargin();
            // The refresh button is added only to an empty toolbar, so a table rebuilt after
            // update() does not add a second one.
            if (tb.getComponentCount() == 0) {
                tb.add((ToggleAction) _refreshAction);
            }
        }
        // Built once per editor; the Actions dropdown button is shown only when the XML-defined
        // menu for this node's object has at least one entry.
        if (_toolbarAction == null) {
            _toolbarAction =
                    XMLBasedObjectAction.getInstance().getIdeAction().newLocalAction(this);
            PlSqlNode n =
                (PlSqlNode) this.getContext().getNode();
            
            if (XMLBasedObjectAction.getInstance().getMenu(new DBObject(n.getURL())).getComponentCount() > 0) {
                ToolButton tb = getFixedTopMargin().add((ToggleAction) _toolbarAction);
                tb.setName(_toolbarAction.getValue(Action.NAME).toString());
                tb.setText(Messages.getString("InfoPanel.Actions"));
                tb.setIcon(OracleIcons.getIcon("extras/dropdown.png"));
                tb.setToolTipText(Messages.getString("InfoPanel.AvailableActions"));
                _toolbarAction.putValue("BUTTON", tb);
            }
        }
        return table;
    }

    /**
     * Walks the lexer tokens, and after each token that is exactly a colon it maps the following
     * name to a value. For example, "where owner = :SCHEMA and name = :object_name" gives [schema
     * name, object name]. Matching ignores case, and any other placeholder name adds nothing to
     * the list.
     */
    private List<String> scanBinds(String q) {
        List binds = new ArrayList();
        List<LexerToken> l = LexerToken.parse(q);
        boolean notdone = false;
        for (LexerToken token : l) {
            if (notdone) {
                if ("OBJECT_OWNER".equalsIgnoreCase(token.content) ||
                    "SCHEMA".equalsIgnoreCase(token.content)) {
                    binds.add(getSchemaName());
                } else if ("OBJECT_NAME".equalsIgnoreCase(token.content)) {
                    binds.add(getObjectName());
                } else if ("OBJECT_ID".equalsIgnoreCase(token.content)) {
                    String objectId = getObjectId();
                    // A missing object id is bound as -1.
                    if (objectId == null) {
                        objectId = "-1";
                    }
                    binds.add(objectId);
                } else if ("OBJECT_TYPE".equalsIgnoreCase(token.content)) {
                    binds.add(getObjectType());
                }
            }

            // Set only when this token is a lone colon, so it marks just the very next token as a
            // placeholder name.
            notdone = ":".equals(token.content);
        }
        return binds;
    }

    /**
     * The SQL to show; its :OBJECT_OWNER, :SCHEMA, :OBJECT_NAME, :OBJECT_ID and :OBJECT_TYPE
     * placeholders are filled by scanBinds.
     */
    public abstract String query();

    /**
     * Passed to setVerticalDisplay when the table is built; subclasses return true to get the
     * pivoted layout.
     */
    public boolean isPivoted() {
        return false;
    }

    public Component getScrollableTopMargin() {
        return table.getTableHeader();
    }

    /**
     * A null message clears the table so the next getGUI() call queries again.
     */
    public void update(Object arg0, UpdateMessage arg1) {
        if (arg1 == null) {
            this.table = null;
        }
    }

    /**
     * Looks up the node's connection and returns its database version, turning a DBException into
     * an AssertionError.
     */
    public int dbVersion() {
        String conn_name = ((PlSqlNode)this.getContext().getNode()).getConnectionName();
        try {
            return Connections.getInstance().getDatabase(conn_name,false).getDatabaseVersion();
        } catch (DBException ex) {
            throw new AssertionError("Failed to get dbversion");
        }
    }

}
