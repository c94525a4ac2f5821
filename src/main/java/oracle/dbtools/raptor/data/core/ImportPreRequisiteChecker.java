/*
 * Runs a fixed series of checks on the GenericTable stored under "TABLE" in a TraversableContext
 * before data is imported. Each registered PreReqListener is told when each check starts and ends,
 * with a message on failure. runTests reads the table once and then calls the checks in order, and
 * any failing check sets the shared testResult to FAIL, which runTests returns. The size check
 * also builds a DataReadable from the context's FILENAME, DATA_FORMAT and PAGEID entries to
 * compare declared sizes with widths in the source file. The date check uses the context's LOCALE.
 */
package oracle.dbtools.raptor.data.core;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.readers.DataReadable;
import oracle.dbtools.raptor.data.readers.DataReaderRegistry;
import oracle.dbtools.raptor.data.ui.PreReqListener;
import oracle.dbtools.raptor.nls.OraDATEFormat;
import oracle.dbtools.raptor.nls.OraTIMESTAMPFormat;
import oracle.dbtools.raptor.nls.OraTIMESTAMPTZFormat;
import oracle.i18n.util.OraLocaleInfo;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.util.ModelUtil;

public class ImportPreRequisiteChecker
{
  public static final int ALL_OK = 0;
  public static final int FAIL = 1;
  public static final int WARN = 2;
  private ArrayList<PreReqListener> m_audience;
  private TraversableContext m_ctx; 
  private GenericTable table;
  
  /**
   * Starts as ALL_OK and checks only ever set it to FAIL; runTests doesn't reset it, so a later
   * run on the same instance returns FAIL if an earlier run failed.
   */
  private int testResult = ALL_OK;
  
  public ImportPreRequisiteChecker(TraversableContext ctx)
  {
    m_audience = new ArrayList<PreReqListener>();
    m_ctx = ctx;
  }

  /** 
   * Run the Pre Requisite tests against the ctx.
   */
  public int runTests()
  {
    // The table is read from the context on each run, and every check below uses it, so this must
    // come first.
    table = (GenericTable)m_ctx.get("TABLE");

    // Checks run regardless of earlier failures, so listeners get one start and one end event per
    // check, and two of each for the size check.
    tableNameOK();
    allColumnsMapped();
    columnsHaveDataTypes();   
    columnsHaveSize();   
    datesHaveMasks(); 
    dataTypeSupported();
    return testResult;
  }

  private void allColumnsMapped()
  {
     fireStartTest(DataImportArb.getString("VERIFY_COLUMNS_MAPPED"), null);
     
     boolean ok = true;
     boolean error = false;
     StringBuffer notMapped = new StringBuffer().append("");
     StringBuffer isMapped = new StringBuffer().append("");
     // Collects target names seen so far, to detect two source columns mapped to one target.
     Vector mapped = new Vector(table.getColumns().length);
     
     // Example: A mapped to X, B mapped to X and C unmapped give notMapped "C, " and isMapped "B";
     // only the second and later columns sharing a target are listed.
     for (Column tableColumn : table.getColumns()) {
        if (!ModelUtil.hasLength(tableColumn.getName()))
        {
          ok = false;
          notMapped.append(tableColumn.getSourceColumnName()); 
          notMapped.append(", "); 

        }
        else if (mapped.contains(tableColumn.getName()))
       {
         // The first duplicate is added without a separator, and each later one is preceded by ",
         // ".
         if (!error) {
           error = true;
         }
         else {
           isMapped.append(", "); 
         }
         isMapped.append(tableColumn.getSourceColumnName()); 
       }
     else
         mapped.addElement(tableColumn.getName());
     }
     
     if (ok && !error)
     {
       fireEndTest(DataImportArb.getString("VERIFY_COLUMNS_MAPPED"), true, null);
     }
     else
     {
       // When columns are both unmapped and duplicated, both messages are joined into one.
       String msg = "";     
     
       if (!ok)
         msg = DataImportArb.format("COLUMNS_NOT_MAPPED_ERROR", notMapped.toString()) + ". ";  

       if (error)
         msg += DataImportArb.format("DUPLICATE_COLUMNS_MAPPED_ERROR", isMapped.toString());
             
       testResult = FAIL;
       fireEndTest(DataImportArb.getString("VERIFY_COLUMNS_MAPPED"), false, msg);
       }
   }

  private void tableNameOK() {
     fireStartTest(DataImportArb.getString("VERIFY_TABLE_NAME"), null);
     boolean ok = true;
     String tablename = table.getTable().getTablename();
     
     // A null or empty name fails with TABLE_NAME_ERROR and sets testResult to FAIL.
     if (!ModelUtil.hasLength(tablename)) {
       ok = false;
     }
     if (ok)
     {
       // table names containing whitespace are rejected
       boolean whiteSpace = containsWhiteSpace(tablename);
       if (whiteSpace)
       {
         testResult = FAIL;
         fireEndTest(DataImportArb.getString("VERIFY_TABLE_NAME"), false, DataImportArb.format("TABLE_NAME_WHITESPACE_ERROR", tablename));
       }
       else
       {
         fireEndTest(DataImportArb.getString("VERIFY_TABLE_NAME"), true, null);
       }
     }
     else
     {
      testResult = FAIL;
      fireEndTest(DataImportArb.getString("VERIFY_TABLE_NAME"), false, DataImportArb.getString("TABLE_NAME_ERROR"));
     }
   }

