/*
 * Stand-in for the IDE host: receives manifest elements. visit(Element) walks a parsed DOM element:
 * start(), then each child element that a registered child visitor handles, then end().
 */
package javax.ide.extension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public abstract class ElementVisitor {

    public void start(ElementStartContext context) {
    }

    public void end(ElementEndContext context) {
    }

    /** Delivers a parsed element (and its handled children) to this visitor. */
    public void visit(org.w3c.dom.Element element) {
        visit(element, new HashMap<String, Object>());
    }

    void visit(org.w3c.dom.Element element, Map<String, Object> parentScope) {
        Ctx ctx = new Ctx(element, new HashMap<String, Object>(parentScope));
        start(ctx);
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof org.w3c.dom.Element) {
                ElementVisitor v = ctx.children.get(nameOf(n));
                if (v != null) {
                    v.visit((org.w3c.dom.Element)n, ctx.scope);
                }
            }
        }
        end(ctx);
    }

    static ElementName nameOf(Node n) {
        String local = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
        return new ElementName(n.getNamespaceURI(), local);
    }

    private static final class Ctx implements ElementStartContext, ElementEndContext {
        private final org.w3c.dom.Element element;
        private final Map<String, Object> scope;
        private final Map<ElementName, ElementVisitor> children = new HashMap<ElementName, ElementVisitor>();

        Ctx(org.w3c.dom.Element element, Map<String, Object> scope) {
            this.element = element;
            this.scope = scope;
        }

        public ElementName getElementName() {
            return nameOf(element);
        }

        public Map<String, Object> getScopeData() {
            return scope;
        }

        public void registerChildVisitor(ElementName name, ElementVisitor visitor) {
            children.put(name, visitor);
        }

        public String getAttributeValue(String name) {
            return element.hasAttribute(name) ? element.getAttribute(name) : null;
        }

        public Collection<String> getAttributeNames() {
            List<String> names = new ArrayList<String>();
            NamedNodeMap attrs = element.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) {
                names.add(((Attr)attrs.item(i)).getName());
            }
            return names;
        }

        public String getText() {
            return element.getTextContent();
        }
    }
}
