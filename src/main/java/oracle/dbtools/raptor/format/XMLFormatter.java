package oracle.dbtools.raptor.format;

import java.io.IOException;

/**
 * Writes the rows as an XML document: RESULTS holding one ROW per row and one COLUMN (with its
 * NAME) per value, the text in CDATA.
 */
public class XMLFormatter extends ResultsFormatter {

    public String getType() {
        return "xml"; //$NON-NLS-1$
    }

    public String getExt() {
        return "xml"; //$NON-NLS-1$
    }

    public void start() throws IOException {
        super.start();
        write("<?xml version='1.0' encoding='UTF-8' ?>" + m_lineTerminator + "<RESULTS>" + m_lineTerminator); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void startRow() throws IOException {
        super.startRow();
        write("\t<ROW>" + m_lineTerminator); //$NON-NLS-1$
    }

    public void printColumn(Object value, int viewIndex, int modelIndex) throws IOException {
        // Without a name for that column, the name is C plus its position, such as C3.
        String name = viewIndex < getColumnNames().size() ? getColumnNames().get(viewIndex) : "C" + viewIndex; //$NON-NLS-1$
        String text = text(value);
        // A "]]>" in the text would end the CDATA, so it is split across two sections: a]]>b
        // becomes a]]]]><![CDATA[>b.
        write("\t\t<COLUMN NAME=\"" + HTMLFormatter.escape(name) + "\"><![CDATA[" //$NON-NLS-1$ //$NON-NLS-2$
              + (text != null ? text.replace("]]>", "]]]]><![CDATA[>") : "") + "]]></COLUMN>" + m_lineTerminator); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    public void endRow() throws IOException {
        write("\t</ROW>" + m_lineTerminator); //$NON-NLS-1$
    }

    public void end() throws IOException {
        write("</RESULTS>" + m_lineTerminator); //$NON-NLS-1$
        // The closing tag is written before the base flush, so it is flushed too.
        super.end();
    }
}
