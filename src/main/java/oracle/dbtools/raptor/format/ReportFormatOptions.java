/*
 * Holds report layout settings as plain mutable properties: each private field has a getter that
 * returns it and a setter that stores the argument unchanged, with no range checks, copying or
 * change notification. Every field starts at a fixed default, so a new instance is usable without
 * calling any setter. The nested enums limit alignments, font styles, column labelling and paper
 * sizes to a fixed set. PDFFormatOptions extends this class with PDF-only settings.
 */
package oracle.dbtools.raptor.format;

import java.util.ArrayList;

/**
 * The layout of a report export: document properties, cell, column header and footer, table,
 * page header and footer (text and patterns) and page set-up. Colours are RGB values; margins are
 * in inches; orientation 0 is portrait, 1 landscape.
 */
public class ReportFormatOptions {
    /**
     * Serves two settings: cell text, which defaults to LEFT, and the table's place on the page,
     * which defaults to CENTER.
     */
    public enum HORIZONTAL_ALIGNMENT { LEFT, CENTER, RIGHT, JUSTIFIED }

    public enum VERTICAL_ALIGNMENT { TOP, MIDDLE, BOTTOM }

    /**
     * Bold with italic is the single constant BOLDITALIC, not two flags. Column header and footer
     * fonts start BOLD and body text NORMAL.
     */
    public enum FONT_STYLE { NORMAL, BOLD, ITALIC, BOLDITALIC }

    /** Whether column headings (or footings) show the column label, the column name or nothing. */
    public enum COLUMN_LABELING { LABEL, NAME, NONE }

    /**
     * Defaults to LETTER below. It is kept separate from orientation, so the page is always a
     * paper size plus an orientation.
     */
    public enum PAPER_SIZE { LETTER, LEGAL, A3, A4, A5 }

    /**
     * The four document properties start null and stay null unless set, so readers must handle a
     * missing title, author, subject or keywords.
     */
    private String _title;

    public String getTitle() {
        return _title;
    }

    public void setTitle(String value) {
        _title = value;
    }

    private String _author;

    public String getAuthor() {
        return _author;
    }

    public void setAuthor(String value) {
        _author = value;
    }

    private String _subject;

    public String getSubject() {
        return _subject;
    }

    public void setSubject(String value) {
        _subject = value;
    }

    private String _keywords;

    public String getKeywords() {
        return _keywords;
    }

    public void setKeywords(String value) {
        _keywords = value;
    }

    /**
     * All four paddings start at 2 and are set independently; negative values are stored as given.
     */
    private int _cellPaddingTop = 2;

    public int getCellPaddingTop() {
        return _cellPaddingTop;
    }

    public void setCellPaddingTop(int value) {
        _cellPaddingTop = value;
    }

    private int _cellPaddingBottom = 2;

    public int getCellPaddingBottom() {
        return _cellPaddingBottom;
    }

    public void setCellPaddingBottom(int value) {
        _cellPaddingBottom = value;
    }

    private int _cellPaddingLeft = 2;

    public int getCellPaddingLeft() {
        return _cellPaddingLeft;
    }

    public void setCellPaddingLeft(int value) {
        _cellPaddingLeft = value;
    }

    private int _cellPaddingRight = 2;

    public int getCellPaddingRight() {
        return _cellPaddingRight;
    }

    public void setCellPaddingRight(int value) {
        _cellPaddingRight = value;
    }

    private HORIZONTAL_ALIGNMENT _cellHorizontalAlignment = HORIZONTAL_ALIGNMENT.LEFT;

    public HORIZONTAL_ALIGNMENT getCellHorizontalAlignment() {
        return _cellHorizontalAlignment;
    }

    public void setCellHorizontalAlignment(HORIZONTAL_ALIGNMENT value) {
        _cellHorizontalAlignment = value;
    }

    /**
     * Vertical placement defaults to MIDDLE, while horizontal defaults to LEFT.
     */
    private VERTICAL_ALIGNMENT _cellVerticalAlignment = VERTICAL_ALIGNMENT.MIDDLE;

    public VERTICAL_ALIGNMENT getCellVerticalAlignment() {
        return _cellVerticalAlignment;
    }

    public void setCellVerticalAlignment(VERTICAL_ALIGNMENT value) {
        _cellVerticalAlignment = value;
    }

    /**
     * Starts true, so long cell text wraps unless a caller turns this off.
     */
    private boolean _wrapText = true;

    public boolean isWrapText() {
        return _wrapText;
    }

    public void setWrapText(boolean value) {
        _wrapText = value;
    }

    /**
     * The column header font group (name, size, style, colour, shading) has the same shape as the
     * footer and body groups; header and footer both start as Helvetica, size 10, BOLD.
     */
    private String _headerFontName = "Helvetica";

    public String getHeaderFontName() {
        return _headerFontName;
    }

