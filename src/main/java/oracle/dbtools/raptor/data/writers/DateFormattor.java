/*
 * Formats date and timestamp columns. formatColumn writes the name, type, default and NOT NULL,
 * with no length. formatData wraps a value in to_date, to_timestamp or to_timestamp_tz text.
 * formatDataForJava parses the text into Oracle date or timestamp objects, using either the
 * column's format or, when that is empty, the connection's NLS format. That NLS fallback needs
 * setConnection to have been called.
 */
package oracle.dbtools.raptor.data.writers;

import java.text.ParsePosition;

import oracle.dbtools.raptor.data.core.Column;
import oracle.dbtools.raptor.nls.NLSProvider;
import oracle.dbtools.raptor.nls.OraDATEFormat;
import oracle.dbtools.raptor.nls.OraTIMESTAMPFormat;
import oracle.dbtools.raptor.nls.OraTIMESTAMPTZFormat;
import oracle.dbtools.raptor.nls.OracleNLSProvider;
import oracle.i18n.util.OraLocaleInfo;

public class DateFormattor extends BaseFormattor
{
  public String formatColumn(Column c)
  {
    String v = null;

    String fmtCol = addDoubleQuote( c.getName() ) + ' ' + c.getType();

    String fmtDef = "";
    if (c.getDefault() != null && c.getDefault().trim().length() > 0)
    {
      fmtDef = " DEFAULT "+ c.getDefault();
    }

    fmtCol += fmtDef;

    if(!c.isNullable())
      fmtCol += " NOT NULL";

    return fmtCol;
  }

  public String formatData(Object value, Column c)
  {
    String dataString = "NULL";
    String format = c.getFormat();
    String sFormat = "";

    // Double quotes are removed and single quotes doubled. The prefix "', '" closes the value
    // literal and opens a second argument. For example, value v with format DD-MM-YYYY gives
    // to_date('v', 'DD-MM-YYYY'). With no format, it gives just to_date('v').
    if (format!=null && format.length() > 0)
      sFormat = "', '" + format.replaceAll("\"","").replace("'", "''");
    if (value != null)
    {
      String sValue = value.toString().replace("'", "''");
        // Type names are compared ignoring case. Both time-zone variants use to_timestamp_tz, and
        // every other type falls back to to_date.
        if (c.getType().equalsIgnoreCase("timestamp"))
        dataString = "to_timestamp('"+sValue+sFormat+"')";
      else if (c.getType().equalsIgnoreCase("timestamp with time zone")||c.getType().equalsIgnoreCase("timestamp with local time zone"))
        dataString = "to_timestamp_tz('"+sValue+sFormat+"')";
      else
        dataString = "to_date('"+sValue+sFormat+"')";
     }
    return dataString;
  }
  
  public Object formatDataForJava(Object value, Column c) throws Exception
  {
    // A null value, an empty string or the literal text "NULL" all return the string "NULL"
    // instead of a parsed object.
    Object dataObj = "NULL";
    String format = c.getFormat();
    if( format != null )
      format = format.replaceAll("\"","");
    if (value != null)
    {
      String dataString = value.toString();
      if( dataString.length() > 0 && !dataString.equals( "NULL" ) )
      {
        if (c.getType().equalsIgnoreCase("TIMESTAMP") ){
          OraTIMESTAMPFormat typeFormat;
          if( format == null || format.length() == 0 )
          {
            // With no column format, the parser comes from the NLS provider for m_connection. The
            // cast assumes that provider is an OracleNLSProvider.
            OracleNLSProvider oraNlsProv = (OracleNLSProvider)NLSProvider.getProvider( m_connection );
            typeFormat = oraNlsProv.getOraTIMESTAMPFormat();
          }
          else
          {
           // An explicit format is parsed with the locale set through setLocale.
           typeFormat = new OraTIMESTAMPFormat( format, OraLocaleInfo.getInstance( getLocale() ) );
          }
          dataObj = typeFormat.parseTIMESTAMP(dataString, new ParsePosition(0) );
        }
        else if (c.getType().equalsIgnoreCase("TIMESTAMP WITH TIME ZONE"))
        {
          OraTIMESTAMPTZFormat typeFormat;
          if( format == null || format.length() == 0 )
          {
            OracleNLSProvider oraNlsProv = (OracleNLSProvider)NLSProvider.getProvider( m_connection );
            typeFormat = oraNlsProv.getOraTIMESTAMPTZFormat();
          }
          else
          {
            typeFormat = new OraTIMESTAMPTZFormat( format, OraLocaleInfo.getInstance( getLocale() ) );
          }
          // The third argument of parseTIMESTAMPTZ is null.
          dataObj = typeFormat.parseTIMESTAMPTZ( dataString, new ParsePosition(0),null );
        }
        else  if (c.getType().equalsIgnoreCase("TIMESTAMP WITH LOCAL TIME ZONE"))
        {
          OracleNLSProvider oraNlsProv = (OracleNLSProvider)NLSProvider.getProvider( m_connection );
          OraTIMESTAMPFormat typeFormat;
          if( format == null || format.length() == 0 )
          {
            typeFormat = oraNlsProv.getOraTIMESTAMPLTZFormat();
          }
          else
          {
            // The local-time-zone type reuses the plain TIMESTAMP parser. With an explicit format
            // it adds the database time zone, which is why the provider is fetched before the
            // branch.
            typeFormat = new OraTIMESTAMPFormat( format, OraLocaleInfo.getInstance( getLocale() ), oraNlsProv.getDBTimeZone() );
          }
          dataObj = typeFormat.parseTIMESTAMP( dataString, new ParsePosition(0) );
        }
        else
        {
          OraDATEFormat typeFormat;
          if( format == null || format.length() == 0 )
          {
            OracleNLSProvider oraNlsProv = (OracleNLSProvider)NLSProvider.getProvider( m_connection );
            typeFormat = oraNlsProv.getOraDATEFormat();
          }
          else
          {
            typeFormat = new OraDATEFormat( format, OraLocaleInfo.getInstance( getLocale() ) );
          }
          // Any type other than the three timestamp names is parsed as a DATE.
          dataObj = typeFormat.parseDATE(dataString, new ParsePosition(0) );
        }
      }
    }
    return dataObj;
  }

  public int getSqlType(String sqlTypeName)
  {
    if (sqlTypeName.equals("DATE"))
    {
      return java.sql.Types.DATE;
    }
    if (sqlTypeName.equals("TIMESTAMP WITH TIME ZONE"))
    {
      // Oracle driver type code for TIMESTAMP WITH TIME ZONE
      return -101;
    }
    // The local-time-zone type and any unmatched name both report Types.TIMESTAMP.
    if (sqlTypeName.equals("TIMESTAMP WITH LOCAL TIME ZONE"))
    {
      return java.sql.Types.TIMESTAMP;
    }
    return java.sql.Types.TIMESTAMP;
  }

}
