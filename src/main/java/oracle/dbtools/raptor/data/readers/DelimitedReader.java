/*
 * Reads a delimited text file in two independent ways: a main pass that returns one record at a
 * time, and a buffered preview used to work out column names, count, widths and types. The main
 * pass opens a BufferedReader through openDataFile, hasMoreRows reads the next record with
 * readLine into m_currentRow, and readline splits it with splitRow. The preview reads the file in
 * byte chunks through openPreviewFile, readPreviewFile and getNextPreviewBuffer, decodes each
 * chunk with the chosen encoding, and readPreviewLine pulls characters through readPreviewChars
 * while detecting a CR, LF or CR LF terminator. getPreviewRows splits those lines and caches the
 * rows, first row and widths, and getColumnNames, getColumnCount, getWidth and getType call it
 * when their cached data is missing.
 */
package oracle.dbtools.raptor.data.readers;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.Messages;
import oracle.dbtools.raptor.data.core.DataType;
import oracle.dbtools.raptor.datatools.DataToolsArb;
import oracle.dbtools.raptor.datatools.core.BaseDataFormat;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Every setting read here (delimiter, enclosures, record terminator, encoding, skip rows and
 * limits) comes from the inherited dataFormat, and the inherited m_refreshPreview flag decides
 * whether getPreviewRows recomputes column widths.
 */
public class DelimitedReader extends DataReader {  
    public static final String NAME = "Delimited";
    public static final String FORMAT = BaseDataFormat.DELIMITED;
    public static final String EXT = "dsv";
    /**
     * Default size of a preview chunk, and the default preview byte limit when dataFormat gives a
     * limit of 0.
     */
    public static final int BUFFER_SIZE = 1024; // bytes
    public static final int BUFFER_KSIZE = 1; // 1 kb

    /**
     * The KEY_ values are returned by the get*ConfigKey methods at the end of the class.
     */
    public static final String KEY_HEADER = "IMPORT_DLM_HEADER"; //$NON-NLS-1$
    public static final String KEY_DELIMITER = "IMPORT_DLM_DELIMITER"; //$NON-NLS-1$
    public static final String KEY_REC_TERM = "IMPORT_DLM_REC_TERM"; //$NON-NLS-1$
    public static final String KEY_ENCL_LEFT = "IMPORT_DLM_ENCL_LEFT"; //$NON-NLS-1$
    public static final String KEY_ENCL_RIGHT = "IMPORT_DLM_ENCL_RIGHT"; //$NON-NLS-1$
    public static final String KEY_ENCL_RIGHT_DOUBLE = "IMPORT_DLM_ENCL_RIGHT_DOUBLE"; //$NON-NLS-1$

    /**
     * Reader for the main pass; it is null before a file is opened, after closeCsvFile, or when
     * openDataFile failed, and in each of these cases hasMoreRows returns false.
     */
    private BufferedReader m_csvFileReader;
    // Use a separate instance to generate the preview
    private BufferedReader m_previewReader;
    /**
     * Raw stream that readPreviewFile reads chunk by chunk; it is closed and set to null once a
     * read returns no bytes.
     */
    private FileInputStream m_previewFileInputStream;
    private InputStreamReader  m_previewStreamReader;
    /**
     * Set when the preview stream is exhausted or fails; after that, getNextPreviewBuffer can only
     * hand out chunks that were already read.
     */
    private boolean m_previewFileEOF;
    /**
     * Bytes still allowed before m_previewMaxLength is reached; each successful readPreviewFile
     * subtracts the bytes it read.
     */
    private int m_previewToReadCount;
    private int m_previewFileSize;
    private int m_previewMaxLength;
    /**
     * Holds one character read past a CR so readPreviewLine can check for a following LF;
     * m_previewReadAheadNumRead of -1 means nothing is pending.
     */
    private char[] m_previewReadAheadBuffer;
    private int m_previewReadAheadNumRead = -1;
    /**
     * Size in bytes of each preview chunk, fixed when openPreviewFile first runs.
     */
    private int m_bufferSize;
    /**
     * Set once readPreviewLine matches a terminator; while it is false, readPreviewChars may ask
     * the user whether to keep reading after 50 chunks.
     */
    private boolean m_terminatorFound;
    /**
     * Terminator used by the preview; it starts from dataFormat on each getPreviewRows call and
     * can be replaced by the one detected in the data.
     */
    private String m_terminatorValue;
    private String m_encoding;
    /**
     * Rows cached by getPreviewRows, kept only when a preview row limit is in use.
     */
    private List<Object[]> m_previewRows = null;
    /**
     * Every chunk read so far, in file order; the list outlives closePreviewFile, so
     * restartPreview can replay the preview without touching the file again.
     */
    private java.util.List<byte[]> m_previewBuffers;
    /**
     * Terminator names the 50-chunk prompt has already been shown for, so the user is asked at
     * most once per terminator.
     */
    private java.util.List<String> m_recTermList = new ArrayList<String>();
    private int m_currentPreviewBuffer;
    /**
     * When the user declines to read further, readPreviewChars reports end of data at the end of
     * the current chunk until getPreviewRows resets this flag.
     */
    private boolean m_previewTruncate = false;
    private Integer [] m_columnWidths = null;
    /**
     * Longest cell length seen per column index, grown by setColumnWidths and copied into
     * m_columnWidths when a refresh completes.
     */
    private ArrayList <Integer> m_columnWidthsList = new ArrayList<Integer>();
    /**
     * Widest row seen by setColumnWidths; -1 means not yet computed.
     */
    private int m_columnCount = -1;
    private String m_currentRow = null;
    /**
     * First row of the last preview, which is the header row when dataFormat has a header.
     */
    private String [] m_firstRow = null;
    /**
     * While true, readPreviewLine watches for CR, LF and CR LF to detect the terminator; it is
     * cleared once a terminator is found and getPreviewRows does not set it back.
     */
    private boolean m_isCheckTerminator = true;
    /**
     * Only the first format error of a preview is kept, with its row number (1 for a header row,
     * otherwise the 1-based data row), for the dialog shown afterwards.
     */
    private DataFormatException m_dataFormatException = null;
    /**
     * Name of the terminator that was selected before the detected one replaced it, used in the
     * information message.
     */
    private String m_saveTerminator;
    private int m_dataFormatExceptionRow;

    
    /**
     * Opens the main reader at once, so dataFormat must already supply the encoding.
     */
    public DelimitedReader(String filename)  {
        super(filename);
        openFile(filename);
    }

