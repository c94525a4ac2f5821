package oracle.dbtools.raptor.controls;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

// Table UI that paints the visible cells one at a time; subclasses tell which rows are spanned.
public abstract class MultiSpanCellTableUI extends BasicTableUI{
	/**
	 * Tells which rows the subclass treats as spanned; the painting here does not call it.
	 */
	public abstract boolean isSpanned(int row);

	  /**
	   * Paint a representation of the table structure
	   * in <code>table</code>.  Painting is done cell at a
	   * time, only for the cells inside the clip.
	   * Rendering is done with cell renderers supplied by the
	   * table.
	   * As the rendering happens the <code>rendererPane</code> is
	   * used.
	   *
	   * @param g the <code>Graphics</code> context in which to paint
	   * @param c the component being painted -- this argument is
	   *		unused but part of the PLAF painting API
	   */
	  public void paint(Graphics g, JComponent c) {

	    Rectangle clip = g.getClipBounds();
	    Rectangle bounds = table.getBounds();

	    // account for the fact that the graphics has already been translated
	    // into the table's bounds
	    bounds.x = bounds.y = 0;

	    if (table.getRowCount() <= 0 || table.getColumnCount() <= 0 ||
	      // this check prevents us from painting the entire table
	      // when the clip doesn't intersect our bounds at all
	      !bounds.intersects(clip)) {

	      return;
	    }

	    boolean ltr = table.getComponentOrientation().isLeftToRight();

	    Point upperLeft = clip.getLocation();
	    // Subtracts 1 so the point is the last pixel inside the clip, e.g. a clip at x 0 with
	    // width 100 ends at 99.
	    Point lowerRight = new Point(clip.x + clip.width - 1,
	                                 clip.y + clip.height - 1);

	    int rMin = table.rowAtPoint(upperLeft);
	    int rMax = table.rowAtPoint(lowerRight);
	    // This should never happen (as long as our bounds intersect the clip,
	    // which is why we bail above if that is the case).
	    if (rMin == -1) {
	      rMin = 0;
	    }
	    // The clip reaches below the last row.
	    if (rMax >= table.getRowCount() || rMax < 0) {
	      rMax = table.getRowCount() - 1;
	    }

	    // In right-to-left tables the lower-right clip corner lies in the lowest column index, so
	    // the corners swap.
	    int cMin = ltr ? table.columnAtPoint(upperLeft) :
	                   table.columnAtPoint(lowerRight);
	    int cMax = ltr ? table.columnAtPoint(lowerRight) :
	                   table.columnAtPoint(upperLeft);
	    // This should never happen.
	    if (cMin == -1) {
	      cMin = 0;
	    }
	    // The clip reaches past the last column.
	    if (cMax >= table.getColumnCount() || cMax < 0) {
	      cMax = table.getColumnCount() - 1;
	    }

	    paintCells(g, rMin, rMax, cMin, cMax);
	  }


	  private void paintCells(Graphics g, int rMin, int rMax, int cMin, int cMax) {
	    JTableHeader header = table.getTableHeader();
	    TableColumn draggedColumn = (header == null) ? null : header.getDraggedColumn();

	    TableColumnModel cm = table.getColumnModel();
	    int columnMargin = cm.getColumnMargin();
	    Rectangle cellRect;
	    TableColumn aColumn;
	    int columnWidth;
	    if (table.getComponentOrientation().isLeftToRight()) {
	      for (int row = rMin; row <= rMax; row++) {
	        // Left-to-right: begins at the cMin cell and moves right by each column width.
	        cellRect = table.getCellRect(row, cMin, false);
	        for (int column = cMin; column <= cMax; column++) {
	          aColumn = cm.getColumn(column);
	          columnWidth = aColumn.getWidth();
	          cellRect.width = columnWidth - columnMargin;
	          // The dragged column is skipped here and painted afterwards at its dragged offset.
	          if (aColumn != draggedColumn) {
	            paintCell(g, cellRect, row, column);
	          }
	          cellRect.x += columnWidth;
	        }
	      }
	    } else {
	      // For non left-to-right containers, the column calulations are
	      // always done from left-to-right and then the cell x position
	      // subtracted off.  Remembering that the upperleft corner is 0,0.
	      for (int row = rMin; row <= rMax; row++) {
	        cellRect = table.getCellRect(row, cMin, false);
	        // Right-to-left: paints cMin first, then moves left by each next column's width, since
	        // higher indexes sit further left.
	        aColumn = cm.getColumn(cMin);
	        if (aColumn != draggedColumn) {
	          columnWidth = aColumn.getWidth();
	          paintCell(g, cellRect, row, cMin);
	        }
	        for (int column = cMin + 1; column <= cMax; column++) {
	          aColumn = cm.getColumn(column);
	          columnWidth = aColumn.getWidth();
	          cellRect.width = columnWidth - columnMargin;
	          cellRect.x -= columnWidth;
	          if (aColumn != draggedColumn) {
	            paintCell(g, cellRect, row, column);
	          }
	        }
	      }
	    }

	    // Paint the dragged column if we are dragging.
	    if (draggedColumn != null) {
	      paintDraggedArea(g, rMin, rMax, draggedColumn, header.getDraggedDistance());
	    }

	    // Remove any renderers that may be left in the rendererPane.
	    rendererPane.removeAll();
	  }

