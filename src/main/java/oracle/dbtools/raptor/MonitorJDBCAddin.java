/*
 * Turns on JDBC tracing and, when the debug driver is loaded, routes oracle.jdbc log records to an
 * inner handler. That handler reports database calls made on the event dispatch thread. For each
 * record it walks the current stack, skips the report if any frame's method is marked
 * UIDBAccessSafe, and builds a message from the innermost oracle.dbtools frame outside the
 * excluded packages. It logs each new message at severe level and prints it as a stack trace.
 * Repeats are suppressed per AWT event and by message text.
 */
package oracle.dbtools.raptor;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.lang.reflect.Method;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import oracle.dbtools.raptor.controls.UIDBAccessSafe;
import oracle.ide.Addin;
import oracle.jdbc.OracleDriver;
import oracle.jdbc.driver.OracleLog;

public class MonitorJDBCAddin implements Addin {
  public MonitorJDBCAddin() {
    super();
  }

public void initialize () {
  System.setProperty("oracle.jdbc.Trace", "true");
  // The handlers are swapped only for the debug driver; otherwise only the trace property is set.
  if(OracleDriver.isDebug()) {
      // Replace the existing jdbc handlers with our own
      for (Handler h : Logger.getLogger("oracle.jdbc").getHandlers()) {
          Logger.getLogger("oracle.jdbc").removeHandler(h);
      }
      Logger.getLogger("oracle.sql").setUseParentHandlers(false);
      Logger.getLogger("oracle.sql").setLevel(Level.SEVERE);
      Logger.getLogger("oracle.jdbc").setUseParentHandlers(false);
      // The parent handlers are cut off and the existing ones removed, so oracle.jdbc records
      // reach only JDBCEventHandler, while oracle.sql records below severe are dropped.
      Logger.getLogger("oracle.jdbc").setLevel(OracleLog.TRACE_1);
      Logger.getLogger("oracle.jdbc").addHandler(new JDBCEventHandler());
    }
}

// Reports database access made on the event dispatch thread
class JDBCEventHandler extends Handler {

  /**
   * These two fields hold the last reported message and event, which lets publish suppress
   * repeats.
   */
  private String _lastInterestingMsg;
  private AWTEvent _lastErrorEvent;
  private boolean _reportAllInterestingMethods = false;
  
  @Override
  public void close() throws SecurityException {
    // NoOp
  }
  @Override
  public void flush() {
    // NoOp
  }
  @Override
  public void publish(LogRecord record) {
    AWTEvent currentEvent = EventQueue.getCurrentEvent();
    if (!EventQueue.isDispatchThread())
      return;

    // Once an event has been reported, later records during the same event are skipped unless the
    // flag is set.
    if (_reportAllInterestingMethods 
      || currentEvent != _lastErrorEvent) {
      String action = null;
      String clsName = null;
      String mthdName = null;
      
      boolean methodDisqualified = false;
      StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
      StringBuilder sb = new StringBuilder();
      for (StackTraceElement st : stackTrace) {
        clsName = st.getClassName();
        mthdName = st.getMethodName();
        // Methods marked as safe for database access on the UI thread are not reported
        try {
          // Methods are matched by name only, so any public method of that class with the same
          // name that carries UIDBAccessSafe marks the frame.
          for (Method m : Class.forName(clsName).getMethods()) {
            if (m.getName().equals(mthdName)) {
              if (m.isAnnotationPresent(UIDBAccessSafe.class)) {
                methodDisqualified = true;
                break;
              }
            }
          }
        } catch (SecurityException ignore) {
          ignore(ignore);
        } catch (ClassNotFoundException ignore) {
          ignore(ignore);
        }
        
        // Only the first qualifying frame is recorded. The handler itself is excluded because its
        // class name begins with the MonitorJDBCAddin prefix.
        if (sb.length() == 0
            && clsName.startsWith("oracle.dbtools")
            && !clsName.startsWith("oracle.dbtools.raptor.MonitorJDBCAddin")
            && !clsName.startsWith("oracle.dbtools.db.DBUtil")
            && !clsName.startsWith("oracle.dbtools.unit_test.utils.UtUtils")) {
          sb.append("Move database action off the eventQueue: ").append("\n")
              .append(idOf(currentEvent)).append(':')
              .append(clsName)
              .append('.')
              .append(st.getMethodName())
              .append('(')
              .append(st.getLineNumber())
              .append(')');

        }
      }      
      if(methodDisqualified) {
        return;// all is good! Nothing to report
      }
      
      String interestingMsg = sb.toString();
      // The same message text is not reported twice in a row, even for a different event.
      if (interestingMsg.equals(_lastInterestingMsg)) {
        return;
      }
      _lastInterestingMsg = interestingMsg;
      if (action == null && currentEvent != _lastErrorEvent) {
        interestingMsg = sb.append(" \n").append(currentEvent)
            .toString();
      }
      _lastErrorEvent = currentEvent;
      Logger.getLogger("oracle.dbtools.raptor").severe(interestingMsg);

      Exception ex = new Exception(interestingMsg);
      // The exception is created only to print this thread's stack with the message; it is never
      // thrown.
      ex.printStackTrace();
    }
  }
  private void ignore(Throwable ignore) {
    assert null != ignore || null == ignore;
  }
  /**
   * Builds an identity string of simple class name and hex hash code, such as InvocationEvent@
   * followed by hex digits, or null for null.
   */
  private String idOf (Object o) { // map to identity of
    return null == o ? null 
      : o.getClass().getSimpleName()+'@'+Integer.toHexString(o.hashCode());
  }
}
}
