package oracle.dbtools.raptor.newscriptrunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings the script runner shares with command-line style scripts; holds the SQLPATH provider.
 */
public class SQLPLUS {
    /**
     * Shared by all runs. While it is null, the SQLPATH environment variable is used.
     */
    private static ProviderForSQLPATH s_sqlpathProvider;

    private SQLPLUS() {
    }

    public static void setSqlpathProvider(ProviderForSQLPATH provider) {
        s_sqlpathProvider = provider;
    }

    /** The SQLPATH folders, from the provider, else from the SQLPATH environment variable. */
    static List<File> getSqlpath() {
        String path = s_sqlpathProvider != null ? s_sqlpathProvider.getSQLPATHsetting() : System.getenv("SQLPATH");
        List<File> dirs = new ArrayList<File>();
        if (path != null) {
            // The separator is the platform's (";" on Windows, ":" elsewhere). Blank entries are
            // dropped, so "a::b" gives two folders.
            for (String dir : path.split(File.pathSeparator)) {
                if (dir.trim().length() > 0) {
                    dirs.add(new File(dir.trim()));
                }
            }
        }
        return dirs;
    }
}
