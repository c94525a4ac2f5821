package oracle.dbtools.raptor.format;

/**
 * A pattern of a report page header or footer (e.g. a page number or date pattern), its text and
 * its position on the line.
 */
public class ReportPatternInfo {
    /**
     * Fields are final and set only by the constructor, so an instance never changes; nulls are
     * kept as given.
     */
    private final int _position;
    private final String _pattern;
    private final String _text;

    public ReportPatternInfo(int position, String pattern, String text) {
        _position = position;
        _pattern = pattern;
        _text = text;
    }

    public int getPosition() {
        return _position;
    }

    public String getPattern() {
        return _pattern;
    }

    public String getText() {
        return _text;
    }
}
