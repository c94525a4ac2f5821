/*
 * Holds code formatting settings as plain fields with getters and setters, starting from fixed
 * defaults: space indentation of size 2, a width of 1000000, upper-case keywords, lower-case
 * identifiers and kept new lines, with the SQL*Plus, list new line and wrap flags off. Setters
 * store values exactly as given, with no range or value checks.
 */
package oracle.dbtools.raptor.config;

public class FormatOptions {
    /**
     * The tab type and both case settings are public and can be written directly; the other fields
     * are package-private and are reached through the accessors.
     */
    public String tabType = "space";
    int           tabSize = 2;
    int           widthSize = 1000000;
    public String keywordCase = "upper";
    public String identifierCase = "lower";
    boolean       keepNewLines = true;
    boolean isSQLPlus = false;
    boolean listNewLines = false;
    boolean wrapOn = false;  
    public boolean isWrapOn() {
		return wrapOn;
	}
	public void setWrapOn(boolean wrapOn) {
		this.wrapOn = wrapOn;
	}
	public boolean isListNewLines() {
		return listNewLines;
	}
	public void setListNewLines(boolean listNewLines) {
		this.listNewLines = listNewLines;
	}
	public boolean isSQLPlus() {
		return isSQLPlus;
	}
	public void setSQLPlus(boolean isSQLPlus) {
		this.isSQLPlus = isSQLPlus;
	}
	public boolean isKeepNewLines() {
        return keepNewLines;
    }
    public void setKeepNewLines(boolean keepNewLines) {
        this.keepNewLines = keepNewLines;
    }
    public String getIdentifierCase() {
        return identifierCase;
    }
    public void setIdentifierCase(String identifierCase) {
        this.identifierCase = identifierCase;
    }
    public String getKeywordCase() {
        return keywordCase;
    }
    public void setKeywordCase(String keywordCase) {
        this.keywordCase = keywordCase;
    }
    public int getTabSize() {
        return tabSize;
    }
    public void setTabSize(int tabSize) {
        this.tabSize = tabSize;
    }
    public String getTabType() {
        return tabType;
    }
    public void setTabType(String tabType) {
        this.tabType = tabType;
    }
    public int getWidthSize() {
        return widthSize;
    }
    public void setWidthSize(int widthSize) {
        this.widthSize = widthSize;
    }
}
