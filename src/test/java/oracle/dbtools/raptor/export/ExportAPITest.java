/*
 * Exports through ExportAPI as the wizard's Finish does and checks the files it writes. Each test
 * opens connection CONN on SID XE, remakes its tables, fills an ExtractListModel with objects and
 * DDL and data formats, and sets a TargetFormat for the save-as type, compression, encoding and
 * path. It then calls writeExportWithDialog and reads the output back with read(), which decodes
 * UTF-8 and makes line endings uniform. Some tests then run the exported statements against the
 * same connection to prove they load.
 */
package oracle.dbtools.raptor.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.dbtools.raptor.controls.grid.OracleRSTModel;
import oracle.dbtools.raptor.controls.grid.RSTModelHook;
import oracle.dbtools.raptor.controls.grid.ResultSetTable;
import oracle.dbtools.raptor.datatools.core.BaseDataFormat;
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.TargetFormat;
import oracle.dbtools.raptor.export.wizard.ExportWizArb;
import oracle.dbtools.raptor.extract.models.ExtractDataFormat;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.DBObject;

import org.junit.Test;

/**
 * The rows of two tables exported as insert statements into one file; the file loads them
 * again, the DDL's foreign key after the rows.
 * Two tables picked of three exported with their DDL as CSV, which a single file does not
 * take: a file for each, the picked tables' constraints too, and a controlling script that calls the
 * .sql files in the order written, without the data page. With Drop and none
 * picked, a table's constraints dropped with ALTER TABLE. A grid's query exported with the values of
 * its binds. Rows as XML, a line for each element. A table's DDL zipped with no controlling
 * script, and put in its type's folder of a save-as folder that ends in a separator.
 */
public class ExportAPITest {
    /**
     * Every test opens this connection name, and table() uses it in navigator URLs, so the
     * exported objects resolve through this same connection.
     */
    private static final String CONN = "export";

    /**
     * Builds the navigator URL of an HR table in two steps: first the TABLE folder URL of
     * connection CONN, then the child URL named after the table. For example, table("EXP_DEPT")
     * points to EXP_DEPT under HR's tables of connection "export".
     */
    private static DBObject table(String name) {
        URL folder = DBURLFormatHelper.getURL("sqldev.nav", CONN, null, "HR", "TABLE");
        return new DBObject(DBURLFormatHelper.getURL(folder, name));
    }

