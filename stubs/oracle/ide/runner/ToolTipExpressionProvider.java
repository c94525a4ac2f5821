/*
 * Stand-in for the IDE host: a source of the expression under the mouse for debugger tool tips.
 */
package oracle.ide.runner;

import oracle.ide.model.Node;

public interface ToolTipExpressionProvider {
    boolean canUnderstand(Node node);

    boolean isLanguageCaseInsensitive();

    /** The expression at offset in text, or null. */
    String getExpression(String text, int offset);
}
