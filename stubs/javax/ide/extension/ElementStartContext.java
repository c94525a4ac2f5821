/*
 * Stand-in for the IDE host: the element context at the element's start tag.
 */
package javax.ide.extension;

import java.util.Collection;

public interface ElementStartContext extends ElementContext {
    String getAttributeValue(String name);

    Collection<String> getAttributeNames();
}
