/*
 * Declares every SQL formatting setting that a coding-style profile exposes, as getter and setter
 * pairs. It also covers listener registration, a name, source preferences and format, which takes
 * SQL text and returns a String. Many int settings take small codes defined here as constant
 * groups, and each group is numbered from 0. CodingStyleManagerImpl returns an implementation of
 * this interface to callers and relies on optionsChanged callbacks to keep it current.
 */
package oracle.dbtools.proformatter.treePreferences.style;

import oracle.dbtools.proformatter.treePreferences.SQLSourcePreferences;

public interface CodingStyleSQLOptions
{	
  /**
   * Interface fields are implicitly public static final; the brace position codes are 0 for the
   * same line and 1 for the next.
   */
  int BRACE_POSITION_SAME_LINE = 0; 
  int BRACE_POSITION_NEXT_LINE = 1; 

  /**
   * Three wrapping codes, from 0 for never up to 2 for always.
   */
  int WRAP_NEVER       = 0;
  int WRAP_IF_LONG     = 1;
  int WRAP_ALWAYS      = 2;

  /**
   * These codes are the reverse of the QUOTECHAR group below, so the two groups are not
   * interchangeable: 0 means double quote here but single quote for QUOTECHAR.
   */
  int SQLSOURCEENCLOSED_DOUBLE_QUOTE   = 0; 
  int SQLSOURCEENCLOSED_SINGLE_QUOTE   = 1; 
  
  int QUOTECHAR_SINGLE_QUOTE = 0;
  int QUOTECHAR_DOUBLE_QUOTE = 1;
  
  /**
   * Sixteen codes, 0 through 15; the prefix matches the int accessors getTargetSql and
   * setTargetSql.
   */
  int TARGETSQL_SQL = 0;
  int TARGETSQL_ASP_STRINGBUILD = 1;
  int TARGETSQL_C__STRINGBUILDER = 2;
  int TARGETSQL_CONCATENATED_SQL = 3;
  int TARGETSQL_JAVA_STRINGBUFFER = 4;
  int TARGETSQL_JAVA_STRING = 5;
  int TARGETSQL_JAVA_STRING_2 = 6;
  int TARGETSQL_MSSQL_STRING = 7;
  int TARGETSQL_PASCAL_STRING = 8;
  int TARGETSQL_PHP_STRING = 9;
  int TARGETSQL_VB_STRING__1_ = 10;
  int TARGETSQL_VB_STRING__2_ = 11;
  int TARGETSQL_VB_STRING__3_ = 12;
  int TARGETSQL_VB_STRING__4_ = 13;
  int TARGETSQL_VB_STRINGBUILDER = 14;
  int TARGETSQL_HTML_CODE = 15;
  
  /**
   * Four codes, 0 through 3, matching getBreakSchema and setBreakSchema by prefix.
   */
  int BREAKSCHEMA_LARGE_SQL = 0;
  int BREAKSCHEMA_SMALL_SQL = 1;
  int BREAKSCHEMA_CUSTOMIZED_SQL = 2;
  int BREAKSCHEMA_1_LINE_SQL = 3;
  
  /**
   * In the operator, comma and bracket spacing groups, 0 always means keep unchanged and the
   * higher codes add spacing variants.
   */
  int OPERATORSPACING_KEEP_UNCHANGED = 0;
  int OPERATORSPACING_NO_SPACES__WHERE_A_B_C = 1;
  int OPERATORSPACING_ONE_SPACE__WHERE_A___B___C = 2;

  /**
   * Five comma spacing codes, 0 through 4, paired by prefix with setCommaSpacing.
   */
  int COMMASPACING_KEEP_UNCHANGED = 0;
  int COMMASPACING_NO_SPACES__SELECT_A_B_C_ = 1;
  int COMMASPACING_ONE_SPACE_BEFORE__SELECT_A__B__C__ = 2;
  int COMMASPACING_ONE_SPACE_AFTER__SELECT_A__B__C_ = 3;
  int COMMASPACING_ONE_SPACE_AROUND__SELECT_A___B___C__ = 4;

  /**
   * Five bracket spacing codes, 0 through 4, paired by prefix with setBracketSpacing.
   */
  int BRACKETSPACING_KEEP_UNCHANGED = 0;
  int BRACKETSPACING_NO_SPACES__MAX_C1__ = 1;
  int BRACKETSPACING_ONE_SPACE_INSIDE__MAX__C1___ = 2;
  int BRACKETSPACING_ONE_SPACE_OUTSIDE__MAX__C1___ = 3;
  int BRACKETSPACING_ONE_SPACE_AROUND__MAX___C1____ = 4;
  
  /**
   * Unlike the spacing groups, 0 here changes the text by uppercasing keywords; leaving case alone
   * is code 1.
   */
  int UPPERCASE_KEYWORDS_UPPERCASE = 0;
  int UPPERCASE_NO_CHANGE = 1;
  int UPPERCASE_WHOLE_SQL_UPPERCASE = 2;
  int UPPERCASE_WHOLE_SQL_LOWERCASE = 3;
  
