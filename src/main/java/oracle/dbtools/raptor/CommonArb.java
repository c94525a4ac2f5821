/*
 * Gives static access to one localized resource bundle. The public constants are key names whose
 * values equal their names, and each static getter forwards to the matching lookup on a single
 * shared instance built on that bundle.
 */
package oracle.dbtools.raptor;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class CommonArb extends MessagesBase {

    public static final String QB_CANVAS_TIP = "QB_CANVAS_TIP";
    public static final String UNSHAREDWORKSHEET_ICON = "UNSHAREDWORKSHEET_ICON";
    public static final String EXCEL_EXTENSION_ERROR = "EXCEL_EXTENSION_ERROR";
	public static final String AUTOTRACE_ICON = "AUTOTRACE_ICON";
	public static final String CONN_NAVIGATOR_TOOLBAR = "CONN_NAVIGATOR_TOOLBAR";
	public static final String EXCEL_EXTENSION_TITLE = "EXCEL_EXTENSION_TITLE";
	public static final String  UNIQUE_LIST_SELECTED = "UNIQUE_LIST_SELECTED";
	public static final String SQLTUNINGADVISOR_ICON = "SQLTUNINGADVISOR_ICON";
	public static final String NAVIGATOR_TOOLBAR_ICON = "NAVIGATOR_TOOLBAR_ICON";
	public static final String  UNIQUE_LIST_AVAILABLE = "UNIQUE_LIST_AVAILABLE";
	public static final String SQLWORKSHEET_ICON = "SQLWORKSHEET_ICON";
	public static final String ERROR_CONNECTING = "ERROR_CONNECTING";
	public static final String CONN_NAVIGATOR_TOOLBAR_MNEMONIC = "CONN_NAVIGATOR_TOOLBAR_MNEMONIC";
	
	/**
	 * Bundle name for the shared instance, resolved through this class's own class loader in the
	 * constructor.
	 */
	private static final String BUNDLE_NAME = "oracle.dbtools.raptor.CommonArb";
	private static final CommonArb INSTANCE = new CommonArb();

	/**
	 * Private, so INSTANCE, created when the class initializes, is the only instance.
	 */
	private CommonArb() {
		super(BUNDLE_NAME, CommonArb.class.getClassLoader());
	}

	public static String getString(String aKey) {
		return INSTANCE.getStringImpl(aKey);
	}
	
	/**
	 * Short alias for getString with identical results.
	 */
	public static String get( String key ) {
		return getString(key);
	}

	/**
	 * Image and icon lookups use the same bundle, with keys such as the *_ICON constants above.
	 */
	public static Image getImage(String aKey) {
		return INSTANCE.getImageImpl(aKey);
	}

	public static String format(String aKey, Object... aArgs) {
		return INSTANCE.formatImpl(aKey, aArgs);
	}

	/**
	 * Get an icon from a resource bundle using the given key
	 */
	public static Icon getIcon( String key ) {
		return INSTANCE.getIconImpl( key );
	}
	/**
	 * Like the other getters, returns whatever the shared instance's lookup yields for the key.
	 */
	public static Integer getInteger(String aKey) {
        return INSTANCE.getIntegerImpl(aKey);
    }
	
}
