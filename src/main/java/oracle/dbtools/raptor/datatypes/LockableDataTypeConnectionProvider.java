/*
 * Adds a second lock on top of the inherited provider lock. Each lock call first takes the
 * superclass lock, then asks the shared Connections singleton to lock the same connection. If that
 * second lock fails, the superclass lock is released again and null is returned. Unlock calls
 * release the Connections lock on the held connection before the superclass unlock runs.
 */
package oracle.dbtools.raptor.datatypes;

import java.sql.Connection;

import oracle.dbtools.raptor.datatypes.impl.DataTypeConnectionProviderImpl;
import oracle.dbtools.raptor.utils.Connections;

public class LockableDataTypeConnectionProvider<C extends Connection> extends DataTypeConnectionProviderImpl<C>
{

  public LockableDataTypeConnectionProvider(Class<C> connectionClass)
  {
    super(connectionClass);
  }

  public LockableDataTypeConnectionProvider(Class<C> connectionClass, C dataTypeConnection)
  {
    super(connectionClass, dataTypeConnection);
  }
  
  public LockableDataTypeConnectionProvider(C dataTypeConnection)
  {
    super(dataTypeConnection);
  }

  @Override
  public void unlockDataTypeConnection() throws DataTypeConnectionException
  {
    // Runs before the superclass unlock, releasing the outer Connections lock taken in
    // lockDataTypeConnection on the connection still held.
    Connections.getInstance().unlock(peekDataTypeConnection());
    super.unlockDataTypeConnection();
  }

  @Override
  public C lockDataTypeConnection(boolean allowBlock) throws DataTypeConnectionException
  {
    Connection dataTypeCon =  super.lockDataTypeConnection(allowBlock);
    if (Connections.getInstance().lock(dataTypeCon, allowBlock)) {
      return (C)dataTypeCon;  
    } else {
      // The superclass lock is released only if it handed out a connection, so a failed
      // Connections lock leaves neither lock held.
      if (dataTypeCon != null) {
        super.unlockDataTypeConnection();
      }
      return null;
    }    
  }

  @Override
  public void unlockNLSConnection() throws DataTypeConnectionException
  {
    Connections.getInstance().unlock(peekNLSConnection());
    super.unlockNLSConnection();
  }

  public C lockNLSConnection(boolean allowBlock) throws DataTypeConnectionException
  {
    Connection nlsCon =  super.lockNLSConnection();
    if (Connections.getInstance().lock(nlsCon)) {
      return (C)nlsCon;  
    } else {
      if (nlsCon != null) {
        super.unlockNLSConnection();
      }
      return null;
    }    
  } 
  
}
