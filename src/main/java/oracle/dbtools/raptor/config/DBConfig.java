package oracle.dbtools.raptor.config;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.ide.config.Preferences;
import oracle.ide.net.URLPath;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.ListStructure;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.data.StructureChangeListener;

/**
 * The tool's settings, kept under "DBConfig" in the host preferences (or in the copy a
 * preferences page edits). A key never set reads its default below, else null, false or 0.
 */
public class DBConfig extends HashStructureAdapter {
    private static final String DATA_KEY = "DBConfig"; //$NON-NLS-1$
    private static final String EXTENSIONS = "EXTENSIONS"; //$NON-NLS-1$
    private static final String THIRD_PARTY_PATH = "THIRD_PARTY_PATH"; //$NON-NLS-1$
    private static final String URL_CHOOSER_SHORTCUTS = "URL_CHOOSER_SHORTCUTS"; //$NON-NLS-1$
    /**
     * Filled once in the static block below. Values are strings, and getBoolean and getInt parse
     * them on each read.
     */
    private static final Map<String, String> DEFAULTS = new HashMap<String, String>();
    static {
        String[][] d = {
            { "ARRAYFETCHSIZE", "50" }, { "MAXSCRIPTROWS", "5000" }, { "MAXSCRIPTLINES", "200000" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            { "MAXHISTORYROWS", "100" }, { "SQLHISTORY_LIMIT", "100" }, { "MAXOPENPLSQLEDITORS", "10" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            { "PLSQLOPTIMLEVEL", "2" }, { "PLSQLSCOPE", "All" }, { "DELAYCOMPLETIONWORKSHEET", "300" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            { "DELAYCOMPLETIONPLSQLEDITOR", "300" }, { "ENABLECOMPLETIONWORKSHEET", "true" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            { "ENABLECOMPLETIONPLSQLEDITOR", "true" }, { "INDENT_CACHE_NUMBER", "2" }, { "NULLDISPLAY", "(null)" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            { "IMPORT_CSV_HEADER", "true" }, { "IMPORT_TXT_HEADER", "true" }, { "IMPORT_DLM_HEADER", "true" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            { "IMPORT_XLS_HEADER", "true" }, { "IMPORT_CSV_ENCL_LEFT", "\"" }, { "IMPORT_CSV_ENCL_RIGHT", "\"" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            { "IMPORT_TXT_ENCL_LEFT", "\"" }, { "IMPORT_TXT_ENCL_RIGHT", "\"" }, { "IMP_ENCODING", "UTF-8" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            { "IMPORT_INSERT_BATCH_SIZE", "50" }, { "IMPORT_PREVIEW_LIMIT", "100" }, { "IMPORT_DELIMITER", "," }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            { "NLS_DATE_FORM", "DD-MON-RR" }, { "NLS_TS_FORM", "DD-MON-RR HH.MI.SSXFF AM" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            { "NLS_TS_TZ_FORM", "DD-MON-RR HH.MI.SSXFF AM TZR" }, { "SEARCH_AUTO_WILDCARD", "true" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            { "WORKSHEETOPEN", "true" }, { "PROMPTWHENCLOSE", "true" }, { "SAVEBINDS", "true" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            { "EXPORT_DATA_FORMAT", "insert" }, //$NON-NLS-1$ //$NON-NLS-2$
            // export formats: a header row and right enclosures doubled unless set otherwise (BaseDataFormat)
            { "EXPORT_CSV_HEADER", "true" }, { "EXPORT_DELIMITED_HEADER", "true" }, { "EXPORT_TEXT_HEADER", "true" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            { "EXPORT_FIXED_HEADER", "true" }, { "EXPORT_XLS_HEADER", "true" }, { "EXPORT_XLSX_HEADER", "true" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            { "EXPORT_CSV_ENCLOSURE_RIGHT_DOUBLE", "true" }, { "EXPORT_DELIMITED_ENCLOSURE_RIGHT_DOUBLE", "true" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            { "EXPORT_TEXT_ENCLOSURE_RIGHT_DOUBLE", "true" }, { "EXPORT_LOADER_ENCLOSURE_RIGHT_DOUBLE", "true" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            // target open and script, loader log: true unless set otherwise, as their fields start (TargetFormat, ExtractDataFormat, ExportDataFormat)
            { "EXPORT_OPEN_TGT", "true" }, { "EXPORT_GEN_SCRIPT", "true" }, { "DIFF_OPEN_TGT", "true" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            { "DIFF_GEN_SCRIPT", "true" }, { "DEPLOY_OPEN_TGT", "true" }, { "DEPLOY_GEN_SCRIPT", "true" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            { "EXPORT_LDR_LOG_FILE", "true" }, //$NON-NLS-1$ //$NON-NLS-2$
        };
        // A key listed twice keeps its later value.
        for (String[] kv : d) {
            DEFAULTS.put(kv[0], kv[1]);
        }
        // Language and territory: the user's locale, named as the locale library lists them
        // (OraLocaleInfo.getAvailableLanguages/Territories); a locale naming no country takes the
        // territory of the DD-MON-RR formats above (United States).
        Locale l = Locale.getDefault();
        // Example: default locale fr_FR gives NLS_LANG "FRENCH" and NLS_TERR "FRANCE". Locale "en"
        // gives "ENGLISH" and "UNITED STATES". The default locale is read once, at class load, so
        // changing it later does not change these defaults.
        String country = (l.getCountry().length() > 0 ? l : Locale.US).getDisplayCountry(Locale.ENGLISH);
        DEFAULTS.put("NLS_LANG", l.getDisplayLanguage(Locale.ENGLISH).toUpperCase(Locale.ENGLISH)); //$NON-NLS-1$
        DEFAULTS.put("NLS_TERR", country.toUpperCase(Locale.ENGLISH)); //$NON-NLS-1$
    }

    private final PropertyStorage m_storage;

    /**
     * m_storage is null only for the no-argument constructor. Listeners then go to the hash
     * itself.
     */
    private DBConfig(HashStructure hash, PropertyStorage storage) {
        super(hash);
        m_storage = storage;
    }

    /** A new instance, for the host's settings copy (copyTo); it is backed by no storage. */
    public DBConfig() {
        // Starts as an empty hash, so every getter returns defaults until values are copied in.
        this(HashStructure.newInstance(), null);
    }

    public static DBConfig getInstance() {
        return getInstance(Preferences.getPreferences());
    }

    public static DBConfig getInstance(PropertyStorage storage) {
        // Builds a new wrapper on every call. All wrappers share the one structure stored under
        // "DBConfig", so a value put through one is seen by all.
        return new DBConfig(findOrCreate(storage, DATA_KEY), storage);
    }

    /** The settings a preferences page edits. */
    public static DBConfig getInstance(TraversableContext tc) {
        return getInstance(tc.getPropertyStorage());
    }

    /** Told of every change to the preferences these settings live in. */
    public void addStructureChangeListener(StructureChangeListener l) {
        // Preferences listeners hear changes anywhere in the preferences, not only under
        // "DBConfig". Any other storage listens to this hash alone.
        if (m_storage instanceof Preferences) {
            ((Preferences)m_storage).addStructureChangeListener(l);
        } else {
            _hash.addStructureChangeListener(l);
        }
    }

    public String getString(String key) {
        // Only an absent value falls back to the default. A stored empty string is returned as it
        // is.
        String v = _hash.getString(key, null);
        return v != null ? v : DEFAULTS.get(key);
    }

    public void putString(String key, String value) {
        _hash.putString(key, value);
    }

    public boolean getBoolean(String key) {
        // Tests whether the key is present, not its value, so a stored false beats a true default.
        // A key with no default reads false, since parseBoolean(null) is false.
        return _hash.containsKey(key) ? _hash.getBoolean(key) : Boolean.parseBoolean(DEFAULTS.get(key));
    }

    public void putBoolean(String key, boolean value) {
        _hash.putBoolean(key, value);
    }

    public int getInt(String key) {
        // A stored value wins. Otherwise the default is parsed, so an unset "ARRAYFETCHSIZE" reads
        // 50. A key with no default reads 0.
        if (_hash.containsKey(key)) {
            return _hash.getInt(key);
        }
        try {
            return DEFAULTS.containsKey(key) ? Integer.parseInt(DEFAULTS.get(key)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void putInt(String key, int value) {
        _hash.putInt(key, value);
    }

    /** Every NLS_ setting (NLS_LANG, NLS_DATE_FORM ...) with its value. */
    public Map<String, String> getNLSMap() {
        // Defaults come first, in no fixed order since DEFAULTS is a HashMap. A stored value then
        // replaces the same key in place. A stored null is skipped, so its default stays.
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String k : DEFAULTS.keySet()) {
            if (k.startsWith("NLS_")) { //$NON-NLS-1$
                m.put(k, DEFAULTS.get(k));
            }
        }
        for (String k : _hash.keySet()) {
            if (k.startsWith("NLS_") && _hash.getObject(k) != null) { //$NON-NLS-1$
                m.put(k, String.valueOf(_hash.getObject(k)));
            }
        }
        return m;
    }

    /** The folder scripts are opened from and saved to (DEFAULTPATH, else the home folder). */
    public URL getScriptDirectory() {
        String dir = getString("DEFAULTPATH"); //$NON-NLS-1$
        // With DEFAULTPATH unset or empty, this falls back to the user's home folder.
        File f = new File(dir != null && dir.length() > 0 ? dir : System.getProperty("user.home")); //$NON-NLS-1$
        try {
            return f.toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /** Extension files by kind (EDITOR, NAVIGATOR, ACTION ...). */
    public Map<String, List<String>> getExtensions() {
        Map<String, List<String>> m = new LinkedHashMap<String, List<String>>();
        // With no extensions stored, the map is empty. Kinds appear in the order the stored
        // structure lists them.
        HashStructure ext = _hash.getHashStructure(EXTENSIONS);
        if (ext != null) {
            for (String k : ext.keySet()) {
                m.put(k, getExtensions(k));
            }
        }
        return m;
    }

    /** The extension files of one kind, never null. */
    public List<String> getExtensions(String type) {
        List<String> l = new ArrayList<String>();
        HashStructure ext = _hash.getHashStructure(EXTENSIONS);
        // A kind that was never stored gives an empty list. Entries are turned into strings with
        // String.valueOf.
        List<?> stored = ext != null ? ext.getAsList(type) : null;
        if (stored != null) {
            for (Object o : stored) {
                l.add(String.valueOf(o));
            }
        }
        return l;
    }

    public void putExtensions(Map<String, List<String>> extensions) {
        // Builds a new structure and replaces the stored one whole. Kinds missing from the map are
        // dropped, and an empty map clears every extension.
        HashStructure ext = HashStructure.newInstance();
        for (Map.Entry<String, List<String>> e : extensions.entrySet()) {
            ListStructure ls = ext.getOrCreateListStructure(e.getKey());
            for (String s : e.getValue()) {
                ls.add(s);
            }
        }
        _hash.putHashStructure(EXTENSIONS, ext);
    }

    public URLPath getThirdPartyPath() {
        return getPath(THIRD_PARTY_PATH);
    }

    public void setThirdPartyPath(URLPath path) {
        putPath(THIRD_PARTY_PATH, path);
    }

    public URLPath getURLFileChooserShortcuts() {
        return getPath(URL_CHOOSER_SHORTCUTS);
    }

    public void setURLFileChooserShortcuts(URLPath path) {
        putPath(URL_CHOOSER_SHORTCUTS, path);
    }

    /** A path kept as its URLs joined by newlines. */
    private URLPath getPath(String key) {
        URLPath path = new URLPath();
        String s = _hash.getString(key, null);
        if (s != null) {
            // Example: "file:/a/\n\nfile:/b/\n" gives two URLs. split drops the trailing empty
            // piece, and the length check skips the empty one in the middle.
            for (String u : s.split("\n")) { //$NON-NLS-1$
                try {
                    // A malformed entry is skipped on its own, and the rest of the path still
                    // loads.
                    if (u.length() > 0) {
                        path.add(new URL(u));
                    }
                } catch (MalformedURLException e) {
                    // skip a damaged entry
                }
            }
        }
        return path;
    }

    private void putPath(String key, URLPath path) {
        StringBuilder sb = new StringBuilder();
        for (URL u : path.asList()) {
            // Every URL, the last one included, ends with a newline. getPath drops the empty piece
            // this leaves at the end.
            sb.append(u.toExternalForm()).append('\n');
        }
        // An empty path stores "" instead of removing the key, and getPath reads it back as an
        // empty path.
        _hash.putString(key, sb.toString());
    }
}