    @Test
    public void exportsTwoTablesDataToOneFile() throws Exception {
        // StandInDb.open defines the connection when it is missing and returns its open JDBC
        // connection. run executes each statement in turn and commits when autocommit is off, so
        // the export sees the rows.
        Connection c = StandInDb.open(CONN, "XE");
        // EXP_EMP is dropped before EXP_DEPT because EXP_EMP's foreign key references EXP_DEPT.
        // The name O'Brien is written with its quote doubled so the SQL literal holds one quote.
        StandInDb.run(c, "DROP TABLE IF EXISTS EXP_EMP", "DROP TABLE IF EXISTS EXP_DEPT",
                      "CREATE TABLE EXP_DEPT (ID NUMBER(5) PRIMARY KEY, DNAME VARCHAR2(30))",
                      "CREATE TABLE EXP_EMP (ID NUMBER(5) PRIMARY KEY, ENAME VARCHAR2(30), DEPT_ID NUMBER(5)"
                      + " CONSTRAINT EXP_EMP_DEPT_FK REFERENCES EXP_DEPT (ID))",
                      "INSERT INTO EXP_DEPT VALUES (10, 'Sales')", "INSERT INTO EXP_DEPT VALUES (20, 'Research')",
                      "INSERT INTO EXP_EMP VALUES (1, 'King', 10)", "INSERT INTO EXP_EMP VALUES (2, 'O''Brien', 20)",
                      "INSERT INTO EXP_EMP VALUES (3, 'Ford', 20)");

        // The list puts EXP_DEPT first, the table the foreign key points to.
        List<DBObject> tables = Arrays.asList(table("EXP_DEPT"), table("EXP_EMP"));
        ExtractListModel model = new ExtractListModel(tables);
        DDLFormat ddl = new DDLFormat();
        ddl.isExtractEnabled(true);
        model.setDDLFormat(ddl);
        model.isDDLEnabled(true);
        // Data is exported as insert statements, in the export wizard's mode.
        ExtractDataFormat format = new ExtractDataFormat(BaseDataFormat.EXPORT_WIZARD, BaseDataFormat.INSERT);
        format.isExportEnabled(true);
        model.setDataFormat(format);

        File out = exportToOneFile(model, "export", ".sql");

        String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        // The quote in O'Brien must come out doubled again, so the insert line stays valid SQL.
        assertTrue(text, text.contains("Insert into EXP_DEPT (ID,DNAME) values (20,'Research');"));
        assertTrue(text, text.contains("Insert into EXP_EMP (ID,ENAME,DEPT_ID) values (2,'O''Brien',20);"));
        // the rows before the foreign key
        assertTrue(text, text.lastIndexOf("Insert into EXP_EMP") < text.indexOf("FOREIGN KEY"));

        // the file loads the rows into empty copies of the tables
        StandInDb.run(c, "DELETE FROM EXP_EMP", "DELETE FROM EXP_DEPT");
        // \R splits on any line ending. Each insert ends with ';', which a single JDBC execute
        // does not take, so the last character is cut before the line runs.
        for (String line : text.split("\\R")) {
            if (line.startsWith("Insert into")) {
                StandInDb.run(c, line.substring(0, line.length() - 1));
            }
        }
        // After the DELETEs emptied both tables, the file's inserts alone must bring back 2
        // departments and 3 employees.
        try (java.sql.Statement s = c.createStatement();
             java.sql.ResultSet rs = s.executeQuery("select (select count(*) from EXP_DEPT), (select count(*) from EXP_EMP) from dual")) {
            rs.next();
            assertEquals(2, rs.getInt(1));
            assertEquals(3, rs.getInt(2));
        }
    }

