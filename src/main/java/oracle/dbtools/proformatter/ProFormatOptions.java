/*
 * Holds a flat set of SQL layout settings with their starting defaults: indentation, letter case,
 * line breaks, spacing, alignment and quoting. Each value lives in its own field and has a
 * matching getter and setter pair that only reads or replaces it, with no checks, conversion or
 * side effects. A caller builds an instance, which starts from the field initialisers below, then
 * overrides what it needs through the setters; setters may be called in any order and any number
 * of times. Several settings overlap in meaning but are kept in separate fields that nothing
 * links, so changing one never changes another.
 */
package oracle.dbtools.proformatter;

/**
 * There is no explicit constructor, so the implicit no-argument one is the only way to build an
 * instance. Every new instance therefore starts from the values assigned in the field
 * declarations. No field is static, so separate instances never share settings.
 */
public class ProFormatOptions {
   
   /**
    * These nine fields have package access rather than private, so other classes in
    * oracle.dbtools.proformatter can assign them directly and skip the setters. Any check placed
    * in a setter would not apply to such writes. This field is a free-form String that is separate
    * from useTabCheckboxOpt (default false), so either can be changed without the other following.
    */
   String tabType="space";
   /**
    * Defaults to 2, the same as numSpaceschoiceOpt, but the two are independent. For example,
    * setTabSize(4) leaves getNumSpaceschoiceOpt() returning 2.
    */
   int tabSize=2;
   /**
    * Defaults to 1000000 and is unrelated to lineWidthTextFieldOpt, which defaults to 999. A
    * reader must pick one of the two, because neither is derived from the other.
    */
   int widthSize=1000000;
   /**
    * Case settings are plain strings rather than an enum, so the setters accept any text,
    * including null. UCChoiceOpt holds a separate case setting ("Keywords Uppercase") that does
    * not track this field.
    */
   String keywordCase="upper";
   String identifierCase="lower";
   boolean keepNewLines=true;
   /**
    * The field shares its name with its getter isSQLPlus(), while the setter is setSQLPlus. Under
    * JavaBeans naming, the property these accessors expose is therefore "SQLPlus" rather than
    * "isSQLPlus".
    */
   boolean isSQLPlus=false;
   boolean listNewLines =false;
   boolean wrapOn = false;
   
   
   /**
    * From here on the fields are private and reachable only through their accessors. This default
    * "SQL" is the same text as the default of variableNameTextFieldOpt, but the two are separate
    * values.
    */
   private String targetSQLChoiceOpt = "SQL";
   private int numSpaceschoiceOpt = 2;
   /**
    * The default is a display-style phrase rather than the "upper"/"lower" form that keywordCase
    * uses. Code comparing the two must account for the different wording.
    */
   private String UCChoiceOpt = "Keywords Uppercase";
   private boolean graphLevelcheckboxOpt = false;
   private boolean suppressSpacescheckboxOpt = true;
   /**
    * This is a String holding a single quote character, not a char. The setter therefore also
    * accepts empty or longer text.
    */
   private String quoteCharactertextFieldOpt = "'";
   private boolean doubleIndentionCheckboxOpt = false;
   private boolean andOrIndentionCheckboxOpt = false;
   private boolean useTabCheckboxOpt = false;
   private boolean emptyLinecheckboxOpt = true;
   /**
    * The before-comma and after-comma line breaks are two independent flags that default to
    * opposite values. The setters do not keep them exclusive, so both can end up true or both
    * false.
    */
   private boolean linebreakBeforeCommaCheckboxOpt = false;
   private boolean linebreakAfterCommaCheckboxOpt = true;
   /**
    * Like the comma pair, the AND line-break flags default to opposite values (before true, after
    * false) and are not kept exclusive.
    */
   private boolean linebreakBeforeANDCheckboxOpt = true;
   private boolean linebreakAfterANDCheckboxOpt = false;
   private boolean linebreakSelectBracketCheckboxOpt = false;
   private boolean linebreakConditionBracketCheckboxOpt = false;
   /**
    * This is a free-text choice, so any string, including null, is stored as given.
    */
   private String linebreakSchemaChoiceOpt = "large SQL";
   private boolean sourceSQLEnclosedCheckboxOpt = false;
   /**
    * The Java escape makes this a one-character string containing a double quote. That differs
    * from quoteCharactertextFieldOpt, which holds a single quote.
    */
   private String sourceSQLEnclosedTextFieldOpt = "\"";
   /**
    * This is an int with no range applied; zero or negative values are stored as given.
    */
   private int lineWidthTextFieldOpt = 999;
   private boolean colorCheckboxOpt = false;
   private boolean lineNumberCheckboxOpt = false;
   private boolean linebreakKeywordCheckboxOpt = false;
   private boolean linebreakCaseCheckboxOpt= true;
   /**
    * Defaults to 80 and is stored as a plain int with no bounds check.
    */
   private int smallSQLTextFieldOpt = 80;
   private boolean alignmentEqualCheckboxOpt = true;
   private boolean alignmentOperatorCheckboxOpt = true;
   private String sourceSQLChoiceOpt = "Oracle";
   private boolean alignmentKeywordCheckboxOpt = false;
   private boolean suppressCommentCheckboxOpt = false;
   /**
    * These flags, together with oneSpaceOutsideBracketjRadioButtonOpt, are named as one group of
    * alternatives. In the defaults, only the unchanged-space flag is true. Each setter changes
    * only its own flag, so switching the choice requires the caller to clear the others as well.
    * The object itself records no single selection.
    */
   private boolean unchangedSpaceInsideBracketjRadioButtonOpt = true;
   private boolean oneSpaceAroundBracketjRadioButtonOpt = false;
   private boolean oneSpaceInsideBracketjRadioButtonOpt = false;
   private boolean noSpacesAroundBracketjRadioButtonOpt = false;
   /**
    * Five comma-spacing alternatives follow. In the defaults, only the unchanged-space flag is
    * true and the other four are false. As with the bracket group, nothing keeps exactly one of
    * them set.
    */
   private boolean unchangedSpaceCommajRadioButtonOpt = true;
   private boolean noSpacesAroundCommajRadioButtonOpt = false;
   private boolean oneSpaceAfterCommajRadioButtonOpt = false;
   private boolean oneSpaceBeforeCommajRadioButtonOpt = false;
   private boolean oneSpaceAroundCommajRadioButtonOpt = false;
   /**
    * Three equal-sign spacing alternatives follow. In the defaults, only the unchanged-space flag
    * is true.
    */
   private boolean unchangedSpaceEqualjRadioButtonOpt = true;
   private boolean noSpacesAroundEqualjRadioButtonOpt = false;
   private boolean oneSpaceAroundEqualjRadioButtonOpt = false;
   /**
    * This flag is declared apart from the other bracket flags but also defaults to false. That
    * leaves unchangedSpaceInsideBracketjRadioButtonOpt as the only bracket flag that starts true.
    */
   private boolean oneSpaceOutsideBracketjRadioButtonOpt = false;
   private boolean linebreakBeforeLineCommentOpt = false;
   private boolean alignmentAsCheckboxOpt = true;
   private boolean alignmentCommentCheckboxOpt = true;
   private boolean alignmentDeclarationCheckboxOpt = true;
   private boolean linebreakCaseThenCheckboxOpt = true;
   private boolean linebreakCaseElseCheckboxOpt = true;
   /**
    * Defaults to "SQL", the same text as targetSQLChoiceOpt, but is stored separately.
    */
   private String variableNameTextFieldOpt = "SQL";
   private boolean linebreakCaseWhenCheckboxOpt = true;
   private boolean linebreakCaseAndOrCheckboxOpt = true;
   private boolean replaceCommentCheckboxOpt = false;
   /**
    * The concatenation line-break pair follows the same pattern as the comma and AND pairs: before
    * is true, after is false, and the two are independent.
    */
   private boolean linebreakBeforeConcatCheckboxOpt = true;
   private boolean linebreakAfterConcatCheckboxOpt = false;
   private boolean alignmentConcatCheckboxOpt = true;
   private boolean suppressLinebreakCheckboxOpt = false;
   private boolean forceDifferenceCheckboxOpt = false;
   /**
    * The three join line-break flags all default to true and are set independently of one another.
    */
   private boolean linebreakJoinCheckboxOpt = true;
   private boolean linebreakJoinJoinCheckboxOpt = true;
   private boolean linebreakJoinOnCheckboxOpt = true;
   /**
    * This is an int count with no bounds check.
    */
   private int numCommaschoiceOpt = 1;
   private boolean alignmentCommaCheckboxOpt = true;
   /**
    * The accessors from here down only read or write their field. A getter returns the current
    * value, including anything a direct package-level write left there. A setter replaces the
    * value without validation, so null strings and zero or negative ints pass straight through.
    */
   public boolean isWrapOn() {
      return wrapOn;
   }
   public void setWrapOn(boolean wrapOn) {
      this.wrapOn = wrapOn;
   }
   public boolean isListNewLines() {
      return listNewLines;
   }
   public void setListNewLines(boolean listNewLines) {
      this.listNewLines = listNewLines;
   }
   public boolean isSQLPlus() {
      return isSQLPlus;
   }
   /**
    * The parameter shadows the field of the same name, so "this." is required. Without it, the
    * statement would assign the parameter to itself and the field would stay false.
    */
   public void setSQLPlus(boolean isSQLPlus) {
      this.isSQLPlus = isSQLPlus;
   }
   public boolean isKeepNewLines() {
      return keepNewLines;
   }
   public void setKeepNewLines(boolean keepNewLines) {
      this.keepNewLines = keepNewLines;
   }
   public String getIdentifierCase() {
      return identifierCase;
   }
   /**
    * Stores the reference exactly as given; a null argument makes getIdentifierCase() return null.
    */
   public void setIdentifierCase(String identifierCase) {
      this.identifierCase = identifierCase;
   }
   public String getKeywordCase() {
      return keywordCase;
   }
   public void setKeywordCase(String keywordCase) {
      this.keywordCase = keywordCase;
   }
   public int getTabSize() {
      return tabSize;
   }
   /**
    * No range check is applied, so setTabSize(0) or setTabSize(-1) is stored as is. This setter
    * does not touch numSpaceschoiceOpt.
    */
   public void setTabSize(int tabSize) {
      this.tabSize = tabSize;
   }
   public String getTabType() {
      return tabType;
   }
   public void setTabType(String tabType) {
      this.tabType = tabType;
   }
   public int getWidthSize() {
      return widthSize;
   }
   /**
    * Does not affect lineWidthTextFieldOpt. After setWidthSize(80), getLineWidthTextFieldOpt()
    * still returns 999 on a fresh instance.
    */
   public void setWidthSize(int widthSize) {
      this.widthSize = widthSize;
   }	
   
