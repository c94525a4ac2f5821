// Stand-in for the maker's charting library (plain Swing): listens to mouse events on the elements of a view.
package oracle.dss.dataView;

import java.util.EventListener;

public interface ViewMouseListener extends EventListener {
    void mouseClicked(ViewMouseEvent event);

    void mouseEntered(ViewMouseEvent event);

    void mouseExited(ViewMouseEvent event);

    void mousePressed(ViewMouseEvent event);

    void mouseReleased(ViewMouseEvent event);
}
