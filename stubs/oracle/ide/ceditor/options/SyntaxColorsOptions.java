/*
 * Stand-in for the IDE host: the code editor's syntax colour settings, kept in the preferences under
 * "SyntaxColorsOptions": the list of styles and highlights (each a structure marked with its kind),
 * the selected scheme, and the first-time and migrated flags. The list starts empty (the editor's own
 * styles, which the stand-in's Default scheme in default_schemes.xml repeats) rather than as a
 * first-time reset to the default scheme.
 */
package oracle.ide.ceditor.options;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.ListStructure;
import oracle.javatools.data.PropertyStorage;

public class SyntaxColorsOptions extends HashStructureAdapter {
    public static final String KEY = "SyntaxColorsOptions";
    private static final String KIND = "kind";

    private SyntaxColorsOptions(HashStructure hash) {
        super(hash);
    }

    public static SyntaxColorsOptions getInstance(PropertyStorage storage) {
        return new SyntaxColorsOptions(findOrCreate(storage, KEY));
    }

    /** The styles (S2Style) and highlights (S2Highlight), as copies. */
    public List getStyleList() {
        return styleList(_hash.getListStructure("styleList"));
    }

    /** Copies of the saved styles and highlights of the list, each made by its kind. */
    static List styleList(ListStructure saved) {
        List<Object> list = new ArrayList<Object>();
        for (Object o : saved == null ? ListStructure.newInstance() : saved) {
            HashStructure h = (HashStructure) o;
            HashStructureAdapter item = "highlight".equals(h.getString(KIND)) ? new S2Highlight() : new S2Style();
            h.copyTo(item.getHashStructure());
            list.add(item);
        }
        return list;
    }

    public void setStyleList(List styles) {
        ListStructure saved = ListStructure.newInstance();
        for (Object o : styles) {
            if (o instanceof HashStructureAdapter) {
                HashStructure h = HashStructure.newInstance();
                ((HashStructureAdapter) o).getHashStructure().copyTo(h);
                h.putString(KIND, o instanceof SyntaxHighlight ? "highlight" : "style");
                saved.add(h);
            }
        }
        _hash.putListStructure("styleList", saved);
    }

    public String getSelectedScheme() {
        return _hash.getString("selectedScheme", null);
    }

    public void setSelectedScheme(String name) {
        _hash.putString("selectedScheme", name);
    }

    public boolean getFirstTime() {
        return _hash.getBoolean("firstTime", false);
    }

    public void setFirstTime(boolean firstTime) {
        _hash.putBoolean("firstTime", firstTime);
    }

    public boolean getMigrated() {
        return _hash.getBoolean("migrated", true);
    }

    public void setMigrated(boolean migrated) {
        _hash.putBoolean("migrated", migrated);
    }
}