	   /**
	    * These accessors use an explicit "this." in the getters as well as the setters, but they
	    * behave exactly like the simpler pairs above.
	    */
	   public boolean isAlignmentAsCheckboxOpt() {
		      return this.alignmentAsCheckboxOpt;
		  }

	   public void setAlignmentAsCheckboxOpt(boolean alignmentAsCheckboxOpt) {
		      this.alignmentAsCheckboxOpt = alignmentAsCheckboxOpt;
		  }

	   public boolean isAlignmentCommaCheckboxOpt() {
		      return this.alignmentCommaCheckboxOpt;
		  }

	   public void setAlignmentCommaCheckboxOpt(boolean alignmentCommaCheckboxOpt) {
		      this.alignmentCommaCheckboxOpt = alignmentCommaCheckboxOpt;
		  }

	   public boolean isAlignmentCommentCheckboxOpt() {
		      return this.alignmentCommentCheckboxOpt;
		  }

	   public void setAlignmentCommentCheckboxOpt(boolean alignmentCommentCheckboxOpt) {
		      this.alignmentCommentCheckboxOpt = alignmentCommentCheckboxOpt;
		  }

	   public boolean isAlignmentConcatCheckboxOpt() {
		      return this.alignmentConcatCheckboxOpt;
		  }

	   public void setAlignmentConcatCheckboxOpt(boolean alignmentConcatCheckboxOpt) {
		      this.alignmentConcatCheckboxOpt = alignmentConcatCheckboxOpt;
		  }