  /**
   * Eleven member kinds, codes 0 through 10, in the same numeric style as the other groups.
   */
  int MEMBER_FIELD_PUBLIC_STATIC = 0;
  int MEMBER_FIELD_PROTECTED_STATIC = 1;
  int MEMBER_FIELD_PACKAGE_STATIC = 2;
  int MEMBER_FIELD_PRIVATE_STATIC = 3;
  int MEMBER_FIELD_PUBLIC = 4;
  int MEMBER_FIELD_PROTECTED = 5;
  int MEMBER_FIELD_PACKAGE = 6;
  int MEMBER_FIELD_PRIVATE = 7;
  int MEMBER_CONSTRUCTOR = 8;
  int MEMBER_METHOD = 9;
  int MEMBER_CLASS = 10;

  /**
   * Registered listeners receive optionsChanged; CodingStyleManagerImpl adds and removes its
   * listener as the active profile changes.
   */
  void addCodingStyleOptionsListener(CodingStyleSQLOptionsListener l);
  void removeCodingStyleOptionsListener(CodingStyleSQLOptionsListener l);
  
  SQLSourcePreferences getSourcePreferences();

  String getName();
  void setName(String name);
  
  boolean getUseTab();
  void setUseTab(boolean useTab);
  int getUppercase();

  void setUppercase(int p);
  int getTargetSql();
  void setTargetSql(int targetsql);
  boolean getForceDifference();
  void setForceDifference(boolean b);
  boolean getSuppressComment();
  void setSuppressComment(boolean b);
  int getSqlSourceEnclosed();
  void setSqlSourceEnclosed(int p);
  int getSourceSql();
  void setSourceSql(int p);
  int getSmallSql();
  void setSmallSql(int p);
  boolean getReplaceComment();
  void setReplaceComment(boolean b);
  int getQuoteChar();
  void setQuoteChar(int p);
  int getNumSpaces();
  void setNumSpaces(int p);
  int getNumCommas();
  void setNumCommas(int p);
  int getBracketSpacing();
  void setBracketSpacing(int p);
  boolean getBracketSpacingAndOrWhen();
  void setBracketSpacingAndOrWhen(boolean p);
  int getCommaSpacing();
  void setCommaSpacing(int p);
  int getOperatorSpacing();
  void setOperatorSpacing(int p);
  int getLineWidth();
  void setLineWidth(int p);
  int getLineNum();
  void setLineNum(int p);
  boolean getBreakSelectBracket();
  void setBreakSelectBracket(boolean p);
  int getBreakSchema();
  void setBreakSchema(int p);
  boolean getBreakKeyword();
  void setBreakKeyword(boolean p);
  boolean getBreakJoin();
  void setBreakJoin(boolean p);
  boolean getBreakCaseWhen();
  void setBreakCaseWhen(boolean p);
  boolean getBreakCaseThen();
  void setBreakCaseThen(boolean p);
  boolean getBreakCaseElse();
  void setBreakCaseElse(boolean p);
  boolean getBreakCase();
  void setBreakCase(boolean p);
  boolean getBreakCaseAndOr();
  void setBreakCaseAndOr(boolean p);
  boolean getBreakBeforeComment();
  void setBreakBeforeComment(boolean p);
  boolean getBreakBeforeConcat();
  void setBreakBeforeConcat(boolean p);
  boolean getBreakBeforeComma();
  void setBreakBeforeComma(boolean p);
  boolean getBreakBeforeAnd();
  void setBreakBeforeAnd(boolean p);
  boolean getBreakAfterConcat();
  void setBreakAfterConcat(boolean p);
  boolean getBreakAfterComma();
  void setBreakAfterComma(boolean p);
  boolean getBreakAfterAnd();
  void setBreakAfterAnd(boolean p);
  boolean getDblIndent();
  void setDblIndent(boolean p);
  boolean getColored();
  void setColored(boolean p);
  boolean getIndentAnd();
  void setIndentAnd(boolean p);
  boolean getAlignOperator();
  void setAlignOperator(boolean p);
  boolean getAlignKeyword();
  void setAlignKeyword(boolean p);
  boolean getAlignEqual();
  void setAlignEqual(boolean p);
  boolean getAlignDecl();
  void setAlignDecl(boolean p);
  boolean getAlignConcat();
  void setAlignConcat(boolean p);
  boolean getAlignComment();
  void setAlignComment(boolean p);
  boolean getAlignComma();
  void setAlignComma(boolean p);
  boolean getAlignAs();
  void setAlignAs(boolean p);
  boolean getSqlsourceCopied();
  void setSqlsourceCopied(boolean b);

  /**
   * Takes an int member kind and returns or stores its order value as a byte rather than an int.
   */
  byte getMemberOrder(int member);
  void setMemberOrder(int member, byte value);
  
  /**
   * Takes SQL text and returns the result as a String, applying this options object's settings.
   */
  String format(String sql);
}
