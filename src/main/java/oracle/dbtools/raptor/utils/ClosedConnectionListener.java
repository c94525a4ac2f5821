package oracle.dbtools.raptor.utils;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.javatools.db.DBException;

/**
 * <p>
 * Try to handle the SQLExceptions for which one could recover by reconnecting
 * the connection.
 * 
 */
public class ClosedConnectionListener implements SQLExceptionListener {

  /**
   * Handle specific error codes that indicate that a reconnect will fix the
   * problem. Show a reconnect dialog on the event dispatch thread, wait for it
   * and handle the reconnection.
   * 
   * @param connName
   * @param e
   * @return if you handled the error.
   */
  public boolean handleSQLError(final String connName, final SQLException e) {
    boolean retVal = false;
    switch(e.getErrorCode()) {
      // Only these error codes are treated as fixable by reconnecting; any other code returns
      // false so the caller handles it.
      case 1012: //ORA-01012: not logged on
      case 2396: //ORA-02396: exceeded maximum idle time
      case 2399: //ORA-02399: exceeded maximum connect time
      case 17008: //ORA-17008: Closed Connection. (connection to database was broken)
        try {
          // If this thread owns the connection lock of the broken connection,
          // release the lock prior to showing the reconnect dialog to avoid deadlocks.
          ReentrantLock lock = Connections.getInstance().getLock(connName);
          // The lock is released only when this thread holds it, so the EDT work cannot deadlock
          // waiting on a lock this thread holds.
          boolean wasHeld = lock != null && lock.isHeldByCurrentThread();
          if (wasHeld) {
              Connections.getInstance().unlock(connName);
          }

          final Runnable r = new Runnable() {
              @Override
              public void run() {
                  reconnect(connName, e);
              }
          };
          // Runs directly on the EDT, since invokeAndWait called from the EDT would throw.
          try {
            if(SwingUtilities.isEventDispatchThread()) {
                r.run();
            } else {
                SwingUtilities.invokeAndWait(r);
            }
          } finally {
            // Only reacquire a lock that this thread held before
            if (wasHeld && !lock.isHeldByCurrentThread()) {
                Connections.getInstance().lock(connName);
            }
          }
        } catch(InterruptedException ignore) {
        } catch(InvocationTargetException ignore) {
        }
        // Returns true for a matched code even when the wait was interrupted or the dialog failed,
        // or the user declined to reconnect.
        retVal = true;
        break;
    }
    return retVal;
  }

  /**
   * Reconnect to the database or fail.
   * 
   * @param connName
   * @param e
   */
  public void reconnect(final String connName, final SQLException e) {
    // The connection is closed and reopened only when the user accepts the action in the error
    // dialog.
    if(ExceptionHandler.handleExceptionWithAction(e, "ORA-" + e.getErrorCode() +
        Messages.getString("ClosedConnectionListener.1"), Messages.getString("ClosedConnectionListener.2"), null)) {
      //Close current connection
      Connections.getInstance().closeConnection(connName, true);
      try {
        Connections.getInstance().getConnection(connName, true);
      } catch(DBException e1) {
        // A failed reopen is only logged, with the top stack frame as message; the connection
        // stays closed.
        Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e1.getStackTrace()[0].toString(),e1);
      }
    }

  }
}
