package oracle.dbtools.raptor.export.pdf;

import java.awt.Component;

import javax.swing.JTable;

import oracle.dbtools.raptor.controls.display.DisplayPanel;
import oracle.dbtools.raptor.format.PDFFormatOptions;

/**
 * Finds the PDF report options of a grid: those of the report (display) that shows it, if any.
 */
public class PDFReportUtils {
    /**
     * Only static use.
     */
    private PDFReportUtils() {
    }

    public static PDFFormatOptions getPDFOptions(JTable table) {
        // The first displaying panel with a model, walking up from the grid, gives the options;
        // null when there is none.
        for (Component c = table; c != null; c = c.getParent()) {
            if (c instanceof DisplayPanel && ((DisplayPanel) c).getModel() != null) {
                return ((DisplayPanel) c).getModel().getPDFFormatOptions();
            }
        }
        return null;
    }
}