    @Test
    public void exportsPickedTablesAsCsvToFilesOfTheirOwn() throws Exception {
        Connection c = StandInDb.open(CONN, "XE");
        StandInDb.run(c, "DROP TABLE IF EXISTS CSV_A", "DROP TABLE IF EXISTS CSV_B", "DROP TABLE IF EXISTS CSV_C",
                      "CREATE TABLE CSV_A (ID NUMBER(5) PRIMARY KEY, NAME VARCHAR2(30))",
                      "CREATE TABLE CSV_B (ID NUMBER(5) PRIMARY KEY, NAME VARCHAR2(30))",
                      "CREATE TABLE CSV_C (ID NUMBER(5) PRIMARY KEY, NAME VARCHAR2(30))",
                      "INSERT INTO CSV_A VALUES (1, 'Ann')", "INSERT INTO CSV_B VALUES (2, 'Bob')",
                      "INSERT INTO CSV_C VALUES (3, 'Cy')");

        // as the wizard's pages leave the model: DDL and CSV data of the two tables picked, straight on to the summary
        ExtractListModel model = new ExtractListModel();
        // The model starts with no objects. The two tables are picked later by
        // setSelectExtractBoth, and CSV_C is left unpicked so the final loop can check that it
        // shows up nowhere.
        model.setSourceConnName(CONN);
        DDLFormat ddl = new DDLFormat();
        ddl.isExtractEnabled(true);
        model.setDDLFormat(ddl);
        model.isDDLEnabled(true);
        ExtractDataFormat format = new ExtractDataFormat(BaseDataFormat.EXPORT_WIZARD, BaseDataFormat.CSV);
        format.setFormat(BaseDataFormat.CSV);
        format.isExportEnabled(true);
        model.setDataFormat(format);
        model.setSelectExtractBoth(Arrays.asList(table("CSV_A").getURL(), table("CSV_B").getURL()));

        File dir = Files.createTempDirectory("csvexport").toFile();
        TargetFormat target = new TargetFormat();
        // A single-file target is checked first: getSaveAsError must return the wizard's message
        // for a save-as type the format does not take with these options.
        target.setSaveAsType(TargetFormat.SINGLE_FILE);
        target.isCompressed(false);
        target.setEncoding("UTF-8");
        target.setSaveAs(new File(dir, "export.sql").getPath());
        assertEquals(ExportWizArb.getString(ExportWizArb.SAVE_AS_NOT_SUPPORTED_FOR_FMT_WITH_OPT),
                     ExportAPI.getSaveAsError(model, target, 2));

        // The same target is then switched to multiple files, with the directory itself as the
        // save-as path.
        target.setSaveAsType(TargetFormat.MULTIPLE_FILES);
        target.setSaveAs(dir.getPath());
        ExportAPI api = new ExportAPI();
        api.setExtractListModel(model);
        api.setTargetFormat(target);
        api.writeExportWithDialog();

        // Each picked table's data file is named after the table plus _DATA.csv and holds a header
        // line and its one row.
        assertEquals("ID,NAME\n1,Ann\n", read(new File(dir, "CSV_A_DATA.csv")));
        assertEquals("ID,NAME\n2,Bob\n", read(new File(dir, "CSV_B_DATA.csv")));
        assertTrue(read(new File(dir, "CSV_A.sql")).contains("CREATE TABLE"));
        // the picked table's primary key once: not in its create, as a constraint of its own
        assertFalse(read(new File(dir, "CSV_A.sql")).contains("PRIMARY KEY"));
        assertTrue(read(new File(dir, "CSV_A_CONSTRAINT.sql")).contains("ADD CONSTRAINT"));
        // The controlling script is found by the CONTROL_PREFIX resource string and the .sql
        // suffix. Exactly one is expected, and the directory listing is the failure message.
        File[] scripts = dir.listFiles((d, n) -> n.startsWith(ExportWizArb.getString("CONTROL_PREFIX")) && n.endsWith(".sql"));
        assertEquals(Arrays.toString(dir.list()), 1, scripts.length);
        List<String> lines = Arrays.asList(read(scripts[0]).split("\n"));
        // Script lines are "@" followed by the full file path. CSV_A's line must exist and come
        // before CSV_B's. If CSV_B's line is missing, indexOf gives -1 and the check fails.
        int a = lines.indexOf("@" + new File(dir, "CSV_A.sql"));
        assertTrue(lines.toString(), a >= 0 && a < lines.indexOf("@" + new File(dir, "CSV_B.sql")));
        // Both the name and the contents of every written file are searched for CSV_C, the script
        // included.
        for (File f : dir.listFiles()) {
            assertFalse(f.getName(), read(f).contains("CSV_C") || f.getName().contains("CSV_C"));
        }
    }

    @Test
    public void dropsEachConstraintOfATableWithAlterTable() throws Exception {
        Connection c = StandInDb.open(CONN, "XE");
        StandInDb.run(c, "DROP TABLE IF EXISTS DROP_T",
                      "CREATE TABLE DROP_T (ID NUMBER CONSTRAINT DROP_T_PK PRIMARY KEY, SAL NUMBER CHECK (SAL > 0))");
        // nothing picked, Drop ticked, the Constraints type only: the reconcile adds a constraint object for each table
        ExtractListModel model = new ExtractListModel();
        model.setSourceConnName(CONN);
        DDLFormat ddl = new DDLFormat();
        ddl.isExtractEnabled(true);
        // Drop is turned on so the DDL carries drop statements.
        ddl.setDrop(true);
        model.setDDLFormat(ddl);
        model.isDDLEnabled(true);
        model.isDataEnabled(false);
        model.getDDLTypes().setShow(false);
        model.getDDLTypes().setShowConstraint(true);

        File out = exportToOneFile(model, "dropexport", ".sql");

        // the file's drops of the table's constraints run and leave it none
        String text = read(out);
        // The drop is qualified with the schema, HR.DROP_T.
        assertTrue(text, text.contains("ALTER TABLE HR.DROP_T DROP CONSTRAINT DROP_T_PK;"));
        // Runs every ALTER TABLE ... DROP line without its ';'. The check constraint was created
        // without a name, so only a drop line other than the asserted one can remove it. The count
        // of 0 proves that line was written as well.
        for (String line : text.split("\n")) {
            if (line.startsWith("ALTER TABLE HR.DROP_T DROP ")) {
                StandInDb.run(c, line.substring(0, line.length() - 1));
            }
        }
        try (java.sql.Statement s = c.createStatement();
             java.sql.ResultSet rs = s.executeQuery("select count(*) from all_constraints where table_name = 'DROP_T'")) {
            rs.next();
            assertEquals(0, rs.getInt(1));
        }
    }

