/*
 * Reads and writes SQL formatter settings held in a HashStructure taken from a PropertyStorage,
 * with typed getters that return a built-in default when a key has never been stored and setters
 * that write the value back. Instances come only from getInstance, which wraps the structure found
 * or created under KEY, and all accessors share that structure through the inherited _hash field.
 * getAdvancedFormatOptions reads these settings, plus case, tab, width, newline and wrap settings
 * inherited from ConfigFormat, into a new ProFormatOptions. It turns the three spacing enums into
 * sets of radio-button flags in which at most one flag per group is true.
 */
package oracle.dbtools.proformatter;

import oracle.dbtools.raptor.config.ConfigFormat;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

/**
 * Final, and the constructor is private, so the only way to get one is through getInstance;
 * per-option state lives in the wrapped structure, not in fields of this class.
 */
public final class ConfigProFormat extends ConfigFormat {

	/**
	 * The string value of each constant, not its Java name, is the key in the structure; if a
	 * value changes, settings saved under the old key are no longer found and the getter falls
	 * back to its default.
	 */
	public final static String VARNAME = "VARNAME";
	public final static String USE_TAB = "USETAB";
	public final static String UPPERCASE = "UPPERCASE";
	public final static String TARGET_SQL = "TARGETSQL";
	public final static String SUPPRESS_SPACE = "SUPPRESSSPACE";
	public final static String SUPPRESS_BREAK = "SUPPRESSBREAK";
	public final static String FORCE_DIFFERENCE = "FORCEDIFFERENCE";
	public final static String SUPPRESS_COMMENT = "SUPPRESSCOMMENT";
	public final static String SQL_SOURCE_ENCLOSED = "SQLSOURCEENCLOSED";
	public final static String SOURCE_SQL = "SOURCESQL";
	public final static String SMALL_SQL = "SMALLSQL";
	public final static String REPLACE_COMMENT = "REPLACECOMMENT";
	public final static String QUOTE_CHAR = "QUOTECHAR";
	public final static String NUM_SPACES = "NUMSPACES";
	public final static String NUM_COMMAS = "NUMCOMMAS";
	public final static String BRACKET_SPACING = "BRACKETSPACING";
	public final static String COMMA_SPACING = "COMMASPACING";
	public final static String OPERATOR_SPACING = "OPERSPACING";
	public final static String LINE_WIDTH = "LINEWIDTH";
	public final static String LINE_NUM = "LINENUM";
	public final static String BREAK_SELECT_BRACKET = "BREAKSELECTBRACKET";
	public final static String BREAK_SCHEMA = "BREAKSCHEMA";
	public final static String BREAK_KEYWORD = "BREAKKEYWORD";
	public final static String BREAK_JOINON = "BREAKJOINON";
	public final static String BREAK_JOINJOIN = "BREAKJOINJOIN";
	public final static String BREAK_JOIN = "BREAKJOIN";
	public final static String BREAK_CONDITION = "BREAKCONDITION";
	public final static String BREAK_CASE_WHEN = "BREAKCASEWHEN";
	public final static String BREAK_CASE_THEN = "BREAKCASETHEN";
	public final static String BREAK_CASE_ELSE = "BREAKCASEELSE";
	public final static String BREAK_CASE = "BREAKCASE";
	public final static String BREAK_CASE_ANDOR = "BREAKCASEANDOR";
	public final static String BREAK_BEFORE_COMMENT = "BREAKBEFORECOMMENT";
	public final static String BREAK_BEFORE_CONCAT = "BREAKBEFORECONCAT";
	public final static String BREAK_BEFORE_COMMA = "BREAKBEFORECOMMA";
	public final static String BREAK_BEFORE_AND = "BREAKBEFOREAND";
	public final static String BREAK_AFTER_CONCAT = "BREAKAFTERCONCAT";
	public final static String BREAK_AFTER_COMMA = "BREAKAFTERCOMMA";
	public final static String BREAK_AFTER_AND = "BREAKAFTERAND";
	public final static String GRAPH_LEVEL = "GRAPHLEVEL";
	public static final String EMPTYLINE = "EMPTYLINE";
	public final static String DBL_INDENT = "DBLINDENT";
	public final static String COLORED = "COLORED";
	public final static String INDENT_AND = "INDENTAND";
	public static final String ALIGN_OPER = "ALIGNOPER";
	public static final String ALIGN_KEYWORD = "ALIGNKEYWORD";
	public static final String ALIGN_EQUAL = "ALIGNEQUAL";
	public static final String ALIGN_DECL = "ALIGNDECL";
	public static final String ALIGN_CONCAT = "ALIGNCONCAT";
	public static final String ALIGN_COMMENT = "ALIGNCOMMENT";
	public static final String ALIGN_COMMA = "ALIGNCOMMA";
	public static final String ALIGN_AS = "ALIGNAS";

