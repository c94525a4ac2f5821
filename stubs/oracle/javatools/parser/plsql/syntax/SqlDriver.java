/*
 * Stand-in for the IDE host: the old SQL parser driver over a text buffer.
 */
package oracle.javatools.parser.plsql.syntax;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.plsql.data.PlsqlRoot;

public class SqlDriver {
    private TextBuffer buffer;

    public void setTextBuffer(TextBuffer buffer) {
        this.buffer = buffer;
    }

    /** Parses the buffer (the lexical check of PlsqlRoot). */
    public PlsqlRoot qcpidrv(int mode) {
        return PlsqlRoot.check(buffer);
    }
}
