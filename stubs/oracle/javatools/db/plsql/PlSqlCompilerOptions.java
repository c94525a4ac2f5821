// Stand-in for the IDE host: oracle.javatools.db.plsql.PlSqlCompilerOptions, the PL/SQL
// compiler settings (warning value per warning category, debug information) kept in a
// HashStructure.
package oracle.javatools.db.plsql;

import oracle.javatools.data.HashStructure;

public class PlSqlCompilerOptions {
    public enum WarningCategory { ALL, INFORMATIONAL, SEVERE, PERFORMANCE }

    public enum WarningValue { ENABLE, DISABLE, ERROR }

    private static final String DEBUG_INFO = "generateDebugInfo";
    private final HashStructure _hash;

    public PlSqlCompilerOptions(HashStructure hash) {
        _hash = hash;
    }

    /** The value set for the category, or null when none is set. */
    public WarningValue getWarningValue(WarningCategory category) {
        String v = _hash.getString(category.name());
        try {
            return v == null ? null : WarningValue.valueOf(v);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void setWarningValue(WarningCategory category, WarningValue value) {
        _hash.putString(category.name(), value == null ? null : value.name());
    }

    public boolean isGeneratePlSqlDebugInfo() {
        return _hash.getBoolean(DEBUG_INFO, false);
    }

    public void setGeneratePlSqlDebugInfo(boolean b) {
        _hash.putBoolean(DEBUG_INFO, b);
    }
}
