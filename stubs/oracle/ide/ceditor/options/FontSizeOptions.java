/*
 * Stand-in for the IDE host: the code editor's font, kept in the preferences under "FontSizeOptions".
 */
package oracle.ide.ceditor.options;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

public class FontSizeOptions extends HashStructureAdapter {
    public static final String KEY = "FontSizeOptions";

    private FontSizeOptions(HashStructure hash) {
        super(hash);
    }

    public static FontSizeOptions getInstance(PropertyStorage storage) {
        return new FontSizeOptions(findOrCreate(storage, KEY));
    }

    public String getFontFamily() {
        return _hash.getString("fontFamily", "Monospaced");
    }

    public void setFontFamily(String family) {
        _hash.putString("fontFamily", family);
    }

    public int getFontSize() {
        return _hash.getInt("fontSize", 12);
    }

    public void setFontSize(int size) {
        _hash.putInt("fontSize", size);
    }
}
