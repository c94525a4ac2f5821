/*
 * Stand-in for the IDE host: a cache of objects for this session plus strings kept in
 * dtcache.properties in the user's settings folder.
 */
package oracle.ide.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import oracle.ide.Ide;

public class DTCache {
    private static DTCache instance;
    private final Map<String, Object> data = new HashMap<String, Object>();
    private final Properties strings = new Properties();
    private final File file = new File(Ide.getUserSettingsDirectory(), "dtcache.properties");

    public static synchronized DTCache getInstance() {
        if (instance == null) {
            instance = new DTCache();
            if (instance.file.exists()) {
                try (InputStream in = new FileInputStream(instance.file)) {
                    instance.strings.load(in);
                } catch (IOException e) {
                    System.err.println("cannot read " + instance.file + ": " + e.getMessage());
                }
            }
        }
        return instance;
    }

    public synchronized Object getData(String key) {
        return data.get(key);
    }

    public synchronized void putData(String key, Object value) {
        data.put(key, value);
    }

    public synchronized String getString(String key) {
        return strings.getProperty(key);
    }

    public synchronized void putString(String key, String value) {
        if (value == null) {
            strings.remove(key);
        } else {
            strings.setProperty(key, value);
        }
    }

    public synchronized void remove(String key) {
        data.remove(key);
        strings.remove(key);
    }

    public synchronized void save() {
        try (OutputStream out = new FileOutputStream(file)) {
            strings.store(out, null);
        } catch (IOException e) {
            System.err.println("cannot write " + file + ": " + e.getMessage());
        }
    }
}
