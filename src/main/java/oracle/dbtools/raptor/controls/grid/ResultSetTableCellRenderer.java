/*
 * Renders result grid cells in layers. A plugin renderer named by the query column is tried first;
 * its component gets a red or green border for deleted or new rows. CellRenderingFactory is tried
 * next. Otherwise the inherited JLabel is used, with numeric right alignment and configurable NULL
 * colour and text. Display text comes from the factory or from the model's width-aware display
 * value. Selection colour and the editor font size preferences are applied last.
 */
package oracle.dbtools.raptor.controls.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.sql.Types;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.cellrenderers.CellRenderingFactory;
import oracle.dbtools.raptor.controls.cellrenderers.ICellRenderer;
import oracle.dbtools.raptor.query.Column;
import oracle.ide.ceditor.options.FontSizeOptions;
import oracle.ide.config.Preferences;

/**
 * This is the cell renderer for attached to the RestultSetTable
 * It allows plugins for specific data type columns to be selected; e.g BLOB
 * @see oracle.dbtools.raptor.query.Column
 * @see oracle.dbtools.raptor.controls.cellrenderers.ICellRenderer
 * @see #getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
 */
public class ResultSetTableCellRenderer extends DefaultTableCellRenderer {
	/**
	 * Preferences and font options are read once per class and shared by every renderer instance.
	 */
	private static Preferences prefs = Preferences.getPreferences();

