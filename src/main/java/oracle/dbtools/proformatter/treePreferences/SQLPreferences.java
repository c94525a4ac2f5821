package oracle.dbtools.proformatter.treePreferences;

/**
 * Preference indices, their string keys and their defaults. The three must stay in the same order
 * and length.
 */
public interface SQLPreferences {


	public static final Boolean TRUE = Boolean.TRUE;
	public static final Boolean FALSE = Boolean.FALSE;
	public static final Integer ZERO = Integer.valueOf(0);
	public static final Integer ONE = Integer.valueOf(1);
	public static final Integer TWO = Integer.valueOf(2);

	// for places where the value is ignored
	public static final Boolean IGNORED_Z = FALSE;
	/**
	 * IGNORED and UNKNOWN share the same values as FALSE and ZERO, so a stored value cannot tell
	 * them apart.
	 */
	public static final Integer IGNORED_I = ZERO;

	// for places where the value is meant to indicate uninitialized/unknown
	public static final Boolean UNKNOWN_Z = FALSE;
	public static final Integer UNKNOWN_I = ZERO;

	/**
	 * Every index is an offset from this base, and lookups subtract it before indexing the key and
	 * default arrays.
	 */
	public static final int PREFERENCES_base = 0;
	
	// tabs or spaces
	public static final int NUM_USE_TAB = PREFERENCES_base + 0; 

	// register uppercase keywords
	public static final int NUM_UPPERCASE = NUM_USE_TAB + 1; 

	// sql to target parm
	public static final int NUM_TARGET_SQL = NUM_UPPERCASE + 1; 

	/**
	 * Each index is the previous one plus one, so inserting a constant shifts every later index
	 * and its array slot.
	 */
	public static final int NUM_FORCE_DIFFERENCE = NUM_TARGET_SQL + 1;

	// comment suppression
	public static final int NUM_SUPPRESS_COMMENT = NUM_FORCE_DIFFERENCE + 1;

	// source SQL quoting
	public static final int NUM_SQL_SOURCE_ENCLOSED = NUM_SUPPRESS_COMMENT + 1;

	// Source SQL
	public static final int NUM_SOURCE_SQL = NUM_SQL_SOURCE_ENCLOSED + 1;

	public static final int NUM_SMALL_SQL = NUM_SOURCE_SQL + 1;

	// Quote Character
	public static final int NUM_QUOTE_CHAR = NUM_SMALL_SQL + 1;

	// spaces per indent
	public static final int NUM_NUM_SPACES = NUM_QUOTE_CHAR+1;

	public static final int NUM_NUM_COMMAS = NUM_NUM_SPACES+1;

	// bracket spaces
	public static final int NUM_BRACKET_SPACING = NUM_NUM_COMMAS + 1;

	public static final int NUM_COMMA_SPACING = NUM_BRACKET_SPACING + 1;

	public static final int NUM_OPERATOR_SPACING= NUM_COMMA_SPACING + 1;

	// output line width
	public static final int NUM_LINE_WIDTH = NUM_OPERATOR_SPACING + 1;

	public static final int NUM_LINE_NUM = NUM_LINE_WIDTH + 1;

	public static final int NUM_BREAK_SELECT_BRACKET = NUM_LINE_NUM + 1;

	public static final int NUM_BREAK_SCHEMA = NUM_BREAK_SELECT_BRACKET + 1;

	public static final int NUM_BREAK_KEYWORD = NUM_BREAK_SCHEMA + 1;

	public static final int NUM_BREAK_JOIN = NUM_BREAK_KEYWORD + 1;

	public static final int NUM_BREAK_CASE_WHEN = NUM_BREAK_JOIN + 1;

	public static final int NUM_BREAK_CASE_THEN = NUM_BREAK_CASE_WHEN+1;

	public static final int NUM_BREAK_CASE_ELSE= NUM_BREAK_CASE_THEN+1;

