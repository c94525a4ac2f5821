/*
 * Stand-in for the IDE host: the named syntax colour schemes, each a list of styles and highlights.
 * Read from XML (Object2Dom) it takes each list of the structure as a scheme of that name, each
 * entry marked with its kind as in SyntaxColorsOptions.
 */
package oracle.ide.ceditor.options;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.javatools.data.HashStructure;

public class SyntaxSchemes {
    private final Map<String, List> schemes = new LinkedHashMap<String, List>();

    public SyntaxSchemes() {
    }

    SyntaxSchemes(HashStructure hash) {
        for (String name : hash.keySet()) {
            schemes.put(name, SyntaxColorsOptions.styleList(hash.getListStructure(name)));
        }
    }

    public String[] getSchemeNames() {
        return schemes.keySet().toArray(new String[0]);
    }

    public List getScheme(String name) {
        return schemes.get(name);
    }

    public void putScheme(String name, List styles) {
        schemes.put(name, styles);
    }

    public void removeScheme(String name) {
        schemes.remove(name);
    }

    /** Puts copies of this object's schemes into target (a new SyntaxSchemes if null); returns target. */
    public SyntaxSchemes copyTo(SyntaxSchemes target) {
        SyntaxSchemes t = target == null ? new SyntaxSchemes() : target;
        for (Map.Entry<String, List> e : schemes.entrySet()) {
            t.schemes.put(e.getKey(), new ArrayList<Object>(e.getValue()));
        }
        return t;
    }
}
