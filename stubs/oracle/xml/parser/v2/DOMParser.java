// Stand-in for the maker's XML parser: parses with the JDK's DOM and hands out XMLNode views of the tree.
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class DOMParser {
    private static final String VIEW = "oracle.xml.parser.v2.view";
    private boolean preserveWhitespace = true;
    private XMLDocument document;

    public void setPreserveWhitespace(boolean preserve) {
        preserveWhitespace = preserve;
    }

    public void reset() {
        document = null;
    }

    public XMLDocument getDocument() {
        return document;
    }

    public void parse(InputStream in) throws XMLParseException, SAXException, IOException {
        parse(new InputSource(in));
    }

    public void parse(Reader in) throws XMLParseException, SAXException, IOException {
        parse(new InputSource(in));
    }

    /** A string holding markup is parsed as the document; any other string is taken as its URL. */
    public void parse(String textOrUrl) throws XMLParseException, SAXException, IOException {
        // Unlike the XDK's DOMParser, whose parse(String) reads its argument as a URL in every
        // case, this stub parses text that starts with '<' (after leading whitespace) as the
        // document itself.
        if (textOrUrl.trim().startsWith("<")) {
            parse(new StringReader(textOrUrl));
        } else {
            parse(new InputSource(textOrUrl));
        }
    }

    private void parse(InputSource source) throws XMLParseException, SAXException, IOException {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(new org.xml.sax.helpers.DefaultHandler() {
                public void error(SAXParseException e) throws SAXException {
                    throw e;
                }
            });
            Document doc = b.parse(source);
            if (!preserveWhitespace) {
                stripWhitespace(doc);
            }
            document = (XMLDocument) wrap(doc);
        } catch (SAXParseException e) {
            throw new XMLParseException(e);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }

    private static void stripWhitespace(Node n) {
        for (Node c = n.getFirstChild(); c != null; ) {
            Node next = c.getNextSibling();
            if (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().trim().isEmpty()) {
                n.removeChild(c);
            } else {
                stripWhitespace(c);
            }
            c = next;
        }
    }

    /** The XMLNode view of a JDK node (one view per node), or the value itself when it is no node. */
    static Object wrap(Object o) {
        if (o instanceof Node && !(o instanceof XMLNode)) {
            Node n = (Node) o;
            Object view = n.getUserData(VIEW);
            if (view == null) {
                Set<Class<?>> types = new LinkedHashSet<>();
                types.add(n instanceof Document ? XMLDocument.class : XMLNode.class);
                for (Class<?> c = n.getClass(); c != null; c = c.getSuperclass()) {
                    for (Class<?> i : c.getInterfaces()) {
                        if (i.getPackageName().equals("org.w3c.dom")) {
                            types.add(i);
                        }
                    }
                }
                view = Proxy.newProxyInstance(DOMParser.class.getClassLoader(), types.toArray(new Class<?>[0]),
                                              new View(n));
                n.setUserData(VIEW, view, null);
            }
            return view;
        }
        if (o instanceof NodeList && !(o instanceof Node)) {
            NodeList l = (NodeList) o;
            return new NodeList() {
                public Node item(int i) {
                    return (Node) wrap(l.item(i));
                }

                public int getLength() {
                    return l.getLength();
                }
            };
        }
        if (o instanceof NamedNodeMap) {
            return Proxy.newProxyInstance(DOMParser.class.getClassLoader(), new Class<?>[] { NamedNodeMap.class },
                                          new View(o));
        }
        return o;
    }

    static Object unwrap(Object o) {
        if (o instanceof Proxy && Proxy.getInvocationHandler(o) instanceof View) {
            return ((View) Proxy.getInvocationHandler(o)).target;
        }
        return o;
    }

    private static class View implements InvocationHandler {
        final Object target;

        View(Object target) {
            this.target = target;
        }

        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            String name = m.getName();
            if (name.equals("selectNodes") || name.equals("selectSingleNode")) {
                try {
                    boolean many = name.equals("selectNodes");
                    Object r = XPathFactory.newInstance().newXPath().evaluate((String) args[0], target,
                                                                              many ? XPathConstants.NODESET : XPathConstants.NODE);
                    return wrap(r);
                } catch (XPathExpressionException e) {
                    throw new XSLException(e.getMessage(), e);
                }
            }
            if (name.equals("equals") && args.length == 1) {
                return target.equals(unwrap(args[0]));
            }
            Object[] a = args == null ? null : args.clone();
            for (int i = 0; a != null && i < a.length; i++) {
                a[i] = unwrap(a[i]);
            }
            try {
                return wrap(m.invoke(target, a));
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
