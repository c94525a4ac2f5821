package oracle.dbtools.raptor.controls;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Resource keys and accessors for the titles, messages and labels used by the controls package.
 */
public class ControlsArb extends MessagesBase {
	
	/**
	 * Keys with a dot in the value are stored under that dotted name in the bundle even though the
	 * field uses an underscore.
	 */
	public static final String SearchForObjects_1 = "SearchForObjects.1";  // $NON-NLS-1$
	public static final String QueryBuilderEditorPanel_SortFieldsMenuText = "QueryBuilderEditorPanel_SortFieldsMenuText";
	public static final String LABEL_USAGE = "LABEL_USAGE";  // $NON-NLS-1$
	public static final String LABEL_LOOKUP = "LABEL_LOOKUP";  // $NON-NLS-1$
	
	public static final String NEW_CONN_TOOLTIP = "NEW_CONN_TOOLTIP";  // $NON-NLS-1$
	/**
	 * Fields with a leading underscore are separate keys from the plain ones of the same name, so
	 * the bundle needs an entry for each.
	 */
	public static final String _LABEL_SCHEMA = "_LABEL_SCHEMA";  // $NON-NLS-1$
	public static final String BUTTON_DELETE = "BUTTON_DELETE";  // $NON-NLS-1$
	public static final String RESULTSET_VIEW_VALUE_TITLE = "RESULTSET_VIEW_VALUE_TITLE";  // $NON-NLS-1$
	public static final String LABEL_OWNER = "LABEL_OWNER";  // $NON-NLS-1$
	public static final String BUTTON_EDIT = "BUTTON_EDIT";  // $NON-NLS-1$
	public static final String DisplayCode = "DisplayCode";  // $NON-NLS-1$
	public static final String SearchPanel_46 = "SearchPanel.46";  // $NON-NLS-1$
	public static final String LABEL_TABLESPACE = "LABEL_TABLESPACE";  // $NON-NLS-1$
	public static final String SearchPanel_44 = "SearchPanel.44";  // $NON-NLS-1$
	
	public static final String QueryBuilderEditorPanel_GenericExceptionMsg = "QueryBuilderEditorPanel_GenericExceptionMsg";
	public static final String SearchPanel_43 = "SearchPanel.43";  // $NON-NLS-1$
	
	public static final String SearchPanel_42 = "SearchPanel.42";  // $NON-NLS-1$
	
	public static final String LABEL_TYPE = "LABEL_TYPE";  // $NON-NLS-1$
	
	public static final String COUNT_FILTERED_ROWS_LABEL = "COUNT_FILTERED_ROWS_LABEL";
	public static final String ActionSqlPanel_ScriptTemplate = "ActionSqlPanel_ScriptTemplate";
	public static final String TOOLTIP_WILDCARD = "TOOLTIP_WILDCARD";  // $NON-NLS-1$

	public static final String QueryBuilderEditorPanel_NotValidSelectMsg = "QueryBuilderEditorPanel_NotValidSelectMsg";
	
	public static final String LABEL_NAME = "LABEL_NAME";  // $NON-NLS-1$
	
	public static final String DisplayGauge = "DisplayGauge";
	
	public static final String _LABEL_TABLESPACE = "_LABEL_TABLESPACE";  // $NON-NLS-1$
	public static final String QueryBuilderEditorPanel_UnsupportedSyntaxMsg = "QueryBuilderEditorPanel_UnsupportedSyntaxMsg";
	
	public static final String LABEL_CONN = "LABEL_CONN";  // $NON-NLS-1$
	public static final String QueryBuilderEditorPanel_JITLoadingMsg = "QueryBuilderEditorPanel_JITLoadingMsg";
	public static final String BUTTON_DUPLICATE = "BUTTON_DUPLICATE";  // $NON-NLS-1$
	public static final String COUNT_ROWS_DIALOG_TITLE = "COUNT_ROWS_DIALOG_TITLE";
	public static final String _LABEL_LOOKUP = "_LABEL_LOOKUP";  // $NON-NLS-1$
	
