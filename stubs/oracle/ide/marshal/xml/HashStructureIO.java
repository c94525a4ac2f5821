/*
 * Stand-in for the IDE host: reads and writes a HashStructure as XML under a root tag:
 * <hash n="key">, <list n="key"> and <value n="key" t="string|boolean|int|long|double">.
 */
package oracle.ide.marshal.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.ide.net.URLFileSystem;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HashStructureIO {
    private final String namespaceURI;
    private final String rootTag;

    public HashStructureIO(String namespaceURI, String rootTag) {
        this.namespaceURI = namespaceURI;
        this.rootTag = rootTag;
    }

    public HashStructure load(URL url) throws IOException {
        try (InputStream in = URLFileSystem.openInputStream(url)) {
            return load(in);
        }
    }

    public HashStructure load(InputStream in) throws IOException {
        return read(parse(in));
    }

    static HashStructure read(Document doc) {
        return readHash(doc.getDocumentElement());
    }

    static Document parse(InputStream in) throws IOException {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            return f.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    public void save(URL url, HashStructure hash) throws IOException {
        save(url, hash, null);
    }

    void save(URL url, HashStructure hash, String className) throws IOException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = namespaceURI != null ? doc.createElementNS(namespaceURI, rootTag) : doc.createElement(rootTag);
            if (className != null) {
                root.setAttribute("class", className);
            }
            doc.appendChild(root);
            writeHash(doc, root, hash);
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            try (OutputStream out = URLFileSystem.openOutputStream(url)) {
                t.transform(new DOMSource(doc), new StreamResult(out));
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static Element child(Document doc, Element parent, String tag, String name) {
        Element e = parent.getNamespaceURI() != null ? doc.createElementNS(parent.getNamespaceURI(), tag)
            : doc.createElement(tag);
        if (name != null) {
            e.setAttribute("n", name);
        }
        parent.appendChild(e);
        return e;
    }

    private static void writeValue(Document doc, Element parent, String name, Object v) {
        if (v instanceof HashStructure) {
            writeHash(doc, child(doc, parent, "hash", name), (HashStructure) v);
        } else if (v instanceof ListStructure) {
            Element list = child(doc, parent, "list", name);
            for (Object o : (ListStructure) v) {
                if (o == null) {
                    child(doc, list, "value", null).setAttribute("t", "null"); // a list keeps its positions
                } else {
                    writeValue(doc, list, null, o);
                }
            }
        } else if (v != null) {
            Element e = child(doc, parent, "value", name);
            e.setAttribute("t", v instanceof Boolean ? "boolean" : v instanceof Integer ? "int"
                            : v instanceof Long ? "long" : v instanceof Double ? "double" : "string");
            e.setTextContent(v.toString());
        }
    }

    private static void writeHash(Document doc, Element e, HashStructure hash) {
        for (String key : hash.keySet()) {
            writeValue(doc, e, key, hash.getObject(key));
        }
    }

    private static Object readValue(Element e) {
        String tag = e.getLocalName() != null ? e.getLocalName() : e.getTagName();
        if ("hash".equals(tag)) {
            return readHash(e);
        }
        if ("list".equals(tag)) {
            ListStructure list = ListStructure.newInstance();
            for (Element c : elements(e)) {
                list.add(readValue(c));
            }
            return list;
        }
        String t = e.getAttribute("t");
        if ("null".equals(t)) {
            return null;
        }
        String s = e.getTextContent();
        return "boolean".equals(t) ? Boolean.valueOf(s) : "int".equals(t) ? Integer.valueOf(s)
            : "long".equals(t) ? Long.valueOf(s) : "double".equals(t) ? Double.valueOf(s) : s;
    }

    private static HashStructure readHash(Element e) {
        HashStructure h = HashStructure.newInstance();
        for (Element c : elements(e)) {
            h.putObject(c.getAttribute("n"), readValue(c));
        }
        h.markDirty(false);
        return h;
    }

    private static java.util.List<Element> elements(Element e) {
        java.util.List<Element> result = new java.util.ArrayList<Element>();
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) {
                result.add((Element) nl.item(i));
            }
        }
        return result;
    }
}
