/*
 * Gives data readers shared behaviour: file-name tracking that opens the file on assignment,
 * listener registration and broadcast, default column naming, and a preview TableModel built from
 * the subclass's getPreviewRows. Format getters read from the ImportDataFormat passed to
 * setDataFormat and fall back to empty strings or false while it is unset; the base reports header
 * support but no line terminator, delimiter or enclosure support, and leaves config keys empty for
 * subclasses to override. setDataFormat must precede getTableModel whenever preview rows exist,
 * because that method reads the header flag from dataFormat directly.
 */
package oracle.dbtools.raptor.data.readers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.core.ImportDataFormat;

public abstract class DataReader implements DataReadable
{
    /**
     * Subclasses such as CSVReader declare their own NAME and EXT constants, which hide these
     * fields.
     */
    public static String NAME;
    public static String EXT;
    private String m_filename;
    private ArrayList<DataReaderListener> m_listeners = new ArrayList<DataReaderListener>();
    /**
     * Prefix for generated column names, read from the resource bundle; getDefColumn upper-cases
     * it.
     */
    private String defColumn = DataImportArb.getString("DEFAULT_COLUMN_PREFIX");  //$NON-NLS-1$
    protected String[] m_defaultColumnNames;
    protected String[] m_headerRowColumnNames;
    protected boolean m_refreshPreview = true;
    protected ImportDataFormat dataFormat;
    private int m_headerLocation = ImportDataFormat.HEADER_AFTER_SKIP;

    /**
     * setFileName calls the subclass's openFile here, before that subclass's own field
     * initializers have run.
     */
    public DataReader(String fileName)
    {
        setFileName(fileName);
    }
    public DataReader()
    {}
    abstract public List<Object[]> getPreviewRows();
    
    @Override
    public void setDataFormat(ImportDataFormat dataFormat)
    {
        this.dataFormat = dataFormat;
    }

    @Override
    public void setFileName(String fileName)
    {
        // Stored before openFile runs, so getFileName already returns the new name while the file
        // is opened.
        this.m_filename = fileName;
        openFile(fileName);
    }
    
    @Override
    public String getFileName()
    {
        return this.m_filename;
    }
    
    @Override
    public void fireListeners(DataReaderEvent event)
    {

        // Listeners are called in the order they were added, on the caller's thread.
        for (DataReaderListener listener : getListeners())
        {
            listener.raiseEvent(event);
        }

    }
    @Override
    public void fireSimpleEvent(String message)
    {
        fireListeners(new DataReaderEvent(message));
    }
    
    @Override
    public ArrayList<DataReaderListener> getListeners()
    {
        if (m_listeners == null)
        {
            m_listeners = new ArrayList<DataReaderListener>();
        }
        return m_listeners;
    }
    @Override
    public void addListener(DataReaderListener listener)
    {
        getListeners().add(listener);
    }
    
    @Override
    public TableModel getTableModel()
    {
        // With header set and preview rows [h, r1, r2], the model gets columns from getColumnNames
        // and rows r1, r2; without header all three rows are added; an empty preview yields a
        // model with no columns or rows.
        DefaultTableModel model = new DefaultTableModel();
        List<Object[]> rows = getPreviewRows();
        Object[] header = null;
        Iterator<Object[]> i = rows.iterator();
        if (i.hasNext())
        {
            // the header row is skipped; column names come from getColumnNames()
            if(dataFormat.isHeader())
                header = i.next();
            String[] names = getColumnNames();
            for (int j=0; j < names.length; j++)
            {
                model.addColumn(names[j]);
            }
        }
        while(i.hasNext())
        {
            model.addRow(i.next());
        }
        return model;
    }
    @Override
    public void refreshPreview(boolean refresh)
    {
        this.m_refreshPreview = refresh;
    }
    @Override
    public boolean refreshPreview()
    {
        return m_refreshPreview;
    }
    /**
     * Builds prefix plus a 1-based index for each column, e.g. prefix col and 3 columns give COL1,
     * COL2, COL3, and caches the result in m_defaultColumnNames.
     */
    public String[] getDefaultColumnNames()
    {
        ArrayList<String> headerColNames = new ArrayList<String>();
        for (int i = 0; i < getColumnCount(); i++)
        {
            headerColNames.add(getDefColumn() + (i + 1));
        }
        m_defaultColumnNames = headerColNames.toArray(new String[headerColNames.size()]);
        return m_defaultColumnNames;
    }
    
    public String getDefColumn()
    {
        return defColumn.toUpperCase();
    }
    /**
     * Stored as given; getDefColumn upper-cases it on every read.
     */
    public void setDefColumn(String defColumn)
    {
        this.defColumn = defColumn;
    }
    @Override
    abstract public Object[] readline() throws DataFormatException;
    @Override
    public boolean isOracleLoaderReadable()
    {
        return true;
    }
    @Override
    public boolean isEncodingAllowed()
    {
        return true;
    }
  @Override
  public boolean isHeaderOptionSupported()
  {
    return true;
  }
  public boolean isHeader()
  {
    // false until setDataFormat has supplied a format.
    return dataFormat != null ? dataFormat.isHeader() : false;
  }

  @Override
  public boolean isHeaderLocationSupported()
  {
    return true;
  }

  @Override
  public int getHeaderLocation()
  {
    return m_headerLocation;
  }

  @Override
  public void setHeaderLocation(int headerLocation)
  {
    m_headerLocation = headerLocation;
  }

  @Override
  public boolean isLineTerminatorSupported()
  {
    return false;
  }
  

  @Override
  public String getLineTerminator()
  {
    return dataFormat != null ? dataFormat.getRecordTerminator() : "";
  }

  @Override

  public String getLineTerminatorConfigKey()
  {
    return "";
  }
  // separator
  @Override
  public boolean isDelimiterSupported()
  {
    return false;
  }
  @Override
  public boolean isDelimiterConfigurable()
  {
    return false;
  }

  @Override
  public String getDefaultDelimiter()
  {
    return "";
  }
  public String getDelimiter()
  {
      return dataFormat != null ? dataFormat.getDelimiter() : "";
  }
  @Override
  public String getDelimiterConfigKey()
  {
    return "";
  }

  @Override
  public boolean isEnclosuresSupported()
  {
    return false;
  }
  public boolean isEnclosed()
  {
      return dataFormat!= null ? dataFormat.getEnclosures() : false;
  }

  public String getEnclosureLeft()
  {
    return dataFormat != null ? dataFormat.getEnclosureLeft() : "";
  }

  public String getEnclosureRight()
  {
      return dataFormat != null ? dataFormat.getEnclosureRight() : "";
  }

  @Override
  public String getEnclosuresConfigKey()
  {
    return "";
  }
  @Override
  public String getEnclosureLeftConfigKey()
  {
    return "";
  }

  @Override
  public String getEnclosureRightConfigKey()
  {
    return "";
  }

  @Override
  public String getEnclosureRightDoubleConfigKey()
  {
    return "";
  }

  @Override
  public boolean isEnclosureRightDoubleConfigurable()
  {
    return true;
  }

}
