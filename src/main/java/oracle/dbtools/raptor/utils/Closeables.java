package oracle.dbtools.raptor.utils;

import java.io.Closeable;
import java.io.FilterInputStream;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.sql.BFILE;
import oracle.sql.BLOB;

/**
 * Utilities helping to close disposable resources reliably. All regular cases,
 * like {@link Closeable}, are handled.
 * <p>
 * Objects implementing {@link Flushable} are flushed before they are closed.
 * The flushing, if possible, ensures that pending writes will succeed.
 */
public abstract class Closeables {
  /**
   * Ensure a resource is closed. Respect Closeable, otherwise try known
   * approaches. Ignores errors raised while flushing or closing.
   * 
   * @param object resource that can be closed
   * @param <T> type
   */

  public static <T> void close(T object) {
    // Flush runs before close so buffered writes reach the target; flush failures are swallowed
    // and close still happens.
    if(object instanceof Flushable) {
      try {
        ((Flushable) object).flush();
      } catch(IOException e) {
        // that's best effort
      }
    }
    // Closeable is tested first, so an object that is both Closeable and a JDBC type takes this
    // branch; any Throwable here is swallowed, not just IOException.
    if(object instanceof Closeable) {
      try {
        ((Closeable) object).close();
      } catch(Throwable ioe) {
        // best effort, ignore
      }
    } else if(object instanceof ResultSet) {
      try {
        ((ResultSet) object).close();
      } catch(SQLException e) {
        // best effort, ignore
      }
    } else if(object instanceof Statement) {
      try {
        ((Statement) object).close();
      } catch(SQLException e) {
        // best effort, ignore
      }
    } else if(object instanceof Connection) {
      try {
        ((Connection) object).close();
      } catch(SQLException e) {
        // best effort, ignore
      }

    } else if(object instanceof BLOB) {
      // BLOB and BFILE are checked after the JDBC types; null or unknown objects fall through with
      // no effect.
      try {
        ((BLOB) object).close();
      } catch(SQLException e) {
        // best effort, ignore
      }

    } else if(object instanceof BFILE) {
      try {
        ((BFILE) object).close();
      } catch(SQLException e) {
        // best effort, ignore
      }
    }
  }

  /**
   * Ensure resources are closed. Respect {@link Closeable}, otherwise try
   * known approaches. Ignores errors raised while flushing or closing.
   * 
   * @param closeable resources that can be closed
   * @param <T> type
   */
  public static <T> void close(T... closeable) {
    // Each element is closed on its own, so one failure never stops the rest.
    for(Object c : closeable) {
      close(c);
    }
  }

  /**
   * One ensures that the closing of an input stream will also close dependent
   * objects. For example in case parsing an XML and closing the stream should
   * also close all elements related to the XML doc.
   * 
   * @param inputStream to close
   * @param also object to close
   * @return wrapped stream that does the closing
   */
  public static InputStream alsoClose(InputStream inputStream, final Object... also) {
    return new FilterInputStream(inputStream) {
      @Override
      public void close() throws IOException {
        try {
          // The finally block ensures the extra objects are closed even if closing the wrapped
          // stream throws.
          super.close();
        } finally {
          Closeables.close(also);
        }
      }
    };
  }

}
