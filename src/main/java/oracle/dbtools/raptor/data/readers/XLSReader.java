/*
 * Reads a binary spreadsheet workbook through Apache POI and exposes each sheet as a page of
 * string rows. openFile loads the workbook, selects sheet 0 and builds a formula evaluator.
 * setPage switches sheets, and start, hasMoreRows and readline walk rows from index 0 using
 * currentRow. Value and handleNumberValue turn cells into strings, formatting dates through a
 * small pattern map and numbers with the locale decimal separator. Once the header row found after
 * the skip count is known, its cell span sets the width of every data row, and column display
 * widths are computed by scanning the sheet and cached per sheet.
 */
package oracle.dbtools.raptor.data.readers;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.TableModel;

import oracle.dbtools.raptor.data.Messages;
import oracle.dbtools.raptor.data.core.ImportDataFormat;
import oracle.dbtools.raptor.datatools.core.BaseDataFormat;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class XLSReader extends DataReader {

	/**
	 * Cache of computed column display widths, keyed by sheet and then by column index, filled by
	 * getWidth.
	 */
	private Map<Sheet, Map<Integer, Integer>> sheetWidths = new HashMap<Sheet, Map<Integer, Integer>>();
	private Map<Integer, Integer> colwidths;

	public static String NAME = Messages.getString("XLSReader.0"); //$NON-NLS-1$;
	public static final String FORMAT = BaseDataFormat.EXCEL;
	public static final String EXT = "xls";
	public static final String KEY_HEADER = "IMPORT_XLS_HEADER";

	private String _fileName;
	private FileInputStream _xlsFileReader;
	private Workbook _workbook;
	private FormulaEvaluator _evaluator;
	private Sheet currentSheet;
	/**
	 * Index of the next row readline returns; start resets it to 0.
	 */
	private int currentRow = 0;
	/**
	 * Header row of the current sheet, cached by getColumnCount and getColumnNames; when it is
	 * set, getRow reads only its cell span from every row.
	 */
	private Row headerRow;
	/**
	 * Widest row seen by the last getPreviewRows call; getColumnCount returns it when there is no
	 * header, so it stays 0 until a preview has been built.
	 */
	private int _colCount = 0;
	/**
	 * Decimal separator of the default locale, captured once at class load and substituted for '.'
	 * in non-whole numeric values.
	 */
	private static char _decimalSeparator = ((DecimalFormat) DecimalFormat.getInstance())
			.getDecimalFormatSymbols().getDecimalSeparator();

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getType() {
		return EXT;
	}
	
	@Override
    public String getFormat() {
        return FORMAT;
    }

	/**
	 * Collects rows from the start row through limit inclusive, skipping missing or blank rows,
	 * and records the widest row in _colCount. Example: a preview limit of 100 on a sheet whose
	 * last row index is 20 gives a limit of 20, so indexes startRow..20 are read. If any step
	 * throws, the rows gathered so far are returned.
	 */
	@Override
	public List<Object[]> getPreviewRows() {
		List<Object[]> rows = new ArrayList<Object[]>();
		Object[] row = null;
		int limit = dataFormat.getPreviewLimit();
		try {
			if (!dataFormat.getUsePreviewLimit()
					|| currentSheet.getLastRowNum() < limit) {
				limit = currentSheet.getLastRowNum();
			}
			int skipRows = dataFormat.getSkipRows();
			// With a header, scanning starts at the header row itself, so the header appears as
			// the first preview row.
			int startRow = dataFormat.isHeader() ? getFirstNonEmptyRowNumber(skipRows) : skipRows;
			_colCount = 0;
			for (int i = (startRow); i <= limit; i++) {
				row = getRow(i);
				if (row != null) {
					if (row.length > _colCount) {
						_colCount = row.length;
					}
					rows.add(row);
				}
			}
		} catch (Exception e) {
		}
		
		return rows;
	}

	/**
	 * With a header, the count is the header row's cell span. POI's last cell number is one past
	 * the last used cell, so header cells in columns B to D give 4 - 1 = 3. Without a header the
	 * count comes from _colCount, which getPreviewRows sets.
	 */
	@Override
	public int getColumnCount() {
		int colCount = 0;
		int skipRows = 0;
		int firstCell = 0;
		int lastCell = 0;
		if (dataFormat.isHeader()) {
			skipRows = dataFormat.getSkipRows();
			skipRows = getFirstNonEmptyRowNumber(skipRows);
			headerRow = getHeaderRow();
			Row currRow;
			currRow = currentSheet.getRow(skipRows);
			if (headerRow != null) {
				firstCell = headerRow.getFirstCellNum();
				lastCell = headerRow.getLastCellNum();
				if (firstCell == 0) {
					colCount = lastCell;
				} else {
					colCount = lastCell - firstCell;
				}
				
			}
		} else {
			colCount = _colCount; 
		}
		
		return colCount;
	}

	/**
	 * Drops the cached header names and header row before the superclass builds the model, so both
	 * are rebuilt for the current sheet and settings.
	 */
	@Override
	public TableModel getTableModel() {
		m_headerRowColumnNames = null;
		headerRow = null;
		return super.getTableModel();
	}
	
	/**
	 * Builds the names from the header row's cells once and caches them. Values are upper-cased
	 * with spaces turned into underscores, and missing or blank cells get getDefColumn() plus the
	 * 1-based column position. Repeated names get a counter suffix, so header cells Name, Name,
	 * Name become NAME, NAME2, NAME3.
	 */
	@Override
	public String[] getColumnNames() {

		int firstCell = 0;
		int lastCell = 0;
        
		if (dataFormat.isHeader()){
			if (m_headerRowColumnNames == null) {
				
				if (headerRow == null) {
					headerRow = getHeaderRow();
				}
				
				// With no header row both bounds stay 0, and an empty name array is cached.
				if (headerRow != null) {
					firstCell = headerRow.getFirstCellNum();
					lastCell = headerRow.getLastCellNum();
				}
	
				List<String> headerCellData = new ArrayList<String>();
				Map<String, Integer> dupeMap = new HashMap<String, Integer>();
				for (int i = firstCell; i < lastCell; i++) {
					// The position counts from column A, not from the first header cell, so a
					// default name for column C ends in 3.
					int count = i + 1;
					Cell currCell = null;
					Object cellObject = null;
					String columnName = null;
					String cellValue = null;
					currCell = headerRow.getCell(i);
		            if (currCell != null) {
		                cellObject = Value(currCell);
		            }
		            if (cellObject != null) {
		                cellValue = cellObject.toString();
		            }
					if (cellValue != null) {
						columnName = cellValue.toUpperCase().replaceAll(" ", "_");
					} else {
						columnName = getDefColumn() + count;
					}
					if (currCell == null) {
						headerCellData.add(getDefColumn() + count);
					} else if (dupeMap.containsKey(columnName)) {
						dupeMap.put(columnName, dupeMap.get(columnName) + 1);
						headerCellData.add(columnName.toString()
								+ dupeMap.get(columnName));
					} else {
						dupeMap.put(columnName, 1);
						headerCellData.add(columnName);
					}
				}
				m_headerRowColumnNames = headerCellData
						.toArray(new String[headerCellData.size()]);
	
			}
	
			return m_headerRowColumnNames;
		} else {
		    return getDefaultColumnNames();
		}
	}
	
	/**
	 * Returns the first physically present row at or after the skip count when a header is
	 * expected, otherwise the row at the skip count itself.
	 */
	private Row getHeaderRow() {

		int skipRows = dataFormat.getSkipRows();
		int startRow = dataFormat.isHeader() ? getFirstNonEmptyRowNumber(skipRows) : skipRows;
		return currentSheet.getRow(startRow);
	}

	/**
	 * Converts one sheet row into a String array, or returns null when the row is absent or every
	 * cell in range is missing or blank. The column range is the header row's span when headerRow
	 * is set, otherwise 0 up to this row's own last cell. A formula that evaluates to blank yields
	 * an empty string, which counts as data.
	 */
	private Object[] getRow(int rowIndex) {
		Row row = currentSheet.getRow(rowIndex);
		int firstCell = 0;
		Object[] rowObjects = null;
		List<String> cells = new ArrayList<String>();
		if (row == null) {
		    return rowObjects;
		}

		boolean hasData = false;//whether the row has any non-blank cells
		short lastCellNum;
        if (headerRow == null) {
		    lastCellNum = row.getLastCellNum();
        } else {
            firstCell = headerRow.getFirstCellNum();
            lastCellNum = headerRow.getLastCellNum();
        }
        	
		for (int i = firstCell; i < lastCellNum; i++) {
			Cell currCell = row.getCell(i);
			if (currCell == null) {
				cells.add(null);
			} else {
				Object value = Value(currCell);
				
				if(!(value == null)) {
				    // The cast holds because Value only yields Strings or null.
				    cells.add((String) Value(currCell));
				    hasData = true;
				} else {
				    cells.add(null);
				}
			}
		}
		
		if (hasData) {//used to prevent last row being blank
		    rowObjects = cells.toArray(new String[cells.size()]);
		} else {
		    rowObjects = null;
		}
		
		return rowObjects;
	}

	/**
	 * Rows are indexed 0 through getLastRowNum inclusive; the result is false when no sheet is
	 * selected.
	 */
	@Override
	public boolean hasMoreRows() {
	    return currentSheet!=null && currentRow < (currentSheet.getLastRowNum() + 1);
	}

	@Override
	public String getType(int index) {
		return null;
	}
	
	/**
	 * Measures a column as the longest string form of its cells, scanning from the first data row
	 * to the last row. The result is cached per sheet and column so later calls skip the scan.
	 * Booleans, blanks, errors and other cell types count as width 0.
	 */
	@Override
	public int getWidth(int column) {
		if (sheetWidths.get(currentSheet) != null) {
			colwidths = sheetWidths.get(currentSheet);
		} else {
			colwidths = new HashMap<Integer, Integer>();
		}
		
		if (colwidths.get(column) != null) {
			return colwidths.get(column);
		}
		
		int width = 0;
		int maxWidth = 0;
		Object value = null;
		Row row;
		Cell cell;
		short dataFormat;
		int skipRows = this.dataFormat.getSkipRows();
		// With a header, measurement starts at the first present row after the header row, so
		// header text does not set the width.
		int startRow = this.dataFormat.isHeader() ? getFirstNonEmptyDataRowNumber(skipRows) : skipRows;
		for (int rowIndex = startRow; rowIndex == 0 || rowIndex < (currentSheet.getLastRowNum() + 1); rowIndex++) {
			row = currentSheet.getRow(rowIndex);
			width = 1;//initialise it again in case its changed in the previous iteration
			if (row == null) {continue;}
			cell = row.getCell(column);
			String strCellValue = "";
			if (cell != null) {	
				switch (cell.getCellType()) {
				case NUMERIC:
					Double doubleCellValue = cell.getNumericCellValue();
					if (DateUtil.isCellDateFormatted(cell)) {
						strCellValue = handleNumberValue(cell, doubleCellValue);
					} else {
						strCellValue = doubleCellValue.toString();
					}
					// Whole numbers in format index 0 or 49 are shown without ".0", so 42 stored
					// as 42.0 measures 4 - 2 = 2.
					width = strCellValue.length();
					dataFormat = cell.getCellStyle().getDataFormat();
					if (dataFormat == 0 || dataFormat == 49) {//if format is standard do not display ".0" on whole numbers
						if (strCellValue.endsWith(".0")) {
							width -= 2;
						}
					}
				    break;
				case STRING:
					if (cell.getStringCellValue() != null) {
						strCellValue = cell.getStringCellValue();
						width = strCellValue != null ? strCellValue.length() : 0;
					} else {
						width = 0;
					}
					break;
				case FORMULA:
					 // Formula cells are measured by their evaluated result, using the evaluator
					 // built in openFile.
					 CellValue cellValue = _evaluator.evaluate(cell);
					 switch (cellValue.getCellType()) {
					 	case NUMERIC:
					 		doubleCellValue = cellValue.getNumberValue();
					 		if (DateUtil.isCellDateFormatted(cell)) {
					 			
					 			strCellValue = handleNumberValue(cell, doubleCellValue);
					 		} else {
					 			strCellValue = doubleCellValue.toString();
					 		}
					 		width = strCellValue.length();
					 		dataFormat = cell.getCellStyle().getDataFormat();
					 		if (dataFormat == 0 || dataFormat == 49) {//if format is standard do not display ".0" on whole numbers
					 			if (strCellValue.endsWith(".0")) {
					 				width -= 2;
					 			}
					 		}
					 		break;
					 	case BOOLEAN:
					 		width = 0;
					 		break;
					 	case STRING:
					 		if (cellValue.getStringValue() != null) {
					 			strCellValue = cellValue.getStringValue();
					 			width = strCellValue != null ? strCellValue.length() : 0;
					 		} else {
					 			width = 0;
					 		}
					 		break;
					 	case BLANK:
				 			width = 0;
				 			break;
					 	case ERROR:
					 		width = 0;
					 		break;
					 	default:
					 		break; 
		 		 	}
					break;
				case BLANK:
					width = 0;
					break;
				case BOOLEAN:
					width = 0;
					break;
				default:
					width = 0;
					break;
				}
			} //end if cell !=null
			//if current cell is larger than previous cells, set the current values as the new max values
			if (width > maxWidth) {
				maxWidth = width;
			}
		}
		//add this sheet's column width number to the HashMap for use again if needed
		colwidths.put(column, maxWidth);
		sheetWidths.put(currentSheet, colwidths);
		return maxWidth;
	}

	/**
	 * Returns the workbook's sheet count. With no workbook open it logs a warning, and the call on
	 * the null workbook throws and is caught, so 0 is returned.
	 */
	@Override
	public int getNosPages() {
		try {
			if (_workbook == null) {
				throw new DataReaderException(
						Messages.getString("XLSReader.2")); //$NON-NLS-1$
			}
		} catch (DataReaderException e) {
			Logger.getLogger(this.getClass().getName()).log(
					Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
		try {
			return _workbook.getNumberOfSheets();
		} catch (Exception e) {
			return 0;
		}

	}

	/**
	 * Lists sheet names in workbook order, so each name's array index is the index setPage
	 * expects; an open workbook is required.
	 */
	@Override
	public String[] getPageNames() {
		ArrayList<String> results = new ArrayList<String>();
		for (int i = 0; i < _workbook.getNumberOfSheets(); i++) {
			results.add(_workbook.getSheetName(i));
		}
		return results.toArray(new String[results.size()]);
	}

	@Override
	public String getPageLabel() {
		return Messages.getString("XLSReader.3"); //$NON-NLS-1$
	}

	public Sheet getCurrentPage() {
		return currentSheet;
	}

	/**
	 * Closes any earlier stream, loads the workbook through newWorkbook so subclasses can choose
	 * the file format, and selects sheet 0. On an I/O failure the error is logged and the workbook
	 * and evaluator are left null. The file name is still stored, so start or setPage can try to
	 * reopen the file.
	 */
	@Override
    public void openFile(String fileName) {
		Workbook wb = null;
		try {
			closeFile();
			_xlsFileReader = new FileInputStream(fileName);
			wb = newWorkbook(_xlsFileReader);
			currentSheet = wb.getSheetAt(0);

		} catch (FileNotFoundException e) {
			Logger.getLogger(this.getClass().getName()).log(
					Level.WARNING, e.getStackTrace()[0].toString(), e);

		} catch (IOException e) {
			Logger.getLogger(this.getClass().getName()).log(
					Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
		_workbook = wb;
		_evaluator = _workbook == null ? null : _workbook.getCreationHelper().createFormulaEvaluator();
		_fileName = fileName;
	}
	
    /**
     * Factory for the workbook parser; this class reads the binary HSSF format, and subclasses
     * override it for other formats.
     */
    protected Workbook newWorkbook(FileInputStream xlsFileReader) throws IOException {
        return new HSSFWorkbook(xlsFileReader);
    }


	/**
	 * Releases the input stream and workbook but keeps the file name, so start reopens the same
	 * file.
	 */
	@Override
    public void closeFile() {
		try {
			if (_xlsFileReader != null) {
				_xlsFileReader.close();
			}
		} catch (IOException e) {
			Logger.getLogger(this.getClass().getName()).log(
					Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
		_xlsFileReader = null;
		_workbook = null;
	}

	/**
	 * Rewinds row reading to row 0 and reopens the file if closeFile has run since the last open.
	 */
	@Override
	public void start() {
		currentRow = 0;
		if (_xlsFileReader == null) {
			openFile(_fileName);
		}
	}

	/**
	 * Converts a cell to its display value: text as is, numbers and dates via handleNumberValue,
	 * booleans as "true" or "false", and formulas by their evaluated result. A plain blank cell
	 * gives null, while a formula that yields blank or an error gives an empty string, so getRow
	 * treats the two differently.
	 */
	private Object Value(Cell currCell) {
		if (currCell != null) {
			   Object currentValue;

	            switch (currCell.getCellType()) {
	                case STRING: currentValue = (currCell.getStringCellValue()==null ? "" : currCell.getStringCellValue());
	                    break;
	                case NUMERIC: currentValue = handleNumberValue(currCell, currCell.getNumericCellValue());
	                    break;
	                case BLANK: currentValue = null;
	                    break;
	                case FORMULA: CellValue cellValue = _evaluator.evaluate(currCell);
	                	switch (cellValue.getCellType()) {
	                		case NUMERIC: currentValue = handleNumberValue(currCell, cellValue.getNumberValue());
	                			break;
	                		case STRING: currentValue = (cellValue.getStringValue()==null?"":cellValue.getStringValue());
	                			break;
	                		case BLANK: currentValue = "";
	                			break;
	                		case BOOLEAN:
	                			if( cellValue.getBooleanValue()) {
	                				currentValue = "true";
	                			} else {
	                				currentValue = "false";
	                			}
	                			break;
	                		case ERROR: currentValue = "";//ignore an error in a formula
	                			break;
	                		default: currentValue = handleNumberValue(currCell, currCell.getNumericCellValue());
	                	}
	                	break;
	                case BOOLEAN:
	                	if( currCell.getBooleanCellValue()) {
            				currentValue = "true";
            			} else {
            				currentValue = "false";
            			}
	                	break;
	                default: currentValue = null;
	            }

			return currentValue;
		}
		return null;
	}

	/**
	 * Return appropriately formatted value of a known numeric type cell
	 */
	private String handleNumberValue(Cell currCell, double numericVal) {
		String value = "";

		// Date-formatted cells use the cell's own format string mapped to a Java pattern, and POI
		// converts the serial number to a Date.
		if (DateUtil.isCellDateFormatted(currCell)) {
			short dataFormat = currCell.getCellStyle().getDataFormat();
			String fmt = _workbook.createDataFormat()
		    		.getFormat(dataFormat);
		    fmt = getJavaPatternFromXLSDateFormat(fmt);
		    SimpleDateFormat format = new SimpleDateFormat();
		    format.applyPattern(fmt);
		    java.util.Date date;
			date = DateUtil.getJavaDate(numericVal);
		    value = format.format(date);
		} else {
	    	Double d = new Double(numericVal);
	    	short dataFormat = currCell.getCellStyle().getDataFormat();
	    	String orig = new String(d.toString());
	    	// Splits the value into its integer part and fraction. With format index 0 or 49 and
	    	// no fraction, 42.0 becomes "42". Otherwise Double.toString is used with '.' replaced
	    	// by the locale separator, so 3.5 becomes "3,5" where the separator is a comma.
	    	long lead = (long) d.doubleValue();
	    	double fract = d - lead;
	    	// handle standard, whole numbers
	    	if ((dataFormat == 0 || dataFormat == 49) && fract == 0) {
	    		value = ""+lead;
	    	} else {
	    		value = orig.replace('.', _decimalSeparator);
	    	}
		}
		return value;
	}

	/**
	 * Convert XLS style format string into Java style
	 */
	private String getJavaPatternFromXLSDateFormat(String fmt) {
		// Only the listed spreadsheet formats are mapped; any other format string, or none at all,
		// falls back to month/day/four-digit-year.
		if (fmt == null || fmt.length() < 1) {
			return "MM/dd/yyyy";
		}
		String pattern = "MM/dd/yyyy";
		if (fmt.equals("d-mmm-yy")) {
			pattern = "dd-MMM-yyyy";
		} else if (fmt.equals("d-mmm")) {
			pattern = "dd-MMM";
		} else if (fmt.equals("mmm-yy")) {
			pattern = "MMM-yyyy";
		} else if (fmt.equals("h:mm AM/PM")) {
			pattern = "hh:mm a";
		} else if (fmt.equals("h:mm:ss AM/PM")) {
			pattern = "hh:mm:ss a";
		} else if (fmt.equals("h:mm")) {
			pattern = "HH:mm";
		} else if (fmt.equals("h:mm:ss")) {
			pattern = "HH:mm:ss";
		} else if (fmt.equals("m/d/yy h:mm")) {
			pattern = "MM/dd/yyyy HH:mm";
		}
		return pattern;
	}

	/**
	 * Selects sheet i (0-based, matching getPageNames), reopening the file first if no workbook is
	 * loaded.
	 */
	@Override
    public void setPage(int i) {
		if (_workbook == null) {
			openFile(getFileName());
		}
		currentSheet = _workbook.getSheetAt(i);
	}

	/**
	 * Returns the row at currentRow and then advances, so a missing or blank row yields null but
	 * still uses up its index; hasMoreRows bounds the loop.
	 */
	@Override
	// returns line of string array representing one line of page
    public Object[] readline() {
		Object[] result = getRow(currentRow);
		currentRow++;
		return result;
	}
	
	/**
	 * Finds the first data row; with a header, this is the first present row after the header row.
	 * Example: with a skip count of 2, rows 2 and 4 absent, and rows 3 and 5 present, the header
	 * is 3 and the data row is 5. Returns -1 when no row is found.
	 */
	private int getFirstNonEmptyDataRowNumber(int skipRows) {
	    int result = getFirstNonEmptyRowNumber(skipRows);
	    if (result != -1){
	        if(dataFormat.isHeader()) {
	            result = getFirstNonEmptyRowNumber(result + 1);
	        }
	    }
	    return result;
	}
	
	/**
	 * Returns the index of the first physically present row at or after startRow, or -1 when there
	 * is none or no sheet is selected.
	 */
	private int getFirstNonEmptyRowNumber(int startRow) {
	    Row row = null;
	    int result = -1;
	    for (int ii = startRow; (ii == 0 || (currentSheet!=null && (ii <= currentSheet.getLastRowNum()))); ii++) {
	        if (currentSheet!=null){
	            row = currentSheet.getRow(ii);
	        }
	        if (row != null) {
	            result = ii;
	            break;
	        }
	    }
	    return result;
	}

	private Row getFirstNonEmptyRow() {
	    Row row = null;
	    for (int ii = 0; (ii == 0 || (currentSheet!=null && (ii < currentSheet.getLastRowNum()))); ii++) {
	        row = currentSheet.getRow(ii);
	        if (row != null) {
	            break;
	        }
	    }
	    return row;
	}
	
	@Override
    public boolean isOracleLoaderReadable() {
        return false;
    }

	@Override
	public boolean isEncodingAllowed() {
		return false;
	}
	
	@Override
	public String getHeaderConfigKey() {
		return KEY_HEADER;
	}

	@Override
    public boolean isHeaderLocationSupported() {
        return false;
    }

    /**
     * The header position is fixed to just after the skipped rows, and the setter below ignores
     * its argument.
     */
    @Override
    public int getHeaderLocation() {
        return ImportDataFormat.HEADER_AFTER_SKIP;
    }

    @Override
    public void setHeaderLocation(int headerLocation) {
    }

	@Override
	public boolean isLineTerminatorSupported() {
		return false;
	}

	@Override
	public boolean isDelimiterSupported() {
		return false;
	}

	@Override
	public boolean isEnclosuresSupported() {
		return false;
	}
	
}
