/*
 * Loads Excel workbooks through Apache POI and writes their rows into a database table. One path
 * opens a workbook from a URL's file path and passes it to a dialog. The sheet-based
 * insertExcelFromModel builds one parameterized INSERT from the column model and runs it once per
 * row, binding cells by each column's mapped sheet position. The list-based insertExcelFromModel
 * runs an optional table statement and then prepared SQL strings, counting successes and failures
 * and committing at the end, or earlier once cancel() sets the shared static flag.
 */
package oracle.dbtools.raptor.dialogs.importdata;

import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.Log;
import oracle.ide.Ide;
import oracle.ide.log.LogManager;
import oracle.javatools.dialogs.MessageDialog;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelImportUtil {

	/**
	 * Shared by every caller: reset at the start of the list-based import and checked before each
	 * statement, so cancel() stops only the run in progress.
	 */
	private static boolean CANCELED = false;

	public ExcelImportUtil() {
		super();
	}

	static void insertExcelToTable(URL url, DBObject dbobject) throws IOException {
		// Only the path part of the URL is used, so the URL must point at a local file.
		final HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(url.getFile().toString()));

		final ExcelImportDialog dialog = new ExcelImportDialog();
		dialog.displayExcelDialog(workbook, dbobject);

	}

	private static void doTableInsert(DBObject dbobject, String sql, ArrayList modelBinds ) {


		DBUtil dbUtil = new DBUtil();
		// The list-based import sets this to false and checks result counts instead; here it is
		// true, so a failing row can reach the per-row catch in insertExcelFromModel.
		dbUtil.setRaiseError(true);

		Log.log("INSERTING INTO "+dbobject.getSchemaName() + "."+ dbobject.getObjectName() );
		dbUtil.executeUpdate(dbobject.getConnectionName(), sql, modelBinds);

	}

	static void insertExcelFromModel(HSSFSheet workSheet, ArrayList<ExcelOracleColumnType> excelColumnModel, DBObject dbObject, boolean headerOn) {


		ArrayList badRows = new ArrayList();
		// Built once; only the bind values change from row to row.
		final String sql = getSqlFromModel(excelColumnModel, dbObject.getSchemaName() + "." + dbObject.getObjectName());


		// getLastRowNum is the zero-based index of the last row, hence the inclusive bound.
		for(int rowCnt =0;rowCnt<=          workSheet.getLastRowNum();rowCnt++)
		{
			try {
				// With a header, row 0 holds column titles and is skipped.
				if (headerOn) {
					if (rowCnt != 0) {
						// POI returns null for a row with no cells, which fails in
						// getSqlModelBinds and is logged as a bad row rather than stopping the
						// import.
						doTableInsert(dbObject, sql, getSqlModelBinds(excelColumnModel, workSheet.getRow(rowCnt)));
					}
				} else {
					doTableInsert(dbObject, sql, getSqlModelBinds(excelColumnModel, workSheet.getRow(rowCnt)));
				}
			}catch(Exception e ) {
				badRows.add(new Integer(rowCnt));
				LogManager.getIdeLogWindow().log("Bad row " + rowCnt + ": " + e.getMessage());
			}
		}

	}
	/**
	 * Binds come out in model order, the same order getSqlFromModel uses for the columns and
	 * placeholders, so each value lands in its column.
	 */
	private static ArrayList<Object> getSqlModelBinds(ArrayList<ExcelOracleColumnType> excelColumnModel, HSSFRow row) {
		ArrayList sqlBinds =new ArrayList();
		for (ExcelOracleColumnType colType : excelColumnModel){
			HSSFCell cell = row.getCell((short)colType.getExcelSheetPostion());
			if (cell == null){
				sqlBinds.add(DBUtil.NULL_VALUE);
			} else{
			// The type match ignores case. A numeric cell holding 42 reads as "42.0" and binds as
			// BigDecimal 42.0. Text such as "abc" throws NumberFormatException, so that row is
			// marked bad.
			if (colType.getDataType().toUpperCase().equals("NUMBER")) {
				String value = getCellContents(cell);
				if (value.length() == 0) {
					sqlBinds.add(DBUtil.NULL_VALUE);
				} else {
					sqlBinds.add(new BigDecimal(value));
				}
			} else {
				sqlBinds.add(getCellContents(cell));
			}
			}

		}
		return sqlBinds;
	}
	private static String getCellContents(HSSFCell cell){
		String contents = "";
		if (cell == null) {
			contents = null;
		}else {
			// Formula and error cells match no case and keep "", so a NUMBER column gets NULL for
			// them.
			switch (cell.getCellType()) {
				case HSSFCell.CELL_TYPE_BLANK:
					contents = "";
					break;

				case HSSFCell.CELL_TYPE_BOOLEAN:
					// Booleans become "1" or "0" so they can also fill numeric columns.
					contents = cell.getBooleanCellValue() ? "1" : "0";
					break;

				case HSSFCell.CELL_TYPE_NUMERIC:
					contents = String.valueOf(cell.getNumericCellValue());
					break;

				case HSSFCell.CELL_TYPE_STRING:
					contents = cell.getStringCellValue();
					break;
			}
		}
		return contents;

	}
	/**
	 * For columns A and B on S.T the result is "INSERT INTO S.T (A,B) VALUES (?,?)". A separator
	 * goes before every column except the first, which is detected while columnNames is still "(".
	 */
	private static String getSqlFromModel(ArrayList<ExcelOracleColumnType> excelColumnModel, String tableName) {

		String INSERT = "INSERT INTO " + tableName + " ";

			String columnNames = "(";
			String columnValues = "(";

			ExcelOracleColumnType colType = null;


			String separator = ",";
			String fin = ")";
			for (Iterator iterator = excelColumnModel.iterator(); iterator.hasNext();) {
				if (iterator.hasNext()) {
					 colType = (ExcelOracleColumnType) iterator.next();
					 if (!columnNames.equals("(")) {
						columnNames += separator;
						columnValues += separator;
					}
				}

				columnNames += colType.getOracleColName();

				columnValues += "?";

			}
			columnNames += fin;
			columnValues += fin;
				return INSERT + columnNames + " VALUES " + columnValues;

	}

	/**
	 * Returns the number of statements that failed. A null list shows a message instead and
	 * returns 0.
	 */
	public static int insertExcelFromModel(DBObject dbObject, ArrayList<String> sqlInserts, String table) {
		CANCELED = false;
		int errors = 0;
		int success = 0;

		final DBUtil dbUtil = new DBUtil();
		dbUtil.setRaiseError(false);
		final HashMap sqlBinds = new HashMap();
		// A null or empty table string skips this step.
		if (table != null && !table.equals("")) {
			LogManager.getIdeLogWindow().show();
			LogManager.getIdeLogWindow().log(Messages.getString("ExcelImportUtil.0"));

			final boolean tableSuccess = dbUtil.execute(dbObject.getConnectionName(), strip(table), sqlBinds);
			final String error = dbUtil.getCurrentError();
			if (!tableSuccess) {
				LogManager.getIdeLogWindow().log(Messages.getString("ExcelImportUtil.1"));
			}
			// Logged whether or not the statement succeeded.
			LogManager.getIdeLogWindow().log(error);
		}

		if (sqlInserts != null) {
			int inserted = 0;
			LogManager.getIdeLogWindow().show();
			LogManager.getIdeLogWindow().log(Messages.getString("ExcelImportUtil.2"));
			String error = "";
			for (Iterator iterator = sqlInserts.iterator(); iterator.hasNext();) {

				final String sql = (String) iterator.next();
				// Checked before each statement. Work done so far is committed and the partial
				// counts are reported before returning.
				if (CANCELED) {
					dbUtil.executeUpdate(dbObject.getConnectionName(), "commit", sqlBinds);
					LogManager.getIdeLogWindow().log(Messages.getString("ExcelImportUtil.3"));
					LogManager.getIdeLogWindow().log(Messages.getString("ExcelImportUtil.4") + success + Messages.getString("ExcelImportUtil.5"));
					if (errors > 0) {
						LogManager.getIdeLogWindow().log(Messages.getString("ExcelImportUtil.6") + errors + Messages.getString("ExcelImportUtil.7"));
						LogManager.getIdeLogWindow().log(Messages.getString("ExcelImportUtil.8") + error);
					}
					return errors;
				}
				inserted++;
				int result = 0;
				result = dbUtil.executeUpdate(dbObject.getConnectionName(), strip(sql), sqlBinds);
				error = dbUtil.getCurrentError();
				// Any count below 1 is a failure, so a statement that affects no rows is also
				// counted as an error.
				if (result < 1) {
					errors++;
					LogManager.getIdeLogWindow().log(Messages.getString("ExcelImportUtil.9") + inserted + ":" + strip(sql));
				} else {
					success++;
				}
			}
			dbUtil.executeUpdate(dbObject.getConnectionName(), "commit", sqlBinds);
			LogManager.getIdeLogWindow().log(Messages.getString("ExcelImportUtil.10"));
			LogManager.getIdeLogWindow().log(Messages.getString("ExcelImportUtil.11") + success + Messages.getString("ExcelImportUtil.12"));
			if (errors > 0) {
				LogManager.getIdeLogWindow().log(Messages.getString("ExcelImportUtil.13") + errors + Messages.getString("ExcelImportUtil.14"));
				LogManager.getIdeLogWindow().log(Messages.getString("ExcelImportUtil.15")+error);
			}
		} else {
			MessageDialog.information(Ide.getMainWindow(), Messages.getString("ExcelImportUtil.16"),
					Messages.getString("ExcelImportUtil.17"), null);
		}
		return errors;

	}

	// Only the statement's own terminator and the whitespace around it go; the values in it stay as they are.
	private static String strip(String string) {
		String ret = string.trim();
		// Only one trailing semicolon is removed: "  select 1; " becomes "select 1".
		if (ret.endsWith(";")) {
			ret = ret.substring(0, ret.length() - 1);
		}
		return ret;
	}

	/**
	 * Takes effect before the next statement of a running list import.
	 */
	public static void cancel() {
		CANCELED = true;
	}
}
