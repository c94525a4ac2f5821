/*
 * Wraps the selected editor text in a PL/SQL FOR loop, WHILE loop or anonymous block. surround
 * reads the selection, checks with the Earley parser that it forms a sequence of SQL statements,
 * and replaces it with the opening text, the selection indented by the formatter's configured
 * number of spaces, and the closing text. Both wrapper parts get the leading whitespace of the
 * line where the selection starts. Wrapper texts are keyed by the command ids in RefactorMenu.
 */
package oracle.dbtools.raptor.refactor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.text.BadLocationException;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Matrix;
import oracle.dbtools.parser.plsql.SqlEarley;
import oracle.dbtools.proformatter.treePreferences.CodingStyleSQLProfile;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.util.Pair;

public class Surrounder {

	String selection = null;

	int start;
	int end;

	/**
	 * Maps each surround command id to a pair of opening and closing text; the opening always ends
	 * in a newline, so the selection starts on a new line.
	 */
	Map<Integer, Pair> wrappers = new HashMap<>();

	public Surrounder() {
		wrappers.put(RefactorMenu.cmdFOR, new Pair("FOR x IN 1..n LOOP\n", "END LOOP;\n"));
		wrappers.put(RefactorMenu.cmdWHILE, new Pair("WHILE condition LOOP\n", "END LOOP;\n"));
		wrappers.put(RefactorMenu.cmdBLOCK,
				new Pair("DECLARE\nBEGIN\n", "EXCEPTION\n   WHEN NO_DATA_FOUND THEN\nEND;\n"));
	}

	public boolean surround(Context context, int id) {
		context.getNode();
		BasicEditorPane bep = ((FindableEditor) context.getView()).getFocusedEditorPane();
		start = bep.getSelectionStart();
		end = bep.getSelectionEnd();
		// Without a non-empty selection nothing changes and false is returned.
		if (end != 0 && start != end) {
			
			try {
				selection = bep.getText(start, end - start);
			} catch (BadLocationException e) {
				return false;
			}
			if (!parse(selection)) {
				MessageDialog.error(Ide.getMainWindow(), Messages.getString("NotSequenceOfStatements"), null, null);
				return false;
			}
			// Indent comes from the line holding the selection start, even when the selection
			// starts mid-line; a line "    x := 1;" gives four spaces.
			String ind = indentAt(start, bep);
			// Reselects the range read above so replaceSelection swaps exactly that text.
			bep.setSelectionStart(start);
			bep.setSelectionEnd(end);

			String wrapStart = ident(ind, (String) wrappers.get(id).first);
			// Each selected line gets getNumSpaces extra spaces in front of whatever whitespace it
			// already has.
			String selFmt = ident(emptyStr(new CodingStyleSQLProfile().getNumSpaces()), selection);

			String wrapEnd = ident(ind, (String) wrappers.get(id).second);

			bep.replaceSelection(wrapStart + selFmt + wrapEnd);
			return true;
		}
		return false;
	}

	private String emptyStr(int numSpaces) {
		StringBuilder w = new StringBuilder();
		for (int i = 0; i < numSpaces; i++) {
			w.append(" ");
		}
		return w.toString();
	}

	/**
	 * Prefixes every non-empty line with ind; the newlines are kept as tokens, so line breaks
	 * survive and blank lines stay unindented. With ind "  ", "a\n\nb" becomes "  a\n\n  b".
	 */
	private String ident(String ind, String selText) {
		StringBuilder w = new StringBuilder();
		StringTokenizer st = new StringTokenizer(selText, "\n", true);
		while (st.hasMoreTokens()) {
			String nextToken = st.nextToken();
			if (!"\n".equals(nextToken)) {
				nextToken = ind + nextToken;
			}
			w.append(nextToken);
		}
		return w.toString();
	}

	/**
	 * Lexes the text and runs the Earley parser into a recognition matrix; the text is accepted
	 * only if sql_statements spans tokens 0 to src.size(), that is, the whole selection.
	 */
	private boolean parse(String sel) {
		List<LexerToken> src = LexerToken.parse(sel);
		SqlEarley parser = SqlEarley.getInstance();

		Matrix ro = new Matrix(parser);
		parser.parse(src, ro);

		if (!ro.contains(0, src.size(), SqlEarley.getInstance().sql_statements)) {
			return false;
		}
		return true;
	}
	
	
	/**
     * Returns the leading whitespace of the line that contains the given offset.
     * 
     * @param indent_caret offset in the editor
     * @param bep editor pane
     * @return indent
     */
    static String indentAt (int indent_caret, BasicEditorPane bep) {
        if (bep == null) {
            return "";
        }
        
        // Reads from the line's start to the next line's start and collects whitespace up to the
        // first other character, so a blank line returns all of its whitespace, newline included.
        int line_caret = bep.getLineFromOffset(indent_caret);
        int line_caret_start = bep.getLineStartOffset(line_caret);
        int line_caret_end = bep.getLineStartOffset(line_caret+1);
        String ind = null;
        String line = null;
        try {
            line = bep.getText(line_caret_start, line_caret_end - line_caret_start);
        } catch (BadLocationException e) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i<line.length(); i++) {
            if (!Character.isWhitespace(line.charAt(i))) {
                return sb.toString();
            }
            sb.append(line.charAt(i));
        }
        return sb.toString();
    }
	

}
