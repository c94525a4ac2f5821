/*
 * Stand-in for the IDE host: a lexer over a text buffer; lex fills a token and returns its
 * kind, 0 at the end of the text.
 */
package oracle.javatools.parser;

import oracle.javatools.buffer.ReadTextBuffer;

public interface Lexer {
    void setTextBuffer(ReadTextBuffer buffer);

    ReadTextBuffer getTextBuffer();

    void setPosition(int offset);

    int getPosition();

    LexerToken createLexerToken();

    int lex(LexerToken token);
}
