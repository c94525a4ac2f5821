package oracle.dbtools.raptor.export;

import java.util.List;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.datatools.core.BaseDataFormat;
import oracle.dbtools.raptor.format.FormatRegistry;
import oracle.dbtools.raptor.format.IExportFormatOptions;
import oracle.ide.panels.TraversableContext;

public class ExportDataFormat extends BaseDataFormat {
  
  /**
   * This is a mutable public static, so any change is shared by every instance.
   */
  public static String LDR_DEFAULT_DELIMITER = "|";     

  private boolean _exportEnabled; // Whether export is enabled
  private String _tableName; // Table Name for Export
  private boolean _isTableNameVisible; // Indicates whether table name is visible
  // query source option
  private boolean _saveQuery = false; 
  private String _queryName;   // used for both export and save query
  private String _dataName; // used for export only
  
  // XLS LDR option to control log file creation 
  private boolean _ldrLogFile = true; 
  private String _ldrLogDir;
  // XLS LDR option to control bad file creation 
  private boolean _ldrBadFile = false;
  private String  _ldrBadDir;
  private String _title;
  private String _subject;
  private String _keywords;

  /**
   * -1 is the initial value before any maximum has been set.
   */
  private int _variableLengthMax = -1; 
  
  public ExportDataFormat(int usage, String type) {
    super(usage, type);
  }

  public ExportDataFormat(int usage) {
    super(usage);
  }

  /**
   * Get the export enabled setting
   * 
   * @return Whether export enabled
   */
  public boolean isExportEnabled() {
    return _exportEnabled;

  }

  /**
   * Set export enabled
   * 
   * @param b
   *            - Whether export enabled
   */
  public void isExportEnabled(boolean b) {
    _exportEnabled = b;
  }

  public String[] getFormats() {
    List<String> fmts = FormatRegistry.getTypes();
    String[] fmtArr = new String[fmts.size()];
    int i = 0;
    for (String fmt : fmts) {
      fmtArr[i++] = fmt;
    }
    return fmtArr;
  }

  /**
   * Get the export header setting (always false if no options)
   * 
   * @return Whether as header
   */
  public boolean getHeader() {
    // options yet to be specified
    if (_options == null || !_options.isHeaderOptionSupported()) {
      return false;
    }
    return _header;
  }

  /**
   * Set export as header
   * 
   * @param b
   *            Export as Header
   */
  public void setHeader(boolean b) {
    // options yet to be specified
    if (_options == null) {
      return;
    }
    _header = b;
  }

  /**
   * Is Table Name visible?
   * 
   * @return boolean -- true if table name visible
   */
  public boolean isTableNameVisible() {
    return _isTableNameVisible;

  }

  /**
   * Set Table Name visible
   * 
   * @param b
   *            Set table name visible
   */
  public void isTableNameVisible(boolean b) {
    _isTableNameVisible = b;
  }

  /**
   * Get table name (empty if not supported)
   * 
   * @return table name
   */
  public String getTableName() {
    // options yet to be specified
    if (_options == null || !((IExportFormatOptions) _options).isTableNameSupported()) {
      return "";
    }
    return _tableName;
  }

  /**
   * Set table name
   * 
   * @param s
   *            Table Name
   */
  public void setTableName(String s) {
    // options yet to be specified
    if (_options == null) {
      return;
    }
    _tableName = s;
  }

  /**
   * Get Save Query setting
   * 
   * @return Whether save query
   */
  public boolean isQuerySaved() {
    return _saveQuery;
  }

  /**
   * Set Save Query
   * 
   * @param b
   *            Save Query
   */
  public void isQuerySaved(boolean b) {
    _saveQuery = b;
  }

  /**
   * Get Query Name
   * 
   * @return Query Name
   */
  public String getQueryName() {
    // Null is turned into an empty string for callers; the field itself may still be null.
    return _queryName == null ? "" : _queryName;
  }

  /**
   * Set Query Name
   * 
   * @param s
   *            Query Name
   */
  public void setQueryName(String s) {
    _queryName = s;
  }

  /**
   * Get Data Name
   * 
   * @return Data Name
   */
  public String getDataName() {
    return _dataName == null ? "" : _dataName;
  }

  /**
   * Set Data Name
   * 
   * @param s
   *            Data Name
   */
  public void setDataName(String s) {
    _dataName = s;
  }

  /**
   * Variable length maximum size
   * @return max size of variable length strings
   */
  public int getVariableLengthMax() {        
    return _variableLengthMax;
  }

  /**
   * Variable length maximum
   * @param max max size of variable length strings
   */
  public void setVariableLengthMax(int max) {
    _variableLengthMax = max;
  }

