/*
 * Contract shared by all per-type formatters that the registry creates. Implementations turn a
 * column into DDL text and a value into either SQL literal text or a Java object for binding. The
 * locale, connection and precision and scale flags are settings that an instance carries between
 * calls.
 */
package oracle.dbtools.raptor.data.writers;

import java.sql.Connection;
import java.util.Locale;

import oracle.dbtools.raptor.data.core.Column;

public interface ITypeFormattor
{
  public String formatColumn(Column c);
  public String addDoubleQuote(String value);
  public String formatData(Object o, Column c);
  /**
   * Unlike formatData, this may return a non-string object, such as a parsed timestamp, and may
   * throw while parsing.
   */
  public Object formatDataForJava(Object o, Column c) throws Exception;
  public int getSqlType(String sqlTypeName);
  public void setLocale(Locale l);
  public Locale getLocale();
  public void setConnection(Connection con);
  public Connection getConnection();
  public void isPrecisionAllowed(boolean allowed);
  public boolean isPrecisionAllowed();
  public void isScaleAllowed(boolean allowed);
  public boolean isScaleAllowed();
  public void isScaleImported(boolean imported);
  public boolean isScaleImported();
  /**
   * When set, addDoubleQuote wraps names in double quotes.
   */
  public void isAddDoubleQuote( boolean IsAddDoubleQuote );
  public boolean isAddDoubleQuote();
}