	public static final String DisplayScript = "DisplayScript";
	public static final String MSG_MISSING_INFO = "MSG_MISSING_INFO";  // $NON-NLS-1$
	public static final String LABEL_DRIVER = "LABEL_DRIVER";  // $NON-NLS-1$
	public static final String GO_ACCESS = "GO_ACCESS";  // $NON-NLS-1$
	public static final String RESULTSET_EDIT_VALUE_TITLE = "RESULTSET_EDIT_VALUE_TITLE";  // $NON-NLS-1$
	public static final String SearchPanel_NAME_TOOLTIP = "SearchPanel.NAME_TOOLTIP";  // $NON-NLS-1$
	public static final String AbstractDisplayModel_BogusNodeType = "AbstractDisplayModel_BogusNodeType";
	public static final String DisplayType_5  = "DisplayType.5";
	public static final String More  = "More";
	
	public static final String DisplayType_4 = "DisplayType.4";
	public static final String TABLESPACE_ACCESS = "TABLESPACE_ACCESS";  // $NON-NLS-1$
	public static final String DisplayType_3 = "DisplayType.3";
	public static final String DisplayType_2 = "DisplayType.2";
	public static final String DisplayType_1 = "DisplayType.1";
	public static final String DisplayType_0 = "DisplayType.0";
	
	public static final String LABEL_USERNAME = "LABEL_USERNAME";  // $NON-NLS-1$
	public static final String DB_CONNECTIONS_TIP = "DB_CONNECTIONS_TIP";  // $NON-NLS-1$
	public static final String EDIT_CONN_TOOLTIP = "EDIT_CONN_TOOLTIP";  // $NON-NLS-1$
	public static final String Less = "Less";
	public static final String  COUNT_ALL_ROWS_LABEL = "COUNT_ALL_ROWS_LABEL";
	public static final String DisplayTable = "DisplayTable";
	public static final String BUTTON_INSERT = "BUTTON_INSERT";  // $NON-NLS-1$
	public static final String BUTTON_ADD = "BUTTON_ADD";  // $NON-NLS-1$
	public static final String SearchPanel_4 = "SearchPanel.4";  // $NON-NLS-1$
	
	public static final String COUNT_ROWS_MENUITEM = "COUNT_ROWS_MENUITEM";
	public static final String QueryBuilderEditorPanel_NotSupportedMsg = "QueryBuilderEditorPanel_NotSupportedMsg";
	public static final String FILTER_ACCESS = "FILTER_ACCESS";  // $NON-NLS-1$
	public static final String SearchPanel_2 = "SearchPanel.2";  // $NON-NLS-1$
	public static final String TITLE_CONNECTION = "TITLE_CONNECTION";  // $NON-NLS-1$
	public static final String SearchPanel_1 = "SearchPanel.1";  // $NON-NLS-1$
	public static final String QueryBuilderEditorPanel_MessageDialogTitle = "QueryBuilderEditorPanel_MessageDialogTitle";
	
	public static final String LABEL_URL = "LABEL_URL";  // $NON-NLS-1$
	
	public static final String _LABEL_USAGE = "_LABEL_USAGE";  // $NON-NLS-1$
	public static final String RESULTSET_EDIT_VALUE = "RESULTSET_EDIT_VALUE";  // $NON-NLS-1$
	public static final String QueryBuilderEditorPanel_CtxLinkSubMenuText = "QueryBuilderEditorPanel_CtxLinkSubMenuText";
	public static final String _LABEL_TYPE = "_LABEL_TYPE";  // $NON-NLS-1$
	public static final String LABEL_SCHEMA = "LABEL_SCHEMA";  // $NON-NLS-1$
	
	public static final String QueryBuilderEditorPanel_LoadingMsg = "QueryBuilderEditorPanel_LoadingMsg";
	public static final String DisplayPLSQL = "DisplayPLSQL";
	public static final String EDIT_CONN_MNEMONIC = "EDIT_CONN_MNEMONIC";  // $NON-NLS-1$
	public static final String NEW_CONN_MNEMONIC = "NEW_CONN_MNEMONIC";  // $NON-NLS-1$
	
