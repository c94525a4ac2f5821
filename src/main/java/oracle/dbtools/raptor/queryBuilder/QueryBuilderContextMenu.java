/*
 * Adds a query builder item to the context menu of text editors. Choosing it opens the builder in
 * a dialog, and confirming the dialog inserts the built SQL at the editor caret. menuWillShow
 * shows the item only when four things hold: the connection is unlocked and Oracle, the menu comes
 * from a text component, and the node is PL/SQL or SQL. The action is created on first need with
 * this singleton as its controller, which routes QB_POPUP to handleEvent. getDatabase and
 * getConnectionName both prefer a database editor view and fall back to a database source node.
 */
package oracle.dbtools.raptor.queryBuilder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import oracle.bali.dbUI.queryBuilder.CustomizedQueryBuilder;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.navigator.impl.DatabaseSourceNode;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.db.model.SqlNode;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Node;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicEditorPane;

/**
 * This class creates a new query builder menu item in the sqldev context menu
 * for PL/SQL source based nodes.
 */
public class QueryBuilderContextMenu implements Controller, ContextMenuListener {

    /**
     * The command id for the querybulder context menu item.
     */
    public static int QB_POPUP = Ide.findOrCreateCmdID("sqldev.qb.launch"); //$NON-NLS-1$
    
    // keep just one instance
    private static QueryBuilderContextMenu _instance = null;
    /**
     * Created by init the first time the item is shown, then reused for every later menu.
     */
    private IdeAction _qbLaunch;

    /**
     * Creates a new instance.
     */
    private QueryBuilderContextMenu() {

    }

    /**
     * Returns the class instance.
     * 
     */
    public static synchronized QueryBuilderContextMenu getInstance() {
        if (_instance == null) {
            _instance = new QueryBuilderContextMenu();
        }
        return _instance;
    }

    /**
     * Returns null when the context is neither a database editor nor a source node, when the
     * connection name is null, or when the lookup throws.
     */
    private Database getDatabase(Context context) {

        Database db = null;
        Node node = context.getNode();
        if (context.getView() instanceof IDBEditor) {
            db = ((IDBEditor) context.getView()).getDatabase();

        } else if (node instanceof DatabaseSourceNode) {
            // if the connection is inactive, connection name is null.
            try {
                String connName = ((DatabaseSourceNode) node).getConnectionName();
                if (connName != null) {
                    db = Connections.getInstance().getDatabase(connName);
                }
            }
            catch (DBException e) {
                // The failure is logged with its top stack frame as the message, and null is
                // returned.
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            }
        }

        return db;
    }

    /**
     * Checks the same sources in the same order as getDatabase, so the name and the database come
     * from the same object.
     */
    private String getConnectionName(Context context) {
        String connName = null;
        Node node = context.getNode();
        if (context.getView() instanceof IDBEditor) {
            connName = ((IDBEditor) context.getView()).getConnectionName();

        } else if (node instanceof DatabaseSourceNode) {
            connName = ((DatabaseSourceNode) node).getConnectionName();
        }

        return connName;
    }

    @Override
    public boolean handleEvent(IdeAction action, Context context) {

        int cmdid = action.getCommandId();
        // Returns true for QB_POPUP even when no database is found and only the error dialog
        // appears.
        if (cmdid == QB_POPUP) {
            String s = null;

            Database db = getDatabase(context);
            if (db != null) {
                BasicEditorPane editorPane = null;
                // An editor pane is found only when the view is an Editor whose focus component is
                // a BasicEditorPane; otherwise it stays null.
                if (context.getView() instanceof Editor) {
                    Editor editor = (Editor) context.getView();
                    if (editor.getDefaultFocusComponent() instanceof BasicEditorPane) {
                        editorPane = (BasicEditorPane) editor.getDefaultFocusComponent();
                        s = editorPane.getText();
                    }
                }

                // The IDE database is wrapped in QueryBuilderDatabase before the builder uses it.
                final CustomizedQueryBuilder qb = new CustomizedQueryBuilder(
                        new QueryBuilderDatabase(db));
                JPanel panel = new JPanel();
                panel.setLayout(new BorderLayout());
                panel.add(qb, BorderLayout.CENTER);
                panel.setMinimumSize(new Dimension(400, 400));

                // A final copy is needed so the anonymous listener can use the pane.
                final BasicEditorPane ep = editorPane;
                HelpSystem.getHelpSystem().registerTopic(panel, "f1_popupquerybuilder_html"); // $NON-NLS$
                
                UIUtils.showPanelAsDialog(panel, Messages
                        .getString("QueryBuilderContextMenu.2"), //$NON-NLS-1$
                        new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                // close the dialog and insert the built query at the caret
                                JEWTDialog theDialog = (JEWTDialog) e.getSource();
                                // The dialog is closed before the SQL is read; the builder
                                // component still holds the query.
                                theDialog.closeDialog(true);
                                String queryString = qb.getSQLString();

                                // With no editor pane the built query is discarded.
                                if (ep == null) {
                                    return;
                                }
                                // Text is inserted at the caret without replacing any selection;
                                // with the caret at 10 the query starts at offset 10 and pushes
                                // the existing text right.
                                int pos = ep.getCaretPosition();
                                try {
                                    ep.getDocument().insertString(pos, queryString,
                                            null);
                                }
                                catch (BadLocationException e1) {
                                    Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e1.getStackTrace()[0].toString(), e1);
                                }
                            }
                        });

            }
            else {
                // With no database resolved, a critical message with a help topic is shown instead
                // of the builder.
                MessageDialog.critical(Ide.getMainWindow(), Messages
                        .getString("QueryBuilderContextMenu.3"), //$NON-NLS-1$
                        Messages
                                .getString("QueryBuilderContextMenu.4"), //$NON-NLS-1$
                        "f1_no_connection_html"); //$NON-NLS-1$
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean update(IdeAction action, Context context) {
        return false;
    }

    public boolean handleDefaultAction(Context context) {
        return false;
    }

    public void menuWillHide(ContextMenu menu) {
    }

    public void menuWillShow(ContextMenu menu) {

        Context context = menu.getContext();

        String connName = getConnectionName(context);

        // if the connection is inactive, return right away.
        Connections conns = Connections.getInstance();
        // A null name, for example from an inactive connection, adds no item.
        if (connName != null) {
            // A locked connection adds no item, and the database is not looked up for it.
            if (!conns.getLock(connName).isLocked()) {
                Database db = getDatabase(context);
                if (db != null) {
                    // Requiring a JTextComponent source restricts the item to menus opened from
                    // text.
                    if (conns.isOracle(db.getConnection())
                            && context.getEvent().getSource() instanceof JTextComponent && isValidNode(context)) {

                        // init runs only once; later menus reuse the same action and its
                        // controller registration.
                        if (_qbLaunch == null) {
                            init();
                        }

                        menu.add(menu.createMenuItem(_qbLaunch));
                    }
                }
            }
        }

    }

    private boolean isValidNode(Context context) {
        boolean result = false;

        Node node = context.getNode();
        // Only PL/SQL and SQL nodes qualify; every other node type is rejected.
        if (node instanceof PlSqlNode || node instanceof SqlNode) {
            result = true;
        }
        return result;
    }

    private void init() {
        // The action is looked up or created under QB_POPUP with the localized label and no icon
        // or other options.
        _qbLaunch = IdeAction.get(QB_POPUP, null,
                Messages.getString("QueryBuilderContextMenu.6"), null, null, //$NON-NLS-1$
                null, null, true);

        // Registering this controller is what routes the chosen item back to handleEvent.
        _qbLaunch.addController(this);
    }
}
