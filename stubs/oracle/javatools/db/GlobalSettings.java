// Stand-in for the IDE host: oracle.javatools.db.GlobalSettings, the database settings kept in
// a PropertyStorage (the preferences): date/time validation and PL/SQL compiler options.
package oracle.javatools.db;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.db.plsql.PlSqlCompilerOptions;

public class GlobalSettings {
    private static final String KEY = "oracle.javatools.db.GlobalSettings";
    private static final String VALIDATE_DATE_TIME = "validateDateTime";
    private static volatile GlobalSettings s_last;
    private final HashStructure _hash;

    private GlobalSettings(HashStructure hash) {
        _hash = hash;
    }

    public static GlobalSettings createGlobalSettings(PropertyStorage storage) {
        GlobalSettings gs = new GlobalSettings(storage.getProperties().getOrCreateHashStructure(KEY));
        s_last = gs;
        return gs;
    }

    /** The settings last made with createGlobalSettings, or null before any were made. */
    public static GlobalSettings getInstance() {
        return s_last;
    }

    public boolean isValidateDateTime() {
        return _hash.getBoolean(VALIDATE_DATE_TIME, true);
    }

    public void setValidateDateTime(boolean b) {
        _hash.putBoolean(VALIDATE_DATE_TIME, b);
    }

    public PlSqlCompilerOptions getPlSqlCompilerOptions() {
        return new PlSqlCompilerOptions(_hash.getOrCreateHashStructure("PlSqlCompilerOptions"));
    }
}
