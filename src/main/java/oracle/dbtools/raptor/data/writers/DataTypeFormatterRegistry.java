/*
 * Maps Oracle type names to formatter classes plus precision and scale flags. The map is filled
 * once when the singleton is built. getFormattor creates a new formatter for each call and copies
 * the type's three flags into it. Type names are matched exactly, as registered.
 */
package oracle.dbtools.raptor.data.writers;

import java.util.HashMap;

import oracle.dbtools.raptor.utils.ExceptionHandler;

public class DataTypeFormatterRegistry
{

  private HashMap<String, DataTypeDef> _fmtMap = new HashMap<String, DataTypeDef>();
  /**
   * A second registration for the same type name replaces the first one.
   */
  public synchronized void registerFormattor(String type, Class<? extends ITypeFormattor> h, boolean precisionAllowed, boolean scaleAllowed, boolean scaleImported)
  {
    if (_fmtMap == null)
    {
      _fmtMap = new HashMap<String, DataTypeDef>();
    }
    
    DataTypeDef def = new DataTypeDef(h, precisionAllowed, scaleAllowed, scaleImported);
    _fmtMap.put(type, def);
  }

  public synchronized void unregisterFormattor(String type)
  {
    if (_fmtMap != null)
      _fmtMap.remove(type);
  }

  /**
   * Each call creates a fresh formatter, so locale, connection and quoting settings are never
   * shared between callers. For an unregistered type, def is null. The resulting exception goes to
   * ExceptionHandler, and null is returned.
   */
  public ITypeFormattor getFormattor(String type)
  {
    if (_fmtMap != null && type != null)
    {
      try
      {
        DataTypeDef def = _fmtMap.get(type);
        ITypeFormattor fmt = def.getHandler().newInstance();
        fmt.isPrecisionAllowed(def.isPrecisionAllowed());
        fmt.isScaleAllowed(def.isScaleAllowed());
        fmt.isScaleImported(def.isScaleImported());
        return fmt;
      }
      catch (Exception e)
      {
        ExceptionHandler.handleException(e);
      }
    }
    return null;
  }
  
  /**
   * Registers the twelve built-in types. For example, NUMBER allows precision and scale, while
   * FLOAT only imports scale. LONG is treated as character data.
   */
  private DataTypeFormatterRegistry()
  {
    this.registerFormattor("NUMBER", NumberFormattor.class, true, true, true);
    this.registerFormattor("INTEGER", NumberFormattor.class, false, false, false);
    this.registerFormattor("LONG", CharFormattor.class, false, false, false);
    this.registerFormattor("FLOAT", NumberFormattor.class, false, false, true);

    this.registerFormattor("CHAR", CharFormattor.class, true, false, false);
    this.registerFormattor("NCHAR", CharFormattor.class, true, false, false);
    this.registerFormattor("VARCHAR2", CharFormattor.class, true, false, false);
    this.registerFormattor("NVARCHAR2", CharFormattor.class, true, false, false);

    this.registerFormattor("DATE", DateFormattor.class, false, false, false);
    this.registerFormattor("TIMESTAMP WITH TIME ZONE", DateFormattor.class, true, false, false);
    this.registerFormattor("TIMESTAMP WITH LOCAL TIME ZONE", DateFormattor.class, true, false, false);
    this.registerFormattor("TIMESTAMP", DateFormattor.class, true, false, false);
  }
  
  private static DataTypeFormatterRegistry INSTANCE = null;
  
  /**
   * The first call builds the registry and its built-in entries, and later calls return that same
   * instance.
   */
  public static DataTypeFormatterRegistry getInstance()
  {
    if (INSTANCE == null)
      INSTANCE = new DataTypeFormatterRegistry();
    
    return INSTANCE;
  }
  
  /**
   * One registry entry: the formatter class to instantiate and the three flags handed to each new
   * instance.
   */
  public class DataTypeDef
  {
    boolean m_isPrecisionAllowed;
    boolean m_isScaleAllowed;
    boolean m_isScaleImported;
    Class<? extends ITypeFormattor> m_handler;
    public DataTypeDef(Class<? extends ITypeFormattor> handler,boolean isPrecisionAllowed, boolean isScaleAllowed, boolean isScaleImported)
    {
      m_handler = handler;
      m_isPrecisionAllowed = isPrecisionAllowed;
      m_isScaleAllowed = isScaleAllowed;
      m_isScaleImported = isScaleImported;
    }
    Class<? extends ITypeFormattor> getHandler()
    {
      return m_handler;
    }
    public boolean isPrecisionAllowed()
    {
      return m_isPrecisionAllowed;
    }
    public void isPrecisionAllowed(boolean allowed)
    {
      m_isPrecisionAllowed = allowed;
    }
    public boolean isScaleAllowed()
    {
      return m_isScaleAllowed;
    }
    public void isScaleAllowed(boolean allowed)
    {
      m_isScaleAllowed = allowed;
    }
    public boolean isScaleImported()
    {
      return m_isScaleImported;
    }
    public void isScaleImported(boolean imported)
    {
      m_isScaleImported = imported;
    }
    

  }

  
}
