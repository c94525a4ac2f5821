/*
 * Renders table cells with a JSpinner. Colors given to setForeground and setBackground are kept as
 * the unselected colors. Each render passes these to CellRendererHelper.setupLook, along with the
 * spinner's text field, and restores them afterwards. This keeps any colors applied while styling
 * a cell from replacing the saved ones. Read-only rows are drawn as a helper-built text field
 * instead of the spinner.
 */
package oracle.dbtools.raptor.datatypes.ui.cell;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerModel;
import javax.swing.table.TableCellRenderer;

public class SpinnerCellRenderer extends JSpinner implements TableCellRenderer
{
    private Color unselectedForeground;
    private Color unselectedBackground;
    
    public SpinnerCellRenderer() {
        super();
        init();
    }

    public SpinnerCellRenderer(SpinnerModel model) {
        super(model);
        init();
    }
    
    /**
     * Opaque so the background color set for the cell is actually painted.
     */
    private void init() {
        setOpaque(true);
    }
    
    /*
     * Override to save the color
     */
    public void setForeground(Color color)
    {
        super.setForeground(color);
        unselectedForeground = color;
    }

    /*
     *  Override to save the color
     */
    public void setBackground(Color color)
    {
        super.setBackground(color);
        unselectedBackground = color;
    }
    
    /*
     *  Override to invoke setForeground(...) and setBackground(...) because
     *  a LookAndFeel class will try to set a color instead of null when
     *  setUI is invoked. We only want to save colors when we want to.
     */
    public void updateUI()
    {
        super.updateUI();
        setForeground(null);
        setBackground(null);
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A null value produces no component at all, so callers must cope with a null renderer.
        if (value == null) {
            return null;
        }
        JComponent returnDefaultComponent = this;
        setValue(value);
        
        // The cast requires the installed editor to be a JSpinner.DefaultEditor, such as the
        // DateEditor used by subclasses.
        JFormattedTextField ftf = ((DefaultEditor)getEditor()).getTextField();
        
        if (CellRendererHelper.isReadOnly(table,row)) {
            JFormattedTextField.AbstractFormatter formatter = ftf.getFormatter();       
            String text = ftf.getText();
            if (formatter != null) {
                try {
                    // A formatting failure leaves the raw text from the field in place.
                    text = formatter.valueToString(text);
                } catch (Exception ignore) {
                }
            }
            returnDefaultComponent = CellRendererHelper.getTextField(text,4);
        }
        // The saved colors are copied first because setupLook may change them through the
        // overridden setters.
        Color savedForeground = unselectedForeground;
        Color savedBackground = unselectedBackground;
        CellRendererHelper.setupLook(returnDefaultComponent, table, isSelected, hasFocus,ftf,savedForeground,savedBackground);
        unselectedForeground = savedForeground;
        unselectedBackground = savedBackground;
        return returnDefaultComponent;
    }
}