    @Test
    public void exportsAGridsQueryWithItsBinds() throws Exception {
        StandInDb.run(StandInDb.open(CONN, "XE"), "DROP TABLE IF EXISTS BIND_EMP",
                      "CREATE TABLE BIND_EMP (ID NUMBER(5) PRIMARY KEY, NAME VARCHAR2(30))",
                      "INSERT INTO BIND_EMP VALUES (1, 'Ann')", "INSERT INTO BIND_EMP VALUES (2, 'Bob')");
        // as the manifest's sqldev-rstmodel-hook does
        RSTModelHook.registerRSTModel("oracle.jdbc.OracleDriver", OracleRSTModel.class);
        // The grid gets its query and bind values directly, with no running worksheet.
        ResultSetTable grid = new ResultSetTable();
        // The bind map gives :ID the value "2", so the exported query must pick only the row with
        // ID 2.
        grid.setQuery(CONN, "select ID, NAME from BIND_EMP where ID = :ID", null, Collections.singletonMap("ID", "2"));
        // The model is built from the grid and the connection name, so the grid's query and binds
        // are what gets exported.
        ExtractListModel model = new ExtractListModel(grid, CONN);
        ExtractDataFormat format = new ExtractDataFormat(BaseDataFormat.EXPORT_WIZARD, BaseDataFormat.CSV);
        format.setFormat(BaseDataFormat.CSV);
        format.isExportEnabled(true);
        model.setDataFormat(format);
        model.isDataEnabled(true);

        File out = exportToOneFile(model, "bindexport", ".csv");

        // Only the header and Bob's row come out, which proves the bind value was applied. Without
        // it the export would have both rows or none.
        assertEquals("ID,NAME\n2,Bob\n", read(out));
    }

    @Test
    public void exportsXmlALineForEachElement() throws Exception {
        StandInDb.run(StandInDb.open(CONN, "XE"), "DROP TABLE IF EXISTS XML_EMP", "CREATE TABLE XML_EMP (ID NUMBER(5))",
                      "INSERT INTO XML_EMP VALUES (7)");
        // A single table with DDL off, so the file holds only its rows as XML.
        ExtractListModel model = new ExtractListModel(table("XML_EMP"));
        model.isDDLEnabled(false);
        ExtractDataFormat format = new ExtractDataFormat(BaseDataFormat.EXPORT_WIZARD, "xml");
        format.setFormat("xml");
        format.isExportEnabled(true);
        model.setDataFormat(format);

        File out = exportToOneFile(model, "xmlexport", ".xml");

        // The exact text expected: the declaration, the RESULTS root, each ROW indented by one
        // tab, each COLUMN by two, the value wrapped in CDATA, and each element on a line of its
        // own.
        assertEquals("<?xml version='1.0' encoding='UTF-8' ?>\n<RESULTS>\n\t<ROW>\n\t\t<COLUMN NAME=\"ID\"><![CDATA[7]]></COLUMN>\n"
                     + "\t</ROW>\n</RESULTS>\n", read(out));
    }

