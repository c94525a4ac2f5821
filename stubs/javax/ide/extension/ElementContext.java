/*
 * Stand-in for the IDE host: what a visitor sees of the manifest element being read.
 */
package javax.ide.extension;

import java.util.Map;

public interface ElementContext {
    ElementName getElementName();

    /** Values visitors keep while the element is read; a child element sees its parent's entries. */
    Map<String, Object> getScopeData();

    /** The visitor that handles child elements of the given name. */
    void registerChildVisitor(ElementName name, ElementVisitor visitor);
}
