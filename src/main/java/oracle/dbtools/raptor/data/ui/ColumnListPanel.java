/*
 * Titled list of source columns with an always-visible vertical scroll bar, drawn by
 * SourceColumnRenderer. It is backed by a DefaultListModel that other panels fill through
 * addColumn and addColumns and read through getColumns. Callers reach the JList itself through
 * getLstColumns to listen to it or replace its selection model.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.core.Column;

public class ColumnListPanel extends JPanel
{
    private static final long serialVersionUID = -10394687240089213L;
    private DefaultListModel mdlColumns;
    private JList lstColumns;
    private JScrollPane scrColumns;

    public ColumnListPanel()
    {
        super(new BorderLayout());
        mdlColumns = new DefaultListModel<>();
        lstColumns = new JList<>(mdlColumns);
        scrColumns = new JScrollPane();

        scrColumns.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        lstColumns.setCellRenderer(new SourceColumnRenderer());
        scrColumns.getViewport().add(lstColumns, null);
        setBorder(BorderFactory.createTitledBorder(DataImportArb.getString("DATA_MAPPING_SRC_COLUMNS")));

        add(scrColumns, BorderLayout.CENTER);
    }

    public Column getCurrentSelection()
    {
        return (Column)lstColumns.getSelectedValue();
    }
    
    /**
     * Negative indexes are ignored. Other indexes are wrapped modulo the list size plus one, so
     * with five columns, index 7 selects entry 1.
     */
    void setCurrentSelection(int index)
    {
      int selectMax = lstColumns.getModel().getSize();
      if(index>=0)
        lstColumns.setSelectedIndex(index % (selectMax + 1));
    }
    /**
     * Inserts at the top and pushes the existing entries down, so adding A and then B lists B
     * before A.
     */
    public void addColumn(Column column)
    {
        mdlColumns.add(0, column);
    }
    
    public void addColumn(int index, Column column)
    {
        mdlColumns.add(index, column);
    }
   
    /**
     * Inserts the array entries at positions 0, 1, 2 and so on, which keeps their order ahead of
     * any columns already listed.
     */
    public void addColumns(Column[] column)
    {
        for (int i=0;i<column.length;i++)
            addColumn(i, column[i]);
    }

    /**
     * Returns a new array holding the listed columns in display order; an empty list gives an
     * empty array.
     */
    public Column[] getColumns()
    {
        Column[] selCols = new Column[mdlColumns.size()];
        mdlColumns.copyInto(selCols);
        return selCols;
    }
    
    public JList getLstColumns()
    {
        return lstColumns;
    }
}
