package oracle.dbtools.raptor.controls.sqldialog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.swing.JTabbedPane;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskListener;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.dialogs.Messages;
import oracle.dbtools.raptor.dialogs.actions.AbstractMenuAction;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.model.Element;

/**
 * Runs the object actions described in XML (ObjectAction): an action naming a class launches
 * that class; an action with SQL (or a script) shows its prompts and the resulting statement,
 * runs it as a background task on the object's connection, and then tells the listeners (the
 * navigator) to refresh what the action changed.
 */
public class ObjectActionController implements Controller {
    private static ObjectActionController s_instance;
    /**
     * Copy-on-write so listeners can be added while post-processing iterates over them.
     */
    private static final List<IObjectActionListener> s_listeners = new CopyOnWriteArrayList<IObjectActionListener>();

    public static synchronized Controller getInstance() {
        if (s_instance == null) {
            s_instance = new ObjectActionController();
        }
        return s_instance;
    }

    public static void addListener(IObjectActionListener listener) {
        // A listener is registered at most once, so it is notified once per run.
        if (!s_listeners.contains(listener)) {
            s_listeners.add(listener);
        }
    }

    /** The refresh an action asks for once it has run on the object. */
    public static ObjectActionPostProcess getPostProcessCallback(ObjectAction action, DBObject dbo) {
        return new ObjectActionPostProcess(action, dbo);
    }

    /** Runs the post-processing when the task ends, whether it finished or failed. */
    public static IRaptorTaskListener getRaptorTaskListener(ObjectActionPostProcess pp) {
        return getRaptorTaskListener(pp, false);
    }

    /**
     * Runs the post-processing when the task finishes; when onlyIfPerformed is false, also when it
     * failed, since part of the work may have been done.
     */
    public static IRaptorTaskListener getRaptorTaskListener(final ObjectActionPostProcess pp, final boolean onlyIfPerformed) {
        // Exactly one of finished or failed runs for a task, so the refresh runs at most once.
        return new RaptorTaskAdapter() {
            @Override
            public void taskFinished(RaptorTaskEvent event) {
                pp.run();
            }

            @Override
            public void taskFailed(RaptorTaskEvent event) {
                if (!onlyIfPerformed) {
                    pp.run();
                }
            }
        };
    }

    public boolean handleEvent(IdeAction action, Context ctx) {
        Object o = action.getValue(ObjectAction.ACTION_KEY);
        if (!(o instanceof ObjectAction)) {
            return false;
        }
        ObjectAction oa = (ObjectAction)o;
        // Each target gets its own dialog and task. Class actions run for every target with no
        // dialog.
        for (DBObject dbo : targets(oa, ctx)) {
            if (oa.getClassName() != null) {
                launchClass(oa, dbo, ctx);
            } else if (oa.getSql() != null || oa.isScript()) {
                if (!promptAndRun(oa, dbo)) {
                    // Cancelling one object's dialog also skips the remaining targets.
                    break;
                }
            }
        }
        // Claims the action even when there were no targets.
        return true;
    }

    public boolean update(IdeAction action, Context ctx) {
        return false;
    }

    /** The objects the action applies to: the one the menu was built for, or the selection. */
    private static List<DBObject> targets(ObjectAction oa, Context ctx) {
        Object given = ctx.getProperty(ObjectAction.ACTION_DBOBJECT);
        if (given instanceof DBObject) {
            // An object given with the action wins over the selection.
            return Collections.singletonList((DBObject)given);
        }
        List<DBObject> list = new ArrayList<DBObject>();
        Element[] sel = ctx.getSelection();
        if (sel != null && sel.length > 0) {
            // A single-select action uses only the first selected element.
            int n = oa.isSelectable(ObjectAction.MULTI_SELECT) ? sel.length : 1;
            for (int i = 0; i < n; i++) {
                list.add(new DBObject(sel[i]));
            }
        } else if (ctx.getNode() != null) {
            list.add(new DBObject(ctx.getNode()));
        }
        return list;
    }

