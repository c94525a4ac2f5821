/*
 * Supplies one table of display texts for dialogs and wizards that create and edit database
 * objects, such as tables, views, triggers, synonyms, sequences and indexes, plus the connection
 * and password prompts. Each text is found by its position in one private Object array. Each
 * public int constant holds the position of its text, and each constant after the first is defined
 * as the one before it plus 1, so the constants count up from 0 in the order they are declared.
 * getContents hands that array to the ArrayResourceBundle superclass. So the order of the
 * constants must always match the order of the array elements, one for one.
 */
package oracle.dbtools.raptor.dialogs;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Final, so no subclass can replace the array behind getContents. Callers pass one of the int
 * constants below to look up a text, rather than a string key. The constants run from 0 for
 * SCHEMA_ERROR_TITLE to 603 for CONN_RENAME_OPEN_TITLE, which makes 604 positions in all. The
 * array must therefore hold at least 604 elements, or the last constants will point past its end.
 * Because each value is chained from the one before it, inserting a constant moves every later
 * constant up by one. A text must then be inserted at the same place in contents, or every later
 * lookup will return its neighbour's text.
 */
public final class CreateDialogArb_ja extends ArrayResourceBundle {

    /**
     * Fixes the base of the whole chain at 0, which is also the first index of a Java array, so
     * this constant selects the first element of contents. Every other constant is this value plus
     * the number of constants declared between it and here. Changing this base shifts the entire
     * table against the array. With any base other than 0, the first element would no longer be
     * reachable by name, and the highest constants would point past the end.
     */
    public static final int SCHEMA_ERROR_TITLE = 0;
    /**
     * Each value is built from the name of the constant just before it, so no constant states its
     * number directly. To find a number, count the declarations above it. This one is 1,
     * TABLE_WIZARD_TITLE is 2 and TABLE_EDITOR_TITLE is 3. All of these are compile-time constant
     * expressions, so the Java compiler copies the number into every class that uses them. A class
     * built against an older ordering keeps the old numbers until it is compiled again.
     */
    public static final int TABLE_WIZARD_NAME = SCHEMA_ERROR_TITLE + 1;
    public static final int TABLE_WIZARD_TITLE = TABLE_WIZARD_NAME + 1;
    public static final int TABLE_EDITOR_TITLE = TABLE_WIZARD_TITLE + 1;
    public static final int TABLE_WIZARD_ERROR_CREATION_TITLE = TABLE_EDITOR_TITLE + 1;
    public static final int TABLE_WIZARD_ERROR_CREATION = TABLE_WIZARD_ERROR_CREATION_TITLE + 1;
    /**
     * Positions 6 and 7 start a block named for the table wizard's welcome page. The array element
     * at 7 is the first long text in contents, and it holds embedded \n\n escapes. Those are Java
     * newline escapes, so the text returned already contains two line breaks. A renderer that
     * joins or trims lines would change how that text is laid out.
     */
    public static final int TABLE_WELCOME_TOP = TABLE_WIZARD_ERROR_CREATION + 1;
    public static final int TABLE_WELCOME_TEXT = TABLE_WELCOME_TOP + 1;
    /**
     * Positions 8 to 10 are short labels. Their array elements are the first that end in a
     * bracketed ampersand-and-letter pair such as (&S), followed by a colon. The pair is part of
     * the stored text, and this class returns it as written. LABEL_TYPE at 10 is the first of
     * these three elements without such a pair.
     */
    public static final int LABEL_SCHEMA = TABLE_WELCOME_TEXT + 1;
    public static final int LABEL_NAME = LABEL_SCHEMA + 1;
    public static final int LABEL_TYPE = LABEL_NAME + 1;
    /**
     * The TABLE_INFO run starts at 11. Its error entries from 17 to 28 alternate between message
     * texts and short title texts. For example, TABLE_INFO_ERROR_MISSING_SCHEMA is 18 and its
     * title is 19, and the two NO_PRIVS entries are 20 and 21. The pairing depends only on
     * declaration order. If one half of a pair is moved without the other, message and title will
     * no longer sit next to each other in the array.
     */
    public static final int TABLE_INFO_TITLE = LABEL_TYPE + 1;
    public static final int TABLE_INFO_TOP_LABEL = TABLE_INFO_TITLE + 1;
    public static final int TABLE_INFO_LABEL_COMMENT = TABLE_INFO_TOP_LABEL + 1;
    public static final int TABLE_INFO_LABEL_TEMP = TABLE_INFO_LABEL_COMMENT + 1;
    public static final int TABLE_INFO_LABEL_SESSION = TABLE_INFO_LABEL_TEMP + 1;
    public static final int TABLE_INFO_LABEL_TRANSACTION = TABLE_INFO_LABEL_SESSION + 1;
    /**
     * Sits at 17, in the middle of the TABLE_INFO run, even though its name starts with
     * SCHEMA_INFO. The constant after it takes its value from this name, so moving or deleting it
     * breaks the definition of TABLE_INFO_ERROR_MISSING_SCHEMA at compile time, not just its
     * number. Its array element holds the marker {0} between escaped quotes. It is the first entry
     * in contents with a fill-in marker, and this class returns the marker unfilled.
     */
    public static final int SCHEMA_INFO_ERROR_BAD_PACKAGE_NAME = TABLE_INFO_LABEL_TRANSACTION + 1;
    /**
     * At 18. Its element has no {0} marker, unlike the quoting-name and bad-name entries at 22 and
     * 25, which each hold exactly one. So the text at 18 is complete as stored, while 22 and 25
     * need one value supplied for {0} before the message is whole.
     */
    public static final int TABLE_INFO_ERROR_MISSING_SCHEMA = SCHEMA_INFO_ERROR_BAD_PACKAGE_NAME + 1;
    public static final int TABLE_INFO_ERROR_MISSING_SCHEMA_TITLE = TABLE_INFO_ERROR_MISSING_SCHEMA + 1;
    public static final int TABLE_INFO_ERROR_NO_PRIVS = TABLE_INFO_ERROR_MISSING_SCHEMA_TITLE + 1;
    public static final int TABLE_INFO_ERROR_NO_PRIVS_TITLE = TABLE_INFO_ERROR_NO_PRIVS + 1;
    public static final int TABLE_INFO_ERROR_QUOTING_NAME = TABLE_INFO_ERROR_NO_PRIVS_TITLE + 1;
    public static final int TABLE_INFO_ERROR_QUOTING_NAME_TITLE = TABLE_INFO_ERROR_QUOTING_NAME + 1;
    public static final int TABLE_INFO_ERROR_NO_NAME = TABLE_INFO_ERROR_QUOTING_NAME_TITLE + 1;
    public static final int TABLE_INFO_ERROR_BAD_NAME = TABLE_INFO_ERROR_NO_NAME + 1;
    public static final int TABLE_INFO_ERROR_TITLE = TABLE_INFO_ERROR_BAD_NAME + 1;
    public static final int TABLE_INFO_ERROR_OBJECT_EXISTS = TABLE_INFO_ERROR_TITLE + 1;
    public static final int TABLE_INFO_ERROR_BAD_SCHEMA_NAME = TABLE_INFO_ERROR_OBJECT_EXISTS + 1;
    /**
     * The COLUMN_INFO block starts at 29 and runs to COLUMN_INFO_ERROR_TOO_MANY_LONGS at 74. That
     * makes 46 consecutive positions, more than any other single prefix above it. The labels from
     * 31 to 43 come before the error entries from 44 onward. Of those labels, only
     * COLUMN_INFO_LABEL_NOT_NULL at 42 is stored partly in plain ASCII, as "NOT NULL(&U)".
     */
    public static final int COLUMN_INFO_TITLE = TABLE_INFO_ERROR_BAD_SCHEMA_NAME + 1;
    public static final int COLUMN_INFO_TOP_LABEL = COLUMN_INFO_TITLE + 1;
    public static final int COLUMN_INFO_LABEL_COLUMNS = COLUMN_INFO_TOP_LABEL + 1;
    public static final int COLUMN_INFO_TOOLTIP_ADD = COLUMN_INFO_LABEL_COLUMNS + 1;
    public static final int COLUMN_INFO_TOOLTIP_REMOVE = COLUMN_INFO_TOOLTIP_ADD + 1;
    public static final int COLUMN_INFO_TOOLTIP_MOVE_UP = COLUMN_INFO_TOOLTIP_REMOVE + 1;
    public static final int COLUMN_INFO_TOOLTIP_MOVE_DOWN = COLUMN_INFO_TOOLTIP_MOVE_UP + 1;
    public static final int COLUMN_INFO_LABEL_PROPERTIES = COLUMN_INFO_TOOLTIP_MOVE_DOWN + 1;
    public static final int COLUMN_INFO_LABEL_DATATYPE = COLUMN_INFO_LABEL_PROPERTIES + 1;
    public static final int COLUMN_INFO_LABEL_SIMPLE = COLUMN_INFO_LABEL_DATATYPE + 1;
    public static final int COLUMN_INFO_LABEL_COMPLEX = COLUMN_INFO_LABEL_SIMPLE + 1;
    public static final int COLUMN_INFO_LABEL_TYPE = COLUMN_INFO_LABEL_COMPLEX + 1;
    public static final int COLUMN_INFO_LABEL_DEFAULT = COLUMN_INFO_LABEL_TYPE + 1;
    public static final int COLUMN_INFO_LABEL_NOT_NULL = COLUMN_INFO_LABEL_DEFAULT + 1;
    public static final int COLUMN_INFO_LABEL_COMMENT = COLUMN_INFO_LABEL_NOT_NULL + 1;
    /**
     * Position 44. Despite the LABEL in its name, its text is a message with one marker, {0}, and
     * the next constant, at 45, is its title. From here to 74, most error names come in
     * message-and-title pairs or carry markers.
     */
    public static final int COLUMN_INFO_LABEL_ERROR_NEED_COLUMN = COLUMN_INFO_LABEL_COMMENT + 1;
    public static final int COLUMN_INFO_LABEL_ERROR_NEED_COLUMN_TITLE = COLUMN_INFO_LABEL_ERROR_NEED_COLUMN + 1;
    /**
     * Position 46, and the element with the most markers so far: it carries {0}, {1}, {2} and {3},
     * in that order, separated by escaped text. Whatever formats it must supply four values. The
     * scale message at 48 carries only {0} to {2}, so the two entries do not take the same
     * argument list even though their names are alike.
     */
    public static final int COLUMN_INFO_LABEL_ERROR_INVALID_SIZE = COLUMN_INFO_LABEL_ERROR_NEED_COLUMN_TITLE + 1;
    public static final int COLUMN_INFO_LABEL_ERROR_INVALID_VALUE_TITLE = COLUMN_INFO_LABEL_ERROR_INVALID_SIZE + 1;
    /**
     * Position 48, with three markers from {0} to {2}. Its title is not a neighbour. The
     * invalid-value title at 47 sits between the size message at 46 and this one, so both messages
     * share that single title, which is placed between them rather than after each.
     */
    public static final int COLUMN_INFO_LABEL_ERROR_INVALID_SCALE = COLUMN_INFO_LABEL_ERROR_INVALID_VALUE_TITLE + 1;
    /**
     * Position 49. Its element begins with escaped text followed by {0}, then a colon and {1}
     * inside escaped quotes, giving two markers. The next entry, at 50, keeps only {0} before the
     * colon. A caller that swaps one of these messages for the other must also change how many
     * values it passes.
     */
    public static final int COLUMN_INFO_ERROR_INVALID_COLUMN_NAME = COLUMN_INFO_LABEL_ERROR_INVALID_SCALE + 1;
    public static final int COLUMN_INFO_ERROR_NO_COLUMN_NAME = COLUMN_INFO_ERROR_INVALID_COLUMN_NAME + 1;
    public static final int COLUMN_INFO_ERROR_INVALID_COLUMN_NAME_TITLE = COLUMN_INFO_ERROR_NO_COLUMN_NAME + 1;
    /**
     * Position 52, with two markers, {0} and {1}. The matching title at 53 is named with TITLE in
     * the middle (COLUMN_INFO_ERROR_TITLE_DUPLICATE_COLUMN_NAME) rather than at the end as its
     * neighbours are. Searching for a _TITLE suffix alone will miss it.
     */
    public static final int COLUMN_INFO_ERROR_DUPLICATE_COLUMN_NAME = COLUMN_INFO_ERROR_INVALID_COLUMN_NAME_TITLE + 1;
    public static final int COLUMN_INFO_ERROR_TITLE_DUPLICATE_COLUMN_NAME = COLUMN_INFO_ERROR_DUPLICATE_COLUMN_NAME + 1;
    public static final int COLUMN_INFO_ERROR_MISSING_TYPE = COLUMN_INFO_ERROR_TITLE_DUPLICATE_COLUMN_NAME + 1;
    public static final int COLUMN_INFO_ERROR_MISSING_TYPE_TITLE = COLUMN_INFO_ERROR_MISSING_TYPE + 1;
    public static final int COLUMN_INFO_ERROR_NO_SIZE = COLUMN_INFO_ERROR_MISSING_TYPE_TITLE + 1;
    public static final int COLUMN_INFO_ERROR_NO_SIZE_TITLE = COLUMN_INFO_ERROR_NO_SIZE + 1;
    public static final int COLUMN_INFO_ERROR_NO_SCALE = COLUMN_INFO_ERROR_NO_SIZE_TITLE + 1;
    public static final int COLUMN_INFO_ERROR_NO_SCALE_TITLE = COLUMN_INFO_ERROR_NO_SCALE + 1;
    /**
     * Position 60. Its element, and the one at 74, contain the plain ASCII word LONG inside
     * escaped text. The TWO_LONGS message has no marker, while TOO_MANY_LONGS at 74 has one, {0}.
     * The two therefore take different arguments, even though both names concern LONG columns.
     */
    public static final int COLUMN_INFO_ERROR_TWO_LONGS = COLUMN_INFO_ERROR_NO_SCALE_TITLE + 1;
    public static final int COLUMN_INFO_ERROR_TWO_LONGS_TITLE = COLUMN_INFO_ERROR_TWO_LONGS + 1;
    public static final int COLUMN_INFO_ERROR_COLUMN_SHRINKING = COLUMN_INFO_ERROR_TWO_LONGS_TITLE + 1;
    public static final int COLUMN_INFO_ERROR_COLUMN_SHRINKING_TITLE = COLUMN_INFO_ERROR_COLUMN_SHRINKING + 1;
    /**
     * Positions 64, 65 and 66 are three messages in a row with no title between them and no marker
     * in any of them. In this block, COLUMN_INFO_ERROR_COLUMN_SHRINKING_TITLE at 63 is the last
     * title before the default-value run that begins at 67.
     */
    public static final int COLUMN_INFO_ERROR_DATATYPE_CHANGE = COLUMN_INFO_ERROR_COLUMN_SHRINKING_TITLE + 1;
    public static final int COLUMN_INFO_ERROR_SCALE_SHRINKING = COLUMN_INFO_ERROR_DATATYPE_CHANGE + 1;
    public static final int COLUMN_INFO_ERROR_SCALE_LARGER = COLUMN_INFO_ERROR_SCALE_SHRINKING + 1;
    /**
     * Position 67 is a single title for the default-value messages from 68 to 73. Each of those
     * starts with {0} followed by a colon, and 69, 70 and 72 also carry {1}. Adding a
     * default-value message means adding a constant in this run and an element at the same place
     * in contents, which pushes every later position up by one.
     */
    public static final int COLUMN_INFO_ERROR_DEFAULT_TITLE = COLUMN_INFO_ERROR_SCALE_LARGER + 1;
    public static final int COLUMN_INFO_ERROR_DEFAULT_EXPR_PAREN = COLUMN_INFO_ERROR_DEFAULT_TITLE + 1;
    public static final int COLUMN_INFO_ERROR_DEFAULT_PREC_TOO_BIG = COLUMN_INFO_ERROR_DEFAULT_EXPR_PAREN + 1;
    public static final int COLUMN_INFO_ERROR_DEFAULT_SCALE_INVALID = COLUMN_INFO_ERROR_DEFAULT_PREC_TOO_BIG + 1;
    public static final int COLUMN_INFO_ERROR_DEFAULT_STRING_TOO_LONG = COLUMN_INFO_ERROR_DEFAULT_SCALE_INVALID + 1;
    /**
     * Split across two lines only for length. The value is still the previous constant plus 1,
     * which is 72. Its text carries {0} and {1}. The wrapped form makes no difference to the
     * compiled number, but it does mean the next constant, on its own line, is 73 rather than one
     * more than a line count would suggest.
     */
    public static final int COLUMN_INFO_ERROR_DEFAULT_INVALID_NUMBER_FORMAT =
        COLUMN_INFO_ERROR_DEFAULT_STRING_TOO_LONG + 1;
    /**
     * Wrapped like the constant before it. Value 73. Its text carries only {0}. When working out
     * positions by counting declarations, count each wrapped declaration once, not twice.
     */
    public static final int COLUMN_INFO_ERROR_DEFAULT_INVALID_CHAR_LITERAL =
        COLUMN_INFO_ERROR_DEFAULT_INVALID_NUMBER_FORMAT + 1;
    /**
     * Value 74, which closes the COLUMN_INFO block. The next constant, CONSTRAINTS_INFO_TITLE, is
     * built from this one. A new column message added after this entry would push
     * CONSTRAINTS_INFO_TITLE from 75 to 76 and shift every text that follows.
     */
    public static final int COLUMN_INFO_ERROR_TOO_MANY_LONGS = COLUMN_INFO_ERROR_DEFAULT_INVALID_CHAR_LITERAL + 1;
    /**
     * The constraints block starts at 75. Its first four entries, 75 to 78, are a title and three
     * header texts. From here the CONSTRAINT, CHECK, FK, PK and UNIQUE names share one continuous
     * run up to 134. Sub-blocks are arranged by how the dialog groups them, not by prefix. For
     * example, PK_PANEL_TITLE at 103 sits between the FK entries and the UNIQUE ones.
     */
    public static final int CONSTRAINTS_INFO_TITLE = COLUMN_INFO_ERROR_TOO_MANY_LONGS + 1;
    public static final int CONSTRAINTS_INFO_HEADER_NAME = CONSTRAINTS_INFO_TITLE + 1;
    public static final int CONSTRAINTS_INFO_HEADER_TYPE = CONSTRAINTS_INFO_HEADER_NAME + 1;
    public static final int CONSTRAINTS_INFO_HEADER_ENABLED = CONSTRAINTS_INFO_HEADER_TYPE + 1;
    public static final int CONSTRAINTS_INFO_LABEL_TOP = CONSTRAINTS_INFO_HEADER_ENABLED + 1;
    public static final int CONSTRAINTS_INFO_LABEL_CONSTRAINTS = CONSTRAINTS_INFO_LABEL_TOP + 1;
    public static final int CONSTRAINTS_INFO_TOOLTIP_ADD = CONSTRAINTS_INFO_LABEL_CONSTRAINTS + 1;
    public static final int CONSTRAINTS_INFO_TOOLTIP_REMOVE = CONSTRAINTS_INFO_TOOLTIP_ADD + 1;
    /**
     * Position 83 is the singular CONSTRAINT_LABEL_ENABLED, while 78 is the plural-prefixed
     * CONSTRAINTS_INFO_HEADER_ENABLED. They are two separate entries with two separate texts. A
     * change to one does not reach the other.
     */
    public static final int CONSTRAINT_LABEL_ENABLED = CONSTRAINTS_INFO_TOOLTIP_REMOVE + 1;
    public static final int CONSTRAINT_BUTTON_ADD = CONSTRAINT_LABEL_ENABLED + 1;
    public static final int CONSTRAINT_BUTTON_REMOVE = CONSTRAINT_BUTTON_ADD + 1;
    /**
     * The CHECK entries are 86 to 88. The elements at 86 and 87 both start with the ASCII word
     * CHECK, and only 87 adds a bracketed pair and a colon. The error for a missing check
     * condition is kept far from here, as CC_ERROR_NO_CONDITION at 120.
     */
    public static final int CHECK_PANEL_TITLE = CONSTRAINT_BUTTON_REMOVE + 1;
    public static final int CHECK_PANEL_LIST_LABEL = CHECK_PANEL_TITLE + 1;
    public static final int CHECK_LABEL_CONDITION = CHECK_PANEL_LIST_LABEL + 1;
    /**
     * The FK entries start at 89 and run through the column headers at 95 to 97. FK_HEADER_REF_TAB
     * at 97 is the only one of these with a marker, {0}. The FK error entries are not next to
     * them: they sit between 119 and 125.
     */
    public static final int FK_PANEL_TITLE = CHECK_LABEL_CONDITION + 1;
    public static final int FK_PANEL_LIST_LABEL = FK_PANEL_TITLE + 1;
    public static final int FK_LABEL_SCHEMA = FK_PANEL_LIST_LABEL + 1;
    public static final int FK_LABEL_TABLE = FK_LABEL_SCHEMA + 1;
    public static final int FK_LABEL_CON = FK_LABEL_TABLE + 1;
    public static final int FK_LABEL_ASSOCIATIONS = FK_LABEL_CON + 1;
    public static final int FK_HEADER_COL = FK_LABEL_ASSOCIATIONS + 1;
    public static final int FK_HEADER_REF = FK_HEADER_COL + 1;
    public static final int FK_HEADER_REF_TAB = FK_HEADER_REF + 1;
    public static final int FK_LABEL_ON_DELETE = FK_HEADER_REF_TAB + 1;
    /**
     * Positions 99 and 100 are suffixes. Each element begins with ": (", so it is meant to be
     * joined onto other text instead of shown alone. Their tooltips at 101 and 102 follow in the
     * same order, broken then unresolved, so the pairs are matched by an offset of 2.
     */
    public static final int FK_PANEL_BROKEN_SUFFIX = FK_LABEL_ON_DELETE + 1;
    public static final int FK_PANEL_UNRESOLVED_SUFFIX = FK_PANEL_BROKEN_SUFFIX + 1;
    public static final int FK_PANEL_BROKEN_TOOLTIP = FK_PANEL_UNRESOLVED_SUFFIX + 1;
    public static final int FK_PANEL_UNRESOLVED_TOOLTIP = FK_PANEL_BROKEN_TOOLTIP + 1;
    /**
     * Position 103. PK has only this title and, further on, the PK_LABEL_COLUMNS and PK_TOOLTIP
     * entries at 108 to 112. The UNIQUE entries at 104 to 107 are placed between the PK title and
     * the rest of the PK entries.
     */
    public static final int PK_PANEL_TITLE = FK_PANEL_UNRESOLVED_TOOLTIP + 1;
    public static final int UNIQUE_PANEL_TITLE = PK_PANEL_TITLE + 1;
    public static final int UNIQUE_PANEL_LIST_LABEL = UNIQUE_PANEL_TITLE + 1;
    public static final int UNIQUE_LIST_AVAILABLE = UNIQUE_PANEL_LIST_LABEL + 1;
    public static final int UNIQUE_LIST_SELECTED = UNIQUE_LIST_AVAILABLE + 1;
    public static final int PK_LABEL_COLUMNS = UNIQUE_LIST_SELECTED + 1;
    public static final int PK_TOOLTIP_ADD = PK_LABEL_COLUMNS + 1;
    public static final int PK_TOOLTIP_REMOVE = PK_TOOLTIP_ADD + 1;
    public static final int PK_TOOLTIP_MOVE_UP = PK_TOOLTIP_REMOVE + 1;
    public static final int PK_TOOLTIP_MOVE_DOWN = PK_TOOLTIP_MOVE_UP + 1;
    /**
     * Position 113, with one marker, {0}. The constant for its title is long enough that it is
     * wrapped onto two lines. Its value is still 114, one past this one.
     */
    public static final int CONSTRAINT_INFO_ERROR_DUPLICATE_NAME = PK_TOOLTIP_MOVE_DOWN + 1;
    /**
     * Wrapped declaration, value 114. Its name begins with CONSTRAINT_INFO, singular, while the
     * other constraint errors around it begin with CONSTRAINTS_INFO or CONSTRAINT. Callers have to
     * use the exact spelling.
     */
    public static final int CONSTRAINT_INFO_ERROR_TITLE_DUPLICATE_CONSTRAINT_NAME =
        CONSTRAINT_INFO_ERROR_DUPLICATE_NAME + 1;
    /**
     * Wrapped declaration, value 115. It is the last wrapped constant before the storage block.
     * From the next line to the storage wrap, each constant's value is its declaration count from
     * the top, starting at 0: for example, CONSTRAINT_ERROR_MISSING_COLUMN is 116.
     */
    public static final int CONSTRAINT_ERROR_DUPLICATE_COLUMN =
        CONSTRAINT_INFO_ERROR_TITLE_DUPLICATE_CONSTRAINT_NAME + 1;
    public static final int CONSTRAINT_ERROR_MISSING_COLUMN = CONSTRAINT_ERROR_DUPLICATE_COLUMN + 1;
    public static final int PK_ERROR_INVALID_COLUMN_TYPE = CONSTRAINT_ERROR_MISSING_COLUMN + 1;
    public static final int UK_ERROR_INVALID_COLUMN_TYPE = PK_ERROR_INVALID_COLUMN_TYPE + 1;
    public static final int FK_ERROR_INVALID_COLUMN_TYPE = UK_ERROR_INVALID_COLUMN_TYPE + 1;
    public static final int CC_ERROR_NO_CONDITION = FK_ERROR_INVALID_COLUMN_TYPE + 1;
    public static final int FK_ERROR_TITLE = CC_ERROR_NO_CONDITION + 1;
    public static final int PK_ERROR_NO_COLUMNS = FK_ERROR_TITLE + 1;
    public static final int FK_ERROR_NO_REF_CON = PK_ERROR_NO_COLUMNS + 1;
    public static final int FK_ERROR_NO_COLUMNS = FK_ERROR_NO_REF_CON + 1;
    /**
     * Position 125, with four markers, {0} to {3}. Two pairs are kept apart by a semicolon in the
     * stored text. The order of the values is set by where the markers sit in the text, so the
     * caller must supply them in that order.
     */
    public static final int FK_ERROR_MISMATCHED_COLUMN_TYPES = FK_ERROR_NO_COLUMNS + 1;
    public static final int CONSTRAINTS_INFO_ERROR_BAD_NAME = FK_ERROR_MISMATCHED_COLUMN_TYPES + 1;
    public static final int CONSTRAINTS_INFO_ERROR_TITLE = CONSTRAINTS_INFO_ERROR_BAD_NAME + 1;
    public static final int CONSTRAINTS_INFO_ERROR_DUP_PK = CONSTRAINTS_INFO_ERROR_TITLE + 1;
    public static final int CONSTRAINTS_INFO_ERROR_NO_NAME = CONSTRAINTS_INFO_ERROR_DUP_PK + 1;
    public static final int UK_DISPLAY_NAME = CONSTRAINTS_INFO_ERROR_NO_NAME + 1;
    public static final int PK_DISPLAY_NAME = UK_DISPLAY_NAME + 1;
    public static final int FK_DISPLAY_NAME = PK_DISPLAY_NAME + 1;
    public static final int CONSTRAINT_ERROR_ORPHANED_CONSTRAINT = FK_DISPLAY_NAME + 1;
    /**
     * Position 134, the last constraint entry, again with four markers, {0} to {3}. The next
     * constant, STORAGE_INFO_TITLE, is built from this one, so it becomes 135.
     */
    public static final int UK_ERROR_DUPLICATE_DEFINITION = CONSTRAINT_ERROR_ORPHANED_CONSTRAINT + 1;
    /**
     * The storage block runs from 135 to 161. Many of its labels are partly plain ASCII in the
     * array. For example, the element at 138, which STORAGE_INFO_LABEL_PCT_FREE selects, is
     * "PCTFREE(&C):", and 154 is "BUFFER_POOL(&P):". These two make a quick check that the
     * constants and contents still line up after an edit.
     */
    public static final int STORAGE_INFO_TITLE = UK_ERROR_DUPLICATE_DEFINITION + 1;
    public static final int STORAGE_INFO_LABEL_TOP = STORAGE_INFO_TITLE + 1;
    public static final int STORAGE_INFO_LABEL_TABLESPACE = STORAGE_INFO_LABEL_TOP + 1;
    public static final int STORAGE_INFO_LABEL_PCT_FREE = STORAGE_INFO_LABEL_TABLESPACE + 1;
    public static final int STORAGE_INFO_LABEL_PCT_USED = STORAGE_INFO_LABEL_PCT_FREE + 1;
    public static final int STORAGE_INFO_LABEL_INI_TRANS = STORAGE_INFO_LABEL_PCT_USED + 1;
    public static final int STORAGE_INFO_LABEL_MAX_TRANS = STORAGE_INFO_LABEL_INI_TRANS + 1;
    public static final int STORAGE_INFO_BORDER_EXTENTS = STORAGE_INFO_LABEL_MAX_TRANS + 1;
    public static final int STORAGE_INFO_BORDER_FREE_LISTS = STORAGE_INFO_BORDER_EXTENTS + 1;
    public static final int STORAGE_INFO_LABEL_INITIAL_EXTENTS = STORAGE_INFO_BORDER_FREE_LISTS + 1;
    /**
     * Wrapped, value 145, between the initial-extents label at 144 and the next-extents label at
     * 146. Each extents label is followed directly by its ACCESSIBLE_COMBO_LABEL. If one of those
     * is dropped, its partner shifts by one.
     */
    public static final int STORAGE_INFO_INITIAL_EXTENTS_ACCESSIBLE_COMBO_LABEL =
        STORAGE_INFO_LABEL_INITIAL_EXTENTS + 1;
    /**
     * Wrapped, value 146. After the next-extents combo label at 147, each constant again fits on
     * one line until the index block. So from here, a constant's value is its declaration count
     * from the top, starting at 0, with each wrapped constant counted once.
     */
    public static final int STORAGE_INFO_LABEL_NEXT_EXTENTS =
        STORAGE_INFO_INITIAL_EXTENTS_ACCESSIBLE_COMBO_LABEL + 1;
    public static final int STORAGE_INFO_NEXT_EXTENTS_ACCESSIBLE_COMBO_LABEL = STORAGE_INFO_LABEL_NEXT_EXTENTS + 1;
    public static final int STORAGE_INFO_LABEL_MIN_EXTENTS = STORAGE_INFO_NEXT_EXTENTS_ACCESSIBLE_COMBO_LABEL + 1;
    public static final int STORAGE_INFO_LABEL_MAX_EXTENTS = STORAGE_INFO_LABEL_MIN_EXTENTS + 1;
    public static final int STORAGE_INFO_LABEL_UNLIMITED = STORAGE_INFO_LABEL_MAX_EXTENTS + 1;
    public static final int STORAGE_INFO_LABEL_PCT_INCREASE = STORAGE_INFO_LABEL_UNLIMITED + 1;
    public static final int STORAGE_INFO_LABEL_FREE_LISTS = STORAGE_INFO_LABEL_PCT_INCREASE + 1;
    public static final int STORAGE_INFO_LABEL_FREE_LIST_GROUPS = STORAGE_INFO_LABEL_FREE_LISTS + 1;
    public static final int STORAGE_INFO_LABEL_BUFFER_POOL = STORAGE_INFO_LABEL_FREE_LIST_GROUPS + 1;
    public static final int STORAGE_INFO_LABEL_LOGGING = STORAGE_INFO_LABEL_BUFFER_POOL + 1;
    /**
     * Positions 156 to 160 are five validation messages, and one shared title follows them at 161.
     * Their stored texts mix ASCII parameter names such as PCTFREE, PCTUSED, INITRANS and MAXTRANS
     * with escaped text. None of them has a {n} marker, so any limits they state are fixed in the
     * text, not filled in.
     */
    public static final int STORAGE_INFO_ERROR_INVALID_PCT_FREE = STORAGE_INFO_LABEL_LOGGING + 1;
    public static final int STORAGE_INFO_ERROR_INVALID_PCT_USED = STORAGE_INFO_ERROR_INVALID_PCT_FREE + 1;
    public static final int STORAGE_INFO_ERROR_INVALID_PCT_FREE_USED = STORAGE_INFO_ERROR_INVALID_PCT_USED + 1;
    public static final int STORAGE_INFO_ERROR_INVALID_INITRANS = STORAGE_INFO_ERROR_INVALID_PCT_FREE_USED + 1;
    public static final int STORAGE_INFO_ERROR_INVALID_MAXTRANS = STORAGE_INFO_ERROR_INVALID_INITRANS + 1;
    public static final int STORAGE_INFO_ERROR_INVALID_VALUE_TITLE = STORAGE_INFO_ERROR_INVALID_MAXTRANS + 1;
    /**
     * The finish page is 162 to 169. FINISH_TEXT at 163 carries {0}. FINISH_ERROR_SAVE_TITLE at
     * 167 comes before its message at 168, the reverse of the message-then-title order used in
     * most of the earlier error pairs.
     */
    public static final int FINISH_TITLE = STORAGE_INFO_ERROR_INVALID_VALUE_TITLE + 1;
    public static final int FINISH_TEXT = FINISH_TITLE + 1;
    public static final int FINISH_LABEL_TOP = FINISH_TEXT + 1;
    public static final int FINISH_LABEL_SQL = FINISH_LABEL_TOP + 1;
    public static final int FINISH_BUTTON_SAVE = FINISH_LABEL_SQL + 1;
    public static final int FINISH_ERROR_SAVE_TITLE = FINISH_BUTTON_SAVE + 1;
    public static final int FINISH_ERROR_SAVE = FINISH_ERROR_SAVE_TITLE + 1;
    public static final int FINISH_SAVE_FILTER_LABEL = FINISH_ERROR_SAVE + 1;
    /**
     * The view wizard run at 170 to 174 and the materialized-view run at 175 to 179 have the same
     * five suffixes in the same order. So each MVIEW_WIZARD or MVIEW_EDITOR constant equals its
     * VIEW twin plus 5: for example, VIEW_EDITOR_TITLE is 172 and MVIEW_EDITOR_TITLE is 177.
     */
    public static final int VIEW_WIZARD_NAME = FINISH_SAVE_FILTER_LABEL + 1;
    public static final int VIEW_WIZARD_TITLE = VIEW_WIZARD_NAME + 1;
    public static final int VIEW_EDITOR_TITLE = VIEW_WIZARD_TITLE + 1;
    public static final int VIEW_WIZARD_ERROR_CREATION_TITLE = VIEW_EDITOR_TITLE + 1;
    public static final int VIEW_WIZARD_ERROR_CREATION = VIEW_WIZARD_ERROR_CREATION_TITLE + 1;
    /**
     * Position 175. The offset of 5 from the VIEW twins holds only within this run. The
     * VIEW_WELCOME and VIEW_LABEL entries that follow at 180 and up have no MVIEW twins placed
     * after them.
     */
    public static final int MVIEW_WIZARD_NAME = VIEW_WIZARD_ERROR_CREATION + 1;
    public static final int MVIEW_WIZARD_TITLE = MVIEW_WIZARD_NAME + 1;
    public static final int MVIEW_EDITOR_TITLE = MVIEW_WIZARD_TITLE + 1;
    public static final int MVIEW_WIZARD_ERROR_CREATION_TITLE = MVIEW_EDITOR_TITLE + 1;
    public static final int MVIEW_WIZARD_ERROR_CREATION = MVIEW_WIZARD_ERROR_CREATION_TITLE + 1;
    public static final int VIEW_WELCOME_TOP = MVIEW_WIZARD_ERROR_CREATION + 1;
    public static final int VIEW_WELCOME_TEXT = VIEW_WELCOME_TOP + 1;
    public static final int VIEW_LABEL_TOP = VIEW_WELCOME_TEXT + 1;
    public static final int VIEW_LABEL_OWNER = VIEW_LABEL_TOP + 1;
    public static final int VIEW_LABEL_QUERY = VIEW_LABEL_OWNER + 1;
    public static final int VIEW_LABEL_ALIASES = VIEW_LABEL_QUERY + 1;
    public static final int VIEW_LABEL_RESTRICTIONS = VIEW_LABEL_ALIASES + 1;
    public static final int VIEW_LABEL_CONSTRAINT = VIEW_LABEL_RESTRICTIONS + 1;
    public static final int VIEW_LABEL_REPLACE = VIEW_LABEL_CONSTRAINT + 1;
    /**
     * Positions 189 to 195 are view errors, and VIEW_ERROR_OBJECT_EXISTS at 192 carries {0}.
     * MVIEW_INFO_ERROR_TITLE at 195 is the only materialized-view error in this run, and it closes
     * the run, so TRIGGER_WIZARD_NAME is 196.
     */
    public static final int VIEW_ERROR_MSG = VIEW_LABEL_REPLACE + 1;
    public static final int VIEW_ERROR_TITLE = VIEW_ERROR_MSG + 1;
    public static final int VIEW_ERROR_BAD_NAME = VIEW_ERROR_TITLE + 1;
    public static final int VIEW_ERROR_OBJECT_EXISTS = VIEW_ERROR_BAD_NAME + 1;
    public static final int VIEW_INFO_ERROR_TITLE = VIEW_ERROR_OBJECT_EXISTS + 1;
    public static final int VIEW_INFO_ERROR_NO_NAME = VIEW_INFO_ERROR_TITLE + 1;
    public static final int MVIEW_INFO_ERROR_TITLE = VIEW_INFO_ERROR_NO_NAME + 1;
    /**
     * The trigger block runs from 196 to 228 and splits into sub-runs by prefix: TRIGGER_LABEL,
     * TRIGGER_TABLE_LABEL, TRIGGER_DML_LABEL, TRIGGER_VIEW_LABEL, TRIGGER_SCHEMA_LABEL, then the
     * errors from 219. Only TRIGGER_ERROR_BAD_NAME at 228 has a marker, {0}.
     */
    public static final int TRIGGER_WIZARD_NAME = MVIEW_INFO_ERROR_TITLE + 1;
    public static final int TRIGGER_WIZARD_TITLE = TRIGGER_WIZARD_NAME + 1;
    public static final int TRIGGER_LABEL_OWNER = TRIGGER_WIZARD_TITLE + 1;
    public static final int TRIGGER_LABEL_TYPE = TRIGGER_LABEL_OWNER + 1;
    public static final int TRIGGER_LABEL_BEFORE = TRIGGER_LABEL_TYPE + 1;
    public static final int TRIGGER_LABEL_AFTER = TRIGGER_LABEL_BEFORE + 1;
    public static final int TRIGGER_TABLE_LABEL_OWNER = TRIGGER_LABEL_AFTER + 1;
    public static final int TRIGGER_TABLE_LABEL_NAME = TRIGGER_TABLE_LABEL_OWNER + 1;
    public static final int TRIGGER_TABLE_LABEL_STATEMENT = TRIGGER_TABLE_LABEL_NAME + 1;
    public static final int TRIGGER_TABLE_LABEL_ROW = TRIGGER_TABLE_LABEL_STATEMENT + 1;
    public static final int TRIGGER_TABLE_LABEL_AVAILABLE = TRIGGER_TABLE_LABEL_ROW + 1;
    public static final int TRIGGER_TABLE_LABEL_SELECTED = TRIGGER_TABLE_LABEL_AVAILABLE + 1;
    public static final int TRIGGER_TABLE_LABEL_WHEN = TRIGGER_TABLE_LABEL_SELECTED + 1;
    public static final int TRIGGER_DML_LABEL_INSERT = TRIGGER_TABLE_LABEL_WHEN + 1;
    public static final int TRIGGER_DML_LABEL_DELETE = TRIGGER_DML_LABEL_INSERT + 1;
    public static final int TRIGGER_DML_LABEL_UPDATE = TRIGGER_DML_LABEL_DELETE + 1;
    public static final int TRIGGER_DML_LABEL_REFERENCING = TRIGGER_DML_LABEL_UPDATE + 1;
    public static final int TRIGGER_DML_LABEL_NEW = TRIGGER_DML_LABEL_REFERENCING + 1;
    public static final int TRIGGER_DML_LABEL_OLD = TRIGGER_DML_LABEL_NEW + 1;
    public static final int TRIGGER_VIEW_LABEL_OWNER = TRIGGER_DML_LABEL_OLD + 1;
    public static final int TRIGGER_VIEW_LABEL_NAME = TRIGGER_VIEW_LABEL_OWNER + 1;
    public static final int TRIGGER_SCHEMA_LABEL_AVAILABLE = TRIGGER_VIEW_LABEL_NAME + 1;
    public static final int TRIGGER_SCHEMA_LABEL_SELECTED = TRIGGER_SCHEMA_LABEL_AVAILABLE + 1;
    public static final int TRIGGER_ERROR_TITLE = TRIGGER_SCHEMA_LABEL_SELECTED + 1;
    public static final int TRIGGER_ERROR_NO_OWNER = TRIGGER_ERROR_TITLE + 1;
    public static final int TRIGGER_ERROR_NO_NAME = TRIGGER_ERROR_NO_OWNER + 1;
    public static final int TRIGGER_ERROR_EXCEPTION = TRIGGER_ERROR_NO_NAME + 1;
    public static final int TRIGGER_ERROR_EXCEPTION_TITLE = TRIGGER_ERROR_EXCEPTION + 1;
    public static final int TRIGGER_ERROR_NO_TARGET = TRIGGER_ERROR_EXCEPTION_TITLE + 1;
    public static final int TRIGGER_ERROR_NO_TARGET_OWNER = TRIGGER_ERROR_NO_TARGET + 1;
    public static final int TRIGGER_ERROR_NO_EVENTS = TRIGGER_ERROR_NO_TARGET_OWNER + 1;
    public static final int TRIGGER_ERROR_NO_SCHEMA = TRIGGER_ERROR_NO_EVENTS + 1;
    public static final int TRIGGER_ERROR_BAD_NAME = TRIGGER_ERROR_NO_SCHEMA + 1;
    /**
     * The object-type error groups are laid out alike. Synonym at 229 to 231, database link at 232
     * to 234, sequence at 250 to 252, PL/SQL at 253 to 255 and type at 256 to 258 each have a
     * title with {0}, then a no-name message, then a bad-name message with {0}. The PL/SQL
     * bad-name text at 255 also carries {1}, so it takes two values where the others take one.
     */
    public static final int SYNONYM_ERROR_TITLE = TRIGGER_ERROR_BAD_NAME + 1;
    public static final int SYNONYM_ERROR_NO_NAME = SYNONYM_ERROR_TITLE + 1;
    public static final int SYNONYM_ERROR_BAD_NAME = SYNONYM_ERROR_NO_NAME + 1;
    public static final int DBLINK_ERROR_TITLE = SYNONYM_ERROR_BAD_NAME + 1;
    public static final int DBLINK_ERROR_NO_NAME = DBLINK_ERROR_TITLE + 1;
    public static final int DBLINK_ERROR_BAD_NAME = DBLINK_ERROR_NO_NAME + 1;
    /**
     * The database-link dialog entries run from 235 to 249, the two ITEM entries included. The
     * synonym dialog entries later, at 406 to 418, use the same suffixes in the same order for 13
     * of them. For example, DBLINK_LABEL_DANGLING is 243 and SYNONYM_LABEL_DANGLING is 414, a gap
     * of 171.
     */
    public static final int DBLINK_NEW = DBLINK_ERROR_BAD_NAME + 1;
    public static final int DBLINK_EDIT = DBLINK_NEW + 1;
    public static final int DBLINK_HEADER = DBLINK_EDIT + 1;
    public static final int DBLINK_HEADER_DESC = DBLINK_HEADER + 1;
    public static final int DBLINK_LABEL_FOR = DBLINK_HEADER_DESC + 1;
    public static final int DBLINK_LABEL_FOR_SCHEMA_NAME = DBLINK_LABEL_FOR + 1;
    public static final int DBLINK_LABEL_BUTTON_OBJECT_BASED = DBLINK_LABEL_FOR_SCHEMA_NAME + 1;
    public static final int DBLINK_LABEL_BUTTON_NAME_BASED = DBLINK_LABEL_BUTTON_OBJECT_BASED + 1;
    public static final int DBLINK_LABEL_DANGLING = DBLINK_LABEL_BUTTON_NAME_BASED + 1;
    public static final int DBLINK_LABEL_PUBLIC = DBLINK_LABEL_DANGLING + 1;
    public static final int DBLINK_NOTHING_CHOSEN = DBLINK_LABEL_PUBLIC + 1;
    public static final int DBLINK_PROGRESS_TITLE = DBLINK_NOTHING_CHOSEN + 1;
    public static final int DBLINK_PROGRESS_TEXT = DBLINK_PROGRESS_TITLE + 1;
    public static final int DBLINK_ITEM_NAME = DBLINK_PROGRESS_TEXT + 1;
    public static final int DBLINK_LINK_ITEM_DESC = DBLINK_ITEM_NAME + 1;
    public static final int SEQUENCE_ERROR_TITLE = DBLINK_LINK_ITEM_DESC + 1;
    public static final int SEQUENCE_ERROR_NO_NAME = SEQUENCE_ERROR_TITLE + 1;
    public static final int SEQUENCE_ERROR_BAD_NAME = SEQUENCE_ERROR_NO_NAME + 1;
    public static final int PLSQL_ERROR_TITLE = SEQUENCE_ERROR_BAD_NAME + 1;
    public static final int PLSQL_ERROR_NO_NAME = PLSQL_ERROR_TITLE + 1;
    public static final int PLSQL_ERROR_BAD_NAME = PLSQL_ERROR_NO_NAME + 1;
    public static final int TYPE_ERROR_TITLE = PLSQL_ERROR_BAD_NAME + 1;
    public static final int TYPE_ERROR_NO_NAME = TYPE_ERROR_TITLE + 1;
    public static final int TYPE_ERROR_BAD_NAME = TYPE_ERROR_NO_NAME + 1;
    public static final int DBOBJ_EDIT_ERROR_TITLE = TYPE_ERROR_BAD_NAME + 1;
    /**
     * Position 260 is EMPTY. Its stored element is a non-empty escaped text, not "", so a caller
     * gets real characters back and not a blank string.
     */
    public static final int EMPTY = DBOBJ_EDIT_ERROR_TITLE + 1;
    /**
     * The expression editor entries are 261 to 273. The tooltip entries from 268, those whose
     * names end in _TT, keep a keyboard hint in plain ASCII inside brackets, such as (ALT =) or
     * (ALT -). The hint is part of the text that is returned, so it is not built from separate
     * data.
     */
    public static final int EXP_ALIAS = EMPTY + 1;
    public static final int EXP_EXPRESSION = EXP_ALIAS + 1;
    public static final int EXP_FUNCTIONS = EXP_EXPRESSION + 1;
    public static final int EXP_INVALID_EXPRESSION = EXP_FUNCTIONS + 1;
    public static final int EXP_PARSE_ERROR = EXP_INVALID_EXPRESSION + 1;
    public static final int EXP_PALETTE = EXP_PARSE_ERROR + 1;
    public static final int EXP_VALIDATE = EXP_PALETTE + 1;
    public static final int EXP_NEW_TT = EXP_VALIDATE + 1;
    public static final int EXP_REMOVE_TT = EXP_NEW_TT + 1;
    public static final int EXP_ADD_FUNC_TT = EXP_REMOVE_TT + 1;
    public static final int EXP_ADD_COLUMN_TT = EXP_ADD_FUNC_TT + 1;
    public static final int EXP_UP_TT = EXP_ADD_COLUMN_TT + 1;
    public static final int EXP_DOWN_TT = EXP_UP_TT + 1;
    /**
     * The FROM entries are 274 to 280. FROM_DEPS at 277 is a confirmation question, and its title
     * at 278 ends in a trailing space inside the literal. That space is part of the text that is
     * returned.
     */
    public static final int FROM_DESC = EXP_DOWN_TT + 1;
    public static final int FROM_FROM_LABEL = FROM_DESC + 1;
    public static final int FROM_TO_LABEL = FROM_FROM_LABEL + 1;
    public static final int FROM_DEPS = FROM_TO_LABEL + 1;
    public static final int FROM_DEPS_TITLE = FROM_DEPS + 1;
    public static final int FROM_QUERY = FROM_DEPS_TITLE + 1;
    public static final int FROM_QUERY_DESC = FROM_QUERY + 1;
    /**
     * The join editor entries are 281 to 288. JOIN_DESC at 282 carries {0} and {1}, each on its
     * own line through embedded \n escapes. JOIN_ON_PARSE at 286 carries only {0}.
     */
    public static final int JOIN_TITLE = FROM_QUERY_DESC + 1;
    public static final int JOIN_DESC = JOIN_TITLE + 1;
    public static final int JOIN_TYPE = JOIN_DESC + 1;
    public static final int JOIN_USING_COLS = JOIN_TYPE + 1;
    public static final int JOIN_ON_MISSING = JOIN_USING_COLS + 1;
    public static final int JOIN_ON_PARSE = JOIN_ON_MISSING + 1;
    public static final int JOIN_COMMIT_TITLE = JOIN_ON_PARSE + 1;
    public static final int JOIN_SWAP = JOIN_COMMIT_TITLE + 1;
    /**
     * The select-list entries are 289 to 294. SELECT_DEPS_TITLE at 294 ends in a trailing space,
     * as FROM_DEPS_TITLE at 278 does, so both confirmation titles return with that space included.
     */
    public static final int SELECT_DESC = JOIN_SWAP + 1;
    public static final int SELECT_LIST_TITLE = SELECT_DESC + 1;
    public static final int SELECT_TEMPL_LABEL = SELECT_LIST_TITLE + 1;
    public static final int SELECT_EDITOR = SELECT_TEMPL_LABEL + 1;
    public static final int SELECT_DEPS = SELECT_EDITOR + 1;
    public static final int SELECT_DEPS_TITLE = SELECT_DEPS + 1;
    /**
     * Positions 295 to 306 are twelve view section names, and the same twelve suffixes follow for
     * MVIEW at 307 to 318. So MVIEW_X equals VIEW_X plus 12: for example, VIEW_WHERE_INFO is 300
     * and MVIEW_WHERE_INFO is 312. Apart from the INFO pair, the two sets are written with the
     * same literals in contents, so a wording change has to be made in both places.
     */
    public static final int VIEW_INFO = SELECT_DEPS_TITLE + 1;
    public static final int VIEW_PICKER = VIEW_INFO + 1;
    public static final int VIEW_SELECT_INFO = VIEW_PICKER + 1;
    public static final int VIEW_FROM_INFO = VIEW_SELECT_INFO + 1;
    public static final int VIEW_JOIN_INFO = VIEW_FROM_INFO + 1;
    public static final int VIEW_WHERE_INFO = VIEW_JOIN_INFO + 1;
    public static final int VIEW_GROUPBY_INFO = VIEW_WHERE_INFO + 1;
    public static final int VIEW_HAVING_INFO = VIEW_GROUPBY_INFO + 1;
    public static final int VIEW_ORDERBY_INFO = VIEW_HAVING_INFO + 1;
    public static final int VIEW_QUERY_INFO = VIEW_ORDERBY_INFO + 1;
    public static final int VIEW_CHOICE = VIEW_QUERY_INFO + 1;
    public static final int VIEW_FINISH = VIEW_CHOICE + 1;
    /**
     * Position 307, the start of the second set of twelve. Its INFO text is the only one in the
     * set with its own literal. The PICKER through FINISH elements at 308 to 318 repeat those at
     * 296 to 306.
     */
    public static final int MVIEW_INFO = VIEW_FINISH + 1;
    public static final int MVIEW_PICKER = MVIEW_INFO + 1;
    public static final int MVIEW_SELECT_INFO = MVIEW_PICKER + 1;
    public static final int MVIEW_FROM_INFO = MVIEW_SELECT_INFO + 1;
    public static final int MVIEW_JOIN_INFO = MVIEW_FROM_INFO + 1;
    public static final int MVIEW_WHERE_INFO = MVIEW_JOIN_INFO + 1;
    public static final int MVIEW_GROUPBY_INFO = MVIEW_WHERE_INFO + 1;
    public static final int MVIEW_HAVING_INFO = MVIEW_GROUPBY_INFO + 1;
    public static final int MVIEW_ORDERBY_INFO = MVIEW_HAVING_INFO + 1;
    public static final int MVIEW_QUERY_INFO = MVIEW_ORDERBY_INFO + 1;
    public static final int MVIEW_CHOICE = MVIEW_QUERY_INFO + 1;
    public static final int MVIEW_FINISH = MVIEW_CHOICE + 1;
    /**
     * Positions 319 to 322 hold the VIEW read-only and option labels, and 323 to 326 hold their
     * MVIEW twins, an offset of 4. The two sets are stored with the same literals, so a VIEW
     * option and its MVIEW twin show the same text.
     */
    public static final int VIEW_READ_ONLY_DESC = MVIEW_FINISH + 1;
    public static final int VIEW_READ_ONLY = VIEW_READ_ONLY_DESC + 1;
    public static final int VIEW_CHECK_OPTION = VIEW_READ_ONLY + 1;
    public static final int VIEW_FORCE = VIEW_CHECK_OPTION + 1;
    public static final int MVIEW_READ_ONLY_DESC = VIEW_FORCE + 1;
    public static final int MVIEW_READ_ONLY = MVIEW_READ_ONLY_DESC + 1;
    public static final int MVIEW_CHECK_OPTION = MVIEW_READ_ONLY + 1;
    public static final int MVIEW_FORCE = MVIEW_CHECK_OPTION + 1;
    /**
     * The view-choice entries at 327 to 332 and their MVIEW twins at 333 to 338 are offset by 6.
     * The descriptions at 327 and 333 differ in wording, while the other five pairs repeat the
     * same literals. VIEW_NO_EXPRESSION at 332 and MVIEW_NO_EXPRESSION at 338 close each set.
     */
    public static final int VIEW_CHOICE_DESC = MVIEW_FORCE + 1;
    public static final int VIEW_CHOICE_DECL = VIEW_CHOICE_DESC + 1;
    public static final int VIEW_CHOICE_DECL_DESC = VIEW_CHOICE_DECL + 1;
    public static final int VIEW_CHOICE_SQL = VIEW_CHOICE_DECL_DESC + 1;
    public static final int VIEW_CHOICE_SQL_DESC = VIEW_CHOICE_SQL + 1;
    public static final int VIEW_NO_EXPRESSION = VIEW_CHOICE_SQL_DESC + 1;
    public static final int MVIEW_CHOICE_DESC = VIEW_NO_EXPRESSION + 1;
    public static final int MVIEW_CHOICE_DECL = MVIEW_CHOICE_DESC + 1;
    public static final int MVIEW_CHOICE_DECL_DESC = MVIEW_CHOICE_DECL + 1;
    public static final int MVIEW_CHOICE_SQL = MVIEW_CHOICE_DECL_DESC + 1;
    public static final int MVIEW_CHOICE_SQL_DESC = MVIEW_CHOICE_SQL + 1;
    public static final int MVIEW_NO_EXPRESSION = MVIEW_CHOICE_SQL_DESC + 1;
    /**
     * The picker entries run from 339 to 361. PICKER_EMPTY at 354 holds the longest text with
     * embedded \n\n breaks in this area, split into three paragraphs. PICKER_DUP_NAME at 355 and
     * PICKER_INV_NAME at 357 each carry {0}, and their title PICKER_NAME_TITLE at 356 sits between
     * them.
     */
    public static final int PICKER_TYPES = MVIEW_NO_EXPRESSION + 1;
    public static final int PICKER_TYPEFILTER_ON = PICKER_TYPES + 1;
    public static final int PICKER_TYPEFILTER_OFF = PICKER_TYPEFILTER_ON + 1;
    public static final int PICKER_TYPE_TT = PICKER_TYPEFILTER_OFF + 1;
    public static final int PICKER_SCHEMA = PICKER_TYPE_TT + 1;
    public static final int PICKER_FILTER = PICKER_SCHEMA + 1;
    public static final int PICKER_AUTO_QUERY = PICKER_FILTER + 1;
    public static final int PICKER_QUERY = PICKER_AUTO_QUERY + 1;
    public static final int PICKER_AVAILABLE = PICKER_QUERY + 1;
    public static final int PICKER_SELECTED = PICKER_AVAILABLE + 1;
    public static final int PICKER_NEW_NAME = PICKER_SELECTED + 1;
    public static final int PICKER_CONFIRM_REMOVE = PICKER_NEW_NAME + 1;
    public static final int PICKER_CONFIRM_REMOVE_TITLE = PICKER_CONFIRM_REMOVE + 1;
    public static final int PICKER_PROGRESS_TITLE = PICKER_CONFIRM_REMOVE_TITLE + 1;
    public static final int PICKER_PROGRESS_TEXT = PICKER_PROGRESS_TITLE + 1;
    public static final int PICKER_EMPTY = PICKER_PROGRESS_TEXT + 1;
    public static final int PICKER_DUP_NAME = PICKER_EMPTY + 1;
    public static final int PICKER_NAME_TITLE = PICKER_DUP_NAME + 1;
    public static final int PICKER_INV_NAME = PICKER_NAME_TITLE + 1;
    public static final int PICKER_EXPAND_RELATION = PICKER_INV_NAME + 1;
    public static final int PICKER_EXPAND_FK = PICKER_EXPAND_RELATION + 1;
    public static final int PICKER_NO_TYPES_ERR = PICKER_EXPAND_FK + 1;
    public static final int PICKER_NO_TYPES_TITLE = PICKER_NO_TYPES_ERR + 1;
    /**
     * The WHERE, GROUPBY, HAVING and ORDERBY entries run from 362 to 378 in that clause order. The
     * WHERE tooltips from 364 to 368 keep ALT key hints in brackets, as the expression tooltips at
     * 268 to 273 do.
     */
    public static final int WHERE_DESC = PICKER_NO_TYPES_TITLE + 1;
    public static final int WHERE_TEMPL_LABEL = WHERE_DESC + 1;
    public static final int WHERE_AND_TT = WHERE_TEMPL_LABEL + 1;
    public static final int WHERE_OR_TT = WHERE_AND_TT + 1;
    public static final int WHERE_PARENTH_TT = WHERE_OR_TT + 1;
    public static final int WHERE_FUNC_TT = WHERE_PARENTH_TT + 1;
    public static final int WHERE_TEMPL_TT = WHERE_FUNC_TT + 1;
    public static final int GROUPBY_DESC = WHERE_TEMPL_TT + 1;
    public static final int GROUPBY_CANT_SET = GROUPBY_DESC + 1;
    public static final int HAVING_DESC = GROUPBY_CANT_SET + 1;
    public static final int HAVING_NO_GROUPBY = HAVING_DESC + 1;
    public static final int ORDERBY_DESC = HAVING_NO_GROUPBY + 1;
    public static final int ORDERBY_LIST_TITLE = ORDERBY_DESC + 1;
    public static final int ORDERBY_ASC = ORDERBY_LIST_TITLE + 1;
    public static final int ORDERBY_NULLS = ORDERBY_ASC + 1;
    public static final int ORDERBY_EDITOR = ORDERBY_NULLS + 1;
    public static final int ORDERBY_TEMPL_LABEL = ORDERBY_EDITOR + 1;
    /**
     * The query panel entries are 379 to 386. QUERY_TOO_CLEVER at 385 and QUERY_DECL_FAIL at 386
     * are both warnings without markers. The VIEW_FIN_DESC and MVIEW_FIN_DESC entries that follow,
     * at 387 and 389, each carry {0}.
     */
    public static final int QUERY_DESC = ORDERBY_TEMPL_LABEL + 1;
    public static final int QUERY_LABEL = QUERY_DESC + 1;
    public static final int QUERY_FEEDBACK = QUERY_LABEL + 1;
    public static final int QUERY_REVERT = QUERY_FEEDBACK + 1;
    public static final int QUERY_TEST = QUERY_REVERT + 1;
    public static final int QUERY_SUCCESS = QUERY_TEST + 1;
    public static final int QUERY_TOO_CLEVER = QUERY_SUCCESS + 1;
    public static final int QUERY_DECL_FAIL = QUERY_TOO_CLEVER + 1;
    public static final int VIEW_FIN_DESC = QUERY_DECL_FAIL + 1;
    public static final int VIEW_FIN_EDIT = VIEW_FIN_DESC + 1;
    public static final int MVIEW_FIN_DESC = VIEW_FIN_EDIT + 1;
    public static final int MVIEW_FIN_EDIT = MVIEW_FIN_DESC + 1;
    public static final int EDIT_QUERY = MVIEW_FIN_EDIT + 1;
    public static final int QUERY_DISPLAY_DESC = EDIT_QUERY + 1;
    public static final int QUERY_DISPLAY_INFO = QUERY_DISPLAY_DESC + 1;
    /**
     * The sequence dialog entries are 394 to 405. SEQUENCE_NEW and SEQUENCE_EDIT, at 394 and 395,
     * come before the header. The labels from 398 on are in the order of the dialog's fields, and
     * the cache-size label at 405 is placed after ORDER instead of next to CACHE at 403.
     */
    public static final int SEQUENCE_NEW = QUERY_DISPLAY_INFO + 1;
    public static final int SEQUENCE_EDIT = SEQUENCE_NEW + 1;
    public static final int SEQUENCE_HEADER = SEQUENCE_EDIT + 1;
    public static final int SEQUENCE_HEADER_DESC = SEQUENCE_HEADER + 1;
    public static final int SEQUENCE_INFO_LABEL_START_WITH = SEQUENCE_HEADER_DESC + 1;
    public static final int SEQUENCE_INFO_LABEL_INCREMENT = SEQUENCE_INFO_LABEL_START_WITH + 1;
    public static final int SEQUENCE_INFO_LABEL_MIN_VALUE = SEQUENCE_INFO_LABEL_INCREMENT + 1;
    public static final int SEQUENCE_INFO_LABEL_MAX_VALUE = SEQUENCE_INFO_LABEL_MIN_VALUE + 1;
    public static final int SEQUENCE_INFO_LABEL_CYCLE = SEQUENCE_INFO_LABEL_MAX_VALUE + 1;
    public static final int SEQUENCE_INFO_LABEL_CACHE = SEQUENCE_INFO_LABEL_CYCLE + 1;
    public static final int SEQUENCE_INFO_LABEL_ORDER = SEQUENCE_INFO_LABEL_CACHE + 1;
    public static final int SEQUENCE_INFO_LABEL_CACHE_SIZE = SEQUENCE_INFO_LABEL_ORDER + 1;
    /**
     * Position 406 starts the synonym dialog. Its entries up to SYNONYM_PROGRESS_TEXT at 418 use
     * the same 13 suffixes as the database-link dialog, each at that entry's position plus 171.
     * The long warning at 414 is written separately from the link warning at 243, so the two are
     * edited apart.
     */
    public static final int SYNONYM_NEW = SEQUENCE_INFO_LABEL_CACHE_SIZE + 1;
    public static final int SYNONYM_EDIT = SYNONYM_NEW + 1;
    public static final int SYNONYM_HEADER = SYNONYM_EDIT + 1;
    public static final int SYNONYM_HEADER_DESC = SYNONYM_HEADER + 1;
    public static final int SYNONYM_LABEL_FOR = SYNONYM_HEADER_DESC + 1;
    public static final int SYNONYM_LABEL_FOR_SCHEMA_NAME = SYNONYM_LABEL_FOR + 1;
    public static final int SYNONYM_LABEL_BUTTON_OBJECT_BASED = SYNONYM_LABEL_FOR_SCHEMA_NAME + 1;
    public static final int SYNONYM_LABEL_BUTTON_NAME_BASED = SYNONYM_LABEL_BUTTON_OBJECT_BASED + 1;
    public static final int SYNONYM_LABEL_DANGLING = SYNONYM_LABEL_BUTTON_NAME_BASED + 1;
    public static final int SYNONYM_LABEL_PUBLIC = SYNONYM_LABEL_DANGLING + 1;
    public static final int SYNONYM_NOTHING_CHOSEN = SYNONYM_LABEL_PUBLIC + 1;
    public static final int SYNONYM_PROGRESS_TITLE = SYNONYM_NOTHING_CHOSEN + 1;
    public static final int SYNONYM_PROGRESS_TEXT = SYNONYM_PROGRESS_TITLE + 1;
    /**
     * The index panel entries run from 419 to 435. INDEX_ERROR_TITLE at 433 carries {0}, as does
     * INDEX_ERROR_BAD_NAME at 434, but INDEX_ERROR_NO_NAME at 435 has no marker. Here the title
     * comes before its messages, not after.
     */
    public static final int INDEX_PANEL_TITLE = SYNONYM_PROGRESS_TEXT + 1;
    public static final int INDEX_PANEL_TOP_LABEL = INDEX_PANEL_TITLE + 1;
    public static final int INDEX_PANEL_LABEL_INDEXES = INDEX_PANEL_TOP_LABEL + 1;
    public static final int INDEX_PANEL_TOOLTIP_ADD = INDEX_PANEL_LABEL_INDEXES + 1;
    public static final int INDEX_PANEL_TOOLTIP_REMOVE = INDEX_PANEL_TOOLTIP_ADD + 1;
    public static final int INDEX_PANEL_TOOLTIP_ADD_COLUMN_EXPRESSION = INDEX_PANEL_TOOLTIP_REMOVE + 1;
    /**
     * Wrapped across two lines with the + 1 on the second, value 425. It is the last wrapped
     * constant in the class. From the next declaration on, each constant's value is its
     * declaration count from the top, starting at 0, and the final one, CONN_RENAME_OPEN_TITLE, is
     * 603.
     */
    public static final int INDEX_PANEL_TOOLTIP_REMOVE_COLUMN_EXPRESSION = INDEX_PANEL_TOOLTIP_ADD_COLUMN_EXPRESSION +
                                                                           1;
    public static final int INDEX_PANEL_TOOLTIP_MOVE_UP = INDEX_PANEL_TOOLTIP_REMOVE_COLUMN_EXPRESSION + 1;
    public static final int INDEX_PANEL_TOOLTIP_MOVE_DOWN = INDEX_PANEL_TOOLTIP_MOVE_UP + 1;
    public static final int INDEX_PANEL_LABEL_PROPERTIES = INDEX_PANEL_TOOLTIP_MOVE_DOWN + 1;
    public static final int INDEX_PANEL_LABEL_EXPRESSION_LIST = INDEX_PANEL_LABEL_PROPERTIES + 1;
    public static final int INDEX_PANEL_COLUMN_EXPRESSION = INDEX_PANEL_LABEL_EXPRESSION_LIST + 1;
    public static final int INDEX_PANEL_LABEL_ASC_DESC = INDEX_PANEL_COLUMN_EXPRESSION + 1;
    public static final int INDEX_ERROR_TITLE = INDEX_PANEL_LABEL_ASC_DESC + 1;
    public static final int INDEX_ERROR_BAD_NAME = INDEX_ERROR_TITLE + 1;
    public static final int INDEX_ERROR_NO_NAME = INDEX_ERROR_BAD_NAME + 1;
    /**
     * The UDT panel at 436 to 438 and the PL/SQL panel at 439 to 441 each have a header, a
     * description and a type label, in the same order. So each PLSQL_PANEL constant is its
     * UDT_PANEL twin plus 3.
     */
    public static final int UDT_PANEL_HEADER = INDEX_ERROR_NO_NAME + 1;
    public static final int UDT_PANEL_HEADER_DESC = UDT_PANEL_HEADER + 1;
    public static final int UDT_PANEL_LABEL_TYPE = UDT_PANEL_HEADER_DESC + 1;
    public static final int PLSQL_PANEL_HEADER = UDT_PANEL_LABEL_TYPE + 1;
    public static final int PLSQL_PANEL_HEADER_DESC = PLSQL_PANEL_HEADER + 1;
    public static final int PLSQL_PANEL_LABEL_TYPE = PLSQL_PANEL_HEADER_DESC + 1;
    /**
     * Positions 442 to 445. The general object-creation error at 443 carries {0} and {1}, its
     * title at 442 carries {0}, and both the creation title at 444 and the message at 445 carry
     * {0}. Every one of the four needs at least one value.
     */
    public static final int DBOBJECT_CREATE_ERROR_TITLE = PLSQL_PANEL_LABEL_TYPE + 1;
    public static final int DBOBJECT_CREATE_ERROR = DBOBJECT_CREATE_ERROR_TITLE + 1;
    public static final int DBOBJECT_CREATE_ERROR_CREATION_TITLE = DBOBJECT_CREATE_ERROR + 1;
    public static final int DBOBJECT_ERROR_CREATION = DBOBJECT_CREATE_ERROR_CREATION_TITLE + 1;
    /**
     * The reconcile block runs from 446 to 501. The texts for the tree rows, from 459 to 479, are
     * almost all built from markers: most hold {0}, many hold {0} : {1}, and a few hold only
     * escaped text inside brackets. The LEAF entries are the ones that usually carry the second
     * marker.
     */
    public static final int RECONCILE_PROGRESS_TITLE = DBOBJECT_ERROR_CREATION + 1;
    public static final int RECONCILE_PROGRESS_TEXT = RECONCILE_PROGRESS_TITLE + 1;
    public static final int RECONCILE_UI = RECONCILE_PROGRESS_TEXT + 1;
    public static final int RECONCILE_HEADER = RECONCILE_UI + 1;
    public static final int RECONCILE_HEADER_DESC = RECONCILE_HEADER + 1;
    public static final int RECONCILE_CANCEL = RECONCILE_HEADER_DESC + 1;
    public static final int RECONCILE_PANEL_DESCRIPTION = RECONCILE_CANCEL + 1;
    public static final int RECONCILE_PANEL_TOOLTIP_ACCEPT_CHANGE = RECONCILE_PANEL_DESCRIPTION + 1;
    public static final int RECONCILE_PANEL_TOOLTIP_ACCEPT_ALL_CHANGES = RECONCILE_PANEL_TOOLTIP_ACCEPT_CHANGE + 1;
    public static final int RECONCILE_PANEL_TOOLTIP_REVERT_CHANGE = RECONCILE_PANEL_TOOLTIP_ACCEPT_ALL_CHANGES + 1;
    public static final int RECONCILE_PANEL_TOOLTIP_REVERT_ALL_CHANGES = RECONCILE_PANEL_TOOLTIP_REVERT_CHANGE + 1;
    public static final int RECONCILE_PANEL_OFFLINE_DATABASE = RECONCILE_PANEL_TOOLTIP_REVERT_ALL_CHANGES + 1;
    public static final int RECONCILE_PANEL_ONLINE_DATABASE = RECONCILE_PANEL_OFFLINE_DATABASE + 1;
    /**
     * Position 459 holds {0} followed by escaped text in brackets, and the LEAF form at 460 adds "
     * : {1}" before the bracket. The same pairing is used for CHANGED at 461 and 462, so a
     * non-leaf row takes one value and its leaf row takes two.
     */
    public static final int RECONCILE_NEW_OFFLINE = RECONCILE_PANEL_ONLINE_DATABASE + 1;
    public static final int RECONCILE_LEAF_NEW_OFFLINE = RECONCILE_NEW_OFFLINE + 1;
    public static final int RECONCILE_CHANGED_OFFLINE = RECONCILE_LEAF_NEW_OFFLINE + 1;
    public static final int RECONCILE_LEAF_CHANGED_OFFLINE = RECONCILE_CHANGED_OFFLINE + 1;
    public static final int RECONCILE_DROPPED_OFFLINE = RECONCILE_LEAF_CHANGED_OFFLINE + 1;
    public static final int RECONCILE_LEAF_DROPPED_OFFLINE = RECONCILE_DROPPED_OFFLINE + 1;
    public static final int RECONCILE_ADD_ONLINE = RECONCILE_LEAF_DROPPED_OFFLINE + 1;
    public static final int RECONCILE_LEAF_ADD_ONLINE = RECONCILE_ADD_ONLINE + 1;
    public static final int RECONCILE_CHANGE_ONLINE = RECONCILE_LEAF_ADD_ONLINE + 1;
    public static final int RECONCILE_LEAF_CHANGE_ONLINE = RECONCILE_CHANGE_ONLINE + 1;
    public static final int RECONCILE_DROP_ONLINE = RECONCILE_LEAF_CHANGE_ONLINE + 1;
    public static final int RECONCILE_LEAF_DROP_ONLINE = RECONCILE_DROP_ONLINE + 1;
    public static final int RECONCILE_SHUTTLED_ADD_ONLINE = RECONCILE_LEAF_DROP_ONLINE + 1;
    public static final int RECONCILE_SHUTTLED_CHANGE_ONLINE = RECONCILE_SHUTTLED_ADD_ONLINE + 1;
    public static final int RECONCILE_SHUTTLED_DROP_ONLINE = RECONCILE_SHUTTLED_CHANGE_ONLINE + 1;
    /**
     * Position 474 has the most markers in the reconcile block: {0}, then {1} and {2} inside
     * brackets. The leaf-new and leaf-drop entries at 475 and 476 carry only {0} and {1}, so the
     * three SHUTTLED_LEAF entries need different numbers of values.
     */
    public static final int RECONCILE_SHUTTLED_LEAF_CHANGE_ONLINE = RECONCILE_SHUTTLED_DROP_ONLINE + 1;
    public static final int RECONCILE_SHUTTLED_LEAF_NEW_ONLINE = RECONCILE_SHUTTLED_LEAF_CHANGE_ONLINE + 1;
    public static final int RECONCILE_SHUTTLED_LEAF_DROP_ONLINE = RECONCILE_SHUTTLED_LEAF_NEW_ONLINE + 1;
    /**
     * Position 477. Its whole literal is "{0}", so the text is the marker alone and the formatted
     * result is just the first value. RECONCILE_LEAF_SAME at 479 is "{0} : {1}", with nothing but
     * a separator added.
     */
    public static final int RECONCILE_SAME = RECONCILE_SHUTTLED_LEAF_DROP_ONLINE + 1;
    public static final int RECONCILE_UNRESOLVED = RECONCILE_SAME + 1;
    public static final int RECONCILE_LEAF_SAME = RECONCILE_UNRESOLVED + 1;
    /**
     * The SHUTTLE names at 480 to 501 are single-word property labels for the reconcile tree. The
     * three ON_DELETE variants at 494 to 496 are in the order RESTRICT, CASCADE, SET_NULL. A
     * caller that picks one by an offset from RECONCILE_SHUTTLE_ON_DELETE depends on that order.
     */
    public static final int RECONCILE_SHUTTLE_INDEXES = RECONCILE_LEAF_SAME + 1;
    public static final int RECONCILE_SHUTTLE_CONSTRAINTS = RECONCILE_SHUTTLE_INDEXES + 1;
    public static final int RECONCILE_SHUTTLE_TABLETYPE = RECONCILE_SHUTTLE_CONSTRAINTS + 1;
    public static final int RECONCILE_SHUTTLE_COLUMNS = RECONCILE_SHUTTLE_TABLETYPE + 1;
    public static final int RECONCILE_SHUTTLE_NAME = RECONCILE_SHUTTLE_COLUMNS + 1;
    public static final int RECONCILE_SHUTTLE_SCHEMA = RECONCILE_SHUTTLE_NAME + 1;
    public static final int RECONCILE_SHUTTLE_NOTNULL = RECONCILE_SHUTTLE_SCHEMA + 1;
    public static final int RECONCILE_SHUTTLE_DATATYPEUSAGE = RECONCILE_SHUTTLE_NOTNULL + 1;
    public static final int RECONCILE_SHUTTLE_SCALE = RECONCILE_SHUTTLE_DATATYPEUSAGE + 1;
    public static final int RECONCILE_SHUTTLE_PRECISION = RECONCILE_SHUTTLE_SCALE + 1;
    public static final int RECONCILE_SHUTTLE_DATATYPE = RECONCILE_SHUTTLE_PRECISION + 1;
    public static final int RECONCILE_SHUTTLE_DEFAULT = RECONCILE_SHUTTLE_DATATYPE + 1;
    public static final int RECONCILE_SHUTTLE_COMMENT = RECONCILE_SHUTTLE_DEFAULT + 1;
    public static final int RECONCILE_SHUTTLE_ON_DELETE = RECONCILE_SHUTTLE_COMMENT + 1;
    public static final int RECONCILE_SHUTTLE_ON_DELETE_RESTRICT = RECONCILE_SHUTTLE_ON_DELETE + 1;
    public static final int RECONCILE_SHUTTLE_ON_DELETE_CASCADE = RECONCILE_SHUTTLE_ON_DELETE_RESTRICT + 1;
    public static final int RECONCILE_SHUTTLE_ON_DELETE_SET_NULL = RECONCILE_SHUTTLE_ON_DELETE_CASCADE + 1;
    public static final int RECONCILE_SHUTTLE_REFERENCED_SCHEMA = RECONCILE_SHUTTLE_ON_DELETE_SET_NULL + 1;
    public static final int RECONCILE_SHUTTLE_ENABLED = RECONCILE_SHUTTLE_REFERENCED_SCHEMA + 1;
    public static final int RECONCILE_SHUTTLE_REFERENCED_RELATION = RECONCILE_SHUTTLE_ENABLED + 1;
    public static final int RECONCILE_SHUTTLE_REFERENCED_COLUMN = RECONCILE_SHUTTLE_REFERENCED_RELATION + 1;
    public static final int RECONCILE_SHUTTLE_REFERENCED_CONSTRAINT_NAME = RECONCILE_SHUTTLE_REFERENCED_COLUMN + 1;
    /**
     * The schema dialog is 502 to 506. EXPLORER_LOADING at 507, TABDDBPANEL_OBJ_EXISTS at 508 with
     * {0}, and the AUTOPOP run from 509 to 514 follow with no shared prefix. Only the order of
     * declarations ties each of them to its text.
     */
    public static final int SCHEMA_NEW = RECONCILE_SHUTTLE_REFERENCED_CONSTRAINT_NAME + 1;
    public static final int SCHEMA_EDIT = SCHEMA_NEW + 1;
    public static final int SCHEMA_HEADER = SCHEMA_EDIT + 1;
    public static final int SCHEMA_HEADER_DESC = SCHEMA_HEADER + 1;
    public static final int SCHEMA_INFO_LABEL_SCHEMA_NAME = SCHEMA_HEADER_DESC + 1;
    public static final int EXPLORER_LOADING = SCHEMA_INFO_LABEL_SCHEMA_NAME + 1;
    public static final int TABDDBPANEL_OBJ_EXISTS = EXPLORER_LOADING + 1;
    /**
     * The AUTOPOP entries are 509 to 514, followed by the DDL entries at 515 and 516 and
     * NEW_DBLINK_MENU at 517. The element at 515 is the plain ASCII word DDL, which is one more
     * anchor for checking that the constants and contents still line up.
     */
    public static final int AUTOPOP_PKCOL = TABDDBPANEL_OBJ_EXISTS + 1;
    public static final int AUTOPOP_FROM = AUTOPOP_PKCOL + 1;
    public static final int AUTOPOP_NEWSEQ = AUTOPOP_FROM + 1;
    public static final int AUTOPOP_EXISTINGSEQ = AUTOPOP_NEWSEQ + 1;
    public static final int AUTOPOP_TRIGGERNAME = AUTOPOP_EXISTINGSEQ + 1;
    public static final int AUTOPOP_NOSELECTION = AUTOPOP_TRIGGERNAME + 1;
    public static final int DDL_TITLE = AUTOPOP_NOSELECTION + 1;
    public static final int DDL_VALIDATION_TITLE = DDL_TITLE + 1;
    public static final int NEW_DBLINK_MENU = DDL_VALIDATION_TITLE + 1;
    /**
     * The DATAED entries run from 518 to 528. Positions 520 and 521 are bracketed short forms of
     * the words at 518 and 519. DATAED_NULLSFIRST at 522 is stored as the plain ASCII text NULLS
     * FIRST.
     */
    public static final int DATAED_ASCENDING = NEW_DBLINK_MENU + 1;
    public static final int DATAED_DESCENDING = DATAED_ASCENDING + 1;
    public static final int DATAED_ASC = DATAED_DESCENDING + 1;
    public static final int DATAED_DESC = DATAED_ASC + 1;
    public static final int DATAED_NULLSFIRST = DATAED_DESC + 1;
    public static final int DATAED_APPLYSORT = DATAED_NULLSFIRST + 1;
    public static final int DATAED_CANCEL = DATAED_APPLYSORT + 1;
    public static final int DATAED_REFRESH = DATAED_CANCEL + 1;
    public static final int DATAED_SORT = DATAED_REFRESH + 1;
    public static final int DATAED_SORT_TITLE = DATAED_SORT + 1;
    public static final int DATAED_FILTER = DATAED_SORT_TITLE + 1;
    public static final int CM_HELP = DATAED_FILTER + 1;
    public static final int COLVIEWER_MODIFY = CM_HELP + 1;
    /**
     * The materialized-view refresh options run from 531 to 549, in the order refresh kinds,
     * label, methods, periods, then repeat units. MVIEW_REFRESH_NEVER at 531 and
     * MVIEW_REFRESH_PERIOD_NEVER at 542 are separate entries. Picking one by the other's index
     * shows the wrong option group.
     */
    public static final int MVIEW_REFRESH_NEVER = COLVIEWER_MODIFY + 1;
    public static final int MVIEW_REFRESH_FORCE = MVIEW_REFRESH_NEVER + 1;
    public static final int MVIEW_REFRESH_FAST = MVIEW_REFRESH_FORCE + 1;
    public static final int MVIEW_REFRESH_COMPLETE = MVIEW_REFRESH_FAST + 1;
    public static final int MVVIEW_REFRESH_LABEL = MVIEW_REFRESH_COMPLETE + 1;
    public static final int MVIEW_REFRESH_METHOD_PRIMARY = MVVIEW_REFRESH_LABEL + 1;
    public static final int MVIEW_REFRESH_METHOD_ROWID = MVIEW_REFRESH_METHOD_PRIMARY + 1;
    public static final int MVIEW_REFRESH_PERIOD_AUTOMATIC = MVIEW_REFRESH_METHOD_ROWID + 1;
    public static final int MVIEW_REFRESH_PERIOD_ONDEMAND = MVIEW_REFRESH_PERIOD_AUTOMATIC + 1;
    public static final int MVIEW_REFRESH_PERIOD_ONCOMMIT = MVIEW_REFRESH_PERIOD_ONDEMAND + 1;
    public static final int MVIEW_REFRESH_PERIOD_SPECIFY = MVIEW_REFRESH_PERIOD_ONCOMMIT + 1;
    public static final int MVIEW_REFRESH_PERIOD_NEVER = MVIEW_REFRESH_PERIOD_SPECIFY + 1;
    public static final int MVIEW_REFRESH_PERIOD_REPEAT_MIN = MVIEW_REFRESH_PERIOD_NEVER + 1;
    public static final int MVIEW_REFRESH_PERIOD_REPEAT_HR = MVIEW_REFRESH_PERIOD_REPEAT_MIN + 1;
    public static final int MVIEW_REFRESH_PERIOD_REPEAT_DAY = MVIEW_REFRESH_PERIOD_REPEAT_HR + 1;
    public static final int MVIEW_REFRESH_PERIOD_REPEAT_WK = MVIEW_REFRESH_PERIOD_REPEAT_DAY + 1;
    public static final int MVIEW_REFRESH_PERIOD_REPEAT_MON = MVIEW_REFRESH_PERIOD_REPEAT_WK + 1;
    /**
     * Positions 548 and 549 are the two build types. GRANTSVIEWER_GRANT follows at 550, so a new
     * build type added here shifts every grant, privilege, connection and file entry after it.
     */
    public static final int MVIEW_BUILD_TYPE_IMMEDIATE = MVIEW_REFRESH_PERIOD_REPEAT_MON + 1;
    public static final int MVIEW_BUILD_TYPE_DEFERRED = MVIEW_BUILD_TYPE_IMMEDIATE + 1;
    /**
     * The grant and privilege entries run from 550 to 560. GRANTSVIEWER_REVOKE at 551 is stored
     * with the same literal as DATAED_CANCEL at 524. These are separate positions, so changing one
     * leaves the other as it is.
     */
    public static final int GRANTSVIEWER_GRANT = MVIEW_BUILD_TYPE_DEFERRED + 1;
    public static final int GRANTSVIEWER_REVOKE = GRANTSVIEWER_GRANT + 1;
    public static final int GRANT_PRIV_DIALOG_TITLE = GRANTSVIEWER_REVOKE + 1;
    public static final int REVOKE_PRIV_DIALOG_TITLE = GRANT_PRIV_DIALOG_TITLE + 1;
    public static final int PRIVILEGE_INFO_TITLE = REVOKE_PRIV_DIALOG_TITLE + 1;
    public static final int PRIVILEGE_INFO_LABEL_AVAILABLE = PRIVILEGE_INFO_TITLE + 1;
    public static final int PRIVILEGE_INFO_LABEL_SELECTED = PRIVILEGE_INFO_LABEL_AVAILABLE + 1;
    public static final int PRIVILEGE_INFO_LABEL_ALL = PRIVILEGE_INFO_LABEL_SELECTED + 1;
    public static final int PRIVILEGE_INFO_LABEL_ADMIN = PRIVILEGE_INFO_LABEL_ALL + 1;
    public static final int PRIVILEGE_INFO_LABEL_USERS = PRIVILEGE_INFO_LABEL_ADMIN + 1;
    public static final int PRIVILEGE_INFO_BORDER_TITLE_PRIVILEGE = PRIVILEGE_INFO_LABEL_USERS + 1;
    /**
     * The simple-table entries are 561 to 568. Several repeat texts found elsewhere as separate
     * literals: SIMPLETABLE_NOTNULL at 566 matches RECONCILE_SHUTTLE_NOTNULL at 486, and
     * SIMPLETABLE_PK at 567 matches PK_DISPLAY_NAME at 131.
     */
    public static final int SIMPLETABLE_ADDCOLUMN = PRIVILEGE_INFO_BORDER_TITLE_PRIVILEGE + 1;
    public static final int SIMPLETABLE_REMOVECOLUMN = SIMPLETABLE_ADDCOLUMN + 1;
    public static final int SIMPLETABLE_COLUMNNAME = SIMPLETABLE_REMOVECOLUMN + 1;
    public static final int SIMPLETABLE_TYPE = SIMPLETABLE_COLUMNNAME + 1;
    public static final int SIMPLETABLE_SIZE = SIMPLETABLE_TYPE + 1;
    public static final int SIMPLETABLE_NOTNULL = SIMPLETABLE_SIZE + 1;
    public static final int SIMPLETABLE_PK = SIMPLETABLE_NOTNULL + 1;
    public static final int SIMPLETABLE_ADVANCEDOPTS = SIMPLETABLE_PK + 1;
    public static final int MVIEW_REFRESH_STARTTIME_TOOLTIP = SIMPLETABLE_ADVANCEDOPTS + 1;
    public static final int MVIEW_REFRESH_NEXTTIME_TOOLTIP = MVIEW_REFRESH_STARTTIME_TOOLTIP + 1;
    /**
     * Positions 571 to 573. MENU_VIEW_CONNECTIONS and MENU_VIEW_TOOLBARS_CONNECTIONS are stored
     * with the same literal, but they stay two entries, so their texts can differ later without
     * changing any index.
     */
    public static final int MENU_CLEAR_FILTER = MVIEW_REFRESH_NEXTTIME_TOOLTIP + 1;
    public static final int MENU_VIEW_CONNECTIONS = MENU_CLEAR_FILTER + 1;
    public static final int MENU_VIEW_TOOLBARS_CONNECTIONS = MENU_VIEW_CONNECTIONS + 1;
    /**
     * The connection prompts run from 574 to 582. The two error messages at 577 and 578 come right
     * after their title at 576 and carry no markers. DATABASE_INFO_MAX_SCRIPT_ROWS at 582 is a
     * label with no bracketed pair.
     */
    public static final int CONNECT_LABEL_USERNAME = MENU_VIEW_TOOLBARS_CONNECTIONS + 1;
    public static final int CONNECT_LABEL_PWD = CONNECT_LABEL_USERNAME + 1;
    public static final int CONNECT_INFO_TITLE = CONNECT_LABEL_PWD + 1;
    public static final int CONNECT_INFO_ERROR_USERNAME = CONNECT_INFO_TITLE + 1;
    public static final int CONNECT_INFO_ERROR_PWD = CONNECT_INFO_ERROR_USERNAME + 1;
    public static final int DATABASE_INFO_SAVE_PASSWORDS = CONNECT_INFO_ERROR_PWD + 1;
    public static final int DATABASE_INFO_AUTOCOMMIT = DATABASE_INFO_SAVE_PASSWORDS + 1;
    public static final int DATABASE_INFO_OPEN_WS = DATABASE_INFO_AUTOCOMMIT + 1;
    public static final int DATABASE_INFO_MAX_SCRIPT_ROWS = DATABASE_INFO_OPEN_WS + 1;
    /**
     * The expired-password entries run from 583 to 590. PASSWORD_UNCHANGED at 589 and
     * RESET_PASSWORD_ERROR at 590 come after the confirmation errors. The element at 590 includes
     * the ASCII names OCI and a dash separator inside its text.
     */
    public static final int EXPIRE_PASSWORD_TITLE = DATABASE_INFO_MAX_SCRIPT_ROWS + 1;
    public static final int EXPIRE_PASSWORD_MSG = EXPIRE_PASSWORD_TITLE + 1;
    public static final int EXPIRE_PWD_NEW_PWD = EXPIRE_PASSWORD_MSG + 1;
    public static final int EXPIRE_PWD_CONFIRM_PWD = EXPIRE_PWD_NEW_PWD + 1;
    public static final int EXPIRE_PWD_ERROR_CONFIRM_PASSWD = EXPIRE_PWD_CONFIRM_PWD + 1;
    public static final int EXPIRE_PWD_ERROR_CONFIRM_PWD_MISMATCH = EXPIRE_PWD_ERROR_CONFIRM_PASSWD + 1;
    public static final int PASSWORD_UNCHANGED = EXPIRE_PWD_ERROR_CONFIRM_PWD_MISMATCH + 1;
    public static final int RESET_PASSWORD_ERROR = PASSWORD_UNCHANGED + 1;
    /**
     * The proxy entries run from 591 to 598. PROXY_TYPE_USER at 595 is a choice value, while the
     * PROXY_LABEL entries at 596 to 598 are the field labels. All of them are plain texts with no
     * markers.
     */
    public static final int PROXY_CONNECTION = RESET_PASSWORD_ERROR + 1;
    public static final int PROXY_USER_REQUIRED = PROXY_CONNECTION + 1;
    public static final int PROXY_DN_REQUIRED = PROXY_USER_REQUIRED + 1;
    public static final int PROXY_TYPE = PROXY_DN_REQUIRED + 1;
    public static final int PROXY_TYPE_USER = PROXY_TYPE + 1;
    public static final int PROXY_LABEL_USER = PROXY_TYPE_USER + 1;
    public static final int PROXY_LABEL_PASSWORD = PROXY_LABEL_USER + 1;
    public static final int PROXY_LABEL_DN = PROXY_LABEL_PASSWORD + 1;
    /**
     * The SQL file entries are 599 to 602. SQL_FILE_ITEM_DESC at 602 ends in two \n escapes, so
     * the returned text finishes with two line breaks. Trimming it would remove them.
     */
    public static final int SQL_FILE_TITLE = PROXY_LABEL_DN + 1;
    public static final int SQL_FILE_TYPE = SQL_FILE_TITLE + 1;
    public static final int SQL_FILE_HEADER = SQL_FILE_TYPE + 1;
    public static final int SQL_FILE_ITEM_DESC = SQL_FILE_HEADER + 1;
    /**
     * Position 603 minus one, that is 602 less one more than the file entries' start, is not what
     * it holds: this is the next to last constant, and its element carries {0}. Its title,
     * CONN_RENAME_OPEN_TITLE, is the last constant and the last array element, so both of them end
     * the table together.
     */
    public static final int CONN_RENAME_OPEN_CONN = SQL_FILE_ITEM_DESC + 1;
    /**
     * The highest index, 603. Any constant added after it takes 604 and needs a new last element
     * in contents. The array's closing element must stay paired with whichever constant is
     * declared last, or that constant would point past the end.
     */
    public static final int CONN_RENAME_OPEN_TITLE = CONN_RENAME_OPEN_CONN + 1;