	  private void paintCell(Graphics g, Rectangle cellRect, int row, int column) {

	    // The cell being edited is not rendered; the editor component is placed over its
	    // rectangle.
	    if (!table.isEditing() ||
	        table.getEditingRow() != row ||
	        table.getEditingColumn() != column) {

	      TableCellRenderer renderer = table.getCellRenderer(row, column);
	      Component component = table.prepareRenderer(renderer, row, column);
	      rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y,
	                                  cellRect.width, cellRect.height, true);
	    }
	    else {
	      Component component = table.getEditorComponent();
	      component.setBounds(cellRect);
	      component.validate();
	    }
	  }

	  private void paintDraggedArea(Graphics g, int rMin, int rMax, TableColumn draggedColumn, int distance) {
	    int draggedColumnIndex = viewIndexForColumn(draggedColumn);

	    Rectangle minCell = table.getCellRect(rMin, draggedColumnIndex, true);
	    Rectangle maxCell = table.getCellRect(rMax, draggedColumnIndex, true);

	    Rectangle vacatedColumn = minCell.union(maxCell);

	    // Paint a gray well in place of the moving column.
	    g.setColor(table.getParent().getBackground());
	    // The dragged column's old place is filled with the parent's background.
	    g.fillRect(vacatedColumn.x, vacatedColumn.y, vacatedColumn.width, vacatedColumn.height);

	    // Move to the where the cell has been dragged.
	    vacatedColumn.x += distance;

	    // Fill the background.
	    g.setColor(table.getBackground());
	    g.fillRect(vacatedColumn.x, vacatedColumn.y, vacatedColumn.width, vacatedColumn.height);

	    // Paint the vertical grid lines if necessary.
	    if (table.getShowVerticalLines()) {
	        g.setColor(table.getGridColor());
	        int x1 = vacatedColumn.x;
	        int y1 = vacatedColumn.y;
	        int x2 = x1 + vacatedColumn.width - 1;
	        int y2 = y1 + vacatedColumn.height - 1;
	        // The left line is drawn one pixel before the column so it borders the next column.
	        g.drawLine(x1 - 1, y1, x1 - 1, y2);
	        g.drawLine(x2, y1, x2, y2);
	    }

	    for(int row = rMin; row <= rMax; row++) {
	        // Render the cell value
	        Rectangle r = table.getCellRect(row, draggedColumnIndex, false);
	        r.x += distance;
	        paintCell(g, r, row, draggedColumnIndex);

	        // Paint the (lower) horizontal grid line if necessary.
	        if (table.getShowHorizontalLines()) {
	            g.setColor(table.getGridColor());
	            Rectangle rcr = table.getCellRect(row, draggedColumnIndex, true);
	            rcr.x += distance;
	            int x1 = rcr.x;
	            int y1 = rcr.y;
	            int x2 = x1 + rcr.width - 1;
	            int y2 = y1 + rcr.height - 1;
	            g.drawLine(x1, y2, x2, y2);
	        }
	    }
	  }

	    /*
	     * Returns the index of the passed in column, relative to the
	     * view.
	     */
	  private int viewIndexForColumn(TableColumn aColumn) {
	    TableColumnModel cm = table.getColumnModel();
	    for (int column = 0; column < cm.getColumnCount(); column++) {
	      if (cm.getColumn(column) == aColumn) {
	        return column;
	      }
	    }
	    // Returns -1 when the column is not in the model.
	    return -1;
	  }
}