	public static final String _LABEL_NAME = "_LABEL_NAME";  // $NON-NLS-1$
	
	public static final String URLListRenderer_Body = "URLListRenderer.Body";
	public static final String MESSAGE_CONNECTION_PROMPT = "MESSAGE_CONNECTION_PROMPT";  // $NON-NLS-1$
	public static final String LABEL_CONNECTION = "LABEL_CONNECTION";  // $NON-NLS-1$
	
	public static final String _LABEL_CONN = "_LABEL_CONN";  // $NON-NLS-1$
	
	public static final String URLListRenderer_23 = "URLListRenderer.23";  // $NON-NLS-1$
	
	public static final String URLListRenderer_22 = "URLListRenderer.22";  // $NON-NLS-1$
	public static final String MSG_MISSING_CONN = "MSG_MISSING_CONN";  // $NON-NLS-1$
	public static final String SCHEMA_ACCESS = "SCHEMA_ACCESS";  // $NON-NLS-1$
	public static final String LIST_ACCESS = "LIST_ACCESS";  // $NON-NLS-1$
	public static final String BUTTON_NEW = "BUTTON_NEW";  // $NON-NLS-1$
	
	public static final String DisplayChart  = "DisplayChart";
	public static final String URLListRenderer_0 = "URLListRenderer.0";  // $NON-NLS-1$
	public static final String FILTER_LIST_ACCESS = "FILTER_LIST_ACCESS";  // $NON-NLS-1$
	/**
	 * Name of the resource bundle the keys above are looked up in; it matches this class's own
	 * qualified name, so the properties file must sit beside the class under that name.
	 */
	private static final String BUNDLE_NAME = "oracle.dbtools.raptor.controls.ControlsArb";  // $NON-NLS-1$
	/**
	 * Single shared instance behind all the static accessors; it is built when the class is
	 * loaded, so the bundle lookup happens once.
	 */
	private static final ControlsArb INSTANCE = new ControlsArb();
	/**
	 * Private so that callers go through the static methods and never create a second bundle
	 * holder.
	 */
	private ControlsArb() {             
		// Uses this class's own loader so the bundle is found alongside the class rather than
		// through whatever loader the calling thread has.
		super(BUNDLE_NAME, ControlsArb.class.getClassLoader());
	}
	
	/**
	 * Get a translated String.
	 * @param key the key for the string
	 * @return the requested translated String for the key.
	 */
	public static String getString(String key) {
		// Each key passed here should be one of the constants above; the constant's value is the
		// text key in the bundle, which is why several values differ from their field names.
		return INSTANCE.getStringImpl(key);
	}
	
	/**
	 * Get a translated String; same as {@link #getString(String)}.
	 * @param key the key for the string
	 * @return the requested translated String for the key.
	 */
	public static String get(String key) {
		// Short alias kept for callers that read better with it; it adds no behaviour of its own.
		return getString(key);
	}

	/**
	 * Get an image
	 * @param key the key for the image
	 * @return the image
	 */
	public static Image getImage(String key) {
		// Image, icon and integer lookups all go through the same bundle as the strings, keyed the
		// same way.
		return INSTANCE.getImageImpl(key);
	}
	
	/**
	 * Format a string
	 * @param key the key for the string
	 * @param args the arguments to format
	 * @return the formatted string
	 */
	public static String format(String key, Object...args) {
		// Arguments fill the placeholders of the looked-up pattern in order; an empty argument
		// list leaves the pattern text as it is.
		return INSTANCE.formatImpl(key, args);
	}
	
	/**
	 * Get an Icon.
	 * @param key the key for the icon
	 * @return the requested Icon for the key.
	 */
	public static Icon getIcon(String key) {
		return INSTANCE.getIconImpl(key);
	}
	
	  /**
	   * Get an Integer.
	   * @param key the key for the integer
	   * @return the requested Integer for the key.
	   */
	 public static Integer getInteger(String key) {
	      return INSTANCE.getIntegerImpl(key);
	}
}
