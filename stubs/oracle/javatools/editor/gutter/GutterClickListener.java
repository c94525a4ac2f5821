/*
 * Stand-in for the IDE host: told when a line of an editor's gutter is clicked.
 */
package oracle.javatools.editor.gutter;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface GutterClickListener extends EventListener {
    void lineClicked(Gutter gutter, int line, MouseEvent event);
}