   private void columnsHaveDataTypes()
   {
     boolean ok = true;
     StringBuffer buf = new StringBuffer().append("");
     
     fireStartTest(DataImportArb.getString("VERIFY_COLUMN_DATA_TYPES"), null);
     
     // Columns with a null or empty type are listed by source name, each followed by ", ", the
     // last one included.
     for (Column tableColumn : table.getColumns())
     {
       if (!ModelUtil.hasLength(tableColumn.getType())) {
         ok = false;
         buf.append(tableColumn.getSourceColumnName()); 
         buf.append(", "); 
       }
     }
     
     if (ok)
       fireEndTest(DataImportArb.getString("VERIFY_COLUMN_DATA_TYPES"), true, null);
     else { 
       testResult = FAIL;
       fireEndTest(DataImportArb.getString("VERIFY_COLUMN_DATA_TYPES"), false, DataImportArb.format("COLUMN_DATA_TYPE_ERROR", buf.toString()));
     }
   }

  private void columnsHaveSize() {
    boolean ok = true;
    StringBuffer buf = new StringBuffer().append("");
     
    fireStartTest(DataImportArb.getString("VERIFY_DATA_SIZE"), null);
    for (Column tableColumn : table.getColumns()) {
      String dType = tableColumn.getType();
      // Only VARCHAR2, CHAR, NCHAR and NVARCHAR2 need a size; a precision of zero or less fails.
      if ((DataType.VARCHAR2.toString().equals(dType) || DataType.CHAR.toString().equals(dType) || 
        DataType.NCHAR.toString().equals(dType) || DataType.NVARCHAR2.toString().equals(dType)) && 
        tableColumn.getPrecision() <= 0)
      {
          ok = false;
          buf.append(tableColumn.getSourceColumnName()); 
          buf.append(", "); 
      }
    }

    if (ok)
      fireEndTest(DataImportArb.getString("VERIFY_DATA_SIZE"), true, null);
    else {
      testResult = FAIL;
      fireEndTest(DataImportArb.getString("VERIFY_DATA_SIZE"), false, DataImportArb.format("COLUMN_SIZE_ERROR", buf.toString()));
    }
    
    boolean ok2 = true;
    fireStartTest(DataImportArb.getString("VERIFY_DATA_SIZE_AGAINST_READER"), null);
    // The reader is chosen by the text after the last "." in FILENAME, so "data.csv" gives "csv";
    // with no dot lastIndexOf returns -1 and the whole name is used.
    DataReadable reader2 = DataReaderRegistry.getReader(((String)m_ctx.get("FILENAME"))
      .substring(((String)m_ctx.get("FILENAME")).lastIndexOf(".",( (String)m_ctx.get("FILENAME")).length()) + 1));
    // The reader is given the import format, file name and page before getWidth is called; PAGEID
    // must be an Integer in the context.
    reader2.setDataFormat((ImportDataFormat)m_ctx.get("DATA_FORMAT"));
    reader2.setFileName((String)m_ctx.get("FILENAME"));
    reader2.setPage(((Integer)m_ctx.get("PAGEID")).intValue());
    for (Column tableColumn : table.getColumns())
    {
      String dType = tableColumn.getType();
      // Fails a character column whose declared precision is smaller than the width the reader
      // reports for its source column.
      if ((DataType.VARCHAR2.toString().equals(dType) || DataType.CHAR.toString().equals(dType) || 
        DataType.NCHAR.toString().equals(dType) || DataType.NVARCHAR2.toString().equals(dType)) && 
        tableColumn.getPrecision() < reader2.getWidth(tableColumn.getSourceColID()))
        {
          ok2 = false;
          // buf is not cleared after the first phase, so this message also repeats columns already
          // listed for a missing size.
          buf.append(tableColumn.getSourceColumnName()); 
          buf.append(", "); 
        }
    }
    if (ok2)
      fireEndTest(DataImportArb.getString("VERIFY_DATA_SIZE_AGAINST_READER"), true, null);
    else {
      testResult = FAIL;
      fireEndTest(DataImportArb.getString("VERIFY_DATA_SIZE_AGAINST_READER"), false, DataImportArb.format("COLUMN_SIZE_ERROR_IN_DATA", buf.toString()));  
    }
    reader2 = null;
  }