	public static final int NUM_BREAK_CASE = NUM_BREAK_CASE_ELSE + 1;

	public static final int NUM_BREAK_CASE_AND_OR = NUM_BREAK_CASE + 1;

	public static final int NUM_BREAK_BEFORE_COMMENT = NUM_BREAK_CASE_AND_OR + 1;

	public static final int NUM_BREAK_BEFORE_CONCAT = NUM_BREAK_BEFORE_COMMENT + 1;

	public static final int NUM_BREAK_BEFORE_COMMA = NUM_BREAK_BEFORE_CONCAT+ 1;

	public static final int NUM_BREAK_BEFORE_AND = NUM_BREAK_BEFORE_COMMA + 1;

	public static final int NUM_BREAK_AFTER_CONCAT = NUM_BREAK_BEFORE_AND + 1;

	public static final int NUM_BREAK_AFTER_COMMA = NUM_BREAK_AFTER_CONCAT + 1;

	public static final int NUM_BREAK_AFTER_AND = NUM_BREAK_AFTER_COMMA + 1;

	public static final int NUM_DBL_INDENT = NUM_BREAK_AFTER_AND + 1;

	public static final int NUM_COLORED = NUM_DBL_INDENT + 1;
	
	public static final int NUM_INDENT_AND = NUM_COLORED+1;

	public static final int NUM_ALIGN_OPERATOR = NUM_INDENT_AND+1;
	
	public static final int NUM_ALIGN_KEYWORD = NUM_ALIGN_OPERATOR + 1;

	public static final int NUM_ALIGN_EQUAL = NUM_ALIGN_KEYWORD + 1;
	
	public static final int NUM_ALIGN_DECL = NUM_ALIGN_EQUAL + 1;
	
	public static final int NUM_ALIGN_CONCAT= NUM_ALIGN_DECL + 1; 

	public static final int NUM_ALIGN_COMMENT= NUM_ALIGN_CONCAT + 1; 

	public static final int NUM_ALIGN_COMMA= NUM_ALIGN_COMMENT + 1; 

	public static final int NUM_ALIGN_AS = NUM_ALIGN_COMMA + 1;
	
	/**
	 * Indices run consecutively from 0 to 48; the trailing comments in the arrays below record
	 * these numbers.
	 */
	public static final int NUM_SQLSOURCE_COPIED = NUM_ALIGN_AS + 1; 

	// tabs or spaces
	public static final int NUM_USE_TAB_BOOLEAN = NUM_SQLSOURCE_COPIED + 1; 

	public static final int NUM_REPLACE_COMMENT = NUM_USE_TAB_BOOLEAN+ 1;

	// true|false option for bracket spacing with AND, OR and WHEN
	public static final int NUM_BRACKET_SPACING_AND_OR_WHEN = NUM_REPLACE_COMMENT + 1;

	// Member order in classes
	public static final int MEMBER_ORDER = NUM_BRACKET_SPACING_AND_OR_WHEN + 1;

	// more newlines
	public static final int NUM_MORE_NEWLINES = MEMBER_ORDER + 1;

	// total number of preferences
	public static final int PREFERENCES_max = NUM_MORE_NEWLINES + 1;

