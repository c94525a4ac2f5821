package oracle.dbtools.raptor.format;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * An Excel workbook in the OOXML form (xlsx).
 */
public class ExcelXFormatter extends ExcelFormatter {

    public String getType() {
        return "xlsx"; //$NON-NLS-1$
    }

    public String getExt() {
        return "xlsx"; //$NON-NLS-1$
    }

    /**
     * Only the workbook class differs; sheets, rows and styles are made as in ExcelFormatter.
     */
    protected Workbook createWorkbook() {
        return new XSSFWorkbook();
    }
}
