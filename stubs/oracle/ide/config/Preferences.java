/*
 * Stand-in for the IDE host: the user's preferences, one HashStructure kept in memory, read from
 * preferences.xml in the user's settings folder at first use and written back by save() and when
 * the program ends.
 */
package oracle.ide.config;

import java.io.IOException;
import java.net.URL;

import oracle.ide.Ide;
import oracle.ide.marshal.xml.HashStructureIO;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.data.StructureChangeListener;

public class Preferences implements PropertyStorage {
    public static final String FILE_NAME = "preferences.xml";
    private static Preferences instance;

    private final HashStructure root;
    private final URL url;

    private Preferences(URL url) {
        this.url = url;
        HashStructure loaded = null;
        try {
            if (URLFileSystem.exists(url)) {
                loaded = new HashStructureIO(null, "preferences").load(url);
            }
        } catch (IOException e) {
            System.err.println("cannot read " + url + ": " + e.getMessage());
        }
        root = loaded != null ? loaded : HashStructure.newInstance();
    }

    public static synchronized Preferences getPreferences() {
        if (instance == null) {
            instance = new Preferences(URLFactory.newFileURL(Ide.getUserSettingsDirectory() + FILE_NAME));
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    instance.save();
                } catch (IOException e) {
                    System.err.println("cannot save preferences: " + e.getMessage());
                }
            }));
        }
        return instance;
    }

    public HashStructure getProperties() {
        return root;
    }

    public void addStructureChangeListener(StructureChangeListener l) {
        root.addStructureChangeListener(l);
    }

    public void removeStructureChangeListener(StructureChangeListener l) {
        root.removeStructureChangeListener(l);
    }

    public synchronized void save() throws IOException {
        new HashStructureIO(null, "preferences").save(url, root);
    }
}
