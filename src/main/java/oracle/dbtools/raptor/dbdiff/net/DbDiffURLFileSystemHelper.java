/*
 * Supplies the URL file-system helper for the sqldev.diff protocol, whose lastModified returns
 * Long.MAX_VALUE for any URL it is given.
 */
package oracle.dbtools.raptor.dbdiff.net;

import java.net.URL;

import oracle.ide.net.URLFileSystemHelper;

public class DbDiffURLFileSystemHelper extends URLFileSystemHelper
{
    public static final String PROTOCOL = "sqldev.diff";

    public DbDiffURLFileSystemHelper() {super();}

    public long lastModified( URL url) {
        return Long.MAX_VALUE;
    }
}