    /**
     * No file is opened, so hasMoreRows returns false until openFile or start is called.
     */
    public DelimitedReader() {
    	super();
    }

    public String getName() {
        return NAME;
    }

    public String getType() {
        return EXT;
    }

    public String getFormat() {
        return FORMAT;
    }

    /**
     * Duplicate header names get a running count on their later occurrences, so a header row A,B,A
     * gives A,B,A2 and a fourth A would give A3. A null header cell becomes the default column
     * name plus its 1-based position. The header row comes from m_firstRow, loaded through
     * getPreviewRows only if it is not there yet. If the preview yielded no row, the inherited
     * m_headerRowColumnNames is returned unchanged.
     */
    public String[] getColumnNames()  {
        if (!dataFormat.isHeader())
            return getDefaultColumnNames();
        HashMap<String, Integer> duplicateHeaderNames = new HashMap<String, Integer>(); 
        List<String> columns = new ArrayList<String>();
        if (m_firstRow == null)
            getPreviewRows();
        if (m_firstRow != null && m_firstRow.length > 0) {
            for (int count = 0; count < m_firstRow.length; count++) {
                if (m_firstRow[count] != null) {
                    if (duplicateHeaderNames.containsKey(m_firstRow[count])) {
                        duplicateHeaderNames.put(m_firstRow[count], (duplicateHeaderNames.get(m_firstRow[count]) + 1));
                        columns.add(m_firstRow[count].toString() + (duplicateHeaderNames.get(m_firstRow[count])));
                    }
                    else {
                        duplicateHeaderNames.put(m_firstRow[count], 1);
                        columns.add(m_firstRow[count]);
                    }
                }
                else
                    columns.add(getDefColumn() + (count + 1));
            }
            m_headerRowColumnNames = columns.toArray(new String [columns.size()]);
        }
        return m_headerRowColumnNames;
    }
    

