package oracle.dbtools.raptor.format;

/**
 * Options of an export format beyond the common ones: a target table name, a separate data file,
 * a data set name and the saved query.
 */
public interface IExportFormatOptions extends IFormatOptions {
    public boolean isTableNameSupported();

    public boolean isSeparateDataFileSupported();

    /**
     * Each ...ConfigKey names the preference under which that option's value is kept.
     */
    public String getSeparateDataFileConfigKey();

    public boolean isDataNameSupported();

    public String getDataNameConfigKey();

    /**
     * Whether the query text can go with the output.
     */
    public boolean isQuerySupported();

    public String getQueryConfigKey();

    public String getQueryNameConfigKey();

    /** Whether the user may pick the exported columns. */
    public boolean isColumnListFilterable();
}
