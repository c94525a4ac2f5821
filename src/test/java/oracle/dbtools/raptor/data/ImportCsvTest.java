/*
 * Tests the CSV import path the way the import wizard drives it. Each import test registers
 * connection "import" to HR if it is absent, writes a CSV into a temp folder, builds the
 * ImportDataFormat, Column and GenericTable objects, fills a TraversableContext with the keys the
 * wizard's pages would leave, and calls ImportGenerator.generate. The results appear
 * asynchronously: rowsOf polls the new table from a separate JDBC session, and the script test
 * polls the generated file until its last row appears. One test, skipped without a display, checks
 * that Enter in an option combo on DataPreviewPanel does not press the dialog's default button.
 */
package oracle.dbtools.raptor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assume.assumeFalse;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.SwingComponents;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.data.core.Column;
import oracle.dbtools.raptor.data.core.GenericTable;
import oracle.dbtools.raptor.data.core.ImportDataFormat;
import oracle.dbtools.raptor.data.readers.DataReadable;
import oracle.dbtools.raptor.data.readers.DataReaderRegistry;
import oracle.dbtools.raptor.data.ui.DataPreviewPanel;
import oracle.dbtools.raptor.data.writers.ImportGenerator;
import oracle.dbtools.raptor.data.writers.ImportWriteStream;
import oracle.dbtools.raptor.datatools.core.BaseDataFormat;
import oracle.dbtools.raptor.navigator.net.DBURLFileSystemHelper;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.Namespace;
import oracle.jdeveloper.db.DatabaseConnections;

import org.junit.Test;

/**
 * A CSV file is read by the CSV reader and loaded into a new table by the import generator,
 * with the context the import wizard's pages leave behind (insert method, run at once).
 */
public class ImportCsvTest {
    /**
     * The name under which the connection is registered in DatabaseConnections and passed in the
     * context as CONNECTION.
     */
    private static final String CONN = "import";
    /**
     * Used both as the registered connection's customUrl and by rowsOf's DriverManager connection,
     * so both reach the same database.
     */
    private static final String DB = "jdbc:oracle:thin:@localhost:1521:XE";

