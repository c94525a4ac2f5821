/*
 * Exports GRID_EMP rows through FormatRegistry formatters into in-memory writers and streams, then
 * compares the text or the parsed workbook. setUp opens the GridDb connection before each test.
 * The formatters read their data either through SQLFormatterWrapper, which runs a query on
 * GridDb.CONN, or through GridFormatterWrapper, which reads a JTable. Each formatter gets its
 * table name, line terminator, data provider and output before print, and the tests take print's
 * return value as the number of rows written.
 */
package oracle.dbtools.raptor.format;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.JTable;

import oracle.dbtools.raptor.controls.grid.GridDb;
import oracle.dbtools.raptor.controls.grid.OracleRSTModel;
import oracle.dbtools.raptor.controls.grid.RSTModelFactory;
import oracle.dbtools.raptor.controls.grid.RSTModelHook;
import oracle.dbtools.raptor.controls.grid.ResultSetTableModel;
import oracle.dbtools.raptor.format.ui.GridFormatterWrapper;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import org.junit.Before;
import org.junit.Test;

/**
 * A table's rows exported as CSV and as an Excel workbook; a BLOB column is left out of the
 * insert statements, which do not take it (the inserts that load the rows again: ExportAPITest).
 */
public class FormatTest {
    /**
     * By the assertions, this query returns three rows: IDs 1 to 3 with names A to C.
     */
    private static final String SQL = "select ID, NAME from GRID_EMP order by ID";
    private Connection conn;

    @Before
    public void setUp() throws Exception {
        conn = GridDb.open();
    }

    private String export(String format, String table) throws Exception {
        ResultsFormatter f = (ResultsFormatter) FormatRegistry.getFormatter(format);
        StringWriter out = new StringWriter();
        f.setTableName(table);
        // A fixed \n keeps the expected strings independent of the platform's line separator.
        f.setLineTerminator("\n");
        f.setDataProvider(new SQLFormatterWrapper(GridDb.CONN, SQL));
        f.setOutWriter(out);
        // print returns the number of rows written: 3 for GRID_EMP.
        assertEquals(3, f.print());
        return out.toString();
    }

    @Test
    public void writesCsv() throws Exception {
        // Header names and text values come out quoted and numbers bare: "ID","NAME" and then
        // 1,"A".
        assertEquals("\"ID\",\"NAME\"\n1,\"A\"\n2,\"B\"\n3,\"C\"\n", export("CSV", null));
    }

    @Test
    public void writesGridColumnsInViewOrder() throws Exception {
        // Registers OracleRSTModel for the Oracle driver name so that the factory can build a
        // model for this connection.
        RSTModelHook.registerRSTModel("oracle.jdbc.OracleDriver", OracleRSTModel.class);
        ResultSetTableModel m = RSTModelFactory.getResultSetTableModel(SQL, GridDb.CONN, null, null);
        // All rows are fetched before the JTable wraps the model, so the formatter sees all three
        // rows.
        m.fetchAllRows(false);
        JTable table = new JTable(m);
        // Moving view column 1 to position 0 puts NAME first while the model's order stays the
        // same, so the NAME,ID output shows that the wrapper follows the view order.
        table.moveColumn(1, 0);
        ResultsFormatter f = (ResultsFormatter) FormatRegistry.getFormatter("CSV");
        StringWriter out = new StringWriter();
        f.setLineTerminator("\n");
        f.setDataProvider(new GridFormatterWrapper(table));
        f.setOutWriter(out);
        f.print();
        assertEquals("\"NAME\",\"ID\"\n\"A\",1\n\"B\",2\n\"C\",3\n", out.toString());
    }

    @Test
    public void writesExcelWorkbook() throws Exception {
        ResultsFormatter f = (ResultsFormatter) FormatRegistry.getFormatter("xlsx");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        f.setTableName("GRID_EMP");
        f.setDataProvider(new SQLFormatterWrapper(GridDb.CONN, SQL));
        // The workbook formatter writes to a byte stream rather than a writer, and closeStream
        // runs before the bytes are read back.
        f.setOutputStream(bytes);
        assertEquals(3, f.print());
        f.closeStream();
        try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(bytes.toByteArray()))) {
            // The sheet is named after the table. Row 0 holds the headers, so row 3 is the third
            // data row, with ID 3 and name C.
            Sheet sheet = wb.getSheet("GRID_EMP");
            assertEquals("NAME", sheet.getRow(0).getCell(1).getStringCellValue());
            assertEquals(3.0, sheet.getRow(3).getCell(0).getNumericCellValue(), 0.0);
            assertEquals("C", sheet.getRow(3).getCell(1).getStringCellValue());
        }
    }

    @Test
    public void leavesBlobOutOfInserts() throws Exception {
        try (Statement s = conn.createStatement()) {
            s.execute("DROP TABLE IF EXISTS GRID_PIC");
            s.execute("CREATE TABLE GRID_PIC (ID NUMBER(5), IMG BLOB)");
            s.execute("INSERT INTO GRID_PIC VALUES (1, X'CAFEBABE')");
        }
        // The row is committed when auto-commit is off, so it is in place before the formatter
        // runs its query.
        if (!conn.getAutoCommit()) {
            conn.commit();
        }
        ResultsFormatter f = (ResultsFormatter) FormatRegistry.getFormatter("insert");
        StringWriter out = new StringWriter();
        f.setTableName("GRID_PIC");
        f.setLineTerminator("\n");
        f.setDataProvider(new SQLFormatterWrapper(GridDb.CONN, "select * from GRID_PIC"));
        f.setOutWriter(out);
        f.print();
        // The IMG column is dropped from both the column list and the values; only ID and its
        // value 1 remain.
        assertEquals("Insert into GRID_PIC (ID) values (1);\n", out.toString());
    }
}
