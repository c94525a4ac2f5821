/*
 * Stand-in for the IDE host: the base of text nodes holding the source of a database object; the
 * object is looked up through the provider (database model) of the node's connection.
 */
package oracle.ide.db.model;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.ora.OracleDatabaseFactory;

import oracle.ide.model.TextNode;

public abstract class BaseDBObjectTextNode extends TextNode {
    protected BaseDBObjectTextNode() {
    }

    protected BaseDBObjectTextNode(URL url) {
        super(url);
    }

    /** The identifier of the provider of the node's object: the connection's qualified name. */
    public abstract Object getProviderIdentifier();

    public abstract String getObjectType();

    public abstract String getSchemaName();

    public abstract String getObjectName();

    /**
     * The provider (database model) of the node's object: the model of the open connection the
     * identifier names (store#name, '#' possibly written %23 as in URLs), or null.
     */
    public DBObjectProvider getProvider() {
        Object id = getProviderIdentifier();
        if (id == null) {
            return null;
        }
        String name = id.toString();
        try {
            name = URLDecoder.decode(name.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // the identifier as it is
        }
        return OracleDatabaseFactory.findDatabase(name);
    }

    /** The node's object as its provider describes it, or null (no open connection, no such object). */
    public DBObject getDBObject() {
        DBObjectProvider p = getProvider();
        if (p == null) {
            return null;
        }
        try {
            return p.getObject(getObjectType(), p.getSchema(getSchemaName()), getObjectName());
        } catch (DBException e) {
            return null;
        }
    }
}
