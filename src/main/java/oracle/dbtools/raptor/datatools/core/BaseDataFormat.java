/*
 * Holds the text-format settings of an export or import: header row, delimiter, left and right
 * enclosures, doubling of the right enclosure, record terminator and encoding. It converts each
 * setting between three forms: the localized label shown in choice lists, the locale-independent
 * value stored in DBConfig, and the actual characters used in data. setFormat picks an
 * IFormatOptions, which is a formatter for export usages or a data reader for import usages. Every
 * gated getter and setter checks it first, so an unsupported setting reads as empty or false and
 * ignores writes. initConfigOptions loads stored values and saveFormatPreferences writes them back
 * with the same key mapping.
 */
package oracle.dbtools.raptor.datatools.core;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.Vector;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.data.readers.DataReaderRegistry;
import oracle.dbtools.raptor.datatools.DataToolsArb;
import oracle.dbtools.raptor.format.CopyFormatter;
import oracle.dbtools.raptor.format.DataPumpFormatter;
import oracle.dbtools.raptor.format.FormatRegistry;
import oracle.dbtools.raptor.format.IFormatOptions;
import oracle.dbtools.raptor.format.IResultFormatter;
import oracle.ide.Ide;
import oracle.ide.config.EnvironOptions;
import oracle.ide.panels.TraversableContext;

/*
 * This class provides all the Data format (via IFormatOptions) operations required by both preferences and the wizard.
 */
public abstract class BaseDataFormat {

  /**
   * Usage codes kept in _usage. setFormat treats any value below IMPORT_PREFERENCES (here 0, 1 and
   * 3) as an export usage, so any new export code has to stay under 4.
   */
  static public int EXPORT_PREFERENCES = 0;
  
  static public int EXPORT_WIZARD = 1;
  
  static public int CART = 3;
  
  static public int IMPORT_PREFERENCES = 4;
  
  static public int IMPORT_WIZARD = 5;

  /**
   * Format names are lowercased once here, and the is... checks compare with case-sensitive
   * equals, so callers must pass names in lower case, e.g. "csv" and not "CSV".
   */
  static public String DELIMITED = "Delimited".toLowerCase();

  static public String CSV = "CSV".toLowerCase();

  static public String TEXT = "TEXT".toLowerCase();

  static public String FIXED = "fixed".toLowerCase();

  static public String LOADER = "LOADER".toLowerCase();

  static public String EXCEL = "XLS".toLowerCase();
  
  static public String EXCELX = "XLSX".toLowerCase();

  static public String INSERT = "INSERT".toLowerCase();

  static public String PDF = "PDF".toLowerCase();

  static public String COPY = "COPY".toLowerCase();

  static public String DATAPUMP = "DATAPUMP".toLowerCase();
    
  /**
   * Plain default settings. LINE_TERMINATOR holds the same text as the DataToolsArb.ENV_DEFAULT
   * key, that is the stored form rather than the localized label.
   */
  static public String DELIMITER = ",";
    
  static public String ENCLOSURE_LEFT = "\"";
    
  static public String ENCLOSURE_RIGHT = "\"";

  static public String LINE_TERMINATOR = "ENV_DEFAULT";

  /**
   * Choice lists are rebuilt from scratch on each call to their getter. The left and right
   * enclosure lists are filled in matching order, which getEnclosureRightFromLeft relies on.
   */
  private Vector<String> _delimiters;

  private Vector<String> _enclosuresLeft;
  
  private Vector<String> _enclosuresRight;
  
  private Vector<String> _recordTerminators;


  protected int _usage = EXPORT_WIZARD;
  
  protected boolean _header = true;

  protected String _format;

  /**
   * Assigned only on the export path of setFormat. For import usages it keeps its earlier value,
   * so allowsLobs reads false when no formatter was ever set.
   */
  protected IResultFormatter _formatter;

  protected String _encoding;

  protected String _delimiter;

  protected boolean _enclosures = true;

  protected String _enclosureLeft;

  protected String _enclosureRight;

  protected boolean _enclosureRightDouble;  // escape with doubling  
  
  /**
   * Starts as the raw platform separator. initConfigOptions replaces it with a localized label
   * when the format supports terminators, and the value helpers below accept either form.
   */
  protected String _recTerm = System.getProperty("line.separator");

  protected String _termChars;
    
