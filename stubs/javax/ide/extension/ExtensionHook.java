/*
 * Stand-in for the IDE host: a visitor for the hook element an extension manifest declares.
 * The start hands each parsed hook element to process(Element).
 */
package javax.ide.extension;

public abstract class ExtensionHook extends ElementVisitor {

    /** Delivers a parsed hook element: start(), the children handled by registered visitors, end(). */
    public void process(org.w3c.dom.Element hookElement) {
        visit(hookElement);
    }
}