    private static void launchClass(ObjectAction oa, DBObject dbo, Context ctx) {
        try {
            AbstractMenuAction a = (AbstractMenuAction)Class.forName(oa.getClassName()).getDeclaredConstructor().newInstance();
            a.setObjectAction(oa);
            a.setDBObject(dbo);
            a.setContext(ctx);
            a.setArgs(oa.getClassArgs());
            a.launch();
            // The launched class can suppress the refresh, which otherwise runs right after launch
            // with an empty statement list.
            if (!a.isBlockOACRefresh()) {
                getPostProcessCallback(oa, dbo).run();
            }
        } catch (Exception e) {
            // Any failure is reported here and skips the refresh.
            ExceptionHandler.handleException(e);
        }
    }

    /** Shows the prompts and the statement; false when the user cancelled. */
    private static boolean promptAndRun(ObjectAction oa, DBObject dbo) {
        SQLPromptPanel prompts = new SQLPromptPanel(oa, dbo.getConnectionName(), dbo.getDictionary());
        ActionSqlPanel sqlPanel = new ActionSqlPanel(prompts);
        JTabbedPane tabs = new JTabbedPane();
        // The prompts tab is shown only when the action has prompts. The SQL tab is always shown.
        if (!oa.getPrompts().isEmpty()) {
            tabs.addTab(Messages.getString("ObjectActionController.PROMPTS"), prompts); //$NON-NLS-1$
        }
        tabs.addTab(Messages.getString("ObjectActionController.SQL"), sqlPanel); //$NON-NLS-1$
        JEWTDialog dlg = JEWTDialog.createDialog(Ide.getMainWindow(), oa.getTitle(),
                                                 JEWTDialog.BUTTON_OK | JEWTDialog.BUTTON_CANCEL);
        dlg.setContent(tabs);
        if (!dlg.runDialog()) {
            return false;
        }
        RaptorTask<List<String>> task;
        if (oa.getSql() != null) {
            task = createTask(oa, dbo, sqlPanel.getSQL(), sqlPanel.getBinds());
        } else {
            task = createScriptTask(oa, dbo, sqlPanel.getDictionary());
        }
        // The action runs in the background, so this returns before it finishes.
        RaptorTaskManager.getInstance().addTask(task);
        return true;
    }

    /**
     * The task running the action's statement with its binds on the object's connection; when it
     * finished, the action's refresh is run and its confirmation shown.
     */
    static RaptorTask<List<String>> createTask(final ObjectAction oa, final DBObject dbo, final String sql,
                                               final Map<String, Object> binds) {
        final ObjectActionPostProcess pp = getPostProcessCallback(oa, dbo);
        // Runs in the background with its progress shown in the status bar.
        RaptorTask<List<String>> task = new RaptorTask<List<String>>(oa.getTitle(), true, IRaptorTaskRunMode.IDE_STATUSBAR) {
            @Override
            protected List<String> doWork() throws TaskException {
                Connection conn;
                try {
                    conn = Connections.getInstance().getConnection(dbo.getConnectionName());
                } catch (Exception e) {
                    throw new TaskException(e);
                }
                // If the connection's lock cannot be taken, the task fails and nothing runs.
                if (!Connections.getInstance().lock(conn)) {
                    throw new TaskException(dbo.getConnectionName());
                }
                try {
                    DBUtil util = DBUtil.getInstance(conn);
                    // Errors are not raised here. They are read back from getLastException when
                    // execute returns false.
                    util.setRaiseError(false);
                    if (!util.execute(sql, binds)) {
                        throw new TaskException(util.getLastException());
                    }
                } finally {
                    Connections.getInstance().unlock(conn);
                }
                List<String> executed = Collections.singletonList(sql);
                // Set before the task finishes, so the refresh listeners see the statement that
                // ran.
                pp.setExecutedSql(executed);
                return executed;
            }
        };
        // True: a failed statement leads to no refresh.
        task.getDescriptor().addListener(getRaptorTaskListener(pp, true));
        task.getDescriptor().addListener(new ResultListener(oa, dbo, sql));
        return task;
    }

