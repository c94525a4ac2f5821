/*
 * Shared base for per-type formatters that turn a Column into DDL text and a value into a SQL
 * literal. It holds a locale and a connection for subclasses that parse values. It also holds
 * three size flags that the registry sets from its type definitions, and a switch that makes
 * column names double-quoted. Setters use the is-prefix, overloaded with the getters.
 */
package oracle.dbtools.raptor.data.writers;

import java.sql.Connection;
import java.util.Locale;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.data.core.Column;

public abstract class BaseFormattor implements ITypeFormattor
{
  protected Locale _l;
  /**
   * Set by DataTypeFormatterRegistry.getFormattor from the type's registered definition, not
   * chosen by the formatter itself.
   */
  boolean m_isPrecisionAllowed;
  boolean m_isScaleAllowed;
  boolean m_isScaleImported;
  boolean m_isAddDoubleQuote = false;
  Connection m_connection;

  public abstract String formatColumn(Column c);

  public abstract String formatData(Object value, Column c);
  
  /**
   * By default the Java form is the same SQL literal text as formatData. Subclasses override this
   * to return parsed objects.
   */
  public Object formatDataForJava(Object value, Column c) throws Exception
  {
    return formatData( value,  c);
  }

  public abstract int getSqlType( String sqlTypeName );

  public void setLocale(Locale l)
  {
    _l = l;
  }

  public Locale getLocale()
  {
    return _l;
  }

  public void setConnection(Connection con)
  {
    m_connection = con;
  }

  public Connection getConnection()
  {
    return m_connection;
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

  /**
   * @return the m_isAddDoubleQuote
   */
  public boolean isAddDoubleQuote()
  {
    return m_isAddDoubleQuote;
  }

  public void isAddDoubleQuote( boolean m_IsAddDoubleQuote )
  {
    this.m_isAddDoubleQuote = m_IsAddDoubleQuote;
  }

  /**
   * Passes the name through unchanged unless quoting was turned on with isAddDoubleQuote(true).
   * formatColumn in the subclasses uses this for column names.
   */
  public String addDoubleQuote( String value )
  {
    if( m_isAddDoubleQuote )
    {
      value = DBUtil.addDoubleQuote( value );
    }
    return value;
  }
}
