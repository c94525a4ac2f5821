/*
 * Renders a table cell in layers. It first asks CellRenderingFactory for a component and returns
 * it untouched if there is one. Otherwise it takes the label from DefaultTableCellRenderer and
 * sets alignment from the JDBC type when the model is a ResultSetTableModel. The text comes from
 * the factory or from a per-model cache keyed by value and column width. It then applies the
 * matching query column's alignment and format, and last sets the background and, for null values,
 * the text from the NULLCOLOR and NULLDISPLAY settings in DBConfig.
 */
package oracle.dbtools.raptor.controls.cellrenderers;

import java.awt.Color;
import java.awt.Component;
import java.sql.Connection;
import java.sql.Types;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.query.Column;
import oracle.dbtools.raptor.utils.DataTypesUtil;

public class DefaultCellRenderer extends DefaultTableCellRenderer {
	
	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // A non-null component ends rendering here, so none of the alignment, format or null
        // colouring below applies to it.
        Component rendererComponent = CellRenderingFactory.getComponent(table, value, isSelected, hasFocus, row, column);
        if (rendererComponent!=null)
            return rendererComponent;
        
        // A non-null result is used as the cell text as is, skipping the cached conversion further
        // down.
        String s =CellRenderingFactory.getText(table, value, isSelected, hasFocus, row, column);
        
		// DefaultTableCellRenderer returns itself, so this label and the plain setText/setValue
		// calls below act on the same object.
		JLabel component = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,hasFocus, row, column);
		TableModel model = table.getModel();
		ResultSetTableModel rsModel = null;
		// Stays 0 for models that are not a ResultSetTableModel, which sends them to the default
		// branch of the switch.
		int colDataType = 0;
        String column_name = "";
	    Column col =null;
		if (model instanceof ResultSetTableModel) {
		    // The header text is the key matched against the query's column names; the same view
		    // column index is passed to rsModel.getType.
		    column_name = table.getTableHeader().getColumnModel().getColumn(column)
                    .getHeaderValue().toString();
		    rsModel = (ResultSetTableModel) model;
		    colDataType = rsModel.getType(column);
		
            if (rsModel.getQuery()!=null && rsModel!=null && rsModel.getQuery()!=null) {
		       // Scans every query column, so if several share the header name, the last match
		       // wins.
		       for (Column c:(List<Column>) (List) rsModel.getQuery().getCols()) {
		           if (column_name.equals(c.getName())) {
		               col = c;
		            }
		        }
		    }
		}
        // Numeric JDBC types get right-aligned text; dates, times and all other types only have
        // alignmentX set to left.
        switch (colDataType) {
            case Types.REAL:
            case Types.DOUBLE:
            case Types.INTEGER:
            case Types.BIGINT:
            case Types.FLOAT:
            case Types.NUMERIC:
            case Types.DECIMAL:
                component.setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
                component.setAlignmentX(JLabel.LEFT_ALIGNMENT);
                break;
                
            default:
                component.setAlignmentX(JLabel.LEFT_ALIGNMENT);                        
            }
		if (s!=null) {
		    setText(s);
		}
		else {
            Connection connection = null;
            if (rsModel != null)
                connection = rsModel.getConnection();

            String text = null;
            try {
                // The cache is keyed by value.hashCode() combined with the column width, so values
                // with equal keys share one text. A null value or a null rsModel lands in the catch,
                // which falls back to toString only for non-null values.
                int width = table.getColumn(table.getColumnName(column)).getWidth();
                // Example: a value with hash 12345 in an 80-pixel column gives key "12345,80";
                // resizing the column changes the key, so the text is converted again for the new
                // width.
                String key = value.hashCode() + "," + width; //$NON-NLS-1$
                // On a miss the text is computed and stored; on a hit the stored string is
                // returned without calling stringValue.
                if (rsModel.getCachedValue(key) == null) {
                    rsModel.setCachedValue(key, text);
                    text = DataTypesUtil.stringValue(value, connection, width);
                    rsModel.setCachedValue(key, text);
                } else {
                    text = rsModel.getCachedValue(key);
                }
            } catch (Exception e) {
                if (value != null)
                    text = value.toString();
            }
            // A null text is shown as an empty string.
            setText(text == null ? "" : text);
		}
		// Query column settings apply only to non-null values that matched a query column by name.
		if (col!=null && value!=null){
		float x = 0.0f, y=0.0f;
		x =( col.getAlign().equals("LEFT") ? JLabel.RIGHT_ALIGNMENT : JLabel.LEFT_ALIGNMENT);
        component.setAlignmentX(x);
        // "BOTTOM" and "CENTER" choose those alignments; any other value gives top alignment.
        y = (col.getVAlign().equals("BOTTOM")) ? y= JLabel.BOTTOM_ALIGNMENT : 
            col.getVAlign().equals("CENTER")? JLabel.CENTER_ALIGNMENT : JLabel.TOP_ALIGNMENT;
		component.setAlignmentY(y);
		// A non-empty format goes to MessageFormat with the value as argument {0}, so "Total: {0}"
		// with 5 gives "Total: 5"; any formatting exception is swallowed and the earlier text
		// stays.
		if (!col.getFormat().equals("")){
		    try{
		        if (value instanceof java.sql.Date)
		            setValue(java.text.MessageFormat.format(col.getFormat(), (java.sql.Date)value));
		        else
		            setValue(java.text.MessageFormat.format(col.getFormat(), value));
		       }catch(Exception e){;}

		}
		}

		DBConfig config = DBConfig.getInstance();
		String nullColor = config.getString("NULLCOLOR");
		
		if (nullColor == null) {
			// Storing NONE on first use gives later reads a value; NONE matches none of the colour
			// names, so it means the default background.
			config.putString("NULLCOLOR", "NONE"); // just so there is an initial value
			nullColor = "NONE";
		}

		// For null values the NULLDISPLAY setting replaces whatever text was set above.
		if (value == null) {
			Color nc = null;
			if (nullColor.equals("BLUE")) {
				nc = Color.BLUE;
			} else if (nullColor.equals("GRAY")) {
				nc = Color.GRAY;
			} else if (nullColor.equals("LIGHT_GRAY")) {
				nc = Color.LIGHT_GRAY;
			} else if (nullColor.equals("BLACK")) {
				nc = Color.BLACK;
			} else if (nullColor.equals("RED")) {
				nc = Color.RED;
			} else if (nullColor.equals("PINK")) {
				nc = Color.PINK;
			} else if (nullColor.equals("ORANGE")) {
				nc = Color.ORANGE;
			} else if (nullColor.equals("YELLOW")) {
				nc = Color.YELLOW;
			} else if (nullColor.equals("GREEN")) {
				nc = Color.GREEN;
			}

			// Unknown names, NONE among them, fall back to the look-and-feel text or highlight
			// colour, depending on selection.
			if (nc != null) {
				component.setBackground(nc);
			} else {
				if (isSelected) {
					component.setBackground(UIManager.getColor("textHighlight"));
				} else {
					component.setBackground(UIManager.getColor("text"));
				}
			}
			component.setText(config.getString("NULLDISPLAY"));

		} else {
			// The background is reset for every non-null cell because the same label is reused and
			// may still hold a null colour.
			if (isSelected) {
				component.setBackground(UIManager.getColor("textHighlight"));
			} else {
				component.setBackground(UIManager.getColor("text"));
			}
		}

		return component;
	}

}
