/*
 * Gives the diff wizard static access to its localized resources: plain and formatted text,
 * images, icons and integers, each looked up by one of the key constants declared here. One
 * instance is created when the class is initialized, over the bundle named after this class and
 * this class's class loader, and it does every lookup. Each static method hands the key to the
 * matching MessagesBase implementation method on that instance. Callers such as the wizard pages
 * pass a constant like S_CON_LABEL instead of a literal, so a misspelt key becomes a compile error
 * rather than a failed lookup.
 */
package oracle.dbtools.raptor.dbdiff.ui;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class DBDiffWizArb extends MessagesBase {
    /**
     * Each constant's value equals its own name, so the constant is both the Java identifier and
     * the exact key looked up in the bundle. Changing a value without changing the bundle breaks
     * that lookup.
     */
    public static final String ALL_VIEW = "ALL_VIEW";
    public static final String ALL_SYN = "ALL_SYN";
    public static final String TYPE_REQUIRED = "TYPE_REQUIRED";
    public static final String DIFF_FILE_TYPE = "DIFF_FILE_TYPE";
    public static final String ALL_PROC = "ALL_PROC";
    public static final String TYPE = "TYPE";
    public static final String FORCE = "FORCE";
    public static final String PRETTY = "PRETTY";
    public static final String NO_DETAILS = "NO_DETAILS";
    public static final String ALL_MAT = "ALL_MAT";
    public static final String ALL_TRIG = "ALL_TRIG";
    public static final String GOTO_SUMMARY = "GOTO_SUMMARY";
    public static final String TOGGLE = "TOGGLE";
    public static final String STEP5 = "STEP5";
    public static final String STEP4 = "STEP4";
    public static final String STEP3 = "STEP3";
    public static final String STEP2 = "STEP2";
    public static final String STEP1 = "STEP1";
    public static final String FILE_DIALOG = "FILE_DIALOG";
    public static final String ALL_IND = "ALL_IND";
    public static final String SCHEMA = "SCHEMA";
    public static final String CONS = "CONS";
    public static final String REMOVE_SELECTED = "REMOVE_SELECTED";
    public static final String ALL_DBL = "ALL_DBL";
    public static final String DEP = "DEP";
    public static final String OBJ_TITLE = "OBJ_TITLE";
    public static final String FILTER_LABEL = "FILTER_LABEL";
    public static final String ALL_SEQ = "ALL_SEQ";
    public static final String TAB_DEPS = "TAB_DEPS";
    public static final String NO_FORMAT = "NO_FORMAT";
    public static final String VIEW = "VIEW";
    public static final String ALL_MAT_LOG = "ALL_MAT_LOG";
    public static final String TERM = "TERM";
    public static final String PROC = "PROC";
    public static final String TRIG = "TRIG";
    public static final String MAT_VIEW_LOG = "MAT_VIEW_LOG";
    public static final String ERROR_CONNECTION = "ERROR_CONNECTION";
    public static final String DIRECTORY = "DIRECTORY";
    public static final String ALL_DATA_TABLES = "ALL_DATA_TABLES";
    public static final String TAB = "TAB";
    public static final String ALL_PS = "ALL_PS";
    public static final String ALL_DATA = "ALL_DATA";
    public static final String ALTER = "ALTER";
    public static final String SYN = "SYN";
    public static final String NO_TYPE = "NO_TYPE";
    public static final String DATA_LABEL = "DATA_LABEL";
    public static final String ALL_PB = "ALL_PB";
    public static final String SAME_CONNECTION = "SAME_CONNECTION";
    public static final String FUN = "FUN";
    public static final String NO_SOURCE_CONNECTION = "NO_SOURCE_CONNECTION";
    public static final String STORAGE = "STORAGE";
    public static final String IND = "IND";
    public static final String DDL_OPTIONS = "DDL_OPTIONS";
    public static final String REMOVE_ALL = "REMOVE_ALL";
    public static final String ALL_TABS = "ALL_TABS";
    public static final String ADD_SELECTED = "ADD_SELECTED";
    public static final String ALL_TYPE = "ALL_TYPE";
    public static final String DATA = "DATA";
    public static final String SEQ = "SEQ";
    public static final String DIFF_EDITOR_NODE_LABEL = "DIFF_EDITOR_NODE_LABEL";
    public static final String ERROR_LICENSING = "ERROR_LICENSING";
    public static final String MAT_VIEW = "MAT_VIEW";
    public static final String S_CON_LABEL = "S_CON_LABEL";
    public static final String MAIN_TITLE = "MAIN_TITLE";
    public static final String ALL_FUNC = "ALL_FUNC";
    public static final String DB_LINK = "DB_LINK";
    public static final String ALL_CONS = "ALL_CONS";
    public static final String PACKS = "PACKS";
    public static final String OPT_TITLE = "OPT_TITLE";
    public static final String BYTE = "BYTE";
    public static final String WIZ_IMAGE = "WIZ_IMAGE";
    public static final String ADD_ALL = "ADD_ALL";
    public static final String DROP = "DROP";
    public static final String D_CON_LABEL = "D_CON_LABEL";
    public static final String PACKB = "PACKB";
    public static final String NO_DEST_CONNECTION = "NO_DEST_CONNECTION";
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.dbdiff.ui.DBDiffWizArb";
    /**
     * Created during class initialization, so the bundle is bound before any static accessor can
     * run, and the private constructor keeps this the only instance.
     */
    private static final DBDiffWizArb INSTANCE = new DBDiffWizArb();

    private DBDiffWizArb() {
        // The bundle name and this class's loader are handed to MessagesBase, which loads the
        // resources that every accessor below reads.
        super("oracle.dbtools.raptor.dbdiff.ui.DBDiffWizArb", DBDiffWizArb.class.getClassLoader());
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Short alias for getString, so both return the same text for a key.
     */
    public static String get(String key) {
        return getString(key);
    }

    /**
     * Delegates to the singleton like the other accessors; the wizard's side image is read this
     * way with WIZ_IMAGE.
     */
    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * Looks up the text for key and fills in params through formatImpl, for messages that take
     * arguments.
     */
    public static String format(String key, Object... params) {
        return INSTANCE.formatImpl(key, params);
    }

    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }

    /**
     * Returns the bundle value for key as an Integer, via getIntegerImpl.
     */
    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }
}