    // Splits a row on the delimiter with a state machine that honours the enclosures
    private String[] splitRow(String srcRow) throws DataFormatException {
        final int IN_GAP = 0; // between tokens
        final int IN_DSTRING = 1; // inside enclosures
        final int IN_ESC1 = 3; // after a right enclosure when doubled right enclosures are allowed
        final int IN_ESC2 = 2; // after a whitespace delimiter, further whitespace is skipped
        final int IN_ESC3 = 4; // after a right enclosure when doubled right enclosures are not used
        final int IN_ESC4 = 5; // after a malformed enclosure, the rest of the row is taken as is
        String field = ""; // current token value
        int column = 0;
        List<String> columns = new ArrayList<String>();
        String delimiter = dataFormat.getDelimiterValue();
        int delimiterLength = delimiter.length();
        
        // An empty delimiter cannot split anything, so the whole row is returned as a single
        // column.
        if (delimiterLength == 0) {
            columns.add(srcRow);
            return columns.toArray(new String[0]);
        }
        int currentState = IN_GAP;
        // Position of the first malformed enclosure, or -1 while the row is well formed; it
        // becomes the 1-based position reported in the exception.
        int exceptionIndex = -1;
        String enclosureLeftValue = dataFormat.getEnclosureLeftValue();
        String enclosureRightValue = dataFormat.getEnclosureRightValue();
        boolean enclosures = dataFormat.getEnclosures();
        
        /*
         * With a whitespace delimiter a tab is used as the delimiter,
         * isThisDelimiter() also treats spaces as delimiters
         */
            
        if (BaseDataFormat.isDelimiterWhiteSpace(dataFormat.getDelimiterValue())) {
            // A single-character tab is used for matching, and since isThisDelimiter also accepts
            // a space, tabs and spaces both advance by one character.
            delimiter = "\t";
            delimiterLength = 1;
        }
        if (currentState == IN_ESC2)
            currentState = IN_GAP;
        // Each state advances i itself, by one character or by the length of the enclosure or
        // delimiter it matched. Example with delimiter ',' and enclosure '"': the row "a,b",c
        // enters the enclosure, collects a,b, leaves at the closing quote, ends the token at the
        // comma, then collects c, giving [a,b] and [c].
        for (int i = 0; i < srcRow.length(); ) {
            char chr = srcRow.charAt(i);
            switch (currentState) {
            case IN_GAP: 
                // A left enclosure is recognised anywhere in the gap, so plain characters read
                // before it stay at the front of the same token.
                if (enclosures && srcRow.startsWith(enclosureLeftValue, i)) {
                    i+=enclosureLeftValue.length();
                    currentState = IN_DSTRING;
                }
                else {
                    if (isThisDelimiter(srcRow, i, delimiter)) {
                        columns.add(field);
                        column++;
                        field = "";
                        i += delimiterLength;
                        // With whitespace delimiters, IN_ESC2 makes a run of tabs and spaces count
                        // as one separator.
                        if (BaseDataFormat.isDelimiterWhiteSpace(dataFormat.getDelimiterValue()))
                                currentState = IN_ESC2;
                    }
                    else {
                        field = field + chr;
                        i ++;
                    }
                }
                break;
            case IN_DSTRING: 
                if (enclosures && srcRow.startsWith(enclosureRightValue, i)) {
                    i+=enclosureRightValue.length();                                            
                    // Which escape state follows a closing enclosure depends on whether doubled
                    // right enclosures are allowed.
                    currentState = dataFormat.isEnclosureRightDouble() ? IN_ESC1 : IN_ESC3;
                }
                else {
                    field = field + chr;
                    i ++;
                }
                break;
            case IN_ESC1: // a doubled right enclosure is an escaped enclosure, anything else is a format error
                if (isThisDelimiter(srcRow, i, delimiter)) {
                    columns.add(field);
                    column++;
                    field = "";
                    i += delimiterLength;
                    if (BaseDataFormat.isDelimiterWhiteSpace(dataFormat.getDelimiterValue()))
                            currentState = IN_ESC2;
                    else
                            currentState = IN_GAP;
                }
                else {
                    // The first right enclosure of a doubled pair was consumed on leaving
                    // IN_DSTRING, so this second one is kept as text and the enclosed value
                    // continues. Example: "a""b" gives the token a"b.
                    if (srcRow.startsWith(enclosureRightValue, i)) {
                        field = field + chr;
                        i++;
                        currentState = IN_DSTRING;
                    }
                    else {
                        // A closing enclosure followed by anything other than a delimiter or a
                        // second enclosure is a format error. Example: for "a"b,c the quote at
                        // index 2 is closed, 'b' at index 3 is recorded, the rest is copied as is,
                        // and the exception reports position 4 with the column a"b,c.
                        if (exceptionIndex == -1)
                            exceptionIndex = i;
                        field = field + enclosureRightValue + chr;
                        i ++;
                        currentState = IN_ESC4;
                    }
                }
                break;
            // Leading tabs and spaces of the next token are skipped; the first other character
            // starts the token, either as an enclosed value or as plain text.
            case IN_ESC2: // skip consecutive whitespace delimiters
                if (!isThisDelimiter(srcRow, i, delimiter)) {
                    if (enclosures && srcRow.startsWith(enclosureLeftValue, i)) {
                        currentState = IN_DSTRING;
                        field = "";
                        i += enclosureLeftValue.length();
                    }
                    else {
                        currentState = IN_GAP;
                        i ++;
                        field = field + chr;
                    }
                }
                else
                    i += delimiterLength;
                break;
            case IN_ESC3: // a right enclosure not followed by a delimiter is kept as part of the token
                if (isThisDelimiter(srcRow, i, delimiter)) {
                    columns.add(field);
                    column++;
                    field = "";
                    i += delimiterLength;
                    if (BaseDataFormat.isDelimiterWhiteSpace(dataFormat.getDelimiterValue()))
                            currentState = IN_ESC2;
                    else
                            currentState = IN_GAP;
                }
                else {
                    // Without doubling, a run of right enclosures is kept in the token, one
                    // enclosure per character advanced.
                    if (srcRow.startsWith(enclosureRightValue, i)) {
                        field = field + enclosureRightValue;
                        i++;
                    }
                    else {
                        // The closing enclosure was not the end of the token, so it is kept and
                        // enclosed reading resumes. Example: "a"b",c gives a"b and c without an
                        // error.
                        field = field + enclosureRightValue + chr;
                        i ++;
                        currentState = IN_DSTRING;
                    }
                }
                break;
            case IN_ESC4: // the rest of the row goes into the current token
                field = field + chr;
                i ++;
                break;
            } 
        }
        String msg = null;
        // The last token is only added here, since the loop adds a token only when it meets a
        // delimiter.
        if (currentState == IN_GAP  ) {
            columns.add(field);
            column++;
            field = null;
        }
        else if (currentState == IN_DSTRING  ) {
                // The row ended inside an enclosure, so the left enclosure is put back in front of
                // the token and the last character is reported. Example: "abc gives the column
                // "abc and position 4.
                columns.add(enclosureLeftValue + field);
                if (exceptionIndex == -1)
                    exceptionIndex = srcRow.length() -1;
        }
        else if (currentState != IN_GAP) {
            // Other end states keep the pending token as it stands; after a trailing whitespace
            // delimiter this adds an empty last column, so with a whitespace delimiter "a b "
            // splits into a, b and an empty string.
            columns.add(field);
            field = null;
            msg = null;
        }
        // If a format error has been recorded then a DataFormatException is thrown
        // A DataFormatException contains the columns split so far
        if (exceptionIndex != -1) {
            msg = DataImportArb.format("DATA_FORMAT_EXCEPTION",exceptionIndex + 1);
            throw new DataFormatException(msg, exceptionIndex + 1, 
            	srcRow,columns.toArray(new String[columns.size()]));
        }
       
       return columns.toArray(new String[columns.size()]);
    }
	
	/**
	 * In whitespace mode either the given delimiter or a single space matches at i; otherwise the
	 * full delimiter text must start at i.
	 */
	private boolean isThisDelimiter(String srcRow, int i, String delimiter) {
        if (BaseDataFormat.isDelimiterWhiteSpace(dataFormat.getDelimiterValue())) {
            if (!srcRow.startsWith(delimiter, i) && !srcRow.startsWith(" ", i))
                return false;
            else
                return true;
        }
        else {
            if (srcRow.startsWith(delimiter, i))
                return true;
            else
                return false;
        }
    }

