package oracle.dbtools.raptor.mimeeditor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;

/**
 * Reads a string value from the Windows registry with the system's "reg query" command.
 */
public class WinRegistry {
    /**
     * These are the Windows root key handle values; readString accepts only these two and maps
     * them to HKLM and HKCU.
     */
    public static final int HKEY_CURRENT_USER = 0x80000001;
    public static final int HKEY_LOCAL_MACHINE = 0x80000002;

    private WinRegistry() {
    }

    /**
     * @param hkey HKEY_LOCAL_MACHINE or HKEY_CURRENT_USER
     * @param key the key path below the root
     * @param valueName the value's name; "" for the key's default value
     * @return the value, or null when the key or value does not exist
     * @throws InvocationTargetException when the registry cannot be read (wraps the cause)
     */
    public static String readString(int hkey, String key, String valueName)
        throws IllegalAccessException, InvocationTargetException {
        if (hkey != HKEY_LOCAL_MACHINE && hkey != HKEY_CURRENT_USER) {
            throw new IllegalArgumentException("hkey=" + hkey); //$NON-NLS-1$
        }
        String root = hkey == HKEY_LOCAL_MACHINE ? "HKLM\\" : "HKCU\\"; //$NON-NLS-1$ //$NON-NLS-2$
        // A null or empty value name asks for the key's default value with /ve.
        ProcessBuilder pb = valueName == null || valueName.length() == 0
            ? new ProcessBuilder("reg", "query", root + key, "/ve") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            : new ProcessBuilder("reg", "query", root + key, "/v", valueName); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Error text comes through the same stream and is dropped, since it holds no "REG_" line;
        // the exit code decides the result.
        pb.redirectErrorStream(true);
        try {
            Process p = pb.start();
            String value = null;
            try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = in.readLine()) != null) {
                    // lines read: "    <name>    REG_SZ    <value>"
                    int at = line.indexOf("REG_"); //$NON-NLS-1$
                    // The last line holding "REG_" wins. The value is everything after the first
                    // space past the type, trimmed, so inner spaces stay: "  V  REG_SZ  a b" gives
                    // "a b".
                    if (at >= 0) {
                        int sp = line.indexOf(' ', at);
                        value = sp < 0 ? "" : line.substring(sp).trim(); //$NON-NLS-1$
                    }
                }
            }
            // A nonzero exit, as for a missing key or value, gives null even when a line was
            // parsed.
            return p.waitFor() == 0 ? value : null;
        } catch (IOException e) {
            throw new InvocationTargetException(e);
        } catch (InterruptedException e) {
            // The interrupt flag is set again before wrapping, so the caller's thread still sees
            // the interrupt.
            Thread.currentThread().interrupt();
            throw new InvocationTargetException(e);
        }
    }
}
