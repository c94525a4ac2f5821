package oracle.dbtools.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes an export into one zip file: one entry per generated script (text in the chosen
 * encoding), copied files, and a controlling script that runs the scripts in order.
 */
public class ZipOutputHandler {
    private ZipOutputStream m_zip;
    private Writer m_writer;
    private String m_encoding;
    private final List<String> m_entries = new ArrayList<String>();

    public ZipOutputHandler() {
    }

    public void setEncoding(String encoding) {
        m_encoding = encoding;
    }

    /**
     * A null, empty or unsupported encoding falls back to the platform default, so openZip does
     * not fail on a bad name.
     */
    private Charset charset() {
        return m_encoding != null && m_encoding.length() > 0 && Charset.isSupported(m_encoding)
               ? Charset.forName(m_encoding) : Charset.defaultCharset();
    }

    public void openZip(String fileName) throws FileNotFoundException {
        m_zip = new ZipOutputStream(new FileOutputStream(fileName));
        // The charset is read here, so setEncoding must come before openZip to take effect.
        m_writer = new OutputStreamWriter(m_zip, charset());
        m_entries.clear();
    }

    /** Starts the next entry; the entry name is the given relative name, such as a type folder's file. */
    public void openEntry(String fileName) throws IOException {
        // Flushing before putNextEntry keeps text still buffered for the previous entry out of the
        // new one.
        m_writer.flush();
        String name = entryName(fileName);
        m_zip.putNextEntry(new ZipEntry(name));
        m_entries.add(name);
    }

    private static String entryName(String fileName) {
        // Entry names use '/' only, so "a\\b.sql" and "a/b.sql" name the same entry.
        return fileName.replace('\\', '/');
    }

    public void writeEntryText(String text) throws IOException {
        m_writer.write(text);
    }

    public void flush() throws IOException {
        m_writer.flush();
    }

    /** Copies the file at url into an entry of its own name, without its folder. */
    public void writeFileEntry(URL url) throws IOException {
        openEntry(new File(url.getPath()).getName());
        // Bytes go straight to m_zip below and bypass the writer and its charset, so no text may
        // still wait in the writer.
        m_writer.flush();
        InputStream in = url.openStream();
        try {
            byte[] buf = new byte[8192];
            for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                m_zip.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
    }

    /** fileName + ext, or fileName_n + ext when an entry already has that name. */
    public String getUniqueEntryName(String fileName, String ext) {
        String name = fileName + ext;
        int count = 0;
        // Names are compared in entry form, so a backslash name collides with its slash twin. With
        // "emp.sql" taken, the result is "emp_1.sql", then "emp_2.sql".
        while (m_entries.contains(entryName(name))) {
            name = fileName + "_" + (++count) + ext; //$NON-NLS-1$
        }
        return name;
    }

    /**
     * Adds the controlling script: the header, then "@@entry" for each script entry written so
     * far; when executable it ends with "exit".
     */
    public void addSQLControllingFile(String fileName, String header, boolean executable) throws IOException {
        // Snapshot taken before openEntry adds this file's own name, so the script never calls
        // itself. Only ".sql" entries, in any case, get "@@", in the order they were opened.
        List<String> scripts = new ArrayList<String>(m_entries);
        openEntry(fileName);
        StringBuilder sb = new StringBuilder();
        if (header != null) {
            sb.append(header).append('\n');
        }
        for (String e : scripts) {
            if (e.toLowerCase().endsWith(".sql")) { //$NON-NLS-1$
                sb.append("@@").append(e).append('\n'); //$NON-NLS-1$
            }
        }
        if (executable) {
            sb.append("exit\n"); //$NON-NLS-1$
        }
        writeEntryText(sb.toString());
    }

    public void closeZip() throws IOException {
        // Flushing before close writes the last entry's buffered text.
        m_writer.flush();
        m_zip.close();
    }
}
