package oracle.dbtools.raptor.format;

import java.io.IOException;

/**
 * Writes the rows as an HTML page with one table: a header row of column names and one row per
 * row, values escaped.
 */
public class HTMLFormatter extends ResultsFormatter {

    public String getType() {
        return "html"; //$NON-NLS-1$
    }

    public String getExt() {
        return "html"; //$NON-NLS-1$
    }

    static String escape(String s) {
        // & is replaced first; done later, it would turn the & of &lt; into &amp;lt;.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
    }

    public void start() throws IOException {
        super.start();
        String n = m_lineTerminator;
        // The title is escaped too, so m_tableName must not be null here.
        write("<!DOCTYPE html>" + n + "<html>" + n + "<head><meta charset=\"UTF-8\"><title>" + escape(m_tableName) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
              + "</title></head>" + n + "<body>" + n + "<table border=\"1\">" + n + "<tr>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        for (String name : getColumnNames()) {
            write("<th>" + escape(name) + "</th>"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        write("</tr>" + n); //$NON-NLS-1$
    }

    public void startRow() throws IOException {
        super.startRow();
        write("<tr>"); //$NON-NLS-1$
    }

    public void printColumn(Object value, int viewIndex, int modelIndex) throws IOException {
        String text = text(value);
        // A null writes an empty cell, so later columns stay under their headings.
        write("<td>" + (text != null ? escape(text) : "") + "</td>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public void endRow() throws IOException {
        write("</tr>" + m_lineTerminator); //$NON-NLS-1$
    }

    public void end() throws IOException {
        String n = m_lineTerminator;
        // The closing tags go before super.end, as start writes its opening tags after
        // super.start.
        write("</table>" + n + "</body>" + n + "</html>" + n); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        super.end();
    }
}
