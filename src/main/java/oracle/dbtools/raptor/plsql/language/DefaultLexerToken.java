package oracle.dbtools.raptor.plsql.language;

import oracle.javatools.parser.LexerToken;

/**
 * The token the SQL/PL-SQL lexers fill: its kind and where it starts and ends in the text.
 */
class DefaultLexerToken implements LexerToken {
    /**
     * The setters store values unchecked; nothing here keeps the start offset at or before the end
     * offset.
     */
    private int m_token;
    private int m_start;
    private int m_end;

    public int getToken() {
        return m_token;
    }

    public void setToken(int token) {
        m_token = token;
    }

    public int getStartOffset() {
        return m_start;
    }

    public void setStartOffset(int offset) {
        m_start = offset;
    }

    public int getEndOffset() {
        return m_end;
    }

    public void setEndOffset(int offset) {
        m_end = offset;
    }
}
