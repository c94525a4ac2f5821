/*
 * Stand-in for the IDE host: makes editor panes set up like the IDE's code editor (its font settings).
 */
package oracle.ide.ceditor.keymap;

import oracle.ide.ceditor.options.FontSizeOptions;
import oracle.ide.config.Preferences;
import oracle.javatools.editor.BasicEditorPane;

public final class EditorFactory {
    private EditorFactory() {
    }

    public static BasicEditorPane createIdeEditorPane() {
        BasicEditorPane pane = new BasicEditorPane();
        FontSizeOptions font = FontSizeOptions.getInstance(Preferences.getPreferences());
        pane.setBaseFont(font.getFontFamily(), font.getFontSize());
        return pane;
    }
}
