package oracle.dbtools.raptor;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Index-based message table. Each int constant is the position of its entry in contents, so adding
 * a message means appending both a constant and an entry at the same position. Inserting an entry
 * in the middle silently shifts every later id onto the wrong text.
 */
public final class ConnectionArb extends ArrayResourceBundle
{

    /**
     * Loaded once, when the class is initialised, through BundleLoader with this class's name and
     * class loader. All the static accessors below read from this instance rather than from a
     * newly created one.
     */
    private static final ArrayResourceBundle resources =
        (ArrayResourceBundle)BundleLoader.getBundle(ConnectionArb.class.getName(), (ConnectionArb.class).getClassLoader());

    /** Database*/
    public static final int DB_MENU_ACTION_CATEGORY = 0;
    /** A connection named {0} already exists.  Replace existing connection with new settings?*/
    public static final int CONFIRM_REPLACE_CTN = 1;
    /** &File Name:*/
    public static final int IMPEXP_FILE = 2;
    /** &Browse...*/
    public static final int IMPEXP_BROWSE = 3;
    /** Select the file name of the exported connections, and connections to import.*/
    public static final int IMPORT_INSTRUCT = 4;
    /** Select the file name to export connections to, and connections to export.*/
    public static final int EXPORT_INSTRUCT = 5;
    /** Select File to Export*/
    public static final int IMPEXP_EXPORT_DLG_TITLE = 6;
    /** Select File to Import*/
    public static final int IMPEXP_IMPORT_DLG_TITLE = 7;
    /** &Connections:*/
    public static final int IMPEXP_LABEL = 8;
    /** No connections are defined in {0}*/
    public static final int IMPORT_NO_CONNS = 9;
    /** Export Connection Descriptors*/
    public static final int EXPORT_TITLE = 10;
    /** Import Connection Descriptors*/
    public static final int IMPORT_TITLE = 11;
    /** *.xml*/
    public static final int IMPEXP_XML_FILTER_MASK = 12;
    /** XML Files*/
    public static final int IMPEXP_XML_FILTER_NAME = 13;
    /** *.properties*/
    public static final int IMPEXP_PROPS_FILTER_MASK = 14;
    /** Properties Files*/
    public static final int IMPEXP_PROPS_FILTER_NAME = 15;
    /** Import Warning*/
    public static final int IMPEXP_IMPORT_WARNING_TITLE = 16;
    /** Invalid File*/
    public static final int IMPEXP_BAD_FILE_TITLE = 17;
    /** "{0}" is a directory, Please select a file.*/
    public static final int IMPEXP_NEED_FILE_ERROR = 18;
    /** "{0}" is not a valid export destination. Please select an XML file.*/
    public static final int IMPEXP_BAD_FILE_ERROR = 19;
    /** The destination file "{0}" already exists. Do you want to replace it?*/
    public static final int IMPEXP_EXISTING_FILE_WARNING = 20;
    /** Could not create the file {0}.*/
    public static final int IMPEXP_ERROR_CREATING_FILE = 21;
    /** File Exists*/
    public static final int IMPEXP_EXISTING_FILE_TITLE = 22;
    /** Export Completed*/
    public static final int IMPEXP_EXPORT_SUCCESS_TITLE = 23;
    /** The selected connections were successfully exported to "{0}".*/
    public static final int IMPEXP_EXPORT_SUCCESS_TEXT = 24;
    /** An expected error was encountered trying to export the connections.*/
    public static final int IMPEXP_EXPORT_FAILURE = 25;
    /** Enter SQL Statement:*/
    public static final int ENTER_SQL_STATEMENT = 26;
    /** Results:*/
    public static final int RESULTS = 27;
    /** Explain Plan Results*/
    public static final int EXPLAIN = 28;
    /** &SQL Worksheet*/
    public static final int SQL_VIEWER_NAME = 29;
    /** Select the connection you wish to use from the list, or create a new connection.*/
    public static final int SQL_VIEWER_CONNECTION_CHOICE_LABEL = 30;
    /** Select Connection*/
    public static final int SQL_VIEWER_CONNECTION_CHOICE_TITLE = 31;
    /** Command completed successfully*/
    public static final int CMD_COMPLETED = 32;
    /** 1 row affected.*/
    public static final int ONE_ROW_AFFECTED = 33;
    /** {0} rows affected.*/
    public static final int ROWS_AFFECTED = 34;
    /** Working...*/
    public static final int WORKING = 35;
    /** No SQL statement entered.*/
    public static final int EXECUTE_NO_STATEMENT = 36;
    /** Row*/
    public static final int RS_MODEL_ROW_COLUMN = 37;
    /** Error Fetching Data*/
    public static final int DATA_FETCH_ERROR_TITLE = 38;
    /** Operation*/
    public static final int EXPLAIN_OPERATION = 39;
    /** Cost*/
    public static final int EXPLAIN_COST = 40;
    /** Cardinality*/
    public static final int EXPLAIN_CARDINALITY = 41;
    /** Bytes*/
    public static final int EXPLAIN_BYTES = 42;
    /** Optimizer*/
    public static final int EXPLAIN_OPTIMIZER = 43;
    /** Partition Start*/
    public static final int EXPLAIN_PARTITION_START = 44;
    /** Partition Stop*/
    public static final int EXPLAIN_PARTITION_STOP = 45;
    /** Partition Id*/
    public static final int EXPLAIN_PARTITION_ID = 46;
    /** A PLAN_TABLE is required to access the explain plan, but it does not exist. Do you want to create a PLAN_TABLE?*/
    public static final int PLAN_TABLE_DOES_NOT_EXIST_MESSAGE = 47;
    /** Explain Plan*/
    public static final int PLAN_TABLE_DOES_NOT_EXIST_TITLE = 48;
    /** A PLAN_TABLE could not be created.*/
    public static final int PLAN_TABLE_CREATE_ERROR = 49;
    /** Error Creating PLAN_TABLE*/
    public static final int PLAN_TABLE_CREATE_ERROR_TITLE = 50;
    /** not used*/
    public static final int ICON_ANDEQU = 51;
    /** not used*/
    public static final int ICON_BITMAP1 = 52;
    /** not used*/
    public static final int ICON_BITMAP2 = 53;
    /** not used*/
    public static final int ICON_CONCATENATION = 54;
    /** not used*/
    public static final int ICON_CONNECTBY = 55;
    /** /not used*/
    public static final int ICON_COUNT = 56;
    /** not used*/
    public static final int ICON_DELETEFROM = 57;
    /** not used*/
    public static final int ICON_DOMAININDEX = 58;
    /** not used*/
    public static final int ICON_FILTER = 59;
    /** not used*/
    public static final int ICON_FIRSTROW = 60;
    /** not used*/
    public static final int ICON_FIXEDTABLE = 61;
    /** not used*/
    public static final int ICON_FORUDATE = 62;
    /** not used*/
    public static final int ICON_HASHJOIN = 63;
    /** not used*/
    public static final int ICON_INDEX = 64;
    /** not used*/
    public static final int ICON_INLISTITER = 65;
    /** not used*/
    public static final int ICON_INTERSECTION = 66;
    /** not used*/
    public static final int ICON_MERGECARTESIAN = 67;
    /** not used*/
    public static final int ICON_MERGEJOIN = 68;
    /** not used*/
    public static final int ICON_MINUS = 69;
    /** not used*/
    public static final int ICON_NESTEDLOOP = 70;
    /** not used*/
    public static final int ICON_NEWOPER = 71;
    /** not used*/
    public static final int ICON_PARTITION = 72;
    /** not used*/
    public static final int ICON_PARTITIONHASH = 73;
    /** not used*/
    public static final int ICON_PARTITIONRANGE = 74;
    /** not used*/
    public static final int ICON_PROJECTION = 75;
    /** not used*/
    public static final int ICON_REMOTE = 76;
    /** not used*/
    public static final int ICON_SEQUENCE = 77;
    /** not used*/
    public static final int ICON_SORT = 78;
    /** not used*/
    public static final int ICON_SORTJOIN = 79;
    /** not used*/
    public static final int ICON_SQL = 80;
    /** not used*/
    public static final int ICON_TABLEACCESS = 81;
    /** not used*/
    public static final int ICON_UNION = 82;
    /** not used*/
    public static final int ICON_UNIONALL = 83;
    /** not used*/
    public static final int ICON_UPDATEAT = 84;
    /** /oracle/javatools/icons/view.png*/
    public static final int ICON_VIEW = 85;
    /** Object &Name:*/
    public static final int NEWPLSQL_NAME = 86;
    /** Object &Type:*/
    public static final int NEWPLSQL_TYPE = 87;
    /** Compile*/
    public static final int COMPILE_SELECTED = 88;
    /** &Validate date and time default values*/
    public static final int CONFIG_PANEL_VALIDATE_DATE_TIME = 89;
    /** not used*/
    public static final int DOWN_ALL_ARROW_GIF = 90;
    /** /oracle/javatools/icons/table.png*/
    public static final int TABLE_GIF = 91;
    /** {0} BODY*/
    public static final int BODY_FORMAT = 92;
    /** Look for the file in &database connection*/
    public static final int CM_SOURCE_FINDER_MANAGER_RADIO_LABEL = 93;
    /** Data got commited in another/same session, cannot update row.*/
    public static final int EDITRSM_UPDATE_ERR = 94;
    /** Data got commited in another/same session, cannot delete row.*/
    public static final int EDITRSM_DELETE_ERR = 95;
    /** Illegal format in column {0}.*/
    public static final int EDITRSM_FORMAT_ERR = 96;
    /** One error saving changes to table {0}:*/
    public static final int EDITRS_SING_ERR = 97;
    /** {0} errors saving changes to table {1}:*/
    public static final int EDITRS_PLUR_ERR = 98;
    /** Row {0}: {1}*/
    public static final int EDITRS_ROW_ERR = 99;
    /** Insert Row*/
    public static final int RDEP_INSERT = 100;
    /** Delete Selected Row(s)*/
    public static final int RDEP_DELETE = 101;
    /** Commit Changes*/
    public static final int RDEP_COMMIT = 102;
    /** Rollback Changes*/
    public static final int RDEP_ROLLBACK = 103;
    /** Do you want to rollback the changes ?*/
    public static final int SCN_CHANGED_ERR_MSG = 104;
    /** Cannot save PL/SQL to the database while debugging is active*/
    public static final int ERROR_SAVING_WHILE_DEBUGGING = 105;
    /** Cannot compile PL/SQL while a debugging session is active*/
    public static final int ERROR_COMPILING_WHILE_DEBUGGING = 106;
    /** Run connection startup script on each new database connection.*/
    public static final int GLOGIN_LABEL = 107;
    /** Filename for connection startup script*/
    public static final int GLOGIN_FILE = 108;
    /** Select connection startup script*/
    public static final int GLOGIN_DIALOG_LABEL = 109;
    /** Abort connection disconnect*/
    public static final int OPTION_CANCEL_DISCONNECT = 110;
    /** Please select one of the following options:*/
    public static final int SELECT_ON_DISCONNECT_OPTIONS_MSG = 111;
    /** Connection "{0}" has uncommited changes*/
    public static final int CONNECTION_HAS_TRANSACTIONS_MSG = 112;
    /**
     * One entry per id from 0 to 112, in id order. The eight explain-plan column headings for ids
     * 39 to 46 sit on a single line, so count entries rather than lines when matching positions.
     * Entries for ids 51 to 84 and 90 hold placeholder text, but they still occupy their positions
     * and must not be removed. Some entries end in a trailing space ("Compile ") or differ in
     * small ways from the comment on their constant. Lookups return the array value, not the
     * comment text.
     */
    private static final Object[] contents =
        { "Database"

        ,

          "A connection named {0} already exists.  Replace existing connection with new settings?"

        , "&File Name:"

        , "&Browse..."

        , "Select the file name of the exported connections, and connections to import."

        , "Select the file name to export connections to, and connections to export."

        , "Select File to Export"

        , "Select File to Import"

        , "&Connections:"

        , "No connections are defined in {0}"

        , "Export Connection Descriptors"

        , "Import Connection Descriptors"

        , "*.xml"

        , "XML Files"

        , "*.properties"

        , "Properties Files"

        , "Import Warning"

        , "Invalid File"

        , "\"{0}\" is a directory, Please select a file."

        , "\"{0}\" is not a valid export destination. Please select an XML file."

        , "The destination file \"{0}\" already exists. Do you want to replace it?"

        , "Could not create the file {0}."

        , "File Exists"

        , "Export Completed"

        , "The selected connections were successfully exported to \"{0}\"."

        , "An expected error was encountered trying to export the connections."

        , "Enter SQL Statement:"

        , "Results:"

        , "Explain Plan Results"

        , "&SQL Worksheet"

        , "Select the connection you wish to use from the list, or create a new connection."

        , "Select Connection"

        , "Command completed successfully"

        , "1 row affected."

        , "{0} rows affected."

        , "Working..."

        , "No SQL statement entered."

        , "Row"

        , "Error Fetching Data"

    , "Operation", "Cost", "Cardinality", "Bytes", "Optimizer", "Partition Start", "Partition Stop", "Partition Id"

        , "A PLAN_TABLE is required to access the explain plan, but it does not exist. Do you want to create a PLAN_TABLE?"

        , "Explain Plan"

        , "A PLAN_TABLE could not be created."

        , "Error Creating PLAN_TABLE"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "/not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "not used"

        , "/oracle/javatools/icons/view.png"

        , "Object &Name:"

        , "Object &Type:"

        , "Compile "

        , "&Validate date and time default values"

        , "not used"

        , "/oracle/javatools/icons/table.png"

        , "{0} BODY"

        , "Look for the file in &database connection"

        , "Data got commited in another/same session, cannot update row."

        , "Data got commited in another/same session, cannot delete row."

        , "Illegal format in column {0}."

        , "One error saving changes to table {0}:"

        , "{0} errors saving changes to table {1}:"

        , "Row {0}: {1}"

        , "Insert Row"

        , "Delete Selected Row(s)"

        , "Commit Changes"

        , "Rollback Changes"

        , "Do you want to rollback the changes ?"

        , "Cannot save PL/SQL to the database while debugging is active"

        , "Cannot compile PL/SQL while a debugging session is active"

        , "Run connection startup script on each new database connection."

        , "Filename for connection startup script"

        , "Select connection startup script"

        , "Abort connection disconnect"

        , "Please select one of the following options:"

        , "Connection \"{0}\" has uncommited changes"
    };