    @Test
    public void zipsATablesDdlInItsTypeFolderWithoutAControllingScript() throws Exception {
        // The archive path sits in a new temporary directory. Separate folders plus compression
        // put the type folders inside that zip.
        File zip = new File(Files.createTempDirectory("zipexport").toFile(), "export.zip");
        TargetFormat target = new TargetFormat();
        target.setSaveAsType(TargetFormat.SEPARATE_DIRS);
        target.isCompressed(true);
        // No controlling script, so the archive holds only the DDL files.
        target.isGenScript(false);
        target.setSaveAs(zip.getPath());
        exportTableDdl("ZIP_T", target);

        // the archive is whole and holds the table's DDL in its type folder
        try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(zip)) {
            // The entry name is the TABLE_FOLDER resource string, then "/", then the table name
            // with .sql. Zip entry names use "/" whatever the platform.
            java.util.zip.ZipEntry e = z.getEntry(ExportWizArb.getString("TABLE_FOLDER") + "/ZIP_T.sql");
            // On failure the message lists every entry, to show where the file went.
            assertTrue(Collections.list(z.entries()).toString(), e != null);
            String text = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("CREATE TABLE"));
        }
    }

    @Test
    public void putsATablesDdlInItsTypeFolderOfAFolderEndingInASeparator() throws Exception {
        File dir = Files.createTempDirectory("dirsexport").toFile();
        TargetFormat target = new TargetFormat();
        target.setSaveAsType(TargetFormat.SEPARATE_DIRS);
        target.isCompressed(false);
        target.isGenScript(false);
        // The save-as path ends with a separator. The table's folder must still be made inside
        // dir, not beside it.
        target.setSaveAs(dir.getPath() + File.separator);
        exportTableDdl("DIRS_T", target);

        // The folder name comes from the same TABLE_FOLDER resource string as in the zip test.
        File folder = new File(dir, ExportWizArb.getString("TABLE_FOLDER"));
        assertTrue(Arrays.toString(dir.list()), read(new File(folder, "DIRS_T.sql")).contains("CREATE TABLE"));
    }

    /** Exports a new table's DDL to the target, as the wizard's Finish does. */
    private static void exportTableDdl(String name, TargetFormat target) throws Exception {
        // The table is dropped and created again with one column, so each call starts from the
        // same definition.
        StandInDb.run(StandInDb.open(CONN, "XE"), "DROP TABLE IF EXISTS " + name, "CREATE TABLE " + name + " (ID NUMBER(5))");
        ExtractListModel model = new ExtractListModel(table(name));
        DDLFormat ddl = new DDLFormat();
        ddl.isExtractEnabled(true);
        model.setDDLFormat(ddl);
        model.isDDLEnabled(true);
        // Data is off, so only DDL is written.
        model.isDataEnabled(false);
        // The encoding is set here on the caller's target, so callers choose only the type,
        // compression, script and path.
        target.setEncoding("UTF-8");
        ExportAPI api = new ExportAPI();
        api.setExtractListModel(model);
        api.setTargetFormat(target);
        api.writeExportWithDialog();
    }

    /** Exports the model to one new file, as the wizard's Finish does. */
    private static File exportToOneFile(ExtractListModel model, String prefix, String suffix) throws Exception {
        // createTempFile makes an empty file with a unique name, and the export writes to its
        // path.
        File out = File.createTempFile(prefix, suffix);
        TargetFormat target = new TargetFormat();
        target.setSaveAsType(TargetFormat.SINGLE_FILE);
        target.isCompressed(false);
        // UTF-8 matches the decoding in read().
        target.setEncoding("UTF-8");
        target.setSaveAs(out.getPath());
        ExportAPI api = new ExportAPI();
        api.setExtractListModel(model);
        api.setTargetFormat(target);
        api.writeExportWithDialog();
        return out;
    }

    private static String read(File f) throws Exception {
        // Decodes UTF-8 and turns CRLF into LF, so the assertions hold whatever line ending the
        // export writes. For example, "ID,NAME\r\n2,Bob\r\n" becomes "ID,NAME\n2,Bob\n".
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("\r\n", "\n");
    }
}
