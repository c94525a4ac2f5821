/*
 * Adds a column-header menu entry that opens a floating list of a column's loaded values and turns
 * the picked value into a filter on the grid's model. One shared instance is created by
 * getInstance, and its action and menu item are each built once and reused. The update method
 * enables the action and canShow decides visibility, and both look up the table's connection by
 * name; canShow also requires an Oracle or TimesTen connection and a table not hosted in a dialog.
 * The handleEvent method passes the selected column to showFilterPanel, which builds a
 * GhostPalette over the table header. Picking an entry adds or removes a RaptorGridFilter,
 * refreshes the model and hides the palette.
 */
package oracle.dbtools.raptor.controls.grid.contextmenu;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.sql.Connection;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.Messages;
import oracle.dbtools.raptor.controls.FilteringJList;
import oracle.dbtools.raptor.controls.grid.FilteringJListItem;
import oracle.dbtools.raptor.controls.grid.RaptorGridFilter;
import oracle.dbtools.raptor.controls.grid.ResultSetTable;
import oracle.dbtools.raptor.controls.grid.ResultSetTableCellRenderer;
import oracle.dbtools.raptor.controls.grid.ResultSetTableModel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.help.HelpSystem;
import oracle.javatools.db.DBException;
import oracle.javatools.ui.ghost.GhostPalette;

public class FilterGrid extends GridHeaderContextMenuItem {
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static FilterGrid _instance = null;
    public static final String _cmdFilterGrid = "cmdFilterGrid";
    public static final int _cmdIdFilterGrid = Ide.findOrCreateCmdID(_cmdFilterGrid);
    private IdeAction _actionFilterGrid;
    private JMenuItem _mi = null;
    /**
     * The palette opened by the last showFilterPanel call; the next call hides it and detaches it
     * from the header before building a new one, so one filter palette is tied to the header at a
     * time.
     */
    private GhostPalette gp = null;

    private FilterGrid() {
        super();

        initAction();
    }

    public static FilterGrid getInstance() {
        if (_instance == null) {
            _instance = new FilterGrid();
        }
        return _instance;
    }

    private void initAction() {
        if (_actionFilterGrid == null) {
            _actionFilterGrid = createAction(_cmdIdFilterGrid, RSTCMMessages.getString("FilterGrid.0"), null);
        }
    }

    @Override
    protected boolean canShow(ContextMenu menu) {
        return canShow();
    }

    @Override
    protected void createAndShowMenu(ContextMenu menu) {
        createJMenuItem(menu);
        menu.add(_mi);
    }

    private void createJMenuItem(ContextMenu cMenu) {
        if (_mi == null) {
            _mi = cMenu.createMenuItem(_actionFilterGrid);
        }
    }

    @Override
    public boolean handleEvent(IdeAction action, Context context) {
        if (action.getCommandId() == _cmdIdFilterGrid && _table != null) {
            // The selected column is a view index; showFilterPanel returns at once when it is -1
            // or when canShow fails.
            showFilterPanel((ResultSetTable)_table, _table.getSelectedColumn());
            return true;
        }
        return false;
    }

    @Override
    public boolean update(IdeAction action, Context context) {
        // For a missing or non result-set table this returns true without touching the enabled
        // state, so the action keeps whatever state it had.
        if (_table == null || !(_table instanceof ResultSetTable))
            return true;
        ResultSetTable rst = (ResultSetTable)_table;
        String cn = rst.getGridModel().getConnectionName();
        Connection connection = null;
        try {
            connection = Connections.getInstance().getConnection(cn, false);
        } catch (DBException e) {}
        if (connection == null) {
            action.setEnabled(false);
        }
        else {
            int selectedCol = _table.getSelectedColumn();
            // Disabled when no column is selected, when the grid shows records vertically, or when
            // the table reports that the column cannot be auto-filtered.
            if (selectedCol == -1 || _table.isVerticalDisplay() || !_table.canAutoFilter(selectedCol))
                action.setEnabled(false);
            else
                action.setEnabled(true);
        }
        return true;
    }

    private boolean canShow() {

        if (_table == null || !(_table instanceof ResultSetTable) || _table.isHostedInDialog())
            return false;

        ResultSetTable rst = (ResultSetTable)_table;
        String cn = rst.getGridModel().getConnectionName();
        Connection connection = null;
        try {
            connection = Connections.getInstance().getConnection(cn, false);
        } catch (DBException e) {}
        if (connection == null)
            return false;

        // A live connection is not enough: any database other than Oracle or TimesTen hides the
        // entry.
        if (Connections.getInstance().isOracle(connection) || Connections.getInstance().isTimesTen(connection))
            return true;
        return false;
    }

