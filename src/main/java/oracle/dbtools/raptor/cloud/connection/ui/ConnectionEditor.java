/*
 * A single shared instance runs the create and edit dialogs for a connection type and stores the
 * result in that type's CConnections. Both paths create the type's editor panel by reflection and
 * build a Namespace with createNamespace. They show it with runDialog and turn the accepted
 * Namespace back into a CConnectionInfo. Each returns the resulting name, or null when the dialog
 * is cancelled, the panel can't be created or storing fails.
 */
package oracle.dbtools.raptor.cloud.connection.ui;

import oracle.dbtools.raptor.cloud.connection.CConnectionException;
import oracle.dbtools.raptor.cloud.connection.CConnectionInfo;
import oracle.dbtools.raptor.cloud.connection.CConnectionType;
import oracle.dbtools.raptor.cloud.connection.CConnections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.util.Logger;
import oracle.ide.Ide;
import oracle.ide.panels.TDialogLauncher;
import oracle.ide.util.Namespace;
import oracle.javatools.util.ModelUtil;

public final class ConnectionEditor {
    private static ConnectionEditor INSTANCE;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ConnectionEditor getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ConnectionEditor();
        }
        return INSTANCE;
    }

    public String createConnection(CConnectionType type) {
        String name = null;
        BaseConnectionPanel panel = createPanel(type);
        if (panel != null) {
            CConnections connections = CConnections.getInstance(type);
            // With no current info, no name is preset and every existing name stays in the
            // reserved set. So the default name avoids all of them.
            Namespace ns = panel.createNamespace(null, connections.listConnections());

            CConnectionInfo info = runDialog(panel.getCreateTitle(), ns, panel);
            if (info != null) {
                try {
                    connections.addConnection(info.getName(), info);
                    name = info.getName();
                }
                catch (CConnectionException ce) {
                    // The error is reported and name stays null, so the caller sees nothing
                    // created.
                    ExceptionHandler.handleException(ce);
                }
            }
        }
        return name;
    }

    public String editConnection(String srcName, CConnectionType type) {
        String name = null;
        // get impacted panel
        BaseConnectionPanel panel = createPanel(type);
        if (panel != null) {
            // get connections
            CConnections cons = CConnections.getInstance(type);

            // load current
            CConnectionInfo current = cons.getConnectionInfo(srcName);
            Namespace ns = panel.createNamespace(current, cons.listConnections());

            // launch dialog to edit
            CConnectionInfo info = runDialog(panel.getEditTitle(), ns, panel);
            // If areDifferent reports no change, nothing is written and null is returned, the same
            // as cancelling.
            if (info != null && ModelUtil.areDifferent(current, info)) {

                // a renamed connection is added under its new name and the old one removed
                try {
                    name = info.getName();
                    if (ModelUtil.areDifferent(srcName, name)) {
                        // The new connection is added before the old one is removed. If
                        // addConnection throws, the old entry is kept.
                        cons.addConnection(name, info);
                        cons.removeConnection(srcName);
                    }
                    else {
                        cons.modifyConnection(srcName, info);
                    }
                }
                catch (CConnectionException ce) {
                    ExceptionHandler.handleException(ce);
                    // Reset because name was assigned before the storage call that failed.
                    name = null;
                }
            }
        }
        return name;
    }

    private BaseConnectionPanel createPanel(CConnectionType type) {
        BaseConnectionPanel panel = null;
        try {
            // Needs a no-argument constructor reachable by reflection. Failures are logged, and
            // the null result makes both callers do nothing.
            panel = (BaseConnectionPanel)type.getConnectionEditorClass().newInstance();
        }
        catch (InstantiationException e) {
            Logger.severe(ConnectionEditor.class, e);
        }
        catch (IllegalAccessException e) {
            Logger.severe(ConnectionEditor.class, e);
        }
        return panel;
    }

    private CConnectionInfo runDialog(String title, Namespace ns, BaseConnectionPanel panel) {
        TDialogLauncher launcher =
            new TDialogLauncher(Ide.getMainWindow(), title, panel, ns);
        launcher.setPackDialog(true);
        launcher.initDialog().setInitialFocus(panel.getInitialFocusComponent());

        CConnectionInfo info = null;
        if (launcher.showDialog()) {
            // The info is built only when the dialog is accepted. It is read from the same ns that
            // was passed to the launcher.
            info = panel.createConnectionInfo(ns);
        }

        return info;
    }
}
