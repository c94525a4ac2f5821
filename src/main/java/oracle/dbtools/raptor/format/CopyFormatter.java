package oracle.dbtools.raptor.format;

import java.io.IOException;

/**
 * The "copy" export: rows go to another connection by the data mover, not into a file, so this
 * format only carries the options (none) and writes nothing.
 */
public class CopyFormatter extends ResultsFormatter {

    public String getType() {
        return "copy"; //$NON-NLS-1$
    }

    public String getExt() {
        // No file is written, so there is no extension.
        return ""; //$NON-NLS-1$
    }

    /**
     * Empty: the rows go to another connection, so no value is written here.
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