	   public boolean isAlignmentDeclarationCheckboxOpt() {
		      return this.alignmentDeclarationCheckboxOpt;
		  }

	   public void setAlignmentDeclarationCheckboxOpt(boolean alignmentDeclarationCheckboxOpt) {
		      this.alignmentDeclarationCheckboxOpt = alignmentDeclarationCheckboxOpt;
		  }

	   public boolean isAlignmentEqualCheckboxOpt() {
		      return this.alignmentEqualCheckboxOpt;
		  }

	   public void setAlignmentEqualCheckboxOpt(boolean alignmentEqualCheckboxOpt) {
		      this.alignmentEqualCheckboxOpt = alignmentEqualCheckboxOpt;
		  }

	   public boolean isAlignmentKeywordCheckboxOpt() {
		      return this.alignmentKeywordCheckboxOpt;
		  }

	   public void setAlignmentKeywordCheckboxOpt(boolean alignmentKeywordCheckboxOpt) {
		      this.alignmentKeywordCheckboxOpt = alignmentKeywordCheckboxOpt;
		  }

	   public boolean isAlignmentOperatorCheckboxOpt() {
		      return this.alignmentOperatorCheckboxOpt;
		  }

	   public void setAlignmentOperatorCheckboxOpt(boolean alignmentOperatorCheckboxOpt) {
		      this.alignmentOperatorCheckboxOpt = alignmentOperatorCheckboxOpt;
		  }