    public void setHeaderFontName(String value) {
        _headerFontName = value;
    }

    private int _headerFontSize = 10;

    public int getHeaderFontSize() {
        return _headerFontSize;
    }

    public void setHeaderFontSize(int value) {
        _headerFontSize = value;
    }

    private FONT_STYLE _headerFontStyle = FONT_STYLE.BOLD;

    public FONT_STYLE getHeaderFontStyle() {
        return _headerFontStyle;
    }

    public void setHeaderFontStyle(FONT_STYLE value) {
        _headerFontStyle = value;
    }

    /**
     * Has no initializer, so it starts at 0, which as an RGB value is black: red, green and blue
     * all zero.
     */
    private int _headerFontColor;

    public int getHeaderFontColor() {
        return _headerFontColor;
    }

    public void setHeaderFontColor(int value) {
        _headerFontColor = value;
    }

    /**
     * 0xDDDDDD gives red, green and blue each 0xDD (221); equal channels make a light grey. The
     * footer row starts with the same value.
     */
    private int _headerRowShading = 0xDDDDDD;

    public int getHeaderRowShading() {
        return _headerRowShading;
    }

    public void setHeaderRowShading(int value) {
        _headerRowShading = value;
    }

    /**
     * Headings start as LABEL while footings start as NONE, so by default only the top of the
     * table is labelled.
     */
    private COLUMN_LABELING _columnHeadingsAction = COLUMN_LABELING.LABEL;

    public COLUMN_LABELING getColumnHeadingsAction() {
        return _columnHeadingsAction;
    }

    public void setColumnHeadingsAction(COLUMN_LABELING value) {
        _columnHeadingsAction = value;
    }

    private String _footerFontName = "Helvetica";

    public String getFooterFontName() {
        return _footerFontName;
    }

    public void setFooterFontName(String value) {
        _footerFontName = value;
    }

    private int _footerFontSize = 10;

    public int getFooterFontSize() {
        return _footerFontSize;
    }

    public void setFooterFontSize(int value) {
        _footerFontSize = value;
    }

    private FONT_STYLE _footerFontStyle = FONT_STYLE.BOLD;

    public FONT_STYLE getFooterFontStyle() {
        return _footerFontStyle;
    }

    public void setFooterFontStyle(FONT_STYLE value) {
        _footerFontStyle = value;
    }

    /**
     * Starts at 0, black, like the header colour.
     */
    private int _footerFontColor;

    public int getFooterFontColor() {
        return _footerFontColor;
    }

    public void setFooterFontColor(int value) {
        _footerFontColor = value;
    }

    private int _footerRowShading = 0xDDDDDD;

    public int getFooterRowShading() {
        return _footerRowShading;
    }

    public void setFooterRowShading(int value) {
        _footerRowShading = value;
    }

    private COLUMN_LABELING _columnFootingsAction = COLUMN_LABELING.NONE;

    public COLUMN_LABELING getColumnFootingsAction() {
        return _columnFootingsAction;
    }

    public void setColumnFootingsAction(COLUMN_LABELING value) {
        _columnFootingsAction = value;
    }

    /**
     * Starts false; the page header text below starts null and its pattern list starts empty.
     */
    private boolean _insertHeader;

    public boolean isInsertHeader() {
        return _insertHeader;
    }

    public void setInsertHeader(boolean value) {
        _insertHeader = value;
    }

    private boolean _autoUpdateDate;

    public boolean isAutoUpdateDate() {
        return _autoUpdateDate;
    }

    public void setAutoUpdateDate(boolean value) {
        _autoUpdateDate = value;
    }

    private String _header;

    public String getHeader() {
        return _header;
    }

    public void setHeader(String value) {
        _header = value;
    }

    /**
     * The getter returns this list itself, not a copy, so adding patterns to the returned list
     * changes these options directly; after setHeaderPatternList(null) the getter returns null.
     */
    private ArrayList<ReportPatternInfo> _headerPatternList = new ArrayList<ReportPatternInfo>();

    public ArrayList<ReportPatternInfo> getHeaderPatternList() {
        return _headerPatternList;
    }

    public void setHeaderPatternList(ArrayList<ReportPatternInfo> value) {
        _headerPatternList = value;
    }

    private boolean _insertFooter;

    public boolean isInsertFooter() {
        return _insertFooter;
    }

    public void setInsertFooter(boolean value) {
        _insertFooter = value;
    }

    private String _footer;

    public String getFooter() {
        return _footer;
    }

    public void setFooter(String value) {
        _footer = value;
    }

    /**
     * Behaves like the header pattern list: the live list is handed out, and a null set is
     * returned as null.
     */
    private ArrayList<ReportPatternInfo> _footerPatternList = new ArrayList<ReportPatternInfo>();

    public ArrayList<ReportPatternInfo> getFooterPatternList() {
        return _footerPatternList;
    }