    /**
     * Positional table read through getContents: element n is the text for the constant whose
     * value is n. It is declared as Object[], so any element type compiles, but every element
     * written here is a String literal. Its order must match the declaration order of the
     * constants above exactly, and the first element sits at 0 for SCHEMA_ERROR_TITLE. Inserting,
     * deleting or moving one element without doing the same to its constant shifts every later
     * text by one position.
     */
    private static final Object[] contents =
        { "\u7121\u52b9\u306a\u30b9\u30ad\u30fc\u30de\u540d\u3067\u3059",
            "\u8868\u30a6\u30a3\u30b6\u30fc\u30c9", "\u8868\u306e\u4f5c\u6210", "\u8868\u306e\u7de8\u96c6",
            "\u8868\u306e\u4f5c\u6210\u30a8\u30e9\u30fc",
            "\u65b0\u898f\u306e\u8868\u306e\u4f5c\u6210\u4e2d\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002",
            "\u8868\u306e\u4f5c\u6210\u30a6\u30a3\u30b6\u30fc\u30c9\u3078\u3088\u3046\u3053\u305d",
            "\u3053\u306e\u30a6\u30a3\u30b6\u30fc\u30c9\u3067\u306f\u3001\u65b0\u898f\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u8868\u3092\u4f5c\u6210\u3067\u304d\u307e\u3059\u3002\u8868\u306e\u5217\u306e\u6307\u5b9a\u3068\u5236\u7d04\u306e\u4f5c\u6210\u304c\u53ef\u80fd\u3067\u3059\u3002\u30aa\u30d7\u30b7\u30e7\u30f3\u3067\u3001\u8868\u306e\u8a18\u61b6\u57df\u8a2d\u5b9a\u3092\u30c7\u30d5\u30a9\u30eb\u30c8\u5024\u304b\u3089\u5909\u66f4\u3067\u304d\u307e\u3059\u3002\n\n\u300c\u6b21\u3078\u300d\u3092\u30af\u30ea\u30c3\u30af\u3057\u3066\u7d9a\u884c\u3057\u307e\u3059\u3002",
            "\u30b9\u30ad\u30fc\u30de(&S):", "\u540d\u524d(&M):", "\u30bf\u30a4\u30d7:", "\u8868\u540d",
            "\u8868\u306e\u6240\u6709\u8005\u3068\u540d\u524d\u3092\u6307\u5b9a\u3057\u307e\u3059\u3002\u30aa\u30d7\u30b7\u30e7\u30f3\u3067\u30b3\u30e1\u30f3\u30c8\u3082\u6307\u5b9a\u3067\u304d\u307e\u3059\u3002\u4e00\u6642\u8868\u306e\u5834\u5408\u3001\u8868\u30c7\u30fc\u30bf\u304c\u30c8\u30e9\u30f3\u30b6\u30af\u30b7\u30e7\u30f3\u56fa\u6709\u3001\u30bb\u30c3\u30b7\u30e7\u30f3\u56fa\u6709\u306e\u3069\u3061\u3089\u3067\u3042\u308b\u304b\u3092\u6307\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044\u3002",
            "\u30b3\u30e1\u30f3\u30c8(&C):", "\u4e00\u6642\u8868(&T)", "\u30bb\u30c3\u30b7\u30e7\u30f3(&E)",
            "\u30c8\u30e9\u30f3\u30b6\u30af\u30b7\u30e7\u30f3(&R)",
            "\"{0}\"\u306f\u6709\u52b9\u306a\u30d1\u30c3\u30b1\u30fc\u30b8\u540d\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002",
            "\u65b0\u898f\u306e\u8868\u3092\u542b\u3080\u30b9\u30ad\u30fc\u30de\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "\u30b9\u30ad\u30fc\u30de\u304c\u3042\u308a\u307e\u305b\u3093",
            "\u73fe\u5728\u306eOracle\u30e6\u30fc\u30b6\u30fc\u306b\u306f\u3001\u6307\u5b9a\u3055\u308c\u305f\u30b9\u30ad\u30fc\u30de\u306b\u8868\u3092\u4f5c\u6210\u3059\u308b\u6a29\u9650\u304c\u3042\u308a\u307e\u305b\u3093\u3002",
            "\u6a29\u9650\u306e\u4e0d\u8db3",
            "\u540d\u524d\"{0}\"\u3092\u6709\u52b9\u306a\u8b58\u5225\u5b50\u306b\u5909\u63db\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002",
            "\u7121\u52b9\u306a\u8b58\u5225\u5b50",
            "\u8868\u540d\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "\"{0}\"\u306f\u6709\u52b9\u306a\u8868\u540d\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002",
            "\u7121\u52b9\u306a\u8868\u540d",
            "\"{0}\"\u3068\u3044\u3046\u540d\u524d\u306e\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u306f\u3059\u3067\u306b\u5b58\u5728\u3057\u307e\u3059\u3002",
            "\"{0}\"\u306f\u6709\u52b9\u306a\u30b9\u30ad\u30fc\u30de\u540d\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002",
            "\u5217",
            "\u8868\u306e\u5217\u306e\u8a73\u7d30\u3092\u6307\u5b9a\u3057\u307e\u3059\u3002\u8868\u306b\u306f\u5c11\u306a\u304f\u3068\u30821\u3064\u306e\u5217\u3092\u542b\u3081\u307e\u3059\u3002\u5404\u5217\u306b\u306f\u540d\u524d\u3068\u30c7\u30fc\u30bf\u578b\u304c\u5fc5\u8981\u3067\u3059\u3002",
            "\u5217(&C):", "\u5217\u306e\u8ffd\u52a0", "\u5217\u306e\u524a\u9664",
            "1\u3064\u4e0a\u306e\u5217\u306b\u79fb\u52d5", "1\u3064\u4e0b\u306e\u5217\u306b\u79fb\u52d5",
            "\u5217\u30d7\u30ed\u30d1\u30c6\u30a3", "\u30c7\u30fc\u30bf\u578b:", "\u5358\u4e00(&P)", "\u8907\u5408(&L)",
            "\u30bf\u30a4\u30d7(&Y):", "\u30c7\u30d5\u30a9\u30eb\u30c8(&D):", "NOT NULL(&U)",
            "\u30b3\u30e1\u30f3\u30c8(&E):",
            "\u8868{0}\u306b\u306f1\u3064\u4ee5\u4e0a\u306e\u5217\u3092\u542b\u3081\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "\u5fc5\u9808\u5217",
            "{0}: {1}\u306e\u30b5\u30a4\u30ba\u306f{2}\u304b\u3089{3}\u306e\u9593\u306b\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "\u7121\u52b9\u306a\u5024",
            "{0}\u306e\u30b9\u30b1\u30fc\u30eb\u306f{1}\u304b\u3089{2}\u306e\u9593\u306b\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "\u8868{0}: \"{1}\"\u306f\u6709\u52b9\u306a\u5217\u540d\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002",
            "\u8868{0}: \u5217\u540d\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "\u7121\u52b9\u306a\u5217\u540d",
            "\u8868{0}: \u540d\u524d\"{1}\"\u304c\u8907\u6570\u306e\u5217\u3067\u4f7f\u7528\u3055\u308c\u3066\u3044\u307e\u3059\u3002\u5217\u540d\u306f\u4e00\u610f\u306b\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "\u5217\u540d\u304c\u91cd\u8907\u3057\u3066\u3044\u307e\u3059",
            "\u5217{0}\u306b\u6709\u52b9\u306a\u30c7\u30fc\u30bf\u578b\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059",
            "\u7121\u52b9\u306a\u30c7\u30fc\u30bf\u578b",
            "{0}: {1}\u578b\u306e\u5217\u306f\u6307\u5b9a\u3055\u308c\u305f\u30b5\u30a4\u30ba\u306b\u3067\u304d\u307e\u305b\u3093\u3002",
            "\u7121\u52b9\u306a\u30b5\u30a4\u30ba",
            "{0}: {1}\u578b\u306e\u5217\u306f\u6307\u5b9a\u3055\u308c\u305f\u30b9\u30b1\u30fc\u30eb\u306b\u3067\u304d\u307e\u305b\u3093\u3002",
            "\u7121\u52b9\u306a\u30b9\u30b1\u30fc\u30eb",
            "1\u3064\u306e\u8868\u306bLONG\u578b\u306e\u5217\u3092\u8907\u6570\u6307\u5b9a\u3067\u304d\u307e\u305b\u3093\u3002",
            "\u7121\u52b9\u306a\u5217\u6307\u5b9a",
            "\u5217\u30b5\u30a4\u30ba\u306e\u7e2e\u5c0f\u306f\u30b5\u30dd\u30fc\u30c8\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002",
            "\u30b5\u30dd\u30fc\u30c8\u3055\u308c\u3066\u3044\u306a\u3044\u5217\u5909\u66f4",
            "\u5217\u306e\u30c7\u30fc\u30bf\u578b\u306e\u5909\u66f4\u306f\u30b5\u30dd\u30fc\u30c8\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002",
            "\u5217\u306e\u30b9\u30b1\u30fc\u30eb\u306e\u7e2e\u5c0f\u306f\u30b5\u30dd\u30fc\u30c8\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002",
            "\u5217\u306e\u30b9\u30b1\u30fc\u30eb\u3092\u5897\u52a0\u3055\u305b\u308b\u306b\u306f\u3001\u7cbe\u5ea6\u3082\u540c\u69d8\u306b\u5411\u4e0a\u3055\u305b\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "\u7121\u52b9\u306a\u30c7\u30d5\u30a9\u30eb\u30c8\u5024",
            "{0}: \u5f0f\u306e\u524d\u5f8c\u306b\u4e00\u81f4\u3057\u306a\u3044\u30ab\u30c3\u30b3\u304c\u3042\u308a\u307e\u3059",
            "{0}: \u30c7\u30d5\u30a9\u30eb\u30c8\u5024\u306e\u7cbe\u5ea6{1}\u306f\u5217\u306e\u7cbe\u5ea6\u3092\u8d85\u3048\u3066\u3044\u307e\u3059",
            "{0}: \u30c7\u30d5\u30a9\u30eb\u30c8\u5024\u306e\u30b9\u30b1\u30fc\u30eb{1}\u306f\u5217\u306e\u30b9\u30b1\u30fc\u30eb\u3092\u8d85\u3048\u3066\u3044\u307e\u3059",
            "{0}: \u30c7\u30d5\u30a9\u30eb\u30c8\u5024\u304c\u9577\u3059\u304e\u307e\u3059",
            "{0}: \u6570\u5024\u66f8\u5f0f{1}\u306f\u30c7\u30d5\u30a9\u30eb\u30c8\u5024\u306b\u306f\u7121\u52b9\u3067\u3059",
            "{0}: \u8907\u6570\u8a9e\u306e\u6587\u5b57\u30ea\u30c6\u30e9\u30eb\u306f\u4e00\u91cd\u5f15\u7528\u7b26\u3067\u56f2\u3080\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059",
            "\u8868\u306b\u306f\u3059\u3067\u306bLONG\u578b\u306e\u5217{0}\u304c\u542b\u307e\u308c\u3066\u3044\u307e\u3059",
            "\u5236\u7d04", "\u540d\u524d", "\u30bf\u30a4\u30d7", "\u6709\u52b9",
            "\u8868\u306e\u5236\u7d04\u3092\u6307\u5b9a\u3057\u307e\u3059\u3002", "\u5236\u7d04(&C):",
            "\u5236\u7d04\u306e\u8ffd\u52a0", "\u5236\u7d04\u306e\u524a\u9664", "\u6709\u52b9(&E)", "\u8ffd\u52a0(&A)",
            "\u524a\u9664(&R)", "CHECK\u5236\u7d04", "CHECK\u5236\u7d04(&K):", "\u6761\u4ef6(&O):",
            "\u5916\u90e8\u30ad\u30fc", "\u5916\u90e8\u30ad\u30fc(&K):",
            "\u53c2\u7167\u5148\u306e\u30b9\u30ad\u30fc\u30de(&S):", "\u53c2\u7167\u5148\u306e\u8868(&T):",
            "\u53c2\u7167\u5148\u306e\u5236\u7d04(&O):", "\u30a2\u30bd\u30b7\u30a8\u30fc\u30b7\u30e7\u30f3(&I):",
            "\u30ed\u30fc\u30ab\u30eb\u5217", "\u53c2\u7167\u5148\u306e\u5217", "{0}\u306e\u53c2\u7167\u5217",
            "\u524a\u9664\u6642(&D):", ": (\u6a5f\u80fd\u3057\u307e\u305b\u3093)", ": (\u672a\u89e3\u6c7a)",
            "\u3053\u306e\u5236\u7d04\u306b\u306f\u6a5f\u80fd\u3057\u306a\u3044\u53c2\u7167\u304c\u3042\u308a\u307e\u3059\u3002\u53c2\u7167\u3055\u308c\u305f\u8868\u306f\u5b58\u5728\u3057\u307e\u305b\u3093\u3002",
            "\u3053\u306e\u5236\u7d04\u306f\u30a4\u30f3\u30dd\u30fc\u30c8\u3055\u308c\u3066\u3044\u306a\u3044\u8868\u3092\u53c2\u7167\u3057\u3066\u304a\u308a\u3001\u53c2\u7167\u3057\u3066\u3044\u308b\u8868\u304c\u30a4\u30f3\u30dd\u30fc\u30c8\u3055\u308c\u308b\u3068\u81ea\u52d5\u7684\u306b\u4fee\u5fa9\u3055\u308c\u307e\u3059\u3002",
            "\u4e3b\u30ad\u30fc", "\u4e00\u610f\u5236\u7d04", "\u4e00\u610f\u5236\u7d04(&U):",
            "\u4f7f\u7528\u53ef\u80fd\u306a\u5217(&V)", "\u9078\u629e\u6e08\u306e\u5217(&S)", "\u5217(&O):",
            "\u30ad\u30fc\u5217\u306e\u8ffd\u52a0", "\u30ad\u30fc\u5217\u306e\u524a\u9664",
            "1\u3064\u4e0a\u306e\u30ad\u30fc\u5217\u3078\u79fb\u52d5",
            "1\u3064\u4e0b\u306e\u30ad\u30fc\u5217\u3078\u79fb\u52d5",
            "\u540d\u524d\"{0}\"\u306f\u8907\u6570\u306e\u5236\u7d04\u306b\u4f7f\u7528\u3055\u308c\u3066\u3044\u307e\u3059\u3002\u5236\u7d04\u540d\u306f\u4e00\u610f\u3067\u3042\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "\u5236\u7d04\u540d\u304c\u91cd\u8907\u3057\u3066\u3044\u307e\u3059",
            "\u5236\u7d04\u5185\u3067\u306f\u5217\u3092\u7e70\u308a\u8fd4\u305b\u307e\u305b\u3093",
            "\u5236\u7d04\u3067\u4f7f\u7528\u3055\u308c\u308b\u5217\u306f\u95a2\u9023\u306b\u5b58\u5728\u3057\u3066\u3044\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059",
            "\u5217{0}\u306f\u4e3b\u30ad\u30fc\u5236\u7d04\u3067\u306f\u7121\u52b9\u3067\u3059",
            "\u5217{0}\u306f\u4e00\u610f\u30ad\u30fc\u5236\u7d04\u3067\u306f\u7121\u52b9\u3067\u3059",
            "\u5217{0}\u306f\u5916\u90e8\u30ad\u30fc\u5236\u7d04\u3067\u306f\u7121\u52b9\u3067\u3059",
            "CHECK\u5236\u7d04\u3067\u306f\u3001\u6761\u4ef6\u3092\u5b9a\u7fa9\u3057\u307e\u3059",
            "\u7121\u52b9\u306a\u5236\u7d04",
            "\u4e3b\u30ad\u30fc\u307e\u305f\u306f\u4e00\u610f\u30ad\u30fc\u3067\u306f\u3001\u5c11\u306a\u304f\u3068\u30821\u3064\u306e\u5217\u3092\u5b9a\u7fa9\u3057\u307e\u3059\u3002",
            "\u5916\u90e8\u30ad\u30fc\u5236\u7d04\u3067\u306f\u3001\u4e3b\u30ad\u30fc\u5236\u7d04\u307e\u305f\u306f\u4e00\u610f\u5236\u7d04\u3092\u53c2\u7167\u3057\u307e\u3059\u3002",
            "\u5916\u90e8\u30ad\u30fc\u5236\u7d04\u3067\u306f\u3001\u5c11\u306a\u304f\u3068\u30821\u3064\u306e\u5217\u3092\u5b9a\u7fa9\u3057\u307e\u3059\u3002",
            "\u5217\"{0}\"\u306b\u4e00\u81f4\u3057\u306a\u3044\u578b\u306f\"{1}\"\u578b\u3067\u3059;\u53c2\u7167\u5217\"{2}\"\u306f\"{3}\"\u578b\u3067\u3059\u3002",
            "\"{0}\"\u306f\u6709\u52b9\u306a\u5236\u7d04\u540d\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002",
            "\u7121\u52b9\u306a\u5236\u7d04",
            "1\u3064\u306e\u8868\u306b\u306f\u8907\u6570\u306e\u4e3b\u30ad\u30fc\u5236\u7d04\u3092\u6307\u5b9a\u3067\u304d\u307e\u305b\u3093\u3002",
            "\u5236\u7d04\u540d\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "\u4e00\u610f\u30ad\u30fc", "\u4e3b\u30ad\u30fc", "\u5916\u90e8\u30ad\u30fc",
            "\u5185\u90e8\u30a8\u30e9\u30fc: \u89aa\u304c\u306a\u3044\u5236\u7d04",
            "{0}\u5236\u7d04{1}\u304c{2}\u5236\u7d04{3}\u3068\u540c\u7b49\u306b\u5b9a\u7fa9\u3055\u308c\u3066\u3044\u307e\u3059",
            "\u8a18\u61b6\u57df\u30aa\u30d7\u30b7\u30e7\u30f3",
            "\u8868\u306e\u8a18\u61b6\u57df\u30aa\u30d7\u30b7\u30e7\u30f3\u3092\u6307\u5b9a\u3057\u307e\u3059\u3002",
            "\u8868\u9818\u57df(&T):", "PCTFREE(&C):", "PCTUSED(&U):", "INITRANS(&R):", "MAXTRANS(&X):",
            "\u30a8\u30af\u30b9\u30c6\u30f3\u30c8", "\u7a7a\u304d\u30ea\u30b9\u30c8", "\u521d\u671f(&I):",
            "\u521d\u671f\u30a8\u30af\u30b9\u30c6\u30f3\u30c8\u5358\u4f4d", "\u6b21(&E):",
            "\u6b21\u30a8\u30af\u30b9\u30c6\u30f3\u30c8\u5358\u4f4d", "\u6700\u5c0f(&M):", "\u6700\u5927(&A):",
            "\u7121\u5236\u9650(&D)", "\u5897\u52a0\u7387(&S):", "\u30ea\u30b9\u30c8(&L):",
            "\u30b0\u30eb\u30fc\u30d7(&G):", "BUFFER_POOL(&P):", "\u30ed\u30ae\u30f3\u30b0(&O):",
            "PCTFREE\u306f0\u304b\u308999\u306e\u9593\u306b\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "PCTUSED\u306f0\u304b\u308999\u306e\u9593\u306b\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "PCTUSED\u3068PCTFREE\u306e\u5408\u8a08\u304c100\u3092\u8d85\u3048\u306a\u3044\u3088\u3046\u306b\u3057\u3066\u304f\u3060\u3055\u3044",
            "INITRANS\u306f1\u304b\u3089255\u306e\u9593\u306b\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "MAXTRANS\u306f1\u304b\u3089255\u306e\u9593\u306b\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "\u7121\u52b9\u306a\u5024", "\u7d42\u4e86",
            "{0}\u306e\u8a2d\u5b9a\u304c\u7d42\u4e86\u3057\u307e\u3057\u305f",
            "\u300c\u7d42\u4e86\u300d\u3092\u30af\u30ea\u30c3\u30af\u3059\u308b\u3068\u3001\u30a6\u30a3\u30b6\u30fc\u30c9\u3067\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306b\u65b0\u898f\u306e\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u304c\u4f5c\u6210\u3055\u308c\u307e\u3059\u3002\u9078\u629e\u3057\u305f\u30aa\u30d7\u30b7\u30e7\u30f3\u306b\u5bfe\u5fdc\u3059\u308bSQL\u6587\u304c\u6b21\u306b\u8868\u793a\u3055\u308c\u307e\u3059\u3002",
            "SQL\u6587(&Q):", "\u4fdd\u5b58(&S)...",
            "\u30d5\u30a1\u30a4\u30eb\u3078\u306e\u66f8\u8fbc\u307f\u4e0d\u53ef",
            "SQL\u4f5c\u6210\u30b9\u30af\u30ea\u30d7\u30c8\u306e\u66f8\u8fbc\u307f\u3067\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002",
            "SQL\u30b9\u30af\u30ea\u30d7\u30c8", "\u30d3\u30e5\u30fc\u30fb\u30a6\u30a3\u30b6\u30fc\u30c9",
            "\u30d3\u30e5\u30fc\u306e\u4f5c\u6210", "\u30d3\u30e5\u30fc\u306e\u7de8\u96c6",
            "\u30d3\u30e5\u30fc\u4f5c\u6210\u4e2d\u306e\u30a8\u30e9\u30fc",
            "\u65b0\u898f\u30d3\u30e5\u30fc\u306e\u4f5c\u6210\u4e2d\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002",
            "\u30de\u30c6\u30ea\u30a2\u30e9\u30a4\u30ba\u30c9\u30fb\u30d3\u30e5\u30fc\u30fb\u30a6\u30a3\u30b6\u30fc\u30c9",
            "\u30de\u30c6\u30ea\u30a2\u30e9\u30a4\u30ba\u30c9\u30fb\u30d3\u30e5\u30fc\u306e\u4f5c\u6210",
            "\u30de\u30c6\u30ea\u30a2\u30e9\u30a4\u30ba\u30c9\u30fb\u30d3\u30e5\u30fc\u306e\u7de8\u96c6",
            "\u30de\u30c6\u30ea\u30a2\u30e9\u30a4\u30ba\u30c9\u30fb\u30d3\u30e5\u30fc\u4f5c\u6210\u4e2d\u306e\u30a8\u30e9\u30fc",
            "\u65b0\u898f\u30de\u30c6\u30ea\u30a2\u30e9\u30a4\u30ba\u30c9\u30fb\u30d3\u30e5\u30fc\u306e\u4f5c\u6210\u4e2d\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002",
            "\u30d3\u30e5\u30fc\u306e\u4f5c\u6210\u30a6\u30a3\u30b6\u30fc\u30c9\u3078\u3088\u3046\u3053\u305d",
            "\u3053\u306e\u30a6\u30a3\u30b6\u30fc\u30c9\u3067\u306f\u65b0\u898f\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30d3\u30e5\u30fc\u3092\u4f5c\u6210\u3067\u304d\u307e\u3059\u3002\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u3092\u5ba3\u8a00\u3057\u3066\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u304b\u3089\u9078\u629e\u3057\u3001\u30d3\u30e5\u30fc\u306b\u7d44\u307f\u8fbc\u3080\u3053\u3068\u304c\u3067\u304d\u307e\u3059\u3002\u307e\u305f\u5fc5\u8981\u306b\u5fdc\u3058\u3066\u30d3\u30e5\u30fc\u306e\u305f\u3081\u306eSQL\u3092\u624b\u52d5\u3067\u7de8\u96c6\u3059\u308b\u3053\u3068\u3082\u3067\u304d\u307e\u3059\u3002",
            "\u65b0\u898f\u30d3\u30e5\u30fc\u306e\u30aa\u30d7\u30b7\u30e7\u30f3\u3092\u6307\u5b9a\u3057\u307e\u3059\u3002",
            "\u6240\u6709\u8005(&O):", "\u554f\u5408\u305b(&Q):", "\u5225\u540d(&A):", "\u5236\u9650(&R):",
            "\u5236\u7d04\u540d(&C):", "\u5b58\u5728\u3059\u308b\u5834\u5408\u306f\u7f6e\u63db(&E)",
            "\u30d3\u30e5\u30fc\u306e\u4f5c\u6210\u4e2d\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002",
            "\u30d3\u30e5\u30fc\u4f5c\u6210\u4e2d\u306e\u30a8\u30e9\u30fc",
            "\"{0}\"\u306f\u6709\u52b9\u306a\u30d3\u30e5\u30fc\u540d\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002",
            "\u30d3\u30e5\u30fc\"{0}\"\u306f\u3059\u3067\u306b\u5b58\u5728\u3057\u307e\u3059\u3002\u30d3\u30e5\u30fc\u306b\u65b0\u3057\u3044\u540d\u524d\u3092\u9078\u629e\u3059\u308b\u304b\u3001\u300c\u5b58\u5728\u3059\u308b\u5834\u5408\u306f\u7f6e\u63db\u300d\u30c1\u30a7\u30c3\u30af\u30dc\u30c3\u30af\u30b9\u3092\u9078\u629e\u3057\u3066\u53e4\u3044\u30d3\u30e5\u30fc\u3092\u4e0a\u66f8\u304d\u3057\u307e\u3059\u3002",
            "\u7121\u52b9\u306a\u30d3\u30e5\u30fc\u540d",
            "\u30d3\u30e5\u30fc\u540d\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "\u7121\u52b9\u306a\u30de\u30c6\u30ea\u30a2\u30e9\u30a4\u30ba\u30c9\u30fb\u30d3\u30e5\u30fc\u540d",
            "\u30c8\u30ea\u30ac\u30fc\u30fb\u30a6\u30a3\u30b6\u30fc\u30c9",
            "\u30c8\u30ea\u30ac\u30fc\u306e\u4f5c\u6210", "\u30c8\u30ea\u30ac\u30fc\u306e\u6240\u6709\u8005(&O):",
            "\u30c8\u30ea\u30ac\u30fc\u30fb\u30bf\u30a4\u30d7(&Y):", "BEFORE\u30aa\u30d7\u30b7\u30e7\u30f3(&B)",
            "AFTER\u30aa\u30d7\u30b7\u30e7\u30f3(&A)", "\u8868\u306e\u6240\u6709\u8005(&T):", "\u8868\u540d(&L):",
            "\u6587\u30ec\u30d9\u30eb(&S)", "\u884c\u30ec\u30d9\u30eb(&R)", "\u4f7f\u7528\u53ef\u80fd\u306a\u5217(&V)",
            "\u9078\u629e\u6e08\u306e\u5217(&C)", "WHEN\u53e5(&E):", "\u633f\u5165(&I)", "\u524a\u9664(&D)",
            "\u66f4\u65b0(&U)", "\u53c2\u7167", "\u65b0(&W):", "\u65e7(&L):",
            "\u30d3\u30e5\u30fc\u306e\u6240\u6709\u8005(&E):", "\u30d3\u30e5\u30fc\u540d(&M):",
            "\u4f7f\u7528\u53ef\u80fd\u306a\u30a4\u30d9\u30f3\u30c8(&V)",
            "\u9078\u629e\u6e08\u306e\u30a4\u30d9\u30f3\u30c8(&C)", "\u7121\u52b9\u306a\u5024",
            "\u3053\u306e\u30c8\u30ea\u30ac\u30fc\u306e\u6240\u6709\u8005\u3092\u6307\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044\u3002",
            "\u3053\u306e\u30c8\u30ea\u30ac\u30fc\u306e\u540d\u524d\u3092\u6307\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044\u3002",
            "\u65b0\u898f\u30c8\u30ea\u30ac\u30fc\u306e\u4f5c\u6210\u4e2d\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002",
            "\u30c8\u30ea\u30ac\u30fc\u4f5c\u6210\u30a8\u30e9\u30fc",
            "\u3053\u306e\u30c8\u30ea\u30ac\u30fc\u306e\u30bf\u30fc\u30b2\u30c3\u30c8\u3092\u6307\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044\u3002",
            "\u3053\u306e\u30c8\u30ea\u30ac\u30fc\u30fb\u30bf\u30fc\u30b2\u30c3\u30c8\u306e\u6240\u6709\u8005\u3092\u6307\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044\u3002",
            "\u5c11\u306a\u304f\u3068\u30821\u3064\u306e\u30c8\u30ea\u30ac\u30fc\u30fb\u30a4\u30d9\u30f3\u30c8\u3092\u6307\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044\u3002",
            "\u3053\u306e\u30a4\u30d9\u30f3\u30c8\u306e\u30bf\u30fc\u30b2\u30c3\u30c8\u30fb\u30b9\u30ad\u30fc\u30de\u3092\u6307\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044\u3002",
            "\"{0}\"\u306f\u6709\u52b9\u306a\u30c8\u30ea\u30ac\u30fc\u540d\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002",
            "\u30b7\u30ce\u30cb\u30e0{0}\u3067\u30a8\u30e9\u30fc",
            "\u30b7\u30ce\u30cb\u30e0\u540d\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "\"{0}\"\u306f\u6709\u52b9\u306a\u30b7\u30ce\u30cb\u30e0\u540d\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002",
            "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30ea\u30f3\u30af{0}\u306e\u30a8\u30e9\u30fc",
            "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30ea\u30f3\u30af\u540d\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "\"{0}\"\u306f\u6709\u52b9\u306a\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30ea\u30f3\u30af\u540d\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002",
            "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30ea\u30f3\u30af\u306e\u4f5c\u6210",
            "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30ea\u30f3\u30af\u306e\u7de8\u96c6",
            "\u30b7\u30ce\u30cb\u30e0",
            "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30ea\u30f3\u30af\u306e\u6307\u5b9a", "\u5bfe\u8c61",
            "\u53c2\u7167\u30b9\u30ad\u30fc\u30de(&R):",
            "\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u30fb\u30d9\u30fc\u30b9(&O)", "\u540d\u524d\u30d9\u30fc\u30b9(&N)",
            "\u8b66\u544a: \u3053\u306e\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30ea\u30f3\u30af\u306f\u3001\u30a4\u30f3\u30dd\u30fc\u30c8\u3055\u308c\u3066\u3044\u306a\u3044\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u3092\u53c2\u7167\u3057\u307e\u3059\u3002\u3053\u306e\u30c0\u30a4\u30a2\u30ed\u30b0\u3092\u53d6\u308a\u6d88\u3057\u3066\u53c2\u7167\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u3092\u30a4\u30f3\u30dd\u30fc\u30c8\u3059\u308b\u3068\u3001\u81ea\u52d5\u7684\u306b\u4fee\u6b63\u3067\u304d\u307e\u3059\u3002\u3053\u306e\u30c0\u30a4\u30a2\u30ed\u30b0\u3092\u627f\u8afe\u3059\u308b\u3068\u3001\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30ea\u30f3\u30af\u304c\u540d\u524d\u30d9\u30fc\u30b9\u30fb\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30ea\u30f3\u30af\u3068\u3057\u3066\u4fdd\u5b58\u3055\u308c\u307e\u3059\u3002\u5f8c\u3067\u7de8\u96c6\u3057\u3066\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u30fb\u30d9\u30fc\u30b9\u30fb\u30b7\u30ce\u30cb\u30e0\u306b\u5909\u63db\u3067\u304d\u307e\u3059\u3002",
            "\u30d1\u30d6\u30ea\u30c3\u30af(&P)",
            "\u53c2\u7167\u3059\u308b\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u307e\u305f\u306f\u540d\u524d\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u30fb\u30ea\u30b9\u30c8\u3092\u79fb\u5165\u3057\u3066\u3044\u308b\u30b7\u30ce\u30cb\u30e0",
            "\u540d\u524d\u30d9\u30fc\u30b9\u30fb\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30ea\u30f3\u30af\u306e\u4f5c\u6210\u3092\u53d6\u308a\u6d88\u3057\u307e\u3059",
            "DBLINK_ITEM_NAME", "DB_LINK_ITEM_DESC", "\u9806\u5e8f{0}\u306b\u30a8\u30e9\u30fc",
            "\u9806\u5e8f\u540d\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "\"{0}\"\u306f\u3001\u6709\u52b9\u306a\u9806\u5e8f\u540d\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002",
            "PL/SQL\u30d7\u30ed\u30b0\u30e9\u30e0{0}\u306e\u30a8\u30e9\u30fc",
            "\u540d\u524d\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "\"{0}\"\u306f\u30bf\u30a4\u30d7{1}\u306e\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u306b\u5bfe\u3059\u308b\u6709\u52b9\u306a\u540d\u524d\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002",
            "\u30e6\u30fc\u30b6\u30fc\u5b9a\u7fa9\u30bf\u30a4\u30d7{0}\u306e\u30a8\u30e9\u30fc",
            "\u540d\u524d\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "\"{0}\"\u306f\u30e6\u30fc\u30b6\u30fc\u5b9a\u7fa9\u30bf\u30a4\u30d7\u306b\u5bfe\u3059\u308b\u6709\u52b9\u306a\u540d\u524d\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002",
            "\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u30fb\u30a8\u30e9\u30fc\u306e\u7de8\u96c6", "\u7a7a",
            "\u5225\u540d(&A)", "\u5f0f(&X)", "\u95a2\u6570", "\u7121\u52b9\u306a\u5f0f",
            "\u5f0f\u306e\u89e3\u6790\u3067\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f:",
            "\u5f0f\u30d1\u30ec\u30c3\u30c8(&P)", "\u691c\u8a3c(&V)", "\u65b0\u898f(ALT =)", "\u524a\u9664(ALT -)",
            "\u95a2\u6570\u306e\u633f\u5165(ALT T)", "\u5217\u306e\u633f\u5165(ALT C)",
            "\u4e0a\u3078\u79fb\u52d5(ALT U)", "\u4e0b\u3078\u79fb\u52d5(ALT D)",
            "FROM\u30ea\u30b9\u30c8\u3092\u4f5c\u6210\u3059\u308b\u305f\u3081\u306e\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u3092\u9078\u629e\u3057\u307e\u3059\u3002\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u306b\u5225\u540d\u3092\u4ed8\u3051\u308b\u306b\u306f\u3001\u305d\u308c\u3092\u53f3\u5074\u3067\u9078\u629e\u3057\u3066\u4e0b\u306e\u30d5\u30a3\u30fc\u30eb\u30c9\u3092\u4f7f\u7528\u3057\u307e\u3059\u3002",
            "\u4f7f\u7528\u53ef\u80fd(&V)", "\u9078\u629e\u3055\u308c\u305fFROM\u30ea\u30b9\u30c8(&C)",
            "\u9078\u629e\u3055\u308c\u305fFROM\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u306fSQL\u554f\u5408\u305b\u306b\u4f9d\u5b58\u6027\u304c\u3042\u308a\u307e\u3059\u3002\u3053\u308c\u3089\u306fFROM\u5f0f\u3068\u3068\u3082\u306b\u524a\u9664\u3055\u308c\u307e\u3059\u3002\u3088\u308d\u3057\u3044\u3067\u3059\u304b\u3002",
            "FROM\u30ea\u30b9\u30c8: \u524a\u9664\u306e\u78ba\u8a8d ", "\u554f\u5408\u305b(&Q)",
            "\u4e0b\u306e\u30dc\u30bf\u30f3\u3092\u62bc\u3057\u3066\u3001\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306b\u4f7f\u7528\u53ef\u80fd\u306a\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u304c\u3042\u308b\u304b\u554f\u3044\u5408\u305b\u307e\u3059\u3002",
            "\u7d50\u5408\u306e\u7de8\u96c6",
            "JOIN\u3092\n{0} \n\u3068\n{1}\u306e\u9593\u3067\u7de8\u96c6\u3057\u307e\u3059",
            "\u7d50\u5408\u30bf\u30a4\u30d7(&J):",
            "USING\u6587\u306b\u5c11\u306a\u304f\u3068\u30821\u3064\u306e\u5217\u3092\u9078\u629e\u3057\u307e\u3059",
            "ON\u6587\u306b\u6761\u4ef6\u3092\u6307\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044",
            "ON\u6587\u306e\u89e3\u6790\u4e2d\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f: {0}",
            "\u7121\u52b9\u306aJOIN", "\u5165\u66ff\u3048(&S)",
            "SELECT\u30ea\u30b9\u30c8\u3092\u4f5c\u6210\u3059\u308b\u5f0f\u3092\u4f5c\u6210\u3057\u3001\u7de8\u96c6\u3057\u3066\u304f\u3060\u3055\u3044\u3002",
            "SELECT\u30ea\u30b9\u30c8(&S)", "\u4f7f\u7528\u53ef\u80fd\u306a\u5217\u3068\u95a2\u6570(&V)",
            "SELECT\u5f0f\u30a8\u30c7\u30a3\u30bf",
            "\u9078\u629e\u3055\u308c\u305fSELECT\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u306fSQL\u554f\u5408\u305b\u306b\u4f9d\u5b58\u6027\u304c\u3042\u308a\u307e\u3059\u3002\u3053\u308c\u3089\u306fSELECT\u5f0f\u3068\u3068\u3082\u306b\u524a\u9664\u3055\u308c\u307e\u3059\u3002\u3088\u308d\u3057\u3044\u3067\u3059\u304b\u3002",
            "SELECT\u30ea\u30b9\u30c8: \u524a\u9664\u306e\u78ba\u8a8d ", "\u30d3\u30e5\u30fc\u306e\u60c5\u5831",
            "\u30af\u30a4\u30c3\u30af\u30d4\u30c3\u30af\u30fb\u30aa\u30d6\u30b8\u30a7\u30af\u30c8", "SELECT\u53e5",
            "FROM\u53e5", "FK\u7d50\u5408", "WHERE\u53e5", "GROUP BY\u53e5", "HAVING\u53e5", "ORDER BY\u53e5",
            "SQL\u554f\u5408\u305b\u5168\u4f53",
            "\u30d3\u30e5\u30fc\u4f5c\u6210\u30e1\u30bd\u30c3\u30c9\u306e\u9078\u629e", "\u7d42\u4e86",
            "\u30de\u30c6\u30ea\u30a2\u30e9\u30a4\u30ba\u30c9\u30fb\u30d3\u30e5\u30fc\u60c5\u5831",
            "\u30af\u30a4\u30c3\u30af\u30d4\u30c3\u30af\u30fb\u30aa\u30d6\u30b8\u30a7\u30af\u30c8", "SELECT\u53e5",
            "FROM\u53e5", "FK\u7d50\u5408", "WHERE\u53e5", "GROUP BY\u53e5", "HAVING\u53e5", "ORDER BY\u53e5",
            "SQL\u554f\u5408\u305b\u5168\u4f53",
            "\u30d3\u30e5\u30fc\u4f5c\u6210\u30e1\u30bd\u30c3\u30c9\u306e\u9078\u629e", "\u7d42\u4e86",
            "\u554f\u5408\u305b\u306e\u5236\u9650(&Q)", "\u8aad\u53d6\u308a\u5c02\u7528(&R)",
            "\u30c1\u30a7\u30c3\u30af\u30fb\u30aa\u30d7\u30b7\u30e7\u30f3(&O)",
            "\u5f37\u5236\u7684\u306b\u4f5c\u6210(&F)", "\u554f\u5408\u305b\u306e\u5236\u9650(&Q)",
            "\u8aad\u53d6\u308a\u5c02\u7528(&R)", "\u30c1\u30a7\u30c3\u30af\u30fb\u30aa\u30d7\u30b7\u30e7\u30f3(&O)",
            "\u5f37\u5236\u7684\u306b\u4f5c\u6210(&F)",
            "\u30d3\u30e5\u30fc\u3092\u3069\u306e\u3088\u3046\u306b\u4f5c\u6210\u3059\u308b\u304b\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002\u5ba3\u8a00\u3057\u3066\u4f5c\u6210\u3057\u3001\u9069\u5207\u306a\u5217\u3068\u95a2\u6570\u3092\u9078\u629e\u3059\u308b\u305f\u3081\u306b\u30d8\u30eb\u30d7\u3092\u5229\u7528\u3057\u3066SQL\u554f\u5408\u305b\u3092\u4f5c\u6210\u3059\u308b\u306b\u306f\u3001\u300c\u5ba3\u8a00\u300d\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002\u81ea\u5206\u3067SQL\u3092\u5165\u529b\u3059\u308b\u5834\u5408\u306f\u3001\u300cSQL\u306e\u307f\u300d\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002",
            "\u5ba3\u8a00(&D)",
            "\u4f7f\u7528\u53ef\u80fd\u306a\u8868\u3001\u30d3\u30e5\u30fc\u3001\u5217\u304b\u3089\u9078\u629e\u3057\u3066\u3001\u30d3\u30e5\u30fc\u306e\u30b3\u30f3\u30dd\u30fc\u30cd\u30f3\u30c8\u3092\u5ba3\u8a00\u3059\u308b\u5834\u5408\u306f\u3053\u306e\u30aa\u30d7\u30b7\u30e7\u30f3\u3092\u9078\u629e\u3057\u307e\u3059\u3002",
            "SQL\u306e\u307f(&S)",
            "SQL\u554f\u5408\u305b\u3092\u624b\u52d5\u3067\u5165\u529b\u3059\u308b\u5834\u5408\u306f\u3001\u3053\u306e\u30aa\u30d7\u30b7\u30e7\u30f3\u3092\u9078\u629e\u3057\u307e\u3059\u3002",
            "\u5f0f\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002",
            "\u30de\u30c6\u30ea\u30a2\u30e9\u30a4\u30ba\u30c9\u30fb\u30d3\u30e5\u30fc\u3092\u3069\u306e\u3088\u3046\u306b\u4f5c\u6210\u3059\u308b\u304b\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002\u5ba3\u8a00\u3057\u3066\u4f5c\u6210\u3057\u3001\u9069\u5207\u306a\u5217\u3068\u95a2\u6570\u3092\u9078\u629e\u3059\u308b\u305f\u3081\u306b\u30d8\u30eb\u30d7\u3092\u5229\u7528\u3057\u3066SQL\u554f\u5408\u305b\u3092\u4f5c\u6210\u3059\u308b\u306b\u306f\u3001\u300c\u5ba3\u8a00\u300d\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002\u81ea\u5206\u3067SQL\u3092\u5165\u529b\u3059\u308b\u5834\u5408\u306f\u3001\u300cSQL\u306e\u307f\u300d\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002",
            "\u5ba3\u8a00(&D)",
            "\u4f7f\u7528\u53ef\u80fd\u306a\u8868\u3001\u30d3\u30e5\u30fc\u3001\u5217\u304b\u3089\u9078\u629e\u3057\u3066\u3001\u30d3\u30e5\u30fc\u306e\u30b3\u30f3\u30dd\u30fc\u30cd\u30f3\u30c8\u3092\u5ba3\u8a00\u3059\u308b\u5834\u5408\u306f\u3053\u306e\u30aa\u30d7\u30b7\u30e7\u30f3\u3092\u9078\u629e\u3057\u307e\u3059\u3002",
            "SQL\u306e\u307f(&S)",
            "SQL\u554f\u5408\u305b\u3092\u624b\u52d5\u3067\u5165\u529b\u3059\u308b\u5834\u5408\u306f\u3001\u3053\u306e\u30aa\u30d7\u30b7\u30e7\u30f3\u3092\u9078\u629e\u3057\u307e\u3059\u3002",
            "\u5f0f\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002",
            "\u30d5\u30a3\u30eb\u30bf\u30fb\u30bf\u30a4\u30d7(&F)",
            "\u30bf\u30a4\u30d7\u30fb\u30d5\u30a3\u30eb\u30bf: ON",
            "\u30bf\u30a4\u30d7\u30fb\u30d5\u30a3\u30eb\u30bf: OFF", "\u30bf\u30a4\u30d7:",
            "\u30b9\u30ad\u30fc\u30de(&C):", "\u540d\u524d\u30d5\u30a3\u30eb\u30bf(&E):",
            "\u81ea\u52d5\u554f\u5408\u305b(&U)", "\u554f\u5408\u305b(&Q)", "\u9078\u629e\u53ef\u80fd(&A):",
            "\u9078\u629e\u6e08(&D):", "\u65b0\u898f\u540d(&M):",
            "\u7de8\u96c6\u3059\u308b\u3068\u5f0f\u306f\u5931\u308f\u308c\u307e\u3059\u3002\u9078\u629e\u3057\u305f\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u3092\u524a\u9664\u3057\u3066\u3082\u3088\u308d\u3057\u3044\u3067\u3059\u304b\u3002",
            "\u524a\u9664\u306e\u78ba\u8a8d", "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306e\u554f\u5408\u305b\u4e2d",
            "\u4f7f\u7528\u53ef\u80fd\u306a\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u3092\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u304b\u3089\u53d6\u5f97\u4e2d\u3002",
            "\u4e0a\u8a18\u306e\u554f\u5408\u305b\u30d1\u30e9\u30e1\u30fc\u30bf\u3092\u30c1\u30a7\u30c3\u30af\u3057\u3066\u3001\u300c\u554f\u5408\u305b\u300d\u3092\u62bc\u3057\u3066\u3053\u306e\u30ea\u30b9\u30c8\u306b\u79fb\u5165\u3057\u307e\u3059\u3002\n\n\u300c\u81ea\u52d5\u554f\u5408\u305b\u300d\u3092\u9078\u629e\u3059\u308b\u3068\u3001\u81ea\u52d5\u7684\u306b\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u3092\u554f\u5408\u305b\u307e\u3059\u3002\n\n\u554f\u5408\u305b\u306e\u8a2d\u5b9a\u306f\u3053\u306e\u30d1\u30cd\u30eb\u7528\u306b\u8a18\u61b6\u3055\u308c\u307e\u3059\u3002",
            "\u540d\u524d{0}\u306f\u3059\u3067\u306b\u4f7f\u7528\u3055\u308c\u3066\u3044\u307e\u3059\u3002",
            "\u7121\u52b9\u306a\u540d\u524d",
            "\u540d\u524d{0}\u306f\u6709\u52b9\u306a\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u540d\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002",
            "\u3053\u306e\u30ce\u30fc\u30c9\u3092\u5217\u7528\u306b\u5c55\u958b\u3057\u3001\u5916\u90e8\u30ad\u30fc\u3092\u4ed6\u306e\u95a2\u9023\u306b\u5bfe\u3057\u3066\u5c55\u958b\u3057\u3066\u304f\u3060\u3055\u3044\u3002",
            "\u3053\u306e\u5916\u90e8\u30ad\u30fc\u5185\u304b\u3089\u5217\u3092\u9078\u629e\u3059\u308b\u3068\u3001\n\u8a72\u5f53\u3059\u308b\u7d50\u5408\u304cSQL\u6587\u306b\u8ffd\u52a0\u3055\u308c\u307e\u3059\u3002",
            "1\u3064\u4ee5\u4e0a\u306e\u30bf\u30a4\u30d7\u3092\u9078\u629e\u3057\u307e\u3059",
            "\u7121\u52b9\u306a\u554f\u5408\u305b",
            "WHERE\u53e5\u3092\u7de8\u96c6\u3057\u307e\u3059\u3002\u53f3\u4e0b\u306e\u5f0f\u30d1\u30ec\u30c3\u30c8\u3092\u5f0f\u306e\u4f5c\u6210\u306b\u4f7f\u7528\u3059\u308b\u3068\u4fbf\u5229\u3067\u3059\u3002\u7d50\u5408\u3092\u542b\u3081\u308b\u5834\u5408\u306f\u3001ANSI JOIN\u69cb\u6587\u3092FROM\u53e5\u3067\u4f7f\u7528\u3059\u308b\u3053\u3068\u3082\u8003\u616e\u3057\u3066\u304f\u3060\u3055\u3044\u3002",
            "\u4f7f\u7528\u53ef\u80fd\u306a\u5217(&V)", "AND\u306e\u633f\u5165(ALT A)", "OR\u306e\u633f\u5165(ALT O)",
            "\u5c0f\u30ab\u30c3\u30b3\u306e\u633f\u5165(ALT 9)", "\u95a2\u6570\u306e\u633f\u5165(ALT U)",
            "\u5217\u306e\u633f\u5165(ALT C)",
            "GROUP BY\u53e5\u306b\u7d44\u307f\u8fbc\u3080\u5217\u3092\u3059\u3079\u3066\u9078\u3073\u307e\u3059\u3002GROUP BY\u53e5\u306f\u3001\u30b0\u30eb\u30fc\u30d7\u95a2\u6570\u304cSELECT\u53e5\u3067\u4f7f\u7528\u3055\u308c\u308b\u5834\u5408\u306b\u306e\u307f\u4f7f\u7528\u3067\u304d\u307e\u3059\u3002",
            "GROUP BY\u6587\u3092\u8a2d\u5b9a\u3067\u304d\u307e\u305b\u3093\u3002SELECT\u53e5\u306b\u30b0\u30eb\u30fc\u30d7\u95a2\u6570\u304c\u542b\u307e\u308c\u3066\u3044\u307e\u305b\u3093\u3002",
            "SQL\u554f\u5408\u305b\u306eHAVING\u53e5\u3002GROUP BY\u53e5\u306f\u4fbf\u5b9c\u4e0a\u3001\u8868\u793a\u3055\u308c\u3066\u3044\u307e\u3059\u3002",
            "HAVING\u306f\u4f7f\u7528\u3067\u304d\u307e\u305b\u3093 - GROUP BY\u53e5\u304c\u8a2d\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002",
            "ORDER BY\u30ea\u30b9\u30c8\u3092\u4f5c\u6210\u3059\u308b\u5f0f\u3092\u4f5c\u6210\u3057\u3001\u7de8\u96c6\u3057\u307e\u3059\u3002",
            "ORDER BY\u30ea\u30b9\u30c8(&O)", "\u9806\u5e8f(&R):", "NULL\u306e\u9806\u5e8f(&N):",
            "ORDER BY\u5f0f\u30a8\u30c7\u30a3\u30bf", "\u4f7f\u7528\u53ef\u80fd\u306a\u5217(&V)",
            "\u3053\u306e\u30d1\u30cd\u30eb\u3092\u4f7f\u7528\u3057\u3066\u624b\u52d5\u3067SQL\u554f\u5408\u305b\u3092\u7de8\u96c6\u3057\u307e\u3059\u3002\u30b5\u30dd\u30fc\u30c8\u3055\u308c\u3066\u3044\u306a\u3044\u6a5f\u80fd\u3092\u4f7f\u7528\u3057\u305f\u308a\u3001\u30aa\u30d5\u30e9\u30a4\u30f3\u30fb\u30b9\u30ad\u30fc\u30de\u306b\u306a\u3044\u8868\u3092\u53c2\u7167\u3059\u308b\u5834\u5408\u306f\u3001\u554f\u5408\u305b\u3092\u5ba3\u8a00\u3057\u3066\u7de8\u96c6\u3067\u304d\u306a\u304f\u306a\u308a\u307e\u3059\u3002",
            "SQL\u554f\u5408\u305b\u5168\u4f53(&E):", "SQL\u89e3\u6790\u7d50\u679c(&P):", "\u56de\u5fa9(&R)",
            "\u69cb\u6587\u306e\u30c6\u30b9\u30c8(&T)",
            "SQL\u306b\u30a8\u30e9\u30fc\u306f\u3042\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u3002",
            "SQL\u306e\u69cb\u6587\u306f\u6709\u52b9\u3067\u3059\u304c\u3001\u554f\u5408\u305b\u304c\u7121\u52b9\u304b\u3001\u5ba3\u8a00\u554f\u5408\u305b\u30b5\u30dd\u30fc\u30c8\u3067\u30b5\u30dd\u30fc\u30c8\u3055\u308c\u3066\u3044\u306a\u3044\u6a5f\u80fd\u3092\u4f7f\u7528\u3057\u3066\u3044\u307e\u3059\u3002\u5ba3\u8a00\u7de8\u96c6\u30b5\u30dd\u30fc\u30c8\u306f\u73fe\u5728\u7121\u52b9\u3067\u3059\u3002",
            "\u5ba3\u8a00\u7de8\u96c6\u306f\u7121\u52b9\u3067\u3059 - \u3053\u306e\u554f\u5408\u305b\u306f\u30b5\u30dd\u30fc\u30c8\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002\u300cSQL\u554f\u5408\u305b\u5168\u4f53\u300d\u30d1\u30cd\u30eb\u3092\u4f7f\u7528\u3057\u3066\u7de8\u96c6\u3057\u3066\u304f\u3060\u3055\u3044\u3002",
            "\u30d3\u30e5\u30fc{0}\u306e\u5b9a\u7fa9\u304c\u7d42\u308f\u308a\u307e\u3057\u305f\u3002\u300c\u7d42\u4e86\u300d\u3092\u62bc\u3057\u3066\u30d3\u30e5\u30fc\u3092\u4f5c\u6210\u3057\u3066\u304f\u3060\u3055\u3044\u3002\u4e0b\u306e\u30dc\u30c3\u30af\u30b9\u3092\u30c1\u30a7\u30c3\u30af\u3059\u308b\u3068\u3001\u305f\u3060\u3061\u306b\u30d3\u30e5\u30fc\u3092\u7de8\u96c6\u3067\u304d\u307e\u3059\u3002\u3053\u306e\u30d3\u30e5\u30fc\u306e\u554f\u5408\u305b\u306f\u6b21\u306e\u3068\u304a\u308a\u3067\u3059:",
            "\u3053\u306e\u30d3\u30e5\u30fc\u306e\u7de8\u96c6",
            "\u30de\u30c6\u30ea\u30a2\u30e9\u30a4\u30ba\u30c9\u30fb\u30d3\u30e5\u30fc{0}\u306e\u5b9a\u7fa9\u304c\u7d42\u308f\u308a\u307e\u3057\u305f\u3002\u300c\u7d42\u4e86\u300d\u3092\u62bc\u3057\u3066\u3001\u30de\u30c6\u30ea\u30a2\u30e9\u30a4\u30ba\u30c9\u30fb\u30d3\u30e5\u30fc\u3092\u4f5c\u6210\u3057\u3066\u304f\u3060\u3055\u3044\u3002\u4e0b\u306e\u30dc\u30c3\u30af\u30b9\u3092\u30c1\u30a7\u30c3\u30af\u3059\u308b\u3068\u3001\u305f\u3060\u3061\u306b\u30de\u30c6\u30ea\u30a2\u30e9\u30a4\u30ba\u30c9\u30fb\u30d3\u30e5\u30fc\u3092\u7de8\u96c6\u3067\u304d\u307e\u3059\u3002\u30de\u30c6\u30ea\u30a2\u30e9\u30a4\u30ba\u30c9\u30fb\u30d3\u30e5\u30fc\u306e\u554f\u5408\u305b\u306f\u6b21\u306e\u3068\u304a\u308a\u3067\u3059:",
            "\u3053\u306e\u30de\u30c6\u30ea\u30a2\u30e9\u30a4\u30ba\u30c9\u30fb\u30d3\u30e5\u30fc\u306e\u7de8\u96c6",
            "SQL\u554f\u5408\u305b\u306e\u7de8\u96c6",
            "\u5de6\u5074\u306e\u30d1\u30cd\u30eb\u3092\u4f7f\u7528\u3057\u3066\u3053\u306e\u554f\u5408\u305b\u306e\u69d8\u3005\u306a\u90e8\u5206\u3092\u7de8\u96c6\u3057\u307e\u3059\u3002",
            "SQL\u554f\u5408\u305b", "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u9806\u5e8f\u306e\u4f5c\u6210",
            "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u9806\u5e8f\u306e\u7de8\u96c6", "\u9806\u5e8f",
            "\u9806\u5e8f\u306e\u6307\u5b9a", "\u958b\u59cb(&W):", "\u5897\u5206(&I):", "\u6700\u5c0f\u5024(&N):",
            "\u6700\u5927\u5024(&X):", "\u30b5\u30a4\u30af\u30eb(&C)", "\u30ad\u30e3\u30c3\u30b7\u30e5(&A)",
            "\u9806\u5e8f(&O)", "\u30ad\u30e3\u30c3\u30b7\u30e5\u30fb\u30b5\u30a4\u30ba(&Z):",
            "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30b7\u30ce\u30cb\u30e0\u306e\u4f5c\u6210",
            "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30b7\u30ce\u30cb\u30e0\u306e\u7de8\u96c6",
            "\u30b7\u30ce\u30cb\u30e0", "\u30b7\u30ce\u30cb\u30e0\u306e\u6307\u5b9a", "\u5bfe\u8c61",
            "\u53c2\u7167\u30b9\u30ad\u30fc\u30de(&R):",
            "\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u30fb\u30d9\u30fc\u30b9(&O)", "\u540d\u524d\u30d9\u30fc\u30b9(&N)",
            "\u8b66\u544a: \u3053\u306e\u30b7\u30ce\u30cb\u30e0\u306f\u3001\u30a4\u30f3\u30dd\u30fc\u30c8\u3055\u308c\u3066\u3044\u306a\u3044\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u3092\u53c2\u7167\u3057\u307e\u3059\u3002\u3053\u306e\u30c0\u30a4\u30a2\u30ed\u30b0\u3092\u53d6\u308a\u6d88\u3057\u3066\u53c2\u7167\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u3092\u30a4\u30f3\u30dd\u30fc\u30c8\u3059\u308b\u3068\u3001\u81ea\u52d5\u7684\u306b\u4fee\u6b63\u3067\u304d\u307e\u3059\u3002\u3053\u306e\u30c0\u30a4\u30a2\u30ed\u30b0\u3092\u627f\u8afe\u3059\u308b\u3068\u3001\u30b7\u30ce\u30cb\u30e0\u304c\u540d\u524d\u30d9\u30fc\u30b9\u30fb\u30b7\u30ce\u30cb\u30e0\u3068\u3057\u3066\u4fdd\u5b58\u3055\u308c\u307e\u3059\u3002\u5f8c\u3067\u7de8\u96c6\u3057\u3066\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u30fb\u30d9\u30fc\u30b9\u30fb\u30b7\u30ce\u30cb\u30e0\u306b\u5909\u63db\u3067\u304d\u307e\u3059\u3002",
            "\u30d1\u30d6\u30ea\u30c3\u30af(&P)",
            "\u53c2\u7167\u3059\u308b\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u307e\u305f\u306f\u540d\u524d\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u30fb\u30ea\u30b9\u30c8\u3092\u79fb\u5165\u3057\u3066\u3044\u308b\u30b7\u30ce\u30cb\u30e0",
            "\u540d\u524d\u30d9\u30fc\u30b9\u30fb\u30b7\u30ce\u30cb\u30e0\u306e\u4f5c\u6210\u3092\u53d6\u308a\u6d88\u3057\u307e\u3059",
            "\u7d22\u5f15",
            "\u3053\u306e\u8868\u306e\u7d22\u5f15\u306e\u8a73\u7d30\u3092\u6307\u5b9a\u3057\u307e\u3059\u3002\u5404\u7d22\u5f15\u306b\u306f\u540d\u524d\u3068\u30011\u3064\u4ee5\u4e0a\u306e\u5217\u5f0f\u304c\u5fc5\u8981\u3067\u3059\u3002",
            "\u7d22\u5f15(&I):", "\u7d22\u5f15\u306e\u8ffd\u52a0", "\u7d22\u5f15\u306e\u524a\u9664",
            "\u5217\u5f0f\u306e\u8ffd\u52a0", "\u5217\u5f0f\u306e\u524a\u9664",
            "\u5217\u5f0f\u3092\u4e0a\u306b\u79fb\u52d5", "\u5217\u5f0f\u3092\u4e0b\u306b\u79fb\u52d5",
            "\u7d22\u5f15\u30d7\u30ed\u30d1\u30c6\u30a3", "\u7d22\u5f15\u5f0f(&E):", "\u5217\u5f0f(&C):",
            "\u9806\u5e8f(&O):", "\u8868{0}\u3067\u7d22\u5f15\u30a8\u30e9\u30fc",
            "\"{0}\"\u306f\u6709\u52b9\u306a\u7d22\u5f15\u540d\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002",
            "\u7d22\u5f15\u540d\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            "\u30aa\u30d5\u30e9\u30a4\u30f3\u30fb\u30bf\u30a4\u30d7",
            "\u4f5c\u6210\u3057\u305f\u3044\u30bf\u30a4\u30d7\u3068\u3057\u3066\u3001\u914d\u5217\u578b\u3001\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u578b\u307e\u305f\u306f\u8868\u30bf\u30a4\u30d7\u3092\u6307\u5b9a\u3057\u307e\u3059\u3002\u65b0\u3057\u3044\u30aa\u30d5\u30e9\u30a4\u30f3\u30fb\u30bf\u30a4\u30d7\u304c\u3044\u304f\u3064\u304b\u306e\u57fa\u672cPL/SQL\u3068\u3068\u3082\u306b\u4f5c\u6210\u3055\u308c\u307e\u3059\u3002",
            "\u30bf\u30a4\u30d7(&T):", "PL/SQL\u30b5\u30d6\u30d7\u30ed\u30b0\u30e9\u30e0",
            "PL/SQL\u30d7\u30ed\u30b7\u30fc\u30b8\u30e3\u3001\u30d5\u30a1\u30f3\u30af\u30b7\u30e7\u30f3\u307e\u305f\u306f\u30d1\u30c3\u30b1\u30fc\u30b8\u3092\u6307\u5b9a",
            "PL/SQL\u30bf\u30a4\u30d7(&T):", "{0}\u306e\u30a8\u30e9\u30fc",
            "{0}\u306e\u4f5c\u6210\u3067\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f: {1}",
            "{0}\u306e\u4f5c\u6210\u30a8\u30e9\u30fc",
            "\u65b0\u898f{0}\u306e\u4f5c\u6210\u4e2d\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002",
            "\u30b9\u30ad\u30fc\u30de\u30fb\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u3092\u6bd4\u8f03\u4e2d",
            "\u30b9\u30ad\u30fc\u30de\u30fb\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u3092\u6bd4\u8f03\u4e2d",
            "\u8abf\u6574", "\u8abf\u6574",
            "\u3053\u306e\u30c0\u30a4\u30a2\u30ed\u30b0\u3092\u4f7f\u7528\u3057\u3066\u3001\u5dee\u7570\u3092\u8868\u793a\u307e\u305f\u306f\u9078\u629e\u3057\u307e\u3059",
            "\u4e2d\u6b62",
            "\u30b7\u30e3\u30c8\u30eb\u30fb\u30dc\u30bf\u30f3\u3092\u4f7f\u7528\u3057\u3066\u3001\u30aa\u30d5\u30e9\u30a4\u30f3\u5909\u66f4\u3092\u30aa\u30f3\u30e9\u30a4\u30f3\u30fb\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306b\u53cd\u6620\u3055\u305b\u307e\u3059\u3002\n(\u30d3\u30e5\u30fc\u3068\u30b7\u30ce\u30cb\u30e0\u306f\u81ea\u52d5\u7684\u306b\u518d\u751f\u6210\u3055\u308c\u308b\u305f\u3081\u8868\u793a\u3055\u308c\u307e\u305b\u3093\u3002)",
            "\u9078\u629e\u3055\u308c\u305f\u5909\u66f4\u3092\u53d7\u5165\u308c(&A)",
            "\u3059\u3079\u3066\u306e\u5909\u66f4\u3092\u53d7\u5165\u308c(&L)",
            "\u9078\u629e\u3057\u305f\u5909\u66f4\u3092\u56de\u5fa9(&R)",
            "\u3059\u3079\u3066\u306e\u5909\u66f4\u3092\u56de\u5fa9(&V)",
            "\u30aa\u30d5\u30e9\u30a4\u30f3\u30fb\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9(&F)",
            "\u30aa\u30f3\u30e9\u30a4\u30f3\u30fb\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9(&N)", "{0}(\u65b0\u898f)",
            "{0} : {1}(\u65b0\u898f)", "{0}(\u5909\u66f4\u6e08)", "{0} : {1}(\u5909\u66f4\u6e08)",
            "(\u524a\u9664\u6e08)", "{0} :", "(\u306a\u3057)", "{0} :", "{0}(\u7570\u306a\u308b)",
            "{0} : {1}(\u7570\u306a\u308b)", "{0}(\u7570\u306a\u308b)", "{0} :(\u7570\u306a\u308b)",
            "{0}(\u8ffd\u52a0)", "{0}(\u5909\u66f4)", "{0}(\u524a\u9664)", "{0}({1}\u304b\u3089{2}\u3078\u5909\u66f4)",
            "{0}(\u65b0\u3057\u3044\u5024 : {1})", "{0} (\u524a\u9664\u3001\u904e\u53bb : {1})", "{0}",
            "{0} (\u672a\u89e3\u6c7a)", "{0} : {1}", "\u7d22\u5f15", "\u5236\u7d04", "\u8868\u30bf\u30a4\u30d7",
            "\u5217", "\u540d\u524d", "\u30b9\u30ad\u30fc\u30de", "NULL\u4ee5\u5916",
            "\u30c7\u30fc\u30bf\u578b\u4f7f\u7528\u65b9\u6cd5", "\u30b9\u30b1\u30fc\u30eb", "\u7cbe\u5ea6",
            "\u30c7\u30fc\u30bf\u578b", "\u30c7\u30d5\u30a9\u30eb\u30c8", "\u30b3\u30e1\u30f3\u30c8",
            "\u30e2\u30fc\u30c9\u306e\u524a\u9664", "\u5236\u9650", "\u30ab\u30b9\u30b1\u30fc\u30c9",
            "NULL\u3092\u8a2d\u5b9a", "\u53c2\u7167\u5148\u306e\u30b9\u30ad\u30fc\u30de", "\u6709\u52b9",
            "\u53c2\u7167\u5148\u306e\u95a2\u9023", "\u53c2\u7167\u5148\u306e\u5217",
            "\u53c2\u7167\u5148\u306e\u5236\u7d04\u540d",
            "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30b9\u30ad\u30fc\u30de\u306e\u4f5c\u6210",
            "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30b9\u30ad\u30fc\u30de\u306e\u7de8\u96c6",
            "\u30b9\u30ad\u30fc\u30de", "\u30b9\u30ad\u30fc\u30de\u306e\u6307\u5b9a", "\u30b9\u30ad\u30fc\u30de(&S):",
            "\u63a5\u7d9a\u304b\u3089\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u3092\u53d6\u51fa\u3057\u4e2d...",
            "{0}\u306f\u305d\u306e\u540d\u524d\u3067\u3059\u3067\u306b\u5b58\u5728\u3057\u307e\u3059\u3002",
            "\u4e3b\u30ad\u30fc\u5217\u306e\u79fb\u5165:", "\u5143:", "\u65b0\u898f\u9806\u5e8f",
            "\u65e2\u5b58\u306e\u9806\u5e8f", "\u30c8\u30ea\u30ac\u30fc\u540d:", "- \u306a\u3057 -", "DDL",
            "\u8b66\u544a: \u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u304c\u7121\u52b9\u3067\u3059",
            "\u65b0\u898f\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30ea\u30f3\u30af(&L)...", "\u6607\u9806",
            "\u964d\u9806", "(\u6607\u9806)", "(\u964d\u9806)", "NULLS FIRST", "\u30bd\u30fc\u30c8\u306e\u9069\u7528",
            "\u53d6\u6d88", "\u30ea\u30d5\u30ec\u30c3\u30b7\u30e5", "\u30bd\u30fc\u30c8...",
            "\u30bd\u30fc\u30c8\u3059\u308b\u5217\u306e\u9078\u629e", "\u30d5\u30a3\u30eb\u30bf:",
            "\u30d8\u30eb\u30d7(&H)", "\u5909\u66f4...", "\u306a\u3057",
            "\u5f37\u5236\u30ea\u30d5\u30ec\u30c3\u30b7\u30e5", "\u9ad8\u901f\u30ea\u30d5\u30ec\u30c3\u30b7\u30e5",
            "\u5b8c\u5168\u30ea\u30d5\u30ec\u30c3\u30b7\u30e5",
            "\u30d7\u30ed\u30d1\u30c6\u30a3\u306e\u30ea\u30d5\u30ec\u30c3\u30b7\u30e5", "\u4e3b\u30ad\u30fc",
            "\u884cID", "\u81ea\u52d5", "\u8981\u6c42\u6642", "\u30b3\u30df\u30c3\u30c8\u6642", "\u6307\u5b9a",
            "\u306a\u3057", "\u5206", "\u6642\u9593", "\u65e5", "\u9031", "\u6708", "\u5373\u6642", "\u9045\u5ef6",
            "\u6a29\u9650\u4ed8\u4e0e", "\u53d6\u6d88", "\u6a29\u9650\u306e\u4ed8\u4e0e",
            "\u6a29\u9650\u306e\u53d6\u6d88", "\u6a29\u9650", "\u4f7f\u7528\u53ef\u80fd\u306a\u6a29\u9650",
            "\u9078\u629e\u3057\u305f\u6a29\u9650", "\u3059\u3079\u3066(&A)",
            "\u7ba1\u7406\u30aa\u30d7\u30b7\u30e7\u30f3(&O)", "\u30e6\u30fc\u30b6\u30fc", "\u6a29\u9650",
            "\u5217\u306e\u8ffd\u52a0", "\u5217\u306e\u524a\u9664", "\u5217\u540d", "\u30bf\u30a4\u30d7",
            "\u30b5\u30a4\u30ba", "NULL\u4ee5\u5916", "\u4e3b\u30ad\u30fc",
            "\u62e1\u5f35\u30aa\u30d7\u30b7\u30e7\u30f3\u306e\u8868\u793a",
            "\u521d\u56de\u30ea\u30d5\u30ec\u30c3\u30b7\u30e5\u306e\u65e5\u4ed8\u3092\u9078\u629e\u3057\u307e\u3059",
            "\u6b21\u306e\u30ea\u30d5\u30ec\u30c3\u30b7\u30e5\u306e\u65e5\u4ed8\u3092\u9078\u629e\u3057\u307e\u3059",
            "\u30d5\u30a3\u30eb\u30bf\u306e\u30af\u30ea\u30a2(&C)", "\u63a5\u7d9a(&C)", "\u63a5\u7d9a(&C)",
            "\u30e6\u30fc\u30b6\u30fc\u540d(&U):", "\u30d1\u30b9\u30ef\u30fc\u30c9(&P):", "\u63a5\u7d9a\u60c5\u5831",
            "\u30e6\u30fc\u30b6\u30fc\u540d\u304c\u5fc5\u8981\u3067\u3059\u3002",
            "\u30d1\u30b9\u30ef\u30fc\u30c9\u304c\u5fc5\u8981\u3067\u3059\u3002",
            "\u30d1\u30b9\u30ef\u30fc\u30c9\u306e\u4fdd\u5b58(&P)",
            "SQL\u30ef\u30fc\u30af\u30b7\u30fc\u30c8\u3067\u81ea\u52d5\u30b3\u30df\u30c3\u30c8(&A)",
            "\u63a5\u7d9a\u6642\u306b\u30ef\u30fc\u30af\u30b7\u30fc\u30c8\u3092\u958b\u304f(&O)",
            "\u30b9\u30af\u30ea\u30d7\u30c8\u3067\u5370\u5237\u3059\u308b\u6700\u5927\u884c\u6570",
            "\u65b0\u898f\u30d1\u30b9\u30ef\u30fc\u30c9\u306e\u5165\u529b",
            "\u30d1\u30b9\u30ef\u30fc\u30c9\u304c\u671f\u9650\u5207\u308c\u3067\u3059\u3002",
            "\u65b0\u898f\u30d1\u30b9\u30ef\u30fc\u30c9(&P):", "\u30d1\u30b9\u30ef\u30fc\u30c9\u306e\u78ba\u8a8d:",
            "\u65b0\u30d1\u30b9\u30ef\u30fc\u30c9\u306e\u78ba\u8a8d",
            "\u30d1\u30b9\u30ef\u30fc\u30c9\u304c\u4e00\u81f4\u3057\u307e\u305b\u3093",
            "\u30d1\u30b9\u30ef\u30fc\u30c9\u304c\u5909\u66f4\u3055\u308c\u3066\u3044\u307e\u305b\u3093",
            "\u30d1\u30b9\u30ef\u30fc\u30c9\u304c\u671f\u9650\u5207\u308c\u3067\u3059\u3002\u30d1\u30b9\u30ef\u30fc\u30c9\u306f\u30ea\u30bb\u30c3\u30c8\u3067\u304d\u307e\u305b\u3093 - OCI\u30c9\u30e9\u30a4\u30d0\u306f\u4f7f\u7528\u3067\u304d\u307e\u305b\u3093",
            "Oracle\u30d7\u30ed\u30ad\u30b7\u63a5\u7d9a",
            "\u30d7\u30ed\u30ad\u30b7\u30fb\u30e6\u30fc\u30b6\u30fc\u304c\u5fc5\u8981\u3067\u3059\u3002",
            "\u30d7\u30ed\u30ad\u30b7\u8b58\u5225\u540d\u304c\u5fc5\u8981\u3067\u3059\u3002",
            "\u30d7\u30ed\u30ad\u30b7\u30fb\u30bf\u30a4\u30d7", "\u30e6\u30fc\u30b6\u30fc\u540d",
            "\u30d7\u30ed\u30ad\u30b7\u30fb\u30e6\u30fc\u30b6\u30fc",
            "\u30d7\u30ed\u30ad\u30b7\u30fb\u30d1\u30b9\u30ef\u30fc\u30c9", "\u8b58\u5225\u540d",
            "SQL\u30d5\u30a1\u30a4\u30eb\u306e\u4f5c\u6210", "SQL\u30d5\u30a1\u30a4\u30eb",
            "\u65b0\u3057\u3044SQL\u30b9\u30af\u30ea\u30d7\u30c8\u3092\u4f5c\u6210\u3057\u3066\u304b\u3089\u958b\u304d\u3001\u7de8\u96c6\u3057\u3066\u5b9f\u884c\u3057\u307e\u3059\u3002",
            "\u300cSQL\u30d5\u30a1\u30a4\u30eb\u306e\u4f5c\u6210\u300d\u30c0\u30a4\u30a2\u30ed\u30b0\u3092\u958b\u304d\u3001SQL(.sql)\u30d5\u30a1\u30a4\u30eb\u306b\u540d\u524d\u3092\u4ed8\u3051\u307e\u3059\u3002\u7de8\u96c6\u3059\u308b\u65b0\u898f\u30d5\u30a1\u30a4\u30eb\u304c\u958b\u304d\u307e\u3059\u3002\n\n",
            "\u63a5\u7d9a{0}\u306f\u3001\u540d\u524d\u3092\u5909\u66f4\u3059\u308b\u524d\u306b\u30af\u30ed\u30fc\u30ba\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002\u7d9a\u884c\u3057\u307e\u3059\u304b\u3002",
            "\u30af\u30ed\u30fc\u30ba\u306e\u78ba\u8a8d" };


    /**
     * Returns the private array reference itself, not a copy. Any code that receives it and
     * assigns into it changes the text for every later lookup through this bundle. It is
     * protected, so only subclasses and same-package code can call it directly, and the class
     * being final rules out subclasses other than the ArrayResourceBundle chain above it.
     */
    protected Object[] getContents() {
        return contents;
    }
}
