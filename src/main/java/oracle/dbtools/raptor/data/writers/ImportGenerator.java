/*
 * Builds the SQL script, SQL*Loader files or insert statements that load a delimited or
 * spreadsheet data file into a database table, and can also run them. All settings come from a
 * TraversableContext by string keys. generate() picks one of three paths from LOAD_METHOD. The
 * first writes .sh, .bat and .ctl loader files plus an optional create-table script. The second
 * writes an external-table script. The third produces inserts row by row inside a background
 * ScriptExecutorTask, either as a worksheet script or executed in batches. SQL text comes from a
 * StringTemplate group held in a static field. Output goes to an ImportWriteStream: a main script
 * plus a bad-row stream. On the executed insert path the connection is locked with auto-commit off
 * until rollbackTask or SchemaTaskListener commits or rolls back, unlocks it and restores
 * auto-commit.
 */
package oracle.dbtools.raptor.data.writers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskListener;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.controls.sqldialog.ObjectActionController;
import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.Messages;
import oracle.dbtools.raptor.data.core.Cancelable;
import oracle.dbtools.raptor.data.core.Column;
import oracle.dbtools.raptor.data.core.GenericTable;
import oracle.dbtools.raptor.data.core.ImportDataFormat;
import oracle.dbtools.raptor.data.readers.DataFormatException;
import oracle.dbtools.raptor.data.readers.DataReadable;
import oracle.dbtools.raptor.data.readers.DataReaderRegistry;
import oracle.dbtools.raptor.datatools.core.BaseDataFormat;
import oracle.dbtools.raptor.newscriptrunner.OutputRedirector;
import oracle.dbtools.raptor.newscriptrunner.ScriptExecutor;
import oracle.dbtools.raptor.newscriptrunner.ScriptExecutorTask;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.util.Resource;
import oracle.ide.Ide;
import oracle.ide.db.model.SqlNode;
import oracle.ide.editor.EditorUtil;
import oracle.ide.log.LogManager;
import oracle.ide.log.MessagePage;
import oracle.ide.model.NodeFactory;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.IdeUtil;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdbc.OraclePreparedStatement;

import org.antlr.stringtemplate.CommonGroupLoader;
import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;
import org.antlr.stringtemplate.language.AngleBracketTemplateLexer;

/**
 * Cancellation through signalCancel only sets a flag. Generation steps and row loops stop at their
 * next check of it, and anything already written to the stream stays there.
 */
public class ImportGenerator implements Cancelable {
    /**
     * Absolute path of the Resource.raptorUser directory with a trailing separator, so a file name
     * can be appended directly.
     */
    private final String ERR_FILE_BASE = Resource.raptorUser.getAbsolutePath() + File.separator;
    private ImportWriteStream _stream;   //output stream
    private StringBuilder _sql = new StringBuilder();   // sql to be output
    private URL m_url;  // url of worksheet to open containing the import process and data
    /**
     * Name of the template group that loadTemplates loads from the templates directory on the
     * class path.
     */
    private static String DEFAULT_GROUP_QUOTE = "importgen";
    /**
     * Static, so every ImportGenerator shares one template group; each loadTemplates or
     * setTemplateName call replaces it for all instances.
     */
    private static StringTemplateGroup m_templateGroup = null;
    private TraversableContext m_ctx; // information from the user about what it is they want

    /**
     * Set to true by signalCancel and never reset on this instance; read before each generation
     * step and on every pass of the row loops.
     */
    private boolean CANCELLED;
    /**
     * True only while the executed-insert path holds the Connections lock on m_conn. rollbackTask
     * and SchemaTaskListener.taskFinished check it before rolling back or committing, then clear
     * it after unlocking.
     */
    private boolean m_connLocked = false;
    /**
     * Auto-commit setting of m_conn captured before the insert task switches it off, so unlocking
     * can put it back.
     */
    private boolean m_autoCommit;
    /**
     * Connection used by the insert task and by rollbackTask. It is looked up by the same
     * connection name as m_baseConn, which generate() uses for the script runner and
     * getBatchForInsert gives to the type formatters.
     */
    private Connection m_conn;
    /**
     * The three write flags start true and are only changed by getSqlldrCall(false), one per
     * overwrite prompt; getSqlldrCall(true) writes only the files whose flag is still true.
     */
    private boolean sqlldrWriteSh = true;
    private boolean sqlldrWriteBat = true;
    private boolean sqlldrWriteCtl = true;
    /**
     * Directory the loader files are written to. getSqlldrCall sets it and generate() then names
     * it in the GEN_FILES_LOCATION note added to the script.
     */
    private String m_outWithPath;
    private ImportDataFormat m_dataFormat;
    /**
     * Default for m_encoding, and the charset outLine uses to turn progress text into bytes.
     */
    protected final String ENCODING = "UTF-8";
    /**
     * Encoding for the generated loader files when the IMPORT_LDR_GEN_ENCODING setting is empty,
     * and for reading the generated script back as the task's statement source.
     */
    protected String m_encoding;
    private Connection m_baseConn;
    /**
     * Connected user name and target schema, both set in generate(). addUser compares them and
     * dereferences m_baseUser, so every statement builder needs generate() to have set them first.
     */
    String m_baseUser;
    String m_schemaName;
    /**
     * Boxed flag set only by generate(). addDoubleQuote, the builders and getExternalTableText
     * unbox it, so it must be set before any of them run.
     */
    private Boolean m_insertIntoExistingTable;
    /**
     * Load method read by generate(); getExtCreateTableStatement uses it to choose the staging
     * table name and whether column names are quoted.
     */
    private int m_loadMethod;
    /**
     * Target table name, set when the insert task's startup runs; rollbackTask builds its drop
     * statement from it.
     */
    private String m_tableName;

    /**
     * Reads DATA_FORMAT from the context at once, so ctx must already hold an ImportDataFormat
     * under that key.
     */
    public ImportGenerator(ImportWriteStream stream, TraversableContext ctx) {
        _stream = stream;
        m_ctx = ctx;
        m_encoding = ENCODING;
        m_dataFormat = (ImportDataFormat)m_ctx.get("DATA_FORMAT");
    }

    /**
     * Leaves m_ctx and m_dataFormat null; setCtx must be called before generate() or any other
     * method that reads the context.
     */
    public ImportGenerator(final ImportWriteStream stream, final URL url) {
        _stream = stream;
        m_url = url;
        m_encoding = ENCODING;
    }

    /**
     * Worksheet URL that is opened in an editor once the script has been written.
     */
    public void setUrl(URL url) {
        m_url = url;
    }

    /**
     * Replaces the context and re-reads DATA_FORMAT, keeping m_dataFormat matched to the new
     * context.
     */
    public void setCtx(final TraversableContext ctx) {
        m_ctx = ctx;
        m_dataFormat = (ImportDataFormat)m_ctx.get("DATA_FORMAT");
    }

    /**
     * Returns the external-table DDL as text instead of writing it to the stream, followed by the
     * insert-from-staging statement when loading into an existing table. It reuses the same
     * builders as generate(), so generate()'s per-instance settings must already be in place. A
     * data reader is opened on FILENAME to fetch the source column names and is closed before the
     * text is returned.
     */
    public String getExternalTableText() {
        StringBuilder sb = new StringBuilder();

        // Reloads the template group on every call, replacing the shared static group.
        loadTemplates();
        Logger.getLogger(getClass().getName()).log(Level.INFO, Messages.getString("ImportGenerator.1")); //$NON-NLS-1$
        sb.append("SET DEFINE OFF\n");
        Logger.getLogger(getClass().getName()).log(Level.FINE, Messages.getString("ImportGenerator.3")); //$NON-NLS-1$

        // grab data for import and process column names to generate sql
        DataReadable dr =
            DataReaderRegistry.getReader((String)m_ctx.get("IMPORT_TYPE"));
        dr.setDataFormat((ImportDataFormat)m_ctx.get("DATA_FORMAT"));
        dr.setFileName((String)m_ctx.get("FILENAME"));
        
        // if the importer is an Excel importer, sheet needs to be specified
        if (m_ctx.get("PAGEID") != null) {
            // PAGEID is set only for readers that need a sheet index; other readers are left on
            // their default page.
            dr.setPage(((Integer)m_ctx.get("PAGEID")).intValue());
        }
                
        Logger.getLogger(getClass().getName()).log(Level.FINE, Messages.getString("ImportGenerator.4")); //$NON-NLS-1$
        Object[] objs = null;
        GenericTable table = (GenericTable)m_ctx.get("TABLE");
        Column[] allCols = table.getColumns();
        String[] colHeads = dr.getColumnNames();  // column names of the source data
        Column[] insCols = new Column[allCols.length];
        int k = 0;
        // Each source header is matched to a table column by source name; unmatched headers are
        // dropped and matches are packed into the front of insCols.
        for (int i = 0; i < colHeads.length; i++) {  //for each column header
            Column column = getColumnFromSourceName(colHeads[i], allCols);
            if (column != null) {
                insCols[k++] = column;
            }
        }

        // The cancel flag is checked between statements, so a cancel can leave the text with only
        // its first part.
        if (!CANCELLED) {
            sb.append(getExtCreateTableStatement(table) + "\n\n");
        }

        if (!CANCELLED && m_insertIntoExistingTable) {
            sb.append(getInsertStatementFromStaging() + "\n\n");
        }

        // Strips carriage returns so every line in the returned text ends in a bare newline,
        // whatever the templates produced.
        String ret = sb.toString().replaceAll("\r", "");
        dr.closeFile();
        return ret;
    }

    /**
     * Returns true when the file is absent, or when the user agrees to overwrite it and it has
     * been deleted, and false when the user declines. The dialog must run on the Swing event
     * thread. It runs inline there, and otherwise invokeAndWait blocks this thread until the user
     * answers. An interrupted or failed dialog is only logged and leaves the result true.
     */
    private boolean writeFile(String fileName) {
        File file = new File(fileName);
        boolean writeFile = true;
        if (file.exists()) {
            ImplementsRunnable ir = new ImplementsRunnable(fileName);
            try {
                if (SwingUtilities.isEventDispatchThread()) {
                    ir.run();
                } else {
                    SwingUtilities.invokeAndWait(ir);
                }
                // getDeleted starts FALSE and becomes TRUE only in the switch branch that deletes
                // the file, so every other choice keeps the existing file and stops the write.
                if (ir.getDeleted() != null && ir.getDeleted().equals(Boolean.FALSE)) {
                    writeFile = false;
                }
            } catch (InterruptedException e) {
                Logger.getLogger(getClass().getName())
                    .log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            } catch (InvocationTargetException e) {
                Logger.getLogger(getClass().getName())
                    .log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            }
        }
        return writeFile;
    }

