package oracle.dbtools.raptor.format;

/**
 * Comma separated values: the delimiter is always a comma.
 */
public class CSVFormatter extends DelimitedFormatter {

    public String getType() {
        return "csv"; //$NON-NLS-1$
    }

    public String getExt() {
        return "csv"; //$NON-NLS-1$
    }

    /**
     * The argument is ignored: the delimiter is always reset to the default, so CSV stays comma
     * separated.
     */
    public void setDelimiter(String delimiter) {
        m_delimiter = getDefaultDelimiter();
    }

    public boolean isDelimiterConfigurable() {
        return false;
    }
}
