/*
 * Stand-in for the IDE host: gives a window the size it last had under a name and records its
 * new size when it is resized (kept in the DTCache).
 */
package oracle.ide.dialogs;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import oracle.ide.config.DTCache;

public final class DialogSizeKeeper {
    private DialogSizeKeeper() {
    }

    public static void attachToComponent(final Window window, final String key) {
        String size = DTCache.getInstance().getString(key);
        if (size != null && size.matches("\\d+x\\d+")) {
            String[] wh = size.split("x");
            window.setSize(new Dimension(Integer.parseInt(wh[0]), Integer.parseInt(wh[1])));
        }
        window.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                DTCache.getInstance().putString(key, window.getWidth() + "x" + window.getHeight());
            }
        });
    }
}
