/*
 * Lazily creates one shared factory whose connection providers are
 * LockableDataTypeConnectionProvider instances, so their connections are also locked through
 * Connections.
 */
package oracle.dbtools.raptor.datatypes;

import java.sql.Connection;

public class RaptorDataTypeFactory extends DataTypeFactory
{

  private static RaptorDataTypeFactory instance = null;

  protected RaptorDataTypeFactory()
  {
  }
  
  /**
   * Synchronized so threads racing on the first call cannot create two instances.
   */
  public static synchronized RaptorDataTypeFactory getInstance()
  {
    if (null == instance) {
      instance = new RaptorDataTypeFactory();
    }
    return instance;    
  }

  protected DataTypeConnectionProvider buildDataTypeConnectionProvider(Connection dataTypeConnection)
  {
    // build an empty data type connection provider - will handle the locking
    if (null == dataTypeConnection) {
      return new LockableDataTypeConnectionProvider<Connection>(Connection.class);
    }
    return new LockableDataTypeConnectionProvider<Connection>(dataTypeConnection);  
  }

}
