/*
 * Holds a set of named boolean DDL and compare options, and which of their check boxes a panel
 * shows. It loads them from the settings when constructed and writes them back on request. Every
 * option lives in one map keyed by its option string, and the typed getters and setters are thin
 * wrappers over get and set. To add an option, add its constant and its wrapper pair, and list it
 * in DDL_OPTIONS or COMPARE_OPTIONS, since only listed options are loaded and saved. Construction
 * runs initFormat, which applies ON_BY_DEFAULT and then the stored settings; saveFormat writes
 * every listed option back under the same key scheme.
 */
package oracle.dbtools.raptor.ddl;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.icons.OracleIcons;

/**
 * The DDL transform options of an export, diff, copy or deploy: which parts of an object's DDL are
 * generated (schema, storage, terminator, drop, grants ...) and how a diff compares two objects.
 * Each option is a bundle key of DDLResources; its value is loaded from the settings of the
 * preference group given at construction and written back by saveFormat.
 */
public class DDLFormat {
    /**
     * These are the settings-group numbers passed to the constructor. prefKey only tells DEPLOY
     * apart, so EXPORT and DIFF read and write the same DDL_ keys.
     */
    public static final int EXPORT = 1, DIFF = 2, DEPLOY = 3;

    /**
     * Each option's string is its key in _values and _shown and also the suffix of its settings
     * key. Changing a string therefore moves where its value is stored, and what was saved under
     * the old key is no longer read.
     */
    public static final String SCHEMA = "SCHEMA", STORAGE = "STORAGE", TERM = "TERM", PRETTY = "PRETTY",
        BYTE = "BYTE", FORCE = "FORCE", ALTER = "ALTER", DROP = "DROP", CASCADE = "CASCADE", GRANT = "GRANT",
        DEPS = "DEPS", CONS = "CON", REF_CONS = "REF_CON", TRIG = "TRIG", TRUNCATE = "TRUNCATE";
    /**
     * IGN_SCHEMA's string differs from its constant name: its value is kept and looked up as
     * CONSOLIDATE_SCHEMA, giving for example the settings key DDL_CONSOLIDATE_SCHEMA for an
     * export.
     */
    public static final String GEN_SCHEMA = "GEN_SCHEMA", GEN_CON = "GEN_CON", GEN_CON_IDX = "GEN_CON_IDX",
        GEN_REF_CON = "GEN_REF_CON", GEN_PASS = "GEN_PASS", GEN_SQL_TERM = "GEN_SQL_TERM",
        GEN_COMMENTS = "GEN_COMMENTS", IGN_SCHEMA = "CONSOLIDATE_SCHEMA", MAINTAIN_SCHEMA = "MAINTAIN_SCHEMA",
        IGN_PHYS = "IGN_PHYS", IGN_SEG_ATTR = "IGN_SEG_ATTR", IGN_STG = "IGN_STG",
        IGN_TBL_COL_POS = "IGN_TBL_COL_POS", IGN_TABLESPACE = "IGN_TABLESPACE",
        IGN_PARTITIONING = "IGN_PARTITIONING", IGN_HIGH_VALUES = "IGN_HIGH_VALUES", LOG_COMPARE = "LOG_COMPARE",
        MATCH_CONS_BY_NAME = "MATCH_CONS_BY_NAME", MATCH_CONS_BY_DEF = "MATCH_CONS_BY_DEF",
        RPT_CONS_NAME_DIFF = "RPT_CONS_NAME_DIFF", STATS = "STATS";

    /** The DDL options in the order the summary lists them. */
    private static final String[] DDL_OPTIONS = { SCHEMA, STORAGE, TERM, PRETTY, BYTE, FORCE, ALTER, DROP, CASCADE,
                                                  GRANT, DEPS, CONS, REF_CONS, TRIG, TRUNCATE };
    /**
     * Only options listed in DDL_OPTIONS or COMPARE_OPTIONS are loaded by initFormat and written
     * by saveFormat; unlike the DDL options, these never appear in the summary node.
     */
    private static final String[] COMPARE_OPTIONS = { GEN_SCHEMA, GEN_CON, GEN_CON_IDX, GEN_REF_CON, GEN_PASS,
                                                      GEN_SQL_TERM, GEN_COMMENTS, IGN_SCHEMA, MAINTAIN_SCHEMA,
                                                      IGN_PHYS, IGN_SEG_ATTR, IGN_STG, IGN_TBL_COL_POS,
                                                      IGN_TABLESPACE, IGN_PARTITIONING, IGN_HIGH_VALUES,
                                                      LOG_COMPARE, MATCH_CONS_BY_NAME, MATCH_CONS_BY_DEF,
                                                      RPT_CONS_NAME_DIFF, STATS };
    /** Options on unless the settings say otherwise. */
    private static final String[] ON_BY_DEFAULT = { SCHEMA, TERM, PRETTY, CONS, REF_CONS, TRIG, GEN_SCHEMA, GEN_CON,
                                                    GEN_CON_IDX, GEN_REF_CON, GEN_SQL_TERM, GEN_COMMENTS,
                                                    MAINTAIN_SCHEMA, IGN_SEG_ATTR, IGN_STG, IGN_TBL_COL_POS,
                                                    MATCH_CONS_BY_NAME };

