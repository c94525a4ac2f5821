/*
 * Stand-in for the IDE host: a manifest hook whose content is kept as a HashStructure: each
 * attribute and each text-only child element is a string, each child element with children a
 * nested HashStructure, and repeated child elements a list.
 */
package oracle.ide.extension;

import javax.ide.extension.ExtensionHook;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class HashStructureHook extends ExtensionHook {
    private final HashStructure hash = HashStructure.newInstance();

    public HashStructure getHashStructure() {
        return hash;
    }

    @Override
    public void process(Element hookElement) {
        fill(hash, hookElement);
        super.process(hookElement);
    }

    private static String name(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    private static void fill(HashStructure h, Element e) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            if (!name(attrs.item(i)).startsWith("xmlns") && !"xmlns".equals(attrs.item(i).getPrefix())) {
                h.putString(name(attrs.item(i)), attrs.item(i).getNodeValue());
            }
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element c = (Element) n;
            Object value;
            if (c.getAttributes().getLength() == 0 && !hasElements(c)) {
                value = c.getTextContent().trim();
            } else {
                HashStructure child = HashStructure.newInstance();
                fill(child, c);
                value = child;
            }
            Object old = h.getObject(name(c));
            if (old == null) {
                h.putObject(name(c), value);
            } else if (old instanceof ListStructure) {
                ((ListStructure) old).add(value);
            } else {
                ListStructure list = ListStructure.newInstance();
                list.add(old);
                list.add(value);
                h.putObject(name(c), list);
            }
        }
    }

    private static boolean hasElements(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return true;
            }
        }
        return false;
    }
}