    /** The task running the action's script with the object's dictionary and connection bound. */
    private static RaptorTask<List<String>> createScriptTask(final ObjectAction oa, final DBObject dbo,
                                                             final Map<String, Object> dict) {
        final ObjectActionPostProcess pp = getPostProcessCallback(oa, dbo);
        RaptorTask<List<String>> task = new RaptorTask<List<String>>(oa.getTitle(), true, IRaptorTaskRunMode.IDE_STATUSBAR) {
            @Override
            protected List<String> doWork() throws TaskException {
                ScriptEngine engine = new ScriptEngineManager().getEngineByName(oa.getScriptLanguage());
                // An unknown script language fails the task with the language name.
                if (engine == null) {
                    throw new TaskException(oa.getScriptLanguage());
                }
                try {
                    for (Map.Entry<String, Object> e : dict.entrySet()) {
                        engine.put(e.getKey(), e.getValue());
                    }
                    // Bound after the dictionary, so a dictionary key named "conn" is replaced by
                    // the connection.
                    engine.put("conn", dbo.getConnection()); //$NON-NLS-1$
                    engine.eval(oa.getScript());
                } catch (Exception e) {
                    throw new TaskException(e);
                }
                return Collections.singletonList(oa.getScript());
            }
        };
        task.getDescriptor().addListener(getRaptorTaskListener(pp, true));
        task.getDescriptor().addListener(new ResultListener(oa, dbo, oa.getScript()));
        return task;
    }

    /** Shows the action's confirmation after success, or the error after failure. */
    private static class ResultListener extends RaptorTaskAdapter {
        private final ObjectAction m_action;
        private final DBObject m_dbo;
        private final String m_sql;

        ResultListener(ObjectAction action, DBObject dbo, String sql) {
            m_action = action;
            m_dbo = dbo;
            m_sql = sql;
        }

        @Override
        public void taskFinished(RaptorTaskEvent event) {
            // The confirmation is shown only when the action has one and a display exists. Its
            // text has the object's dictionary values substituted.
            if (m_action.getConfirm() != null && !java.awt.GraphicsEnvironment.isHeadless()) {
                String text = new ActionSql().manualSubs(m_action.getConfirm(), m_dbo.getDictionary());
                MessageDialog.information(null, text, m_action.getConfirmTitle(), null);
            }
        }

        @Override
        public void taskFailed(RaptorTaskEvent event) {
            Throwable t = event.getThrowable();
            // Unwraps nested TaskExceptions down to the first cause that is not one, so a SQL
            // error is reported with its connection and statement.
            while (t instanceof TaskException && t.getCause() != null) {
                t = t.getCause();
            }
            if (t instanceof SQLException) {
                ExceptionHandler.handleException((SQLException)t, m_dbo.getConnectionName(), m_sql, -1);
            } else {
                ExceptionHandler.handleException(t);
            }
        }
    }

    /**
     * Tells every listener that the action ran on the object, then asks for the refresh the action
     * names: drop the object from its parent, reload the parent, or reload the object.
     */
    public static class ObjectActionPostProcess implements Runnable {
        private final ObjectAction m_action;
        private final DBObject m_dbo;
        /**
         * Empty until a task sets the executed statements, as for class-launched actions.
         */
        private List<String> m_executed = Collections.emptyList();

        ObjectActionPostProcess(ObjectAction action, DBObject dbo) {
            m_action = action;
            m_dbo = dbo;
        }

        void setExecutedSql(List<String> executed) {
            m_executed = executed;
        }

        public void run() {
            if (s_listeners.isEmpty()) {
                return; // the dictionary below is only for listeners (and may need a connection)
            }
            // the object as it is after the action (a renamed connection node has its new name)
            DBObject dbo = m_dbo != null && m_dbo.getElement() != null ? new DBObject(m_dbo.getElement()) : m_dbo;
            String conn = dbo != null ? dbo.getConnectionName() : null;
            Map<String, Object> dict = dbo != null ? dbo.getDictionary() : null;
            for (IObjectActionListener l : s_listeners) {
                l.notify(conn, m_action, dict, m_executed, dbo);
                if (m_action == null || dbo == null) {
                    continue;
                }
                // When an action names more than one refresh, removal comes first, then reloading
                // the parent, then reloading the object.
                if (m_action.isRemoveFromParent()) {
                    l.removedFromParent(conn, m_action, dict, m_executed, dbo);
                } else if (m_action.getReloadParent()) {
                    l.reloadParent(conn, m_action, dict, m_executed, dbo);
                } else if (m_action.getReload()) {
                    l.reload(conn, m_action, dict, m_executed, dbo);
                }
            }
        }
    }
}