    /**
     * Chosen once at construction, it fixes the key prefix for both loading and saving.
     */
    private final int _preference;
    /**
     * A key that is absent reads as off, so before any setter runs, only defaults and stored
     * settings put entries here.
     */
    private final Map<String, Boolean> _values = new HashMap<String, Boolean>();
    /** Which option check boxes a panel shows; an option not in the map is shown. */
    private final Map<String, Boolean> _shown = new HashMap<String, Boolean>();
    /**
     * This one flag backs both the isExtractEnabled and the isExportEnabled pairs, so setting
     * either changes what both report.
     */
    private boolean _extractEnabled = true;
    private boolean _ddlOptionsEnabled = true;
    /**
     * These panel-level flags only record whether the DDL, compare and generate groups are shown;
     * loading, saving and the summary do not read them.
     */
    private boolean _showDDLOptions = true, _showCompareOptions = false, _showGenerateOptions = false;
    private boolean _showIgnorePhysical = true;

    public DDLFormat() {
        // Uses the export settings group, so keys are prefixed DDL_.
        this(EXPORT);
    }

    /** @param preference the settings group: EXPORT (also diff), or DEPLOY (3) */
    public DDLFormat(int preference) {
        _preference = preference;
        // Runs after _preference is assigned, because prefKey needs it to build the settings keys.
        initFormat();
    }

    public int getPreference() {
        return _preference;
    }

    public static String getLabelText(String key) {
        return DDLResources.getString(key);
    }

    private boolean get(String key) {
        // A null from the map, meaning an option that was never set, counts as false instead of
        // failing on unboxing.
        Boolean b = _values.get(key);
        return b != null && b;
    }

    private void set(String key, boolean value) {
        _values.put(key, value);
    }

    private boolean shown(String key) {
        // This is the opposite default to get: a missing entry means shown, so a fresh format
        // shows every box.
        Boolean b = _shown.get(key);
        return b == null || b;
    }

    private String prefKey(String option) {
        // For example, TERM becomes DEPLOY_DDL_TERM for DEPLOY and DDL_TERM for EXPORT or DIFF.
        return (_preference == DEPLOY ? "DEPLOY_DDL_" : "DDL_") + option; //$NON-NLS-1$ //$NON-NLS-2$
    }

    private void initFormat() {
        // Defaults go in first so that the stored settings applied next override them. An option
        // with neither a default nor a setting stays absent and reads as off.
        for (String o : ON_BY_DEFAULT) {
            set(o, true);
        }
        // Loads from the settings instance obtained without a context, while saveFormat writes to
        // the instance for its given context.
        DBConfig prefs = DBConfig.getInstance();
        for (String[] group : new String[][] { DDL_OPTIONS, COMPARE_OPTIONS }) {
            for (String o : group) {
                String v = prefs.getString(prefKey(o));
                // Only settings that are present overwrite a value. The text is trimmed and parsed
                // without regard to case, so " TRUE " turns the option on and any other text, such
                // as yes, turns it off.
                if (v != null) {
                    set(o, Boolean.parseBoolean(v.trim()));
                }
            }
        }
    }

    /** Stores every option under this format's settings group. */
    public void saveFormat(TraversableContext context) {
        DBConfig prefs = DBConfig.getInstance(context);
        for (String[] group : new String[][] { DDL_OPTIONS, COMPARE_OPTIONS }) {
            for (String o : group) {
                // get turns a never-set option into false. After a save, every listed option
                // therefore has a stored value, and later loads no longer fall back to
                // ON_BY_DEFAULT for them.
                prefs.putBoolean(prefKey(o), get(o));
            }
        }
    }

    /** The summary branch: each DDL option that is on. */
    public DefaultMutableTreeNode getSummaryNode() {
        // Compare options are left out of the summary; with every DDL option off, the node has no
        // children.
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(DDLResources.getString("DDL_OPTIONS"));
        for (String o : DDL_OPTIONS) {
            if (get(o)) {
                // Each child's user object is a JLabel carrying the display name from TargetFormat
                // and a checked-box icon. Options that are off are omitted rather than listed
                // unchecked.
                JLabel item = new JLabel(TargetFormat.getDisplayName(o));
                item.setIcon(OracleIcons.getIcon("checkbox_checked.png"));
                node.add(new DefaultMutableTreeNode(item));
            }
        }
        return node;
    }