  protected String _envChars;

  
  /**
   * Capability source for the gated getters and setters. It stays null until setFormat gets a
   * non-null format, and while it is null those methods return empty strings or false.
   */
  protected IFormatOptions _options;


  /**
   * initFormat runs last so a subclass already sees _usage when it initializes.
   */
  public BaseDataFormat(int usage) {
    _usage = usage;
    initFormat();
  }
  
  /**
   * setFormat runs before initFormat, so initConfigOptions, if called from there, finds _options
   * set.
   */
  public BaseDataFormat(int usage, String format) {
    _usage = usage;
    setFormat(format);
    initFormat();
  }
  
  public int getUsage() {
      return _usage;
  }
  
  public IFormatOptions getOptions() {
    return _options;
  }
  
  public boolean allowsLobs() {
    return (_formatter!=null && _formatter.allowsLobs());
  }
  
  public boolean isDelimited() {
    return (_format!=null && _format.equals(DELIMITED));
  }

  public boolean isCsv() {
    return (_format!=null && _format.equals(CSV));
  }

  public boolean isText() {
    return (_format!=null && _format.equals(TEXT));
  }

  public boolean isFixed() {
    return (_format!=null && _format.equals(FIXED));
  }
  
  public boolean isInsert() {
    return (_format!=null && _format.equals(INSERT));
  }

  public boolean isLoader() {
    return (_format!=null && _format.equals(LOADER));
  }

  public boolean isExcel() {
    return (_format!=null && _format.equals(EXCEL));
  }
  
  public boolean isExcelX() {
    return (_format!=null && _format.equals(EXCELX));
  }

  public boolean isPDF() {
    return (_format!=null && _format.equals(PDF));
  }

  public abstract String[] getFormats();

  public String getFormat() {
    return _format;
  }

  /**
   * A null format leaves every field unchanged. For export usages the registry formatter is used.
   * An unknown name falls back to DataPumpFormatter for the datapump name and to CopyFormatter
   * otherwise, so _options is never null after the export path. For import usages the options come
   * from DataReaderRegistry by reader type.
   */
  public void setFormat(String format) {
    if (format!=null) {
      _format = format;
      if (_usage<IMPORT_PREFERENCES) { 
        _formatter = FormatRegistry.getFormatter(_format);
        if (_formatter==null) {
          if (_format.equals(DATAPUMP)) {
            _formatter = new DataPumpFormatter();
          } else {
            _formatter = new CopyFormatter();
          }
        }
        _options = _formatter;
      } else {
        _options = DataReaderRegistry.getReader(getReaderType());
      }
    }
  }
    
  /**
   * Maps the format to a reader type: csv, xls, xlsx and text give csv, xls, xlsx and tsv. Any
   * other format, delimited included, falls through to dsv.
   */
  private String getReaderType() {
    String type = "dsv";
    if (isCsv()) {
      type = "csv";
    } else if (isExcel()) {
      type = "xls";
    } else if (isExcelX()) {
      type = "xlsx";
    } else if (isText()) {
      type = "tsv";
    }
    return type;
  }

  /**
   * Unlike isHeader, this calls _options without a null check, so setFormat must have run with a
   * non-null format first.
   */
  public boolean isHeaderOptionSupported() {
    return _options.isHeaderOptionSupported();
  }

  public boolean isHeader() {
    if (_options==null || !_options.isHeaderOptionSupported()) {
      return false;
    }
    return _header;
  }
  
  /**
   * Setter under a getter's name. The value is dropped when the format has no header option, so
   * isHeader still reads false afterwards.
   */
  public void isHeader(boolean header) {
    if (_options==null || !_options.isHeaderOptionSupported()) {
      return;
    }
    _header = header;
  }
  
  public String getEncoding() {
    return _encoding;
  }
  
  public void setEncoding(String encoding) {
      _encoding = encoding;
  }

  /**
   * Lists five standard opening characters plus the localized NONE label. It then appends the
   * current setting if that setting is not already among them, so the list can show it. When
   * enclosures are unsupported, that extra entry is the empty string from getEnclosureLeft.
   */
  public Vector<String> getEnclosuresLeft() {
      _enclosuresLeft = new Vector<String>();
      _enclosuresLeft.add("\"");
      _enclosuresLeft.add("'");
      _enclosuresLeft.add("(");
      _enclosuresLeft.add("[");
      _enclosuresLeft.add("<");
      _enclosuresLeft.add(DataToolsArb.getString(DataToolsArb.NONE));   

      // if setting is other than basic, add it
      if (_enclosuresLeft.contains(this.getEnclosureLeft())) {
        return _enclosuresLeft;
      }
      _enclosuresLeft.add(this.getEnclosureLeft());
      return _enclosuresLeft;
  }
  