    /**
     * Each call consumes one record into m_currentRow, so it must be called once before every
     * readline. A read error is logged and treated as the end of data.
     */
    public boolean hasMoreRows() {
        try {
			if (m_csvFileReader == null) {
				m_currentRow = null;
				return false;
			}
			m_currentRow = readLine(m_csvFileReader);
	        if (m_currentRow == null) {
	            return false;
	        }
	        else
	            return true;
		} catch (IOException e) {
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
			m_currentRow = null;
			return false;
		}
    }
    /**
     * Any reader that is already open is closed first, then the named file is opened with the
     * current encoding.
     */
    public void openFile(String filename) {
    	try {
    		if (m_csvFileReader != null) m_csvFileReader.close();
    		m_csvFileReader = openDataFile(filename);
		} catch (IOException e) {
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
		m_currentRow = null;
    }
    
    /**
     * Closes both the main reader and the preview streams; the preview chunks already read stay in
     * m_previewBuffers.
     */
    public void closeFile() {
    	closeCsvFile();
    	closePreviewFile();
    }

    public void closeCsvFile() {
    	try {
    		if (m_csvFileReader != null) m_csvFileReader.close();
		} catch (IOException e) {
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
		m_currentRow = null;
		m_csvFileReader = null;
    }  

    /**
     * Reopens the current file so the main pass restarts at the first record, including any header
     * or skipped lines.
     */
    public void start() {
	    try {
	    	if (m_csvFileReader != null) m_csvFileReader.close();
	        m_csvFileReader = openDataFile(getFileName());
	    }
	    catch (IOException e) {
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
	    }
	    m_currentRow = null;
    }
    
    /**
     * Returns null when the file is missing (a message event is fired) or when the reader cannot
     * be built, for instance for an encoding name that InputStreamReader rejects (the error is
     * logged). The encoding in use is printed to standard output.
     */
    public BufferedReader openDataFile(String orgFilename)  {
        BufferedReader reader = null;
        InputStreamReader streamWriter = null;
        m_currentRow = null;
        try {
        	FileInputStream fis = new FileInputStream(orgFilename);
            streamWriter = new InputStreamReader(fis, dataFormat.getEncoding());
           reader = new BufferedReader(streamWriter);
           String enc = streamWriter.getEncoding();
           System.out.println(enc);
        }
        catch (FileNotFoundException e) {
            fireSimpleEvent(Messages.getString("CSVReader.11")); //$NON-NLS-1$
        }
        catch (Exception e2) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e2.toString(), e2);
            
        }
        return reader;
    }
    
    /**
     * The delimiter is read from dataFormat inside splitRow, so this method has nothing to do.
     */
    public void setDelimiter(String delimiterLbl) {
    }

    
    /**
     * Widths are the longest cell text per column over all rows passed in. Example: rows [ab, c]
     * and [a, def] give widths 2 and 3 and a column count of 2. A cell that throws, such as a null
     * cell, is skipped by the empty catch.
     */
    private void setColumnWidths(String [] row) {
        if (row.length > m_columnCount)
            m_columnCount = row.length;
        // Allow for multiple rows in preview, column width is measured as the longest cell in each column
        for (int count = 0; count < row.length; count ++) {
            try {
                int colWidth = row[count].length();
                if(count+1 > this.m_columnWidthsList.size()) m_columnWidthsList.add(new Integer(colWidth));
                else if (colWidth > this.m_columnWidthsList.get(count).intValue())
                    m_columnWidthsList.set(count,new Integer(colWidth));
            } catch (Exception e) {
            }
        }
    }  
    
    /**
     * Clears the cached count, widths and rows so the next call to getColumnCount, getWidth or
     * getPreviewRows reads the preview again.
     */
    public void refreshPreview(boolean refreshCols) {
        super.refreshPreview(refreshCols);
        m_columnCount = -1;
        m_columnWidths = null;
        m_previewRows = null;
    }
    
    /**
     * Reloads the preview when the count is unknown or a refresh is pending; 0 is returned if no
     * widths were recorded.
     */
    public int getColumnCount() {
    	if ((m_columnCount < 0) || m_refreshPreview) {
          getPreviewRows();
          if (m_columnCount < 0)
              return 0;
    	}
        return m_columnCount;
    }
    
    /**
     * Each preview cell in the column is classified with parse, rows too short for the index are
     * skipped, and the most frequent type wins.
     */
    public String getType(int columnIndex) {
        // the most frequent type of the column over the preview rows
        List a =  getPreviewRows();
        ArrayList<DataType> dataTypes = new ArrayList<DataType> ();
        for (Iterator iter = a.iterator(); iter.hasNext();) {
            Object [] element = (Object[]) iter.next();
            if (columnIndex < element.length)
                dataTypes.add(parse(element[columnIndex].toString()));
        }
        return mostLikelyDatatype(dataTypes);
    }
  
    /**
     * Ties, and the empty list where every count is 0, go to whichever type the HashMap iterates
     * first, because only a strictly larger count replaces the current choice; that order does not
     * follow the enum order.
     */
    private String mostLikelyDatatype(ArrayList<DataType> dataTypes) {
        // returns the most frequent type in dataTypes
        DataType dataType = null;
        int count = 0;
        Map<DataType, Integer> map = new HashMap<DataType, Integer>();
        // initialize map
        for (int licznik = 0; licznik < DataType.values().length; licznik++) {
            map.put(DataType.values()[licznik], 0);
        }
        // put values into map
        for (DataType i : dataTypes) {
            int x = map.get(i).intValue();
            x++;
            map.put(i, new Integer(x));
        }
        // get key with biggest occurrence

        for (Map.Entry<DataType, Integer> entry : map.entrySet()) {

            DataType key = entry.getKey();

            if (dataType == null) {
                dataType = key;
                count = map.get(key);
                continue;
            }

            if (map.get(key) > count) {
                dataType = key;
                count = map.get(key);
            }
        }
        return dataType.toString();
    }

