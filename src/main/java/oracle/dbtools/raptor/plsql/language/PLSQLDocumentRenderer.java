/*
 * Colours any requested range of lines from a token list built from the whole buffer text, cached
 * until the text changes. Each non-whitespace token that overlaps the range is mapped to a
 * PLSQLStyles style and clipped to the range.
 */
package oracle.dbtools.raptor.plsql.language;

import java.util.List;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Token;
import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.language.AbstractDocumentRenderer;
import oracle.javatools.editor.language.LanguageSupport;
import oracle.javatools.editor.language.StyledFragmentsList;

/**
 * Colours a PL/SQL document: comments, strings, numbers, keywords, identifiers, braces and
 * operators get the PLSQLStyles styles. The whole text is lexed once per change, so a comment or
 * string spanning lines is coloured right on every line.
 */
final class PLSQLDocumentRenderer extends AbstractDocumentRenderer {
    /**
     * The text last lexed and its tokens; tokens replaces both together under the object lock.
     */
    private String m_text;
    private List<LexerToken> m_tokens;

    PLSQLDocumentRenderer(LanguageSupport support) {
        super(support);
    }

    @Override
    public void renderRegion(StyledFragmentsList list, int fromLine, int toLine) {
        TextBuffer buf = getTextBuffer();
        LineMap lines = getLineMap();
        // A detached or empty document has nothing to colour.
        if (buf == null || lines == null || lines.getLineCount() == 0) {
            return;
        }
        int start = lines.getLineStartOffset(Math.max(fromLine, 0));
        int end = lines.getLineEndOffset(Math.min(toLine, lines.getLineCount() - 1));
        for (LexerToken t : tokens(buf.getString(0, buf.getLength()))) {
            // Tokens ending at or before the range start are skipped, and whitespace gets no
            // fragment.
            if (t.end <= start || t.type == Token.WS) {
                continue;
            }
            // Tokens arrive in text order, so the first one starting at or past the range end ends
            // the scan.
            if (t.begin >= end) {
                break;
            }
            // A token crossing an edge of the range, such as a multi-line comment, contributes
            // only its part inside the range.
            list.add(style(t), Math.max(t.begin, start), Math.min(t.end, end));
        }
    }

    private synchronized List<LexerToken> tokens(String text) {
        // The whole buffer text is compared on each call, and the lexer runs again only when it
        // differs.
        if (!text.equals(m_text)) {
            m_tokens = LexerToken.parse(text, true, true);
            m_text = text;
        }
        return m_tokens;
    }

    private static String style(LexerToken t) {
        switch (t.type) {
        case COMMENT:
        case LINE_COMMENT:
            return PLSQLStyles.PLSQL_COMMENT_STYLE;
        case QUOTED_STRING:
            return PLSQLStyles.PLSQL_STRING_STYLE;
        case DIGITS:
            return PLSQLStyles.PLSQL_NUMBER_STYLE;
        case OPERATION:
            // Parentheses are the only operators given the brace style.
            return "(".equals(t.content) || ")".equals(t.content) ? PLSQLStyles.PLSQL_BRACE_STYLE
                : PLSQLStyles.PLSQL_OPERATOR_STYLE;
        default:
            // Identifiers that PLSQLStyles treats as keywords get the keyword style; every other
            // token type falls back to the identifier style.
            return t.type == Token.IDENTIFIER && PLSQLStyles.isKeyword(t.content) ? PLSQLStyles.PLSQL_KEYWORD_STYLE
                : PLSQLStyles.PLSQL_IDENTIFIER_STYLE;
        }
    }
}
