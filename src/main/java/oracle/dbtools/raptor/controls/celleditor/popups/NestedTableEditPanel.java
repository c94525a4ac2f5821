/*
 * Shows a nested-table or VARRAY cell value as a read-only grid inside a popup. setValue turns the
 * cell value into a header-first list of rows. It either takes a ready List as it is, or builds
 * one from an oracle.sql.ARRAY with the array's SQL type name as the only column heading. It then
 * builds a fresh JTable over the shared model tm. The model reads rows on every call and turns
 * each cell into text through DataTypesUtil with conn, so setConnection should come before
 * setValue.
 */
package oracle.dbtools.raptor.controls.celleditor.popups;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.grid.ColumnAutoSizer;
import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.sql.ARRAY;
import oracle.sql.Datum;

public class NestedTableEditPanel extends AbstractPopupCellEditor {

  /**
   * Header-first rows read by tm. They are replaced, not copied, on each setValue, and stay null
   * until then, in which case tm reports zero rows and columns.
   */
  List<List<?>> rows = null;
  Connection conn = null;
  // The first row holds the column names, the remaining rows hold the data
  TableModel tm = new TableModel() {
    @Override
    public int getRowCount() {
      if (rows == null)
        return 0;
      // Row 0 is the header, so a list of 4 inner lists gives 3 table rows.
      return rows.size() - 1;
    }

    @Override
    public int getColumnCount() {
      if (rows == null)
        return 0;
      // The header row's size sets the column count; an ARRAY converted by setValue has one
      // heading and so one column.
      return (rows.size() > 0) ? 
        (rows.get(0) != null ? rows.get(0).size() : 0) : 0;
    }

    @Override
    public String getColumnName(int columnIndex) {
      return rows.get(0).get(columnIndex).toString();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
      return String.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      // rowIndex + 1 skips the header row, and the text comes from DataTypesUtil with the current
      // conn.
      return DataTypesUtil.stringValue(rows.get(rowIndex + 1).get(columnIndex),conn);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    @Override
    public void addTableModelListener(TableModelListener l) {
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
    }
  };
  private JTable table = null;

  public NestedTableEditPanel() {
    super();
    setLayout(new GridBagLayout());
  }
  
  public void dismissPopupEditor() {
    super.dismissPopupEditor();
  }

  @Override
  public JComponent getComponent() {
    return this;
  }

  @Override
  public JComponent getDefaultComponent() {
    return getComponent();
  }

  @Override
  public String getHelpTopicId() {
    return "f1_extendeddataedit_html";
  }

  @Override
  public Object getValue() {
    return null;
  }

  @Override
  public boolean isEditable() {
    return false;
  }

  @Override
  public boolean isNULL() {
    return false;
  }

  @Override
  public void setConnection(Connection connection) {
    conn = connection;
  }

  @Override
  public void setEditable(boolean editable) {
  }

  @Override
  public void setValue(Object value) {
    // Clears the components of the previous value before the new table is laid out.
    removeAll();
    // This drops the reference to the old list and leaves the list itself untouched.
    rows = null;

    if (value instanceof List<?>) {
      // The list is used as given and must already follow the header-first layout. Any other value
      // type leaves rows null.
      rows = (List<List<?>>) value;
    } else if (value instanceof oracle.sql.ARRAY) {
      rows = new LinkedList<List<?>>();
      List<Object> columnnames = new LinkedList<Object>();
      // Heading used when the array cannot report its SQL type name.
      String TypeName = "VARRAY";
      try {
        TypeName = ((ARRAY) value).getSQLTypeName();
      } catch (SQLException sqlE) {
      }
      columnnames.add(TypeName);
      rows.add(columnnames);
      // An empty array stands in if the elements cannot be read, which gives a table with a
      // heading and no rows.
      Datum[] ovals = new Datum[0];
      try {        
        ovals = ((oracle.sql.ARRAY) value).getOracleArray();
      } catch (SQLException sqlE) {
      }
      for (Datum val : ovals) {
        List<Object> dbrow = new LinkedList<Object>();
        // Each element becomes a one-cell row that is already text, so an array of three elements
        // gives four inner lists, header included.
        dbrow.add(DataTypesUtil.stringValue(val,conn));
        rows.add(dbrow);
      }
    }
    table = new JTable(tm);
    ColumnAutoSizer.autoResizeTable(table, ColumnAutoSizer.AUTO_FIT_ON_DATA);
    // With auto-resize off, the fitted column widths are kept and wide content scrolls
    // horizontally.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    JScrollPane scrollPane =
      new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    JPanel panel = new JPanel(new GridBagLayout());
    panel.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHEAST,
                                                 GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0,
                                                 0));
    // Weights of 1.0 with BOTH fill let the table grow with the popup.
    add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHEAST,
                                      GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));

  }

  @Override
  public String validateValue() {
    return null;
  }

  @Override
  public void setPopupDialog(JEWTDialog jEwtDialog) {
    return;
  }
}
