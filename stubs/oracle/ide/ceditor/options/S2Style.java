/*
 * Stand-in for the IDE host: the current saved form of a syntax colour style.
 */
package oracle.ide.ceditor.options;

import oracle.javatools.data.HashStructure;

public class S2Style extends SyntaxStyle {
    public S2Style() {
        super(HashStructure.newInstance());
    }
}
