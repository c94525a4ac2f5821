/*
 * Stores SQL formatter settings as typed properties in a HashStructure found or created under KEY
 * in a PropertyStorage. Each getter returns a default when its property is absent. Enum settings
 * are stored by their constant name. getBasicFormatOptions copies the current values into a new
 * FormatOptions.
 */
package oracle.dbtools.raptor.config;

import oracle.dbtools.raptor.utils.CaseType;
import oracle.dbtools.raptor.utils.TabType;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

public class ConfigFormat extends HashStructureAdapter {
    private static final String TABTYPE = "TABTYPE";
    private static final String TABSIZE  = "TABSIZE";
    private static final String KEYWORDCASE = "KEYWORDCASE";
    private static final String IDENTIFIERCASE = "IDENTIFIERCASE";
    private static final String KEEPNEWLINES = "KEEPNEWLINES";
    private static final String LISTITEMS = "LISTITEMS";
    private static final String WIDTHSIZE = "WIDTHSIZE";
    private static final String WRAPON = "WRAPON";
    
    public static final String KEY = "IdeSettings4Formatter0.5";

    protected ConfigFormat(HashStructure storage) {
        super(storage);
    }
        
    
    /**
     * Each call returns a new adapter over the structure for KEY. Setters on any of these adapters
     * write into that one shared structure.
     */
    public static ConfigFormat getInstance(PropertyStorage factPrefs) {
        return new ConfigFormat(findOrCreate(factPrefs, KEY));
    }

    public final boolean isWrapOn() {
        // Defaults: wrapping off, line width 80, list items on, tab size 2, keep newlines on.
        return _hash.getBoolean(WRAPON, false);
    }
    
    public final void setWrapOn(boolean wrapon) {
        _hash.putBoolean(WRAPON, wrapon);
    }
    public final int getWidthSize() {
        return _hash.getInt(WIDTHSIZE, 80);
    }
    
    public final void setWidthSize(int widthsize) {
        _hash.putInt(WIDTHSIZE, widthsize);
    }
    public final boolean getListItems() {
        return _hash.getBoolean(LISTITEMS, true);
    }
    
    public final void setListItems(boolean listitems) {
        _hash.putBoolean(LISTITEMS, listitems);
    }
    
    public final TabType getTabType() {
        // The stored string must be a TabType constant name, or valueOf throws
        // IllegalArgumentException. When the property is absent, SPACE is used.
        return TabType.valueOf(_hash.getString(TABTYPE, TabType.SPACE.name()));
    }
    
    public final void setTabType(TabType convert) {
        _hash.putString(TABTYPE, convert.name());
    }
    public final int getTabSize() {
        return _hash.getInt(TABSIZE, 2);
    }
    
    public final void setTabSize(int convert) {
        _hash.putInt(TABSIZE, convert);
    }
    
    public final CaseType getKeywordCase() {
        // Keywords default to UPPER and identifiers, below, to LOWER. A stored name that isn't a
        // CaseType constant makes valueOf throw.
        return CaseType.valueOf(_hash.getString(KEYWORDCASE, CaseType.UPPER.name()));
    }
    
    public final void setKeywordCase(CaseType convert) {
        _hash.putString(KEYWORDCASE, convert.name());
    }
    
    public final CaseType getIdentifierCase() {
        return CaseType.valueOf(_hash.getString(IDENTIFIERCASE, CaseType.LOWER.name()));
    }
    
    public final void setIdentifierCase(CaseType convert) {
        _hash.putString(IDENTIFIERCASE, convert.name());
    }
    
    public final boolean isKeepNewLines() {
        return _hash.getBoolean(KEEPNEWLINES, true);
    }
    
    public final void setKeepNewLines(boolean wrap) {
        _hash.putBoolean(KEEPNEWLINES, wrap);
    }
    

    /**
     * Enum values are passed on as lowercase names. With nothing stored, the result is keyword
     * case "upper", identifier case "lower", tab type "space", tab size 2 and width 80.
     */
    public FormatOptions getBasicFormatOptions() {
        FormatOptions options = new FormatOptions();
        options.setIdentifierCase(this.getIdentifierCase().name().toLowerCase());
        options.setKeywordCase(this.getKeywordCase().name().toLowerCase());
        int tabsize = this.getTabSize();
        int widthsize = this.getWidthSize();
        options.setTabSize(tabsize);
        options.setWidthSize(widthsize);
        options.setTabType(this.getTabType().name().toLowerCase());
        options.setKeepNewLines(isKeepNewLines());
        // The list-items setting is passed to FormatOptions as setListNewLines.
        options.setListNewLines(getListItems());
        options.setWrapOn(isWrapOn());
        return options;
    }
}
