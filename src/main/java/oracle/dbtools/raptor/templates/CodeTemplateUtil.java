package oracle.dbtools.raptor.templates;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.DefaultTableModel;

import oracle.ide.Ide;

/**
 * The user's code templates (id to template text) that completion offers: kept in
 * CodeTemplates.properties in the user's settings folder and edited on the template preferences page.
 */
public class CodeTemplateUtil {
    private static final String FILE = "CodeTemplates.properties"; //$NON-NLS-1$
    private static Map<String, String> s_model;

    private CodeTemplateUtil() {
    }

    private static File file() {
        return new File(Ide.getUserSettingsDirectory(), FILE);
    }

    /** The stored templates, by id, read from the file. */
    public static Map<String, String> loadFiles() {
        // TreeMap keeps the templates sorted by id.
        Map<String, String> map = new TreeMap<String, String>();
        File f = file();
        // A missing file gives an empty map.
        if (f.isFile()) {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            } catch (IOException e) {
                Logger.getLogger(CodeTemplateUtil.class.getName()).log(Level.WARNING, e.getMessage(), e);
            }
            for (String key : p.stringPropertyNames()) {
                map.put(key, p.getProperty(key));
            }
        }
        return map;
    }

    /** The templates completion uses, read once. */
    public static synchronized Map<String, String> getModel() {
        // Read from disk only on the first call. Later changes reach it only through save, which
        // replaces it.
        if (s_model == null) {
            s_model = loadFiles();
        }
        return s_model;
    }

    /** Stores the rows (id, template) of the preferences table; rows without an id are dropped. */
    public static synchronized void save(DefaultTableModel model) {
        Properties p = new Properties();
        Map<String, String> map = new TreeMap<String, String>();
        for (int r = 0; r < model.getRowCount(); r++) {
            Object id = model.getValueAt(r, 0);
            Object text = model.getValueAt(r, 1);
            // Ids are trimmed, and rows with a blank id are skipped. When two rows trim to the
            // same id, the later row wins.
            if (id != null && id.toString().trim().length() > 0) {
                String t = text == null ? "" : text.toString(); //$NON-NLS-1$
                p.setProperty(id.toString().trim(), t);
                map.put(id.toString().trim(), t);
            }
        }
        File f = file();
        // Creates the settings folder when it does not exist yet.
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            p.store(out, null);
        } catch (IOException e) {
            Logger.getLogger(CodeTemplateUtil.class.getName()).log(Level.WARNING, e.getMessage(), e);
        }
        // Replaced even when writing failed, so completion uses the edited templates for the rest
        // of the session.
        s_model = map;
    }
}
