/*
 * Static facade over one shared MessagesBase instance that reads the DBDiffResources bundle
 * through this class's class loader. Each static method forwards its key to the matching lookup on
 * that instance, and the public constants are key names whose values equal their own names.
 */
package oracle.dbtools.raptor.dbdiff;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class DBDiffResources extends MessagesBase {

	/**
	 * Private, so INSTANCE is the only instance.
	 */
	private DBDiffResources() {
		super(BUNDLE_NAME, DBDiffResources.class.getClassLoader());
	}
	
	public static String getString(String key) {
		return INSTANCE.getStringImpl(key); 
	}

	/**
	 * Alias for getString.
	 */
	public static String get(String key) {
		return getString(key);
	}

	public static Image getImage(String key) {
		return INSTANCE.getImageImpl(key);
	}
	
	/**
	 * Fills the keyed text with the given arguments.
	 */
	public static String format(String key, Object... args){
		return INSTANCE.formatImpl(key, args);
	}
	
	public static Icon getIcon(String key) {
		return INSTANCE.getIconImpl(key);
	}
	
	public static Integer getInteger(String key) {
		return INSTANCE.getIntegerImpl(key);
	}
	
	/**
	 * This is a compile-time constant, so its value is already available to the constructor when
	 * INSTANCE is created during class initialization.
	 */
	private static final String BUNDLE_NAME = "oracle.dbtools.raptor.dbdiff.DBDiffResources";
	private static final DBDiffResources INSTANCE = new DBDiffResources();
	
	/**
	 * These are keys for diff editor and diff object texts; each value equals its field name.
	 */
	public static final String DbDiffEditor_showEqual="DbDiffEditor_showEqual";
	public static final String DbDiffEditor_objectsEqual="DbDiffEditor_objectsEqual";
	public static final String DbDiffEditor_ScriptTab="DbDiffEditor_ScriptTab";
	public static final String DbDiffObject_unableToCompare="DbDiffObject_unableToCompare";
	public static final String DbDiffObject_permissions2="DbDiffObject_permissions2";
	public static final String DbDiffObject_permissions="DbDiffObject_permissions";
	public static final String DbDiffObject_object="DbDiffObject_object";
	public static final String DbDiffEditor_DdlTabTip="DbDiffEditor_DdlTabTip";
	public static final String DbDiffEditor_showNew="DbDiffEditor_showNew";
	public static final String DbDiffEditor_ScriptTabTip="DbDiffEditor_ScriptTabTip";
	public static final String DbDiffEditor_DdlTab="DbDiffEditor_DdlTab";
}
