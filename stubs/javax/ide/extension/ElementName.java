/*
 * Stand-in for the IDE host: the qualified name of an extension manifest element.
 */
package javax.ide.extension;

import java.util.Objects;

public final class ElementName {
    private final String _ns;
    private final String _local;

    public ElementName(String namespaceURI, String localName) {
        _ns = namespaceURI == null ? "" : namespaceURI;
        _local = localName;
    }

    public String getNamespaceURI() {
        return _ns;
    }

    public String getLocalName() {
        return _local;
    }

    public boolean equals(Object o) {
        return o instanceof ElementName && _ns.equals(((ElementName)o)._ns) &&
            Objects.equals(_local, ((ElementName)o)._local);
    }

    public int hashCode() {
        return _ns.hashCode() * 31 + Objects.hashCode(_local);
    }

    public String toString() {
        return _ns.isEmpty() ? _local : "{" + _ns + "}" + _local;
    }
}