  /**
   * Built in the same order as getEnclosuresLeft, so each standard entry here closes the one at
   * the same position there, e.g. index 2 pairs ( with ).
   */
  public Vector<String> getEnclosuresRight() {
      _enclosuresRight = new Vector<String>();
      _enclosuresRight.add("\"");
      _enclosuresRight.add("'");
      _enclosuresRight.add(")");
      _enclosuresRight.add("]");
      _enclosuresRight.add(">");
      _enclosuresRight.add(DataToolsArb.getString(DataToolsArb.NONE));   

      // if setting is other than basic, add it
      if (_enclosuresRight.contains(this.getEnclosureRight())) {
        return _enclosuresRight;
      }
      _enclosuresRight.add(this.getEnclosureRight());
      return _enclosuresRight;
  }
  
  
  /**
   * Reads _recTerm directly rather than through getRecordTerminator. The current value is
   * therefore appended even when the format doesn't support terminators, unless it already equals
   * one of the five labels.
   */
  public Vector<String> getRecordTerminators() {
      _recordTerminators = new Vector<String>();
      _recordTerminators.add(DataToolsArb.getString(DataToolsArb.PLATFORM_DEFAULT));
      _recordTerminators.add(DataToolsArb.getString(DataToolsArb.ENV_DEFAULT));
      _recordTerminators.add(DataToolsArb.getString(DataToolsArb.LF));
      _recordTerminators.add(DataToolsArb.getString(DataToolsArb.CRLF));
      _recordTerminators.add(DataToolsArb.getString(DataToolsArb.CR));
      if (_recordTerminators.contains(this._recTerm)) {
          return _recordTerminators;
      }
      _recordTerminators.add(this._recTerm);
      return _recordTerminators;
  }
  
  
  /**
   * Offers seven fixed choices, with tab, whitespace and space shown as localized labels. The
   * current delimiter is appended when it matches none of them; for a format without delimiter
   * support that entry is the empty string.
   */
  public Vector<String> getDelimiters() {
      _delimiters = new Vector<String>();
      _delimiters.add(",");
      _delimiters.add("|");
      _delimiters.add(";");
      _delimiters.add(":");
      _delimiters.add(DataToolsArb.getString(DataToolsArb.TAB));
      _delimiters.add(DataToolsArb.getString(DataToolsArb.WHITESPACE));
      _delimiters.add(DataToolsArb.getString(DataToolsArb.SPACE));
      
      // if setting is other than basic, add it
      if (_delimiters.contains(this.getDelimiter())) {
          return _delimiters;
      }
      _delimiters.add(this.getDelimiter());
      return _delimiters;
  }
  
  public String getDelimiter() {
    if (_options==null || !_options.isDelimiterSupported()) {
      return "";
    }
    return _delimiter;    
  }

  /**
   * Turns stored raw characters into their labels: a tab character gives TAB, two spaces give
   * WHITESPACE and one space gives SPACE. Anything else, null included, is returned as it is.
   */
  public String getTranslatedDelimiter(){
      if (_delimiter!=null && _delimiter.length()>0){
          if (_delimiter.equals("\t")) {
              return DataToolsArb.getString(DataToolsArb.TAB);
          } else if (_delimiter.equals("  ")) {
              return DataToolsArb.getString(DataToolsArb.WHITESPACE);
          } else if (_delimiter.equals(" ")) {
              return DataToolsArb.getString(DataToolsArb.SPACE);
          }
      }
      return _delimiter;
  }
  
  /**
   * Inverse of getTranslatedDelimiter, giving the characters to write. The labels become a tab,
   * two spaces or one space. Any other text goes through convertHex, so "X'09'" is decoded while
   * "|" comes back unchanged.
   */
  public String getDelimiterValue() {
    String delimiter = getDelimiter();    
    if (delimiter!=null && delimiter.length()>0) {
      if (delimiter.equals(DataToolsArb.getString(DataToolsArb.TAB))) {
        delimiter = "\t";         //$NON-NLS-1$
      } else if (delimiter.equals(DataToolsArb.getString(DataToolsArb.WHITESPACE))) {
        delimiter = "  ";         //$NON-NLS-1$
      } else if (delimiter.equals(DataToolsArb.getString(DataToolsArb.SPACE))) {
        delimiter = " ";          //$NON-NLS-1$
      } else {
        delimiter = convertHex(delimiter, getEncoding());
      }       
    }    
    return delimiter;      
  }

