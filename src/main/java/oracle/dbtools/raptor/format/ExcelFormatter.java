package oracle.dbtools.raptor.format;

import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;

/**
 * An Excel workbook (xls). Each data object written to a file becomes a sheet of the file's
 * workbook, named by the data name (worksheet name) or else the table, with the column names in
 * its first row when the header is on; numbers are written as numbers, dates as dates, other values
 * as text. With a query name the query goes to a sheet of that name. The workbook is written to the
 * output stream when the export closes the file (closeStream).
 */
public class ExcelFormatter extends ResultsFormatter {
    private Workbook m_workbook;
    private CellStyle m_dateStyle;
    private Sheet m_sheet;
    private Row m_cells;

    public String getType() {
        return "xls"; //$NON-NLS-1$
    }

    public String getExt() {
        return "xls"; //$NON-NLS-1$
    }

    protected Workbook createWorkbook() {
        return new HSSFWorkbook();
    }

    public void start() throws IOException {
        super.start();
        // Only the first start after closeStream makes a workbook. Later data objects of the same
        // file add sheets to it.
        if (m_workbook == null) {
            m_workbook = createWorkbook();
            // There is one date style per workbook, shared by every date cell.
            m_dateStyle = m_workbook.createCellStyle();
            m_dateStyle.setDataFormat(m_workbook.createDataFormat().getFormat("yyyy-mm-dd hh:mm:ss")); //$NON-NLS-1$
        }
        // The data name when it is not empty, otherwise the table name.
        m_sheet = m_workbook.createSheet(sheetName(m_dataName != null && m_dataName.length() > 0 ? m_dataName : m_tableName));
        if (m_header) {
            Row row = m_sheet.createRow(0);
            for (int i = 0; i < getColumnNames().size(); i++) {
                row.createCell(i).setCellValue(getColumnNames().get(i));
            }
        }
        if (m_queryName != null && m_queryName.length() > 0) {
            // The query sheet holds the SQL text in its first cell.
            m_workbook.createSheet(sheetName(m_queryName)).createRow(0).createCell(0).setCellValue(m_provider.getSQL());
        }
    }

    /** A valid sheet name not yet used in the workbook: the name, then the name with (2), (3) ... */
    private String sheetName(String name) {
        String safe = WorkbookUtil.createSafeSheetName(name);
        String unique = safe;
        // Sheet names are capped at 31 characters, so the suffix replaces the tail: a 31-character
        // name keeps its first 27 characters and gets " (2)".
        for (int i = 2; m_workbook.getSheet(unique) != null; i++) {
            String suffix = " (" + i + ")"; //$NON-NLS-1$ //$NON-NLS-2$
            unique = safe.substring(0, Math.min(safe.length(), 31 - suffix.length())) + suffix;
        }
        return unique;
    }

    public void startRow() throws IOException {
        super.startRow();
        // Without the header, the data moves up one row to take row 0.
        m_cells = m_sheet.createRow(m_header ? m_row : m_row - 1);
    }

    public void printColumn(Object value, int viewIndex, int modelIndex) throws IOException {
        // A null creates no cell, so it shows as blank.
        if (value == null) {
            return;
        }
        Cell cell = m_cells.createCell(viewIndex);
        if (value instanceof Number) {
            // Every number is stored as a double, so values needing more than about 15 significant
            // digits are rounded.
            cell.setCellValue(((Number) value).doubleValue());
        } else if (value instanceof java.util.Date) {
            cell.setCellValue((java.util.Date) value);
            cell.setCellStyle(m_dateStyle);
        } else {
            cell.setCellValue(text(value));
        }
    }

    public boolean isStreamHandler() {
        return true;
    }

    /** Writes the workbook to the output stream and closes it; the next start begins a new workbook. */
    public void closeStream() throws IOException {
        // There has been no start since the last close, so there is nothing to write and the
        // stream is left as it is.
        if (m_workbook == null) {
            return;
        }
        // The workbook is closed and cleared and the stream closed even if the write fails, so the
        // next start begins a new workbook.
        try {
            m_workbook.write(m_stream);
        } finally {
            m_workbook.close();
            m_workbook = null;
            m_stream.close();
        }
    }

    public boolean isTextEditorReadable() {
        return false;
    }

    public boolean isHeaderOptionSupported() {
        return true;
    }

    public boolean isDataNameSupported() {
        return true;
    }

    public boolean isQuerySupported() {
        return true;
    }
}
