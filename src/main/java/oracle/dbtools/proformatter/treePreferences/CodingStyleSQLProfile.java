/*
 * Holds one SQL formatter coding-style profile as a HashStructure and turns its stored settings
 * into a configured SQLForm run. Each typed getter and setter reads or writes one numbered slot of
 * an SQLSourcePreferences built over the same hash. The profile name and the member-order
 * substructure are instead written to the hash directly by key. Changes to the hash reach
 * registered CodingStyleSQLOptionsListener objects through an inner structure listener, and copyTo
 * mutes that path on the target while copying and then notifies once. Profiles can be saved to and
 * loaded from XML at a URL.
 */
package oracle.dbtools.proformatter.treePreferences;

import SQLinForm_200.SQLForm;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.dbtools.proformatter.SQLFormatterArb;
import oracle.dbtools.proformatter.treePreferences.style.CodingStyleSQLOptions;
import oracle.dbtools.proformatter.treePreferences.style.CodingStyleSQLOptionsListener;
import oracle.dbtools.proformatter.treePreferences.style.preferences.CodingStylePreferencesPanel;
import oracle.ide.marshal.xml.HashStructureIO;
import oracle.ide.xml.XMLUtil;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.StructureChangeEvent;
import oracle.javatools.data.StructureChangeListener;
import oracle.javatools.marshal.TransientMarker;
import oracle.javatools.util.Copyable;

/**
 * Profile
 * 
 * A HashStructure wrapper that adds a few convenience methods.
 * 
 */
public class CodingStyleSQLProfile extends HashStructureAdapter implements CodingStyleSQLOptions, Copyable, SQLPreferences {



    public static final String DATA_KEY = "ProProfile";

    /**
     * Hash key for the profile's display name, stored beside the indexed preference values rather
     * than through SQLSourcePreferences.
     */
    private static final String NAME = "profile.name";
    /**
     * Namespace and root element are shared by exportTo and importFrom, so a file written by one
     * can be read by the other; changing either stops earlier exported profiles from loading under
     * the same tag.
     */
    private static final String NAMESPACE_URI = XMLUtil.toNamespaceURI("coding-style-SQL-profile");
    private static final String ROOT_TAG = "profile";

    /**
     * Indexed view built over the HashStructure passed to the constructor; every option accessor
     * below goes through it by slot number.
     */
    private SQLSourcePreferences preferences;
    /**
     * Plain flag changed only through setModified; unlike isDirty it does not consult the hash,
     * and nothing in this class sets it when values are edited.
     */
    private boolean modified;
    /**
     * While true, the inner ChangeListener ignores hash change events; copyTo sets it on the
     * target for the duration of the copy.
     */
    private boolean disableEvents;

    /**
     * Copy-on-write so fireOptionsChanged can iterate over a snapshot while listeners add or
     * remove themselves during a notification.
     */
    private final CopyOnWriteArrayList<CodingStyleSQLOptionsListener> listeners = new CopyOnWriteArrayList<CodingStyleSQLOptionsListener>();

