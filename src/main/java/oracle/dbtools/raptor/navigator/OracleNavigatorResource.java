/*
 * Provides static, class-wide access to the navigator's localized strings, images, icons, integers
 * and formatted messages. A single instance is created eagerly and bound to the resource bundle
 * named by BUNDLE_NAME. Every static accessor passes its key unchanged to the matching *Impl
 * method inherited from MessagesBase. The public constants are the keys callers pass in, and each
 * constant's value is spelled exactly like its own name, so a bundle entry must use that same
 * spelling.
 */
package oracle.dbtools.raptor.navigator;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class OracleNavigatorResource extends MessagesBase {
    /**
     * Lookup keys: each value equals the constant's name. Renaming a constant leaves lookups
     * unchanged, but changing its string value means the bundle entry has to change with it.
     */
    public static final String FUNCTION_FOLDER_ICON = "FUNCTION_FOLDER_ICON";
    public static final String RECYCLE_FOLDER_ICON = "RECYCLE_FOLDER_ICON";
    public static final String SYNONYM_LABEL = "SYNONYM_LABEL";
    public static final String RECYCLE_LABEL = "RECYCLE_LABEL";
    public static final String TRIGGER_LABEL = "TRIGGER_LABEL";
    public static final String PACKAGE_FOLDER_ICON = "PACKAGE_FOLDER_ICON";
    public static final String DIRECTORY_LABEL = "DIRECTORY_LABEL";
    public static final String MV_LABEL = "MV_LABEL";
    public static final String QUEUE_ICON = "QUEUE_ICON";
    public static final String QUEUE_LABEL = "QUEUE_LABEL";
    public static final String EDITIONS_FOLDER_ICON = "EDITIONS_FOLDER_ICON";
    public static final String TABLE_LABEL = "TABLE_LABEL";
    public static final String TRIGGER_FOLDER_ICON = "TRIGGER_FOLDER_ICON";
    public static final String PUB_DBLINK_FOLDER_ICON = "PUB_DBLINK_FOLDER_ICON";
    public static final String INDEX_FOLDER_ICON = "INDEX_FOLDER_ICON";
    public static final String JAVA_FOLDER_ICON = "JAVA_FOLDER_ICON";
    public static final String DBLINK_LABEL = "DBLINK_LABEL";
    public static final String SEQUENCE_FOLDER_ICON = "SEQUENCE_FOLDER_ICON";
    public static final String SEQUENCE_LABEL = "SEQUENCE_LABEL";
    public static final String DEPLOYMENTS_FOLDER_ICON = "DEPLOYMENTS_FOLDER_ICON";
    public static final String JOB_LABEL = "JOB_LABEL";
    public static final String SCHEDULER_FOLDER_ICON = "SCHEDULER_FOLDER_ICON";
    public static final String SCHEDULER_LABEL = "SCHEDULER_LABEL";
    public static final String FIELD_NODE_ICON = "FIELD_NODE_ICON";
    public static final String PUBLIC_DBLINK_LABEL = "PUBLIC_DBLINK_LABEL";
    public static final String XML_FOLDER_ICON = "XML_FOLDER_ICON";
    public static final String PACKAGE_BODY_FOLDER_ICON = "PACKAGE_BODY_FOLDER_ICON";
    public static final String VIEW_FOLDER_ICON = "VIEW_FOLDER_ICON";
    public static final String MV_LOG_FOLDER_ICON = "MV_LOG_FOLDER_ICON";
    public static final String SYNONYM_FOLDER_ICON = "SYNONYM_FOLDER_ICON";
    public static final String SYNONYM_ICON = "SYNONYM_ICON";
    public static final String JOB_ICON = "JOB_ICON";
    public static final String SCHEMAS_LABEL = "SCHEMAS_LABEL";
    public static final String TYPE_FOLDER_ICON = "TYPE_FOLDER_ICON";
    public static final String PACKAGE_ICON = "PACKAGE_ICON";
    public static final String PACKAGE_BODY_LABEL = "PACKAGE_BODY_LABEL";
    public static final String TABLE_FOLDER_ICON = "TABLE_FOLDER_ICON";
    public static final String PROCEDURE_FOLDER_ICON = "PROCEDURE_FOLDER_ICON";
    public static final String QUEUE_TABLE_FOLDER_ICON = "QUEUE_TABLE_FOLDER_ICON";
    public static final String QUEUE_TABLE_ICON = "QUEUE_TABLE_ICON";
    public static final String EDITION_VIEW_LABEL = "EDITION_VIEW_LABEL";
    public static final String PUBLIC_SYNONYM_ICON = "PUBLIC_SYNONYM_ICON";
    public static final String PUBLIC_SYNONYM_FOLDER_ICON = "PUBLIC_SYNONYM_FOLDER_ICON";
    public static final String EDITION_TRIGGER_LABEL = "EDITION_TRIGGER_LABEL";
    public static final String DBLINK_FOLDER_ICON = "DBLINK_FOLDER_ICON";
    public static final String QUEUE_FOLDER_ICON = "QUEUE_FOLDER_ICON";
    public static final String PACKAGE_LABEL = "PACKAGE_LABEL";
    public static final String PROCEDURE_LABEL = "PROCEDURE_LABEL";
    public static final String MV_FOLDER_ICON = "MV_FOLDER_ICON";
    public static final String AUTOTRACE_ICON = "AUTOTRACE_ICON";
    public static final String COLUMN_ICON = "COLUMN_ICON";
    public static final String DEPLOYMENTS_LABEL = "DEPLOYMENTS_LABEL";
    public static final String TYPE_LABEL = "TYPE_LABEL";
    public static final String APEX_PAGE_ICON = "APEX_PAGE_ICON";
    public static final String JAVA_LABEL = "JAVA_LABEL";
    public static final String FUNCTION_ICON = "FUNCTION_ICON";
    public static final String JOB_FOLDER_ICON = "JOB_FOLDER_ICON";
    public static final String XDB_LABEL = "XDB_LABEL";
    public static final String APEX_NODE_ICON = "APEX_NODE_ICON";
    public static final String QUEUE_TABLE_LABEL = "QUEUE_TABLE_LABEL";
    public static final String PUBLIC_SYNONYM_LABEL = "PUBLIC_SYNONYM_LABEL";
    public static final String XML_ICON = "XML_ICON";
    public static final String APEX_FOLDER_ICON = "APEX_FOLDER_ICON";
    public static final String SQLTUNINGADVISOR_ICON = "SQLTUNINGADVISOR_ICON";
    public static final String SCHEMAS_FOLDER_ICON = "SCHEMAS_FOLDER_ICON";
    public static final String APEX_LABEL = "APEX_LABEL";
    public static final String EDITIONS_ICON = "EDITIONS_ICON";
    public static final String ORACLE_CONNECTION_ICON = "ORACLE_CONNECTION_ICON";
    public static final String CONNECTED_OVERLAY = "CONNECTED_OVERLAY";
    public static final String EDITIONS = "EDITIONS";
    public static final String FUNCTION_LABEL = "FUNCTION_LABEL";
    public static final String INDEX_LABEL = "INDEX_LABEL";
    public static final String VIEW_LABEL = "VIEW_LABEL";
    public static final String TABLE_PARTITION_ICON = "TABLE_PARTITION_ICON";
    public static final String MV_LOG_LABEL = "MV_LOG_LABEL";
    public static final String PROCEDURE_ICON = "PROCEDURE_ICON";
	/**
	 * Bundle base name handed to MessagesBase; it is the same string as this class's fully
	 * qualified name.
	 */
	private static final String BUNDLE_NAME = "oracle.dbtools.raptor.navigator.OracleNavigatorResource";

    /**
     * Private, so INSTANCE is the only object of this class; it passes MessagesBase the bundle
     * name together with this class's own class loader.
     */
    private OracleNavigatorResource() {
		super(BUNDLE_NAME, OracleNavigatorResource.class.getClassLoader());
	}

	/**
	 * Built during class initialization, so the first call to any static accessor binds the
	 * bundle. BUNDLE_NAME is a compile-time constant, so it already has its value when this
	 * constructor runs.
	 */
	private static final OracleNavigatorResource INSTANCE = new OracleNavigatorResource();

	public static String getString(String key) {
		return INSTANCE.getStringImpl(key);
	}
	/**
	 * Short alias of getString that performs the same lookup.
	 */
	public static String get(String key) {
		return getString(key);
	}
	/**
	 * The Image, Icon and Integer accessors follow one pattern: a static method per result type,
	 * each forwarding the unchanged key to the shared INSTANCE.
	 */
	public static Image getImage(String key) {
		return INSTANCE.getImageImpl(key);
	}
    /**
     * Fills the pattern stored under key with the given arguments through formatImpl; when called
     * with no arguments, the varargs array is empty, not null.
     */
    public static String format(String key,Object... arguments) {
        return INSTANCE.formatImpl(key,arguments);
    }
    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }
    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }

}