  /**
   * Renders a delimiter as literal text. The TAB label becomes the hex literal X'09' and
   * WHITESPACE becomes that keyword. A raw tab becomes the two characters backslash and t. The
   * argument must not be null, since equals is called on it.
   */
  public static String getDelimiterString(String delimiter) {
    String str = delimiter;
    if (str.equals(DataToolsArb.getString(DataToolsArb.TAB))) {
      str = "X'09'";         //$NON-NLS-1$
    } else if (str.equals(DataToolsArb.getString(DataToolsArb.WHITESPACE))) {
      str = "WHITESPACE";     //$NON-NLS-1$
    } else if (str.equals(DataToolsArb.getString(DataToolsArb.SPACE))) {
      str = " ";              //$NON-NLS-1$
    }
    if (str.equals("\t")) {
      str = "\\t";              //$NON-NLS-1$
    }
    return str;
  }
  
  /**
   * True only for exactly two spaces, the internal form of WHITESPACE produced by
   * getDelimiterValue.
   */
  public static boolean isDelimiterWhiteSpace(String value) {
    return (value.length()>1 && value.equals("  "));
  }

  public void setDelimiter(String delimiter) {
    if (_options==null || !_options.isDelimiterSupported()) {
      return;
    }
    _delimiter = delimiter;
  }

  /**
   * Decided from the resolved enclosure values, not from the stored _enclosures flag. For example,
   * left NONE with right NONE resolves to two empty values and gives false.
   */
  public boolean getEnclosures() {
    if (_options!=null && _options.isEnclosuresSupported()) {
      if (getEnclosureLeftValue().length()!=0 && getEnclosureRightValue().length()!=0) {
        return true;
      }
    }
    return false;
  }
  
  public String getEnclosureLeft() {
    if (_options==null || !_options.isEnclosuresSupported()) {
      return "";
    }
    return _enclosureLeft;
  }
 
  /**
   * Null or the NONE label give the empty string. Other values pass through convertHex, so hex
   * notation becomes the characters it encodes.
   */
  public String getEnclosureLeftValue() {
    String left = getEnclosureLeft();
    if (left == null || left.equals(DataToolsArb.getString(DataToolsArb.NONE))) {
      return "";
    }
    return convertHex(getEnclosureLeft(), getEncoding());    
  }
 
  public void setEnclosureLeft(String delimiter) {
    if (_options==null || !_options.isEnclosuresSupported()) {
      return;
    }
    _enclosureLeft = delimiter;
    return;
  }

  public String getEnclosureRight() {
    if (_options==null || !_options.isEnclosuresSupported()) {
      return "";
    }
    return _enclosureRight;
  }
  
  /**
   * Finds the left value in _enclosuresLeft and returns the right entry at the same index, or null
   * if the value is not found. Both lists are filled only by their getters, so getEnclosuresLeft
   * and getEnclosuresRight must have run first.
   */
  public String getEnclosureRightFromLeft(String left) {
      for (int i=0; i < this._enclosuresLeft.size(); i++) {
          if (this._enclosuresLeft.elementAt(i).equals(left)) {
              return this._enclosuresRight.elementAt(i);
          }
      }
      return null;
  }
  
  /**
   * An unset right side mirrors the left. If right is the NONE label, null or empty, the resolved
   * left value is used, so left " with right NONE encloses fields in " on both sides.
   */
  public String getEnclosureRightValue() {
    String right = getEnclosureRight();
    if (right!=null && right.equals(DataToolsArb.getString(DataToolsArb.NONE))) {
      return getEnclosureLeftValue();
    }
    return (right!=null && right.length()>0) ? convertHex(right, getEncoding()) : getEnclosureLeftValue();   
  }

  public void setEnclosureRight(String delimiter) {
    if (_options==null || !_options.isEnclosuresSupported()) {
      return;
    }
    _enclosureRight = delimiter;
    return;
  }
 
