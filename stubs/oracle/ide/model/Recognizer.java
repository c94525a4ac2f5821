/*
 * Stand-in for the IDE host: finds the node class for a URL. Registered recognizers are asked
 * first (low-priority ones last); else the file extension's mapped class (.sql: the host's SQL
 * script node); else a text node.
 */
package oracle.ide.model;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.ide.net.URLFileSystem;

public class Recognizer {
    private static final List<Recognizer> RECOGNIZERS = new CopyOnWriteArrayList<Recognizer>();
    private static final List<Recognizer> LOW = new CopyOnWriteArrayList<Recognizer>();
    private static final Map<String, Class> EXTENSIONS = new HashMap<String, Class>();
    private static final Map<Class, Class> CONVERSIONS = new HashMap<Class, Class>();
    private static final Map<Class, DocumentInfo> INFOS = new HashMap<Class, DocumentInfo>();

    static {
        // The host's own file type: SQL scripts.
        EXTENSIONS.put(oracle.ide.db.model.SqlNode.EXT, oracle.ide.db.model.SqlNode.class);
    }

    /** The node class this recognizer gives the URL, or null. */
    public Class<? extends Node> recognize(URL url) {
        return null;
    }

    /** A new node of the class with the URL. */
    public Node create(URL url, Class nodeClass) throws IllegalAccessException, InstantiationException {
        try {
            Node n = (Node) nodeClass.getDeclaredConstructor().newInstance();
            n.setURL(url);
            return n;
        } catch (java.lang.reflect.InvocationTargetException | NoSuchMethodException e) {
            InstantiationException ie = new InstantiationException(nodeClass.getName());
            ie.initCause(e);
            throw ie;
        }
    }

    public static void registerRecognizer(Recognizer r) {
        RECOGNIZERS.add(r);
    }

    public static void registerLowPriorityRecognizer(Recognizer r) {
        LOW.add(r);
    }

    /** Files whose name ends with the extension (with or without the dot) are of the class. */
    public static synchronized void mapExtensionToClass(String extension, Class nodeClass) {
        String e = extension.startsWith(".") ? extension : "." + extension;
        EXTENSIONS.put(e.toLowerCase(), nodeClass);
    }

    public static synchronized void registerConversion(Class from, Class to) {
        CONVERSIONS.put(from, to);
    }

    public static synchronized void registerDocumentInfo(Class nodeClass, DocumentInfo info) {
        INFOS.put(nodeClass, info);
    }

    /** The recognizer that claims the URL and the class it gives. */
    public static Object[] find(URL url) {
        for (Recognizer r : RECOGNIZERS) {
            Class c = r.recognize(url);
            if (c != null) {
                return new Object[] { r, c };
            }
        }
        String suffix = URLFileSystem.getSuffix(url);
        Class c;
        synchronized (Recognizer.class) {
            c = suffix != null ? EXTENSIONS.get(suffix.toLowerCase()) : null;
        }
        if (c != null) {
            return new Object[] { new Recognizer(), c };
        }
        for (Recognizer r : LOW) {
            c = r.recognize(url);
            if (c != null) {
                return new Object[] { r, c };
            }
        }
        return new Object[] { new Recognizer(), TextNode.class };
    }
}
