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

import javax.swing.table.TableModel;

import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Ide;

/**
 * Code templates: id -> template text, kept in CodeTemplates.xml (a Properties XML file) in the
 * user's settings folder. The settings page reads and writes the file; code completion reads the
 * model, which is loaded once and replaced on every save.
 */
public class CodeTemplateUtil {
    private static final String FILE_NAME = "CodeTemplates.xml"; //$NON-NLS-1$
    private static Map<String, String> s_model;

    private CodeTemplateUtil() {
    }

    /** The templates as stored now, sorted by id. */
    public static Map<String, String> loadFiles() {
        Map<String, String> map = new TreeMap<String, String>();
        File file = getFile();
        if (file.isFile()) {
            Properties props = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                props.loadFromXML(in);
            } catch (IOException e) {
                ExceptionHandler.handleException(e);
            }
            for (String id : props.stringPropertyNames()) {
                map.put(id, props.getProperty(id));
            }
        }
        return map;
    }

    /** The templates code completion offers. */
    public static synchronized Map<String, String> getModel() {
        if (s_model == null) {
            s_model = loadFiles();
        }
        return s_model;
    }

    /** Stores the rows of the table (column 0 id, column 1 template); rows without an id are dropped. */
    public static void save(TableModel model) {
        Map<String, String> map = new TreeMap<String, String>();
        Properties props = new Properties();
        for (int row = 0; row < model.getRowCount(); row++) {
            Object id = model.getValueAt(row, 0);
            Object template = model.getValueAt(row, 1);
            if (id != null && id.toString().trim().length() > 0) {
                String text = template == null ? "" : template.toString(); //$NON-NLS-1$
                map.put(id.toString().trim(), text);
                props.setProperty(id.toString().trim(), text);
            }
        }
        try (OutputStream out = new FileOutputStream(getFile())) {
            props.storeToXML(out, null);
        } catch (IOException e) {
            ExceptionHandler.handleException(e);
        }
        synchronized (CodeTemplateUtil.class) {
            s_model = map;
        }
    }

    private static File getFile() {
        return new File(Ide.getUserSettingsDirectory(), FILE_NAME);
    }
}