	// Key associated with the object
	public static final String KEY = "oracle.dbtools.proformatter.ConfigProFormat";
	
	/**
	 * Passes the structure to ConfigFormat, which exposes it as _hash; every getter and setter
	 * below goes through that one object.
	 */
	private ConfigProFormat(HashStructure s) {
		super(s);
	}

	/**
	 * Each call builds a new wrapper, but settings are held in the structure rather than in the
	 * wrapper, so wrappers over the same structure see each other's writes.
	 */
	public static ConfigProFormat getInstance(PropertyStorage store) {
		return new ConfigProFormat(
				findOrCreate(store, KEY));
	}
	
	/**
	 * Uses the IDE's global preferences as the store, so settings written here are shared with any
	 * other caller of this no-argument form.
	 */
	public static ConfigProFormat getInstance() {
		return getInstance(Preferences.getPreferences());
	}
	
	/**
	 * The second argument of getBoolean applies only while the key is absent; defaults differ per
	 * option, e.g. true here but false for isAlignComma and isAlignKeyword, so a fresh store does
	 * not mean everything off.
	 */
	public boolean isAlignOnAs() {
	    return _hash.getBoolean(ALIGN_AS, true);
	}

	/**
	 * A setter overwrites the key, after which the getter returns the stored value and never the
	 * default, even if it equals the default.
	 */
	public void setAlignOnAs(boolean b) {
	    _hash.putBoolean(ALIGN_AS, b);
	}

	public boolean isAlignComma() {
	    return _hash.getBoolean(ALIGN_COMMA,false);
	}

	public void setAlignComma(boolean b) {
	    _hash.putBoolean(ALIGN_COMMA, b);
	}

	public boolean isAlignComment() {
	    return _hash.getBoolean(ALIGN_COMMENT,true);
	}

	public void setAlignComment(boolean b) {
	    _hash.putBoolean(ALIGN_COMMENT, b);
	}

	public boolean isAlignConcat() {
	    return _hash.getBoolean(ALIGN_CONCAT,true);
	}

	public void setAlignConcat(boolean b) {
	    _hash.putBoolean(ALIGN_CONCAT, b);
	}

	public boolean isAlignDecl() {
	    return _hash.getBoolean(ALIGN_DECL,true);
	}

	public void setAlignDecl(boolean b) {
	    _hash.putBoolean(ALIGN_DECL, b);
	}

	public boolean isAlignEqual() {
	    return _hash.getBoolean(ALIGN_EQUAL,true);
	}

	public void setAlignEqual(boolean b) {
	    _hash.putBoolean(ALIGN_EQUAL, b);
	}

	public boolean isAlignKeyword() {
	    return _hash.getBoolean(ALIGN_KEYWORD,false);
	}

	public void setAlignKeyword(boolean b) {
	    _hash.putBoolean(ALIGN_KEYWORD, b);
	}

	public boolean isAlignOperator() {
	    return _hash.getBoolean(ALIGN_OPER,true);
	}

	public void setAlignOperator(boolean b) {
	    _hash.putBoolean(ALIGN_OPER, b);
	}

	public boolean isIndentAndOr() {
	    return _hash.getBoolean(INDENT_AND, false);
	}
	public void setIndentAndOr(boolean b) {
	    _hash.putBoolean(INDENT_AND, b);
	}
	
