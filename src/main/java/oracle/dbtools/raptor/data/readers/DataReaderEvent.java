/*
 * Carries a single text message to reader listeners; fireSimpleEvent wraps plain strings in one.
 */
package oracle.dbtools.raptor.data.readers;

public class DataReaderEvent
{
    private String m_message;

    public DataReaderEvent(String message)
    {
        setMessage(message);
    }

    public String getMessage()
    {
        return m_message;
    }

    public void setMessage(String message)
    {
        this.m_message = message;
    }
    
}