    /**
     * Runs in two phases. With doWrite false it only asks, once per file, whether existing .sh,
     * .bat and .ctl files may be replaced, and records the answers. With doWrite true it renders
     * the loader command and control-file templates and writes each file whose answer allowed it.
     * Both phases derive the same base name and output directory from the canonical path of
     * FILENAME, so the prompts and the writes refer to the same paths.
     */
    public void getSqlldrCall(boolean doWrite) {

        String fileName = (String)m_ctx.get("FILENAME");
        String name = "filename";
        try {
            // The canonical path resolves relative parts, so the directory taken from it below is
            // absolute.
            name = new File(fileName).getCanonicalPath();
        } catch (IOException e) {
            Logger.getLogger(getClass().getName())
                .log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
        // Base name without directory or extension, e.g. "/data/emp.csv" gives "emp". A name
        // with no dot after the last separator is used whole.
        int extIndex = name.lastIndexOf(".");
        if (extIndex <= name.lastIndexOf(File.separator)) {
            extIndex = name.length();
        }
        String fileNameBase =
            name.substring(name.lastIndexOf(File.separator) + 1, extIndex); 
        String useGendir = (String)m_ctx.get("USEGENDIR");

        // Directory part of the canonical path without a trailing separator, for example
        // "/data/emp.csv" gives "/data".
        m_outWithPath =
                name.substring(0, name.lastIndexOf(File.separator));

        // When USEGENDIR is "Y" the GENDIR value replaces the data file's directory as the place
        // for the generated files.
        if (useGendir != null && useGendir.equals("Y")) {
            String genpath = (String)m_ctx.get("GENDIR");
            if (m_outWithPath.endsWith(File.separator)) {
                m_outWithPath = genpath.substring(0, m_outWithPath.length() - 2);
            }
            m_outWithPath = genpath;  
        }

        // All three files share the data file's base name in the output directory, for example
        // "/data/emp.sh", "/data/emp.bat" and "/data/emp.ctl".
        String shFileName = m_outWithPath + File.separator + fileNameBase + ".sh"; 
        String batFileName = m_outWithPath + File.separator + fileNameBase + ".bat"; 
        String ctlFileName = m_outWithPath + File.separator + fileNameBase + ".ctl"; 
        if (!doWrite) {  // only ask whether existing files may be overwritten
            sqlldrWriteSh = writeFile(shFileName);
            sqlldrWriteBat = writeFile(batFileName);
            sqlldrWriteCtl = writeFile(ctlFileName);
        } else {
        

        Logger.getLogger(getClass().getName())
            .log(Level.FINE, Messages.getString("ImportGenerator.13")); //$NON-NLS-1$
        // The command template receives the base name plus log, bad and load-limit clauses;
        // clauses left empty render as nothing.
        StringTemplate stFileCreate =
            m_templateGroup.getInstanceOf("CreateSqlldrStatement"); //$NON-NLS-1$
        stFileCreate.setAttribute("fileName", fileNameBase);

        String logDirName =
            (String)m_ctx.get("ORACLELOGDIRNAME");      //$NON-NLS-1$
        String logFileClause = "";
        // The log file is placed only when a directory is given, for example directory "/logs" and
        // base "emp" give "LOG=/logs/emp.log" using the local separator.
        if (logDirName != null && logDirName.length() > 0) {
            logFileClause =
                    "LOG=" + logDirName + File.separator + fileNameBase + ".log";       //$NON-NLS-1$ //$NON-NLS-2$
        }
        stFileCreate.setAttribute("logClause", logFileClause);

        String badDirName =
            (String)m_ctx.get("ORACLEBADDIRNAME");      //$NON-NLS-1$
        String badFileClause = "";
        if (badDirName != null && badDirName.length() > 0) {
            badFileClause =
                    "BAD=" + badDirName + File.separator + fileNameBase + ".bad";       //$NON-NLS-1$ //$NON-NLS-2$
        }
        stFileCreate.setAttribute("badClause", badFileClause);    //$NON-NLS-1$
    
        //when writing the .ctl file we assign the skip value into the ctl file.
        stFileCreate.setAttribute("rowsToSkip", Integer
                                          .valueOf(m_dataFormat.isHeader() ?m_dataFormat.getSkipRows() +
                                                   1 : m_dataFormat.getSkipRows())
                                          .toString()); //$NON-NLS-1$

        // LOAD_LIMIT must be present, since it is unboxed. Zero or a negative value leaves out the
        // clause, and a limit of 500 adds "LOAD=500".
        Integer loadLimit = (Integer)m_ctx.get("LOAD_LIMIT");
        if (loadLimit.intValue() > 0) {
            stFileCreate.setAttribute("loadLimitClause", "LOAD=" + loadLimit); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // The same rendered command text feeds both scripts; only the line endings differ between
        // the .sh and .bat files.
        String file = stFileCreate.toString();

        File outFileSh = new File(shFileName); //NOI18N //$NON-NLS-1$
        // Write .sh file, always nix line end
        if (sqlldrWriteSh) {
            writeOutFile(outFileSh, nix(file));
        }
        File outFileBat = new File(batFileName); //NOI18N
        // Write .bat file, always dos line end
        if (sqlldrWriteBat) {
            writeOutFile(outFileBat, dos(file));
        }
        // now create ctl file
        StringTemplate stCreateCtlFile =
            m_templateGroup.getInstanceOf("CreateSqlldrCtlFile"); //$NON-NLS-1$

        GenericTable table = ((GenericTable)m_ctx.get("TABLE"));
        // The name is double-quoted only when loading into an existing table, then prefixed with
        // the schema when that differs from the connected user.
        String tableNameWithUser =
            addUser(addDoubleQuote(table.getTable().getTablename()));
        stCreateCtlFile.setAttribute("tableName", tableNameWithUser);
        Column[] cols = table.getColumns();
        // Holds one field entry per table column, in table order. DATE and TIMESTAMP fields carry
        // the column's format mask in double quotes, and every other column becomes a CHAR field.
        List colsAlteredForDates = new ArrayList();
        //for format=dd-MON-yyyy
        //      Col1 DATE "dd-MON-yyyy"
        //etc
        for (Column col : cols) {
            if (col.getType().equalsIgnoreCase("DATE")) {
                String formatClause = col.getFormat();
                StringBuilder sb = new StringBuilder();
                sb.append(addDoubleQuote(col.getName()) + " DATE " + '"' +
                          formatClause + '"'); //$NON-NLS-1$
                colsAlteredForDates.add(sb.toString());
            } else if (col.getType().equalsIgnoreCase("TIMESTAMP")){
                String formatClause = col.getFormat();
                StringBuilder sb = new StringBuilder();
                sb.append(addDoubleQuote(col.getName()) + " TIMESTAMP " + '"' +
                          formatClause + '"'); //$NON-NLS-1$
                colsAlteredForDates.add(sb.toString());
            } else { // else append col with char limit type
                String numChars = (String)m_ctx.get("CHARNUMCHARACTERS");
                // The length is used only when the setting is all digits: removing every digit
                // must leave nothing. For example "255" gives CHAR(255), while "25x" falls back to
                // CHAR(4000).
                if (numChars != null && numChars != "" &&
                    numChars.replaceAll("[0-9]*", "").equals("")) {
                    colsAlteredForDates.add(addDoubleQuote(col.getName()) +
                                            " CHAR(" + numChars + ")");
                } else {
                    colsAlteredForDates.add(addDoubleQuote(col.getName()) +
                                            " CHAR(4000)");
                }
            }
        }
        stCreateCtlFile.setAttribute("nameList", colsAlteredForDates.toArray());

        // With a separate output directory the control file names the data file by its full
        // canonical path; otherwise it uses only the file name, as in the data file's own
        // directory.
        if (useGendir != null && useGendir.equals("Y")) {
            stCreateCtlFile.setAttribute("fileName", name);
        } else {
            stCreateCtlFile.setAttribute("fileName", name.substring(name.lastIndexOf(File.separator)+1));          
        }
        // The record terminator is turned into its string form and wrapped in single quotes for
        // the control file.
        String newline =
            BaseDataFormat.singleQuote(BaseDataFormat.getRecordTerminatorString(m_dataFormat.getRecordTerminator()));
        stCreateCtlFile.setAttribute("endOfRow", newline); //$NON-NLS-1$
        
        String leftEnclosure          = m_dataFormat.getEnclosureLeftValue();
        String rightEnclosure         = m_dataFormat.getEnclosureRightValue();
        String sqlldrEnclosureClause  = "";
        
        // The clause is added only when a left enclosure is set, for example a double quote on
        // both sides gives OPTIONALLY ENCLOSED BY '"' AND '"'.
        if (leftEnclosure.length() != 0) {
          sqlldrEnclosureClause =  "OPTIONALLY ENCLOSED BY '" + leftEnclosure + "'" + " AND " + "'" + rightEnclosure + "'";
        }
        stCreateCtlFile.setAttribute("enclosures", sqlldrEnclosureClause);
        
        // CHARSETVAL must be non-null. An empty value leaves out the clause, and a value such as
        // AL32UTF8 becomes "CHARACTERSET AL32UTF8".
        String charsetval = (String)m_ctx.get("CHARSETVAL");
        if (!charsetval.equals("")) {
            charsetval = "CHARACTERSET " + charsetval;
        }

        stCreateCtlFile.setAttribute("charset", charsetval);
        String delimiter =
            BaseDataFormat.singleQuote(BaseDataFormat.getDelimiterString(m_dataFormat.getDelimiter())); //$NON-NLS-1$
        // A quoted WHITESPACE delimiter is unwrapped to the bare keyword, and a null or empty
        // delimiter defaults to a quoted comma.
        if (delimiter != null && !delimiter.equals("")) { //$NON-NLS-1$
            if (delimiter.equals("\'WHITESPACE\'")) { //$NON-NLS-1$
                delimiter = "WHITESPACE"; //$NON-NLS-1$
            }
        } else {
            delimiter = "','"; //$NON-NLS-1$
        }
        stCreateCtlFile.setAttribute("fieldDelimiter",
                                     delimiter); //$NON-NLS-1$
        file = stCreateCtlFile.toString();
        File outFileCtl = new File(ctlFileName); //NOI18N //$NON-NLS-1$
        // Unlike the two scripts, the control file gets a trailing newline and the line ending the
        // user chose, through translateEOL.
        if (sqlldrWriteCtl) {
            writeOutFile(outFileCtl,
                         translateEOL(file + '\n')); //$NON-NLS-1$
        }
        }
    }

    /**
     * Takes the table part as already formatted, so the caller decides whether it is quoted; only
     * the schema part is quoted here. For example user APP and schema STAGE give "STAGE".name,
     * while a matching schema returns the name unchanged.
     */
    private String addUser(String s) {
        //qualify with the schema only when it differs from the connected user
        if (!m_baseUser.equals(m_schemaName)) {
            return DBUtil.addDoubleQuote(m_schemaName) + "." +
                   s; //$NON-NLS-1$
        } else {
            return s;
        }
    }

    /**
     * Names for a new table are passed through exactly as entered, so the database applies its
     * usual case rules to them.
     */
    private String addDoubleQuote(String s) {

        if (m_insertIntoExistingTable) {  //only add "" when inserting into existing table
            return DBUtil.addDoubleQuote(s);
        } else { 
            return s;
        }
    }

    /**
     * Strips carriage returns, then replaces every newline with the terminator chosen under
     * FILEOUTNEWLINE. When that choice is missing or is the option meaning "as in the import
     * file", the data file's own record terminator is used instead.
     */
    private String translateEOL(String s) {
        String result = s.replaceAll("\\r", ""); //$NON-NLS-1$ //$NON-NLS-2$
        String lineEndingFromUser = m_dataFormat.getRecordTerminatorValue((String)m_ctx.get("FILEOUTNEWLINE")); //$NON-NLS-1$
        String lineEndingOriginal = m_dataFormat.getRecordTerminatorValue(m_dataFormat.getRecordTerminator()); //$NON-NLS-1$

        return result.replaceAll("\\n",
                                 lineEndingFromUser != null && !BaseDataFormat.isRecordTerminatorImportFile(lineEndingFromUser) ?
                                 lineEndingFromUser : lineEndingOriginal);
    }

    /**
     * Method to convert to Windows standard
     * @param s string to convert
     * @return converted string
     */
    private String dos(String s) {
        String tmp = s.replaceAll("\\r", ""); //$NON-NLS-1$ //$NON-NLS-2$
        // Carriage returns were removed first, so text that already had CRLF endings does not end
        // up with a doubled carriage return.
        tmp = tmp.replaceAll("\\n", "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
        return tmp;
    }

    /**
     * Method to convert to Unix Standard
     * @param s string to convert
     * @return converted string
     */
    private String nix(String s) {
        // Only carriage returns are removed; bare newlines are kept.
        String str = s.replaceAll("\\r", ""); //$NON-NLS-1$ //$NON-NLS-2$
        return str;
    }


    /**
     * Chooses the encoding in this order: the IMPORT_LDR_GEN_ENCODING setting, then m_encoding,
     * then the platform default when m_encoding is null. An IOException is logged and not
     * rethrown, so callers cannot tell whether the file was written. The writer is flushed and
     * closed in the finally block on both paths.
     */
    private void writeOutFile(File file, String data) {
        OutputStreamWriter oswUnix = null;

        String ldrGenEncoding =
            DBConfig.getInstance().getString("IMPORT_LDR_GEN_ENCODING");
        
        try {
            if (ldrGenEncoding != null && ldrGenEncoding.length() > 0) {
                oswUnix =
                        new OutputStreamWriter(new FileOutputStream(file), ldrGenEncoding);
            } else {
                if (m_encoding == null) {
                    oswUnix = new OutputStreamWriter(new FileOutputStream(file));
                } else {
                    oswUnix =
                            new OutputStreamWriter(new FileOutputStream(file), m_encoding);
                }
            }
            oswUnix.write(data);
        } catch (IOException e) {
            Logger.getLogger(getClass().getName())
                .log(Level.WARNING, e.getStackTrace()[0].toString(),
                     e);
        } finally {
            if (oswUnix != null) {
                try {
                    oswUnix.flush();
                    oswUnix.close();
                } catch (IOException e) {
                    Logger.getLogger(getClass().getName())
                        .log(Level.WARNING, e.getStackTrace()[0].toString(),
                             e);
                }
            }
        }
    }

    @Override
    public void signalCancel() {
        CANCELLED = true;
    }

    /**
     * Entry point for an import. It reads LOAD_METHOD, loads the templates, and looks up the
     * connection, user name and schema before any statement is built. A failed lookup is only
     * logged, and generation carries on with whatever was set. Insert methods go to
     * generateForInserts, which returns after queuing a background task. The loader and
     * external-table paths build _sql here and finish synchronously.
     */
    public void generate() {
        m_loadMethod = ((Integer)m_ctx.get("LOAD_METHOD")).intValue();
        loadTemplates();

        m_insertIntoExistingTable =
                (Boolean)m_ctx.get("INSERT_INTO_EXISTING_TABLE");

        String conname =
            ((DBObject)m_ctx.get("DBOBJECT")).getConnectionName();
        try {
            m_baseConn = Connections.getInstance().getConnection(conname);
            m_baseUser = m_baseConn.getMetaData().getUserName();
            m_schemaName = ((DBObject)m_ctx.get("DBOBJECT")).getSchemaName();
        } catch (Exception e) {
            Logger.getLogger(getClass().getName())
                .log(Level.SEVERE, e.getStackTrace()[0].toString(),
                     e);
        }

        int mode = 0;

        boolean bMethodIsInsert = false;
        boolean bMethodIsExternalTable = false;

        // For SQL*Loader the overwrite prompts are shown before any SQL is built, so the later
        // write phase already knows which files to keep.
        if (m_loadMethod == ImportDataFormat.METHOD_SQLLDR) {
            mode = 1;
            getSqlldrCall(false);   // ask about overwriting existing files before generating
        } else if (m_loadMethod == ImportDataFormat.METHOD_EXTERNAL_TABLE ||
                   m_loadMethod ==
                   ImportDataFormat.METHOD_STAGING_EXTERNAL_TABLE) {
            bMethodIsExternalTable = true;
        } else {
            bMethodIsInsert = true;
        }

        // The insert path returns early, so the _stream.finished() call at the end is skipped; the
        // task's own cleanup finishes the stream instead.
        if (bMethodIsInsert) {
            generateForInserts();
            return;
        }

        ScriptRunnerContext ctx = new ScriptRunnerContext();
        // Every generated script starts with SET DEFINE OFF, so ampersands in data or comments are
        // not taken as substitution variables when the script runs.
        _sql.append("SET DEFINE OFF\n");
        Logger.getLogger(getClass().getName())
            .log(Level.INFO, Messages.getString("ImportGenerator.1")); //$NON-NLS-1$
        GenericTable table = (GenericTable)m_ctx.get("TABLE");
        String tablename = table.getTable().getTablename();
        if (bMethodIsExternalTable) {
            // The staging variant creates the target table and its column comments first, unless
            // loading into an existing table; the external table then serves only as the source of
            // the insert.
            if (m_loadMethod ==
                ImportDataFormat.METHOD_STAGING_EXTERNAL_TABLE &&
                !m_insertIntoExistingTable && !CANCELLED) {
                Column[] allCols = table.getColumns();
                _sql.append(getCreateTableStatement(table) + "\n\n");
                // now for any comments
                for (int i = 0; i < allCols.length; i++) {
                    if (allCols[i] != null &&
                        allCols[i].getComment() != null &&
                        allCols[i].getComment().trim().length() > 0) {
                        _sql.append(getCommentStatement(table.getTable().getTablename(),
                                                        allCols[i].getName(),
                                                        allCols[i].getComment()) +
                                    "\n\n");

                    }
                }
            }

            // The external table is named after the staging table for the staging method and after
            // the target table otherwise.
            if (!CANCELLED) {
                _sql.append(getExtCreateTableStatement(table) + "\n\n");
            }

            if (!CANCELLED &&
                m_loadMethod == ImportDataFormat.METHOD_STAGING_EXTERNAL_TABLE) {
                _sql.append(getInsertStatementFromStaging() + "\n\n");
            }

            // This script is only written to the stream and opened in a worksheet from m_url;
            // nothing is executed on this path.
            String sql = _sql.toString().replaceAll("\\r", "");

            _stream.println(sql);
            Logger.getLogger(getClass().getName())
                .log(Level.INFO,
                     Messages.getString("ImportGenerator.68"));
            try {
                openSqlNodeForURL(m_url);
            } catch (Exception e) {
                Logger.getLogger(getClass().getName())
                    .log(Level.WARNING,
                         e.getStackTrace()[0].toString(), e);
            }
        } else {    //not bMethodIsExternalTable
            // For SQL*Loader only the create-table DDL and column comments go into _sql; the rows
            // themselves are loaded later by running the generated loader files.
            if (!m_insertIntoExistingTable && !CANCELLED) {
                Column[] allCols = table.getColumns();
                _sql.append(getCreateTableStatement(table) + "\n\n");
                // now for any comments
                for (int i = 0; i < allCols.length; i++) {
                    if (allCols[i] != null &&
                        allCols[i].getComment() != null &&
                        allCols[i].getComment().trim().length() > 0) {
                        _sql.append(getCommentStatement(table.getTable().getTablename(),
                                                        allCols[i].getName(),
                                                        allCols[i].getComment()) +
                                    "\n\n");

                    }
                }
            }
            // Second phase: writes the loader files, keeping the overwrite answers recorded before
            // generation started.
            getSqlldrCall(true);
            String parmStr = DataImportArb.format("GEN_FILES_LOCATION", m_outWithPath); //$NON-NLS-1$

            _sql.append(parmStr);
            String sql = _sql.toString();
            sql = sql.replaceAll("\r", "");

            _stream.println(sql);
            // SEND_TO_WORKSHEET is unboxed, so it must be present. True only opens the script in a
            // worksheet; false runs it at once on m_baseConn with output shown in the message log.
            if ((Boolean)m_ctx.get("SEND_TO_WORKSHEET")) {

                Logger.getLogger(getClass().getName())
                    .log(Level.INFO,
                         Messages.getString("ImportGenerator.77")); //$NON-NLS-1$
                try {
                    openSqlNodeForURL(m_url);
                } catch (Exception e) {
                    Logger.getLogger(getClass().getName())
                        .log(Level.WARNING, e.getStackTrace()[0].toString(),
                             e);
                }

            } else {
                try {
                    // Bytes the runner writes to out travel through the pipe to input, where the
                    // OutputRedirector reads them into the message page; the BufferedOutputStream
                    // holds them until flushed.
                    PipedInputStream input = new PipedInputStream();
                    PipedOutputStream pipeOut = new PipedOutputStream(input);
                    BufferedOutputStream out = new BufferedOutputStream(pipeOut);

                    // Reuses the log manager's message page, creating and registering one if none
                    // exists yet.
                    MessagePage msgPage =
                        (MessagePage)LogManager.getLogManager().getMsgPage();
                    if (msgPage == null) {
                        msgPage = new MessagePage();
                        LogManager.getLogManager().addPage(msgPage);
                    }

                    OutputRedirector r = new OutputRedirector(input, msgPage);

                    Logger.getLogger(getClass().getName())
                        .log(Level.INFO,
                             Messages.getString("ImportGenerator.78") + tablename + Messages.getString("ImportGenerator.79") + conname); //$NON-NLS-1$ //$NON-NLS-2$
                    // The runner executes _sql including the generated-files note appended above.
                    // The redirector is started first so it drains the pipe while this runs.
                    ScriptExecutor runner =
                        new ScriptExecutor(_sql.toString(), m_baseConn);
                    // setup error file for stmt exceptions
                    ctx.setErrWriter(new PrintWriter(_stream.getBadStreamWriter()));

                    ctx.setOutputStreamWrapper(out);
                    // Turns off escape handling in the script runner context for this run.
                    ctx.setEscape(false);
                    runner.setScriptRunnerContext(ctx);
                    runner.setOut(out);
                    Logger.getLogger(getClass().getName())
                        .log(Level.FINE,
                             Messages.getString("ImportGenerator.84")); //$NON-NLS-1$
                    r.start();

                    runner.run();
                } catch (Exception e) {
                    Logger.getLogger(getClass().getName())
                        .log(Level.WARNING, e.getStackTrace()[0].toString(),
                             e);
                } finally {
                    // The finally block runs whether or not execution threw. It shows the message
                    // log, closes the error writer, then opens the bad file if rows were written
                    // to it and deletes it otherwise, and always runs the post-process callback.
                    LogManager.getLogManager().getLogWindow().selectPage(LogManager.getLogManager().getMsgPage());
                    LogManager.getLogManager().getLogWindow().activate();
                    PrintWriter pw = ctx.getErrWriter();
                    if (pw != null) {
                        pw.flush();
                        pw.close();
                    }
                    if (_stream.isBadFileUsed()) {
                        try {
                            openSqlNodeForURL(_stream.geturlBad());
                        } catch (Exception e) {
                            Logger.getLogger(getClass().getName())
                                .log(Level.WARNING,
                                     e.getStackTrace()[0].toString(), e);
                        }
                    } else {
                        _stream.deleteEmptyBadFile();
                    }
                    getPostProcessCallback().run();
                }
            }
        }
        // Tells the stream that writing has ended, for both the external-table and loader paths.
        _stream.finished();
    }

    private
    ObjectActionController.ObjectActionPostProcess getPostProcessCallback()
    {
      // The callback is built from the OBJECTACTION and DBOBJECT context entries that started the
      // import.
      return ObjectActionController.getPostProcessCallback((ObjectAction)m_ctx.get("OBJECTACTION"),
                                                           (DBObject)m_ctx.get("DBOBJECT"));
    }


    /**
     * Builds and queues a background ScriptExecutorTask for the two insert methods. INSERT_SCRIPT
     * writes one INSERT per data row into the script and opens it in a worksheet without executing
     * the rows. INSERT_EXEC runs the table DDL through the task, then inserts rows through a
     * prepared statement in batches. It reports failed rows to the bad file and rolls back on
     * cancel. The task runs asynchronously, so this method returns before any row is read.
     */
    private void generateForInserts() {
        ScriptRunnerContext ctx = new ScriptRunnerContext();

        try {
            String conname =
                ((DBObject)m_ctx.get("DBOBJECT")).getConnectionName();
            Logger.getLogger(getClass().getName())
                .log(Level.INFO,
                     Messages.getString("ImportGenerator.78")); //$NON-NLS-1$
            // The connection and its auto-commit setting are captured before the task turns
            // auto-commit off, so rollbackTask and the listener can restore it.
            m_conn = Connections.getInstance().getConnection(conname);
            m_autoCommit = m_conn.getAutoCommit();
            Connections.getInstance().getDatabase(conname).getUserName();

            String fileName = (String)m_ctx.get("FILENAME");
            GenericTable table = (GenericTable)m_ctx.get("TABLE");
            int slashIndex;
            int errCount = -1;

            // Only a forward slash is looked for, and only past the first character, so
            // "/tmp/a.csv" becomes "a.csv" while "/a.csv" keeps its slash.
            if ((slashIndex = fileName.lastIndexOf("/")) > 0) {
                fileName = fileName.substring(slashIndex + 1);
            }

            String tbname = table.getTable().getTablename();

            String taskFullName = DataImportArb.format("TASK_FULL_NAME", tbname, fileName);

            // The task writes its progress to out; getScriptRedirector attaches an
            // OutputRedirector to input to show it in the message log.
            PipedInputStream input = new PipedInputStream();
            PipedOutputStream pipeOut = new PipedOutputStream(input);
            BufferedOutputStream out = new BufferedOutputStream(pipeOut);
            ctx.setOutputStreamWrapper(out);
            ctx.setEscape(false);
            ScriptExecutorTask task =
                new ScriptExecutorTask(taskFullName,
                                       IRaptorTaskRunMode.MODAL_OPTIONAL, true,
                                       true) {
                // reader is opened in startup and closed by getScriptRedirector, cancelTask or
                // cleanup. insCols holds the table columns matched to the selected source columns.
                DataReadable reader;
                Column[] insCols;
                // Only filled for INSERT_EXEC. The first batch error writes it to the bad file and
                // then sets it to null, so the DDL appears there at most once.
                StringBuffer createTableSql = new StringBuffer();
                String insertErrSql;
                // Set once the user picks the "ignore" answer in askContinueOnError; after that no
                // more error dialogs are shown for this task.
                boolean ignoreAllErrors = false;
                final Integer LOAD_ROWS_LIMIT =
                    (Integer)m_ctx.get("LOAD_LIMIT");
                // LOAD_LIMIT is read once when the task is built; only a positive limit caps the
                // number of rows.
                final boolean DO_LOAD_LIMIT = LOAD_ROWS_LIMIT.intValue() > 0;
                final int LOAD_METHOD = (Integer)m_ctx.get("LOAD_METHOD");

                @Override
                public Void doWork() {
                    try {
                        // INSERT_SCRIPT only generates: startup writes the statements, and the
                        // finally block closes the bad stream, opens or deletes the bad file, and
                        // opens the worksheet. The parent's doWork is not called, so the rows are
                        // not executed.
                        if (LOAD_METHOD == ImportDataFormat.METHOD_INSERT_SCRIPT) {
                            Logger.getLogger(this.getClass()
                                                 .getName())
                                .log(Level.INFO,
                                     Messages.getString("ImportGenerator.77")); //$NON-NLS-1$
                            try {
                                startup();
                            } finally {
                                try {
                                    _stream.finishedBad();
                                } catch (Exception e) {
                                    Logger.getLogger(this.getClass()
                                                         .getName())
                                        .log(Level.WARNING,
                                             e.getStackTrace()[0].toString(),
                                             e);
                                }
                                if (_stream.isBadFileUsed()) {
                                    try {
                                        openSqlNodeForURL(_stream.geturlBad());
                                    } catch (Exception e) {
                                        Logger.getLogger(this.getClass()
                                                             .getName())
                                            .log(Level.WARNING,
                                                 e.getStackTrace()[0].toString(),
                                                 e);
                                    }
                                } else {
                                    _stream.deleteEmptyBadFile();
                                }
                                try {
                                    openSqlNodeForURL(m_url);
                                } catch (Exception e) {
                                    Logger.getLogger(this.getClass()
                                                         .getName())
                                        .log(Level.WARNING,
                                             e.getStackTrace()[0].toString(),
                                             e);
                                }
                            }
                        } else {
                            super.doWork();
                        }
                    } catch (ExecutionException e) {
                    }
                    return null;
                }

                // Builds insCols from SELECTED_COLUMNS, writes SET DEFINE OFF and any create-table
                // DDL and comments, then opens the reader. For INSERT_SCRIPT it also writes one
                // INSERT per data row. Both methods end by reading the finished script file back
                // as the statements the task will run and starting the output redirector.
                public void startup() throws ExecutionException {
                    Object[] objs = null;
                    GenericTable table =
                            (GenericTable)m_ctx.get("TABLE");
                    m_tableName = table.getTable().getTablename();

                    StringBuffer script = null;
                    Column[] allCols = table.getColumns();

                    Column[] selCols =
                        (Column[])m_ctx.get("SELECTED_COLUMNS");
                    String[] colHeads = new String[selCols.length];
                    // Fills each slot at its own index, so the order of colHeads matches
                    // SELECTED_COLUMNS even though the loop runs backwards.
                    for (int i = selCols.length - 1; i >= 0; i--) {
                        colHeads[i] = selCols[i].getSourceColumnName();
                    }
                    insCols = new Column[allCols.length];
                    //strategy - iterate thru colHEAD , then in internal llop iterate through allCols
                    int k = 0;
                    // Matches are packed from the front in selected-column order, and k counts
                    // them.
                    for (int i = 0; i < colHeads.length; i++) {
                        Column column =
                            getColumnFromSourceName(colHeads[i], allCols);
                        if (column != null) {
                            insCols[k++] = column; //k will be less than or equal to i
                        }
                    }
                    // createTableSql is kept only for INSERT_EXEC, where it may later be copied
                    // into the bad file.
                    if (LOAD_METHOD == ImportDataFormat.METHOD_INSERT_EXEC) {
                        createTableSql.append("SET DEFINE OFF\n");
                    }
                    _stream.println("SET DEFINE OFF\n");
                    if (!m_insertIntoExistingTable) {
                        String stmt =
                            getCreateTableStatement(table) + "\n";
                        // okay to output
                        _stream.println(stmt);

                        if (LOAD_METHOD ==
                            ImportDataFormat.METHOD_INSERT_EXEC) {
                            // In the copy kept for the bad file the drop statement stays live,
                            // while the create statement and its comments are wrapped in a block
                            // comment.
                            createTableSql.append(getDropTableStatement(table) +
                                                  "\n");
                            createTableSql.append("/*\n");
                            createTableSql.append(stmt);

                        }
                        // now for any comments
                        for (int i = 0; i < allCols.length; i++) {
                            if (allCols[i] != null &&
                                allCols[i].getComment() != null &&
                                allCols[i].getComment().trim().length() >
                                0) {
                                stmt =
                                        getCommentStatement(table.getTable().getTablename(),
                                                            allCols[i].getName(),
                                                            allCols[i].getComment()) +
                                        "\n";
                                // okay to output
                                _stream.println(stmt);

                                if (LOAD_METHOD ==
                                    ImportDataFormat.METHOD_INSERT_EXEC) {
                                    createTableSql.append(stmt);
                                }
                            }
                        }
                        if (LOAD_METHOD ==
                            ImportDataFormat.METHOD_INSERT_EXEC) {
                            createTableSql.append("*/\n");
                        }
                    }
                    // grab data for import and process column names to generate sql
                    reader =
                            DataReaderRegistry.getReader((String)m_ctx.get("IMPORT_TYPE"));
                    reader.setDataFormat((ImportDataFormat)m_ctx.get("DATA_FORMAT"));
                    String fileName = (String)m_ctx.get("FILENAME");
                    reader.setFileName(fileName);
                    
                    // if the importer is an Excel importer, sheet needs to be specified
                    if (m_ctx.get("PAGEID") != null) {
                        reader.setPage(((Integer)m_ctx.get("PAGEID")).intValue());
                    }


                    if (LOAD_METHOD ==
                        ImportDataFormat.METHOD_INSERT_SCRIPT) {

                        // errCount counts rows that failed to parse, rowsHandled counts every row
                        // read in the main loop, and headerRows counts rows discarded before it.
                        int errCount = 0;
                        int rowsHandled = 0;
                        int headerRows = 0;
                        boolean bHeaderRowsHandled = false;
                        try {
                            Logger.getLogger(this.getClass().getName())
                                .log(Level.INFO,
                                     Messages.getString("ImportGenerator.74"));
                            reader.start();
                            // handle some start rows
                            if (m_dataFormat.getSkipRows() != 0) {
                                // The header is counted as one more skipped row; for example, skip
                                // 2 with a header gives 3 lines read and discarded. Parse errors
                                // on those lines are ignored, and the loop also ends early when
                                // the file runs out.
                                int toSkip = m_dataFormat.isHeader() ?m_dataFormat.getSkipRows() +
                                             1 : m_dataFormat.getSkipRows();
                                while (headerRows < toSkip && !CANCELLED &&
                                       reader.hasMoreRows()) {
                                    try {
                                        reader.readline();
                                    } catch (DataFormatException e) {
                                    }
                                    headerRows++;
                                }
                                // the header, if any, was consumed with the skip rows
                                bHeaderRowsHandled = true;
                            }
                            // The limit counts every row read, the header included. For example, a
                            // limit of 100 with a header and no skip rows gives at most 99 INSERT
                            // statements.
                            while (reader.hasMoreRows() &&
                                   (!DO_LOAD_LIMIT ||
                                     rowsHandled < LOAD_ROWS_LIMIT.intValue())) {
                                checkCanProceed();
                                if (CANCELLED) {
                                    break;
                                }
                                try {
                                    rowsHandled++;
                                    objs = reader.readline();
                                    if (!bHeaderRowsHandled &&
                                        m_dataFormat.isHeader()) {
                                        bHeaderRowsHandled =
                                                true; //only do this once
                                        continue; //because the first enabled row is now effectively the header when this option is enabled
                                    }
                                    // A row the reader returns as null produces no statement but
                                    // still counts towards the limit.
                                    if (objs != null) {
                                        script =
                                                new StringBuffer(getInsertStatement(m_tableName, insCols,
                                                                                    objs) +
                                                                 "\n");
                                        _stream.println(script.toString());
                                    }
                                } catch (DataFormatException e) {
                                    //a format error in the header row only marks the header as handled
                                    if (!bHeaderRowsHandled && m_dataFormat.isHeader()) {
                                        bHeaderRowsHandled =
                                                true; //only do this once
                                        continue;
                                    }
                                    // Each parse failure is recorded twice: in the worksheet as
                                    // comments with a commented-out INSERT, and in the bad file as
                                    // a live INSERT of the partial values.
                                    errCount++;
                                    // output the bad row as comments to the worksheet
                                    Object[] colVals =
                                        (Object[])e.getColumns();

                                    // May show a dialog asking whether to continue; a cancel there
                                    // only takes effect at the next check of task state.
                                    handleScriptException(rowsHandled, e);

                                    // put exception comments to work sheet and carry on
                                    _stream.println("-- " +
                                                    e.getMessage());
                                    _stream.println("-- " +
                                                    DataImportArb.getString("DATA_FORMAT_EXCEPTION_LINE")); //$NON-NLS-1$
                                    _stream.println("-- " +
                                                    e.getLine()); //$NON-NLS-1$
                                    // The partial column values from the exception fill the
                                    // commented INSERT, so the user can see and repair the row in
                                    // the worksheet.
                                    _stream.println(getInsertStatementForComment(m_tableName,
                                                                                 insCols,
                                                                                 colVals) +
                                                    "\n");   //$NON-NLS-1$
                                    // put exception comments to log and bad file and carry on
                                    outBad("-- " +
                                           e.getMessage()); //$NON-NLS-1$
                                    outBad("-- " +
                                           DataImportArb.getString("DATA_FORMAT_EXCEPTION_LINE")); //$NON-NLS-1$
                                    outBad("-- " +
                                           e.getLine()); //$NON-NLS-1$

                                    outBad(getInsertStatement(m_tableName,
                                                              insCols, colVals) +
                                           "\n");//dont prepend ignore comment - there is no error in the sql
                                }
                            }
                        } finally {
                            // The finally block runs even when reading throws. It adds the summary
                            // line if any row failed, then finishes the stream, sets the script
                            // file as the task's statements and starts the redirector.
                            if (errCount > 0) {
                                _stream.println("-- " +
                                                DataImportArb.getString("DATA_FORMAT_EXCEPTION_SUMMARY")); //$NON-NLS-1$
                            }
                            OutputRedirector runner =
                                getScriptRedirector();
                            // set script to run the script
                            super.startup();
                            runner.start();
                        }
                    }
                    // INSERT_SCRIPT has already done this setup in the finally block above.
                    if (LOAD_METHOD != ImportDataFormat.METHOD_INSERT_SCRIPT) {
                        // For INSERT_EXEC the script read back holds only SET DEFINE OFF and any
                        // DDL; the rows themselves are inserted by afterLoopProcessing through a
                        // prepared statement.
                        OutputRedirector runner = getScriptRedirector();
                        // set script to run the script
                        super.startup();
                        runner.start();
                    }
                }

                // Order matters here. The reader is closed and the stream finished before its file
                // is reopened by name and read as the task's statement source in m_encoding. A
                // failure to open the file is only logged. The returned redirector is not started;
                // callers start it after super.startup().
                private OutputRedirector getScriptRedirector() {
                    reader.closeFile();
                    _stream.finished();
                    try {
                        setStmt(new FileInputStream(new File(_stream.getFileName())),
                                m_encoding);
                    } catch (Exception e) {
                        Logger.getLogger(this.getClass().getName())
                            .log(Level.WARNING, e.getStackTrace()[0].toString(),
                                 e);
                    }
                    MessagePage msgPage;
                    msgPage =
                            (MessagePage)LogManager.getLogManager().getMsgPage();
                    if (msgPage == null) {
                        msgPage = new MessagePage();
                        LogManager.getLogManager().addPage(msgPage);
                    }

                    return new OutputRedirector(input, msgPage);
                }

                // For INSERT_EXEC the connection is locked and auto-commit switched off, so
                // rollbackTask can undo everything. If the lock cannot be taken the task is asked
                // to cancel and auto-commit is left alone; any exception is only logged.
                @Override
                public void beforeLoopProcessing() throws ExecutionException {
                    super.beforeLoopProcessing();
                    try {
                        if (LOAD_METHOD ==
                            ImportDataFormat.METHOD_INSERT_EXEC) {
                            m_connLocked =
                                    Connections.getInstance().lock(m_conn);
                            if (!m_connLocked) {
                                super.cancel(); // request cancel
                            } else {
                                m_conn.setAutoCommit(false);
                            }

                        }
                    } catch (Exception e) {
                        Logger.getLogger(this.getClass().getName())
                            .log(Level.WARNING,
                                 e.getStackTrace()[0].toString(), e);
                    }
                }

                // After each script statement, a failure is written to the bad file as a block
                // comment and shown to the user. The import is then rolled back and the task asked
                // to cancel, so no rows follow a failed DDL statement.
                protected void afterRunStatementProcessing() throws ExecutionException {
                    if (wasErrorEncountered()) {
                        outBad("/*");
                        outBad(getStatementErrorMessage());
                        outBad("*/");
                        // show in dialog and cancel so rollback, cleanup run
                        String fullString =
                            DataImportArb.getString("IMPORT_CANCELLED") +
                            "\n" + getStatementErrorMessage();

                        MessageDialog.information(Ide.getMainWindow(),
                                                  fullString,
                                                  DataImportArb.getString("TASK_SHORT_NAME"),
                                                  null);
                        rollbackTask();
                        requestCancel();
                    }
                }

                // Only INSERT_EXEC gets past the first check. Rows are read again from the start
                // of the file, bound to one prepared INSERT and run in batches of
                // IMPORT_INSERT_BATCH_SIZE. A batch is also sent early when a row fails to
                // convert. Failed rows go to the message log and bad file numbered by batch
                // position.
                @Override
                public void afterLoopProcessing() throws ExecutionException {
                    super.afterLoopProcessing();
                    if (LOAD_METHOD ==
                        ImportDataFormat.METHOD_INSERT_SCRIPT) {
                        return;
                    }
                    int BATCH_SIZE =
                        DBConfig.getInstance().getInt("IMPORT_INSERT_BATCH_SIZE");
                    ArrayList insertErrRows = new ArrayList(BATCH_SIZE);
                    int batchCount = 0;
                    // batchStartRow is the 1-based number of the next row to be reported and moves
                    // past every executed batch and every failed row; batchLastRow is the last row
                    // of the batch being reported.
                    int batchStartRow = 1;
                    int batchLastRow = 0;
                    int rowsHandled = 0;
                    StringBuffer script = null;
                    ;
                    int headerRows = 0;
                    StringBuffer rowText;
                    StringBuffer rowErrs;
                    boolean bHeaderRowsHandled = false;

                    try {
                        Object[] objs = new Object[0];
                        // With an empty value array every column gets a "?" placeholder;
                        // insertErrSql is the INSERT without a VALUES list, to which a failed
                        // row's value text is appended when reporting.
                        String stmt =
                            getInsertStatementForPrepare(m_tableName,
                                                         insCols, objs);
                        insertErrSql =
                                getInsertStatementForError(m_tableName, insCols,
                                                           objs);
                        checkCanProceed();
                        // One prepared statement serves every batch; rows are added with addBatch
                        // and sent with executeBatch.
                        OraclePreparedStatement ordsStmt =
                            (OraclePreparedStatement)getConnection().prepareStatement(stmt);
                        reader.start();

                        if (m_ctx.get("PAGEID") != null) {
                            reader.setPage(((Integer)m_ctx.get("PAGEID"))
                                                     .intValue());
                        }

                        // skip the leading rows, as the script path and the control file do
                        while (headerRows < m_dataFormat.getSkipRows() && !CANCELLED &&
                               reader.hasMoreRows()) {
                            try {
                                reader.readline();
                            } catch (DataFormatException e) {
                            }
                            headerRows++;
                        }
                        // now loop through rows and insert
                        int rowsRead = 0;
                        // rowsRead counts only rows added to a batch, so here, unlike the script
                        // path, the header and failed rows do not count toward the limit.
                        while (reader.hasMoreRows() &&
                               (!DO_LOAD_LIMIT || rowsRead < LOAD_ROWS_LIMIT.intValue() )) {
                            rowText = new StringBuffer();
                            rowErrs = new StringBuffer();
                            try {
                                if (!CANCELLED) {
                                    //handle case with skip rows and header row
                                    try {
                                        objs = reader.readline();
                                        // Only the header is skipped here. The skip rows were
                                        // consumed before this loop.
                                        if (!bHeaderRowsHandled &&
                                            m_dataFormat.isHeader()) {
                                            bHeaderRowsHandled = true;
                                            continue;
                                        }
                                    } catch (DataFormatException e) {
                                        //handle catching the exception so that we can keep going
                                        //set objs to be the colVals so rest of code works
                                        rowText.append("--" +
                                                       e.getMessage() +
                                                       "\n");
                                        // On a parse failure the partial values from the exception
                                        // are used, and the message stays in rowText. That marks
                                        // the row as failed below even if binding succeeds.
                                        objs =
                                                (Object[])e.getColumns();
                                    }

                                    //ensure we don't just do nothing for a long time...
                                    if (objs != null) {
                                        checkCanProceed();
                                        // Arguments go in by position. The callee's value-text
                                        // buffer is rowErrs and its error buffer is rowText, so
                                        // afterwards rowErrs holds values like "(1,'a');" and
                                        // rowText holds any error text. A true result means the
                                        // row joined the batch.
                                        if (getBatchForInsert(m_tableName,
                                                              insCols, objs,
                                                              rowErrs,
                                                              ordsStmt,
                                                              rowText)) {
                                            //might not have succeeded in adding the batch
                                            insertErrRows.add(rowErrs.toString());
                                            batchCount++;
                                            rowsRead++;
                                        }
                                    }
                                    // insert batch once it is full
                                    if (batchCount == BATCH_SIZE ||
                                        ((rowText != null &&
                                          rowText.length() > 0) &&
                                         batchCount > 0)) {
                                        // A batch is sent when it is full, or when the current row
                                        // failed while earlier rows are pending, so those rows are
                                        // numbered before the failure. For example, with size 50
                                        // rows 1 to 50 are reported and the next batch starts at
                                        // 51.
                                        batchLastRow =
                                                batchStartRow + batchCount - 1;
                                        String progress =
                                            DataImportArb.format("TASK_PROGRESS_INS2",
                                                                "" +
                                                                batchStartRow,
                                                                "" +
                                                                batchLastRow);
                                        // A batch of one row uses the single-row progress message
                                        // instead of a range.
                                        if (batchStartRow == batchLastRow) {
                                            progress = DataImportArb.format("TASK_PROGRESS_INS", "" +
                                                                batchStartRow);
                                        }
                                        outLine(progress);
                                        super.setMessage(progress);
                                        checkCanProceed();
                                        // The update counts from executeBatch go to
                                        // processUpdateCounts, which reports any row marked as
                                        // failed.
                                        processUpdateCounts(ordsStmt.executeBatch(),
                                                            batchCount,
                                                            batchStartRow,
                                                            insertErrRows);
                                        batchCount = 0;
                                        batchStartRow =
                                                batchLastRow + 1;
                                        batchLastRow = batchStartRow;
                                        insertErrRows.clear();
                                    }
                                    // A row that failed to convert is reported on its own through
                                    // a BatchUpdateException with no update counts, so
                                    // processUpdateCounts lists it as failed; the row number then
                                    // moves on by one.
                                    if (rowText != null &&
                                        rowText.length() > 0) {
                                        insertErrRows.add(rowErrs.toString());
                                        //process the batch one row at a time
                                        batchLastRow = batchStartRow;
                                        BatchUpdateException ex =
                                            new BatchUpdateException(rowText.toString(),
                                                                     null);
                                        handleBatchUpdateException(ex, 1,
                                                                   batchStartRow,
                                                                   batchLastRow,
                                                                   insertErrRows);
                                        insertErrRows.clear();
                                        batchStartRow++;
                                        batchLastRow = batchStartRow;
                                    }
                                } else {
                                    break;
                                }
                            } catch (BatchUpdateException ex) {
                                handleBatchUpdateException(ex, batchCount,
                                                           batchStartRow,
                                                           batchLastRow,
                                                           insertErrRows);
                                batchCount = 0;
                                batchStartRow = batchLastRow + 1;
                                insertErrRows.clear();
                                if (rowText != null &&
                                    rowText.length() > 0) {
                                    insertErrRows.add(rowErrs.toString());
                                    // process the batch one row at a time
                                    batchLastRow = batchStartRow;
                                    BatchUpdateException ex1 =
                                        new BatchUpdateException(rowText.toString(),
                                                                 null);
                                    handleBatchUpdateException(ex1, 1,
                                                               batchStartRow,
                                                               batchLastRow,
                                                               insertErrRows);
                                    insertErrRows.clear();
                                    batchStartRow++;
                                    batchLastRow = batchStartRow;
                                }
                            }
                        }
                        // Sends the rows left over when the loop ends on a partial batch, for
                        // example 120 rows with size 50 leaves rows 101 to 120.
                        if (batchCount != 0) {
                            batchLastRow =
                                    batchStartRow + batchCount - 1;
                            String progress =
                                DataImportArb.format("TASK_PROGRESS_INS2", "" +
                                                    batchStartRow, "" +
                                                    batchLastRow);
                            // A single leftover row is named by batchLastRow, which equals
                            // batchStartRow here.
                            if (batchCount == 1) {
                                progress = DataImportArb.format("TASK_PROGRESS_INS", "" +
                                                    batchLastRow);
                            }
                            super.checkCanProceed();
                            super.setMessage(progress);
                            outLine(progress);
                            super.checkCanProceed();

                            processUpdateCounts(ordsStmt.executeBatch(),
                                                batchCount, batchStartRow,
                                                insertErrRows);
                        }

                    } catch (BatchUpdateException ex) {
                        // Only the final executeBatch can reach this catch, since failures inside
                        // the loop are caught per row.
                        handleBatchUpdateException(ex, batchCount,
                                                   batchStartRow,
                                                   batchLastRow, insertErrRows);
                    } catch (SQLException sqe) {
                        // A database error outside batch execution, such as preparing the
                        // statement, cancels the task, which closes the reader and rolls back.
                        cancelTask();
                    }
                    checkCanProceed();
                }

                // Drops the last character of the message, then, unless the user already chose to
                // ignore all errors, asks whether to go on. If the dialog itself fails the import
                // is rolled back and cancelled.
                private void handleScriptException(int rowsHandled,
                                                   Exception ex) throws ExecutionException {
                    String errMsg = ex.getMessage();
                    errMsg =
                            errMsg.substring(0, errMsg.length() - 1); //get rid of final LF
                    if (!ignoreAllErrors) {
                        try {
                            askContinueOnError(errMsg +
                                               "\n\n" + DataImportArb.getString("TASK_PROGRESS_SCRIPT_CONTINUE"));
                        } catch (Throwable e) {
                            Logger.getLogger(this.getClass()
                                                 .getName())
                                .log(Level.WARNING,
                                     e.getStackTrace()[0].toString(), e);
                            rollbackTask();
                            requestCancel();
                        }
                    }
                }

                // Reports a failed batch to the message log and bad file and lists its failed
                // rows. On the first call the collected DDL is written to the bad file ahead of
                // the error, so the bad file can be run as a script. The user is then asked
                // whether to continue unless errors are being ignored.
                private void handleBatchUpdateException(BatchUpdateException ex,
                                                        int batchCount,
                                                        int batchStartRow,
                                                        int batchLastRow,
                                                        ArrayList insertErrRows) throws ExecutionException {

                    if (createTableSql != null &&
                        createTableSql.length() > 0) {
                        outBad(createTableSql.toString());
                        createTableSql = null;
                    }
                    int[] updateCounts = ex.getUpdateCounts();
                    String errMsg;
                    Logger.getLogger(this.getClass().getName())
                        .log(Level.WARNING, ex.getMessage(), ex);
                    // The message gets a leading "--" only if it lacks one, so it reads as a SQL
                    // comment in the bad file.
                    errMsg =
                            ex.getMessage().startsWith("--") ? ex.getMessage() :
                            "--" + ex.getMessage();
                    String errMsgWithRows =
                        DataImportArb.format("TASK_PROGRESS_INS_FAIL2", " " +
                                            batchStartRow + " ", " " +
                                            batchLastRow + " ") + errMsg;
                    if (batchCount == 1) {
                        //when processing a batch of 1, don't say "error around row 1 and 1" :)
                        errMsgWithRows =
                                DataImportArb.format("TASK_PROGRESS_INS_FAIL", " " +
                                                    batchStartRow + " ") +
                                errMsg;
                    }
                    errMsgWithRows =
                            errMsgWithRows.substring(0, errMsgWithRows.length() -
                                                     1); //get rid of final LF
                    // Every "--" in the text is removed, not only the leading one, before the text
                    // goes to the message log and the dialog.
                    String errMsgWithRowsDeCommented =
                        errMsgWithRows.replace("--", "");
                    outLine(errMsgWithRowsDeCommented);
                    outBad("--" + errMsgWithRows);
                    processUpdateCounts(updateCounts, batchCount,
                                        batchStartRow, insertErrRows);
                    if (!ignoreAllErrors) {
                        try {
                            askContinueOnError(errMsgWithRowsDeCommented +
                                               "\n\n" +
                                               DataImportArb.getString("TASK_PROGRESS_CONTINUE"));
                        } catch (Throwable e) {
                            Logger.getLogger(this.getClass()
                                                 .getName())
                                .log(Level.WARNING,
                                     e.getStackTrace()[0].toString(), e);
                            rollbackTask();
                            requestCancel();
                        }
                    }
                }


                // Shows a confirm-or-cancel dialog on the Swing event thread and waits for it. A
                // result of -1 requests cancel, 1 sets ignoreAllErrors, and any other result
                // simply continues. If the dialog throws, cancel is requested.
                private void askContinueOnError(final String errMsg) throws Throwable {

                    Runnable runnable = new Runnable() {
                        public void run() {
                            try {
                                int rslt =
                                    MessageDialog.confirmOrCancel(Ide.getMainWindow(),
                                                                  errMsg,
                                                                  DataImportArb.getString("TASK_SHORT_NAME"),
                                                                  null);
                                if (rslt == -1) {
                                    requestCancel();
                                } else {
                                    if (rslt == 1) {
                                        ignoreAllErrors = true;
                                    }
                                }
                            } catch (Exception e) {
                                Logger.getLogger(this.getClass()
                                                     .getName())
                                    .log(Level.WARNING,
                                         e.getStackTrace()[0].toString(), e);
                                requestCancel();
                            }
                        }
                    };

                    if (SwingUtilities.isEventDispatchThread()) {
                        runnable.run();
                    } else {
                        try {
                            SwingUtilities.invokeAndWait(runnable);
                        } catch (InvocationTargetException e) {
                            // invokeAndWait wraps failures, so the cause is rethrown; the callers
                            // catch Throwable and then roll back and cancel.
                            throw e.getCause();
                        }
                    }
                }

                // Closes the reader before rolling back, so a cancelled task does not keep the
                // data file open.
                protected boolean cancelTask() {
                    if (reader != null) {
                        reader.closeFile();
                    }
                    rollbackTask();
                    return super.requestCancel();
                }


                // Reports each failed row in a batch by number, starting at batchStartRow. A count
                // of zero or more, or SUCCESS_NO_INFO, means success, and EXECUTE_FAILED marks a
                // failed row. Rows past the end of a short count array are all reported as failed.
                // For example, a 50-row batch from row 101 with 10 counts reports rows 111 to 150.
                // A null or empty array reports every row in the batch.
                private void processUpdateCounts(int[] updateCounts,
                                                 int batchCount,
                                                 int batchStartRow,
                                                 ArrayList insertErrRows) {
                    if (updateCounts != null &&
                        updateCounts.length >= 1) {
                        String buf;
                        for (int i = 0; i < updateCounts.length; i++,
                             batchStartRow++) {
                            if (updateCounts[i] >= 0) {
                                //row succeeded update count not reliable
                                continue;
                            }
                            if (updateCounts[i] == Statement.SUCCESS_NO_INFO) {
                                //successful not know number of rows updated
                                continue;
                            }
                            if (updateCounts[i] == Statement.EXECUTE_FAILED) {
                                //failed processing row add to error log
                                buf =
                                        DataImportArb.format("ROW", batchStartRow);
                                outLine(buf);
                                outBad("--" + buf);
                                String errbuf =
                                    (String)insertErrRows.get(i);
                                // The reconstructed INSERT is insertErrSql followed by the row's
                                // value text kept in insertErrRows, so the index must match the
                                // row's position in the batch.
                                outLine(insertErrSql + errbuf);
                                outBad(insertErrSql + errbuf);
                            }
                        }
                        if (updateCounts.length < batchCount) {
                            for (int i =
                                 updateCounts.length; i < batchCount; i++,
                                 batchStartRow++) {
                                buf =
                                        DataImportArb.format("ROW", batchStartRow);
                                outLine(buf);
                                outBad("--" + buf);
                                String errbuf =
                                    (String)insertErrRows.get(i);
                                outLine(insertErrSql + errbuf);
                                outBad(insertErrSql + errbuf);
                            }
                        }

                    } else {
                        //no update counts
                        String buf;
                        for (int i = 0; i < batchCount; i++,
                             batchStartRow++) {
                            buf =
                                    DataImportArb.format("ROW", batchStartRow);
                            outLine(buf);
                            outBad("--" + buf);
                            String errbuf =
                                (String)insertErrRows.get(i);
                            outLine(insertErrSql + errbuf);
                            outBad(insertErrSql + errbuf);
                        }
                    }
                }

                // Writes the message as bytes in ENCODING, falling back to the platform default,
                // followed by a newline, to the task output; any failure is ignored.
                private void outLine(String msg) {
                    try {
                        byte[] barr;
                        try {
                            barr = msg.getBytes(ENCODING);

                        } catch (UnsupportedEncodingException e) {
                            barr = msg.getBytes();
                        }
                        getOut().write(barr);
                        getOut().write('\n');
                    } catch (Exception e) {
                    }
                }

                // Writes to the bad-row stream; a failure is only logged, so reporting never stops
                // the import.
                private void outBad(String msg) {
                    try {
                        _stream.printlnBad(msg);
                    } catch (Exception e) {
                        Logger.getLogger(this.getClass().getName())
                            .log(Level.WARNING,
                                 e.getStackTrace()[0].toString(), e);
                    }
                }

                // Rolls back first if the task was cancelled, then closes the reader and both
                // streams and brings the message log forward. It then opens the bad file if rows
                // were written to it, or deletes it if empty, and finally flushes the task output.
                public void cleanup() {
                    if (getDescriptor().isCancelled()) {
                        rollbackTask();
                    }
                    if (reader != null) {
                        reader.closeFile();
                    }
                    _stream.finished();
                    LogManager.getLogManager().getLogWindow().selectPage(LogManager.getLogManager().getMsgPage());
                    LogManager.getLogManager().getLogWindow().activate();
                    try {
                        _stream.finishedBad();
                    } catch (Exception e) {
                        Logger.getLogger(this.getClass().getName())
                            .log(Level.WARNING,
                                 e.getStackTrace()[0].toString(), e);
                    }
                    if (_stream.isBadFileUsed()) {
                        try {
                            openSqlNodeForURL(_stream.geturlBad());
                        } catch (Exception e) {
                            Logger.getLogger(this.getClass().getName())
                                .log(Level.WARNING,
                                     e.getStackTrace()[0].toString(), e);
                        }
                    } else {
                        _stream.deleteEmptyBadFile();
                    }
                    flushOut(true);
                }
            };
            // The task shares the piped output, the runner context and the connection captured
            // above.
            task.setOut(out);
            task.setScriptRunnerContext(ctx);
            task.setConnection(m_conn);
            
            // The post-process listener is attached only for INSERT_EXEC, where rows are actually
            // inserted.
            if (((Integer)m_ctx.get("LOAD_METHOD")).intValue() ==
                ImportDataFormat.METHOD_INSERT_EXEC)
            {
              // only do post-import callback if the insert is performed
              IRaptorTaskListener raptorTaskListener =
                ObjectActionController.getRaptorTaskListener(getPostProcessCallback(), true);
              task.getDescriptor().addListener(raptorTaskListener);
            }

            // finish setting up runner, runner run by task processing
            runTask(task, taskFullName);
        } catch (Exception e) {
            // A failure while setting up the task is shown by bringing up the message log and
            // logging the exception.
            LogManager.getLogManager().getLogWindow().selectPage(LogManager.getLogManager().getMsgPage());
            LogManager.getLogManager().getLogWindow().activate();
            Logger.getLogger(getClass().getName())
                .log(Level.WARNING, e.getStackTrace()[0].toString(),
                     e);
        }
    }

    private String[] formatTableColumns(GenericTable table) {
        return formatTableColumns(table, false);
    }

    /**
     * Returns one column definition per table column, or null for a null table. The formatter is
     * chosen by upper-cased type name, and types with no formatter use the VARCHAR2 formatter.
     * Only a found formatter gets the LOCALE setting.
     */
    private String[] formatTableColumns(GenericTable table,
                                        boolean bAlwaysFullyQualified) {
        String[] formattedCols = null;
        ITypeFormattor tf = null;
        String colType = null;
        if (table != null) {
            Column[] cols = table.getColumns();
            formattedCols = new String[cols.length];
            for (int i = 0; i < cols.length; i++) {
                colType = cols[i].getType();
                tf =
                        DataTypeFormatterRegistry.getInstance().getFormattor(colType.toUpperCase()); //$NON-NLS-1$
                if (tf != null) {
                    tf.setLocale((Locale)m_ctx.get("LOCALE")); //$NON-NLS-1$
                } else {
                    tf =
                            DataTypeFormatterRegistry.getInstance().getFormattor("VARCHAR2"); //$NON-NLS-1$
                }
                tf.isAddDoubleQuote(bAlwaysFullyQualified);  //whether column names get double quotes
                formattedCols[i] = tf.formatColumn(cols[i]);
            }
        }
        return formattedCols;
    }

    /**
     * Returns the first column whose source name matches exactly, case included, or null for null
     * input or no match.
     */
    private Column getColumnFromSourceName(String name, Column[] cols) {
        if (name != null && cols != null) {
            for (int i = 0; i < cols.length; i++) {
                if (cols[i].getSourceColumnName().equals(name)) {
                    return cols[i];
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * The table name is schema-qualified but not double-quoted here, while the column name is
     * quoted only for an existing table.
     */
    private String getCommentStatement(String tableName, String columnName,
                                       String text) {
        StringTemplate st =
            m_templateGroup.getInstanceOf("CommentOnColumnStatement"); //$NON-NLS-1$
        st.setAttribute("tableName", addUser(tableName));
        st.setAttribute("colName", addDoubleQuote(columnName)); //$NON-NLS-1$
        st.setAttribute("comment", text); //$NON-NLS-1$
        return st.toString();
    }

    private String getDropTableStatement(GenericTable table) {
        String tableName = table.getTable().getTablename();
        StringTemplate st =
            m_templateGroup.getInstanceOf("DropTableStatement"); //$NON-NLS-1$
        // The drop template receives the unquoted table name, qualified with the schema when that
        // differs from the user.
        st.setAttribute("tableName", addUser(tableName));
        return st.toString();
    }

    private String getDropTableStatementForPrepare(String tableName) {
        StringTemplate st =
            m_templateGroup.getInstanceOf("DropTableStatementForPrepare"); //$NON-NLS-1$
        // Used by rollbackTask to drop the table the import created.
        st.setAttribute("tableName", addUser(tableName));
        return st.toString();
    }

    /**
     * Column definitions come from formatTableColumns without forced quoting; the table name gets
     * only the schema prefix.
     */
    private String getCreateTableStatement(GenericTable table) {
        String tableName = table.getTable().getTablename();

        String[] columns = formatTableColumns(table); //$NON-NLS-1$
        StringTemplate st =
            m_templateGroup.getInstanceOf("CreateTableStatement"); //$NON-NLS-1$
        st.setAttribute("tableName", addUser(tableName));
        st.setAttribute("colList", columns); //$NON-NLS-1$
        return st.toString();
    }

    // No comments on columns
    private String getExtCreateTableStatement(GenericTable table) {
        // Builds the external-table DDL. It has the column list for the table itself, a field list
        // for its access parameters, and file, directory, bad, log and discard clauses. It also
        // sets the rows to skip, delimiter, character set, record terminator and enclosures, plus
        // an optional row-count filter for previews.
        String tableName = table.getTable().getTablename();
        String stagingTableName =
            (String)m_ctx.get("STAGING_TABLE_NAME");
        // Column names are always double-quoted when staging into an existing table, otherwise
        // left to the formatter's default.
        String[] columns =
            formatTableColumns(table,
                               m_loadMethod ==
                               ImportDataFormat.METHOD_STAGING_EXTERNAL_TABLE &&
                               m_insertIntoExistingTable);
        //we need to remove any NOT NULLs from the list as external tables cannot support those as we may not be passed them
        List listWithoutNOTNULL = new ArrayList();
        for (String colStr : columns) {
            // Every "NOT NULL" substring is removed wherever it appears in the definition text.
            colStr = colStr.replaceAll("NOT NULL", "");
            listWithoutNOTNULL.add(colStr);
        }
        
        // Same field list as the SQL*Loader control file: DATE and TIMESTAMP with their format
        // masks, every other column as CHAR.
        List colsAlteredForDates = new ArrayList();
        //for format=dd-MON-yyyy
        //      Col1 DATE "dd-MON-yyyy"
        //etc
        for (Column col : table.getColumns()) {
            if (col.getType().equalsIgnoreCase("DATE")) {
                String formatClause = col.getFormat();
                StringBuilder sb = new StringBuilder();
                sb.append(addDoubleQuote(col.getName()) + " DATE " + '"' +
                          formatClause + '"'); //$NON-NLS-1$
                colsAlteredForDates.add(sb.toString());
            } else if (col.getType().equalsIgnoreCase("TIMESTAMP")){
                String formatClause = col.getFormat();
                StringBuilder sb = new StringBuilder();
                sb.append(addDoubleQuote(col.getName()) + " TIMESTAMP " + '"' +
                          formatClause + '"'); //$NON-NLS-1$
                colsAlteredForDates.add(sb.toString());
            } else {
                String numChars = (String)m_ctx.get("CHARNUMCHARACTERS");
                if (numChars != null && numChars != "" &&
                    numChars.replaceAll("[0-9]*", "").equals("")) {
                    colsAlteredForDates.add(addDoubleQuote(col.getName()) +
                                            " CHAR(" + numChars + ")");
                } else {
                    colsAlteredForDates.add(addDoubleQuote(col.getName()) +
                                            " CHAR(4000)");
                }
            }
        }

        StringTemplate st =
            m_templateGroup.getInstanceOf("CreateExtTableStatement"); //$NON-NLS-1$
        // For staging the table is named from STAGING_TABLE_NAME as given, with only a schema
        // prefix; otherwise the target name is quoted for an existing table and then
        // schema-qualified.
        if (m_loadMethod ==
            ImportDataFormat.METHOD_STAGING_EXTERNAL_TABLE) {
            st.setAttribute("tableName", addUser(stagingTableName));
        } else {
            st.setAttribute("tableName", addUser(addDoubleQuote(tableName)));
        }
        st.setAttribute("colList", listWithoutNOTNULL.toArray()); //$NON-NLS-1$
        st.setAttribute("nameList", colsAlteredForDates.toArray()); //$NON-NLS-1$
        // Adds a backslash after a drive letter when none follows it, for example "C:data\emp.csv"
        // becomes "C:\data\emp.csv".
        String canPath =
            ((String)m_ctx.get("FILENAMECANONICAL")).replaceFirst("^([a-zA-Z]:)([^\\\\])", "$1\\\\$2"); //NOI18N
        String fileName =
            canPath.substring(canPath.lastIndexOf(File.separator) + 1);
        // The base name is the text between the last separator and the last dot, for example
        // "emp.csv" gives "emp", while "allFile" receives the whole "emp.csv".
        String fileNameBase =
            canPath.substring(canPath.lastIndexOf(File.separator) + 1, canPath.lastIndexOf('.'));
        st.setAttribute("fileName", fileNameBase);
        st.setAttribute("path", m_ctx.get("DIRPATH")); //$NON-NLS-1$
        st.setAttribute("dirName",
                        (String)m_ctx.get("ORACLEDIRNAME"));            //$NON-NLS-1$
        // Defaults to NOBADFILE. When bad files are on, the bad-file directory falls back to
        // ORACLEDIRNAME, for example directory DATA_DIR and base emp give BADFILE
        // DATA_DIR:'emp.bad'.
        String badClause = "NOBADFILE";
        if (m_ctx.get("USEBADFILE") == "Y") {
            String badDirName =
                (String)m_ctx.get("ORACLEBADDIRNAME");      //$NON-NLS-1$
            if (badDirName == null || badDirName.length() == 0) {
                badDirName =
                        (String)m_ctx.get("ORACLEDIRNAME"); //$NON-NLS-1$
            }
            badClause =
                    "BADFILE " + badDirName + ":'" + fileNameBase + ".bad'";       //$NON-NLS-1$ //$NON-NLS-2$
        }
        st.setAttribute("badClause", badClause);

        // Log and discard clauses follow the same pattern as the bad file, each with its own
        // directory key and falling back to ORACLEDIRNAME.
        String logClause = "NOLOGFILE";
        if (m_ctx.get("USELOGFILE") == "Y") {
            String logDirName =
                (String)m_ctx.get("ORACLELOGDIRNAME"); //$NON-NLS-1$
            if (logDirName == null || logDirName.length() == 0) {
                logDirName =
                        (String)m_ctx.get("ORACLEDIRNAME"); //$NON-NLS-1$
            }
            logClause =
                    "LOGFILE " + logDirName + ":'" + fileNameBase + ".log'";  //$NON-NLS-1$ //$NON-NLS-2$
        }
        st.setAttribute("logClause", logClause);

        String discardClause = "NODISCARDFILE";
        if (m_ctx.get("USEDISCARDFILE") == "Y") {
            String discardDirName =
                (String)m_ctx.get("ORACLEDISCARDDIRNAME");      //$NON-NLS-1$
            if (discardDirName == null || discardDirName.length() == 0) {
                discardDirName =
                        (String)m_ctx.get("ORACLEDIRNAME"); //$NON-NLS-1$
            }
            discardClause =
                    "DISCARDFILE " + discardDirName + ":'" + fileNameBase + ".discard'"; //$NON-NLS-1$ //$NON-NLS-2$
        }
        st.setAttribute("discardClause", discardClause);


        // Same delimiter rules as the control file: a quoted WHITESPACE is unwrapped and an empty
        // delimiter becomes a quoted comma.
        String delimiter =
            BaseDataFormat.singleQuote(BaseDataFormat.getDelimiterString(m_dataFormat.getDelimiter())); //$NON-NLS-1$
        if (delimiter != null && !delimiter.equals("")) { //$NON-NLS-1$
            if (delimiter.equals("\'WHITESPACE\'")) { //$NON-NLS-1$
                delimiter = "WHITESPACE"; //$NON-NLS-1$
            }
        } else {
            delimiter = "\',\'"; //$NON-NLS-1$
        }
        st.setAttribute("fieldDelimiter",
                        delimiter); //$NON-NLS-1$
        // The header counts as one extra skipped row, for example skip 2 with a header gives 3.
        st.setAttribute("toSkip", Integer
                                  .valueOf(m_dataFormat.isHeader() ?m_dataFormat.getSkipRows() +
                                           1 : m_dataFormat.getSkipRows())
                                  .toString()); //$NON-NLS-1$

        
        st.setAttribute("allFile", fileName);
        String charsetval = (String)m_ctx.get("CHARSETVAL");
        if (!charsetval.equals("")) {
            charsetval = "CHARACTERSET " + charsetval;
        }

        st.setAttribute("charset", charsetval);
        String newline =
            BaseDataFormat.singleQuote(BaseDataFormat.getRecordTerminatorString(m_dataFormat.getRecordTerminator()));
        st.setAttribute("newline", newline); //$NON-NLS-1$
        
        String leftEnclosure          = m_dataFormat.getEnclosureLeftValue();
        String rightEnclosure         = m_dataFormat.getEnclosureRightValue();
        String extTableEnclosureClause  = "";
        
        if (leftEnclosure.length() != 0) {
            extTableEnclosureClause =  "OPTIONALLY ENCLOSED BY '" + leftEnclosure + "'" + " AND " + "'" + rightEnclosure + "'";
        }
        st.setAttribute("enclosures", extTableEnclosureClause);      
        
        // A PREVIEW_LIMIT value adds a ROWNUM filter, for example "10" gives WHERE ROWNUM <= 10;
        // without it the clause renders empty.
        if (m_ctx.get("PREVIEW_LIMIT") == null) {
            st.setAttribute("limit", "");
        } else {
            st.setAttribute("limit", "WHERE ROWNUM <= " +
                            (String)m_ctx.get("PREVIEW_LIMIT"));
        }
        return st.toString();
    }

    /**
     * Copies the selected columns from the staging table into the target. DROP_STAGING_TABLE
     * chooses the template that also drops the staging table, and a positive LOAD_LIMIT caps the
     * rows with ROWNUM. Both table names and column names are quoted only when loading into an
     * existing table.
     */
    private String getInsertStatementFromStaging() {
        String tableName = (String)m_ctx.get("TABLE_NAME");
        String stagingTableName =
            (String)m_ctx.get("STAGING_TABLE_NAME");

        Column[] selCols =
            (Column[])m_ctx.get("SELECTED_COLUMNS");
        String[] columnList = new String[selCols.length];
        int k = 0;
        for (Column column : selCols) {
            columnList[k++] = addDoubleQuote(column.getName());

        }

        StringTemplate st = null;
        boolean deleteTempTable =
            ((Boolean)m_ctx.get("DROP_STAGING_TABLE")).booleanValue();


        if (deleteTempTable) {
            st =
                    m_templateGroup.getInstanceOf("InsertStatementFromStagingWithDrop");
        } else {
            st = m_templateGroup.getInstanceOf("InsertStatementFromStaging");
        }
        st.setAttribute("tableName", addUser(addDoubleQuote(tableName)));
        st.setAttribute("stagingTableName", addUser(addDoubleQuote(stagingTableName)));

        st.setAttribute("colList", columnList);

        int loadLimit = ((Integer)m_ctx.get("LOAD_LIMIT")).intValue();
        if (loadLimit > 0) {
            st.setAttribute("loadLimitClause",
                            "WHERE ROWNUM <= " + loadLimit);
        }
        return st.toString();
    }

    private String getInsertStatement(String tableName, Column[] columnList,
                                      Object[] colValues) {
        return getInsertStatement(tableName, columnList, colValues, 1);
    }


    private String getInsertStatementForPrepare(String tableName,
                                                Column[] columnList,
                                                Object[] colValues) {
        return getInsertStatement(tableName, columnList, colValues, 2);
    }

    private String getInsertStatementForError(String tableName,
                                              Column[] columnList,
                                              Object[] colValues) {
        return getInsertStatement(tableName, columnList, colValues, 3);
    }

    private String getInsertStatementForComment(String tableName,
                                                Column[] columnList,
                                                Object[] colValues) {
        return getInsertStatement(tableName, columnList, colValues, 4);
    }


    /**
     * theType picks the template: 1 gives a plain INSERT with formatted values, 2 a prepared
     * INSERT with "?" placeholders, 3 an INSERT without a VALUES list, and anything else the
     * commented form. Each target column takes the value at its source column id. For example,
     * columns B (source 2) and A (source 0) with row x, y, z get z and x.
     */
    private String getInsertStatement(String tableName, Column[] columnList,
                                      Object[] colValues, int theType) {
        boolean bPrepare = false;
        boolean bInsertForErrors = false;
        StringTemplate st = new StringTemplate();
        if (theType == 1) {
            st = m_templateGroup.getInstanceOf("InsertStatement"); //$NON-NLS-1$
        } else if (theType == 2) { //in this case the values are bind placeholders
            bPrepare = true;
            st = m_templateGroup.getInstanceOf("InsertStatementForPrepare"); //$NON-NLS-1$
        } else if (theType == 3) { //in this case no values are set
            bInsertForErrors = true;
            st = m_templateGroup.getInstanceOf("InsertStatementForError"); //$NON-NLS-1$
        } else {
            st =
                    m_templateGroup.getInstanceOf("InsertStatementForComment"); //$NON-NLS-1$
        }

        String[] colList = new String[columnList.length];
        List oList = new ArrayList();
        Object e;
        for (int i = 0; i < columnList.length; i++) {

            // The bound is the row's length, but the value is taken at the column's source id;
            // when the row has fewer values than there are columns, the later columns get an empty
            // string.
            if (i < colValues.length) {
                oList.add(colValues[columnList[i].getSourceColID()]);
            } else {
                oList.add("");
            }
        }
        Object[] newColValues = oList.toArray();
        String[] colValues2 = new String[newColValues.length];
        ITypeFormattor tf = null;

        for (int i = 0; i < columnList.length; i++) {
            // Column names are quoted only for an existing table, so a new table's names are left
            // exactly as entered.
            if (m_insertIntoExistingTable) {
                colList[i] =
                        DBUtil.addDoubleQuote(columnList[i].getName());
            } else {
                colList[i] = columnList[i].getName();
            }
        }
        if (!bInsertForErrors) {
            for (int i = 0; i < newColValues.length; i++) {
                if (bPrepare) {
                    colValues2[i] = "?";
                } else {
                    // Types without their own formatter fall back to the VARCHAR2 formatter, and
                    // each formatter receives the LOCALE setting before formatting.
                    tf =
                            DataTypeFormatterRegistry.getInstance().getFormattor(columnList[i].getType());
                    if (tf == null) {
                        tf =
                                DataTypeFormatterRegistry.getInstance().getFormattor("VARCHAR2");
                    }
                    tf.setLocale((Locale)m_ctx.get("LOCALE"));
                    colValues2[i] =
                            tf.formatData(newColValues[i], columnList[i]);
                }
            }
        }
        st.setAttribute("tableName", addUser(addDoubleQuote(tableName)));
        st.setAttribute("colList", colList); //$NON-NLS-1$
        if (!bInsertForErrors) {
            st.setAttribute("valList", colValues2); //$NON-NLS-1$
        }
        return st.toString();
    }

    /**
     * Formats and binds one row to the prepared statement at positions starting from 1, and
     * appends the row's SQL value text as "(a,b);". A string that is empty, "''" or "NULL" binds
     * SQL NULL, and NCHAR or NVARCHAR2 columns get the national character form. Other values bind
     * through setObject with the formatter's SQL type. Each failing column's name and message is
     * collected in errRow.
     */
    private boolean getBatchForInsert(String tableName,
                                      Column[] columnList,
                                      Object[] colValues,
                                      StringBuffer rowText,
                                      OraclePreparedStatement ordsStmt, StringBuffer errRow) {

        List oList = new ArrayList();
        for (int i = 0; i < columnList.length; i++) {
            Object e;
            if (i < colValues.length) {
                oList.add(colValues[columnList[i].getSourceColID()]);
            } else {
                oList.add("");
            }
        }
        Object[] newColValues = oList.toArray();
        ITypeFormattor tf = null;
        String prefix = "(";
        for (int i = 0; i < newColValues.length; i++) {
            tf =
                    DataTypeFormatterRegistry.getInstance().getFormattor(columnList[i].getType());
            if (tf == null) {
                tf =
                        DataTypeFormatterRegistry.getInstance().getFormattor("VARCHAR2");
            }
            tf.setLocale((Locale)m_ctx.get("LOCALE"));
            tf.setConnection(m_baseConn);
            try {
                rowText.append(prefix);
                rowText.append(tf.formatData(newColValues[i],
                                                 columnList[i]));
                Object javaColVal =
                    tf.formatDataForJava(newColValues[i], columnList[i]);

                if (javaColVal != null &&
                    javaColVal instanceof String) {
                    String str = (String)javaColVal;
                    if (str == null || str.length() == 0 ||
                        str.equals("''") || str.equals("NULL")) {
                        ordsStmt.setNull(i + 1,
                                         tf.getSqlType(columnList[i].getType()));
                    } else {

                        if (columnList[i].getType().equals("NCHAR") ||
                            columnList[i].getType().equals("NVARCHAR2")) {
                            ordsStmt.setFormOfUse(i + 1,
                                                  OraclePreparedStatement.FORM_NCHAR);
                        }

                        ordsStmt.setString(i + 1, str);
                    }
                } else {
                    ordsStmt.setObject(i + 1, javaColVal,
                                       tf.getSqlType(columnList[i].getType()));
                }
            } catch (Exception sqe) {
                // A column error does not stop the loop, so every column is still tried and all of
                // the row's errors are collected together.
                errRow.append(columnList[i].getName() + " " + sqe.getMessage() +" ");
            }
            prefix = ",";
        }
        rowText.append(");");
        // The row is added to the batch only when no column failed, so a bad row never reaches
        // executeBatch; the result tells the caller whether it was added.
        if (errRow.length() == 0) {
            try {
                ordsStmt.addBatch();
            } catch (Exception e) {
                errRow.append(e.getMessage());
            }
        }
        return errRow.length() == 0;
    }

    /**
     * Registers a group loader for the templates directory and the angle-bracket lexer as global
     * StringTemplate defaults, then loads the default group into the shared static field.
     */
    private void loadTemplates() {
        StringTemplateGroup.registerGroupLoader(new CommonGroupLoader("oracle/dbtools/raptor/data/templates", null)); //$NON-NLS-1$
        StringTemplateGroup.registerDefaultLexer(AngleBracketTemplateLexer.class);
        m_templateGroup = StringTemplateGroup.loadGroup(DEFAULT_GROUP_QUOTE);
        setTemplateName(DEFAULT_GROUP_QUOTE);
    }

    /**
     * Loads the named group through the registered loader and makes it the shared group for every
     * instance.
     */
    public void setTemplateName(String groupName) {
        setTemplateGroup(StringTemplateGroup.loadGroup(groupName));
    }

    protected void setTemplateGroup(final StringTemplateGroup group) {
        ImportGenerator.m_templateGroup = group;
    }

    protected StringTemplateGroup getTemplateGroup() {
        return m_templateGroup;
    }

    // open the given url in an editor on the UI thread
    private static void openSqlNodeForURL(final URL url) throws Exception {
        // Finds or creates the SQL node for the URL. Opening it is queued on the Swing event
        // thread and delayed until after the next repaint, so callers on any thread return at
        // once.
        SqlNode sn = (SqlNode)NodeFactory.findOrCreate(SqlNode.class, url);
        if (sn != null) {
            SwingUtilities.invokeLater(new Runnable() {
                                           public void run() {
                                               IdeUtil.invokeAfterRepaint(new Runnable() {
                                                                              public void run() {
                                                                                  EditorUtil.openDefaultEditorInFrame(sn);
                                                                              }
                                                                          });
                                           }
                                       });
        }

    }

    // start the task that imports the data
    private void runTask(ScriptExecutorTask task, final String fullName) {
        // add task to task manager
        task.setCancellable(true);
        // The task can be paused and cancelled from the task manager; the listener added here
        // reports the outcome and, for executed inserts, commits and unlocks.
        task.setPausable(true);
        task.getDescriptor().addListener(new SchemaTaskListener(fullName,
                                                                m_conn, (Boolean)m_ctx.get("SEND_TO_WORKSHEET")));      //$NON-NLS-1$
        // Handing the task to the task manager starts it in the background.
        RaptorTaskManager.getInstance().addTask((RaptorTask)task);

    }

    /**
     * Acts only on an open connection whose lock is held, which is the executed-insert path. It
     * rolls back the rows and, for a table the import created, drops it and commits the drop. It
     * then unlocks, restores auto-commit and clears the lock flag. Each failure is logged.
     */
    final void rollbackTask() {
        try {
            if (!m_conn.isClosed()) {
                if (m_connLocked) {
                    try {
                        m_conn.rollback();  //rollback the import
                        //drop the table created by the import
                        if (!m_insertIntoExistingTable) {
                            String dropStmt = getDropTableStatementForPrepare(m_tableName);
                            m_conn.prepareStatement(dropStmt).execute();
                            m_conn.commit();
                        }
                    } catch (SQLException qeBarf) {
                        Logger.getLogger(getClass().getName())
                            .log(Level.WARNING,
                                 qeBarf.getStackTrace()[0].toString(),
                                 qeBarf);
                    }
                    try {
                        if (m_connLocked) {
                            Connections.getInstance().unlock(m_conn);
                            m_conn.setAutoCommit(m_autoCommit);
                            m_connLocked = false;
                        }
                    } catch (SQLException sqe) {
                        Logger.getLogger(getClass().getName())
                            .log(Level.WARNING,
                                 sqe.getStackTrace()[0].toString(), sqe);
                    }
                }
            }
        } catch (SQLException sqe) {
            Logger.getLogger(getClass().getName())
                .log(Level.WARNING, sqe.getStackTrace()[0].toString(),
                     sqe);
        }
    }

    /**
     * Shows the final result of an insert task in a dialog and logs it. When the task finishes
     * without being cancelled it commits while the lock is held, then unlocks and restores
     * auto-commit. The wording names a rollback only when the script is not sent to a worksheet.
     */
    final class SchemaTaskListener extends RaptorTaskAdapter {
        private String _taskFullName;
        private Connection _conn;
        private boolean _sendToWorksheet;
        private String _msg = "";

        SchemaTaskListener(String fullName, Connection con, Boolean send) {
            _taskFullName = fullName;
            _conn = con;
            _sendToWorksheet = send;
        }

        public void taskFailed(RaptorTaskEvent event) {
            // write any msgs to the log window
            if (event.getTaskDescriptor().isCancelled()) {
                // A failure caused by cancellation gets the cancelled message logged as a warning,
                // while other failures are logged as severe.
                _msg = _taskFullName + ". "; 
                _msg +=
                        _sendToWorksheet ? DataImportArb.getString("TASK_CANCELLED") :
                        DataImportArb.getString("TASK_CANCELLED_ROLLBACK"); 
                Logger.getLogger(this.getClass().getName())
                    .log(Level.WARNING, _msg);
            } else {
                _msg = _taskFullName + ". "; 
                _msg +=
                        _sendToWorksheet ? DataImportArb.getString("TASK_FAILED") :
                        DataImportArb.getString("TASK_FAILED_ROLLBACK"); 
                Logger.getLogger(this.getClass().getName())
                    .log(Level.SEVERE, _msg);
            }
            showFinalMsg(_msg);
        }

        public void taskCancelled(RaptorTaskEvent event) {
            _msg = _taskFullName + ". "; 
            _msg +=
                    _sendToWorksheet ? DataImportArb.getString("TASK_CANCELLED") :
                    DataImportArb.getString("TASK_CANCELLED_ROLLBACK"); 
            Logger.getLogger(this.getClass().getName())
                .log(Level.WARNING, _msg);
            showFinalMsg(_msg);
        }

        @Override
        public void taskFinished(RaptorTaskEvent event) {
            // A task that ends after a cancel request gets the failure message and no commit.
            if (event.getTaskDescriptor().isCancelled()) {
                _msg = _taskFullName + ". ";                    
                _msg +=
                        _sendToWorksheet ? DataImportArb.getString("TASK_FAILED") :
                        DataImportArb.getString("TASK_FAILED_ROLLBACK");
            } else {

                // Commits only while the connection lock is held; a failed commit switches the
                // result to the failure message.
                try {
                    if (m_connLocked) {
                        _conn.commit(); //commit all changes
                    }
                } catch (Exception sqe) {
                    _msg = _taskFullName + ". ";                    
                    _msg +=
                            _sendToWorksheet ? DataImportArb.getString("TASK_FAILED") :
                            DataImportArb.getString("TASK_FAILED_ROLLBACK");
                }
            }
            // An empty message here means nothing failed, so the success wording is chosen, naming
            // the commit when the script was not sent to a worksheet.
            if (_msg.length() == 0) {
                if (_sendToWorksheet) {
                    _msg = _taskFullName + ". " +
                           DataImportArb.getString("TASK_SUCCEEDED");
                } else {
                    _msg = _taskFullName + ". " + 
                           DataImportArb.getString("TASK_SUCCEEDED_AND_COMMITTED");
                }
            }

            try {
                // Releases the lock and restores auto-commit after the result is known, whether it
                // succeeded or failed.
                if (m_connLocked) {
                    Connections.getInstance().unlock(_conn);
                    _conn.setAutoCommit(m_autoCommit);
                    m_connLocked = false;
                }
            } catch (Exception e) {
                Logger.getLogger(this.getClass().getName())
                    .log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            }
            showFinalMsg(_msg);
        }

        private void showFinalMsg(final String eMsg) {
            // The dialog is shown later on the Swing event thread, so task listeners do not block
            // on it.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        MessageDialog.information(Ide.getMainWindow(),
                                                  eMsg,
                                                  DataImportArb.getString("TASK_SHORT_NAME"),
                                                  null);
                    } catch (Exception barf) {
                        Logger.getLogger(getClass().getName())
                            .log(Level.WARNING,
                                 barf.getStackTrace()[0].toString(), barf);
                    }
                }
            });
        }
    }

    /**
     * Asks whether an existing file may be overwritten, and deletes it when the user confirms so
     * the new file can be written. The answer is kept in a Boolean that writeFile reads after the
     * dialog closes.
     */
    static class ImplementsRunnable implements Runnable {
        private Boolean deleted = Boolean.FALSE;
        private String in = null;
        private File inFile = null;

        public ImplementsRunnable(String in) {
            this.in = in;
            inFile = new File(this.in);
        }

        public void run() {
            String sMsg = in;
            // The dialog shows only the file name, without its directory.
            int index = in.lastIndexOf(File.separator);
            if (index != -1) {
                sMsg = in.substring(index + 1);
            }
            switch (MessageDialog.confirmOrCancel(Ide.getMainWindow(),
                                                  DataImportArb.getString("FILE_EXISTS_OVERWRITE"),
                                                  sMsg)) {
            // The confirming choice deletes the file and reports TRUE; every other choice reports
            // FALSE, so writeFile leaves the file alone.
            case 1:
                inFile.delete();
                deleted = Boolean.TRUE;
                break;
            default:
                deleted = Boolean.FALSE;
            }
        }

        public Boolean getDeleted() {
            return deleted;
        }
    }

}
