/*
 * Stand-in for the IDE host: the base of text nodes holding the source of a database object.
 */
package oracle.ide.db.model;

import java.net.URL;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;

import oracle.ide.model.TextNode;

public abstract class BaseDBObjectTextNode extends TextNode {
    protected BaseDBObjectTextNode() {
    }

    protected BaseDBObjectTextNode(URL url) {
        super(url);
    }

    /**
     * The database object the node shows. The base node is given none (null); nodes that know
     * their object answer it themselves.
     */
    public DBObject getDBObject() {
        return null;
    }

    /** The provider (database model) of the node's object; null in the base node, as above. */
    public DBObjectProvider getProvider() {
        return null;
    }
}