	public boolean isColored() {
	    return _hash.getBoolean(COLORED, false);
	}
	public void setColored(boolean b) {
	    _hash.putBoolean(COLORED, b);
	}
	
	public boolean isDoubleIndent() {
	    return _hash.getBoolean(DBL_INDENT, false);
	}
	public void setDoubleIndent(boolean b) {
	    _hash.putBoolean(DBL_INDENT, b);
	}
	
	public boolean isEmptyLine() {
	    return _hash.getBoolean(EMPTYLINE, true);
	}
	public void setEmptyLine(boolean b) {
	    _hash.putBoolean(EMPTYLINE, b);
	}
	
	public boolean isGraphLevel() {
	    return _hash.getBoolean(GRAPH_LEVEL, false);
	}
	public void setGraphLevel(boolean b) {
	    _hash.putBoolean(GRAPH_LEVEL, b);
	}
	
	/**
	 * The before/after pairs are separate keys with no check that they exclude each other; on a
	 * fresh store AND and concat break before (true) but not after (false), while comma is the
	 * reverse, before false and after true.
	 */
	public boolean isBreakAfterAnd() {
	    return _hash.getBoolean(BREAK_AFTER_AND, false);
	}
	public void setBreakAfterAnd(boolean b) {
	    _hash.putBoolean(BREAK_AFTER_AND, b);
	}
	
	public boolean isBreakAfterComma() {
	    return _hash.getBoolean(BREAK_AFTER_COMMA, true);
	}
	public void setBreakAfterComma(boolean b) {
	    _hash.putBoolean(BREAK_AFTER_COMMA, b);
	}
	
	public boolean isBreakAfterConcat() {
	    return _hash.getBoolean(BREAK_AFTER_CONCAT, false);
	}
	public void setBreakAfterConcat(boolean b) {
	    _hash.putBoolean(BREAK_AFTER_CONCAT, b);    
	}
	
	public boolean isBreakBeforeAnd() {
	    return _hash.getBoolean(BREAK_BEFORE_AND, true);
	}
	public void setBreakBeforeAnd(boolean b) {
	    _hash.putBoolean(BREAK_BEFORE_AND, b);    
	}
	
	public boolean isBreakBeforeComma() {
	    return _hash.getBoolean(BREAK_BEFORE_COMMA, false);
	}
	public void setBreakBeforeComma(boolean b) {
	    _hash.putBoolean(BREAK_BEFORE_COMMA, b);
	}
	
	public boolean isBreakBeforeConcat() {
	    return _hash.getBoolean(BREAK_BEFORE_CONCAT, true);
	}
	public void setBreakBeforeConcat(boolean b) {
	    _hash.putBoolean(BREAK_BEFORE_CONCAT, b);
	}
	
	public boolean isBreakBeforeLineComment() {
	    return _hash.getBoolean(BREAK_BEFORE_COMMENT, false);
	}
	public void setBreakBeforeLineComment(boolean b) {
	    _hash.putBoolean(BREAK_BEFORE_COMMENT, b);
	}
	
	public boolean isBreakCaseAndOr() {
	    return _hash.getBoolean(BREAK_CASE_ANDOR, true);
	}
	public void setBreakCaseAndOr(boolean b) {
	    _hash.putBoolean(BREAK_CASE_ANDOR, b);
	}
	
	public boolean isBreakCase() {
	    return _hash.getBoolean(BREAK_CASE, true);
	}
	public void setBreakCase(boolean b) {
	    _hash.putBoolean(BREAK_CASE, b);
	}
	
	public boolean isBreakCaseElse() {
	    return _hash.getBoolean(BREAK_CASE_ELSE, true);
	}
	public void setBreakCaseElse(boolean b) {
	    _hash.putBoolean(BREAK_CASE_ELSE, b);
	}
	
	public boolean isBreakCaseThen() {
	    return _hash.getBoolean(BREAK_CASE_THEN, true);
	}
	public void setBreakCaseThen(boolean b) {
	    _hash.putBoolean(BREAK_CASE_THEN, b);
	}
	