    /**
     * Option names, one per option; the accessors below address the same options by numeric slot
     * in SQLSourcePreferences instead of by these strings.
     */
    public static final String USE_TAB = "useTab";
    public static final String UPPERCASE = "uppercase";
    public static final String TARGET_SQL = "targetSql";
    public static final String FORCE_DIFFERENCE = "forceDifference";
    public static final String SUPPRESS_COMMENT = "suppressComment";
    public static final String SQL_SOURCE_ENCLOSED = "sqlSourceEnclosed";
    public static final String SOURCE_SQL = "sourceSql";
    public static final String SMALL_SQL = "smallSql";
    public static final String REPLACE_COMMENT = "replaceComment";
    public static final String QUOTE_CHAR = "quoteChar";
    public static final String NUM_SPACES = "numSpaces";
    public static final String NUM_COMMAS = "numCommas";
    public static final String BRACKET_SPACING = "bracketSpacing";
    public static final String BRACKET_SPACING_AND_OR_WHEN = "bracketSpacingAndOrWhen";
    public static final String COMMA_SPACING = "commaSpacing";
    public static final String OPERATOR_SPACING = "operatorSpacing";
    public static final String LINE_WIDTH = "lineWidth";
    public static final String LINE_NUM = "lineNum";
    public static final String BREAK_SELECT_BRACKET = "breakSelectBracket";
    public static final String BREAK_SCHEMA = "breakSchema";
    public static final String BREAK_KEYWORD = "breakKeyword";
    public static final String BREAK_JOIN = "breakJoin";
    public static final String BREAK_CASE_WHEN = "breakCaseWhen";
    public static final String BREAK_CASE_THEN = "breakCaseThen";
    public static final String BREAK_CASE_ELSE = "breakCaseElse";
    public static final String BREAK_CASE = "breakCase";
    public static final String BREAK_CASE_AND_OR = "breakCaseAndOr";
    public static final String BREAK_BEFORE_COMMENT = "breakBeforeComment";
    public static final String BREAK_BEFORE_CONCAT = "breakBeforeConcat";
    public static final String BREAK_BEFORE_COMMA = "breakBeforeComma";
    public static final String BREAK_BEFORE_AND = "breakBeforeAnd";
    public static final String BREAK_AFTER_CONCAT = "breakAfterConcat";
    public static final String BREAK_AFTER_COMMA = "breakAfterComma";
    public static final String BREAK_AFTER_AND = "breakAfterAnd";
    public static final String DBL_INDENT = "dblIndent";
    public static final String COLORED = "colored";
    public static final String INDENT_AND = "indentAnd";
    public static final String ALIGN_OPERATOR = "alignOperator";
    public static final String ALIGN_KEYWORD = "alignKeyword";
    public static final String ALIGN_EQUAL = "alignEqual";
    public static final String ALIGN_DECL = "alignDecl";
    public static final String ALIGN_CONCAT = "alignConcat";
    public static final String ALIGN_COMMENT = "alignComment";
    public static final String ALIGN_COMMA = "alignComma";
    public static final String ALIGN_AS = "alignAs";
    public static final String SQLSOURCE_COPIED = "sqlsourceCopied";
    public static final String MORE_NEWLINES = "moreNewlines";
    public static final String KEY = "oracle.dbtools.proformatter.treePreferences.CodingStyleSQLProfile";

    /**
     * Creates a profile over a new empty HashStructure; copyTo uses this when it is given no
     * target.
     */
    public CodingStyleSQLProfile() {
        this(HashStructure.newInstance());
    }

    /**
     * Builds the indexed preferences view over the given hash and registers a ChangeListener on
     * it, so every later change to that hash can notify this profile's option listeners; each
     * constructed profile adds its own listener to the hash it wraps.
     */
    public CodingStyleSQLProfile(HashStructure hash) {
        super(hash);
        preferences = new SQLSourcePreferences(hash);
        hash.addStructureChangeListener(new ChangeListener());
    }

