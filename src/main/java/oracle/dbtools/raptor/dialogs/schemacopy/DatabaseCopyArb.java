/*
 * Gives static access to localized strings, images, icons and integers for the schema copy
 * dialogs, read from the resource bundle named by BUNDLE_NAME through this class's loader. One
 * private instance is built when the class loads, and each static accessor passes its key to that
 * instance's matching MessagesBase method. The String constants are the keys the dialogs pass in.
 */
package oracle.dbtools.raptor.dialogs.schemacopy;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class DatabaseCopyArb extends MessagesBase {
	/**
	 * INSTANCE is built before BUNDLE_NAME appears in source order. This works only because
	 * BUNDLE_NAME is a compile-time constant that is inlined into the constructor call; if it
	 * stopped being a constant, the constructor would receive null.
	 */
	private static final DatabaseCopyArb INSTANCE = new DatabaseCopyArb();
	public static final String OPTION_APPEND_ROWS = "OPTION_APPEND_ROWS"; //$NON-NLS-1$
	public static final String OPTION_TRUNC = "OPTION_TRUNC"; //$NON-NLS-1$
	public static final String TRUNC_OBJ = "TRUNC_OBJ"; //$NON-NLS-1$
	public static final String DISABLE_CONST = "DISABLE_CONST"; //$NON-NLS-1$
	public static final String OBJECT_EXISTS = "OBJECT_EXISTS"; //$NON-NLS-1$
	public static final String CHOOSE_ACTION = "CHOOSE_ACTION"; //$NON-NLS-1$
	public static final String DIALOG_TITLE = "DIALOG_TITLE"; //$NON-NLS-1$
	public static final String MOVING_DATA = "MOVING_DATA"; //$NON-NLS-1$
	public static final String COPY_START = "COPY_START"; //$NON-NLS-1$
	public static final String CREATING_OBJ = "CREATING_OBJ"; //$NON-NLS-1$
	public static final String ENABLE_CONST = "ENABLE_CONST"; //$NON-NLS-1$
	public static final String DROP_OBJ = "DROP_OBJ"; //$NON-NLS-1$
	public static final String OPTION_DROP = "OPTION_DROP"; //$NON-NLS-1$
	public static final String COPY_GEN = "COPY_GEN"; //$NON-NLS-1$
	private static final String BUNDLE_NAME = "oracle.dbtools.raptor.dialogs.schemacopy.DatabaseCopyArb"; //$NON-NLS-1$
	
	private DatabaseCopyArb() {
		super(BUNDLE_NAME, DatabaseCopyArb.class.getClassLoader());
	}
	
	/**
	 * Gives the same result as getString for any key.
	 */
	public static String get(String key) {
		return DatabaseCopyArb.getString(key);
	}

	public static String getString(String key) {
	    return INSTANCE.getStringImpl(key);
	}

	public static Image getImage(String key) {
			return INSTANCE.getImageImpl(key);
	}

	public static String format(String key, Object... args) {
		return INSTANCE.formatImpl(key, args);
	}

	public static Icon getIcon(String key) {
		return INSTANCE.getIconImpl(key);
	}

	public static Integer getInteger(String key) {
		return INSTANCE.getIntegerImpl(key);
	}
}