	private static FontSizeOptions fontSizeOptions = FontSizeOptions.getInstance(prefs);
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
	 * java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable t, Object val, boolean isSelected,
	                                               boolean hasFocus, final int rowIndex, final int colIndex) {
	    
	    ResultSetTableModel model = null;
		JLabel comp = null;
		
		// value shown in the cell; a custom renderer may replace it with its text
		Object value = val;
		
		// Only a ResultSetTable supplies a grid model. With any other table, the plugin renderer
		// and the NULL handling are both skipped.
		if(t instanceof ResultSetTable){
			model = ((ResultSetTable)t).getGridModel();
		}
		
		Component ccomp = null;
		if (model != null) {
		  // Row and column arrive in view coordinates and are converted to model indexes, as the
		  // editor does.
		  Column column = model.getQueryColumn(t.convertRowIndexToModel(rowIndex), t.convertColumnIndexToModel(colIndex));
		  if (column != null && column.getCellRenderer() != null) {
		    try {
		      // A new renderer instance is made for each painted cell. Instantiation failures are
		      // logged and the factory and default paths follow, while a class of the wrong type
		      // throws.
		      Class bc = Class.forName(column.getCellRenderer());
		      Object bcobj = bc.newInstance();
		      if (bcobj instanceof DefaultTableCellRenderer) {
		        DefaultTableCellRenderer s = (DefaultTableCellRenderer) bcobj;
		        ccomp = s.getTableCellRendererComponent(t, val, isSelected, hasFocus, rowIndex, colIndex);
		      } else if (bcobj instanceof ICellRenderer) {
		        ccomp = ((ICellRenderer)bcobj).getComponent(t, val, isSelected,
		                                                    hasFocus, rowIndex, colIndex);
		        // An ICellRenderer may return no component and supply text instead. That text
		        // replaces value for both the factory and the default label.
		        if (ccomp == null) {
		          value = ((ICellRenderer)bcobj).getText(t, val, isSelected,
		                                                 hasFocus, rowIndex, colIndex);
		        }
		      } else {
		        RuntimeException ee = new RuntimeException("Must be a DefaultTableCellRenderer or ICellRenderer");
		        Logger.getLogger(getClass().getName()).throwing(getClass().getName(),
		                                                        "getTableCellRendererComponent", ee);
		        throw ee;
		      }

		    } catch (InstantiationException e) {
		      Logger.getLogger(getClass().getName()).severe(e.getLocalizedMessage());
		    } catch (IllegalAccessException e) {
		      Logger.getLogger(getClass().getName()).severe(e.getLocalizedMessage());
		    } catch (ClassNotFoundException e) {
		      Logger.getLogger(getClass().getName()).severe(e.getLocalizedMessage());
		    }
		  }
		}
		// Status borders apply only to a component returned by a plugin renderer, and only when
		// the table model tracks deleted and new rows.
		if ((t.getModel() instanceof EditableResultSetTableModel)&&(ccomp instanceof JComponent)) {
			EditableResultSetTableModel emodel = (EditableResultSetTableModel)t.getModel();
			if (emodel.isRowDeleted(rowIndex)) {
				((JComponent)ccomp).setBorder(BorderFactory.createEtchedBorder(Color.RED, Color.BLACK));
			} else if (emodel.isNewRow(rowIndex)) {
				((JComponent)ccomp).setBorder(BorderFactory.createEtchedBorder(Color.GREEN, Color.BLACK));
			}
		}
		if (ccomp != null) {
            return ccomp;
        }

        // now try CellRenderingFactory
        Component renderingComp = CellRenderingFactory.getComponent(t, value, isSelected, hasFocus, rowIndex, colIndex);
        if (renderingComp != null) {
            return renderingComp;
        } 
		
        comp = (JLabel)super.getTableCellRendererComponent(t, value, isSelected,
		                                                             hasFocus, rowIndex, colIndex);
		Color background = null;
		try {
			String txt = null;
			if (t instanceof ResultSetTable && model != null) {
	            DBConfig config = DBConfig.getInstance();
	            // A missing NULLCOLOR setting is stored as "NONE", which matches no colour branch,
	            // so NULL cells keep the normal background.
	            String nullcolor = config.getString("NULLCOLOR");
	            if (nullcolor == null) {
	              config.putString("NULLCOLOR", "NONE");
	              nullcolor = "NONE";
	            }
	            alignJLabel(comp, model.getColumnSqlType(t.convertColumnIndexToModel(colIndex)));
	            // For a NULL cell, the configured colour name is mapped to a fixed AWT colour, and
	            // the cell shows the NULLDISPLAY setting as its text.
	            if (value == null) {
	                if (nullcolor.equals("BLUE")) {
	                    background = Color.BLUE;
	                } else if (nullcolor.equals("GRAY")) {
	                    background = Color.GRAY;
	                } else if (nullcolor.equals("LIGHT_GRAY")) {
	                    background = Color.LIGHT_GRAY;
	                } else if (nullcolor.equals("BLACK")) {
	                    background = Color.BLACK;
	                } else if (nullcolor.equals("RED")) {
	                    background = Color.RED;
	                } else if (nullcolor.equals("PINK")) {
	                    background = Color.PINK;
	                } else if (nullcolor.equals("ORANGE")) {
	                    background = Color.ORANGE;
	                } else if (nullcolor.equals("YELLOW")) {
	                    background = Color.YELLOW;
	                } else if (nullcolor.equals("GREEN")) {
	                    background = Color.GREEN;
	                }
	                
	                if (background != null) {
	                    comp.setBackground(background);
	                }

	                txt = config.getString("NULLDISPLAY");
	                comp.setText(txt);
	            } else {
	              // handle special cellrenderer.getComponent otherwise treat getText as default below
	                String text = CellRenderingFactory.getText(t, value, isSelected, hasFocus, rowIndex, colIndex);
	                if(text == null){
		                text = model.
		                		getDisplayValueAt(t.convertRowIndexToModel(rowIndex),t.convertColumnIndexToModel(colIndex),t.getColumn(t.getColumnName(colIndex)).getWidth());
	                }
	                comp.setText((text != null) ? text : "");
	            }
			}
		} catch (Throwable e) {
                     Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
		}
		// Selection colour overrides a NULL colour. An unselected cell gets the normal text
		// background only when no NULL colour was chosen.
		if (isSelected) {
			comp.setBackground(UIManager.getColor("textHighlight"));
		} else {

			if (background == null) {
				comp.setBackground(UIManager.getColor("text"));
			}
		}
		// Every default label gets a new plain font from the editor font family and size options.
		if(fontSizeOptions != null){
			comp.setFont(new Font(fontSizeOptions.getFontFamily(),Font.PLAIN,fontSizeOptions.getFontSize()));
		}
		return comp;
	}
    
    private void alignJLabel(JLabel label, int coltype) {
        // Numeric types right-align the text. Date, time and all other types take the same branch,
        // setting left X alignment.
        switch (coltype) {
        case Types.NUMERIC:
        case Types.DECIMAL:
        case Types.INTEGER:
        case Types.REAL:
        case Types.FLOAT:
        case Types.DOUBLE:
        case Types.BIGINT:
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            break;
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
            label.setAlignmentX(Component.LEFT_ALIGNMENT);
            break;
        default:
            label.setAlignmentX(Component.LEFT_ALIGNMENT);
            break;
        }
    }
}