	/**
	 * Entry i is the stored key for index i. Renaming a key orphans values already saved under the
	 * old name.
	 */
	public static final String PREFERENCES_keys[] = {
		"useTab", //$NON-NLS-1$				//NUM_USE_TAB = 0,
		"uppercase",//$NON-NLS-1$			//NUM_UPPERCASE = 1,
		"targetSql",//$NON-NLS-1$			//NUM_TARGET_SQL = 2,
		"forceDifference",//$NON-NLS-1$		//NUM_FORCE_DIFFERENCE = 3,
		"suppressComment",//$NON-NLS-1$		//NUM_SUPPRESS_COMMENT = 4,
		"sqlSourceEnclosed",//$NON-NLS-1$	    //NUM_SQL_SOURCE_ENCLOSED = 5,
		"sourceSql",//$NON-NLS-1$			//NUM_SOURCE_SQL = 6,
		"smallSql",//$NON-NLS-1$			//NUM_SMALL_SQL = 7,
		"quoteChar",//$NON-NLS-1$				//NUM_QUOTE_CHAR = 8,
		"numSpaces",//$NON-NLS-1$				//NUM_NUM_SPACES = 9,
		"numCommas",//$NON-NLS-1$				//NUM_NUM_COMMAS = 10
		"bracketSpacing",//$NON-NLS-1$		//NUM_BRACKET_SPACING = 11,
		"commaSpacing",//$NON-NLS-1$			//NUM_COMMA_SPACING = 12, 
		"operatorSpacing",//$NON-NLS-1$		//NUM_OPERATOR_SPACING = 13, 
		"lineWidth",//$NON-NLS-1$			//NUM_LINE_WIDTH = 14,
		"lineNum",//$NON-NLS-1$			//NUM_LINE_NUM = 15,
		"breakSelectBracket",//$NON-NLS-1$	//NUM_BREAK_SELECT_BRACKET = 16,
		"breakSchema",//$NON-NLS-1$			//NUM_BREAK_SCHEMA = 17
		"breakKeyword",//$NON-NLS-1$			//NUM_BREAK_KEYWORD = 18,
		"breakJoin",//$NON-NLS-1$				//NUM_BREAK_JOIN = 19,
		"breakCaseWhen",//$NON-NLS-1$			//NUM_BREAK_CASE_WHEN = 20,
		"breakCaseThen",//$NON-NLS-1$		//NUM_BREAK_CASE_THEN = 21, 
		"breakCaseElse",//$NON-NLS-1$		//NUM_BREAK_CASE_ELSE= 22, 
		"breakCase",//$NON-NLS-1$				//NUM_BREAK_CASE = 23,
		"breakCaseAndOr",//$NON-NLS-1$		//NUM_BREAK_CASE_AND_OR = 24, 
		"breakBeforeComment",//$NON-NLS-1$	//NUM_BREAK_BEFORE_COMMENT = 25, 
		"breakBeforeConcat",//$NON-NLS-1$		//NUM_BREAK_BEFORE_CONCAT = 26, 
		"breakBeforeComma",//$NON-NLS-1$		//NUM_BREAK_BEFORE_COMMA = 27
		"breakBeforeAnd",//$NON-NLS-1$		//NUM_BREAK_BEFORE_AND = 28,
		"breakAfterConcat",//$NON-NLS-1$		//NUM_BREAK_AFTER_CONCAT = 29, 
		"breakAfterComma",//$NON-NLS-1$		//NUM_BREAK_AFTER_COMMA = 30, 
		"breakAfterAnd",//$NON-NLS-1$			//NUM_BREAK_AFTER_AND = 31,
		"dblIndent",//$NON-NLS-1$			//NUM_DBL_INDENT = 32,
		"colored",//$NON-NLS-1$				//NUM_COLORED = 33,
		"indentAnd",//$NON-NLS-1$				//NUM_INDENT_AND = 34,
		"alignOperator",//$NON-NLS-1$			//NUM_ALIGN_OPERATOR = 35
		"alignKeyword",//$NON-NLS-1$		//NUM_ALIGN_KEYWORD = 36,
		"alignEqual",//$NON-NLS-1$			//NUM_ALIGN_EQUAL = 37
		"alignDecl",//$NON-NLS-1$			//NUM_ALIGN_DECL = 38,
		"alignConcat",//$NON-NLS-1$		//NUM_ALIGN_CONCAT= 39, 
		"alignComment",//$NON-NLS-1$		//NUM_ALIGN_COMMENT= 40, 
		"alignComma",//$NON-NLS-1$		//NUM_ALIGN_COMMA = 41
		"alignAs",//$NON-NLS-1$			//NUM_ALIGN_AS = 42
		"sqlsourceCopied",//$NON-NLS-1$	//NUM_SQLSOURCE_COPIED = 43,
		"useTabBoolean",//$NON-NLS-1$		//NUM_USE_TAB_BOOLEAN = 44
		"replaceComment",//$NON-NLS-1$		//NUM_REPLACE_COMMENT = 45,
		"bracketSpacingAndOrWhen",//$NON-NLS-1$		//NUM_BRACKET_SPACING_AND_OR_WHEN = 46
		"member.order",//$NON-NLS-1$	//MEMBER_ORDER = 47,
		"moreSpaces",//$NON-NLS-1$ 		//NUM_MORE_NEWLINES 48
		};

