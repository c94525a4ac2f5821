/*
 * Stand-in for the IDE host: the element context at the element's end tag.
 */
package javax.ide.extension;

public interface ElementEndContext extends ElementContext {
    /** The element's text content. */
    String getText();
}
