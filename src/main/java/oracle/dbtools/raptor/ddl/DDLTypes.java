/*
 * Keeps a selected flag and a shown flag for each object type, and turns them into ordered type
 * lists for each step of an export, diff or copy. A type takes part only when it is both selected
 * and shown. Every list is drawn from CREATE_ORDER or DATA_TYPES and keeps that order, except that
 * the drop step reverses it. getTypes(boolean) pairs types with handler keys, and the static
 * folder methods build labels and icons from bundle keys derived from the type name.
 */
package oracle.dbtools.raptor.ddl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;

import oracle.dbtools.raptor.utils.DBObject;

/**
 * The object types chosen for an export, diff or copy, and which type check boxes a panel shows.
 * Types are navigator type names ("TABLE", "PACKAGE BODY" ...); lists come in creation order, so
 * an object is created after the objects it depends on.
 */
public class DDLTypes {
    /**
     * Several type names contain spaces. key and getTypes(boolean) replace the spaces with
     * underscores to build bundle and handler keys.
     */
    public static final String TABLE = "TABLE", VIEW = "VIEW", INDEX = "INDEX", SEQUENCE = "SEQUENCE",
        SYNONYM = "SYNONYM", PROCEDURE = "PROCEDURE", FUNCTION = "FUNCTION", PACKAGE = "PACKAGE",
        PACKAGE_BODY = "PACKAGE BODY", TRIGGER = "TRIGGER", TYPE = "TYPE", MAT_VIEW = "MATERIALIZED VIEW",
        MAT_VIEW_LOG = "MATERIALIZED VIEW LOG", DB_LINK = "DATABASE LINK", DIRECTORY = "DIRECTORY",
        QUEUE = "QUEUE", QUEUE_TABLE = "QUEUE TABLE", CONSTRAINT = "CONSTRAINT", REF_CONSTRAINT = "REFCONSTRAINT";

    /** Every type in creation order. */
    private static final List<String> CREATE_ORDER =
        Arrays.asList(DB_LINK, DIRECTORY, SEQUENCE, TYPE, TABLE, QUEUE_TABLE, QUEUE, VIEW, SYNONYM, PACKAGE,
                      FUNCTION, PROCEDURE, PACKAGE_BODY, INDEX, CONSTRAINT, REF_CONSTRAINT, MAT_VIEW_LOG, MAT_VIEW,
                      TRIGGER);
    /** Types whose objects must exist before rows are loaded; the others follow the data. */
    private static final List<String> POST_DATA =
        Arrays.asList(INDEX, CONSTRAINT, REF_CONSTRAINT, MAT_VIEW_LOG, MAT_VIEW, TRIGGER);
    /**
     * Only these three types feed getTypeListForData, in this order, whatever their place in
     * CREATE_ORDER.
     */
    private static final List<String> DATA_TYPES = Arrays.asList(TABLE, VIEW, MAT_VIEW);

    // process types, as numbered by ExtractListModel
    private static final int CREATE = 1, CREATE_PRE_DATA = 2, CREATE_POST_DATA = 3, DROP = 4, TRUNCATE = 5,
        ENABLE_CONSTRAINTS = 6, DISABLE_CONSTRAINTS = 7;

    /**
     * The constructor fills this with every type, so sel only meets a missing entry for a name
     * outside CREATE_ORDER.
     */
    private final Map<String, Boolean> _selected = new HashMap<String, Boolean>();
    /**
     * Starts empty, and a missing entry reads as shown.
     */
    private final Map<String, Boolean> _shown = new HashMap<String, Boolean>();
    private boolean _data = true;

    public DDLTypes() {
        for (String t : CREATE_ORDER) {
            // REF_CONSTRAINT is in CREATE_ORDER too, so it starts selected like the rest.
            _selected.put(t, true);
        }
    }

    private boolean sel(String type) {
        Boolean b = _selected.get(type);
        return b != null && b;
    }

    private boolean shown(String type) {
        Boolean b = _shown.get(type);
        return b == null || b;
    }

    /** Selected types in creation order; REFCONSTRAINT follows the constraint choice. */
    public List<String> getTypeList() {
        List<String> list = new ArrayList<String>();
        for (String t : CREATE_ORDER) {
            // A hidden box drops its type even when the type is selected. For example,
            // setShowIndex(false) removes INDEX from this list and from every getTypes result
            // built on it.
            if (sel(t) && shown(t)) {
                list.add(t);
            }
        }
        return list;
    }

    /** The selected types that have rows: tables, views and materialized views. */
    public List<String> getTypeListForData() {
        List<String> list = new ArrayList<String>();
        for (String t : DATA_TYPES) {
            if (sel(t) && shown(t)) {
                list.add(t);
            }
        }
        return list;
    }

