/*
 * Folder that lists the tables of one table type through DatabaseMetaData.getTables, and makes one
 * node per row with this folder's properties. The SYSTEM TABLE type is treated differently: it is
 * queried across all schemas, and each node takes its own schema and catalog from the row.
 */
package oracle.dbtools.raptor.navigator.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;

public class JDBCTableFolderInstance extends AbstractJDBCFolderInstance {

  public JDBCTableFolderInstance(ObjectFactory factory,
                                 JDBCDBFolder dbItem) {
    super(factory, dbItem);
  }

  public List<DBObjectInstance> getChildren() {
    ResultSet rs = null;
    List<DBObjectInstance> tables = new ArrayList<DBObjectInstance>();
    Connection conn = getObjectFactory().getConnection();
    try {
      String folderTable = getType();
      String catalog = (String)getProperty("CATALOG");
      // SYSTEM TABLE uses a null schema, which in JDBC does not narrow the search, so system
      // tables from every schema are listed.
      String schema =
          "SYSTEM TABLE".equals(folderTable) ? null : (String)getProperty("SCHEMA");

        // In JDBC an empty string matches only objects without a schema or catalog, while null
        // matches any. Mapping empty to null widens the search to all.
        if(schema != null && schema.equals(""))
          schema = null;
        
        if(catalog != null && catalog.equals(""))
          catalog = null;
        
      // The folder's type is the only table type requested. For example, a VIEW folder returns
      // only views.
      rs =
          conn.getMetaData().getTables(catalog, schema, "%",
                                       new String[] { folderTable });
      while (rs.next()) {
        // In the JDBC standard, getTables columns 1 to 3 are TABLE_CAT, TABLE_SCHEM and
        // TABLE_NAME.
        String owner = rs.getString(2);
        String catalogTable = rs.getString(1);
        String name = rs.getString(3);
        DBObjectInstance inst =
            getObjectFactory().createNodeInstance(getType());
        inst.setProperty("NAME", name);
        for (String prop : getPropertyKeys()) {
          inst.setProperty(prop, getProperty(prop));
        }
        // This must run after the copy loop above, so that the row's own owner and catalog replace
        // the folder's SCHEMA and CATALOG for system tables.
        if ("SYSTEM TABLE".equals(folderTable)) {
          inst.setProperty("SCHEMA", owner);
          inst.setProperty("CATALOG", catalogTable);
        }
        tables.add(inst);
      }

    } catch (SQLException e) {
      // Only the message is logged. Tables read before the failure are still returned.
      JDBCNavProvider.LOGGER.severe(e.getLocalizedMessage());
    } finally {
      try {
        if (rs != null)
          rs.close();
      } catch (SQLException e) {
      }
    }

    return tables;
  }

}
