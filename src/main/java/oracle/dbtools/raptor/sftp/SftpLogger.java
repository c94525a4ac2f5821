/*
 * Adapts the SFTP library's Logger interface to java.util.logging: the library calls isEnabled
 * before it builds a message, then log, and both map its levels through toLevel.
 */
package oracle.dbtools.raptor.sftp;

import java.util.logging.Level;

import com.jcraft.jsch.Logger;

/**
 * Passes the SFTP library's log to java.util.logging under this class's name.
 */
public class SftpLogger implements Logger {
    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(SftpLogger.class.getName());

    @Override
    public boolean isEnabled(int level) {
        return LOGGER.isLoggable(toLevel(level));
    }

    @Override
    public void log(int level, String message) {
        LOGGER.log(toLevel(level), message);
    }

    private static Level toLevel(int level) {
        switch (level) {
        case Logger.DEBUG:
            return Level.FINE;
        case Logger.INFO:
            return Level.INFO;
        case Logger.WARN:
            return Level.WARNING;
        // ERROR, FATAL and any unknown level all map to SEVERE.
        default:
            return Level.SEVERE;
        }
    }
}
