/*
 * Shows the status panel for one database connection as an IDE editor. setContext works out a
 * connection name from the context's node, or else from a single selected element. getGUI builds
 * the panel from that name on its first call only, and the tab and title labels show the
 * connection's display name. openNewEditor wraps a DBObject's connection in a new StatusNode and
 * asks the editor manager to open an editor for it, showing a wait cursor meanwhile.
 */
package oracle.dbtools.raptor.status;

import java.awt.Component;

import javax.swing.JPanel;

import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.WaitCursor;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Element;
import oracle.ide.model.UpdateMessage;

public class StatusEditor extends Editor {
    /**
     * Panel builder asked by getGUI for the Swing panel of the current connection name.
     */
    StatusPanel sp = new StatusPanel();

    /**
     * Built on the first getGUI call and kept; a later context change does not rebuild it.
     */
    JPanel jp = null;

    /**
     * Set by setContext; stays null until then and becomes an empty string when the selection is
     * of neither supported kind.
     */
    String name = null;

    public void open() {
    }

    public void close() {
    }

    public synchronized void setContext(Context context) {
        Element ele = getSelection(context);

        // A StatusNode gives its raw connection name and a DatabaseConnection gives its qualified
        // name; anything else, including null, leaves the name empty.
        if (ele instanceof StatusNode) {
            name = ((StatusNode)ele).getConnName();
        } else if (ele instanceof DatabaseConnection) {
            name = ((DatabaseConnection)ele).getQualifiedConnectionName();
        } else {
            name = "";
        }
        super.setContext(context);
    }

    /**
     * Uses the context's node when there is one. Otherwise it uses the selection, but only if it
     * holds exactly one element; zero, several or a null array give null.
     */
    private Element getSelection(Context context) {
        Element ele = context.getNode();
        if (ele == null) {
            Element[] selArray = context.getSelection();

            if (selArray != null) {
                // make sure there is only one connection or connection node
                if (selArray.length == 1) {
                    ele = selArray[0];
                }
            }
        }
        return ele;
    }

    public Component getGUI() {
        // Later calls return this same panel even if name has changed since.
        if (jp == null) {
            jp = sp.getPanel(name);
        }
        return jp;
    }

    public void update(Object object, UpdateMessage message) {
    }

    public String getTabLabel() {
        return Connections.getDisplayName(name);
    }

    public String getTitleLabel() {
        return Connections.getDisplayName(name);
    }

    public static StatusEditor openNewEditor(final DBObject dbobject) {
        StatusNode snode = new StatusNode();
        StatusEditor result = null;
        WaitCursor waitCursor = Ide.getWaitCursor();
        String connName = Connections.getDisplayName(dbobject.getConnectionName());
        try {
            // The node gets the live connection, the display name used for its labels and the raw
            // name that setContext reads back from it.
            snode.setConnection(Connections.getInstance().getUniqueConnection(dbobject.getConnectionName()));
            snode.setDisplayName(connName);
            snode.setConnName(dbobject.getConnectionName());
            Context context = Context.newIdeContext(snode);
            OpenEditorOptions openEditorOptions = new OpenEditorOptions(context);
            openEditorOptions.setFlags(1);
            waitCursor.show();
            // Any exception, including a failed cast, leaves result null; the finally block hides
            // the wait cursor on both paths.
            result =
                    (StatusEditor)EditorManager.getEditorManager().openEditor(openEditorOptions);
        } catch (Exception e) {
        } finally {
            waitCursor.hide();
        }
        return result;
    }
}
