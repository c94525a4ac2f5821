/*
 * Stand-in for the IDE host: base of a lexer; holds the buffer and the current position.
 */
package oracle.javatools.parser;

import oracle.javatools.buffer.ReadTextBuffer;

public abstract class AbstractLexer implements Lexer {
    protected ReadTextBuffer textBuffer;
    protected int currentPos;

    @Override
    public void setTextBuffer(ReadTextBuffer buffer) {
        textBuffer = buffer;
    }

    @Override
    public ReadTextBuffer getTextBuffer() {
        return textBuffer;
    }

    @Override
    public void setPosition(int offset) {
        currentPos = offset;
    }

    @Override
    public int getPosition() {
        return currentPos;
    }

    @Override
    public LexerToken createLexerToken() {
        return new Token();
    }

    /** A plain token. */
    public static class Token implements LexerToken {
        private int token;
        private int start;
        private int end;

        public int getToken() {
            return token;
        }

        public void setToken(int token) {
            this.token = token;
        }

        public int getStartOffset() {
            return start;
        }

        public void setStartOffset(int offset) {
            start = offset;
        }

        public int getEndOffset() {
            return end;
        }

        public void setEndOffset(int offset) {
            end = offset;
        }
    }
}