	public boolean isBreakCaseWhen() {
	    return _hash.getBoolean(BREAK_CASE_WHEN, true);
	}
	public void setBreakCaseWhen(boolean b) {
	    _hash.putBoolean(BREAK_CASE_WHEN, b);
	}
	
	public boolean isBreakConditionBracket() {
	    return _hash.getBoolean(BREAK_CONDITION, false);
	}
	public void setBreakConditionBracket(boolean b) {
	    _hash.putBoolean(BREAK_CONDITION, b);
	}
	
	public boolean isBreakJoin() {
	    return _hash.getBoolean(BREAK_JOIN, true);
	}
	public void setBreakJoin(boolean b) {
	    _hash.putBoolean(BREAK_JOIN, b);
	}
	
	public boolean isBreakJoinJoin() {
	    return _hash.getBoolean(BREAK_JOINJOIN, true);
	}
	public void setBreakJoinJoin(boolean b) {
	    _hash.putBoolean(BREAK_JOINJOIN, b);
	}
	
	public boolean isBreakJoinOn() {
	    return _hash.getBoolean(BREAK_JOINON, true);
	}
	public void setBreakJoinOn(boolean b) {
	    _hash.putBoolean(BREAK_JOINON, b);
	}
	
	public boolean isBreakKeyword() {
	    return _hash.getBoolean(BREAK_KEYWORD, false);
	}
	public void setBreakKeyword(boolean b) {
	    _hash.putBoolean(BREAK_KEYWORD, b);
	}
	/**
	 * Each label is fetched from Messages when the enum class is initialised; toString returns
	 * that label, while name() stays the fixed constant name used for storage.
	 */
	public static enum BreakSchemaType {
		  LARGE(Messages.getString("ConfigProFormat.53")),
		  SMALL(Messages.getString("ConfigProFormat.54")),
		  CUSTOM(Messages.getString("ConfigProFormat.55")),
		  ONELINE(Messages.getString("ConfigProFormat.56"));
		  private String m_label;
		  BreakSchemaType(String s1) {
			  m_label = s1;
		  }
		  public String toString() {
			  return m_label;
		  }
	}
	/**
	 * Stored as a constant name, so valueOf throws IllegalArgumentException if the stored text is
	 * not exactly LARGE, SMALL, CUSTOM or ONELINE, for instance a saved label; an absent key
	 * yields LARGE.
	 */
	public BreakSchemaType getBreakSchema() {
	    return BreakSchemaType.valueOf(_hash.getString(BREAK_SCHEMA, BreakSchemaType.LARGE.name()));
	}
	/**
	 * Writes name() rather than toString(), so the stored value does not change with the label
	 * text and reads back through getBreakSchema; a null argument throws NullPointerException.
	 */
	public void setBreakSchema(BreakSchemaType t1) {
	    _hash.putString(BREAK_SCHEMA, t1.name());
	}
	
	public boolean isLinebreakSelectBracketCheckboxOpt() {
	    return _hash.getBoolean(BREAK_SELECT_BRACKET, false);
	}
	public void setLinebreakSelectBracketCheckboxOpt(boolean b) {
	    _hash.putBoolean(BREAK_SELECT_BRACKET, b);
	}
	
	public boolean isLineNumberCheckboxOpt() {
	    return _hash.getBoolean(LINE_NUM, false);
	}
	public void setLineNumberCheckboxOpt(boolean b) {
	    _hash.putBoolean(LINE_NUM, b);
	}
	/**
	 * An absent key gives 999; neither accessor checks the range, so zero or negative widths are
	 * stored and returned as given.
	 */
	public int getLineWidthTextFieldOpt() {
	    return _hash.getInt(LINE_WIDTH, 999);
	}
	public void setLineWidthTextFieldOpt(int i) {
	    _hash.putInt(LINE_WIDTH, i);	    
	}
	
