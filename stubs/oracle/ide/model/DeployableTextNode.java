/*
 * Stand-in for the IDE host: a text node that can be deployed (a source file).
 */
package oracle.ide.model;

import java.net.URL;

public class DeployableTextNode extends TextNode {
    public DeployableTextNode() {
    }

    public DeployableTextNode(URL url) {
        super(url);
    }
}
