/*
 * Checked exception a reader raises when a line does not fit the expected format, carrying the
 * error position, the raw line and the column values parsed from it.
 */
package oracle.dbtools.raptor.data.readers;

public class DataFormatException extends Exception
  {
    private int m_errorPosition;
    private String m_line;
    private String[] m_columns;
    
    public DataFormatException(String message, int errorPosition, String line, String[] columns)
      {
        super(message);
        m_errorPosition = errorPosition;
        m_line = line;
        m_columns = columns;
      }
    
    public int getErrorPosition()
      {
        return m_errorPosition;
      }

    public String getLine()
      {
        return m_line;
      }

    public String[] getColumns()
      {
        return m_columns;
      }
  }