	/**
	 * Uses the same name-based storage as the break schema, with UNCHANGED when the key is absent.
	 * getAdvancedFormatOptions recognises SINGLE only for operators and AROUND, BEFORE and AFTER
	 * only for brackets and commas, so other stored constants leave every flag in that group
	 * false.
	 */
	public SpacingType getOperatorSpacing() {
	    return SpacingType.valueOf(_hash.getString(OPERATOR_SPACING, SpacingType.UNCHANGED.name()));
	}
	public void setOperatorSpacing(SpacingType t1) {
	    _hash.putString(OPERATOR_SPACING, t1.name());
	}
	
	public SpacingType getCommaSpacing() {
	    return SpacingType.valueOf(_hash.getString(COMMA_SPACING, SpacingType.UNCHANGED.name()));
	}
	public void setCommaSpacing(SpacingType t1) {
	    _hash.putString(COMMA_SPACING, t1.name());
	}
	
	public SpacingType getBracketSpacing() {
	    return SpacingType.valueOf(_hash.getString(BRACKET_SPACING, SpacingType.UNCHANGED.name()));
	}
	public void setBracketSpacing(SpacingType t1) {
	    _hash.putString(BRACKET_SPACING, t1.name());
	}
	
	/**
	 * The int from getInt is boxed on return and the setter's Integer is unboxed before putInt, so
	 * setNumCommas(null) throws NullPointerException; an absent key gives 1.
	 */
	public Integer getNumCommas() {
	    return _hash.getInt(NUM_COMMAS, 1);
	}
	public void setNumCommas(Integer t1) {
	    _hash.putInt(NUM_COMMAS, t1);
	}
	
	/**
	 * Same boxing as getNumCommas, so a null argument to the setter throws NullPointerException;
	 * an absent key gives 2.
	 */
	public Integer getNumSpaces() {
	    return _hash.getInt(NUM_SPACES, 2);
	}
	public void setNumSpaces(Integer t1) {
	    _hash.putInt(NUM_SPACES, t1);
	}
	
	/**
	 * An absent key yields a single quote; any string, including an empty or multi-character one,
	 * is stored without checks.
	 */
	public String getQuoteCharacter() {
	    return _hash.getString(QUOTE_CHAR, "'");
	}
	public void setQuoteCharacter(String t1) {
	    _hash.putString(QUOTE_CHAR, t1);
	}
	
	public boolean isReplaceComment() {
	    return _hash.getBoolean(REPLACE_COMMENT, false);
	}
	public void setReplaceComment(boolean t1) {
	    _hash.putBoolean(REPLACE_COMMENT, t1);
	}
	
	/**
	 * An absent key gives 80; like the line width it is stored without a range check.
	 */
	public int getSmallSQLTextFieldOpt() {
	    return _hash.getInt(SMALL_SQL, 80);
	}
	public void setSmallSQLTextFieldOpt(int t1) {
	    _hash.putInt(SMALL_SQL, t1);
	}
	
	/**
	 * Free text with default "Oracle"; it is passed to ProFormatOptions unchanged and not checked
	 * against a list of choices.
	 */
	public String getSourceSQLChoiceOpt() {
	    return _hash.getString(SOURCE_SQL, "Oracle");
	}
	public void setSourceSQLChoiceOpt(String t1) {
	    _hash.putString(SOURCE_SQL, t1);
	}
	
	/**
	 * Unlike the other options, the key is a literal rather than a constant;
	 * getAdvancedFormatOptions passes this flag as the enclosed-checkbox option, paired with
	 * getSourceSQLEnclosed as its text.
	 */
	public boolean isSourceSQLCopied() {
	    return _hash.getBoolean("SQLSOURCE_COPIED", false);
	}
	
	public void setSourceSQLCopied(boolean t1) {
	    _hash.putBoolean("SQLSOURCE_COPIED", t1);
	}
	
	/**
	 * An absent key yields a double quote character.
	 */
	public String getSourceSQLEnclosed() {
	    return _hash.getString(SQL_SOURCE_ENCLOSED, "\"");
	}
	
	public void setSourceSQLEnclosed(String t1) {
	    _hash.putString(SQL_SOURCE_ENCLOSED, t1);
	}
	
