/*
 * Holds the message keys of the APEX import wizard and serves their strings, images, icons and
 * integers from one resource bundle. Each static accessor delegates to the matching MessagesBase
 * method on a single private instance, so callers never construct this class. Every key constant's
 * value equals its own name. Because of that, the literal strings used in ApexImportFilePanel,
 * such as "FILE_REQUIRED", find the same entries as the constants do.
 */
package oracle.dbtools.raptor.apex.importer;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class ApexImportArb extends MessagesBase {
    public static final String WORKSPACE_PROMPT = "WORKSPACE_PROMPT";
    public static final String OVERWRITE_MUST_BE_CHECKED = "OVERWRITE_MUST_BE_CHECKED";
    public static final String DEPLOY_TO_CONN = "DEPLOY_TO_CONN";
    public static final String DEPLOY_WIZ_TITLE = "DEPLOY_WIZ_TITLE";
    public static final String RUN_OPTIONS = "RUN_OPTIONS";
    public static final String INSTALL_SCRIPT = "INSTALL_SCRIPT";
    public static final String APPLICATION_DROPPED = "APPLICATION_DROPPED";
    public static final String PUBLISH_QUERY_HELP = "PUBLISH_QUERY_HELP";
    public static final String CONTAINS_INSTALL_SCRIPT = "CONTAINS_INSTALL_SCRIPT";
    public static final String APP_NAME = "APP_NAME";
    public static final String RUN_INSTALL = "RUN_INSTALL";
    public static final String FILE_TEXT = "FILE_TEXT";
    public static final String CUSTOM_ID = "CUSTOM_ID";
    public static final String ALIAS_NAME = "ALIAS_NAME";
    public static final String WIZ_IMAGE = "WIZ_IMAGE";
    public static final String PARSE_AS = "PARSE_AS";
    public static final String IMPORT_FILE_ENCODING = "IMPORT_FILE_ENCODING";
    public static final String CONTAINS_UNINSTALL_SCRIPT = "CONTAINS_UNINSTALL_SCRIPT";
    public static final String PUBLISH_QUERY = "PUBLISH_QUERY";
    public static final String FINISH_TITLE = "FINISH_TITLE";
    public static final String REVIEW_FILE = "REVIEW_FILE";
    public static final String COMPLETE_TITLE = "COMPLETE_TITLE";
    public static final String COMPLETE = "COMPLETE";
    public static final String ID_UNAVAIL = "ID_UNAVAIL";
    /**
     * Used by both wizard pages when APEX_WORKSPACE_SCHEMAS yields no workspace.
     */
    public static final String NO_WORKSPACE = "NO_WORKSPACE";
    public static final String CONTAINS_CONDITIONAL_INSTALL_SCRIPT = "CONTAINS_CONDITIONAL_INSTALL_SCRIPT";
    public static final String RUN_UNINSTALL = "RUN_UNINSTALL";
    public static final String DEPLOY_TO = "DEPLOY_TO";
    public static final String ALIAS_IN_USE = "ALIAS_IN_USE";
    public static final String FILE_TITLE = "FILE_TITLE";
    public static final String FILE_NOT_VALID = "FILE_NOT_VALID";
    public static final String APEX_IMPORT_CMD = "APEX_IMPORT_CMD";
    public static final String ID_OPTIONS = "ID_OPTIONS";
    public static final String PUBLISHED_QUERY = "PUBLISHED_QUERY";
    public static final String NEW_ID = "NEW_ID";
    /**
     * Shown by the deploy page when no APEX_RELEASE object is found.
     */
    public static final String APEX_301_REQUIRED = "APEX_301_REQUIRED";
    public static final String CONN_PROMPT = "CONN_PROMPT";
    public static final String IMPORT_TITLE = "IMPORT_TITLE";
    public static final String CONTAINS_CONDITIONAL_UNINSTALL_SCRIPT = "CONTAINS_CONDITIONAL_UNINSTALL_SCRIPT";
    public static final String IMPORT_FILE_BROWSE = "IMPORT_FILE_BROWSE";
    public static final String ID_TITLE = "ID_TITLE";
    public static final String EXPORTING = "EXPORTING";
    public static final String RUNNING_INSTALL = "RUNNING_INSTALL";
    /**
     * Shown by the deploy page when no connection is selected on exit.
     */
    public static final String DEPLOY_TO_NO_CONN = "DEPLOY_TO_NO_CONN";
    public static final String FILE_REQUIRED = "FILE_REQUIRED";
    public static final String AUTO_NEW_ID = "AUTO_NEW_ID";
    public static final String DROP_HELP = "DROP_HELP";
    public static final String OVERWRITE_ID = "OVERWRITE_ID";
    public static final String IMPORT_FILE_PROMPT = "IMPORT_FILE_PROMPT";
    public static final String STATUS_NOT_SUPPORTED = "STATUS_NOT_SUPPORTED";
    public static final String INVALID_ID = "INVALID_ID";
    public static final String CURRENT_APPLICATION = "CURRENT_APPLICATION";
    public static final String DEPLOY_TITLE = "DEPLOY_TITLE";
public static final String CONFIRM_DROP_APPLICATION = "CONFIRM_DROP_APPLICATION";
    public static final String FILE_NOT_FOUND = "FILE_NOT_FOUND";
    /**
     * The bundle name equals this class's fully qualified name. The constructor passes this
     * class's own loader, so the bundle is looked up through the loader that loaded this code.
     */
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.apex.importer.ApexImportArb";
    /**
     * Created eagerly when the class loads. The private constructor keeps it the only instance.
     */
    private static final ApexImportArb INSTANCE = new ApexImportArb();

    private ApexImportArb() {
        super(BUNDLE_NAME, ApexImportArb.class.getClassLoader());
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Same lookup as getString under a shorter name.
     */
    public static String get(String key) {
        return getString(key);
    }

    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * The varargs are handed to formatImpl as an array to fill the key's message pattern.
     */
    public static String format(String key, Object... args) {
        return INSTANCE.formatImpl(key, args);
    }

    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }

    /**
     * Reads the key's entry as an Integer through MessagesBase.
     */
    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }
}
