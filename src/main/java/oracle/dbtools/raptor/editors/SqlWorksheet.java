package oracle.dbtools.raptor.editors;

import java.sql.Connection;

import oracle.dbtools.raptor.controls.RaptorDnDPlugin;
import oracle.dbtools.raptor.insight.CompletionInsight;
import oracle.dbtools.raptor.plsql.BackgroundParser;
import oracle.dbtools.raptor.plsql.EquippedWithParser;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;

/**
 * The SQL worksheet: a code editor on a .sql node bound to a named connection, the editor context's
 * "Connections.db_name" property (set by the opener; the formatter reads it there too). Its text is
 * parsed in the background by its own parser, installed on its pane as PL/SQL nodes install theirs,
 * for the refactorings, the outline and go to declaration. Objects dragged from the navigator into it
 * are dropped as SQL for its connection, as into PL/SQL node editors. As a database editor its
 * connection and database are those of that name (the query builder dialog, macros, object selectors).
 */
public class SqlWorksheet extends CodeEditor implements DbEditor, IDBEditor, EquippedWithParser {
    public static final String CONNECTION_PROPERTY = "Connections.db_name"; //$NON-NLS-1$

    private final BackgroundParser parser = new BackgroundParser();
    private final RaptorDnDPlugin dnd = new RaptorDnDPlugin();

    /** On the connection's close there is nothing to release: the worksheet keeps only its name. */
    private final Controller controller = new Controller() {
        public boolean handleEvent(IdeAction action, Context context) {
            // Claims only the close command, doing nothing for it; other commands are left to
            // other controllers.
            return action.getCommandId() == IDBEditor.CONN_CLOSED_CMD_ID;
        }

        public boolean update(IdeAction action, Context context) {
            // Returning false leaves action enabling to other controllers.
            return false;
        }
    };

    public String getConnectionName() {
        Context context = getContext();
        return context != null ? (String) context.getProperty(CONNECTION_PROPERTY) : null;
    }

    /** The open connection of its name (opened if need be); null without a name or when it cannot open. */
    public Connection getConnection() {
        try {
            // A DBException becomes null, so callers must test for null rather than catch.
            return Connections.getInstance().getConnection(getConnectionName());
        } catch (DBException e) {
            return null;
        }
    }

    /** The database model of its connection while that is open, else null (asking does not reconnect). */
    public Database getDatabase() {
        try {
            return Connections.getInstance().getDatabase(getConnectionName(), false);
        } catch (DBException e) {
            return null;
        }
    }

    public BackgroundParser getParser() {
        return parser;
    }

    @Override
    public Controller getController() {
        return controller;
    }

    @Override
    public void open() {
        super.open();
        // Plugins are installed only while the parser has no editor, so a repeated open adds none.
        if (parser.editor == null) {
            getFocusedEditorPane().installPlugin(parser);
            // Set before installing, so dropped objects become SQL for this connection.
            dnd.setWorksheetConnection(getConnectionName());
            getFocusedEditorPane().installPlugin(dnd);
            // Completion needs a connection; a worksheet without a name gets none.
            if (getConnectionName() != null) {
                getFocusedEditorPane().installPlugin(new CompletionInsight(getConnectionName(), parser));
            }
        }
    }

    @Override
    public void close() {
        // Removed before super.close, in the reverse of open.
        getFocusedEditorPane().uninstallPlugin(parser);
        getFocusedEditorPane().uninstallPlugin(dnd);
        super.close();
    }
}