  public void setTitle(String title) {
    _title = title;
  } 
  public String getTitle() {
    return _title;
  } 
  public void setSubject(String subject ) {
    _subject = subject;
  }
  public String getSubject() {
    return _subject;
  }
  public void setKeywords( String keywords) {
    _keywords = keywords;
  }
  public String getKeywords() {
    return _keywords;
  }
  
  public void setFormat(String format) {
    super.setFormat(format);
    // Changing the format reloads the per-format options from config, which overwrites data name,
    // query and PDF fields set earlier.
    initConfigFormatOptions();
  }

  /**
   * Gets the format file extension.
   * 
   * @return file extension used for format type
   */
  public String getFileExtension() {
    // The extension falls back to "sql" when export is off or there is no formatter.
    if (_exportEnabled && _formatter != null) {
      return _formatter.getExt();
    } else {
      return "sql";
    }
  }

  // wherther we can view it the text editor
  public boolean isTextEditorReadable() {
    if (_exportEnabled && _formatter != null) {
      return _formatter.isTextEditorReadable();
    } else {
      return false;
    }
  }

  public boolean isStandardEncodings() {
    if (_exportEnabled && _formatter != null) {
      return _formatter.isStandardEncodings();
    } else {
      return false;
    }
  }

  public String[] getEncodings() {
    if (_exportEnabled && _formatter != null) {
      return _formatter.getEncodings();
    } else {
      // This returns null, not an empty array, when export is disabled.
      return null;
    }
  }

  protected void initFormat() {
    DBConfig config = DBConfig.getInstance();
    // The export wizard always takes the configured format, even if one is already set; other
    // usages keep a non-empty existing format.
    if (_usage == EXPORT_WIZARD || _format == null || _format.length() == 0) {
      super.setFormat(config.getString("EXPORT_DATA_FORMAT"));
    }
    initExportConfigOptions();
  }

  protected void initExportConfigOptions() {
    DBConfig config = DBConfig.getInstance();
    Boolean exportEnabled = config.getBoolean("EXPORT_DATA_ENABLED");
    // A missing config value leaves the current flag unchanged.
    if (exportEnabled != null)
      _exportEnabled = exportEnabled.booleanValue();

    initConfigFormatOptions();
  }

  // Initialize format options
  protected void initConfigFormatOptions() {
    DBConfig config = DBConfig.getInstance();
    // This must run first, because it sets the _options that are cast and read below; the cast
    // assumes the options implement IExportFormatOptions.
    super.initConfigOptions();
    IExportFormatOptions options = (IExportFormatOptions) _options;
    if (options.isDataNameSupported()) {
      _dataName = config.getString(options.getDataNameConfigKey());
    }
    if (options.isQuerySupported()) {
      Boolean b = config.getBoolean(options.getQueryConfigKey());
      // A missing boolean setting keeps the previous value, but a query name is always
      // overwritten, possibly with null.
      if ( b != null ) {
         _saveQuery = b.booleanValue();
      }
      _queryName = config.getString(options.getQueryNameConfigKey());
    }
    Boolean logFlag = config.getBoolean("EXPORT_LDR_LOG_FILE");
    if (logFlag != null ) {
      _ldrLogFile = logFlag.booleanValue();
    }
    _ldrLogDir = config.getString("EXPORT_LDR_LOG_DIR");
    Boolean badFlag = config.getBoolean("EXPORT_LDR_BAD_FILE");
    if (badFlag != null ) {
      _ldrBadFile = badFlag.booleanValue();
    }
    _ldrBadDir = config.getString("EXPORT_LDR_BAD_DIR");
    
    // PDF metadata is loaded only for the PDF format; for other formats the fields keep their
    // previous values.
    if (isPDF()) {
      setTitle(config.getString("PDF_TITLE"));
      setSubject(config.getString("PDF_SUBJECT"));
      setKeywords(config.getString("PDF_KEYWORDS"));
    }
    
  }

  public void saveBasicPreferences(TraversableContext traversableContext) {
    DBConfig config = DBConfig.getInstance(traversableContext);
    config.putBoolean("EXPORT_DATA_ENABLED", isExportEnabled());
    config.putString("EXPORT_DATA_FORMAT", _format);
  }

  public void saveFormatPreferences(TraversableContext traversableContext) {
    DBConfig config = DBConfig.getInstance(traversableContext);
    // The base options are saved first; the data-name and query keys come from the current
    // format's options.
    super.saveFormatPreferences(traversableContext);
    IExportFormatOptions options = (IExportFormatOptions) _options;
    if (options.isDataNameSupported()) {
      config.putString(options.getDataNameConfigKey(), _dataName);
    }
    if (options.isQuerySupported()) {
      config.putBoolean(options.getQueryConfigKey(), _saveQuery);
      config.putString(options.getQueryNameConfigKey(), _queryName);
    }
  }
}
