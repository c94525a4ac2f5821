/*
 * Stand-in for the IDE host: makes the table model a results table shows for a result set.
 */
package oracle.bali.dbUI.resultsTable;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.table.TableModel;

public interface ModelFactory {
    TableModel createModel(ResultSet rs) throws SQLException;
}
