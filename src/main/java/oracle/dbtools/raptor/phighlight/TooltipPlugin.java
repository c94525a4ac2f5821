/*
 * Gives the code editor a tooltip provider that asks each registered TooltipMessage in the order
 * added and shows the first non-null text for the hovered offset. Sources are added through
 * addTooltip. install and deinstall attach and detach the single provider created with this
 * plugin.
 */
package oracle.dbtools.raptor.phighlight;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.ceditor.CEToolTipProvider;
import oracle.ide.ceditor.CodeEditor;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.ToolTipProvider;
import oracle.javatools.editor.plugins.EditorPlugin;

public class TooltipPlugin implements EditorPlugin {

  public void addTooltip(final TooltipMessage m) {
    messages.add(m);
  }

  private final class EditorTooltipProvider implements CEToolTipProvider, ToolTipProvider {
    public String getToolTipText(CodeEditor codeEditor, MouseEvent mouseEvent,
                                 int offset) {
      return getTooltipText(offset);
    }
    
    /**
     * Returns null when no source has text, including when none were added.
     */
    public String getTooltipText(int offset) {
      String toolTipText;
      for (Iterator i = messages.iterator(); i.hasNext();) {
        TooltipMessage m = (TooltipMessage)i.next();
        toolTipText = m.getToolTipText(offset);
        if (toolTipText != null)
          return toolTipText;
      }
      return null;
    }

    public String getToolTipText(BasicEditorPane editorPane,
                                 MouseEvent mouseEvent, int offset) {
      return getTooltipText(offset);
    }
  }

  /**
   * Sources in the order added; earlier ones win when several have text for the same offset.
   */
  private List<TooltipMessage> messages = new ArrayList<TooltipMessage>();
  public void deinstall(BasicEditorPane editorPane) {
    // Removes the same provider instance that install added; the cast holds because
    // EditorTooltipProvider implements both interfaces.
    CodeEditor.getCodeEditor(editorPane).removeCEToolTipProvider((CEToolTipProvider)provider);
  }

  public ToolTipProvider provider = new EditorTooltipProvider();

  public void install(BasicEditorPane editorPane) {
    CodeEditor.getCodeEditor(editorPane).addCEToolTipProvider((CEToolTipProvider)provider);
  }

  public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
  }
}