	/**
	 * Entry i is the fallback for index i. Its type fixes which getter fits: a Boolean needs
	 * getBoolean and an Integer needs getInt.
	 */
	public static final Object PREFERENCES_defaults[] = {
		FALSE, //NUM_USE_TAB = 0,
		ZERO, //NUM_UPPERCASE = 1,
		ZERO, //NUM_TARGET_SQL = 2,
		TRUE, //NUM_FORCE_DIFFERENCE = 3,
		FALSE, //NUM_SUPPRESS_COMMENT = 4,
		ZERO, //NUM_SQL_SOURCE_ENCLOSED = 5,
		ONE, //NUM_SOURCE_SQL = 6,
		Integer.valueOf(20),//NUM_SMALL_SQL = 7,
		ZERO,//NUM_QUOTE_CHAR = 8,
		Integer.valueOf(2), //NUM_NUM_SPACES = 9,
		ONE, //NUM_NUM_COMMAS = 10,
		ZERO, //NUM_BRACKET_SPACING = 11, 
		ZERO,  //NUM_COMMA_SPACING = 12,
		ZERO, //NUM_OPERATOR_SPACING= 13,
		Integer.valueOf(80), //NUM_LINE_WIDTH = 14,
		Integer.valueOf(10), //NUM_LINE_NUM= 15,
		TRUE,//NUM_BREAK_SELECT_BRACKET = 16, 
		ZERO,//NUM_BREAK_SCHEMA = 17, 
		TRUE, //NUM_BREAK_KEYWORD = 18,
		TRUE, //NUM_BREAK_JOIN = 19,
		TRUE, //NUM_BREAK_CASE_WHEN = 20, 
		TRUE, //NUM_BREAK_CASE_THEN= 21,
		TRUE,  //NUM_BREAK_CASE_ELSE= 22, 
		TRUE,  //NUM_BREAK_CASE = 23, 
		TRUE, //NUM_BREAK_CASE_AND_OR= 24, 
		FALSE,  //NUM_BREAK_BEFORE_COMMENT = 25, 
		TRUE,//NUM_BREAK_BEFORE_CONCAT = 26,
		FALSE, //NUM_BREAK_BEFORE_COMMA = 27, 
		TRUE,  //NUM_BREAK_BEFORE_AND= 28, 
		FALSE, //NUM_BREAK_AFTER_CONCAT= 29,
		TRUE, //NUM_BREAK_AFTER_COMMA = 30,
		FALSE, //NUM_BREAK_AFTER_AND = 31,
		FALSE, //NUM_DBL_INDENT = 32,
		FALSE, //NUM_COLORED = 33, 
		FALSE, //NUM_INDENT_AND = 34,
		TRUE, //NUM_ALIGN_OPERATOR = 35,
		FALSE, //NUM_ALIGN_KEYWORD = 36,
		TRUE, //NUM_ALIGN_EQUAL = 37,
		TRUE,//NUM_ALIGN_DECL = 38,
		TRUE, //NUM_ALIGN_CONCAT= 39, 
		TRUE, //NUM_ALIGN_COMMENT= 40, 
		FALSE, //NUM_ALIGN_COMMA = 41, 
		TRUE, //NUM_ALIGN_AS = 42,
		FALSE, //NUM_SQLSOURCE_COPIED = 43,
		FALSE, //NUM_USE_TAB_BOOLEAN = 44
		FALSE, //NUM_REPLACE_COMMENT = 45,
		TRUE, //NUM_BRACKET_SPACING_AND_OR_WHEN = 46
		null, //MEMBER_ORDER = 47,
		FALSE, //NUM_MORE_NEWLINES = 48
		};


