/*
 * The result is null when the preference is unset or empty, when the path does not exist, or when
 * any exception occurs while checking; callers must handle null.
 */
package oracle.dbtools.raptor.utils;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.config.DBConfig;

// Provides the tnsnames directory from the TNS_NAMES_DIR preference, if it exists
public class DefaultProviderTnsnamesDir implements ProvideTnsnamesDir {
	public File getTnsnamesDir() {
      String prefDir = DBConfig.getInstance().getString("TNS_NAMES_DIR"); //$NON-NLS-1$
      if (prefDir != null && !prefDir.equals("")) {
          try {
            File directory = new File(prefDir);
            if (!directory.exists())
              return null;
            return directory;
          } catch (Exception e) {
  			// The exception is logged at WARNING, with its top stack frame as the message.
  			Logger.getLogger(getClass().getName())
  			.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            return null;
          }
        }
        return null;
      }
	}
