/*
 * Sets up, at IDE startup, three highlight styles: red for errors, yellow for warnings and pink
 * for syntax errors. Each style is tied to a file overview margin mark category. It also registers
 * an editor plugin factory that, for editors showing a PL/SQL node, creates a
 * HighlightEditorPlugin and a TooltipPlugin. The factory links the first plugin into the second,
 * so hovering over highlighted text shows its message. The static style getters return null until
 * initialize has run.
 */
package oracle.dbtools.raptor.phighlight;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.EditorPluginsFactory;
import oracle.javatools.editor.FileOverviewMargin;
import oracle.javatools.editor.highlight.HighlightStyle;

/**
 * Highlight database errors in the editor
 * 
 */
public class HighlightAddin implements Addin {
  private static HighlightStyle _errorHighlightStyle;
  private static HighlightStyle _warningHighlightStyle;
  private static HighlightStyle _dynamicHighlightStyle;
  /**
   * Category names shared with HighlightEditorPlugin, which clears and adds margin marks under the
   * error and warning categories.
   */
  static final String ERROR_CATEGORY = "PLSQLERROR";
  static final String WARNING_CATEGORY = "PLSQLWARNING";
  static final String DYNAMIC_CATEGORY = "SQL&PLSQL";
  
  public HighlightAddin() {
    super();
  }

  public void initialize() {
    // Each style id is this class name plus a distinct suffix, so the three ids never collide; the
    // three styles share the same numeric settings and differ only in id, display name and color.
    _errorHighlightStyle =
        CodeEditor.createHighlightStyle(getClass().getName()+"-E",
                                        "PLSQL Errors",
                                        50,
                                        null,
                                        null,
                                        0,
                                        4,
                                        Color.RED);
    _warningHighlightStyle =
        CodeEditor.createHighlightStyle(getClass().getName()+"-W",
                                        "PLSQL Warnings",
                                        50,
                                        null,
                                        null,
                                        0,
                                        4,
                                        new Color(240, 240, 0));
    _dynamicHighlightStyle =
        CodeEditor.createHighlightStyle(getClass().getName()+"-D",
                                        "SQL&PLSQL Syntax Errors",
                                        50,
                                        null,
                                        null,
                                        0,
                                        4,
                                        java.awt.Color.PINK);
    FileOverviewMargin.setMarkColor(ERROR_CATEGORY, _errorHighlightStyle);
    FileOverviewMargin.setMarkColor(WARNING_CATEGORY, _warningHighlightStyle);
    FileOverviewMargin.setMarkColor(DYNAMIC_CATEGORY, _dynamicHighlightStyle);

    CodeEditor.registerFactory(new EditorPluginsFactory() {
        public List createPlugins(Context context) {
          List plugins = new java.util.ArrayList();
          Object node = context.getNode();
          // Any other node gets an empty list, so its editor receives no highlighting or tooltips.
          if (node instanceof PlSqlNode) {
            HighlightEditorPlugin plugin = new HighlightEditorPlugin();
            plugins.add(plugin);
            // Overwritten for each PL/SQL editor opened, so this field holds only the most
            // recently created tooltip plugin.
            ttPlugin = new TooltipPlugin();
            plugins.add(ttPlugin);
            // The tooltip plugin will ask the highlight plugin for text at each hovered offset.
            ttPlugin.addTooltip(plugin);
          }
          return plugins;
        }
      });
  }

  public static HighlightStyle getErrorHighlightStyle() {
    return _errorHighlightStyle;
  }

  public static HighlightStyle getWarningHighlightStyle() {
    return _warningHighlightStyle;
  }

  public static HighlightStyle getDynamicHighlightStyle()  {
    return _dynamicHighlightStyle;
  }

  public TooltipPlugin ttPlugin;
}
