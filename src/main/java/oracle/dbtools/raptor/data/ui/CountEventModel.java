/*
 * Table model that counts how often each string ID is reported. Each update either increments the
 * row for that ID or appends a new row with count 1, and clear empties all rows. Rows keep
 * first-seen order, with the ID in column 0 and the count in column 1.
 */
package oracle.dbtools.raptor.data.ui;

import java.util.ArrayList;
import java.util.Iterator;

public class CountEventModel extends AbstractUpdatableTableModel
{
    /**
     * One entry per distinct ID, in first-seen order, found by a linear scan.
     */
    private ArrayList<IdAndCounter> m_data = new ArrayList<IdAndCounter>();
    private String[] m_columnNames;
    
    public CountEventModel(String[] columnNames)
    {
        super();
        // Must hold at least two names, since getColumnName indexes it for columns 0 and 1.
        m_columnNames = columnNames;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    @Override
    protected boolean updateImpl(Object ID)
    {
        // Null and non-String IDs are ignored and return false. Example: updates A, B, A leave the
        // rows A=2 and B=1.
        if (ID == null || !(ID instanceof String)) {
            return false;
        }
        String strID = (String)ID;
        Iterator<IdAndCounter> it = m_data.iterator();
        while (it.hasNext()) {
            IdAndCounter idCount = it.next();
            if (idCount.getId().equals(strID)) {
                idCount.increment();
                return true;
            }
        }
        //we didn't find it
        IdAndCounter createCount = new IdAndCounter(strID,1);
        m_data.add(createCount);
        return true;
    }    

    @Override
    public int getColumnCount()
    {
        return 2;
    }

    @Override
    public int getRowCount()
    {
        return m_data.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Indices past the last row or column return null instead of throwing.
        if (rowIndex > getRowCount()-1 || columnIndex > getColumnCount()-1) {
            return null;
        }
        IdAndCounter idCount = m_data.get(rowIndex);
        if (columnIndex == 0) {
            return idCount.getId();
        } else {
            // The int count is autoboxed to an Integer.
            return idCount.getCounter();
        }
    }

    @Override
    public String getColumnName(int column)
    {
        if (column < 0 || column >= getColumnCount()) {
            return null;
        }
        return m_columnNames[column];
    }
    
    private static class IdAndCounter
    {
        private String m_id;
        private int m_counter;
        
        public IdAndCounter(String id,int count)
        {
            super();
            m_id = id;
            m_counter = count;
        }
        
        public void increment()
        {
            m_counter++;
        }
        
        public int getCounter()
        {
            return m_counter;
        }
        
        public String getId()
        {
            return m_id;
        }
    }

    @Override
    protected boolean clearImpl()
    {
        // Returns false when there is nothing to clear, and true after every row has been removed.
        if (m_data.size() == 0) {
            return false;
        }
        while (m_data.size() > 0) {
            m_data.remove(0);
        }
        return true;
    }
}
