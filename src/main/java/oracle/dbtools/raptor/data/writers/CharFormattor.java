/*
 * Formats character columns. It produces column DDL with an optional length, default and NOT NULL.
 * It also turns values into quoted SQL literals, with an N prefix for national types, and maps
 * character type names to JDBC type codes.
 */
package oracle.dbtools.raptor.data.writers;

import java.sql.Types;

import oracle.dbtools.raptor.data.core.Column;

public class CharFormattor extends BaseFormattor
{
  public String formatColumn(Column c)
  {
    String v = null;
    String fmtCol = addDoubleQuote( c.getName() ) + ' ' + c.getType();

    // The length is appended only when the precision is positive. For example, a column NAME of
    // type VARCHAR2, precision 20, not nullable, gives "NAME VARCHAR2(20) NOT NULL".
    if (c.getName() != null && c.getPrecision() > 0)
      fmtCol += "(" + c.getPrecision() + ")";

    // A default that is blank after trimming is left out entirely.
    if (c.getDefault() != null &&  c.getDefault().trim().length() > 0)
      fmtCol += (" DEFAULT " + c.getDefault());

    if (!c.isNullable())
      fmtCol += " NOT NULL";

    return fmtCol;
  }

  public String formatData(Object value, Column c)
  {
    return formatData(value, c, true);
  }

  public Object formatDataForJava(Object value, Column c) throws Exception
  {
     // Returns the value's text unquoted, or the string "NULL" when the value is null.
     return value!=null?value.toString():"NULL";
  }

  public String formatData(Object value, Column c, boolean escapeStrings)
  {
    String fmtData = "NULL";

    if (value !=  null)
    {
      // Doubles each single quote so the value can sit inside a SQL string. For example, O'Brien
      // becomes 'O''Brien'.
      String cval = value.toString().replaceAll("'", "''");
      // With escapeStrings false, the quote-doubled text is returned without surrounding quotes.
      if (escapeStrings)
      {
        // NCHAR and NVARCHAR2 values, matched in any case, get the N'...' national literal form.
        if (c.getType().toUpperCase().equals("NCHAR") || c.getType().toUpperCase().equals("NVARCHAR2"))
          fmtData = "N'" + cval + "'";
        else
          fmtData =  "'" + cval + "'";
      }
      else
      {
        fmtData = cval;
      }
    }

    return fmtData;
  }

  /**
   * The match is exact and case-sensitive. Any other name, including a lowercase one, gives
   * Types.NULL.
   */
  public int getSqlType( String sqlTypeName )
  {
    if( sqlTypeName.equals( "VARCHAR2" ) )
    {
      return Types.VARCHAR;
    }
    if( sqlTypeName.equals( "CHAR" ) )
    {
      return Types.CHAR;
    }
    if( sqlTypeName.equals( "NCHAR" ) )
    {
      return Types.NCHAR;
    }
    if( sqlTypeName.equals( "NVARCHAR2" ) )
    {
      return Types.NVARCHAR;
    }
    return Types.NULL;
  }

}
