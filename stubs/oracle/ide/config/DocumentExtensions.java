/*
 * Stand-in for the IDE host: the file extensions mapped to document types (a settings object).
 */
package oracle.ide.config;

import java.net.URL;

import oracle.ide.model.Recognizer;
import oracle.ide.net.URLFactory;

public class DocumentExtensions {
    /** The content type (node class) the extension is recognized as. */
    public static Object findContentTypeFromExtension(String extension) {
        URL u = URLFactory.newURL("file:/x" + (extension.startsWith(".") || extension.isEmpty() ? "" : ".") + extension);
        return Recognizer.find(u)[1];
    }
}