    /**
     * Null is ignored and addIfAbsent keeps a listener from being registered twice, so it is
     * notified at most once per change.
     */
    public void addCodingStyleOptionsListener(CodingStyleSQLOptionsListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    /**
     * Null is ignored; removing a listener that was never added leaves the list unchanged.
     */
    public void removeCodingStyleOptionsListener(CodingStyleSQLOptionsListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Writes the whole wrapped hash, including name and member order, as XML at the URL under the
     * shared namespace and root tag.
     */
    public void exportTo(URL url) throws IOException {
        HashStructureIO io = new HashStructureIO(NAMESPACE_URI, ROOT_TAG);
        io.save(url, _hash);
    }

    /**
     * Loads a hash written by exportTo and wraps it in a new profile; the cast throws
     * ClassCastException if the loaded root is not a HashStructure, and I/O failures propagate as
     * IOException.
     */
    public static CodingStyleSQLProfile importFrom(URL url) throws IOException {
        HashStructureIO io = new HashStructureIO(NAMESPACE_URI, ROOT_TAG);
        return new CodingStyleSQLProfile((HashStructure)io.load(url));
    }

    /**
     * Returns the local flag only; the hash's own change state is reported by isDirty.
     */
    public boolean isModified() throws TransientMarker {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * Reports the wrapped hash's dirty state, which is separate from the modified flag.
     */
    public boolean isDirty() throws TransientMarker {
        return _hash.isDirty();
    }

    /**
     * Sets or clears the hash's own dirty mark; the modified flag is left as it is.
     */
    public void setDirty(boolean dirty) {
        _hash.markDirty(dirty);
    }

    public SQLSourcePreferences getSourcePreferences() {
        return preferences;
    }

    /**
     * The name lives under its own hash key, not in an indexed preference slot.
     */
    public String getName() {
        return _hash.getString(NAME);
    }

    public void setName(String name) {
        _hash.putString(NAME, name, true);
    }

    /**
     * Each getter and setter pair reads and writes a single numbered boolean or int slot of
     * SQLSourcePreferences, and format reads them back when configuring SQLForm; a pair must use
     * the same slot in both directions, and slot numbers do not follow declaration order.
     */
    public boolean getUseTab() {
        return preferences.getBoolean(0);
    }

    public void setUseTab(boolean value) {
        preferences.setBoolean(0, value);
    }

    /**
     * Int code read by format: 0 makes the first setCase argument true, 2 makes the second true,
     * and 3 turns on setLowerCase; any other value passes false to all three.
     */
    public int getUppercase() {
        return preferences.getInt(1);
    }

    public void setUppercase(int value) {
        preferences.setInt(1, value);
    }

    /**
     * Int code from 0 to 15 that format maps to an output language name; any other value leaves
     * the language as plain SQL.
     */
    public int getTargetSql() {
        return preferences.getInt(2);
    }

    public void setTargetSql(int value) {
        preferences.setInt(2, value);
    }

    public boolean getForceDifference() {
        return preferences.getBoolean(3);
    }

    public void setForceDifference(boolean value) {
        preferences.setBoolean(3, value);
    }

    public boolean getSuppressComment() {
        return preferences.getBoolean(4);
    }

    public void setSuppressComment(boolean value) {
        preferences.setBoolean(4, value);
    }

    /**
     * Int code read by format: 0 encloses source SQL in double quotes, any other value in single
     * quotes.
     */
    public int getSqlSourceEnclosed() {
        return preferences.getInt(5);
    }

    public void setSqlSourceEnclosed(int value) {
        preferences.setInt(5, value);
    }

    public int getSourceSql() {
        return preferences.getInt(6);
    }

    public void setSourceSql(int value) {
        preferences.setInt(6, value);
    }

    /**
     * Width handed to SQLForm.setSmallSQLWidth; format replaces a negative value with 80.
     */
    public int getSmallSql() {
        return preferences.getInt(7);
    }

    public void setSmallSql(int value) {
        preferences.setInt(7, value);
    }

    /**
     * Stored in slot 45, out of sequence with its neighbours, which use slots 7 and 8.
     */
    public boolean getReplaceComment() {
        return preferences.getBoolean(45);
    }

    public void setReplaceComment(boolean value) {
        preferences.setBoolean(45, value);
    }

    /**
     * Int code read by format: 1 selects a double quote character, any other value a single quote.
     */
    public int getQuoteChar() {
        return preferences.getInt(8);
    }

    public void setQuoteChar(int value) {
        preferences.setInt(8, value);
    }

    public int getNumSpaces() {
        return preferences.getInt(9);
    }

    public void setNumSpaces(int value) {
        preferences.setInt(9, value);
    }

    public int getNumCommas() {
        return preferences.getInt(10);
    }

    public void setNumCommas(int value) {
        preferences.setInt(10, value);
    }

    public int getBracketSpacing() {
        return preferences.getInt(11);
    }

    public void setBracketSpacing(int value) {
        preferences.setInt(11, value);
    }

    /**
     * Stored in slot 46; format passes it as the last argument of setLineBreak rather than to
     * setBracketSpaces.
     */
    public boolean getBracketSpacingAndOrWhen() {
        return preferences.getBoolean(46);
    }

    public void setBracketSpacingAndOrWhen(boolean value) {
        preferences.setBoolean(46, value);
    }

    public int getCommaSpacing() {
        return preferences.getInt(12);
    }

    public void setCommaSpacing(int value) {
        preferences.setInt(12, value);
    }

    public int getOperatorSpacing() {
        return preferences.getInt(13);
    }

    public void setOperatorSpacing(int value) {
        preferences.setInt(13, value);
    }

    /**
     * format raises values under 30 to 30 before passing them to SQLForm.
     */
    public int getLineWidth() {
        return preferences.getInt(14);
    }

    public void setLineWidth(int value) {
        preferences.setInt(14, value);
    }

    public int getLineNum() {
        return preferences.getInt(15);
    }

    public void setLineNum(int value) {
        preferences.setInt(15, value);
    }

    public boolean getBreakSelectBracket() {
        return preferences.getBoolean(16);
    }

    public void setBreakSelectBracket(boolean value) {
        preferences.setBoolean(16, value);
    }

    /**
     * format only checks whether this equals 3, which switches SQLForm to one-line output.
     */
    public int getBreakSchema() {
        return preferences.getInt(17);
    }

    public void setBreakSchema(int value) {
        preferences.setInt(17, value);
    }

    public boolean getBreakKeyword() {
        return preferences.getBoolean(18);
    }

    public void setBreakKeyword(boolean value) {
        preferences.setBoolean(18, value);
    }

    public boolean getBreakJoin() {
        return preferences.getBoolean(19);
    }

    public void setBreakJoin(boolean value) {
        preferences.setBoolean(19, value);
    }

    public boolean getBreakCaseWhen() {
        return preferences.getBoolean(20);
    }

    public void setBreakCaseWhen(boolean value) {
        preferences.setBoolean(20, value);
    }

    public boolean getBreakCaseThen() {
        return preferences.getBoolean(21);
    }

    public void setBreakCaseThen(boolean value) {
        preferences.setBoolean(21, value);
    }

    public boolean getBreakCaseElse() {
        return preferences.getBoolean(22);
    }

    public void setBreakCaseElse(boolean value) {
        preferences.setBoolean(22, value);
    }

    public boolean getBreakCase() {
        return preferences.getBoolean(23);
    }

    public void setBreakCase(boolean value) {
        preferences.setBoolean(23, value);
    }

    public boolean getBreakCaseAndOr() {
        return preferences.getBoolean(24);
    }

    public void setBreakCaseAndOr(boolean value) {
        preferences.setBoolean(24, value);
    }

    public boolean getBreakBeforeComment() {
        return preferences.getBoolean(25);
    }

    public void setBreakBeforeComment(boolean value) {
        preferences.setBoolean(25, value);
    }

    public boolean getBreakBeforeConcat() {
        return preferences.getBoolean(26);
    }

    public void setBreakBeforeConcat(boolean value) {
        preferences.setBoolean(26, value);
    }

    public boolean getBreakBeforeComma() {
        return preferences.getBoolean(27);
    }

    public void setBreakBeforeComma(boolean value) {
        preferences.setBoolean(27, value);
    }

    public boolean getBreakBeforeAnd() {
        return preferences.getBoolean(28);
    }

    public void setBreakBeforeAnd(boolean value) {
        preferences.setBoolean(28, value);
    }

    public boolean getBreakAfterConcat() {
        return preferences.getBoolean(29);
    }

    public void setBreakAfterConcat(boolean value) {
        preferences.setBoolean(29, value);
    }

    public boolean getBreakAfterComma() {
        return preferences.getBoolean(30);
    }

    public void setBreakAfterComma(boolean value) {
        preferences.setBoolean(30, value);
    }

    public boolean getBreakAfterAnd() {
        return preferences.getBoolean(31);
    }

    public void setBreakAfterAnd(boolean value) {
        preferences.setBoolean(31, value);
    }

    public boolean getDblIndent() {
        return preferences.getBoolean(32);
    }

    public void setDblIndent(boolean value) {
        preferences.setBoolean(32, value);
    }

    public boolean getColored() {
        return preferences.getBoolean(33);
    }

    public void setColored(boolean value) {
        preferences.setBoolean(33, value);
    }

    public boolean getIndentAnd() {
        return preferences.getBoolean(34);
    }

    public void setIndentAnd(boolean value) {
        preferences.setBoolean(34, value);
    }

    public boolean getAlignOperator() {
        return preferences.getBoolean(35);
    }

    public void setAlignOperator(boolean value) {
        preferences.setBoolean(35, value);
    }

    public boolean getAlignKeyword() {
        return preferences.getBoolean(36);
    }

    public void setAlignKeyword(boolean value) {
        preferences.setBoolean(36, value);
    }

    public boolean getAlignEqual() {
        return preferences.getBoolean(37);
    }

    public void setAlignEqual(boolean value) {
        preferences.setBoolean(37, value);
    }

    public boolean getAlignDecl() {
        return preferences.getBoolean(38);
    }

    public void setAlignDecl(boolean value) {
        preferences.setBoolean(38, value);
    }

    public boolean getAlignConcat() {
        return preferences.getBoolean(39);
    }

    public void setAlignConcat(boolean value) {
        preferences.setBoolean(39, value);
    }

    public boolean getAlignComment() {
        return preferences.getBoolean(40);
    }

    public void setAlignComment(boolean value) {
        preferences.setBoolean(40, value);
    }

    public boolean getAlignComma() {
        return preferences.getBoolean(41);
    }

    public void setAlignComma(boolean value) {
        preferences.setBoolean(41, value);
    }

    public boolean getAlignAs() {
        return preferences.getBoolean(42);
    }

    public void setAlignAs(boolean value) {
        preferences.setBoolean(42, value);
    }

    public boolean getSqlsourceCopied() {
        return preferences.getBoolean(43);
    }

    public void setSqlsourceCopied(boolean value) {
        preferences.setBoolean(43, value);
    }

    /**
     * Slot 48; slots 44 and 47 have no typed accessor here, and the key for slot 47 is the one
     * setMemberOrderHashStructure writes.
     */
    public boolean getMoreNewlines() {
        return preferences.getBoolean(48);
    }

    public void setMoreNewlines(boolean value) {
        preferences.setBoolean(48, value);
    }

    /**
     * Per-index member ordering is delegated to SQLSourcePreferences, which defines the valid
     * index range.
     */
    public byte getMemberOrder(int index) {
        return preferences.getMemberOrder(index);
    }

    public void setMemberOrder(int index, byte order) {
        preferences.setMemberOrder(index, order);
    }

    public HashStructure getMemberOrderHashStructure() {
        return preferences.getMemberOrderHashStructure();
    }

    /**
     * A non-null hash is copied into the substructure stored under the key at position 47 of
     * PREFERENCES_keys, creating that substructure first if absent; null removes the key entirely,
     * so the member order is dropped rather than emptied.
     */
    public void setMemberOrderHashStructure(HashStructure hash) {
        String key = PREFERENCES_keys[47];
        if (hash != null) {
            hash.copyTo(_hash.getOrCreateHashStructure(key));
        } else {
            _hash.remove(key);
        }
    }

    /**
     * Builds a fresh SQLForm on every call, maps each stored option onto it and returns the
     * formatted text, so no formatter state carries over and the profile can change freely between
     * calls.
     */
    public String format(String input) {
        SQLForm sqlForm = new SQLForm();
        // keyword case is chosen by the stored uppercase option value
        sqlForm.setCase(getUppercase()==0,getUppercase()==2);
        // Example: uppercase 0 gives setCase(true,false) and setLowerCase(false); 3 gives
        // setCase(false,false) and setLowerCase(true).
        sqlForm.setLowerCase(getUppercase()==3);
        sqlForm.setGraphLevel(false);
        sqlForm.setSuppressSpace(true);
        // Defaults to a single quote; only quoteChar 1 switches to a double quote.
        String quote = "'";
        if (getQuoteChar()==1) {
            quote = "\"";
        }
        sqlForm.setQuoteCharacter(quote);
        sqlForm.setdoubleIndentionMasterKeyword(getDblIndent());
        sqlForm.setAndOrIndention(getIndentAnd());

        // Indentation comes from numSpaces together with the useTab flag, while numCommas is
        // passed on unchanged.
        int numSpaces = getNumSpaces();
        int numCommas = getNumCommas();
        boolean useTabs = getUseTab();
        sqlForm.setIndention(numSpaces,useTabs);
        sqlForm.setNumCommas(numCommas);
        sqlForm.setSuppressEmptyLine(false);
        sqlForm.setLinebreakBeforeLineComment(getBreakBeforeComment());        
        sqlForm.setLinebreakBeforeConcat(getBreakBeforeConcat());
        sqlForm.setLinebreakAfterConcat(getBreakAfterConcat());

        {
                // Comma and AND breaks, the select-bracket break and the bracketSpacingAndOrWhen
                // flag all go through this one call, so the argument order must match
                // setLineBreak's parameters.
                sqlForm.setLineBreak(
                   getBreakBeforeComma() ,getBreakAfterComma(), 
            getBreakBeforeAnd(), getBreakAfterAnd(),getBreakSelectBracket(), 
                    getBracketSpacingAndOrWhen());
        }

        {

            // Each if compares targetSql with one code, so at most one assignment after the
            // default applies; for example 4 yields "Java StringBuffer", while 16 or -1 keeps
            // "SQL".
            String language= "SQL";
            if(getTargetSql() == 0) {
                language = "SQL";
            }
            if(getTargetSql() == 1) {
                language = "ASP StringBuilder";
            }
            if(getTargetSql() == 2) {
                language = "C# StringBuilder" ;
            }
            if(getTargetSql() == 3) {
                language = "Concatenated SQL";
            }
            if(getTargetSql() == 4) {
                language = "Java StringBuffer" ;
            }
            if(getTargetSql() == 5) {
                language = "Java String" ;
            }
            if(getTargetSql() == 6) {
                language = "Java String 2" ;
            }
            if(getTargetSql() == 7) {
                language = "MSSQL String";
            }
            if(getTargetSql() == 8) {
                language = "Pascal String";
            }
            if(getTargetSql() == 9) {
                language = "PHP String";
            }
            if(getTargetSql() == 10) {
                language = "VB String (1)";
            }
            if(getTargetSql() == 11) {
                language = "VB String (2)";
            }
            if(getTargetSql() == 12) {
                language = "VB String (3)";
            }
            if(getTargetSql() == 13) {
                language = "VB String (4)";
            }
            if(getTargetSql() == 14) {
                language = "VB StringBuilder";
            }
            if(getTargetSql() == 15) {
                language = "HTML code";
            }

            sqlForm.setVariableName(SQLFormatterArb.getString("CodingStyleSQLProfile_SQL"));

            sqlForm.setVariableName("SQL"); //$NON-NLS-1$
            sqlForm.setFormatLanguage(language);

            // Only breakSchema 3 turns on one-line SQL; no other breakSchema value is consulted
            // here.
            sqlForm.setOneLineSQL(getBreakSchema()==3);
        }

        // The mapping runs opposite to quoteChar: sqlSourceEnclosed 0 means a double quote and
        // every other value a single quote.
        String sourceQuote = "'"; //$NON-NLS-1$
        if (getSqlSourceEnclosed()==0) {
            sourceQuote = "\""; //$NON-NLS-1$
        }        

        // The sqlsourceCopied option and the quote chosen just above are passed together in one
        // call.
        sqlForm.setSourceSQL(getSqlsourceCopied(), sourceQuote); //$NON-NLS-1$

        sqlForm.setti("Only for Administrator"); //$NON-NLS-1$

        // The stored sourceSql code is translated by CodingStylePreferencesPanel.dbToFormatter
        // before it reaches SQLForm.
        sqlForm.setSourceSQLLanguage(
            CodingStylePreferencesPanel.dbToFormatter(getSourceSql())
            );


        int lineWidth= getLineWidth();
        // the formatter needs a page width of at least 30
        if (lineWidth < 30) {
            // Example: a stored width of 20 is sent as 30, while 120 is sent unchanged.
            lineWidth = 30;
        }
        sqlForm.setPageWidth(lineWidth);
        // Colour and line numbers are passed as false here, whatever the stored colored and
        // lineNum options hold.
        sqlForm.setColor(false);
        sqlForm.setLineNumber(false);

        sqlForm.setLinebreakKeyword(getBreakKeyword());
        sqlForm.setLinebreakCase(getBreakCase());
        sqlForm.setLinebreakCaseThen(getBreakCaseThen());
        sqlForm.setLinebreakCaseWhen(getBreakCaseWhen());
        sqlForm.setLinebreakCaseAndOr(getBreakCaseAndOr());        
        sqlForm.setLinebreakCaseElse(getBreakCaseElse());
        sqlForm.setLinebreakJoin(getBreakJoin());
        // Join-join and join-on breaks are fixed to false; only the general join break follows
        // breakJoin.
        sqlForm.setLinebreakJoinJoin(false);
        sqlForm.setLinebreakJoinOn(false);

        // alignments
        sqlForm.setAlignmentEqual(getAlignEqual());
        sqlForm.setAlignmentOperator(getAlignOperator());
        sqlForm.setAlignmentAs(getAlignAs());        
        sqlForm.setAlignmentComma(getAlignComma());
        sqlForm.setAlignmentComment(getAlignComment());
        sqlForm.setAlignmentConcat(getAlignConcat());
        sqlForm.setAlignmentDeclaration(getAlignDecl());
        sqlForm.setAlignmentKeyword(getAlignKeyword());     

        sqlForm.setSuppressComment(getSuppressComment());
        sqlForm.setSuppressLinebreak(false);
        sqlForm.setReplaceComment(getReplaceComment());
        sqlForm.setSuppressEmptyLine(getMoreNewlines());

        // Codes 0 to 4 each pick one bracket-spacing mode; a value outside that range makes no
        // setBracketSpaces call, leaving SQLForm at its own setting.
        int bracketSpacing = getBracketSpacing();
        if (bracketSpacing==0) {
            sqlForm.setBracketSpaces("unchangedSpaceInsideBracket"); //$NON-NLS-1$
        }
        if (bracketSpacing==1) {
            sqlForm.setBracketSpaces("noSpacesAroundBracket"); //$NON-NLS-1$
        }        
        
        if (bracketSpacing==2) {
            sqlForm.setBracketSpaces("oneSpaceInsideBracket"); //$NON-NLS-1$
        }
        if (bracketSpacing==3) {
            sqlForm.setBracketSpaces("oneSpaceOutsideBracket"); //$NON-NLS-1$                
        }
        if (bracketSpacing==4) {
            sqlForm.setBracketSpaces("oneSpaceAroundBracket"); //$NON-NLS-1$                
        }
                    
        // Code 2 means one space before the comma and 3 one space after, despite the order of the
        // tests; 0, 1 and 4 select unchanged, none and around, and any other value makes no call.
        int commaSpacing = getCommaSpacing();
        if (commaSpacing==0) {
            sqlForm.setCommaSpaces("unchangedSpaceComma"); //$NON-NLS-1$                            
        }
        if (commaSpacing==1) {
            sqlForm.setCommaSpaces("noSpacesAroundComma"); //$NON-NLS-1$                            
        }
        if (commaSpacing==3) {
            sqlForm.setCommaSpaces("oneSpaceAfterComma"); //$NON-NLS-1$                            
        }
        if (commaSpacing==2) {
            sqlForm.setCommaSpaces("oneSpaceBeforeComma"); //$NON-NLS-1$                            
        }
        if (commaSpacing==4) {            
            sqlForm.setCommaSpaces("oneSpaceAroundComma"); //$NON-NLS-1$                            
        }

        // Operator spacing uses only codes 0 to 2, passed to setEqualSpaces; other values make no
        // call.
        int operatorSpacing = getOperatorSpacing();
        if (operatorSpacing==0) {
            sqlForm.setEqualSpaces("unchangedSpaceEqual"); //$NON-NLS-1$            
        }
        if (operatorSpacing==1) {
            sqlForm.setEqualSpaces("noSpacesAroundEqual"); //$NON-NLS-1$            
        }
        if (operatorSpacing==2) {
            sqlForm.setEqualSpaces("oneSpaceAroundEqual"); //$NON-NLS-1$            
        }

        int smallSql = getSmallSql();

        // a negative width falls back to 80
        if (smallSql<0) {
            smallSql = 80;
        }
        // Zero is not negative, so it is passed through unchanged.
        sqlForm.setSmallSQLWidth(smallSql);

        // The input is formatted once with every option set above and the resulting string is
        // returned directly.
        return sqlForm.formatSQLAsString(input);
    }
    
    /* (non-Javadoc)
     * @see oracle.javatools.util.Copyable#copyTo(java.lang.Object)
     */
    public Object copyTo(Object object) {

        // A null target gets a new empty profile; a target that is not a CodingStyleSQLProfile
        // fails with ClassCastException at the cast, before any event state changes.
        if (object == null) {
            object = new CodingStyleSQLProfile();
        }
        
        CodingStyleSQLProfile copy = (CodingStyleSQLProfile)object;
        
        // Target events are muted while the superclass copies the hash contents, so the many value
        // changes do not each notify listeners; the finally block re-enables events and fires a
        // single optionsChanged even if copying throws.
        try {
            copy.disableEvents();
            return super.copyTo(object);
        } finally {
            copy.enableEvents();
            copy.fireOptionsChanged();
        }
    }

    /**
     * Only this profile's own ChangeListener reads the flag.
     */
    private void disableEvents() {
        disableEvents = true;
    }

    private void enableEvents() {
        disableEvents = false;
    }

    /**
     * Notifies each listener with this profile; iterating over a toArray snapshot keeps the pass
     * stable if the list changes during a callback, and copyTo calls this directly on the target
     * after re-enabling events.
     */
    private void fireOptionsChanged() {
        Object[] array = listeners.toArray();
        for (Object item : array) {
            ((CodingStyleSQLOptionsListener)item).optionsChanged(this);
        }
    }

    /**
     * Registered on the wrapped hash by the constructor; as an inner class it reads the enclosing
     * profile's disableEvents flag, so muting applies per profile.
     */
    private class ChangeListener extends StructureChangeListener {

        /**
         * Each value change in the hash becomes one optionsChanged call to every listener, unless
         * copyTo has muted events on this profile.
         */
        public void structureValuesChanged(StructureChangeEvent event) {
            if (!disableEvents) {
                fireOptionsChanged();
            }
        }

    }

}