	   public boolean isAndOrIndentionCheckboxOpt() {
		      return this.andOrIndentionCheckboxOpt;
		  }

	   public void setAndOrIndentionCheckboxOpt(boolean andOrIndentionCheckboxOpt) {
		      this.andOrIndentionCheckboxOpt = andOrIndentionCheckboxOpt;
		  }

	   public boolean isColorCheckboxOpt() {
		      return this.colorCheckboxOpt;
		  }

	   public void setColorCheckboxOpt(boolean colorCheckboxOpt) {
		      this.colorCheckboxOpt = colorCheckboxOpt;
		  }

	   public boolean isDoubleIndentionCheckboxOpt() {
		      return this.doubleIndentionCheckboxOpt;
		  }

	   public void setDoubleIndentionCheckboxOpt(boolean doubleIndentionCheckboxOpt) {
		      this.doubleIndentionCheckboxOpt = doubleIndentionCheckboxOpt;
		  }

	   public boolean isEmptyLinecheckboxOpt() {
		      return this.emptyLinecheckboxOpt;
		  }

	   public void setEmptyLinecheckboxOpt(boolean emptyLinecheckboxOpt) {
		      this.emptyLinecheckboxOpt = emptyLinecheckboxOpt;
		  }

	   public boolean isGraphLevelcheckboxOpt() {
		      return this.graphLevelcheckboxOpt;
		  }

	   public void setGraphLevelcheckboxOpt(boolean graphLevelcheckboxOpt) {
		      this.graphLevelcheckboxOpt = graphLevelcheckboxOpt;
		  }

	   public boolean isLinebreakAfterANDCheckboxOpt() {
		      return this.linebreakAfterANDCheckboxOpt;
		  }

	   public void setLinebreakAfterANDCheckboxOpt(boolean linebreakAfterANDCheckboxOpt) {
		      this.linebreakAfterANDCheckboxOpt = linebreakAfterANDCheckboxOpt;
		  }

	   public boolean isLinebreakAfterCommaCheckboxOpt() {
		      return this.linebreakAfterCommaCheckboxOpt;
		  }

	   public void setLinebreakAfterCommaCheckboxOpt(boolean linebreakAfterCommaCheckboxOpt) {
		      this.linebreakAfterCommaCheckboxOpt = linebreakAfterCommaCheckboxOpt;
		  }

	   public boolean isLinebreakAfterConcatCheckboxOpt() {
		      return this.linebreakAfterConcatCheckboxOpt;
		  }

	   public void setLinebreakAfterConcatCheckboxOpt(boolean linebreakAfterConcatCheckboxOpt) {
		      this.linebreakAfterConcatCheckboxOpt = linebreakAfterConcatCheckboxOpt;
		  }

	   public boolean isLinebreakBeforeANDCheckboxOpt() {
		      return this.linebreakBeforeANDCheckboxOpt;
		  }

	   public void setLinebreakBeforeANDCheckboxOpt(boolean linebreakBeforeANDCheckboxOpt) {
		      this.linebreakBeforeANDCheckboxOpt = linebreakBeforeANDCheckboxOpt;
		  }

	   public boolean isLinebreakBeforeCommaCheckboxOpt() {
		      return this.linebreakBeforeCommaCheckboxOpt;
		  }

	   public void setLinebreakBeforeCommaCheckboxOpt(boolean linebreakBeforeCommaCheckboxOpt) {
		      this.linebreakBeforeCommaCheckboxOpt = linebreakBeforeCommaCheckboxOpt;
		  }

	   public boolean isLinebreakBeforeConcatCheckboxOpt() {
		      return this.linebreakBeforeConcatCheckboxOpt;
		  }

	   public void setLinebreakBeforeConcatCheckboxOpt(boolean linebreakBeforeConcatCheckboxOpt) {
		      this.linebreakBeforeConcatCheckboxOpt = linebreakBeforeConcatCheckboxOpt;
		  }