  public boolean isEnclosureRightDouble() {
    if (_options==null || !_options.isEnclosuresSupported()) {
      return false;
    }
    return _enclosureRightDouble;
  }
  
  /**
   * Setter under a getter's name. It is ignored when the format doesn't support enclosures.
   */
  public void isEnclosureRightDouble(boolean b) {
    if (_options==null || !_options.isEnclosuresSupported()) {
      return;
    }
    _enclosureRightDouble = b;
    return;
  }
 
  /**
   * Stores the text as given, whether a label, escape text or raw characters; conversion happens
   * only when the value is read.
   */
  public void setRecordTerminator(String terminator) {
    if (_options==null || !_options.isLineTerminatorSupported()) {
      return;
    }
    _recTerm = terminator;
    return;
  }

  public String getRecordTerminator() {
    if (_options==null || !_options.isLineTerminatorSupported()) {
      return "";
    }
    return _recTerm;
  }
 
  /**
   * Resolves labels and backslash escape text to characters, then turns CR, LF and CRLF back into
   * backslash text. Both the LF label and the text \n therefore give \n; other terminators come
   * back raw. Unlike getRecordTerminatorValue it does no hex decoding. recTerm must not be null,
   * since the fallback branch calls equals on it.
   */
  public static String getRecordTerminatorString(String recTerm) {    
    String terminator;
    if (isRecordTerminatorPlatform(recTerm)) {
      terminator = System.getProperty("line.separator");    //$NON-NLS-1$
    } else if (isRecordTerminatorEnvironment(recTerm)) {
      terminator = getEnvTerminatorValue();
    } else if (isRecordTerminatorCRLF(recTerm)) {
      terminator = "\r\n";          //$NON-NLS-1$
    } else if (isRecordTerminatorLF(recTerm)) {
      terminator = "\n";            //$NON-NLS-1$
    } else if (isRecordTerminatorCR(recTerm)) {
      terminator = "\r";            //$NON-NLS-1$
    } else {
      terminator = recTerm;
    }

    if (terminator.equals("\r")) {
      return "\\r";   //$NON-NLS-1$
    }
    if (terminator.equals("\r\n")) {
      return "\\r\\n";  //$NON-NLS-1$
    }
    if (terminator.equals("\n")) {
      return "\\n"; //$NON-NLS-1$
    }
    return terminator;    
  } 
  
  public String getRecordTerminatorValue() {
      return getRecordTerminatorValue(getRecordTerminator());
  }

  /**
   * Gives the actual characters. Labels and escape text map to CR, LF, CRLF, the platform
   * separator or the IDE setting. Any remaining text is passed to convertHex, so hex notation is
   * decoded and other text is kept.
   */
  public String getRecordTerminatorValue(String recTerm) {
    String terminator;
    if (isRecordTerminatorPlatform(recTerm)) {
      terminator = System.getProperty("line.separator");    //$NON-NLS-1$
    } else if (isRecordTerminatorEnvironment(recTerm)) {
      terminator = getEnvTerminatorValue();
    } else if (isRecordTerminatorCRLF(recTerm)) {
      terminator = "\r\n";          //$NON-NLS-1$
    } else if (isRecordTerminatorLF(recTerm)) {
      terminator = "\n";            //$NON-NLS-1$
    } else if (isRecordTerminatorCR(recTerm)) {
      terminator = "\r";            //$NON-NLS-1$
    } else {
      terminator = recTerm;
    }
    return convertHex(terminator, getEncoding());    
  }

  
  /**
   * Decodes X'..' or x'..' text. Each pair of hex digits between the prefix and the final
   * character becomes one byte, and the bytes are then decoded in the given encoding, or UTF8 when
   * none is set. For X'09', length 5 gives size (5-3)/2 = 1, and the single pair 09 yields one
   * byte. Text that is null, three characters or shorter, or lacks the prefix comes back
   * unchanged.
   */
  private static String convertHex(String hex, String encoding) {
    String s = "";                //$NON-NLS-1$
    if (hex!=null && hex.length()>3 && (hex.substring(0,2).equals("X'") || hex.substring(0,2).equals("x'"))) {                          //$NON-NLS-1$ //$NON-NLS-2$
      try {
        int size = (hex.length()-3)/2;
        byte[] bytes = new byte[size];
        // Also builds s with one char per byte; that form becomes the result only if the decode
        // below fails or reads nothing.
        for (int i=2, j=0; i<hex.length()-1; i+=2, j++) {
          String st = ""+hex.charAt(i);             //$NON-NLS-1$
          st += hex.charAt(i+1);  
          BigInteger hn = new BigInteger(st, 16);   
          int x = hn.intValue();
          s += new Character( (char) x).toString();
          bytes[j] = hn.byteValue();
        }
        ByteArrayInputStream bais = new ByteArrayInputStream (bytes);
        InputStreamReader isr = new InputStreamReader(bais, encoding!=null?encoding:"UTF8");    //$NON-NLS-1$
        char[] ca = new char[size];
        // A single read into a buffer as long as the byte count. If it returns -1, the
        // one-char-per-byte string s is kept.
        int cr = isr.read(ca, 0, size);
        if (cr!=-1) {
          // Built from only the chars read, since a multibyte decode can return fewer chars than
          // bytes.
          s = new String(ca, 0, cr);
        } 
      } catch (Exception ignore){
        // Reached when a pair isn't valid hex or decoding throws. If no pair was converted yet, s
        // is still the initial literal and the original text is returned; otherwise the chars
        // built so far are returned.
        if (s == "") {      //$NON-NLS-1$
          return hex;
        }
        return s;
      }
    } else {
      return hex;
    }
    return s;
  }
  