    /**
     * Integer is tried first, then Double, then a day/month/year date, otherwise VARCHAR2. Double
     * also accepts forms such as 1e3, 10d or NaN, which therefore count as NUMBER. fmt.parse only
     * needs the start of the text to match, so trailing text after a valid date still gives DATE.
     */
    public DataType parse (String s) {
        DateFormat fmt= new SimpleDateFormat("dd/MM/yyyy");
        java.sql.Date dt = null;

        try {
            new Integer(s);
            return DataType.NUMBER;
        }
        catch (NumberFormatException nfe) {}
        try {
            new Double(s);
            return DataType.NUMBER;
        }
        catch (NumberFormatException nfe) { }
        try {
            java.util.Date d = fmt.parse(s);
            return DataType.DATE;
        }
        catch (ParseException pe) {}

        String dummy = s;
        return DataType.VARCHAR2;
    }
    
    /**
     * An index beyond the measured columns gives 0.
     */
    public int getWidth(int columnIndex) {
        if (m_columnWidths == null) {
            getPreviewRows();
        }
        if (columnIndex > m_columnWidths.length - 1) return 0;
        return m_columnWidths[columnIndex].intValue();
    }

    public int getNosPages() {
        return 1;
    }
    
    public String [] getPageNames() {
        return null;
    }

    public String getPageLabel() {
        return null;
    }
    public void setPage(int pageCount){
    }
    

    
	/**
	 * Prints the page count, the column count and each column width for a sample file.
	 */
	public static void main(String[] args) {
        DelimitedReader reader = new DelimitedReader("d:/family.csv");

        System.out.println("Nos Pages" + reader.getNosPages());
        System.out.println("col count:" + reader.getColumnCount());
        for (int count=0; count < reader.getColumnCount();count++) {
            System.out.println("col " + count + "width :" +reader.getWidth(count));
        }        
    } 
    
    /**
     * Splits the record stored by the last hasMoreRows call, so that call must have returned true
     * first.
     */
    public Object[] readline() throws DataFormatException{
       return splitRow(m_currentRow);
    }

    /**
     * For CR LF and LF, BufferedReader.readLine is used, which also ends a line at a lone CR. Any
     * other terminator is matched one character at a time, and a last line without a terminator is
     * returned at end of file. Example with terminator |: the input a|b gives a, then b, then
     * null. An empty terminator never ends the loop, so the rest of the file is returned as one
     * line.
     */
    private String readLine (BufferedReader reader) throws IOException {
        String terminatorValue = dataFormat.getRecordTerminatorValue(dataFormat.getRecordTerminator());
        // if CR/LF or LF use standard readline - does not need to be one char at a time             
        if (terminatorValue.equalsIgnoreCase("\r\n") || terminatorValue.equals("\n") || terminatorValue.equals("\n"))
            return reader.readLine();
        // otherwise read one char at a time until the terminator is matched
        char [] buffer = new char [1];
        int numRead = 0;
        String line = null;
        //first character
        numRead = reader.read(buffer);
        if (numRead == -1)
            return null;
        else {
            int length = numRead;
            line = new String (buffer);
            while (line.length() < terminatorValue.length() || !line.endsWith(terminatorValue) || terminatorValue.length() <= 0) {
                numRead = reader.read(buffer);
                length = length + numRead;
                if (numRead == -1)
                    if (line.length() == 0)
                        return null;
                    else
                        return line; // no more lines but have one line at end of file so return
                else
                    line = line + (new String (buffer));
            }

            // drop the terminator
            return line.substring(0,line.indexOf(terminatorValue));
        }
    } 

    
    /**
     * Only the first call sets up chunked reading; later calls return a reader over chunk 0.
     * Example: with limit 0, max length in use and a 5000-byte file, the preview is capped at 1024
     * bytes in one chunk; without max length the cap is the file size, read in 1024-byte chunks
     * with a last chunk of 904. A limit of 300 makes both the cap and the chunk size 300. A
     * missing file leaves an empty chunk list, so later calls return null without retrying.
     */
    public BufferedReader  openPreviewFile () {
        try {    
            if (m_previewBuffers == null) {
            	// set up state for reading the file in buffers - a buffer is read when one is needed
            	m_previewFileEOF = false;
                m_previewBuffers = new ArrayList<byte[]>();
                File f = new File(getFileName());
                m_previewFileSize = (int)f.length();
                m_previewFileInputStream = new FileInputStream(f);
            	 // get number of chars to read from dataFormat
                int limit = dataFormat.getPreviewCharactersLimit();
                m_previewMaxLength = limit != 0 ? limit : BUFFER_SIZE;
            	// use the file size if it is smaller than the max or no max length is used
                if(f.length() < m_previewMaxLength || !dataFormat.getUseMaxLength()) m_previewMaxLength = m_previewFileSize;
                // number of bytes still to read for the preview
                m_previewToReadCount = m_previewMaxLength;   
            	// If preview limit is smaller than default then must use it so buffers are a different size                
            	m_bufferSize = limit > 0 && limit < BUFFER_SIZE ? limit : BUFFER_SIZE;
                if (f.length() < m_bufferSize)
                	m_bufferSize = (int) f.length();            	
            	// readPreviewFile() increments m_currentPreviewBuffer so need to set to -1
            	// otherwise index into the m_previewbuffer is wrong
				m_currentPreviewBuffer = -1;
            	// read first buffer
            	readPreviewFile (m_bufferSize);
            }    
            if (m_previewBuffers.isEmpty()) 
                return null;
            else
                return getPreviewReader(0);
        }
        catch (FileNotFoundException e) {
            fireSimpleEvent(Messages.getString("CSVReader.11")); //$NON-NLS-1$
            return null;
        }
    }
     
