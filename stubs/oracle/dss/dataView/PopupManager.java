// Stand-in for the maker's charting library (plain Swing): supplies the context menu of a view.
package oracle.dss.dataView;

import javax.swing.JPopupMenu;

public interface PopupManager {
    JPopupMenu getPopupMenu(Dataview view, ComponentHandle handle);

    void dataSourceChanged();
}
