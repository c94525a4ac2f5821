/*
 * Folder that lists stored procedures. It queries getProcedures for the connection's current
 * catalog and the factory's schema, and makes one node per row. Each node carries this folder's
 * properties.
 */
package oracle.dbtools.raptor.navigator.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;

public class JDBCProceduresFolderInstance extends AbstractJDBCFolderInstance {

  /**
   * One static descriptor is shared by all procedure folders. getDescriptor returns it, but
   * getLabel and getType from the superclass still use the descriptor passed to the constructor.
   */
  private static DatabaseItem s_procedureItem = new JDBCDBFolder(RaptorImagesArb.getIcon("PROCEDURE_FOLDER"), "Procedures", "Procedure");
  public JDBCProceduresFolderInstance(ObjectFactory factory,
                              JDBCDBFolder dbItem) {
    super(factory, dbItem);
  }

  public ArrayList<DBObjectInstance> getChildren() {
    ResultSet rs = null;
    ArrayList<DBObjectInstance> procedures = new ArrayList<DBObjectInstance>();
    ObjectFactory factory = getObjectFactory();
    Connection conn = factory.getConnection();
    try {
      // The pattern "%" matches every procedure name. The catalog comes from the live connection,
      // not from a CATALOG property.
      rs =
          conn.getMetaData().getProcedures(conn.getCatalog(), factory.getSchema(),
                                           "%");
      while (rs.next()) {
        // Column 3 of a getProcedures row is PROCEDURE_NAME in the JDBC standard.
        String name = rs.getString(3);
        DBObjectInstance inst = factory.createNodeInstance(getType());
        inst.setProperty("NAME", name);

        // Copies every folder property, such as SCHEMA and TYPE, onto the node after NAME is set.
        for (String prop : getPropertyKeys()) {
          inst.setProperty(prop, getProperty(prop));
        }
        procedures.add(inst);
      }
    } catch (SQLException e) {
      // Logs the first stack frame as the message. The method still returns whatever procedures
      // were collected before the failure.
      JDBCNavProvider.LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(),e);
    } finally {
      try {
        if (rs != null)
          rs.close();
      } catch (SQLException e) {
      }
    }

    return procedures;
  }

  @Override
  public DatabaseItem getDescriptor() {
    return s_procedureItem;
  }

}
