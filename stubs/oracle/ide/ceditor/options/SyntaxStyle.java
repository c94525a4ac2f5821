/*
 * Stand-in for the IDE host: the saved form of one syntax colour style (colours as RGB, a font style
 * and whether each comes from the parent style).
 */
package oracle.ide.ceditor.options;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.util.Copyable;

public abstract class SyntaxStyle extends HashStructureAdapter implements Copyable {
    protected SyntaxStyle(HashStructure hash) {
        super(hash);
    }

    public String getStyleName() {
        return _hash.getString("styleName", "");
    }

    public void setStyleName(String name) {
        _hash.putString("styleName", name);
    }

    public int getForegroundRGB() {
        return _hash.getInt("foregroundRGB", 0);
    }

    public void setForegroundRGB(int rgb) {
        _hash.putInt("foregroundRGB", rgb);
    }

    public int getBackgroundRGB() {
        return _hash.getInt("backgroundRGB", 0xFFFFFF);
    }

    public void setBackgroundRGB(int rgb) {
        _hash.putInt("backgroundRGB", rgb);
    }

    public int getFontStyle() {
        return _hash.getInt("fontStyle", 0);
    }

    public void setFontStyle(int style) {
        _hash.putInt("fontStyle", style);
    }

    public boolean getUseParentFG() {
        return _hash.getBoolean("useParentFG", true);
    }

    public void setUseParentFG(boolean use) {
        _hash.putBoolean("useParentFG", use);
    }

    public boolean getUseParentBG() {
        return _hash.getBoolean("useParentBG", true);
    }

    public void setUseParentBG(boolean use) {
        _hash.putBoolean("useParentBG", use);
    }

    public boolean getUseParentFontStyle() {
        return _hash.getBoolean("useParentFontStyle", true);
    }

    public void setUseParentFontStyle(boolean use) {
        _hash.putBoolean("useParentFontStyle", use);
    }
}
