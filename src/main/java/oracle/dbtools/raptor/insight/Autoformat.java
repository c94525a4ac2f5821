/*
 * Re-cases the line just finished when the user inserts a new line. After a background parse it
 * takes the text between the last two newlines before the caret and runs it through CaseConverter.
 * If only letter case changed, it replaces that text on the Swing event thread. lastEnd records
 * which newline was handled, so each line is processed once.
 */
package oracle.dbtools.raptor.insight;

import java.util.List;

import javax.swing.SwingUtilities;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.plsql.BackgroundParser;
import oracle.dbtools.raptor.plsql.ParserEventListener;
import oracle.dbtools.raptor.refactor.CaseConverter;
import oracle.javatools.editor.BasicEditorPane;

public class Autoformat implements ParserEventListener {
	/**
	 * Offset of the newline handled last; -1 also when the caret is on the first line.
	 */
	private int lastEnd= -1;

	@Override
	public void stateChanged(BackgroundParser parser) {
		if(!DBConfig.getInstance().getBoolean("AUTOFORMAT"))
			return;
		if(parser.increments.size()>0)
			return;
		if(!parser.isInsertion)
			return;
		String text= parser.text;
		final BasicEditorPane editor= parser.editor;
		final int cursor= editor.getCaretPosition();
		int end= text.substring(0, cursor).lastIndexOf('\n');
		if(end==lastEnd)
			return;
		lastEnd= end;
		if(end==-1)
			return;
		List src= parser.src;
		// The range starts at the previous newline itself, or at 0 for the first line.
		int begin= text.substring(0, end).lastIndexOf('\n');
		if(begin==-1)
			begin= 0;
		// set when no token lies entirely within the previous line
		boolean noTokenInLine= true;
		for(LexerToken tok : (List<LexerToken>)src) {
			if(begin<=tok.begin && tok.end<=end) {
				noTokenInLine= false;
				break;
			}
			// Tokens ending before the line are skipped; a token spanning the whole line, such as
			// a multi-line comment, stops formatting.
			if(tok.end<=begin)
				continue;
			if(tok.begin<=begin && end<=tok.end)
				return;
			break;
		}
		if(noTokenInLine)
			return;
		try {
			final String selectedText= text.substring(begin, end);
			final String substitute= CaseConverter.getState().convert(selectedText);
			if(substitute==null)
				return;
			else if(selectedText.length()!=substitute.length())
				return;
			else if(selectedText.equals(substitute))
				;
			else {
				final int begin1= begin;
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						editor.setSelectionStart(begin1);
						editor.setSelectionEnd(end);
						editor.replaceSelection(substitute);
						editor.setCaretPosition(cursor + substitute.length() - selectedText.length());
					}
				});
			}
		} catch(Exception e) {}
	}
}