	   public boolean isLinebreakBeforeLineCommentOpt() {
		      return this.linebreakBeforeLineCommentOpt;
		  }

	   public void setLinebreakBeforeLineCommentOpt(boolean linebreakBeforeLineCommentOpt) {
		      this.linebreakBeforeLineCommentOpt = linebreakBeforeLineCommentOpt;
		  }

	   public boolean isLinebreakCaseAndOrCheckboxOpt() {
		      return this.linebreakCaseAndOrCheckboxOpt;
		  }

	   public void setLinebreakCaseAndOrCheckboxOpt(boolean linebreakCaseAndOrCheckboxOpt) {
		      this.linebreakCaseAndOrCheckboxOpt = linebreakCaseAndOrCheckboxOpt;
		  }

	   public boolean isLinebreakCaseCheckboxOpt() {
		      return this.linebreakCaseCheckboxOpt;
		  }

	   public void setLinebreakCaseCheckboxOpt(boolean linebreakCaseCheckboxOpt) {
		      this.linebreakCaseCheckboxOpt = linebreakCaseCheckboxOpt;
		  }

	   public boolean isLinebreakCaseElseCheckboxOpt() {
		      return this.linebreakCaseElseCheckboxOpt;
		  }

	   public void setLinebreakCaseElseCheckboxOpt(boolean linebreakCaseElseCheckboxOpt) {
		      this.linebreakCaseElseCheckboxOpt = linebreakCaseElseCheckboxOpt;
		  }

	   public boolean isLinebreakCaseThenCheckboxOpt() {
		      return this.linebreakCaseThenCheckboxOpt;
		  }

	   public void setLinebreakCaseThenCheckboxOpt(boolean linebreakCaseThenCheckboxOpt) {
		      this.linebreakCaseThenCheckboxOpt = linebreakCaseThenCheckboxOpt;
		  }

	   public boolean isLinebreakCaseWhenCheckboxOpt() {
		      return this.linebreakCaseWhenCheckboxOpt;
		  }

	   public void setLinebreakCaseWhenCheckboxOpt(boolean linebreakCaseWhenCheckboxOpt) {
		      this.linebreakCaseWhenCheckboxOpt = linebreakCaseWhenCheckboxOpt;
		  }

	   public boolean isLinebreakConditionBracketCheckboxOpt() {
		      return this.linebreakConditionBracketCheckboxOpt;
		  }

	   public void setLinebreakConditionBracketCheckboxOpt(boolean linebreakConditionBracketCheckboxOpt) {
		      this.linebreakConditionBracketCheckboxOpt = linebreakConditionBracketCheckboxOpt;
		  }

	   public boolean isLinebreakJoinCheckboxOpt() {
		      return this.linebreakJoinCheckboxOpt;
		  }

	   public void setLinebreakJoinCheckboxOpt(boolean linebreakJoinCheckboxOpt) {
		      this.linebreakJoinCheckboxOpt = linebreakJoinCheckboxOpt;
		  }

	   public boolean isLinebreakJoinJoinCheckboxOpt() {
		      return this.linebreakJoinJoinCheckboxOpt;
		  }

	   public void setLinebreakJoinJoinCheckboxOpt(boolean linebreakJoinJoinCheckboxOpt) {
		      this.linebreakJoinJoinCheckboxOpt = linebreakJoinJoinCheckboxOpt;
		  }

	   public boolean isLinebreakJoinOnCheckboxOpt() {
		      return this.linebreakJoinOnCheckboxOpt;
		  }

	   public void setLinebreakJoinOnCheckboxOpt(boolean linebreakJoinOnCheckboxOpt) {
		      this.linebreakJoinOnCheckboxOpt = linebreakJoinOnCheckboxOpt;
		  }

	   public boolean isLinebreakKeywordCheckboxOpt() {
		      return this.linebreakKeywordCheckboxOpt;
		  }

	   public void setLinebreakKeywordCheckboxOpt(boolean linebreakKeywordCheckboxOpt) {
		      this.linebreakKeywordCheckboxOpt = linebreakKeywordCheckboxOpt;
		  }

	   /**
	    * Returns "large SQL" until a setter replaces it.
	    */
	   public String getLinebreakSchemaChoiceOpt() {
		      return this.linebreakSchemaChoiceOpt;
		  }

