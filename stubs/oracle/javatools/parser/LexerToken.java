/*
 * Stand-in for the IDE host: the token a lexer fills in (kind and [start, end) offsets).
 */
package oracle.javatools.parser;

public interface LexerToken {
    int getToken();

    void setToken(int token);

    int getStartOffset();

    void setStartOffset(int offset);

    int getEndOffset();

    void setEndOffset(int offset);
}
