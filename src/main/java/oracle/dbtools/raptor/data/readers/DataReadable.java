package oracle.dbtools.raptor.data.readers;

import java.util.ArrayList;

import javax.swing.table.TableModel;

import oracle.dbtools.raptor.data.core.ImportDataFormat;

/**
 * Contract for a file reader used by import: open a file, describe its columns, then stream rows.
 */
public interface DataReadable extends IImportFormatOptions
{

  public String getName();
  
  /**
   * Also the registry key, compared case-insensitively.
   */
  public String getType();

  public String getFormat();

  /**
   * Set the File Format options.
   * 
   * @param dataFormat
   */
  public void setDataFormat(ImportDataFormat dataFormat);

  /**
   * Returns the count no. of columns found in the data file.
   * 
   * @return int
   */
  public int getColumnCount();

  /**
   * Gets the column names for column count().
   * @see getColumnCount()
   * @return String[]
   */
  public String[] getColumnNames();
  
  /**
   * If any initialization required before starting to read the file
   */
  public void start();

  /**
   * Checks if there are any more rows available from the data file.
   * 
   * @return boolean
   */
  public boolean hasMoreRows();

  /**
   * Reads the line and returns as an array of column values.
   * 
   * @return Object[]
   * @throws DataFormatException
   *           if the line does not conform to the defined format
   */
  public Object[] readline() throws DataFormatException;

  /**
   * Returns the most appropriate column type based on the column size and data.
   * The column indexing starts from zero.
   * 
   * @param col
   *          - column index
   * @return String
   */
  public String getType(int col);

  /**
   * Return the maximum width of the column from the file data for size based
   * column types.
   * 
   * @param colIndex
   * @return int
   */
  public int getWidth(int colIndex);

  /**
   * Set the Data File name
   * 
   * @param fileName
   */
  public void setFileName(String fileName);

  /**
   * Opens the given file.
   * 
   * @param fileName
   *          - name of the data file
   */
  public void openFile(String fileName);

  /**
   * Close the opened file
   */
  public void closeFile();

  /**
   * Returns the data file name currently opened
   * 
   * @return String
   */
  public String getFileName();

  /**
   * Returns the number of sheets for excel format, number of pages for delimited records.
   * 
   * @return - number of pages available in a file format
   */
  public int getNosPages();

  /**
   * Returns the list of pages identified for the file format.
   * 
   * @return - names of the pages
   */
  public String[] getPageNames();

  
  /**
   * Sets the active page.
   */
  public void setPage(int pageIndex);

  /**
   * Returns the label for the page
   * @return String
   */
  public String getPageLabel();
  /**
   * If set to true, preview rows will be refilled with the
   * available data from the file. If false, the
   * preview contents will be retained.
   * @param refresh
   */
  public void refreshPreview(boolean refresh);
  /**
   * Refresh preview flag.
   * @return boolean
   */
  public boolean refreshPreview();

  /**
   * returns the preview of the given file as tableModel
   * @return TableModel
   */
  public TableModel getTableModel();
  /**
   * Check if the data file reader can be imported using the oracle data loader
   * @return boolean
   */
  public boolean isOracleLoaderReadable();
  
  /**
   * If the reader specific runtime parameters allowed for encoding?
   * @return boolean
   */
  public boolean isEncodingAllowed();
  
  /**
   * Add the data reader listener
   */
  public void addListener(DataReaderListener listener);
  /**
   * Returns the listeners collection with this data reader
   * @return ArrayList<DataReaderListener>
   */
  public ArrayList<DataReaderListener> getListeners();
  /**
   * Fires given message as an simple event to the listeners
   * @param message
   */
  public void fireSimpleEvent(String message);  
  /**
   * Event broadcasting methods.
   * @param event
   */
  public void fireListeners(DataReaderEvent event);

}
