/*
 * Stand-in for the IDE host: XML helpers.
 */
package oracle.ide.xml;

public final class XMLUtil {
    private XMLUtil() {
    }

    /** The namespace URI of a local name. */
    public static String toNamespaceURI(String name) {
        return "http://xmlns.dbtools.local/" + name;
    }
}