    /**
     * Returns the one bundle loaded at class initialisation, so every caller shares the same
     * instance.
     */
    public static final ArrayResourceBundle getInstance()
    {
        return resources;
    }

    /**
     * Returns the shared array itself, so a caller that writes into it changes the value every
     * later lookup sees.
     */
    @Override
    protected Object[] getContents()
    {
        return contents;
    }

    /**
     * The id must be one of the constants above. Only positions 0 to 112 exist in contents.
     */
    public static String getString(int id)
    {
        return resources.getStringImpl(id);
    }

    /**
     * The entry of the constant named key; an unknown name returns the key.
     */
    public static String getString(String key)
    {
        try {
            return getString(ConnectionArb.class.getField(key).getInt(null));
        } catch (ReflectiveOperationException e) {
            return key;
        }
    }

    /**
     * Reads a single character from the entry at id, for use where a one-character value is
     * wanted.
     */
    public static char getChar(int id)
    {
        return resources.getCharImpl(id);
    }

    /**
     * Reads the entry at id as an Integer, for entries that hold a number rather than display
     * text.
     */
    public static Integer getInteger(int id)
    {
        return resources.getIntegerImpl(id);
    }

    /**
     * Fills {0}, {1} and so on in the entry at id from args. For example, ROWS_AFFECTED with args
     * {5} gives "5 rows affected.".
     */
    public static String format(int id, Object[] args)
    {
        return resources.formatImpl(id, args);
    }

    /**
     * Single-argument form of format. For example, IMPORT_NO_CONNS with "a.xml" gives "No
     * connections are defined in a.xml".
     */
    public static String format(int id, Object arg0)
    {
        return resources.formatImpl(id, arg0);
    }

    /**
     * Two-argument form of format. For example, EDITRS_ROW_ERR with 3 and "x" gives "Row 3: x".
     */
    public static String format(int id, Object arg0, Object arg1)
    {
        return resources.formatImpl(id, arg0, arg1);
    }

    /**
     * Three-argument form of format, filling {0}, {1} and {2}.
     */
    public static String format(int id, Object arg0, Object arg1, Object arg2)
    {
        return resources.formatImpl(id, arg0, arg1, arg2);
    }

    /**
     * Loads an icon from the resource path stored at id, such as ICON_VIEW's
     * "/oracle/javatools/icons/view.png". Ids that hold plain text are not image paths.
     */
    public static Icon getIcon(int id)
    {
        return resources.getIconImpl(id);
    }

    /**
     * Same lookup as getIcon, but returns the image rather than an Icon.
     */
    public static Image getImage(int id)
    {
        return resources.getImageImpl(id);
    }
}