	// only MEMBER Group
	public interface MemberOrder {
		/**
		 * Member kinds index MEMBER_keys and MEMBER_default below, and must stay below MEMBER_max.
		 */
		public static final short MEMBER_FIELD_PUBLIC_STATIC = 0x00;
		public static final short MEMBER_FIELD_PROTECTED_STATIC = 0x01;
		public static final short MEMBER_FIELD_PACKAGE_STATIC = 0x02;
		public static final short MEMBER_FIELD_PRIVATE_STATIC = 0x03;
		public static final short MEMBER_FIELD_PUBLIC = 0x04;
		public static final short MEMBER_FIELD_PROTECTED = 0x05;
		public static final short MEMBER_FIELD_PACKAGE = 0x06;
		public static final short MEMBER_FIELD_PRIVATE = 0x07;

		public static final short MEMBER_CONSTRUCTOR = 0x08;
		public static final short MEMBER_METHOD = 0x09;
		public static final short MEMBER_CLASS = 0x0a;

		/**
		 * Count of member kinds, used as the exclusive bound when member2key checks its argument.
		 */
		public static final short MEMBER_max = 0x0b;

		public static final String MEMBER_keys[] = {
			"field:public,static", //$NON-NLS-1$//MEMBER_FIELD_PUBLIC_STATIC = 0x00
			"field:protected,static", //$NON-NLS-1$//MEMBER_FIELD_PROTECTED_STATIC = 0x01
			"field:package,static", //$NON-NLS-1$//MEMBER_FIELD_PACKAGE_STATIC = 0x02
			"field:private,static", //$NON-NLS-1$//MEMBER_FIELD_PRIVATE_STATIC = 0x03
			"field:public,instance", //$NON-NLS-1$//MEMBER_FIELD_PUBLIC = 0x04
			"field:protected,instance", //$NON-NLS-1$//MEMBER_FIELD_PROTECTED = 0x05
			"field:package,instance", //$NON-NLS-1$//MEMBER_FIELD_PACKAGE = 0x06
			"field:private,instance", //$NON-NLS-1$//MEMBER_FIELD_PRIVATE = 0x07

			"constructor", //$NON-NLS-1$//MEMBER_CONSTRUCTOR = 0x08
			"method", //$NON-NLS-1$//MEMBER_METHOD = 0x09
			"class", //$NON-NLS-1$//MEMBER_CLASS = 0x0a
		};

		/**
		 * Default sort rank for each member kind, in index order. Fields share the 0x10 range,
		 * with constructors, methods and classes after them.
		 */
		public static final byte MEMBER_default[] = {
			0x10,//MEMBER_FIELD_PUBLIC_STATIC = 0x00
			0x11,//MEMBER_FIELD_PROTECTED_STATIC = 0x01
			0x12,//MEMBER_FIELD_PACKAGE_STATIC = 0x02
			0x13,//MEMBER_FIELD_PRIVATE_STATIC = 0x03
			0x14,//MEMBER_FIELD_PUBLIC = 0x04
			0x15,//MEMBER_FIELD_PROTECTED = 0x05
			0x16,//MEMBER_FIELD_PACKAGE = 0x06
			0x17,//MEMBER_FIELD_PRIVATE = 0x07

			0x20,//MEMBER_CONSTRUCTOR = 0x08
			0x30,//MEMBER_METHOD = 0x09
			0x40,//MEMBER_CLASS = 0x0a
		};
	}


}