	public boolean isSuppressComment() {
	    return _hash.getBoolean(SUPPRESS_COMMENT, false);
	}
	public void setSuppressComment(boolean t1) {
	    _hash.putBoolean(SUPPRESS_COMMENT, t1);
	}
	
	public boolean isSuppressLinebreakCheckboxOpt() {
	    return _hash.getBoolean(SUPPRESS_BREAK, false);
	}
	public void setSuppressLinebreakCheckboxOpt(boolean t1) {
	    _hash.putBoolean(SUPPRESS_BREAK, t1);
	}
	
	public boolean isForceDifferenceCheckboxOpt() {
	    return _hash.getBoolean(FORCE_DIFFERENCE, true);
	}
	public void setForceDifferenceCheckboxOpt(boolean t1) {
	    _hash.putBoolean(FORCE_DIFFERENCE, t1);
	}
	public boolean isSuppressSpacescheckboxOpt() {
	    return _hash.getBoolean(SUPPRESS_SPACE, true);
	}
	public void setSuppressSpacescheckboxOpt(boolean t1) {
	    _hash.putBoolean(SUPPRESS_SPACE, t1);
	}
	
	/**
	 * Free text with default "SQL", passed unchanged to ProFormatOptions.
	 */
	public String getTargetSQLChoiceOpt() {
	    return _hash.getString(TARGET_SQL, "SQL");
	}
	public void setTargetSQLChoiceOpt(String t1) {
	    _hash.putString(TARGET_SQL, t1);
	}
	
	/**
	 * Holds display text rather than an enum name, with default "Keywords Uppercase"; any string
	 * is accepted and passed through as is, so no valueOf failure can occur here.
	 */
	public String getUCChoiceOpt() {
		return _hash.getString(UPPERCASE, "Keywords Uppercase");
	}
	public void setUCChoiceOpt(String t1) {
	    _hash.putString(UPPERCASE, t1);
	}
	
	
	public boolean isUseTabCheckboxOpt() {
		return _hash.getBoolean(USE_TAB, false);
	}
	public void setUseTabCheckboxOpt(boolean t1) {
	    _hash.putBoolean(USE_TAB, t1);
	}
	
	
	/**
	 * An absent key gives "SQL", the same default text as getTargetSQLChoiceOpt, though the two
	 * are stored under separate keys.
	 */
	public String getVariableNameTextFieldOpt() {
	    return _hash.getString(VARNAME, "SQL");
	}
	public void setVariableNameTextFieldOpt(String t1) {
	    _hash.putString(VARNAME, t1);
	}
	
