/*
 * Stand-in for the IDE host: gives the tooltip for an offset in an editor.
 */
package oracle.javatools.editor;

import java.awt.event.MouseEvent;

public interface ToolTipProvider {
    String getToolTipText(BasicEditorPane source, MouseEvent event, int offset);
}