  /**
   * Same prefix and length test as convertHex, without decoding. The argument must not be null.
   */
  private static boolean isHexFormat(String hex) {
    if (hex.length()>3 && (hex.substring(0,2).equals("X'") || hex.substring(0,2).equals("x'"))) {
      return true;
    }
    return false;
  }
  
  /**
   * Outside a running IDE, or for any unlisted code, the platform line separator is used.
   */
  public static String getEnvTerminatorValue() {
    String terminator;
    if (Ide.isRunning()) {
      EnvironOptions environ = (EnvironOptions)Ide.getSettings().getData("environment-options");    //$NON-NLS-1$
      int lt = environ.getLineTerminator();
    
      // 1 = CRLF, 3 = CR, 2 = LF
      if (lt == 1) {
        terminator = "\r\n";        //$NON-NLS-1$
      } else if (lt == 3) {
        terminator = "\r";            //$NON-NLS-1$
      } else if (lt == 2) {
        terminator = "\n";            //$NON-NLS-1$
      } else {
        terminator = System.getProperty("line.separator");  //$NON-NLS-1$
      }
    } else {
      terminator = System.getProperty("line.separator");    //$NON-NLS-1$
    }
    return terminator;
  }
  
  /**
   * These checks compare against localized labels from DataToolsArb, so they match what the lists
   * show, not the stored key names. A null argument always gives false.
   */
  public static boolean isRecordTerminatorPlatform(String terminator) {
    if (terminator==null) {
      return false;
    }
    return terminator.equals(DataToolsArb.getString(DataToolsArb.PLATFORM_DEFAULT));
  }

  public static boolean isRecordTerminatorEnvironment(String terminator) {
    if (terminator==null) {
      return false;
    }
    return terminator.equals(DataToolsArb.getString(DataToolsArb.ENV_DEFAULT));
  }

  public static boolean isRecordTerminatorImportDefault(String terminator) {
    if (terminator==null) {
      return false;
    }
    return terminator.equals(DataToolsArb.getString(DataToolsArb.FILE_FORMAT_DEFAULT));
  }
  
  public static boolean isRecordTerminatorImportFile(String terminator) {
    if (terminator==null) {
      return false;
    }
    return terminator.equals(DataToolsArb.getString(DataToolsArb.IMPORT_FILE));
  }
  
  /**
   * Also accepts the two-character escape text backslash n, the form that
   * getRecordTerminatorString produces.
   */
  public static boolean isRecordTerminatorLF(String terminator) {
    if (terminator==null) {
      return false;
    }
    if (terminator.equals(DataToolsArb.getString(DataToolsArb.LF))) {
      return true;
    }
    return terminator.equals("\\n");   //$NON-NLS-1$
  }

  public static boolean isRecordTerminatorCRLF(String terminator) {
    if (terminator==null) {
      return false;
    }
    if (terminator.equals(DataToolsArb.getString(DataToolsArb.CRLF))) {
      return true;
    }
    return terminator.equals("\\r\\n");   //$NON-NLS-1$
  }

