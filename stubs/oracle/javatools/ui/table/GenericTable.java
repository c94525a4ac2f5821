// Stand-in for the IDE host: oracle.javatools.ui.table.GenericTable, a table.
package oracle.javatools.ui.table;

import javax.swing.JTable;

public class GenericTable extends JTable {
}
