/*
 * Stand-in for the IDE host: the current saved form of a highlight style.
 */
package oracle.ide.ceditor.options;

import oracle.javatools.data.HashStructure;

public class S2Highlight extends SyntaxHighlight {
    public S2Highlight() {
        super(HashStructure.newInstance());
    }
}