  public static boolean isRecordTerminatorCR(String terminator) {
    if (terminator==null) {
      return false;
    }
    if (terminator.equals(DataToolsArb.getString(DataToolsArb.CR))) {
      return true;
    }
    return terminator.equals("\\r");   //$NON-NLS-1$
  }

  
  /**
   * Hex literals are left bare so they keep their hex form: X'09' stays as is, while a comma
   * becomes ','. The value must not be null.
   */
  public static String singleQuote(String value) {
    if (isHexFormat(value)) {
      return value;
    }
    return "'"+value+"'";   //$NON-NLS-1$ //$NON-NLS-2$
  }
   
  /**
   * Stores locale-independent names for the labeled delimiters, so a setting saved in one language
   * loads in another. Null is saved as a comma, and other text is stored as is.
   */
  public static String getDelimiterForConfigValue(String value) {
    if (value == null) {
      return ",";
    }
    if (value.equals(DataToolsArb.getString(DataToolsArb.TAB))) {
      return "TAB";     //$NON-NLS-1$
    } else if (value.equals(DataToolsArb.getString(DataToolsArb.SPACE))) {
      return "SPACE";   //$NON-NLS-1$
    } else if (value.equals(DataToolsArb.getString(DataToolsArb.WHITESPACE))) {
      return "WHITESPACE"; //$NON-NLS-1$
    }
    return value;
  }

  /**
   * Reverse of getDelimiterForConfigValue: TAB, SPACE and WHITESPACE become the current labels.
   * Other stored text, such as a comma, is returned unchanged.
   */
  public static String getDelimiterFromConfigValue(String value) {
    if (value == null) {
      return DataToolsArb.getString(",");
    }
    if (value.equals("TAB")) {  //$NON-NLS-1$
      return DataToolsArb.getString(DataToolsArb.TAB);
    } else if (value.equals("SPACE")) { //$NON-NLS-1$
      return DataToolsArb.getString(DataToolsArb.SPACE);
    } else if (value.equals("WHITESPACE")) {  //$NON-NLS-1$
      return DataToolsArb.getString(DataToolsArb.WHITESPACE);
    }
    return value;
  }

  /**
   * The NONE label and null are both stored as NONE, which getEnclosureFromConfigValue turns back
   * into the label.
   */
  public static String getEnclosureForConfigValue(String value) {
    if (value == null) {
      return "NONE";     //$NON-NLS-1$
    }
    if (value.equals(DataToolsArb.getString(DataToolsArb.NONE))) {
      return "NONE";     //$NON-NLS-1$
    }
    return value;
  }
  
  public static String getEnclosureFromConfigValue(String value) {
    if (value == null) {
      return DataToolsArb.getString(DataToolsArb.NONE);
    }
    if (value.equals("NONE")) {         //$NON-NLS-1$
      return DataToolsArb.getString(DataToolsArb.NONE);
    }
    return value;
  }

  /**
   * Stores the DataToolsArb key name, so the LF label and the escape text \n both become LF. Null
   * stores PLATFORM_DEFAULT, and raw characters are stored unchanged.
   */
  public static String getRecordTerminatorForConfigValue(String value) {
    if (value == null) {
      return DataToolsArb.PLATFORM_DEFAULT;     
    }

    if (isRecordTerminatorPlatform(value)) {
      return DataToolsArb.PLATFORM_DEFAULT;
    }

    if (isRecordTerminatorEnvironment(value)) {
      return DataToolsArb.ENV_DEFAULT;
    }
    
    if (isRecordTerminatorImportDefault(value)) {
      return DataToolsArb.FILE_FORMAT_DEFAULT;
    }

    if (isRecordTerminatorImportFile(value)) {
      return DataToolsArb.IMPORT_FILE;
    }
    
    if (isRecordTerminatorLF(value)) {
      return DataToolsArb.LF;
    }
    
    if (isRecordTerminatorCRLF(value)) {
      return DataToolsArb.CRLF;
    }

    if (isRecordTerminatorCR(value)) {
      return DataToolsArb.CR;
    }
    
    return value;
  }

