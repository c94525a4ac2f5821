/*
 * Checked exception for data reader failures, with or without a message.
 */
package oracle.dbtools.raptor.data.readers;

public class DataReaderException extends Exception
{
    public DataReaderException(String msg)
    {
        super(msg);
    }
    public DataReaderException()
    {
        super();
    }
}
