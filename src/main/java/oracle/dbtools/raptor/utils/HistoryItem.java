package oracle.dbtools.raptor.utils;

import java.io.Serializable;
import java.util.Date;

/**
 * One entry of a History: its data (the text compared and shown) and when it was made.
 * Serializable because History saves its set to a file.
 */
public class HistoryItem implements Serializable {
    /**
     * Kept fixed so saved histories still read; changing the fields' types breaks reading them.
     */
    private static final long serialVersionUID = 1L;
    private final Object m_data;
    private final Date m_timestamp;

    public HistoryItem(Object data) {
        this(data, new Date());
    }

    public HistoryItem(Object data, Date timestamp) {
        // Data must itself be serializable for History to save it; the Date is held as given, not
        // copied.
        m_data = data;
        m_timestamp = timestamp;
    }

    public Object getData() {
        return m_data;
    }

    public Date getTimestamp() {
        return m_timestamp;
    }
}