	   public void setLinebreakSchemaChoiceOpt(String linebreakSchemaChoiceOpt) {
		      this.linebreakSchemaChoiceOpt = linebreakSchemaChoiceOpt;
		  }

	   public boolean isLinebreakSelectBracketCheckboxOpt() {
		      return this.linebreakSelectBracketCheckboxOpt;
		  }

	   public void setLinebreakSelectBracketCheckboxOpt(boolean linebreakSelectBracketCheckboxOpt) {
		      this.linebreakSelectBracketCheckboxOpt = linebreakSelectBracketCheckboxOpt;
		  }

	   public boolean isLineNumberCheckboxOpt() {
		      return this.lineNumberCheckboxOpt;
		  }

	   public void setLineNumberCheckboxOpt(boolean lineNumberCheckboxOpt) {
		      this.lineNumberCheckboxOpt = lineNumberCheckboxOpt;
		  }

	   public int getLineWidthTextFieldOpt() {
		      return this.lineWidthTextFieldOpt;
		  }

	   /**
	    * Changes only this field; widthSize keeps its own value.
	    */
	   public void setLineWidthTextFieldOpt(int lineWidthTextFieldOpt) {
		      this.lineWidthTextFieldOpt = lineWidthTextFieldOpt;
		  }

	   public boolean isNoSpacesAroundBracketjRadioButtonOpt() {
		      return this.noSpacesAroundBracketjRadioButtonOpt;
		  }

	   /**
	    * Changes only this flag. For example, calling it with true on a fresh instance leaves
	    * unchangedSpaceInsideBracketjRadioButtonOpt also true, so two bracket flags are then set.
	    */
	   public void setNoSpacesAroundBracketjRadioButtonOpt(boolean noSpacesAroundBracketjRadioButtonOpt) {
		      this.noSpacesAroundBracketjRadioButtonOpt = noSpacesAroundBracketjRadioButtonOpt;
		  }

	   public boolean isNoSpacesAroundCommajRadioButtonOpt() {
		      return this.noSpacesAroundCommajRadioButtonOpt;
		  }

	   public void setNoSpacesAroundCommajRadioButtonOpt(boolean noSpacesAroundCommajRadioButtonOpt) {
		      this.noSpacesAroundCommajRadioButtonOpt = noSpacesAroundCommajRadioButtonOpt;
		  }

	   public boolean isNoSpacesAroundEqualjRadioButtonOpt() {
		      return this.noSpacesAroundEqualjRadioButtonOpt;
		  }

	   public void setNoSpacesAroundEqualjRadioButtonOpt(boolean noSpacesAroundEqualjRadioButtonOpt) {
		      this.noSpacesAroundEqualjRadioButtonOpt = noSpacesAroundEqualjRadioButtonOpt;
		  }

	   public int getNumCommaschoiceOpt() {
		      return this.numCommaschoiceOpt;
		  }

	   /**
	    * Stores any int, including zero or negative values.
	    */
	   public void setNumCommaschoiceOpt(int numCommaschoiceOpt) {
		      this.numCommaschoiceOpt = numCommaschoiceOpt;
		  }

	   public int getNumSpaceschoiceOpt() {
		      return this.numSpaceschoiceOpt;
		  }

	   /**
	    * Independent of tabSize, even though both start at 2.
	    */
	   public void setNumSpaceschoiceOpt(int numSpaceschoiceOpt) {
		      this.numSpaceschoiceOpt = numSpaceschoiceOpt;
		  }

	   public boolean isOneSpaceAfterCommajRadioButtonOpt() {
		      return this.oneSpaceAfterCommajRadioButtonOpt;
		  }

	   public void setOneSpaceAfterCommajRadioButtonOpt(boolean oneSpaceAfterCommajRadioButtonOpt) {
		      this.oneSpaceAfterCommajRadioButtonOpt = oneSpaceAfterCommajRadioButtonOpt;
		  }

	   public boolean isOneSpaceAroundBracketjRadioButtonOpt() {
		      return this.oneSpaceAroundBracketjRadioButtonOpt;
		  }

	   public void setOneSpaceAroundBracketjRadioButtonOpt(boolean oneSpaceAroundBracketjRadioButtonOpt) {
		      this.oneSpaceAroundBracketjRadioButtonOpt = oneSpaceAroundBracketjRadioButtonOpt;
		  }

	   public boolean isOneSpaceAroundCommajRadioButtonOpt() {
		      return this.oneSpaceAroundCommajRadioButtonOpt;
		  }