	/**
	 * viewCol is a view index; it goes through convertColumnIndexToModel wherever the model's
	 * filters are read or changed, so reordered columns still filter the right data.
	 */
	public void showFilterPanel(final ResultSetTable table, final int viewCol) {
		if (viewCol == -1)
			return;
		if (!canShow())
			return;
		try {
			if (gp != null) {
				gp.hidePanel();
				gp.remove(table.getTableHeader());
			}

			final String colName = table.getColumnName(viewCol);
			final ResultSetTableModel model = table.getGridModel();
			gp = new GhostPalette(table.getTableHeader());
	
			// The palette stays open when focus leaves it; it is closed only by itemSelected or by
			// the next showFilterPanel call.
			gp.setHideOnLoseFocus( false );
			gp.fadeInOut(true);
			// Row -1 gives the column's rectangle with no row, used here for its x position.
			Point newPoint = table.getCellRect(-1, viewCol, true).getLocation();
			// Moves the palette above the header: for a table at y 20 with row height 16 and
			// margin 1, y is -20 - 16 - 1 - 10 = -47 in table coordinates, then converted into the
			// coordinates of the table's root component.
			int y = -table.getLocation().y - table.getRowHeight(0) - table.getRowMargin() -10;
			Point p = SwingUtilities.convertPoint(table, new Point(newPoint.x, y), null);
	
			gp.setLocation(p);
			gp.setTitle(RSTCMMessages.getString("FilterGrid.1") + colName);
	
			JPanel panel = new JPanel(new BorderLayout());
			HelpSystem.getHelpSystem().registerTopic(panel, "f1_filtercolumn_html");
	
			FilteringJList jlist = new FilteringJList() {
				public void itemSelected(Object obj) {
					final Object selectedValue = obj;
					final String columnName = colName;
					final String colNameWithQuotes = DBUtil.addDoubleQuote(colName);
				
					// Entries are either FilteringJListItem wrappers, read through getValue, or
					// plain objects such as the _ALL_ and _NULL_ markers, read through toString.
					String ss = selectedValue instanceof FilteringJListItem ? ((FilteringJListItem) selectedValue).getValue() : selectedValue.toString();
					
					// Three cases clear the column's filter: the _ALL_ marker itself, empty text,
					// or text equal to _ALL_'s string while the list's selection is the _ALL_
					// marker.
					if (((selectedValue == RaptorGridFilter._ALL_) ||
						(ss != null && ss.equals("")) ||     // dont support blank
						(ss != null && RaptorGridFilter._ALL_.toString().equals(ss) && this.getSelectedValue()==RaptorGridFilter._ALL_)
						)) {
						model.removeFilter(table.convertColumnIndexToModel(viewCol));
					}
					else if (ss != null) {
						String filterClause = null;
						// The lowercased, trimmed copy is only used for prefix matching; for input
						// "  LIKE 'A%'" op is "like 'a%'" and matches "like ", while the clause
						// below keeps the original case of ss.
						String op = ss.toLowerCase().trim();
	
						// values starting with a comparison operator or keyword are used as the condition itself
						if ( ((selectedValue != RaptorGridFilter._NULL_) && ss.trim().indexOf("=") == 0) ||
                             op.indexOf(">") == 0 ||
                             op.indexOf("<") == 0 ||
                             op.indexOf("!=") == 0 ||
                             op.indexOf("<=") == 0 ||
                             op.indexOf(">=") == 0 ||
                             op.indexOf("!=") == 0 ||
                             op.indexOf("<>") == 0 ||
                             op.indexOf("^=") == 0 ||
						     op.indexOf("~=") == 0 ||
							 op.indexOf("between ") == 0 ||
							 op.indexOf("not between ") == 0 ||
							 op.indexOf("like ") == 0 ||
							 op.indexOf("not like ") == 0 ||
							 op.indexOf("is null") == 0 ||
							 op.indexOf("is not null") == 0 ||
							 op.indexOf("in ") == 0 ||
							 op.indexOf("not in ") == 0
						   ) {
							// The typed condition is appended unchanged after the quoted column
							// name and two spaces, so "in (1,2)" becomes the column name followed
							// by "  in (1,2)".
							filterClause = colNameWithQuotes +  "  " + ss ;
						} else if (ss != null && RaptorGridFilter._NULL_.toString().equals(ss) && this.getSelectedValue()==RaptorGridFilter._NULL_) {
							// Reached for the _NULL_ marker's text while the list's selection is
							// that marker.
							filterClause = colNameWithQuotes +  " IS NULL" ;
						} else if (selectedValue != RaptorGridFilter._NULL_) {
							// Any other value becomes an equality with a string literal; single
							// quotes are doubled, so O'Brien becomes 'O''Brien'.
							ss = ss.replaceAll("'", "''");
							filterClause = colNameWithQuotes +  " = '" + ss +"'";
						}
						// The filter is keyed by model column index and stores ss after any quote
						// doubling; when the _NULL_ marker matches none of the branches above,
						// filterClause is still null here.
						RaptorGridFilter filter = new RaptorGridFilter( table.convertColumnIndexToModel(viewCol), filterClause, filterClause, ss);
						model.addFilter(filter);
					}
					//refresh data grid and filter values and get rid of this dialog
					try {
						// Runs after both adding and removing a filter; a refresh failure is only
						// logged, and the palette is hidden either way.
						table.clearSelection();
						model.refresh();
							
					} catch (ExecutionException ex) {
						Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, ex.getStackTrace()[0].toString(), ex);
					}
					// Reads the field, so it hides the palette current at selection time.
					gp.hidePanel();
				}
			};
	
			JTextField textField = new JTextField();
			jlist.installJTextField(textField);
			
			List rowVal = table.getLoadedRowsForColumn(viewCol);
			RaptorGridFilter filter = model.getFilter(table.convertColumnIndexToModel(viewCol));
			// With an enabled filter, _ALL_ is inserted at index 0 so the first entry removes the
			// filter, and the text field shows that filter read-only.
			if (filter != null && filter.isEnabled() ) {
				rowVal.add(0, RaptorGridFilter._ALL_);
				textField.setText(getRemoveFilterString(filter));
				textField.setEditable(false);
			}
			for (Object rv : rowVal) {
				jlist.addElement(rv);
				// Keeps the list without a selection while it is being filled.
				jlist.setSelectedIndex(-1);
			}
			jlist.setCellRenderer(new FilterListRenderer(table, filter, viewCol));
	
			JScrollPane jScrollPane = new JScrollPane(jlist);
			panel.add(jScrollPane, BorderLayout.CENTER);
			panel.add(textField, BorderLayout.NORTH);
	
			gp.add(panel);
			// Width matches the column; height is the larger of the table's visible height and the
			// list's preferred height, so a visible height of 300 and a list of 450 give 450.
			gp.setSize(table.getColumnModel().getColumn(viewCol).getWidth(), Math.max(table.getVisibleRect().height, jScrollPane.getPreferredSize().height));
	
			gp.show(oracle.ide.Ide.getMainWindow().getLayeredPane(), false, true);
	
		} catch (Exception ex) {
			// Any failure while building or showing the palette is logged at SEVERE with its top
			// stack frame as the message.
			Logger.getLogger(FilterGrid.class.getName()).log(Level.SEVERE, ex.getStackTrace()[0].toString(), ex);
		}
	}



    @Override
    public JMenuItem[] getJMenuItems(ContextMenu cMenu) {
        // Returns the same cached item on every call.
        createJMenuItem(cMenu);
        return new JMenuItem[] { _mi };
    }

    /**
     * Because the instance is shared, this replaces the table for every later menu, update and
     * showFilterPanel call.
     */
    public void setTable(ResultSetTable table) {
        this._table = table;
    }

    /**
     * Class to control the rendering of the items in the filter
     */
    private class FilterListRenderer extends ResultSetTableCellRenderer implements ListCellRenderer {
        JTable table =null;
        RaptorGridFilter filter = null;
        int viewCol = -1;

        FilterListRenderer(JTable table,  RaptorGridFilter filter, int col) {
            super();
            this.table = table;
            this.filter = filter;
            viewCol = col;
        }

            /**
             * Draws each entry with the grid's own cell renderer so values look as they do in the
             * table; a FilteringJListItem supplies its original row and object, other values use
             * the list index as the row, and _ALL_ gets a plain label with the remove-filter text.
             */
            @Override
        public Component getListCellRendererComponent(javax.swing.JList list,
                Object value, // value to display
                int index, // cell index
                boolean isSelected, // is the cell selected
                boolean cellHasFocus) // the list and the cell have the focus
        {
            Object obj= null;
            int row = index;
            Object renderobj = null;
            Object renderer = null;
            Object label = ""; 
            if (value == RaptorGridFilter._ALL_) {
                label = new JLabel();
                ((JLabel)label).setText(getRemoveFilterString(filter));
            } else {
                if (value instanceof FilteringJListItem) {
                    row = ((FilteringJListItem) value).getRow();
                    obj = ((FilteringJListItem) value).getObject();
                } else {
                        obj = value;
                }
                label = super.getTableCellRendererComponent(table, obj, isSelected, cellHasFocus, row, viewCol);
            }
            if (label instanceof JLabel) {
            	JLabel jl = (JLabel)label;
               	// Empty rendered text is shown as NULL.
               	if (jl.getText().equals("")) {
            		jl.setText("NULL"); 
            	}
            }
            
            // A button component from the cell renderer is replaced by a plain label holding its
            // text.
            if (label instanceof AbstractButton) {
                AbstractButton button = (AbstractButton)label;
                String text = button.getText();
                label = new JLabel(text);
            }

            return ((Component) label);
        }

    }

    /**
     * Keeps the text after the first '=' when something follows it, so a clause ending in "= '10'"
     * yields " '10'" and the label reads the message plus " ( '10')"; a clause with no '=', such
     * as a like condition, is shown whole.
     */
    private String getRemoveFilterString(RaptorGridFilter filter) {
    	String filterClause = filter.getFilterClause();
    	if ((filterClause.indexOf("=") != -1) && ((filterClause.indexOf("=") + 1) < filterClause.length())) {
    		filterClause = filterClause.substring(filterClause.indexOf("=") + 1);
    	}
    	return Messages.getString("TablePanel.2") + " (" + filterClause + ")";
    }


}
