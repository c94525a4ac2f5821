package oracle.dbtools.raptor.format;

import java.io.IOException;

/**
 * The "datapump" export: the server writes the dump file, so this format only carries the options
 * (none) and writes nothing itself.
 */
public class DataPumpFormatter extends ResultsFormatter {

    public String getType() {
        return "datapump"; //$NON-NLS-1$
    }

    public String getExt() {
        // Extension of the dump file, which the server writes.
        return "dmp"; //$NON-NLS-1$
    }

    /**
     * Empty: the server writes the dump file, so no value is written here.
     */
    public void printColumn(Object value, int viewIndex, int modelIndex) throws IOException {
    }

    public boolean isTextEditorReadable() {
        return false;
    }

    public boolean allowsLobs() {
        return true;
    }
}