    public boolean isExtractEnabled() { return _extractEnabled; }
    public void isExtractEnabled(boolean b) { _extractEnabled = b; }
    public boolean isExportEnabled() { return _extractEnabled; }
    public void isExportEnabled(boolean b) { _extractEnabled = b; }
    public void setDDLOptionsEnabled(boolean b) { _ddlOptionsEnabled = b; }
    public boolean isDDLOptionsEnabled() { return _ddlOptionsEnabled; }
    public void setShowDDLOptionsEnabled(boolean b) { _showDDLOptions = b; }
    public boolean getShowDDLOptionsEnabled() { return _showDDLOptions; }
    public void setShowCompareOptionsEnabled(boolean b) { _showCompareOptions = b; }
    public boolean getShowCompareOptionsEnabled() { return _showCompareOptions; }
    public void setShowGenerateOptionsEnabled(boolean b) { _showGenerateOptions = b; }
    public boolean getShowGenerateOptionsEnabled() { return _showGenerateOptions; }
    /**
     * Unlike the compare and generate groups, this box starts shown.
     */
    public void setShowIgnorePhysicalAttributes(boolean b) { _showIgnorePhysical = b; }
    public boolean getShowIgnorePhysicalAttributes() { return _showIgnorePhysical; }

    // DDL options
    public boolean getSchema() { return get(SCHEMA); }
    public void setSchema(boolean b) { set(SCHEMA, b); }
    /**
     * The segments pair reads and writes the STORAGE option.
     */
    public boolean getSegments() { return get(STORAGE); }
    public void setSegments(boolean b) { set(STORAGE, b); }
    public boolean getTerminator() { return get(TERM); }
    /**
     * This is the setter of the TERM option that getTerminator reads.
     */
    public void setTerminiator(boolean b) { set(TERM, b); }
    public boolean getPretty() { return get(PRETTY); }
    public void setPretty(boolean b) { set(PRETTY, b); }
    public boolean getByte() { return get(BYTE); }
    public void setByte(boolean b) { set(BYTE, b); }
    public boolean getForce() { return get(FORCE); }
    public void setForce(boolean b) { set(FORCE, b); }
    public boolean getAlter() { return get(ALTER); }
    public void setAlter(boolean b) { set(ALTER, b); }
    public boolean getDrop() { return get(DROP); }
    public void setDrop(boolean b) { set(DROP, b); }
    public boolean getCascade() { return get(CASCADE); }
    public void setCascade(boolean b) { set(CASCADE, b); }
    public boolean getGrant() { return get(GRANT); }
    public void setGrant(boolean b) { set(GRANT, b); }
    /**
     * The Dep pair uses DEPS, and the Constraint pair uses CONS, whose stored string is CON.
     */
    public boolean getDep() { return get(DEPS); }
    public void setDep(boolean b) { set(DEPS, b); }
    public boolean getConstraint() { return get(CONS); }
    public void setConstraint(boolean b) { set(CONS, b); }
    public boolean getRefConstraint() { return get(REF_CONS); }
    public void setRefConstraint(boolean b) { set(REF_CONS, b); }
    public boolean getTrigger() { return get(TRIG); }
    public void setTrigger(boolean b) { set(TRIG, b); }
    public boolean getTruncate() { return get(TRUNCATE); }
    public void setTruncate(boolean b) { set(TRUNCATE, b); }

    // which DDL option boxes are shown
    public boolean getShowSchema() { return shown(SCHEMA); }
    /**
     * Hiding a box keeps the option's value; get, saveFormat and the summary do not consult
     * _shown.
     */
    public void setShowSchema(boolean b) { _shown.put(SCHEMA, b); }
    public boolean getShowSegments() { return shown(STORAGE); }
    public void setShowSegments(boolean b) { _shown.put(STORAGE, b); }
    /**
     * No method here puts TERM, PRETTY, BYTE or FORCE into _shown, so these four show getters
     * return true for every instance.
     */
    public boolean getShowTerminator() { return shown(TERM); }
    public boolean getShowPretty() { return shown(PRETTY); }
    public boolean getShowByte() { return shown(BYTE); }
    public boolean getShowForce() { return shown(FORCE); }
    public boolean getShowAlter() { return shown(ALTER); }
    public void setShowAlter(boolean b) { _shown.put(ALTER, b); }
    public boolean getShowDrop() { return shown(DROP); }
    public void setShowDrop(boolean b) { _shown.put(DROP, b); }
    public boolean getShowCascade() { return shown(CASCADE); }
    public void setShowCascade(boolean b) { _shown.put(CASCADE, b); }
    public boolean getShowGrant() { return shown(GRANT); }
    public void setShowGrant(boolean b) { _shown.put(GRANT, b); }
    public boolean getShowDep() { return shown(DEPS); }
    public void setShowDep(boolean b) { _shown.put(DEPS, b); }
    public boolean getShowConstraint() { return shown(CONS); }
    public void setShowConstraint(boolean b) { _shown.put(CONS, b); }
    public boolean getShowRefConstraint() { return shown(REF_CONS); }
    public void setShowRefConstraint(boolean b) { _shown.put(REF_CONS, b); }
    public boolean getShowTrigger() { return shown(TRIG); }
    public void setShowTrigger(boolean b) { _shown.put(TRIG, b); }
    public boolean getShowTruncate() { return shown(TRUNCATE); }
    public void setShowTruncate(boolean b) { _shown.put(TRUNCATE, b); }