    public void setFooterPatternList(ArrayList<ReportPatternInfo> value) {
        _footerPatternList = value;
    }

    /**
     * Body text font; it starts like the header and footer fonts (Helvetica, 10) but in NORMAL
     * style.
     */
    private String _fontName = "Helvetica";

    public String getFontName() {
        return _fontName;
    }

    public void setFontName(String value) {
        _fontName = value;
    }

    private int _fontSize = 10;

    public int getFontSize() {
        return _fontSize;
    }

    public void setFontSize(int value) {
        _fontSize = value;
    }

    private FONT_STYLE _fontStyle = FONT_STYLE.NORMAL;

    public FONT_STYLE getFontStyle() {
        return _fontStyle;
    }

    public void setFontStyle(FONT_STYLE value) {
        _fontStyle = value;
    }

    /**
     * Body text colour starts at 0, black.
     */
    private int _fontColor;

    public int getFontColor() {
        return _fontColor;
    }

    public void setFontColor(int value) {
        _fontColor = value;
    }

    /**
     * Starts false. The odd and even shading colours below are kept whatever this flag says.
     */
    private boolean _useRowShading;

    public boolean isUseRowShading() {
        return _useRowShading;
    }

    public void setUseRowShading(boolean value) {
        _useRowShading = value;
    }

    /**
     * 0xFFFFFF has every channel at 0xFF (255), which is white.
     */
    private int _oddRowShading = 0xFFFFFF;

    public int getOddRowShading() {
        return _oddRowShading;
    }

    public void setOddRowShading(int value) {
        _oddRowShading = value;
    }

    /**
     * 0xEEEEEE is a grey a step lighter than the 0xDDDDDD header and footer shading, so shaded
     * rows stay paler than the heading rows.
     */
    private int _evenRowShading = 0xEEEEEE;

    public int getEvenRowShading() {
        return _evenRowShading;
    }

    public void setEvenRowShading(int value) {
        _evenRowShading = value;
    }

    /**
     * Starts true, so every cell border is on by default.
     */
    private boolean _showAllBorders = true;

    public boolean isShowAllBorders() {
        return _showAllBorders;
    }

    public void setShowAllBorders(boolean value) {
        _showAllBorders = value;
    }

    /**
     * Both table spacings start at 0, so the table sits directly against the surrounding content
     * until a value is set.
     */
    private int _spacingBeforeTable;

    public int getSpacingBeforeTable() {
        return _spacingBeforeTable;
    }

    public void setSpacingBeforeTable(int value) {
        _spacingBeforeTable = value;
    }

    private int _spacingAfterTable;

    public int getSpacingAfterTable() {
        return _spacingAfterTable;
    }

    public void setSpacingAfterTable(int value) {
        _spacingAfterTable = value;
    }

    private HORIZONTAL_ALIGNMENT _tableHorizontalAlignment = HORIZONTAL_ALIGNMENT.CENTER;

    public HORIZONTAL_ALIGNMENT getTableHorizontalAlignment() {
        return _tableHorizontalAlignment;
    }

    public void setTableHorizontalAlignment(HORIZONTAL_ALIGNMENT value) {
        _tableHorizontalAlignment = value;
    }

    private PAPER_SIZE _paperSize = PAPER_SIZE.LETTER;

    public PAPER_SIZE getPaperSize() {
        return _paperSize;
    }

    public void setPaperSize(PAPER_SIZE value) {
        _paperSize = value;
    }

    /**
     * Starts at 0, portrait. The setter takes any int, so values other than 0 and 1 are stored
     * too.
     */
    private int _orientation;

    public int getOrientation() {
        return _orientation;
    }

    public void setOrientation(int value) {
        _orientation = value;
    }

    /**
     * Each margin starts at 0.5 inch. On LETTER paper in portrait (8.5 by 11 inches), that leaves
     * 8.5 − 2 × 0.5 = 7.5 inches across and 11 − 2 × 0.5 = 10 inches down.
     */
    private float _topMarginUI = 0.5f;

    public float getTopMarginUI() {
        return _topMarginUI;
    }

    public void setTopMarginUI(float value) {
        _topMarginUI = value;
    }

    private float _bottomMarginUI = 0.5f;

    public float getBottomMarginUI() {
        return _bottomMarginUI;
    }

    public void setBottomMarginUI(float value) {
        _bottomMarginUI = value;
    }

    private float _leftMarginUI = 0.5f;

    public float getLeftMarginUI() {
        return _leftMarginUI;
    }

    public void setLeftMarginUI(float value) {
        _leftMarginUI = value;
    }

    private float _rightMarginUI = 0.5f;

    public float getRightMarginUI() {
        return _rightMarginUI;
    }

    /**
     * Stored as given, like the other margins; a margin wider than the page is not rejected here.
     */
    public void setRightMarginUI(float value) {
        _rightMarginUI = value;
    }
}
