/*
 * Stand-in for the IDE host: the base of nodes showing a database object.
 */
package oracle.ide.db.model;

import java.net.URL;

import oracle.ide.model.Node;

public abstract class BaseDBObjectNode extends Node {
    protected BaseDBObjectNode() {
    }

    protected BaseDBObjectNode(URL url) {
        super(url);
    }
}
