package oracle.dbtools.raptor.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads the TCP entries of tnsnames.ora. The file is looked for in the folder the
 * ProvideTnsnamesDir names, then in TNS_ADMIN, then in ORACLE_HOME/network/admin, then in the
 * user's home (as .tnsnames.ora). The entries are read once until forceDirty.
 */
public class TNSHelper {
    private static ProvideTnsnamesDir s_provider;
    /**
     * Null means not read yet; guarded by the class lock, as every method that touches it is
     * synchronized.
     */
    private static ArrayList<TCPTNSEntry> s_entries;

    private TNSHelper() {
    }

    public static synchronized void setProvideTnsnamesDir(ProvideTnsnamesDir provider) {
        s_provider = provider;
        // A new provider may name another folder, so the entries are read again on next use.
        s_entries = null;
    }

    /** Reads the file again on next use (after the preference naming its folder changed). */
    public static synchronized void forceDirty() {
        s_entries = null;
    }

    /**
     * ORACLE_HOME from the environment first, else the oracle.home system property; null when
     * neither is set.
     */
    public static String getOracleHome() {
        String home = System.getenv("ORACLE_HOME"); //$NON-NLS-1$
        return home != null ? home : System.getProperty("oracle.home"); //$NON-NLS-1$
    }

    /**
     * Order: the provider's folder, TNS_ADMIN, ORACLE_HOME/network/admin, then ~/.tnsnames.ora.
     * Null when none is a file.
     */
    static File getTnsnamesFile() {
        File dir = s_provider != null ? s_provider.getTnsnamesDir() : null;
        if (dir != null && new File(dir, "tnsnames.ora").isFile()) { //$NON-NLS-1$
            return new File(dir, "tnsnames.ora"); //$NON-NLS-1$
        }
        String admin = System.getenv("TNS_ADMIN"); //$NON-NLS-1$
        if (admin != null && new File(admin, "tnsnames.ora").isFile()) { //$NON-NLS-1$
            return new File(admin, "tnsnames.ora"); //$NON-NLS-1$
        }
        String home = getOracleHome();
        if (home != null) {
            File f = new File(home, "network" + File.separator + "admin" + File.separator + "tnsnames.ora"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            if (f.isFile()) {
                return f;
            }
        }
        File f = new File(System.getProperty("user.home"), ".tnsnames.ora"); //$NON-NLS-1$ //$NON-NLS-2$
        return f.isFile() ? f : null;
    }

    /** The TCP entries of tnsnames.ora sorted by name (empty when there is no file). */
    public static synchronized ArrayList<TCPTNSEntry> getTNSEntries() {
        if (s_entries == null) {
            // The list is cached even when empty, so a missing file is not looked for again until
            // forceDirty or setProvideTnsnamesDir.
            s_entries = new ArrayList<TCPTNSEntry>();
            File f = getTnsnamesFile();
            if (f != null) {
                try {
                    // The file is read as UTF-8.
                    parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), s_entries);
                } catch (IOException e) {
                    // A failed read is logged and leaves the list empty.
                    Logger.getLogger(TNSHelper.class.getName()).log(Level.WARNING, f.getPath(), e);
                }
            }
            s_entries.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        }
        // Every caller gets the same list object until the cache is cleared.
        return s_entries;
    }

    /** Splits "ALIAS[, ALIAS] = (DESCRIPTION ...)" entries; '#' starts a comment. */
    static void parse(String text, ArrayList<TCPTNSEntry> out) {
        // Comments are removed first, to the end of each line, including a '#' inside a value.
        String s = text.replaceAll("#[^\n]*", ""); //$NON-NLS-1$ //$NON-NLS-2$
        int i = 0;
        while (i < s.length()) {
            // Each pass takes the names up to the next '=' and the descriptor from the first '('
            // after it.
            int eq = s.indexOf('=', i);
            int open = eq < 0 ? -1 : s.indexOf('(', eq);
            // With no further "= (" there are no more entries; trailing text is ignored.
            if (open < 0) {
                break;
            }
            String names = s.substring(i, eq).trim();
            // Parentheses are counted so nested ADDRESS lists stay inside one descriptor;
            // unbalanced text runs to the end.
            int depth = 0;
            int j = open;
            for (; j < s.length(); j++) {
                char c = s.charAt(j);
                if (c == '(') {
                    depth++;
                } else if (c == ')' && --depth == 0) {
                    break;
                }
            }
            String descriptor = s.substring(open, Math.min(j + 1, s.length()));
            // Only descriptors that mention TCP or HOST are kept.
            if (descriptor.toUpperCase().contains("TCP") || descriptor.toUpperCase().contains("HOST")) { //$NON-NLS-1$ //$NON-NLS-2$
                // "A, B = (...)" adds one entry per alias, each built from the same descriptor.
                for (String name : names.split(",")) { //$NON-NLS-1$
                    // Names starting with IFILE are skipped.
                    if (name.trim().length() > 0 && !name.trim().startsWith("IFILE")) { //$NON-NLS-1$
                        out.add(TCPTNSEntry.fromDescriptor(name.trim(), descriptor));
                    }
                }
            }
            // The next search starts after the closing ')'.
            i = j + 1;
        }
    }
}
