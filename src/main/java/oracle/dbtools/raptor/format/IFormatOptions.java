package oracle.dbtools.raptor.format;

/**
 * Which options of a data format (header, delimiter, enclosures, line terminator) apply and under
 * which preference keys their values are kept.
 */
public interface IFormatOptions {
    public boolean isHeaderOptionSupported();

    public String getHeaderConfigKey();

    public boolean isDelimiterSupported();

    /**
     * Supported but not configurable means a fixed delimiter, as in CSV.
     */
    public boolean isDelimiterConfigurable();

    /**
     * The delimiter a format falls back to; CSV always uses it.
     */
    public String getDefaultDelimiter();

    public String getDelimiterConfigKey();

    public boolean isEnclosuresSupported();

    public boolean isEnclosureRightDoubleConfigurable();

    public String getEnclosuresConfigKey();

    public String getEnclosureLeftConfigKey();

    public String getEnclosureRightConfigKey();

    public String getEnclosureRightDoubleConfigKey();

    public boolean isLineTerminatorSupported();

    public String getLineTerminatorConfigKey();
}
