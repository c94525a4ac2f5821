package oracle.dbtools.raptor.utils;

public class TableSorter extends javax.swing.table.AbstractTableModel {
}