    /**
     * Rewinds to the first chunk already in memory instead of re-reading the file.
     */
    public void restartPreview() {
    	if (m_previewBuffers == null)
        	m_previewReader = openPreviewFile();
        else {
        	if(!m_previewBuffers.isEmpty()) {
        		m_currentPreviewBuffer = 0;
        		m_previewReader = getPreviewReader(0);
        	}
        }
    }

    /**
     * Returns an already-read chunk if there is one; otherwise it reads a new chunk of at most
     * m_bufferSize bytes or the remaining allowance. It returns null once the file or the preview
     * byte limit is exhausted.
     */
    private BufferedReader getNextPreviewBuffer() {
        if(m_previewBuffers.size() > (m_currentPreviewBuffer + 1)) 
            return getPreviewReader(++m_currentPreviewBuffer);
        else if (!m_previewFileEOF && m_previewToReadCount > 0) {
        	// read limit has not been reached so read the next buffer, EOF flag is set if end is reached
            readPreviewFile(m_previewToReadCount > m_bufferSize ? m_bufferSize : m_previewToReadCount);
        	// if EOF not returned then read data from buffer or return null
        	// null returned if at end of file
        	return !m_previewFileEOF ? getPreviewReader(m_currentPreviewBuffer) : null;
        }
        else
        	m_previewFileEOF = true;
        	return null;
    }
    
    /**
     * The encoding is read from dataFormat on every call, so a changed encoding takes effect on
     * the next restartPreview or getPreviewRows. If a reader cannot be built, an information
     * dialog is shown and null is returned, which ends the preview.
     */
    private BufferedReader getPreviewReader(int currentPreviewBuffer) {
        try {
    		// decode the buffered bytes with the selected encoding
        	ByteArrayInputStream stream = new ByteArrayInputStream( m_previewBuffers.get(currentPreviewBuffer));
            m_encoding = dataFormat.getEncoding();
    		m_previewStreamReader = new InputStreamReader(stream, m_encoding);
    		return new BufferedReader(m_previewStreamReader);
        }
        catch (UnsupportedEncodingException e) {
            String unsupportedEncodingMessage = DataImportArb.format("ENCODING_ERROR",m_encoding);

			MessageDialog.information(Ide.getMainWindow(), unsupportedEncodingMessage, 
					DataImportArb.getString("TASK_SHORT_NAME"), null);
			
			return null;
		}
        catch (Exception e) {
            String unimplementedEncodingMessage = DataImportArb.format("ENCODING_ERROR",m_encoding);
        	
			MessageDialog.information(Ide.getMainWindow(), unimplementedEncodingMessage, 
					DataImportArb.getString("TASK_SHORT_NAME"), null);
			
			return null;
		}
    }
    
