/*
 * Parses JSON text with a one-character lookahead by recursive descent. readValue picks
 * readObject, readArray, readString, readNumber or readWord from the first non-space character,
 * and the object and array readers call readValue again for each member. Every error is an
 * IOException that gives the count of characters consumed so far. The parser keeps no way to reset
 * its state, so one instance reads one text.
 */
package oracle.dbtools.rt.json;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads one JSON value from a reader (RFC 8259): objects become JSONObject, arrays JSONArray,
 * strings String, numbers Long (whole numbers that fit) or Double, true/false Boolean, null null.
 */
class JSONParser {
    private final Reader m_in;
    /**
     * -2 means no character is buffered; it cannot be -1, which read() returns at end of stream
     * and which has to stay buffered.
     */
    private int m_next = -2;
    /**
     * Counts the characters consumed, so an error reports the position just past the last one
     * read.
     */
    private int m_pos;

    JSONParser(Reader in) {
        m_in = in;
    }

    /**
     * The one value of the text; anything but white space after it is an error.
     */
    Object parse() throws IOException {
        Object value = readValue();
        // For example "[1] x" fails here, while "[1]" followed by only spaces or line breaks
        // passes.
        if (skipSpace() != -1) {
            throw error("unexpected text after the value");
        }
        return value;
    }

    private int peek() throws IOException {
        if (m_next == -2) {
            m_next = m_in.read();
        }
        return m_next;
    }

    private int read() throws IOException {
        int c = peek();
        m_next = -2;
        m_pos++;
        return c;
    }

    private int skipSpace() throws IOException {
        int c = peek();
        while (c == ' ' || c == '\t' || c == '\n' || c == '\r') {
            read();
            c = peek();
        }
        return c;
    }

    private void expect(char c) throws IOException {
        if (read() != c) {
            throw error("expected '" + c + "'");
        }
    }

    private IOException error(String what) {
        return new IOException("Invalid JSON at character " + m_pos + ": " + what);
    }

    private Object readValue() throws IOException {
        int c = skipSpace();
        switch (c) {
        case '{':
            return readObject();
        case '[':
            return readArray();
        case '"':
            return readString();
        case 't':
            readWord("true");
            return Boolean.TRUE;
        case 'f':
            readWord("false");
            return Boolean.FALSE;
        case 'n':
            readWord("null");
            return null;
        case -1:
            throw error("unexpected end of text");
        default:
            if (c == '-' || (c >= '0' && c <= '9')) {
                return readNumber();
            }
            throw error("unexpected character '" + (char) c + "'");
        }
    }

    private JSONObject readObject() throws IOException {
        JSONObject object = new JSONObject();
        expect('{');
        // "{}" and "{ }" both give an empty object.
        if (skipSpace() == '}') {
            read();
            return object;
        }
        while (true) {
            if (skipSpace() != '"') {
                throw error("expected a member name");
            }
            String name = readString();
            skipSpace();
            expect(':');
            object.put(name, new JSONValue(readValue()));
            int c = skipSpace();
            // The separator is consumed before it is checked, so an error names the position just
            // past the bad character. A trailing comma, as in {"a":1,}, fails on the next pass
            // because '}' is not '"'.
            read();
            if (c == '}') {
                return object;
            }
            if (c != ',') {
                throw error("expected ',' or '}'");
            }
        }
    }

    private JSONArray readArray() throws IOException {
        JSONArray array = new JSONArray();
        expect('[');
        if (skipSpace() == ']') {
            read();
            return array;
        }
        while (true) {
            // A trailing comma, as in "[1,]", reaches readValue with ']' and fails as an
            // unexpected character.
            array.add(new JSONValue(readValue()));
            int c = skipSpace();
            read();
            if (c == ']') {
                return array;
            }
            if (c != ',') {
                throw error("expected ',' or ']'");
            }
        }
    }

    private String readString() throws IOException {
        expect('"');
        StringBuilder sb = new StringBuilder();
        while (true) {
            int c = read();
            if (c == '"') {
                return sb.toString();
            }
            // End of text and raw control characters below 0x20 both end the string with an error;
            // such characters must be escaped.
            if (c == -1 || c < 0x20) {
                throw error("unterminated string");
            }
            if (c != '\\') {
                sb.append((char) c);
                continue;
            }
            c = read();
            switch (c) {
            case '"':
            case '\\':
            case '/':
                sb.append((char) c);
                break;
            case 'b':
                sb.append('\b');
                break;
            case 'f':
                sb.append('\f');
                break;
            case 'n':
                sb.append('\n');
                break;
            case 'r':
                sb.append('\r');
                break;
            case 't':
                sb.append('\t');
                break;
            case 'u':
                int code = 0;
                for (int i = 0; i < 4; i++) {
                    // End of text gives -1, which is not a hex digit and so fails as a bad escape.
                    int d = Character.digit(read(), 16);
                    if (d < 0) {
                        throw error("bad \\u escape");
                    }
                    code = code * 16 + d;
                }
                sb.append((char) code);
                break;
            default:
                throw error("bad escape");
            }
        }
    }

    private Number readNumber() throws IOException {
        StringBuilder sb = new StringBuilder();
        int c = peek();
        // Takes any run of sign, dot, exponent and digit characters without checking their order;
        // the conversion below rejects bad runs, so "1-2" fails both as a long and as a double and
        // gives a bad number error.
        while (c == '-' || c == '+' || c == '.' || c == 'e' || c == 'E' || (c >= '0' && c <= '9')) {
            sb.append((char) read());
            c = peek();
        }
        String text = sb.toString();
        try {
            // "42" gives Long 42, and "9223372036854775808", one past the long range, falls
            // through to Double. "1.5" and "1e3" go straight to Double.
            if (text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0) {
                try {
                    return Long.valueOf(text);
                } catch (NumberFormatException tooBig) {
                    // falls through to a double
                }
            }
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            throw error("bad number " + text);
        }
    }

    private void readWord(String word) throws IOException {
        for (int i = 0; i < word.length(); i++) {
            if (read() != word.charAt(i)) {
                throw error("expected " + word);
            }
        }
    }
}