  private void datesHaveMasks() {
     fireStartTest(DataImportArb.getString("VERIFY_DATE_MASK"), null);
     
     boolean ok = true;
     StringBuffer buf = new StringBuffer().append("");
     
     // The context locale is passed to OraLocaleInfo, so masks are checked against that locale.
     Locale locale = (Locale)m_ctx.get("LOCALE");
     
     for (Column tableColumn : table.getColumns())
     {
       // Each format object is built only to validate the mask and is then discarded; an empty
       // mask or a ParseException lists the column.
       if ((ModelUtil.hasLength(tableColumn.getType())) && (DataType.DATE.toString().equals(tableColumn.getType()))) {
         String aFormat = tableColumn.getFormat();
         if (ModelUtil.hasLength(aFormat))
         {
           try
           {
             OraDATEFormat ora = new OraDATEFormat(aFormat, OraLocaleInfo.getInstance(locale));
           }
           catch (ParseException e)
           {
             ok = false;
             buf.append(tableColumn.getSourceColumnName()); 
             buf.append(", "); 
           }    
         }
         else
         {
           ok = false; 
           buf.append(tableColumn.getSourceColumnName()); 
           buf.append(", ");
         }
       }
       
       // TIMESTAMP columns follow the same rule with OraTIMESTAMPFormat.
       if ((ModelUtil.hasLength(tableColumn.getType())) && (DataType.TIMESTAMP.toString().equals(tableColumn.getType()))) {
         String aFormat = tableColumn.getFormat();
         if (ModelUtil.hasLength(aFormat))
         {
           try
           {
             OraTIMESTAMPFormat ora = new OraTIMESTAMPFormat(aFormat, OraLocaleInfo.getInstance(locale));
           }
           catch (ParseException e)
           {
             ok = false;
             buf.append(tableColumn.getSourceColumnName()); 
             buf.append(", "); 
           }    
         }
         else
         {
           ok = false; 
           buf.append(tableColumn.getSourceColumnName()); 
           buf.append(", ");
         }
      }
       
    // Both time zone timestamp types share OraTIMESTAMPTZFormat; since the type tests exclude one
    // another, each column is listed at most once.
    if ((ModelUtil.hasLength(tableColumn.getType())) && (DataType.TIMESTAMPTZ.toString().equals(tableColumn.getType()) || DataType.TIMESTAMPLTZ.toString().equals(tableColumn.getType()))) {
         String aFormat = tableColumn.getFormat();
         if (ModelUtil.hasLength(aFormat))
         {
           try
           {
             OraTIMESTAMPTZFormat ora = new OraTIMESTAMPTZFormat(aFormat, OraLocaleInfo.getInstance(locale));
           }
           catch (ParseException e)
           {
             ok = false;
             buf.append(tableColumn.getSourceColumnName()); 
             buf.append(", "); 
           }    
         }
         else
         {
           ok = false; 
           buf.append(tableColumn.getSourceColumnName()); 
           buf.append(", ");
         }
      }

     }

     if (ok)
       fireEndTest(DataImportArb.getString("VERIFY_DATE_MASK"), true, null);
     else {
       testResult = FAIL;
       fireEndTest(DataImportArb.getString("VERIFY_DATE_MASK"), false, DataImportArb.format("DATE_MASK_ERROR", buf.toString()));
     }
   }

   private void dataTypeSupported() {
     boolean ok = true;
     fireStartTest(DataImportArb.getString("VERIFY_TYPE_SUPPORTED"), null);

     StringBuffer buf = new StringBuffer().append("");

     // Columns with an empty type are skipped, as columnsHaveDataTypes reports them; the type name
     // is listed rather than the column, so a type used by two columns appears twice.
     List dataTypes = DataType.getValuesAsList();

     for (Column tableColumn : table.getColumns())
     {
       if ((ModelUtil.hasLength(tableColumn.getType())) && (!dataTypes.contains(tableColumn.getType()))) {
         ok = false;
         buf.append(tableColumn.getType()); 
         buf.append(", "); 
       }
     }

     if (ok)
       fireEndTest(DataImportArb.getString("VERIFY_TYPE_SUPPORTED"), true, null);
     else {
       testResult = FAIL;
       fireEndTest(DataImportArb.getString("VERIFY_TYPE_SUPPORTED"), false, DataImportArb.format("DATA_TYPE_NOT_SUPPORTED", buf.toString()));
     }
   }
   
   /**
    * Add a Pre Requisite listener
    * @param preReqListener
    */
   public void addListener(PreReqListener preReqListener) {
     // A listener already present (by equals) is not added again, so each is notified once per
     // event, in the order added.
     if (!m_audience.contains(preReqListener)) {
       m_audience.add(preReqListener);
     }
   }

   /**
    * Returns success unchanged so it can be used in an expression; the checks in this class ignore
    * the return value.
    */
   protected boolean fireEndTest(String test, boolean success, String msg) {
     for (PreReqListener bl : m_audience)
     {
       bl.testCompleted(test, success, msg);
     }
     return success;
   }

   protected void fireStartTest(String test, String msg) {
     for (PreReqListener bl : m_audience)
     {
       bl.testStarted(test, msg);
     }
   }
   
   /**
    * Uses Character.isWhitespace, so tabs and line breaks count as well as spaces; an empty string
    * returns false and null throws NullPointerException.
    */
   public static boolean containsWhiteSpace(String s)
   {
     char arr[] = s.toCharArray();
     for(char c : arr) {
       if(Character.isWhitespace(c)) {
         return true;
       }
     }
     return false;
   }  
}
