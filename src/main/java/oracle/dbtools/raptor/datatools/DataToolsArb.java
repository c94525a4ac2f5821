/*
 * Exposes one shared message bundle for the data tools through static calls. A private constructor
 * builds the single instance over the named resource bundle, loaded with this class's own class
 * loader. Each static method forwards to the matching lookup of the inherited base class. The
 * string constants are bundle keys whose text equals their own names, so code can store a key in
 * settings and later turn it back into display text with getString.
 */
package oracle.dbtools.raptor.datatools;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class DataToolsArb extends MessagesBase{

	public static final String IMPORT_FILE = "IMPORT_FILE";              //$NON-NLS-1$
	public static final String DEFAULT_EXPORT_NAME = "DEFAULT_EXPORT_NAME";//$NON-NLS-1$
	public static final String CR = "CR";//$NON-NLS-1$
	public static final String HEADER = "HEADER";//$NON-NLS-1$
	public static final String WHITESPACE = "WHITESPACE";//$NON-NLS-1$
	public static final String PLATFORM_DEFAULT = "PLATFORM_DEFAULT";//$NON-NLS-1$
	public static final String ENV_DEFAULT = "ENV_DEFAULT";//$NON-NLS-1$
	public static final String BEFORE = "BEFORE";//$NON-NLS-1$
	public static final String DEFAULT = "DEFAULT";//$NON-NLS-1$
	public static final String LF = "LF";//$NON-NLS-1$
	public static final String NONE = "NONE";//$NON-NLS-1$
	public static final String SPACE = "SPACE";//$NON-NLS-1$
	public static final String AFTER = "AFTER";//$NON-NLS-1$
	public static final String TAB = "TAB";//$NON-NLS-1$
	public static final String FILE_FORMAT_DEFAULT = "FILE_FORMAT_DEFAULT";//$NON-NLS-1$
	public static final String CRLF = "CRLF";//$NON-NLS-1$

    private static final String  BUNDLE_NAME = "oracle.dbtools.raptor.datatools.DataToolsArb";//$NON-NLS-1$

	/**
	 * Created eagerly when the class loads, so every static lookup shares this one bundle
	 * instance.
	 */
	private static final DataToolsArb INSTANCE = new DataToolsArb();

    private DataToolsArb() {
        super(BUNDLE_NAME, DataToolsArb.class.getClassLoader());
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }
    
    /**
     * Shorter alias that gives exactly what getString gives for the same key.
     */
    public static String get(String key) {
        return getString(key);
    }    
    
    public static Image getImage(String s) {
        return INSTANCE.getImageImpl(s);
    }
    
    public static String format(String pattern, Object... arguments) {
        return INSTANCE.formatImpl(pattern, arguments);
    }

    public static Icon getIcon(String s)
    {
        return INSTANCE.getIconImpl(s);
    }

    public static Integer getInteger(String s)
    {
        return INSTANCE.getIntegerImpl(s);
    }


}
