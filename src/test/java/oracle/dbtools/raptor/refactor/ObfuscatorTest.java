package oracle.dbtools.raptor.refactor;

import static org.junit.Assert.assertTrue;

import java.awt.Component;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.plsql.StackParser;
import oracle.dbtools.raptor.plsql.BackgroundParser;
import oracle.dbtools.raptor.plsql.EquippedWithParser;
import oracle.ide.Context;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.view.View;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;

import org.junit.Test;

/** Obfuscate in a worksheet renames the block's local names where they are used. */
public class ObfuscatorTest {
    /** A worksheet view: its pane and its parser's tokens and tree of the text. */
    private static class Sheet extends View implements FindableEditor, EquippedWithParser {
        final BasicEditorPane pane = EditorFactory.createIdeEditorPane();
        final BackgroundParser parser = new BackgroundParser();

        Sheet(String text) {
            pane.setDocument(new BasicDocument("o.sql"));
            pane.setText(text);
            parser.src = LexerToken.parse(text);
            parser.output = StackParser.parse(parser.src);
        }

        public Component getGUI() {
            return pane;
        }

        public BasicEditorPane getFocusedEditorPane() {
            return pane;
        }

        public BackgroundParser getParser() {
            return parser;
        }
    }

    /** A field named like a local, after the record's dot, keeps its name. */
    @Test
    public void nameAfterDotIsKept() {
        Sheet sheet = new Sheet("declare n number; r emp%rowtype; begin n := r.n; end;");
        Context ctx = new Context();
        ctx.setView(sheet);
        assertTrue(new Obfuscator().obfuscate(ctx));
        String t = sheet.pane.getText();
        assertTrue(t, t.endsWith("\".n; end;") && !t.contains(" n "));
    }
}