    // diff generate and compare options
    public boolean getGenerateSchema() { return get(GEN_SCHEMA); }
    public void setGenerateSchema(boolean b) { set(GEN_SCHEMA, b); }
    public boolean getGenerateConstraints() { return get(GEN_CON); }
    public void setGenerateConstraints(boolean b) { set(GEN_CON, b); }
    public boolean getGenerateConstraintIndexes() { return get(GEN_CON_IDX); }
    public void setGenerateConstraintIndexes(boolean b) { set(GEN_CON_IDX, b); }
    public boolean getGenerateRefConstraints() { return get(GEN_REF_CON); }
    public void setGenerateRefConstraints(boolean b) { set(GEN_REF_CON, b); }
    /**
     * Stays off unless set or stored, since GEN_PASS is not in ON_BY_DEFAULT.
     */
    public boolean getGeneratePasswordValue() { return get(GEN_PASS); }
    public void setGeneratePasswordValue(boolean b) { set(GEN_PASS, b); }
    public boolean getGenerateSQLTerminator() { return get(GEN_SQL_TERM); }
    public void setGenerateSQLTerminator(boolean b) { set(GEN_SQL_TERM, b); }
    public boolean getGenerateComments() { return get(GEN_COMMENTS); }
    public void setGenerateComments(boolean b) { set(GEN_COMMENTS, b); }
    public boolean getIgnoreSchema() { return get(IGN_SCHEMA); }
    public void setIgnoreSchema(boolean b) { set(IGN_SCHEMA, b); }
    public boolean getIgnorePhysicalAttributes() { return get(IGN_PHYS); }
    public void setIgnorePhysicalAttributes(boolean b) { set(IGN_PHYS, b); }
    public boolean getIgnoreSegmentAttributes() { return get(IGN_SEG_ATTR); }
    public void setIgnoreSegmentAttributes(boolean b) { set(IGN_SEG_ATTR, b); }
    public boolean getIgnoreStorage() { return get(IGN_STG); }
    public void setIgnoreStorage(boolean b) { set(IGN_STG, b); }
    public boolean getIgnoreTableColumnPosition() { return get(IGN_TBL_COL_POS); }
    public void setIgnoreTableColumnPosition(boolean b) { set(IGN_TBL_COL_POS, b); }
    public boolean getIgnoreTablespace() { return get(IGN_TABLESPACE); }
    public void setIgnoreTablespace(boolean b) { set(IGN_TABLESPACE, b); }
    public boolean getIgnorePartitioning() { return get(IGN_PARTITIONING); }
    public void setIgnorePartitioning(boolean b) { set(IGN_PARTITIONING, b); }
    public boolean getIgnoreHighValues() { return get(IGN_HIGH_VALUES); }
    public void setIgnoreHighValues(boolean b) { set(IGN_HIGH_VALUES, b); }
    public boolean getLogicalCompare() { return get(LOG_COMPARE); }
    public void setLogicalCompare(boolean b) { set(LOG_COMPARE, b); }
    /**
     * MATCH_CONS_BY_NAME starts on and MATCH_CONS_BY_DEF starts off. They are separate keys, and
     * setting one does not change the other.
     */
    public boolean getMatchConstraintsByName() { return get(MATCH_CONS_BY_NAME); }
    public void setMatchConstraintsByName(boolean b) { set(MATCH_CONS_BY_NAME, b); }
    public boolean getReportConstraintNameDifferences() { return get(RPT_CONS_NAME_DIFF); }
    public void setReportConstraintNameDifferences(boolean b) { set(RPT_CONS_NAME_DIFF, b); }
    /**
     * STATS is the last entry of COMPARE_OPTIONS, so it is loaded and saved with the compare
     * group.
     */
    public boolean getStatistics() { return get(STATS); }
    public void setStatistics(boolean b) { set(STATS, b); }
}
