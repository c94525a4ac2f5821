package oracle.dbtools.raptor.config;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Preferences resource bundle.
 */
public final class PreferencesArb_ja extends ArrayResourceBundle {

    /*
     * Worksheet Preferences
     */
    public static final int WORKSHEETOPEN = 0;
    /**
     * Each constant indexes the contents array, so its value must equal the position of its string
     * there. Inserting or removing an entry means renumbering every constant after it.
     */
    public static final int WORKSHEETCLOSE = 1;
    public static final int PROMPTWHENCLOSE = 2;
    public static final int MAXSCRIPTROWS = 3;
    public static final int AUTOCOMMIT = 4;
    public static final int SQLPLUS_HINT_TEXT = 5;
    public static final int SQLPLUS_EXECUTABLE = 6;
    public static final int SQLPLUS_BROWSE_TEXT = 7;
    public static final int SAVEBINDS = 8;
    /*
     * Drag & Drop Feature
     */
    public static final int DND_TITLE = 9;
    /**
     * The drag-and-drop entries come in label and tooltip pairs, each tooltip directly after its
     * label.
     */
    public static final int DND_LABEL = 10;
    public static final int DND_INSERT = 11;
    public static final int DND_INSERT_TIP = 12;
    public static final int DND_DELETE = 13;
    public static final int DND_DELETE_TIP = 14;
    public static final int DND_UPDATE = 15;
    public static final int DND_UPDATE_TIP = 16;
    public static final int DND_SELECT = 17;
    public static final int DND_SELECT_TIP = 18;
    public static final int DND_INDIVIDUAL_STATEMENTS = 19;
    public static final int DND_INDIV_TIP = 20;
    public static final int DND_JOIN = 21;
    public static final int DND_JOIN_TIP = 22;
    public static final int DND_PROMPT = 23;
    public static final int DND_PROMPT_TIP = 24;
    /*
     * Autotrace and Explain Plan Options
     */
    public static final int OBJECT_NAME = 25;
    public static final int OPTIONS = 26;
    public static final int COST = 27;
    public static final int CARDINALITY = 28;
    public static final int LAST_OUTPUT_ROWS = 29;
    public static final int LAST_CR_BUFFER_GETS = 30;
    public static final int LAST_ELAPSED_TIME = 31;
    public static final int LAST_STARTS = 32;
    public static final int PREDICATES = 33;
    public static final int PROJECTION = 34;
    public static final int OTHER_XML = 35;
    public static final int MYSTAT = 36;
    public static final int AUTO_PIN = 37;
    /*
     * Advanced Parameters
     */
    public static final int DDL_LABEL = 38;
    public static final int DDL_SEGMENTS = 39;
    public static final int DDL_TERMINATOR = 40;
    public static final int DDL_PRETTY = 41;
    public static final int DDL_BYTE = 42;
    public static final int DDL_FORCE = 43;
    public static final int DDL_ALTER = 44;
    public static final int DDL_SCHEMA = 45;
    public static final int NLS_LANG = 46;
    public static final int NLS_TERR = 47;
    public static final int NLS_CHAR = 48;
    public static final int NLS_SORT = 49;
    public static final int NLS_CAL = 50;
    public static final int NLS_DATE_LANG = 51;
    public static final int NLS_DATE_FORM = 52;
    public static final int ARRAYFETCHSIZE = 53;
    public static final int NULLDISPLAY = 54;
    public static final int NULLCOLOR = 55;
    public static final int SINGLE_CLICK_TREE = 56;
    public static final int SEARCH_AUTO_WILDCARD = 57;
    public static final int USE_THICK_DRIVER = 58;
    /*
     * Group Labels
     */
    public static final int DATABASE_INFO = 59;
    public static final int WORKSHEET_INFO = 60;
    public static final int AUTOTRACE_INFO = 61;
    public static final int OBJECTVIEWER_INFO = 62;
    public static final int NLS_INFO = 63;
    public static final int ADVANCED_INFO = 64;
    /**
     * The TP prefix stands for the third-party JDBC driver settings.
     */
    public static final int TP_INFO = 65; // Third Party JDBC Drivers
    public static final int TP_PATH_LABEL = 66;
    public static final int EXT_INFO = 67;
    public static final int EXT_WARN = 68;
    public static final int SQL_FILE_TITLE = 69;
    public static final int SQL_FILE_TYPE = 70;
    public static final int EXPORT_DIR = 71;
    public static final int EXPORT_PREF = 72;
    /* 
     * Code Templates
     */
    public static final int CODE_TEMPLATE_INFO = 73;
    /**
     * The constants from REPORTCLOSE onward sit under the code-template heading but cover
     * unrelated settings. They are ordered by their position in the array, not by topic.
     */
    public static final int REPORTCLOSE = 74;
    public static final int AUTOFORMAT_TITLE = 75;
    public static final int AUTOFORMAT_TEXT = 76;
    public static final int DATAEDITOR_OPTIONS_TITLE = 77;
    public static final int COMMIT_OPTIONS_TITLE = 78;
    public static final int POST_EDITS_ROW_CHANGE_TEXT = 79;
    public static final int AUTO_COMMIT_CHANGE_TEXT = 80;
    public static final int CLEAR_SETTINGS_LABEL_TEXT = 81;
    public static final int CLEAR_SETTINGS_BUTTON_TEXT = 82;
    /**
     * The order of the entries is the contract with the index constants above, and there must be
     * exactly 83 of them. A missing entry shifts every later lookup onto the wrong text or past
     * the end. The "(&X)" suffixes mark mnemonic keys.
     */
    private static final Object[] contents =
    {
    /**
 * Worksheet Preferences.
 */
         "\u63a5\u7d9a\u6642\u306b\u30ef\u30fc\u30af\u30b7\u30fc\u30c8\u3092\u958b\u304f(&O)" /* Open worksheet on connect */,
         "\u5207\u65ad\u6642\u306b\u3059\u3079\u3066\u306e\u30ef\u30fc\u30af\u30b7\u30fc\u30c8\u3092\u9589\u3058\u308b(&C)" /* Close all worksheets on disconnect */,
         "\u9589\u3058\u308b\u969b\u306b\u30d5\u30a1\u30a4\u30eb\u306e\u4fdd\u5b58\u3092\u30d7\u30ed\u30f3\u30d7\u30c8(&P)" /* Prompt to save files on close */,
         "\u30b9\u30af\u30ea\u30d7\u30c8\u3067\u5370\u5237\u3059\u308b\u6700\u5927\u884c\u6570" /* Maximum rows to print in a script */,
         "SQL\u30ef\u30fc\u30af\u30b7\u30fc\u30c8\u3067\u81ea\u52d5\u30b3\u30df\u30c3\u30c8(&A)" /* Autocommit in SQL Worksheet */,
         "\u3053\u306e\u30c7\u30a3\u30ec\u30af\u30c8\u30ea\u306f\u3001@\u69cb\u6587\u3092\u4f7f\u7528\u3057\u3066\u30b9\u30af\u30ea\u30d7\u30c8\u3092\u5b9f\u884c\u3059\u308b\u969b\u306b\u4f7f\u7528\u3057\u307e\u3059\u3002" /* This directory is used when running scripts with the @ syntax. */,
         "\u30b9\u30af\u30ea\u30d7\u30c8\u3092\u691c\u7d22\u3059\u308b\u30c7\u30d5\u30a9\u30eb\u30c8\u30fb\u30d1\u30b9\u306e\u9078\u629e" /* Select default path to look for scripts */,
         "\u53c2\u7167(&B)" /* Browse */,
         "\u7d42\u4e86\u6642\u306b\u30d0\u30a4\u30f3\u30c9\u5909\u6570\u3092\u30c7\u30a3\u30b9\u30af\u306b\u4fdd\u5b58(&S)" /* Save bind variables to disk on exit */,
         "\"\u30c9\u30e9\u30c3\u30b0\u30fb\u30a2\u30f3\u30c9\u30fb\u30c9\u30ed\u30c3\u30d7\u52b9\u679c\"" /* Drag and Drop Effects */,
         "\u30ca\u30d3\u30b2\u30fc\u30bf\u304b\u3089\u30c9\u30e9\u30c3\u30b0\u3059\u308b\u969b\u306b\u4f5c\u6210\u3055\u308c\u308b\u6587\u306e\u30bf\u30a4\u30d7\u3092\u9078\u629e\u3057\u307e\u3059" /*     Choose the type of statement to produce when dragging from the Navigator */,
         "Insert" /* Insert */,
         "\u30ca\u30d3\u30b2\u30fc\u30bf\u304b\u3089\u30ef\u30fc\u30af\u30b7\u30fc\u30c8\u3078\u30c9\u30e9\u30c3\u30b0\u3059\u308b\u969b\u306b\u3001insert\u6587\u3092\u4f5c\u6210\u3057\u307e\u3059" /* Produces Insert statements when dragging from the Navigator into a Worksheet */,
         "Delete" /* Delete */,
         "\u30ca\u30d3\u30b2\u30fc\u30bf\u304b\u3089\u30ef\u30fc\u30af\u30b7\u30fc\u30c8\u3078\u30c9\u30e9\u30c3\u30b0\u3059\u308b\u969b\u306b\u3001delete\u6587\u3092\u4f5c\u6210\u3057\u307e\u3059" /* Produces Delete statements when dragging from the Navigator into a Worksheet */,
         "Update" /* Update */,
         "\u30ca\u30d3\u30b2\u30fc\u30bf\u304b\u3089\u30ef\u30fc\u30af\u30b7\u30fc\u30c8\u3078\u30c9\u30e9\u30c3\u30b0\u3059\u308b\u969b\u306b\u3001update\u6587\u3092\u4f5c\u6210\u3057\u307e\u3059" /* Produces Update statements when dragging from the Navigator into a Worksheet */,
         "Select" /* Select */,
         "\u30ca\u30d3\u30b2\u30fc\u30bf\u304b\u3089\u30ef\u30fc\u30af\u30b7\u30fc\u30c8\u3078\u30c9\u30e9\u30c3\u30b0\u3059\u308b\u969b\u306b\u3001select\u6587\u3092\u4f5c\u6210\u3057\u307e\u3059" /* Produces Select statements when dragging from the Navigator into a Worksheet */,
         "\u500b\u5225\u306e\u6587" /* Individual statements */,
         "\u30ca\u30d3\u30b2\u30fc\u30bf\u304b\u3089\u30ef\u30fc\u30af\u30b7\u30fc\u30c8\u3078\u30c9\u30e9\u30c3\u30b0\u3059\u308b\u969b\u306b\u3001insert\u6587\u3092\u4f5c\u6210\u3057\u307e\u3059" /* Produces Insert statements when dragging from the Navigator into a Worksheet */,
         "\u7d50\u5408" /* Joins */,
         "\u5916\u90e8\u30ad\u30fc(\u5b58\u5728\u3059\u308b\u5834\u5408)\u306b\u57fa\u3065\u3044\u3066\u30ca\u30d3\u30b2\u30fc\u30bf\u304b\u3089\u30ef\u30fc\u30af\u30b7\u30fc\u30c8\u3078\u30c9\u30e9\u30c3\u30b0\u3059\u308b\u969b\u306b\u3001\u7d50\u5408select\u6587\u3092\u4f5c\u6210\u3057\u307e\u3059" /* Produces join Select statements, based on foreign key (if exists), when dragging from the Navigator into a Worksheet */,
         "\u6bce\u56de\u30d7\u30ed\u30f3\u30d7\u30c8\u8868\u793a" /* Always show the prompt */,
         "\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u304c\u30ca\u30d3\u30b2\u30fc\u30bf\u304b\u3089\u30ef\u30fc\u30af\u30b7\u30fc\u30c8\u3078\u30c9\u30e9\u30c3\u30b0\u3055\u308c\u308b\u3068\u304d\u306f\u5e38\u306b\u3001\u3053\u308c\u3089\u306e\u9078\u629e\u80a2\u3092\u30d7\u30ed\u30f3\u30d7\u30c8\u3057\u307e\u3059" /* When an object is dragged from the Navigator into a Worksheet, always prompt with these choice of items */,
         /**
* Autotrace Statements.
*/
         "\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u540d(&N)" /* Object Name */,
         "\u30aa\u30d7\u30b7\u30e7\u30f3(&O)" /* Options */,
         "\u30b3\u30b9\u30c8(&C)" /* Cost */,
         "\u30ab\u30fc\u30c7\u30a3\u30ca\u30ea\u30c6\u30a3(&A)" /* Cardinality */,
         "\u6700\u7d42\u51fa\u529b\u884c(&R)" /* Last Output Rows */,
         "\u6700\u7d42CR\u53d6\u5f97\u30d0\u30c3\u30d5\u30a1(&G)" /* Last Cr Buffer Gets */,
         "\u6700\u7d42\u7d4c\u904e\u6642\u9593(&T)" /* Last Elapsed Time */,
         "\u6700\u7d42\u958b\u59cb(&S)" /* Last Starts */,
         "\u8ff0\u8a9e(&E)" /* Predicates */,
         "\u4e88\u6e2c(&P)" /* Projection */,
         "\u305d\u306e\u4ed6\u306eXML(&X)" /* Other XML */,
         "&V$MYSTAT" /* V$MYSTAT */,
         "\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u30fb\u30d3\u30e5\u30fc\u30a2\u30fb\u30a6\u30a3\u30f3\u30c9\u30a6\u306e\u81ea\u52d5\u56fa\u5b9a" /* Automatically pin object viewer windows */,
         /**
* Advanced Parameters
*/
         "\u6b21\u306e\u30d1\u30e9\u30e1\u30fc\u30bf\u306f\u3001SQL\u30bf\u30d6\u3067\u751f\u6210\u3055\u308c\u305fddl\u306b\u5f71\u97ff\u3057\u307e\u3059\u3002" /* The following parameters affect DDL created in the SQL tab. */,
         "\u8a18\u61b6\u57df\u306e\u8868\u793a " /* Show storage */,
         "\u7d42\u4e86\u6587\u5b57\u306e\u8868\u793a" /* Show terminators */,
         "\u6574\u5f62\u66f8\u5f0f" /* Pretty print */,
         "BYTE\u30ad\u30fc\u30ef\u30fc\u30c9\u306e\u30b5\u30a4\u30ba\u306e\u8868\u793a" /* Show size with BYTE keyword */,
         "FORCE\u306e\u8868\u793a" /* Show FORCE */,
         "ALTER\u3068\u3057\u3066\u306e\u5236\u7d04\u306e\u8868\u793a" /* Show constraints as ALTER */,
         "\u30b9\u30ad\u30fc\u30de\u306e\u8868\u793a" /* Show schema */,
         "NLS\u8a00\u8a9e" /* NLS language */,
         "NLS\u5730\u57df" /* NLS territory */,
         "NLS\u30ad\u30e3\u30e9\u30af\u30bf\u30fb\u30bb\u30c3\u30c8" /* NLS character set */,
         "NLS\u30bd\u30fc\u30c8" /* NLS sort */,
         "NLS\u30ab\u30ec\u30f3\u30c0" /* NLS calendar */,
         "NLS\u65e5\u4ed8\u8a00\u8a9e" /* NLS date language */,
         "NLS\u65e5\u4ed8\u66f8\u5f0f" /* NLS date format */,
         "Sql\u914d\u5217\u30d5\u30a7\u30c3\u30c1\u30fb\u30b5\u30a4\u30ba" /* SQL Array Fetch Size */,
         "\u6b21\u306e\u3088\u3046\u306bNull\u5024\u3092\u8868\u793a" /* Represent Null values with */,
         "\u80cc\u666f\u8272\u3092\u4f7f\u7528\u3057\u305fNull\u306e\u8868\u793a" /* Represent Null display with a background color */,
         "\u30b7\u30f3\u30b0\u30eb\u30fb\u30af\u30ea\u30c3\u30af\u3067\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u3092\u30aa\u30fc\u30d7\u30f3" /* Single Click to Open Object */,
         "'%'\u3092\u691c\u7d22\u306b\u81ea\u52d5\u8ffd\u52a0" /* Auto Append '%' to searches */,
         "OCI/Thick\u30c9\u30e9\u30a4\u30d0\u306e\u4f7f\u7528" /* Use the OCI/Thick Driver */,
         "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9" /* Database */,
         "\u30ef\u30fc\u30af\u30b7\u30fc\u30c8\u30fb\u30d1\u30e9\u30e1\u30fc\u30bf" /* Worksheet Parameters */,
         "\u81ea\u52d5\u30c8\u30ec\u30fc\u30b9/\u5b9f\u884c\u8a08\u753b" /* Autotrace/Explain Plan */,
         "ObjectViewer\u30d1\u30e9\u30e1\u30fc\u30bf" /* ObjectViewer Parameters */,
         "NLS\u30d1\u30e9\u30e1\u30fc\u30bf" /* NLS Parameters */,
         "\u62e1\u5f35\u30d1\u30e9\u30e1\u30fc\u30bf" /* Extension Parameters */,
         "\u30b5\u30fc\u30c9\u30fb\u30d1\u30fc\u30c6\u30a3JDBC\u30c9\u30e9\u30a4\u30d0" /* Third Party JDBC Driver */,
         "\u30b5\u30fc\u30c9\u30fb\u30d1\u30fc\u30c6\u30a3JDBC\u30c9\u30e9\u30a4\u30d0\u30fb\u30d1\u30b9" /* Third Party JDBC Driver Path */,
         "\u30e6\u30fc\u30b6\u30fc\u5b9a\u7fa9\u306e\u62e1\u5f35" /* User defined extensions */,
         "\u3053\u306e\u5909\u66f4\u3092\u6709\u52b9\u306b\u3059\u308b\u306b\u306f\u3001\u30d7\u30ed\u30c0\u30af\u30c8\u3092\u518d\u8d77\u52d5\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002" /* A restart of the product is required for this change to take effect. */,
         "SQL\u30d5\u30a1\u30a4\u30eb\u306e\u4f5c\u6210" /* SQL File Creation */,
         "SQL\u30d5\u30a1\u30a4\u30eb" /* SQL File */,
         "\u30a8\u30af\u30b9\u30dd\u30fc\u30c8\u3092\u683c\u7d0d\u3059\u308b\u30c7\u30d5\u30a9\u30eb\u30c8\u30fb\u30d1\u30b9\u306e\u9078\u629e" /* Selection of the Default Path to Store Export Files */,
         "\u4e00\u822c\u7684\u306a\u30a8\u30af\u30b9\u30dd\u30fc\u30c8\u30fb\u30d1\u30e9\u30e1\u30fc\u30bf" /* General Export Parameters */,
         "SQL\u30a8\u30c7\u30a3\u30bf\u30fb\u30b3\u30fc\u30c9\u30fb\u30c6\u30f3\u30d7\u30ec\u30fc\u30c8" /* SQL Editor Code Templates */,
         "\u5207\u65ad\u6642\u306b\u3059\u3079\u3066\u306e\u30ec\u30dd\u30fc\u30c8\u3092\u9589\u3058\u308b(&C)" /* Close all reports on disconnect */,
         "\u81ea\u52d5\u66f8\u5f0f" /* Auto Format */,
         "\u30d7\u30ed\u30b7\u30fc\u30b8\u30e3\u3001\u30d1\u30c3\u30b1\u30fc\u30b8\u3001\u30d3\u30e5\u30fc\u304a\u3088\u3073\u30c8\u30ea\u30ac\u30fc\u5185\u306b\u3042\u308bPLSQL\u3092\u81ea\u52d5\u66f8\u5f0f\u8a2d\u5b9a\u3057\u307e\u3059" /* Automatically format PLSQL in Procedures, Packages, Views and Triggers. */,
         "\u30c7\u30fc\u30bf\u30fb\u30a8\u30c7\u30a3\u30bf\u30fb\u30aa\u30d7\u30b7\u30e7\u30f3" /* Data Editor Options */,
         "\u30b3\u30df\u30c3\u30c8\u30fb\u30aa\u30d7\u30b7\u30e7\u30f3" /* Commit Options */,
         "\u884c\u5909\u66f4\u6642\u306e\u5f8c\u7de8\u96c6" /* Post edits on row change */,
         "\u81ea\u52d5\u30b3\u30df\u30c3\u30c8\u3092\u30aa\u30f3\u306b\u8a2d\u5b9a" /* Set auto commit on */,
         "\u6c38\u7d9a\u5316\u8868\u306e\u5217\u5e45\u3001\u9806\u5e8f\u3001\u30bd\u30fc\u30c8\u3001\u304a\u3088\u3073\u30d5\u30a3\u30eb\u30bf\u8a2d\u5b9a\u3092\u30af\u30ea\u30a2\u3057\u307e\u3059" /* Clears the column width, order, sort and filter settings for persisted tables */,
         "\u30af\u30ea\u30a2" /* Clear */};

    /**
     * Returns the array of Objects contained in this ResourceBundle.
     */
    protected Object[] getContents() {
        // The array is returned as is, not as a copy.
        return contents;
    }
}
