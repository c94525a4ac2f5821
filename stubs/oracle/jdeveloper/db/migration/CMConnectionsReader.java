/*
 * Stand-in for the IDE host: reads connection definitions from an older export file, written as
 * a java.util.Properties XML file with a "ConnectionName" entry. Each definition is returned as
 * Properties; an unreadable file gives an empty list.
 */
package oracle.jdeveloper.db.migration;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class CMConnectionsReader {
    private final File _file;
    private final boolean _decrypt;

    /** The file by its path (a file: URL's path is taken as given). */
    public CMConnectionsReader(String path, boolean decryptPasswords) {
        _file = path != null ? new File(path) : null;
        _decrypt = decryptPasswords;
    }

    public List<Properties> read() {
        List<Properties> list = new ArrayList<Properties>();
        if (_file == null || !_file.isFile()) {
            return list;
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(_file)) {
            p.loadFromXML(in);
        } catch (Exception e) {
            return list;
        }
        if (p.getProperty("ConnectionName") != null) {
            if (!_decrypt) {
                p.remove("password");
            }
            list.add(p);
        }
        return list;
    }
}