  /**
   * Turns a stored key name back into the current label, e.g. CRLF into the localized CRLF text.
   * Null gives the platform-default label, and anything else comes back as stored.
   */
  public static String getRecordTerminatorFromConfigValue(String value) {
    if (value == null) {
      return DataToolsArb.getString(DataToolsArb.PLATFORM_DEFAULT);
    }
    
    if (value.equals(DataToolsArb.PLATFORM_DEFAULT)) {
      return DataToolsArb.getString(DataToolsArb.PLATFORM_DEFAULT);
    } 

    if (value.equals(DataToolsArb.ENV_DEFAULT)) {
      return DataToolsArb.getString(DataToolsArb.ENV_DEFAULT);
    }
    
    if (value.equals(DataToolsArb.FILE_FORMAT_DEFAULT)) {
      return DataToolsArb.getString(DataToolsArb.FILE_FORMAT_DEFAULT);
    }
    
    if (value.equals(DataToolsArb.IMPORT_FILE)) {
      return DataToolsArb.getString(DataToolsArb.IMPORT_FILE);
    }

    if (value.equals(DataToolsArb.LF)) {
      return DataToolsArb.getString(DataToolsArb.LF);
    }

    if (value.equals(DataToolsArb.CRLF)) {
      return DataToolsArb.getString(DataToolsArb.CRLF);
    }

    if (value.equals(DataToolsArb.CR)) {
      return DataToolsArb.getString(DataToolsArb.CR);
    }
    return value;
  }
  
  protected abstract void initFormat();

  /**
   * Requires _options to be set, since it is used without a null check. Missing config values fall
   * back to header on, enclosures off and right-enclosure doubling on. A non-configurable
   * delimiter takes the format's default instead of any stored value.
   */
  protected void initConfigOptions() {
    DBConfig config = DBConfig.getInstance();
    if (_options.isHeaderOptionSupported()) {
      Boolean b = config.getBoolean(_options.getHeaderConfigKey());
      isHeader(b!=null?b:true);
    }
    if (_options.isDelimiterSupported()) {
      if (_options.isDelimiterConfigurable()) {
        _delimiter = getDelimiterFromConfigValue(config.getString(_options.getDelimiterConfigKey()));      
      } else {
        _delimiter = _options.getDefaultDelimiter();
      }
    }
    if (_options.isEnclosuresSupported()) {
      Boolean b = config.getBoolean(_options.getEnclosuresConfigKey());
      _enclosures = b!=null?b:false;
      _enclosureLeft = getEnclosureFromConfigValue(config.getString(_options.getEnclosureLeftConfigKey()));
      _enclosureRight = getEnclosureFromConfigValue(config.getString(_options.getEnclosureRightConfigKey()));      
      b = config.getBoolean(_options.getEnclosureRightDoubleConfigKey());
      isEnclosureRightDouble(b!=null?b:true);
    }
    if (_options.isLineTerminatorSupported()) {
      // An empty stored value comes back as empty text, which is replaced below by the
      // environment-default label.
      _recTerm = getRecordTerminatorFromConfigValue(config.getString(_options.getLineTerminatorConfigKey()));
      if (_recTerm==null || _recTerm.length()==0) {
        _recTerm = DataToolsArb.getString(DataToolsArb.ENV_DEFAULT);
      }
    }
  }
  
  public abstract void saveBasicPreferences(TraversableContext context);

  /**
   * Writes the fields directly rather than through the gated getters, and only for options the
   * format supports. It uses the same keys and conversions as initConfigOptions, so each key
   * written here is one that initConfigOptions reads back.
   */
  public void saveFormatPreferences(TraversableContext context) {
    DBConfig config = DBConfig.getInstance(context);
    if (_options.isHeaderOptionSupported()) {
      config.putBoolean(_options.getHeaderConfigKey(), _header);
    }
    if (_options.isDelimiterSupported()) {
      if (_options.isDelimiterConfigurable()) {
        config.putString(_options.getDelimiterConfigKey(), getDelimiterForConfigValue(_delimiter));
      }
    }
    if (_options.isEnclosuresSupported()) {
      config.putBoolean(_options.getEnclosuresConfigKey(), _enclosures);
      config.putString(_options.getEnclosureLeftConfigKey(), getEnclosureForConfigValue(_enclosureLeft));
      config.putString(_options.getEnclosureRightConfigKey(), getEnclosureForConfigValue(_enclosureRight));
      config.putBoolean(_options.getEnclosureRightDoubleConfigKey(), _enclosureRightDouble);  
    }
    if (_options.isLineTerminatorSupported()) {
      config.putString(_options.getLineTerminatorConfigKey(), getRecordTerminatorForConfigValue(_recTerm));
    }
  }
  

}
