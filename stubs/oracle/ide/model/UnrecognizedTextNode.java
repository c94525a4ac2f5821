/*
 * Stand-in for the IDE host: a text node of a file type no recognizer claims.
 */
package oracle.ide.model;

import java.net.URL;

public class UnrecognizedTextNode extends TextNode {
    public UnrecognizedTextNode() {
    }

    public UnrecognizedTextNode(URL url) {
        super(url);
    }
}
