package oracle.dbtools.raptor.editors;

import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Ide;
import oracle.ide.view.ActiveViewEvent;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;

/**
 * Shows in the status bar the connection of the view that became active, when that view is a
 * database editor; other views leave the status bar empty.
 */
public class ActiveViewStatusChanger implements ActiveViewListener {
    public void activeViewChanged(ActiveViewEvent e) {
        View view = e.getNewView();
        String name = null;
        // IDBEditor is checked first; SqlWorksheet is both, and either cast gives the same name.
        if (view instanceof IDBEditor) {
            name = ((IDBEditor)view).getConnectionName();
        } else if (view instanceof DbEditor) {
            name = ((DbEditor)view).getConnectionName();
        }
        // Skipped when the IDE has no status bar.
        if (Ide.getStatusBar() != null) {
            Ide.getStatusBar().setText(name != null ? Connections.getDisplayName(name) : ""); //$NON-NLS-1$
        }
    }
}