    /** Selected types mapped to their DDL handler key ("Oracle#PACKAGE_BODY"). */
    public LinkedHashMap<String, String> getTypes() {
        return getTypes(false);
    }

    /** @param all true for every type, false for the selected ones only */
    public LinkedHashMap<String, String> getTypes(boolean all) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // With all true, the whole of CREATE_ORDER is mapped regardless of the selected and shown
        // flags; otherwise only getTypeList is used. The LinkedHashMap keeps creation order.
        for (String t : all ? CREATE_ORDER : getTypeList()) {
            // Any spaces in the key returned for the type become underscores.
            map.put(t, DBObject.getKey("Oracle", t).replace(" ", "_")); //$NON-NLS-1$
        }
        return map;
    }

    /** The selected types a step of an export or copy handles, in the order it must run them. */
    public List<String> getTypes(int processType) {
        List<String> list = new ArrayList<String>();
        for (String t : getTypeList()) {
            // Filters each listed type by step. CREATE, DROP and any other number fall to the
            // default branch and keep every type.
            switch (processType) {
            case CREATE_PRE_DATA:
                // With every type selected and shown, this keeps the thirteen types from DB_LINK
                // through PACKAGE_BODY, leaving INDEX and the types after it for the post-data
                // step.
                if (!POST_DATA.contains(t)) list.add(t);
                break;
            case CREATE_POST_DATA:
                // Yields whichever of INDEX, CONSTRAINT, REFCONSTRAINT, MATERIALIZED VIEW LOG,
                // MATERIALIZED VIEW and TRIGGER are listed, in that order.
                if (POST_DATA.contains(t)) list.add(t);
                break;
            case TRUNCATE:
            case ENABLE_CONSTRAINTS:
            case DISABLE_CONSTRAINTS:
                // These steps keep only tables, so the result is [TABLE], or empty when tables are
                // not selected or not shown.
                if (TABLE.equals(t)) list.add(t);
                break;
            default:
                list.add(t);
            }
        }
        if (processType == DROP) {
            // The list is reversed after filtering, so a drop handles TRIGGER first and DB_LINK
            // last.
            Collections.reverse(list);
        }
        return list;
    }

    private static String key(String type) {
        // For example, MATERIALIZED VIEW LOG becomes MATERIALIZED_VIEW_LOG before the suffix is
        // appended.
        return type.replace(' ', '_');
    }

    public static String getFolderName(String type) {
        String label = DDLResources.getString(key(type) + "_FOLDER_LABEL"); //$NON-NLS-1$
        // A null label, or one that still contains the suffix, counts as missing, and the raw type
        // name is shown instead.
        return label == null || label.contains("_FOLDER_LABEL") ? type : label; //$NON-NLS-1$
    }

    public static Icon getFolderIcon(String type) {
        return DDLResources.getIcon(key(type) + "_FOLDER_ICON"); //$NON-NLS-1$
    }

    public static JLabel getFolderLabel(String type) {
        // The text and the icon both come from the bundle keys derived above, and the icon is
        // placed on the leading side.
        return new JLabel(getFolderName(type), getFolderIcon(type), JLabel.LEADING);
    }

    /** Shows or hides every type check box. */
    public void setShow(boolean show) {
        // Writes a flag for every type, which overrides earlier per-type show calls; any show
        // calls made afterwards override it in turn.
        for (String t : CREATE_ORDER) {
            _shown.put(t, show);
        }
    }

    public boolean getData() { return _data; }
    public void setData(boolean b) { _data = b; }
    /** True when tables come with the objects that hang on them (indexes, constraints, triggers). */
    public boolean getTableDeps() { return sel(TABLE) && (sel(INDEX) || sel(CONSTRAINT) || sel(TRIGGER)); }

    public boolean getTable() { return sel(TABLE); }
    public void setTable(boolean b) { _selected.put(TABLE, b); }
    public boolean getView() { return sel(VIEW); }
    public void setView(boolean b) { _selected.put(VIEW, b); }
    public boolean getIndex() { return sel(INDEX); }
    public void setIndex(boolean b) { _selected.put(INDEX, b); }
    public boolean getSequence() { return sel(SEQUENCE); }
    public void setSequence(boolean b) { _selected.put(SEQUENCE, b); }
    public boolean getSynonymn() { return sel(SYNONYM); }
    public void setSynonymn(boolean b) { _selected.put(SYNONYM, b); }
    public boolean getProcedure() { return sel(PROCEDURE); }
    public void setProcedure(boolean b) { _selected.put(PROCEDURE, b); }
    public boolean getFunction() { return sel(FUNCTION); }
    public void setFunction(boolean b) { _selected.put(FUNCTION, b); }
    public boolean getPackSpec() { return sel(PACKAGE); }
    public void setPackSpec(boolean b) { _selected.put(PACKAGE, b); }
    public boolean getPackBody() { return sel(PACKAGE_BODY); }
    public void setPackBody(boolean b) { _selected.put(PACKAGE_BODY, b); }
    public boolean getTrigger() { return sel(TRIGGER); }
    public void setTrigger(boolean b) { _selected.put(TRIGGER, b); }
    public boolean getType() { return sel(TYPE); }
    public void setType(boolean b) { _selected.put(TYPE, b); }
    public boolean getMatView() { return sel(MAT_VIEW); }
    public void setMatView(boolean b) { _selected.put(MAT_VIEW, b); }
    public boolean getMatViewLog() { return sel(MAT_VIEW_LOG); }
    public void setMatViewLog(boolean b) { _selected.put(MAT_VIEW_LOG, b); }
    public boolean getDbLink() { return sel(DB_LINK); }
    public void setDbLink(boolean b) { _selected.put(DB_LINK, b); }
    public boolean getDirectory() { return sel(DIRECTORY); }
    /**
     * Both this getter and getDirectory read DIRECTORY.
     */
    public boolean getDirectoy() { return sel(DIRECTORY); }
    public void setDirectory(boolean b) { _selected.put(DIRECTORY, b); }
    public boolean getQueue() { return sel(QUEUE); }
    public void setQueue(boolean b) { _selected.put(QUEUE, b); }
    public boolean getQueueTable() { return sel(QUEUE_TABLE); }
    public void setQueueTable(boolean b) { _selected.put(QUEUE_TABLE, b); }
    /**
     * Reads only CONSTRAINT; the setter keeps REF_CONSTRAINT equal to it.
     */
    public boolean getConstraint() { return sel(CONSTRAINT); }
    /**
     * Also sets REF_CONSTRAINT, so the referential constraints follow the constraint choice; this
     * class has no setter for them alone.
     */
    public void setConstraint(boolean b) { _selected.put(CONSTRAINT, b); _selected.put(REF_CONSTRAINT, b); }

    public boolean getShowTable() { return shown(TABLE); }
    public void setShowTable(boolean b) { _shown.put(TABLE, b); }
    public boolean getShowView() { return shown(VIEW); }
    public void setShowView(boolean b) { _shown.put(VIEW, b); }
    public boolean getShowIndex() { return shown(INDEX); }
    public void setShowIndex(boolean b) { _shown.put(INDEX, b); }
    /**
     * Sequence, procedure, function, package spec and body, trigger, type, materialized view log
     * and database link have no show setter here, so only setShow can hide them.
     */
    public boolean getShowSequence() { return shown(SEQUENCE); }
    public boolean getShowSynonymn() { return shown(SYNONYM); }
    public void setShowSynonymn(boolean b) { _shown.put(SYNONYM, b); }
    public boolean getShowProcedure() { return shown(PROCEDURE); }
    public boolean getShowFunction() { return shown(FUNCTION); }
    public boolean getShowPackSpec() { return shown(PACKAGE); }
    public boolean getShowPackBody() { return shown(PACKAGE_BODY); }
    public boolean getShowTrigger() { return shown(TRIGGER); }
    public boolean getShowType() { return shown(TYPE); }
    public boolean getShowMatView() { return shown(MAT_VIEW); }
    public void setShowMatView(boolean b) { _shown.put(MAT_VIEW, b); }
    public boolean getShowMatViewLog() { return shown(MAT_VIEW_LOG); }
    public boolean getShowDbLink() { return shown(DB_LINK); }
    /**
     * DIRECTORY has a show setter but no show getter here; its flag still filters getTypeList.
     */
    public void setShowDirectory(boolean b) { _shown.put(DIRECTORY, b); }
    public boolean getShowQueue() { return shown(QUEUE); }
    public void setShowQueue(boolean b) { _shown.put(QUEUE, b); }
    public boolean getShowQueueTable() { return shown(QUEUE_TABLE); }
    public void setShowQueueTable(boolean b) { _shown.put(QUEUE_TABLE, b); }
    public boolean getShowConstraint() { return shown(CONSTRAINT); }
    /**
     * Hides or shows both constraint types together, as setConstraint does for selection.
     */
    public void setShowConstraint(boolean b) { _shown.put(CONSTRAINT, b); _shown.put(REF_CONSTRAINT, b); }
}
