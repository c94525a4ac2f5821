/*
 * Draws a result grid column header and, when that column's model has an enabled filter, places a
 * small filter-icon button beside the header text. A shared INSTANCE is exposed for reuse.
 */
package oracle.dbtools.raptor.controls.grid;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;

import oracle.ide.controls.SmallSquareButton;
import oracle.javatools.icons.OracleIcons;

@SuppressWarnings("serial")
public class FilterableColumnHeaderCellRenderer extends ColumnHeaderCellRenderer {
  public static final FilterableColumnHeaderCellRenderer INSTANCE = new FilterableColumnHeaderCellRenderer();

  @Override
  public Component getTableCellRendererComponent(@SuppressWarnings("hiding") JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column) {

    // The cast requires the header to belong to a ResultSetTable; any other JTable throws
    // ClassCastException.
    ResultSetTable rstable = (ResultSetTable)table;
    ResultSetTableModel grid = rstable.getGridModel();

    Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    if (grid != null) {
      // Filters are keyed by model column, so the view index is converted first: after model
      // column 2 is dragged to view position 0, column 0 here still finds column 2's filter.
      RaptorGridFilter rgf = grid.getFilter(rstable.convertColumnIndexToModel(column));

      if (rgf != null && rgf.isEnabled()) {
        // A new panel and button are built on every call, with the renderer itself in the centre
        // and the filter button on the east edge.
        JPanel hdrpane = new JPanel(new BorderLayout());
        hdrpane.add(this, BorderLayout.CENTER);
        SmallSquareButton filtered = new SmallSquareButton();
        filtered.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        filtered.setIcon(OracleIcons.getIcon("filter.png"));
        hdrpane.add(filtered, BorderLayout.EAST);
        comp = hdrpane;
      }
    }

    return comp;
  }
}