	   public void setOneSpaceAroundCommajRadioButtonOpt(boolean oneSpaceAroundCommajRadioButtonOpt) {
		      this.oneSpaceAroundCommajRadioButtonOpt = oneSpaceAroundCommajRadioButtonOpt;
		  }

	   public boolean isOneSpaceAroundEqualjRadioButtonOpt() {
		      return this.oneSpaceAroundEqualjRadioButtonOpt;
		  }

	   public void setOneSpaceAroundEqualjRadioButtonOpt(boolean oneSpaceAroundEqualjRadioButtonOpt) {
		      this.oneSpaceAroundEqualjRadioButtonOpt = oneSpaceAroundEqualjRadioButtonOpt;
		  }

	   public boolean isOneSpaceBeforeCommajRadioButtonOpt() {
		      return this.oneSpaceBeforeCommajRadioButtonOpt;
		  }

	   public void setOneSpaceBeforeCommajRadioButtonOpt(boolean oneSpaceBeforeCommajRadioButtonOpt) {
		      this.oneSpaceBeforeCommajRadioButtonOpt = oneSpaceBeforeCommajRadioButtonOpt;
		  }

	   public boolean isOneSpaceInsideBracketjRadioButtonOpt() {
		      return this.oneSpaceInsideBracketjRadioButtonOpt;
		  }

	   public void setOneSpaceInsideBracketjRadioButtonOpt(boolean oneSpaceInsideBracketjRadioButtonOpt) {
		      this.oneSpaceInsideBracketjRadioButtonOpt = oneSpaceInsideBracketjRadioButtonOpt;
		  }

	   public boolean isOneSpaceOutsideBracketjRadioButtonOpt() {
		      return this.oneSpaceOutsideBracketjRadioButtonOpt;
		  }

	   public void setOneSpaceOutsideBracketjRadioButtonOpt(boolean oneSpaceOutsideBracketjRadioButtonOpt) {
		      this.oneSpaceOutsideBracketjRadioButtonOpt = oneSpaceOutsideBracketjRadioButtonOpt;
		  }

	   /**
	    * Returns a String that may be empty, null or longer than one character, because the setter
	    * accepts any of these. A caller needing a single character should check the length first.
	    */
	   public String getQuoteCharactertextFieldOpt() {
		      return this.quoteCharactertextFieldOpt;
		  }

	   public void setQuoteCharactertextFieldOpt(String quoteCharactertextFieldOpt) {
		      this.quoteCharactertextFieldOpt = quoteCharactertextFieldOpt;
		  }

	   public boolean isReplaceCommentCheckboxOpt() {
		      return this.replaceCommentCheckboxOpt;
		  }

	   public void setReplaceCommentCheckboxOpt(boolean replaceCommentCheckboxOpt) {
		      this.replaceCommentCheckboxOpt = replaceCommentCheckboxOpt;
		  }

	   public int getSmallSQLTextFieldOpt() {
		      return this.smallSQLTextFieldOpt;
		  }

	   /**
	    * The default of 80 is replaced as given, with no bounds check.
	    */
	   public void setSmallSQLTextFieldOpt(int smallSQLTextFieldOpt) {
		      this.smallSQLTextFieldOpt = smallSQLTextFieldOpt;
		  }

	   public String getSourceSQLChoiceOpt() {
		      return this.sourceSQLChoiceOpt;
		  }

	   public void setSourceSQLChoiceOpt(String sourceSQLChoiceOpt) {
		      this.sourceSQLChoiceOpt = sourceSQLChoiceOpt;
		  }

	   public boolean isSourceSQLEnclosedCheckboxOpt() {
		      return this.sourceSQLEnclosedCheckboxOpt;
		  }

	   public void setSourceSQLEnclosedCheckboxOpt(boolean sourceSQLEnclosedCheckboxOpt) {
		      this.sourceSQLEnclosedCheckboxOpt = sourceSQLEnclosedCheckboxOpt;
		  }

	   public String getSourceSQLEnclosedTextFieldOpt() {
		      return this.sourceSQLEnclosedTextFieldOpt;
		  }

	   /**
	    * Storing this text does not set sourceSQLEnclosedCheckboxOpt. The flag and the text are
	    * two separate values that a caller must set together if it wants both.
	    */
	   public void setSourceSQLEnclosedTextFieldOpt(String sourceSQLEnclosedTextFieldOpt) {
		      this.sourceSQLEnclosedTextFieldOpt = sourceSQLEnclosedTextFieldOpt;
		  }

