/*
 * Reuses all of XLSReader's sheet, row and cell handling for the XML-based xlsx workbook format.
 * Only the reported name, format and extension and the workbook factory change.
 */
package oracle.dbtools.raptor.data.readers;

import java.io.FileInputStream;
import java.io.IOException;

import oracle.dbtools.raptor.data.Messages;
import oracle.dbtools.raptor.datatools.core.BaseDataFormat;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * XLSX file reader
 * 
 */
public class XLSXReader extends XLSReader {

	public static String NAME = Messages.getString("XLSXReader.0"); //$NON-NLS-1$;
	public static final String FORMAT = BaseDataFormat.EXCELX;
	public static final String EXT = "xlsx";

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
     * Overrides the factory that openFile calls, so the stream is parsed as an XSSF workbook
     * rather than HSSF.
     */
    @Override
    protected XSSFWorkbook newWorkbook(FileInputStream xlsFileReader) throws IOException {
        return new XSSFWorkbook(xlsFileReader);
    }
	

}
