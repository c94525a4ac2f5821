/*
 * Tab-delimited text export written to files with the tsv extension; the tab delimiter is fixed
 * and cannot be configured.
 */
package oracle.dbtools.raptor.format;

/**
 * Tab separated text.
 */
public class TextFormatter extends DelimitedFormatter {

    public TextFormatter() {
        m_delimiter = getDefaultDelimiter();
    }

    public String getType() {
        return "text"; //$NON-NLS-1$
    }

    public String getExt() {
        return "tsv"; //$NON-NLS-1$
    }

    public String getDefaultDelimiter() {
        return "\t"; //$NON-NLS-1$
    }

    public void setDelimiter(String delimiter) {
        // The argument is ignored, so the delimiter always stays a tab.
        m_delimiter = getDefaultDelimiter();
    }

    public boolean isDelimiterConfigurable() {
        return false;
    }
}
