package oracle.dbtools.raptor.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Values an Oracle client installation sets outside the process environment. On Windows they sit
 * in the registry under HKLM\SOFTWARE\ORACLE; elsewhere there is no such place and null is
 * returned.
 */
public class OracleEnvHelper {
    private OracleEnvHelper() {
    }

    public static String getOracleEnv(String name) {
        // Non-Windows systems get null at once, with no process started.
        if (!System.getProperty("os.name", "").startsWith("Windows")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            return null;
        }
        try {
            // /s searches every key below ORACLE for a value with this name; the first matching
            // line wins.
            Process p = new ProcessBuilder("reg", "query", "HKLM\\SOFTWARE\\ORACLE", "/s", "/v", name) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                .redirectErrorStream(true).start();
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
            try {
                for (String line = r.readLine(); line != null; line = r.readLine()) {
                    String t = line.trim();
                    // A match reads "NAME    REG_SZ    data"; the space after name keeps a longer
                    // name with the same start from matching.
                    if (t.startsWith(name + " ") && t.contains("REG_")) { //$NON-NLS-1$ //$NON-NLS-2$
                        // Drops the type word and the spaces after it: "REG_SZ    C:\x" gives
                        // "C:\x".
                        return t.substring(t.indexOf("REG_")).replaceFirst("REG_\\S+\\s+", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    }
                }
            } finally {
                r.close();
            }
        } catch (IOException e) {
            // When reg cannot be started or read, the result is null, the same as a missing value.
            return null;
        }
        return null;
    }
}
