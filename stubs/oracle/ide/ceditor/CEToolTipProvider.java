/*
 * Stand-in for the IDE host: a source of tool tips over a code editor.
 */
package oracle.ide.ceditor;

import java.awt.event.MouseEvent;

public interface CEToolTipProvider {
    /** The tool tip at the offset, or null for none. */
    String getToolTipText(CodeEditor editor, MouseEvent event, int offset);
}
