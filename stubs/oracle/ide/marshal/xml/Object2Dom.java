/*
 * Stand-in for the IDE host: writes a settings object (a HashStructureAdapter) to an XML file
 * through HashStructureIO, naming its class on the root, and reads one back.
 */
package oracle.ide.marshal.xml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;

import oracle.ide.net.URLFileSystem;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;

public class Object2Dom {
    private String namespaceURI;

    public static Object2Dom newInstance() {
        return new Object2Dom();
    }

    public void setNamespaceURI(String uri) {
        namespaceURI = uri;
    }

    public void toDocument(Object object, String rootTag, URL url) throws IOException {
        HashStructureAdapter a = (HashStructureAdapter) object;
        new HashStructureIO(namespaceURI, rootTag).save(url, a.getHashStructure(), object.getClass().getName());
    }

    public Object toObject(URL url) throws IOException {
        try (InputStream in = URLFileSystem.openInputStream(url)) {
            return toObject(in, null);
        }
    }

    /** The object of the class (else of the class the file names) holding the file's values. */
    public Object toObject(InputStream in, Class type) throws IOException {
        org.w3c.dom.Document doc = HashStructureIO.parse(in);
        try {
            Class<?> c = type != null ? type : Class.forName(doc.getDocumentElement().getAttribute("class"));
            HashStructure hash = HashStructureIO.read(doc);
            try {
                Constructor<?> k = c.getDeclaredConstructor(HashStructure.class);
                k.setAccessible(true);
                return k.newInstance(hash);
            } catch (NoSuchMethodException e) {
                Constructor<?> k = c.getDeclaredConstructor();
                k.setAccessible(true);
                HashStructureAdapter a = (HashStructureAdapter) k.newInstance();
                hash.copyTo(a.getHashStructure());
                return a;
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IOException(e);
        }
    }
}
