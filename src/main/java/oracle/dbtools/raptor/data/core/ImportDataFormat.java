/*
 * Holds the settings of a data import on top of BaseDataFormat: row limits for preview and
 * loading, rows to skip, a maximum length, the worksheet and page, and the header position, which
 * is kept in the inherited _options object cast to IImportFormatOptions. It also converts load
 * methods between int codes and localized display names and picks a default load method from
 * DBConfig. When the stored method isn't offered, that choice falls back to METHOD_INSERT_EXEC. In
 * IMPORT_WIZARD usage, initConfigOptions reads the limits from DBConfig and saveFormatPreferences
 * writes them back under the same keys, each then handing off to the superclass.
 */
package oracle.dbtools.raptor.data.core;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.readers.IImportFormatOptions;
import oracle.dbtools.raptor.datatools.DataToolsArb;
import oracle.dbtools.raptor.datatools.core.BaseDataFormat;
import oracle.ide.panels.TraversableContext;

public class ImportDataFormat 
  extends BaseDataFormat
{
  /**
   * Header location codes; their values match the positions of the labels returned by
   * getHeaderLocations, with AFTER at index 0 and BEFORE at index 1.
   */
  public static int HEADER_AFTER_SKIP = 0;  
  public static int HEADER_BEFORE_SKIP = 1;  

  /**
   * Load method codes; in NEW_METHODS each code equals its array index, so a selection index in
   * that list is also the code.
   */
  public static int METHOD_INSERT_EXEC = 0;
  public static int METHOD_INSERT_SCRIPT = 1;
  public static int METHOD_EXTERNAL_TABLE = 2;
  public static int METHOD_STAGING_EXTERNAL_TABLE = 3;
  public static int METHOD_SQLLDR = 4;

  public static String METHOD_INSERT_EXEC_NAME = DataImportArb.getString("METHOD_INSERT_EXEC");
  public static String METHOD_INSERT_SCRIPT_NAME = DataImportArb.getString("METHOD_INSERT_SCRIPT");
  public static String METHOD_EXTERNAL_TABLE_NAME = DataImportArb.getString("METHOD_EXTERNAL_TABLE");
  public static String METHOD_STAGING_EXTERNAL_TABLE_NAME = DataImportArb.getString("METHOD_STAGING_EXTERNAL_TABLE");
  public static String METHOD_SQLLDR_NAME = DataImportArb.getString("METHOD_SQLLDR");

  public static String[] NEW_METHODS = { METHOD_INSERT_EXEC_NAME, METHOD_INSERT_SCRIPT_NAME, METHOD_EXTERNAL_TABLE_NAME, METHOD_STAGING_EXTERNAL_TABLE_NAME, METHOD_SQLLDR_NAME };
  /**
   * EXISTING_METHODS leaves out the external table method, so from index 2 on the index no longer
   * equals the code (index 2 holds the staging method, code 3); convert entries with
   * getLoadMethodType rather than by position.
   */
  public static String[] EXISTING_METHODS = { METHOD_INSERT_EXEC_NAME, METHOD_INSERT_SCRIPT_NAME, METHOD_STAGING_EXTERNAL_TABLE_NAME, METHOD_SQLLDR_NAME };
  
  private static String[] IMPORT_FORMATS_DELIMITED = {DELIMITED, CSV, TEXT};
  private static String[] IMPORT_FORMATS_EXCEL = {EXCEL, EXCELX};
  
  private boolean _usePreviewLimit;
  private int _previewLimit;
  private boolean _useLoadLimit;
  private int _loadLimit;
  private int _skipRows;
  private boolean _useMaxLength;
  private int _maxLength;
  private String _worksheet;
  private int _pageId = 0;
  
  public ImportDataFormat(int usage, String separator)
  {
    super(usage,separator);
  }

  
  /**
   * Reloads the base configuration options after the format changes; initConfigFormatOptions calls
   * only the superclass, so the import limits read by initConfigOptions are kept.
   */
  public void setFormat(String format) {
  	super.setFormat(format);
    initConfigFormatOptions();  	
  }

  public String getWorksneet()
  {
    return _worksheet;
  }
  
  public void setWorksheet(String worksheet)
  {
    this._worksheet = worksheet;
  }
  
  public int getPageId()
  {
    return _pageId;
  }
  
  public void setPageId(int page)
  {
    this._pageId = page;
  }

  public boolean getUsePreviewLimit()
  {
    return this._usePreviewLimit;
  }
  
  public void setUsePreviewLimit(boolean usePreviewLimit)
  {
    this._usePreviewLimit = usePreviewLimit;
  }
  
  public int getPreviewLimit()
  {
    return this._previewLimit;
  }
  
  public void setPreviewLimit(int previewLimit)
  {
    this._previewLimit = previewLimit;
  }
  
  public boolean getUseLoadLimit()
  {
    return this._useLoadLimit;
  }
  
  public void setUseLoadLimit(boolean useLoadLimit)
  {
    this._useLoadLimit = useLoadLimit;
  }
  
  public int getLoadLimit()
  {
    return this._loadLimit;
  }
  
  public void setLoadLimit(int loadLimit)
  {
    this._loadLimit = loadLimit;
  }
  
  public boolean getUseMaxLength()
  {
    return this._useMaxLength;
  }
  
  public void setUseMaxLength(boolean useMaxLength)
  {
    this._useMaxLength = useMaxLength;
  }

  public int getMaxLength()
  {
    return this._maxLength;
  }
  
  public void setMaxLength(int maxLength)
  {
    this._maxLength = maxLength;
  }
  
  /**
   * Shares _maxLength with getMaxLength and setMaxLength, so both pairs read and write one value.
   */
  public int getPreviewCharactersLimit()
  {
    return this._maxLength;
  }

  public void setPreviewCharactersLimit(int previewCharacterLimit)
  {
    this._maxLength = previewCharacterLimit;
  }

  /**
   * Casts _options to IImportFormatOptions; if the options in use are of another type a
   * ClassCastException is thrown, and the same holds for each header method below.
   */
  public boolean isHeaderLocationSupported()
  {
    return ((IImportFormatOptions)_options).isHeaderLocationSupported();
  }

  public String[] getHeaderLocations()
  {
    String headerAfter = DataToolsArb.getString("AFTER");
    String headerBefore = DataToolsArb.getString("BEFORE");
    return new String[] {
      headerAfter, headerBefore
    };
    }

  public int getHeaderLocation()
  {
    return ((IImportFormatOptions)_options).getHeaderLocation();
  }

  public boolean isHeaderAfter()
  {
  return ((IImportFormatOptions)_options).getHeaderLocation() == HEADER_AFTER_SKIP;
  }

  /**
   * Despite its name this sets the location: true stores HEADER_AFTER_SKIP (0) and false stores
   * HEADER_BEFORE_SKIP (1).
   */
  public void isHeaderAfter(boolean headerAfter)
  {
     ((IImportFormatOptions)_options).setHeaderLocation(headerAfter ? HEADER_AFTER_SKIP : HEADER_BEFORE_SKIP);  
  }

  public void setHeaderLocation(int headerLocation)
  {
    ((IImportFormatOptions)_options).setHeaderLocation(headerLocation);
  }

  public int getSkipRows() {
    return _skipRows;
  }

  public void setSkipRows(int skipRows) {
    this._skipRows = skipRows;
  }

  /**
   * Excel and ExcelX formats get the Excel list; every other format gets the delimited list.
   */
  public String[] getFormats()
  {
    if (!isExcel() && !isExcelX())
      return IMPORT_FORMATS_DELIMITED;
    else
      return IMPORT_FORMATS_EXCEL;  
  }

  /**
   * Compares against the localized names, so the input must be a display name from the same
   * resource bundle; any unmatched name yields METHOD_SQLLDR, and a null name throws
   * NullPointerException.
   */
  public static int getLoadMethodType(String name)
  {
    if (name.equals(METHOD_INSERT_EXEC_NAME))
      return METHOD_INSERT_EXEC;
    if (name.equals(METHOD_INSERT_SCRIPT_NAME))
      return METHOD_INSERT_SCRIPT;
    if (name.equals(METHOD_EXTERNAL_TABLE_NAME))
      return METHOD_EXTERNAL_TABLE;
    if (name.equals(METHOD_STAGING_EXTERNAL_TABLE_NAME))
      return METHOD_STAGING_EXTERNAL_TABLE;
    return METHOD_SQLLDR;
  }
  
  /**
   * Reverse of getLoadMethodType; any code other than 0 to 3 yields METHOD_SQLLDR_NAME.
   */
  public static String getLoadMethodName(int type)
  {
    if (type == METHOD_INSERT_EXEC)
      return METHOD_INSERT_EXEC_NAME;
    if (type == METHOD_INSERT_SCRIPT)
      return METHOD_INSERT_SCRIPT_NAME;
    if (type == METHOD_EXTERNAL_TABLE)
      return METHOD_EXTERNAL_TABLE_NAME;
    if (type == METHOD_STAGING_EXTERNAL_TABLE)
      return METHOD_STAGING_EXTERNAL_TABLE_NAME;
    return METHOD_SQLLDR_NAME;
  }
  
  /**
   * Get the default load method
   * @param allMethods
   * @return IMPORT_NEW_MODE or METHOD_INSERT_EXEC
   */
  public static int getDefaultNewLoadMethod(boolean allMethods)
  {
    // The stored code is accepted only if its name is among the offered methods; for example a
    // stored 2 (external table) with allMethods false is not in the two-entry list, so 0 is
    // returned.
    int mode = DBConfig.getInstance().getInt("IMPORT_NEW_MODE");
    String modeName = getLoadMethodName(mode);
    
    String[] methods = getNewLoadMethods(allMethods);
    
    for (String method : methods) {
      if (method.equals(modeName))
        return mode;
    }
    return METHOD_INSERT_EXEC;
  }
  
  /**
   * Returns the new load methods
   */
  public static String[] getNewLoadMethods(boolean allMethods) 
  {
    // Without allMethods only the two insert methods are offered, in a new array built on each
    // call.
    if (allMethods)
    	return NEW_METHODS;
    else
    	return new String[] { METHOD_INSERT_EXEC_NAME, METHOD_INSERT_SCRIPT_NAME };
  }
  
  /**
   * Returns the existing load methods
   */
  public static String[] getExistingLoadMethods(boolean allMethods)
  {
    if (allMethods)
    	return EXISTING_METHODS;
    else
    	return new String[] { METHOD_INSERT_EXEC_NAME, METHOD_INSERT_SCRIPT_NAME };
  }
  
  /**
   * Get the default load method
   * @param allMethods
   * @return METHOD_INSERT_EXEC or IMPORT_EXISTING_MODE
   */
  public static int getDefaultExistingLoadMethod(boolean allMethods)
  {
    // Same check as getDefaultNewLoadMethod but against the existing-table list; a stored 2
    // returns METHOD_INSERT_EXEC even with allMethods true, because EXISTING_METHODS lacks the
    // external table name.
    int mode = DBConfig.getInstance().getInt("IMPORT_EXISTING_MODE");
    String modeName = getLoadMethodName(mode);
    
    String[] methods = getExistingLoadMethods(allMethods);
    
    for (String method : methods) {
      if (method.equals(modeName))
        return mode;
    }
    return METHOD_INSERT_EXEC;
  }
  
  /**
   * Format initialization delegates to initConfigOptions, so the import settings are read before
   * the base ones.
   */
  protected void initFormat()
  {
     initConfigOptions();
  }
  
  protected void initConfigOptions()
  {
    DBConfig config = DBConfig.getInstance();
    
    // Import-specific settings are read only in the import wizard usage; in other usages these
    // fields keep whatever values they already hold.
    if (_usage == IMPORT_WIZARD) {
      this._encoding = config.getString("IMP_ENCODING");

      this._usePreviewLimit = config.getBoolean("IMPORT_USE_PREVIEW_LIMIT");
      this._previewLimit = config.getInt("IMPORT_PREVIEW_LIMIT");
      this._useLoadLimit = config.getBoolean("IMPORT_USE_LOAD_LIMIT");
      this._loadLimit = config.getInt("IMPORT_LOAD_LIMIT");
      this._maxLength = config.getInt("IMPORT_MAX_LENGTH");
      this._useMaxLength = config.getBoolean("IMPORT_USE_MAX_LENGTH");
      
    }
    // The base options are loaded in every usage, after the import ones.
    super.initConfigOptions();
  }
  
  protected void initConfigFormatOptions()
  {
     super.initConfigOptions();
  }
  
  public void saveBasicPreferences(TraversableContext ctx)
  {
  }
  
  public void saveFormatPreferences(TraversableContext ctx)
  {
    // Uses the context-bound config instance, whereas initConfigOptions reads the global one; the
    // keys mirror those read there.
    DBConfig dbConfig = DBConfig.getInstance(ctx);
    
    if (_usage == IMPORT_WIZARD)
    {
      dbConfig.putString("IMP_ENCODING", this._encoding);
      
      dbConfig.putBoolean("IMPORT_USE_PREVIEW_LIMIT", this._usePreviewLimit);
      dbConfig.putInt("IMPORT_PREVIEW_LIMIT", this._previewLimit);
      dbConfig.putBoolean("IMPORT_USE_LOAD_LIMIT", this._useLoadLimit);
      dbConfig.putInt("IMPORT_LOAD_LIMIT", this._loadLimit);
      dbConfig.putInt("IMPORT_MAX_LENGTH", this._maxLength);
      dbConfig.putBoolean("IMPORT_USE_MAX_LENGTH", this._useMaxLength);
      
    }
    // Base preferences are saved in every usage, after the import ones.
    super.saveFormatPreferences(ctx);
  }
}
