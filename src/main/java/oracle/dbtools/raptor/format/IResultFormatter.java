package oracle.dbtools.raptor.format;

/**
 * An export format: its name, file extension and the kinds of output it makes.
 */
public interface IResultFormatter extends IExportFormatOptions {
    /** The format name, lower case, as listed by FormatRegistry. */
    public String getType();

    /**
     * Without the dot; empty when no file is written.
     */
    public String getExt();

    /** Whether LOB columns are written (otherwise they are left out). */
    public boolean allowsLobs();

    /** Whether the user is asked for the table name written into the output. */
    public boolean getPromptForTable();

    /**
     * False for binary output and for formats that write no file.
     */
    public boolean isTextEditorReadable();

    public boolean isStandardEncodings();

    public String[] getEncodings();
}