    /**
     * A read of no bytes, or an IOException, marks end of file and closes the preview streams; a
     * successful read appends the chunk and makes it the current one.
     */
    private boolean  readPreviewFile (int bufferSize) {
        int numRead = 0;
        try {
        	byte[] temp = new byte[bufferSize];
        	numRead = m_previewFileInputStream.read(temp);
        	if(numRead > 0) {
            	m_previewToReadCount = m_previewToReadCount - numRead;
				m_previewBuffers.add(temp);
				m_currentPreviewBuffer++;
				return m_previewFileEOF;
        	}
		} catch (IOException e) {
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
        m_previewFileEOF = true; 
        closePreviewFile ();
        return m_previewFileEOF;
    }
    
    /**
     * Each stream is closed on its own, so a failure on one does not keep the others open.
     */
    public void closePreviewFile() {
		try {
			if (m_previewFileInputStream != null) {
				m_previewFileInputStream.close();
				m_previewFileInputStream = null;
			}
		} catch (IOException e) {
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
       try {
			if (m_previewReader != null) {
				m_previewReader.close();
				m_previewReader = null;
			}
		} catch (IOException e) {
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
		try {
			if (m_previewStreamReader != null) {
				m_previewStreamReader.close();
				m_previewStreamReader = null;
			}
		} catch (IOException e) {
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
    }    
    /**
     * The line-reading state is reset on every call, including the terminator, which reverts to
     * the one in dataFormat before the cache check. The cached rows are returned only when no
     * refresh is pending and a preview row limit is in use.
     */
    public List<Object[]> getPreviewRows(){
		m_currentRow = null;
		m_previewReadAheadBuffer = new char [1];
		m_previewReadAheadNumRead = -1;
		m_terminatorFound = false;
        m_terminatorValue = dataFormat.getRecordTerminatorValue();
        m_previewTruncate = false;
    	if (!m_refreshPreview && m_previewRows != null && dataFormat.getUsePreviewLimit())
            return m_previewRows;
        String [] line = null;
        m_dataFormatException = null;
        m_dataFormatExceptionRow = -1;
        java.util.List<Object[]> rows = new ArrayList<Object []>();
        
        if (m_previewBuffers == null)
        	m_previewReader = openPreviewFile();
        else
        	restartPreview();
        try {
            int count = 0;
            m_firstRow = null;
            m_columnWidthsList = new ArrayList<Integer>();                
            if (dataFormat.getSkipRows() != 0) {
            	// if header set then skip skips header and all other lines skipped are lost
                int skip = dataFormat.isHeader() ? dataFormat.getSkipRows() + 1 : dataFormat.getSkipRows();
            	for (int i = 0; i < skip; i++) {
            		String aLine = readPreviewLine();
            		if (aLine == null) 
            			break;
            		// if header then skipped lines are ignored and the header line is used
            		// to get the column names
            		if (dataFormat.isHeader() 
            				&& ((!dataFormat.isHeaderAfter() && i == 0) || (dataFormat.isHeaderAfter() && i == skip - 1))) {
	            		try {
	            			line = splitRow(aLine);
	            		}
	            		catch (DataFormatException e) {
	            			if (m_dataFormatException == null) {
	            				m_dataFormatException = e;
	            				m_dataFormatExceptionRow = 1;
	            				line = m_dataFormatException.getColumns();
	            			}
	            		}
	                    rows.add(line);
            		}
            	}
            }
           
            // read lines until the end of the preview data or the preview limit
            String aLine;
            // Lines taken as the header while skipping are not counted against the preview limit.
            while ((aLine = readPreviewLine()) != null && (!dataFormat.getUsePreviewLimit() || count < dataFormat.getPreviewLimit())) {
                try {
                	line = splitRow(aLine);
        		}
        		catch (DataFormatException e) {
        			// splitRow() returns the columns split so far with the error,
        			// only the first exception is kept
        			if (m_dataFormatException == null) {
        				m_dataFormatException = e;
        				m_dataFormatExceptionRow = count + 1;
        			}
        			line = e.getColumns();
        		}               
                rows.add(line);
                // Widths are measured only during a refresh, and never for the first row counted
                // when a header is set.
                if ((!m_refreshPreview) || (dataFormat.isHeader() && (count == 0))) {
                	count ++;
                    continue;
                }    
                setColumnWidths(line);
                count ++; 
            }
        } catch (IOException e) {
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}            
        if (!rows.isEmpty()) {
            // The first row kept is the header row when there is one, which getColumnNames relies
            // on.
            m_firstRow = (String[]) rows.get(0);
        }
        // The widths array is published and the refresh flag cleared only here, so m_columnWidths
        // stays as it is until the next refresh.
        if (m_refreshPreview) {
            m_columnWidths = m_columnWidthsList.toArray(new Integer [m_columnWidthsList.size()]);
            m_refreshPreview = false;
        }
        // Without a preview row limit the rows are not cached, so each call reads the preview
        // again.
        if(dataFormat.getUsePreviewLimit()) m_previewRows = rows;    
        if (m_dataFormatException != null) {
        	// record state as it can change before the event below is fired off
        	SwingUtilities.invokeLater(new Runnable() {
        		// The row number is 1 for a header taken while skipping, otherwise the 1-based
        		// position among the rows read in the main loop.
        		String msg = DataImportArb.format("DATA_FORMAT_EXCEPTION_FILE", m_dataFormatExceptionRow) + m_dataFormatException.getMessage() + "\n" +
        			 DataImportArb.getString("DATA_FORMAT_EXCEPTION_LINE") + "\n" + m_dataFormatException.getLine() + "\n";
        		public void run() {
        			MessageDialog.information(Ide.getMainWindow(), msg, DataImportArb.getString("DATA_FORMAT_TITLE"), null);					
        		}
        	});

        }
      
        // the detected record terminator differs from the selected one, so switch to it and tell the user
        if (!m_terminatorValue.equals(dataFormat.getRecordTerminatorValue())) {
        	// The old name is saved so the message can show both the previous and the new
        	// terminator.
        	m_saveTerminator = dataFormat.getRecordTerminator();
        	// dataFormat now names the detected terminator, so later main-pass reads through
        	// readLine use it too.
        	if (m_terminatorValue.equals("\n")) 
        		dataFormat.setRecordTerminator(DataToolsArb.getString("LF"));
        	else if (m_terminatorValue.equals("\r")) 
        		dataFormat.setRecordTerminator(DataToolsArb.getString("CR"));
        	else if (m_terminatorValue.equals("\r\n")) 
        		dataFormat.setRecordTerminator(DataToolsArb.getString("CRLF"));
        	SwingUtilities.invokeLater(new Runnable() {
        		String msg = DataImportArb.format("RECORD_TERM_INFO", dataFormat.getRecordTerminator(), m_saveTerminator);
        		public void run() {
        			MessageDialog.information(Ide.getMainWindow(), msg, DataImportArb.getString("RECORD_TERM_TITLE"), null);					
        		}
        	});
        }    
        if (!dataFormat.getUsePreviewLimit()) return rows; else return m_previewRows;
    }
    
    private String readPreviewLine() throws IOException {
    	// Reads one line of the preview without its terminator.
    	// Until the first terminator is found a CR, CR LF or LF is detected and taken
    	// as the record terminator.
		if(m_previewReader == null) return null;
		// line collects the characters read, and temp is a sliding window as long as the
		// terminator, used to spot the terminator as soon as its last character arrives.
		StringBuilder line = new StringBuilder();
		StringBuilder temp = new StringBuilder(m_terminatorValue.length());
		char [] buffer = new char [1];
		int numRead = -1;
		int length = 0;
		// The window is filled first; if those characters already equal the terminator, the line
		// is empty.
		while (temp.length() < m_terminatorValue.length()) {
			if (m_previewReadAheadNumRead != -1) {
				numRead = m_previewReadAheadNumRead;
				buffer = m_previewReadAheadBuffer;
				m_previewReadAheadNumRead = -1;
			}
			else
				numRead = readPreviewChars(buffer);
			if(numRead == -1) 
				return line.length() == 0 ? null : line.toString();
			length = length + numRead;
			line.append(buffer);
			temp.append(buffer);
		}
		if (m_terminatorValue.length() > 0 && temp.toString().equals(m_terminatorValue)) {
			m_isCheckTerminator = false;
			m_terminatorFound = true;
			return line.substring(0, line.length()-m_terminatorValue.length());
		}
		// Example: with terminator | and data ab LF cd, the LF switches the terminator to LF and
		// returns ab; later lines are then split on LF alone, because detection is off from then
		// on.
		do {
			if (m_previewReadAheadNumRead != -1) {
				numRead = m_previewReadAheadNumRead;
				buffer = m_previewReadAheadBuffer;
				m_previewReadAheadNumRead = -1;
			}
			else
				numRead = readPreviewChars(buffer);
			length = length + numRead;
			if (numRead == -1) { 
				if (line.length() == 0)
					return null;
				else
					return line.toString();
			}
			else if (m_isCheckTerminator) {
				// A CR is followed by one read-ahead character; if that character is not LF it
				// stays pending and becomes the first character of the next read.
				if(buffer[0] == "\r".charAt(0)) {
					// read ahead one char to see whether the CR is followed by LF
					m_previewReadAheadNumRead = readPreviewChars(m_previewReadAheadBuffer);
					if (m_previewReadAheadNumRead != -1 && m_previewReadAheadBuffer[0] == "\n".charAt(0)) {
				        m_terminatorValue = "\r\n";
				        temp = new StringBuilder(2);
				        temp.append(buffer);
						temp.append(m_previewReadAheadBuffer);
						m_previewReadAheadNumRead = -1;
				        line.append(buffer);
				        line.append(m_previewReadAheadBuffer);
					}
					else { // only CR
				        m_terminatorValue = "\r";
				        temp = new StringBuilder(1);
				        temp.append(buffer);
				        line.append(buffer);
					}
				}
				else if (buffer[0] == "\n".charAt(0)) {
			        m_terminatorValue = "\n";
			        temp = new StringBuilder(1);
			        temp.append(buffer);
			        line.append(buffer);
				}
				else {
					line.append(buffer);
					// check for terminator - over a buffer boundary! check while chars are read!
					temp.deleteCharAt(0);
					temp.append(buffer);
				}
			}
			else {
				line.append(buffer);
				// check for terminator - over a buffer boundary! check while chars are read!
				temp.deleteCharAt(0);
				temp.append(buffer);
			}
		} while (temp.lastIndexOf(m_terminatorValue) == -1);
		m_isCheckTerminator = false;
		m_terminatorFound = true;
		return line.substring(0, line.length()-m_terminatorValue.length());
    }
    
    /**
     * When the decoded chunk is used up, the next chunk is opened and its first character
     * returned. If no terminator has been found by the 50th chunk (index 49), the user is asked
     * once per terminator whether to read on; declining sets m_previewTruncate and returns -1,
     * which ends the current line.
     */
    private int readPreviewChars(char[] buffer) {
    	try {
			int numRead = m_previewReader.read(buffer);
			if(numRead != -1) return numRead;
			else {
				if (!m_terminatorFound && !m_recTermList.contains(dataFormat.getRecordTerminator()) &&
						m_currentPreviewBuffer == 49) {
					m_recTermList.add(dataFormat.getRecordTerminator());
					String temp = dataFormat.getUseMaxLength() ? DataImportArb.format("MAX_SIZE_SET", (new Integer(dataFormat.getMaxLength())).toString()) 
							: DataImportArb.getString("MAX_SIZE_NOT_SET");					
					String message = DataImportArb.format("PREVIEW_ERROR", dataFormat.getRecordTerminator(), 50, temp, m_previewFileSize);
					boolean ok = confirm(message);
					if (!ok) {
						m_previewTruncate = true;
						return numRead;
					}
				}
				if (m_previewTruncate) return numRead;
				m_previewReader = getNextPreviewBuffer();
				if (m_previewReader == null) 
					return numRead;
				else
					return m_previewReader.read(buffer);
        	}
		} catch (IOException e) {
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
			return -1;
		} 
    }

    /**
     * Shows a yes/no dialog over the IDE main window and returns the answer.
     */
    private boolean confirm(String message){
        return MessageDialog.confirm(Ide.getMainWindow(), message, DataImportArb.getString("TASK_SHORT_NAME"), null);
    }

    /**
     * This reader supports a record terminator, a configurable delimiter and enclosures.
     */
    @Override
    public boolean isLineTerminatorSupported() {
        return true;
    }
    
    @Override
    public boolean isDelimiterSupported() {
        return true;
    }

	@Override
	public boolean isDelimiterConfigurable() {
		return true;
	}

	@Override
    public boolean isEnclosuresSupported() {
        return true;
    }

    /**
     * Each key getter returns one of the KEY_ constants declared at the top of the class.
     */
    @Override
    public String getHeaderConfigKey() {
        return KEY_HEADER;
    }

    @Override
    public String getDelimiterConfigKey() {
        return KEY_DELIMITER;
    }

    @Override
    public String getLineTerminatorConfigKey() {
        return KEY_REC_TERM;
    }

    @Override
    public String getEnclosureLeftConfigKey() {
        return KEY_ENCL_LEFT;
    }

    @Override
    public String getEnclosureRightConfigKey() {
        return KEY_ENCL_RIGHT;
    }

    @Override
    public String getEnclosureRightDoubleConfigKey() {
        return KEY_ENCL_RIGHT_DOUBLE;
    }
}
