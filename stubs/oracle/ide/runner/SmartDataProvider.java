/*
 * Stand-in for the IDE host: a source of the expressions the debugger shows for a stretch of source.
 */
package oracle.ide.runner;

import java.util.List;

import oracle.ide.model.Node;
import oracle.javatools.buffer.ReadTextBuffer;

public interface SmartDataProvider {
    boolean canUnderstand(Node node);

    /** Adds to expressions the expressions found between offset and endOffset. */
    void getExpressions(ReadTextBuffer textBuffer, int offset, int endOffset, List expressions);
}
