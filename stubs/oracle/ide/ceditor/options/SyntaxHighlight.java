/*
 * Stand-in for the IDE host: the saved form of one highlight style (colours as RGB, underline, font
 * style, priority, and whether it and its colours are on).
 */
package oracle.ide.ceditor.options;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.util.Copyable;

public abstract class SyntaxHighlight extends HashStructureAdapter implements Copyable {
    protected SyntaxHighlight(HashStructure hash) {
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

    public int getUnderlineRGB() {
        return _hash.getInt("underlineRGB", 0);
    }

    public void setUnderlineRGB(int rgb) {
        _hash.putInt("underlineRGB", rgb);
    }

    public int getUnderlineStyle() {
        return _hash.getInt("underlineStyle", 0);
    }

    public void setUnderlineStyle(int style) {
        _hash.putInt("underlineStyle", style);
    }

    public int getFontStyle() {
        return _hash.getInt("fontStyle", 0);
    }

    public void setFontStyle(int style) {
        _hash.putInt("fontStyle", style);
    }

    public int getPriority() {
        return _hash.getInt("priority", 0);
    }

    public void setPriority(int priority) {
        _hash.putInt("priority", priority);
    }

    public boolean getEnabled() {
        return _hash.getBoolean("enabled", true);
    }

    public void setEnabled(boolean enabled) {
        _hash.putBoolean("enabled", enabled);
    }

    public boolean getUseFG() {
        return _hash.getBoolean("useFG", false);
    }

    public void setUseFG(boolean use) {
        _hash.putBoolean("useFG", use);
    }

    public boolean getUseBG() {
        return _hash.getBoolean("useBG", false);
    }

    public void setUseBG(boolean use) {
        _hash.putBoolean("useBG", use);
    }
}