    @Test
    public void csvRowsLandInNewTable() throws Exception {
        // Holds the CSV and the generated files, and becomes the database and IDE user folders
        // when no earlier test set them.
        File dir = Files.createTempDirectory("importdb").toFile();
        // other tests of this run may have opened the stand-in in their own temp folder already
        if (System.getProperty("dbtools.db.dir") == null) {
            System.setProperty("dbtools.db.dir", dir.getPath());
        }
        // Like dbtools.db.dir, set only when unset, since system properties are shared by the
        // whole JVM.
        if (System.getProperty("ide.user.dir") == null) {
            System.setProperty("ide.user.dir", new File(dir, "ide").getPath());
        }
        // The connection is added only the first time; later tests in the same JVM reuse it
        // instead of adding the same name again.
        if (!DatabaseConnections.getInstance().connectionExists(CONN)) {
            Properties p = new Properties();
            p.setProperty("customUrl", DB);
            p.setProperty("driver", "oracle.jdbc.OracleDriver");
            p.setProperty("user", "HR");
            p.setProperty("password", "hr");
            DatabaseConnections.getInstance().addConnection(CONN, p);
        }
        File csv = new File(dir, "people.csv");
        // The third record's name is enclosed in double quotes because it contains a comma; with
        // the enclosures set below, the reader sees ID 3 and NAME "Lee, Cy", not three fields.
        Files.write(csv.toPath(), "ID,NAME\n1,Ann\n2,Bob\n3,\"Lee, Cy\"\n".getBytes(StandardCharsets.UTF_8));

        // data preview page: the format and the columns the reader finds
        ImportDataFormat format = new ImportDataFormat(BaseDataFormat.IMPORT_WIZARD, BaseDataFormat.CSV);
        format.setEncoding("UTF-8");
        // The first line supplies the column names, so getColumnNames returns ID and NAME, which
        // the check counts as 2.
        format.isHeader(true);
        format.setEnclosureLeft("\"");
        format.setEnclosureRight("\"");
        // The reader must receive the format and the file before it is asked for column names.
        DataReadable reader = DataReaderRegistry.getReader("csv");
        reader.setDataFormat(format);
        reader.setFileName(csv.getPath());
        String[] names = reader.getColumnNames();
        assertEquals(2, names.length);
        Column[] cols = new Column[names.length];
        for (int i = 0; i < names.length; i++) {
            cols[i] = new Column();
            cols[i].setSourceColumnName(names[i]);
            cols[i].setName(names[i]);
            // The source column id ties each Column to its position in the CSV record: 0 for ID, 1
            // for NAME.
            cols[i].setSourceColID(i);
            cols[i].setNullable(true);
        }
        // Closes the reader once the names have been read.
        reader.closeFile();
        // column definition page: ID a number, NAME text
        cols[0].setType("NUMBER");
        cols[1].setType("VARCHAR2");
        // A length of 20 is enough for the longest name, "Lee, Cy", at 7 characters.
        cols[1].setPrecision(20);
        GenericTable table = new GenericTable();
        table.setTableName("IMPORTED_PEOPLE");
        table.setColumns(cols);

        TraversableContext ctx = new TraversableContext(new Namespace(), TraversableContext.FORWARD_TRAVERSAL);
        // the Tables folder of schema HR in the navigator (no object name: a new table)
        URL folder = new URL(DBURLFileSystemHelper.DB_PROTOCOL, null, -1, CONN + "//HR/TABLE", new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                throw new IOException(u.toString());
            }
        });
        ctx.put("DBOBJECT", new DBObject(folder));
        ctx.put("CONNECTION", CONN);
        ctx.put("FILENAME", csv.getPath());
        ctx.put("IMPORT_TYPE", "csv");
        ctx.put("DATA_FORMAT", format);
        ctx.put("LOCALE", Locale.getDefault());
        ctx.put("DATA_COLUMNS", cols);
        // The same array for both keys means every column read from the file is imported.
        ctx.put("SELECTED_COLUMNS", cols);
        ctx.put("TABLE", table);
        ctx.put("TABLE_NAME", "IMPORTED_PEOPLE");
        // Direct insert run at once; INSERT_INTO_EXISTING_TABLE false below makes the import
        // create IMPORTED_PEOPLE.
        ctx.put("LOAD_METHOD", Integer.valueOf(ImportDataFormat.METHOD_INSERT_EXEC));
        ctx.put("INSERT_INTO_EXISTING_TABLE", Boolean.FALSE);
        ctx.put("SEND_TO_WORKSHEET", Boolean.FALSE);
        ctx.put("LOAD_LIMIT", Integer.valueOf(0));

        // summary page, on finish (the generated script and the bad file go to the folder set)
        DBConfig.getInstance().putString("IMPORT_INS_GEN_DIR", dir.getPath());
        // The stream's URL is handed to the generator before generate is called.
        ImportWriteStream ps = new ImportWriteStream("people-csv", "UTF-8");
        ImportGenerator g = new ImportGenerator(ps, ctx);
        g.setUrl(ps.geturl());
        g.generate();

        // rowsOf waits for all 3 rows. The third row keeps its comma, showing the enclosure was
        // honoured.
        assertEquals("[1 Ann, 2 Bob, 3 Lee, Cy]", rowsOf("IMPORTED_PEOPLE", 3).toString());
    }

    /**
     * The load runs as a background task and commits at its end: the table's rows, read from
     * another session once at least n are there, or after 30 s.
     */
    private static List<String> rowsOf(String table, int n) throws Exception {
        List<String> rows = new ArrayList<String>();
        // A 30 s deadline ends the wait; whatever was read by then is returned, so a short list
        // shows up in the failing check.
        long end = System.currentTimeMillis() + 30000;
        try (Connection c = DriverManager.getConnection(DB, "HR", "hr")) {
            // Loops until at least n rows are seen or the deadline passes.
            while (rows.size() < n && System.currentTimeMillis() < end) {
                // Each pass starts empty, so rows from earlier reads are not counted twice.
                rows.clear();
                try (Statement s = c.createStatement();
                     ResultSet rs = s.executeQuery("SELECT ID, NAME FROM " + table + " ORDER BY ID")) {
                    while (rs.next()) {
                        rows.add(rs.getInt(1) + " " + rs.getString(2));
                    }
                } catch (java.sql.SQLException notYet) {
                    // the table is made by the task
                }
                // Pauses 200 ms between reads, including when the table does not exist yet.
                Thread.sleep(200);
            }
        }
        return rows;
    }

    @Test
    public void skipRowsAreNotInsertedByDirectInsert() throws Exception {
        // One skipped row plus the header: with data 1 Ann, 2 Bob, 3 Cy, rowsOf waits for the 2
        // rows left.
        startImport("IMPORTED_SKIP_EXEC", "ID,NAME\n1,Ann\n2,Bob\n3,Cy\n", 1,
                    ImportDataFormat.METHOD_INSERT_EXEC);
        // the header and one skipped row are left out, as SKIP in the control file does
        assertEquals("[2 Bob, 3 Cy]", rowsOf("IMPORTED_SKIP_EXEC", 2).toString());
    }

    @Test
    public void insertScriptKeepsFirstRowAfterSkipRows() throws Exception {
        // Script method with four data rows and one skipped, so the script should contain Bob, Cy
        // and Dee but not Ann.
        ImportWriteStream ps = startImport("IMPORTED_SKIP_SCRIPT", "ID,NAME\n1,Ann\n2,Bob\n3,Cy\n4,Dee\n", 1,
                                           ImportDataFormat.METHOD_INSERT_SCRIPT);
        // the script is written by a background task; the last row marks its end
        File script = new File(ps.getFileName());
        String text = "";
        long end = System.currentTimeMillis() + 30000;
        // Rereads the script every 200 ms until 'Dee', the last row, appears or 30 s pass; a file
        // that does not exist yet reads as empty.
        while (!text.contains("Dee") && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            text = script.exists() ? new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8) : "";
        }
        // The quoted literals are checked: only Ann, the skipped row, is missing, so the row right
        // after the skipped ones is kept.
        assertEquals(false, text.contains("'Ann'"));
        assertEquals(true, text.contains("'Bob'"));
        assertEquals(true, text.contains("'Cy'"));
        assertEquals(true, text.contains("'Dee'"));
    }

    /** Enter typed in an option combo of the preview page (an enclosure) does not press the wizard's Next. */
    @Test
    public void enterInPreviewOptionComboStaysOnPage() throws Exception {
        // The test shows a real dialog and needs keyboard focus, so it is skipped when there is no
        // display.
        assumeFalse(GraphicsEnvironment.isHeadless());
        File csv = File.createTempFile("enter", ".csv");
        Files.write(csv.toPath(), "ID,NAME\n1,Ann\n".getBytes(StandardCharsets.UTF_8));
        TraversableContext ctx = new TraversableContext(new Namespace(), TraversableContext.FORWARD_TRAVERSAL);
        // Only the file name is put in the context for the preview page to read.
        ctx.put("FILENAME", csv.getPath());
        DataPreviewPanel page = new DataPreviewPanel();
        JButton next = new JButton("Next >");
        AtomicBoolean pressed = new AtomicBoolean();
        next.addActionListener(e -> pressed.set(true));
        JDialog dlg = new JDialog();
        // The page is entered and the dialog is built and shown on the event thread, in one step.
        SwingUtilities.invokeAndWait(() -> {
            page.onEntry(ctx);
            dlg.add(page);
            dlg.add(next, BorderLayout.SOUTH);
            // As the default button, Next would be pressed by an Enter that the focused component
            // does not consume; the listener records such a press.
            dlg.getRootPane().setDefaultButton(next);
            dlg.pack();
            dlg.setVisible(true);
        });
        // the first editable option combo: the left enclosure (a CSV file's delimiter is fixed)
        Component editor = SwingComponents.all(page, JComboBox.class).stream().filter(c -> c.isEditable() && c.isEnabled())
            .findFirst().get().getEditor().getEditorComponent();
        // Focus moves asynchronously, so the request is made on the event thread and then polled
        // up to 100 times at 50 ms (5 s).
        SwingUtilities.invokeAndWait(editor::requestFocusInWindow);
        for (int i = 0; i < 100 && !editor.isFocusOwner(); i++) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> {
            // Enter is dispatched straight to the combo's editor, and the dialog is disposed in
            // the same event-thread task.
            editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
            dlg.dispose();
        });
        // False means the Enter stayed in the combo and never reached Next.
        assertFalse(pressed.get());
    }

    /** Starts an insert import of csvText into a new table the way the wizard's finish does. */
    private static ImportWriteStream startImport(String tableName, String csvText, int skipRows, int loadMethod)
        throws Exception {
        // Same folder, property and connection setup as csvRowsLandInNewTable, so a test run on
        // its own still finds them.
        File dir = Files.createTempDirectory("importdb").toFile();
        if (System.getProperty("dbtools.db.dir") == null) {
            System.setProperty("dbtools.db.dir", dir.getPath());
        }
        if (System.getProperty("ide.user.dir") == null) {
            System.setProperty("ide.user.dir", new File(dir, "ide").getPath());
        }
        if (!DatabaseConnections.getInstance().connectionExists(CONN)) {
            Properties p = new Properties();
            p.setProperty("customUrl", DB);
            p.setProperty("driver", "oracle.jdbc.OracleDriver");
            p.setProperty("user", "HR");
            p.setProperty("password", "hr");
            DatabaseConnections.getInstance().addConnection(CONN, p);
        }
        File csv = new File(dir, "people.csv");
        Files.write(csv.toPath(), csvText.getBytes(StandardCharsets.UTF_8));
        ImportDataFormat format = new ImportDataFormat(BaseDataFormat.IMPORT_WIZARD, BaseDataFormat.CSV);
        format.setEncoding("UTF-8");
        format.isHeader(true);
        // Skip rows are counted in addition to the header line, as the callers' expectations show.
        format.setSkipRows(skipRows);
        format.setEnclosureLeft("\"");
        format.setEnclosureRight("\"");
        // Fixed columns ID and NUMBER, NAME and VARCHAR2(20), matching the two-field CSV texts the
        // callers pass.
        Column[] cols = new Column[2];
        String[] names = { "ID", "NAME" };
        for (int i = 0; i < names.length; i++) {
            cols[i] = new Column();
            cols[i].setSourceColumnName(names[i]);
            cols[i].setName(names[i]);
            cols[i].setSourceColID(i);
            cols[i].setNullable(true);
        }
        cols[0].setType("NUMBER");
        cols[1].setType("VARCHAR2");
        cols[1].setPrecision(20);
        GenericTable table = new GenericTable();
        table.setTableName(tableName);
        table.setColumns(cols);

        TraversableContext ctx = new TraversableContext(new Namespace(), TraversableContext.FORWARD_TRAVERSAL);
        URL folder = new URL(DBURLFileSystemHelper.DB_PROTOCOL, null, -1, CONN + "//HR/TABLE", new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                throw new IOException(u.toString());
            }
        });
        ctx.put("DBOBJECT", new DBObject(folder));
        ctx.put("CONNECTION", CONN);
        ctx.put("FILENAME", csv.getPath());
        ctx.put("IMPORT_TYPE", "csv");
        ctx.put("DATA_FORMAT", format);
        ctx.put("LOCALE", Locale.getDefault());
        ctx.put("DATA_COLUMNS", cols);
        ctx.put("SELECTED_COLUMNS", cols);
        ctx.put("TABLE", table);
        ctx.put("TABLE_NAME", tableName);
        // The caller's load method chooses between direct insert and writing a script.
        ctx.put("LOAD_METHOD", Integer.valueOf(loadMethod));
        ctx.put("INSERT_INTO_EXISTING_TABLE", Boolean.FALSE);
        ctx.put("SEND_TO_WORKSHEET", Boolean.FALSE);
        ctx.put("LOAD_LIMIT", Integer.valueOf(0));

        DBConfig.getInstance().putString("IMPORT_INS_GEN_DIR", dir.getPath());
        // The stream is named after the lower-cased table name, so each call gets its own stream
        // name.
        ImportWriteStream ps = new ImportWriteStream(tableName.toLowerCase(), "UTF-8");
        ImportGenerator g = new ImportGenerator(ps, ctx);
        g.setUrl(ps.geturl());
        g.generate();
        // The stream is returned so the caller can locate the generated script through
        // getFileName.
        return ps;
    }
}