	   public boolean isSuppressCommentCheckboxOpt() {
		      return this.suppressCommentCheckboxOpt;
		  }

	   public void setSuppressCommentCheckboxOpt(boolean suppressCommentCheckboxOpt) {
		      this.suppressCommentCheckboxOpt = suppressCommentCheckboxOpt;
		  }

	   public boolean isSuppressLinebreakCheckboxOpt() {
		      return this.suppressLinebreakCheckboxOpt;
		  }

	   public void setSuppressLinebreakCheckboxOpt(boolean suppressLinebreakCheckboxOpt) {
		      this.suppressLinebreakCheckboxOpt = suppressLinebreakCheckboxOpt;
		  }

	   public boolean isForceDifferenceCheckboxOpt() {
		      return this.forceDifferenceCheckboxOpt;
		  }

	   public void setForceDifferenceCheckboxOpt(boolean forceDifferenceCheckboxOpt) {
		      this.forceDifferenceCheckboxOpt = forceDifferenceCheckboxOpt;
		  }

	   public boolean isSuppressSpacescheckboxOpt() {
		      return this.suppressSpacescheckboxOpt;
		  }

	   public void setSuppressSpacescheckboxOpt(boolean suppressSpacescheckboxOpt) {
		      this.suppressSpacescheckboxOpt = suppressSpacescheckboxOpt;
		  }

	   public String getTargetSQLChoiceOpt() {
		      return this.targetSQLChoiceOpt;
		  }

	   public void setTargetSQLChoiceOpt(String targetSQLChoiceOpt) {
		      this.targetSQLChoiceOpt = targetSQLChoiceOpt;
		  }

	   /**
	    * Because the name starts with two capital letters, JavaBeans introspection keeps the
	    * property name as "UCChoiceOpt" instead of lower-casing its first letter.
	    */
	   public String getUCChoiceOpt() {
		      return this.UCChoiceOpt;
		  }

	   /**
	    * Does not update keywordCase, and keywordCase does not update this field.
	    */
	   public void setUCChoiceOpt(String UCChoiceOpt) {
		      this.UCChoiceOpt = UCChoiceOpt;
		  }

	   public boolean isUnchangedSpaceCommajRadioButtonOpt() {
		      return this.unchangedSpaceCommajRadioButtonOpt;
		  }

	   /**
	    * Changes only this flag. Calling it with false on a fresh instance leaves all five
	    * comma-spacing flags false.
	    */
	   public void setUnchangedSpaceCommajRadioButtonOpt(boolean unchangedSpaceCommajRadioButtonOpt) {
		      this.unchangedSpaceCommajRadioButtonOpt = unchangedSpaceCommajRadioButtonOpt;
		  }

	   public boolean isUnchangedSpaceEqualjRadioButtonOpt() {
		      return this.unchangedSpaceEqualjRadioButtonOpt;
		  }

	   public void setUnchangedSpaceEqualjRadioButtonOpt(boolean unchangedSpaceEqualjRadioButtonOpt) {
		      this.unchangedSpaceEqualjRadioButtonOpt = unchangedSpaceEqualjRadioButtonOpt;
		  }

	   public boolean isUnchangedSpaceInsideBracketjRadioButtonOpt() {
		      return this.unchangedSpaceInsideBracketjRadioButtonOpt;
		  }

	   public void setUnchangedSpaceInsideBracketjRadioButtonOpt(boolean unchangedSpaceInsideBracketjRadioButtonOpt) {
		      this.unchangedSpaceInsideBracketjRadioButtonOpt = unchangedSpaceInsideBracketjRadioButtonOpt;
		  }

	   public boolean isUseTabCheckboxOpt() {
		      return this.useTabCheckboxOpt;
		  }

	   /**
	    * Does not change tabType, which keeps "space" unless it is set separately.
	    */
	   public void setUseTabCheckboxOpt(boolean useTabCheckboxOpt) {
		      this.useTabCheckboxOpt = useTabCheckboxOpt;
		  }

	   public String getVariableNameTextFieldOpt() {
		      return this.variableNameTextFieldOpt;
		  }

	   /**
	    * Stores any text, including null, with no check.
	    */
	   public void setVariableNameTextFieldOpt(String variableNameTextFieldOpt) {
		      this.variableNameTextFieldOpt = variableNameTextFieldOpt;
		  }

}