	/**
	 * Builds a new ProFormatOptions on each call from the values stored at that moment. Changes
	 * made to the returned object are not written back, and settings changed later need another
	 * call to be seen.
	 */
	public ProFormatOptions getAdvancedFormatOptions() {
		ProFormatOptions opts1 = new ProFormatOptions();
		
		// Passes the enum constant's name in lower case, not the enum itself, so ProFormatOptions
		// receives plain strings for identifier case, keyword case and tab type.
		opts1.setIdentifierCase(getIdentifierCase().name().toLowerCase());
		opts1.setKeywordCase(getKeywordCase().name().toLowerCase());

		// Tab size and width come from ConfigFormat. They are separate from getNumSpaces and
		// getLineWidthTextFieldOpt, which are copied further down under their own options.
		int tabSize = getTabSize();
		int widthSize = getWidthSize();
		
		opts1.setTabSize(tabSize);
		opts1.setWidthSize(widthSize);
		
		opts1.setTabType(getTabType().name().toLowerCase());
		
		opts1.setKeepNewLines(isKeepNewLines());
		opts1.setListNewLines(getListItems());
		
		opts1.setWrapOn(isWrapOn());
		
		opts1.setTargetSQLChoiceOpt(getTargetSQLChoiceOpt());

		opts1.setNumSpaceschoiceOpt(getNumSpaces());
		
		opts1.setUCChoiceOpt(getUCChoiceOpt());
		
		opts1.setGraphLevelcheckboxOpt(isGraphLevel());
		opts1.setSuppressSpacescheckboxOpt(isSuppressSpacescheckboxOpt());
		
		opts1.setQuoteCharactertextFieldOpt(getQuoteCharacter());
		
		opts1.setDoubleIndentionCheckboxOpt(isDoubleIndent());
		opts1.setAndOrIndentionCheckboxOpt(isIndentAndOr());
		opts1.setUseTabCheckboxOpt(isUseTabCheckboxOpt());
		opts1.setEmptyLinecheckboxOpt(isEmptyLine());
		
		opts1.setLinebreakBeforeCommaCheckboxOpt(isBreakBeforeComma());
		opts1.setLinebreakAfterCommaCheckboxOpt(isBreakAfterComma());
		
		opts1.setLinebreakBeforeANDCheckboxOpt(isBreakBeforeAnd());
		opts1.setLinebreakAfterANDCheckboxOpt(isBreakAfterAnd());
		
		opts1.setLinebreakSelectBracketCheckboxOpt(isLinebreakSelectBracketCheckboxOpt());
		opts1.setLinebreakConditionBracketCheckboxOpt(isBreakConditionBracket());
		
		// Passes toString(), the label from Messages, rather than the stored constant name, so the
		// receiver gets the display text of the break schema.
		opts1.setLinebreakSchemaChoiceOpt(getBreakSchema().toString());
		opts1.setSourceSQLEnclosedCheckboxOpt(isSourceSQLCopied());
		opts1.setSourceSQLEnclosedTextFieldOpt(getSourceSQLEnclosed());
		
		opts1.setLineWidthTextFieldOpt(getLineWidthTextFieldOpt());
		opts1.setColorCheckboxOpt(isColored());
		opts1.setLineNumberCheckboxOpt(isLineNumberCheckboxOpt());
		opts1.setLineNumberCheckboxOpt(isLineNumberCheckboxOpt());
		opts1.setLinebreakKeywordCheckboxOpt(isBreakKeyword());
		opts1.setLinebreakCaseCheckboxOpt(isBreakCase());
		
		opts1.setSmallSQLTextFieldOpt(getSmallSQLTextFieldOpt());
		
		opts1.setAlignmentEqualCheckboxOpt(isAlignEqual());
		
		opts1.setAlignmentOperatorCheckboxOpt( isAlignOperator());
		opts1.setSourceSQLChoiceOpt(getSourceSQLChoiceOpt());
		opts1.setAlignmentKeywordCheckboxOpt(isAlignKeyword());
		opts1.setSuppressCommentCheckboxOpt(isSuppressComment());
		

		// Clearing all five flags first means the if chain below leaves at most one true. A stored
		// SINGLE matches no branch and leaves all five false. For example AFTER sets only the
		// one-space-inside flag, and BEFORE only the one-space-outside flag.
		opts1.setNoSpacesAroundBracketjRadioButtonOpt(false);
		opts1.setUnchangedSpaceInsideBracketjRadioButtonOpt(false);
		opts1.setOneSpaceAroundBracketjRadioButtonOpt(false);
		opts1.setOneSpaceInsideBracketjRadioButtonOpt(false);
		opts1.setOneSpaceOutsideBracketjRadioButtonOpt(false);
		//NONE, UNCHANGED, AROUND, AFTER, BEFORE
		SpacingType bracketmode = getBracketSpacing();
		if (SpacingType.NONE == bracketmode)  opts1.setNoSpacesAroundBracketjRadioButtonOpt(true);
		else if (SpacingType.UNCHANGED == bracketmode)  opts1.setUnchangedSpaceInsideBracketjRadioButtonOpt(true);
		else if (SpacingType.AROUND == bracketmode)  opts1.setOneSpaceAroundBracketjRadioButtonOpt(true);
		else if (SpacingType.AFTER == bracketmode)  opts1.setOneSpaceInsideBracketjRadioButtonOpt(true);
		else if (SpacingType.BEFORE == bracketmode)  opts1.setOneSpaceOutsideBracketjRadioButtonOpt(true);
		
		// Same reset-then-select pattern for commas. AFTER sets only the one-space-after flag and
		// BEFORE only the one-space-before flag, while SINGLE matches nothing and leaves all five
		// false.
		opts1.setUnchangedSpaceCommajRadioButtonOpt(false);
		opts1.setNoSpacesAroundCommajRadioButtonOpt(false);
		opts1.setOneSpaceAfterCommajRadioButtonOpt(false);
		opts1.setOneSpaceBeforeCommajRadioButtonOpt(false);
		opts1.setOneSpaceAroundCommajRadioButtonOpt(false);
		SpacingType commamode = getCommaSpacing();
		if (SpacingType.NONE == commamode)  opts1.setNoSpacesAroundCommajRadioButtonOpt(true);
		else if (SpacingType.UNCHANGED == commamode)  opts1.setUnchangedSpaceCommajRadioButtonOpt(true);
		else if (SpacingType.BEFORE == commamode)  opts1.setOneSpaceBeforeCommajRadioButtonOpt(true);
		else if (SpacingType.AFTER == commamode)  opts1.setOneSpaceAfterCommajRadioButtonOpt(true);
		else if (SpacingType.AROUND == commamode)  opts1.setOneSpaceAroundCommajRadioButtonOpt(true);
		
		// Operators map to just three flags: NONE, UNCHANGED (the default) and SINGLE. A stored
		// AROUND, BEFORE or AFTER matches no branch and leaves all three false.
		opts1.setUnchangedSpaceEqualjRadioButtonOpt(false);
		opts1.setNoSpacesAroundEqualjRadioButtonOpt(false);
		opts1.setOneSpaceAroundEqualjRadioButtonOpt(false);
		SpacingType operatorspacemode = getOperatorSpacing();
		if (SpacingType.NONE == operatorspacemode)  opts1.setNoSpacesAroundEqualjRadioButtonOpt(true);
		else if (SpacingType.UNCHANGED == operatorspacemode)  opts1.setUnchangedSpaceEqualjRadioButtonOpt(true);
		else if (SpacingType.SINGLE == operatorspacemode)  opts1.setOneSpaceAroundEqualjRadioButtonOpt(true);
		
		// The remaining options are copied one to one from the getters above, so each gets the
		// same default as its getter when its key was never stored.
		opts1.setLinebreakBeforeLineCommentOpt(isBreakBeforeLineComment());
		opts1.setAlignmentAsCheckboxOpt(isAlignOnAs());
		opts1.setAlignmentCommentCheckboxOpt(isAlignComment());
		opts1.setAlignmentDeclarationCheckboxOpt(isAlignDecl());
		opts1.setLinebreakCaseThenCheckboxOpt(isBreakCaseThen());
		opts1.setLinebreakCaseElseCheckboxOpt(isBreakCaseElse());
		opts1.setVariableNameTextFieldOpt(getVariableNameTextFieldOpt());
		opts1.setLinebreakCaseWhenCheckboxOpt(isBreakCaseWhen());
		opts1.setLinebreakCaseAndOrCheckboxOpt(isBreakCaseAndOr());
		opts1.setReplaceCommentCheckboxOpt(isReplaceComment());
		
		opts1.setLinebreakBeforeConcatCheckboxOpt(isBreakBeforeConcat());
		opts1.setLinebreakAfterConcatCheckboxOpt(isBreakAfterConcat());
		opts1.setAlignmentConcatCheckboxOpt(isAlignConcat());
		opts1.setSuppressLinebreakCheckboxOpt(isSuppressLinebreakCheckboxOpt());
		opts1.setForceDifferenceCheckboxOpt(isForceDifferenceCheckboxOpt());
		opts1.setLinebreakJoinCheckboxOpt(isBreakJoin());
		opts1.setLinebreakJoinJoinCheckboxOpt(isBreakJoinJoin());
		opts1.setLinebreakJoinOnCheckboxOpt(isBreakJoinOn());
		opts1.setNumCommaschoiceOpt(getNumCommas());
		opts1.setAlignmentCommaCheckboxOpt(isAlignComma());
		
		return opts1;
	}
}
