/*
 * Cycles the case style of the selected editor text through six modes, one step per call. Each
 * call reads the last mode from the persisted options, advances it with rotate and saves the new
 * mode's display name back. It then lexes the selection, rewrites only identifier tokens in that
 * mode and selects the original range again. Two static maps, keyed by editor pane, record the
 * range in force when a series of calls began, so selecting a different range starts a new series.
 */
package oracle.dbtools.raptor.refactor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Token;
import oracle.dbtools.raptor.config.NonUserConfigOptions;
import oracle.dbtools.util.Service;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.parser.plsql.SqlKeywords;

public class CaseConverter {
    /**
     * Each mode has its own convert and names its successor in rotate. The cycle is NONE, INITCAP,
     * UPPER, LOWER, UPPER_KW, LOWER_KW_UPPER_ID and back to NONE, so six calls on one selection
     * return to the starting mode. toString gives the display name that is stored and shown.
     */
    static public enum CASE {
        NONE {
            // Returns the text unchanged; this is the mode reached after LOWER_KW_UPPER_ID.
            public String convert(String text) {
                return text;
            }
            CASE rotate() {
                return INITCAP;
            }
            public String toString() {
                return "None";
            }
        },
        INITCAP {
            public String convert(String text) {
                // Only tokens the lexer types as identifiers are rewritten. Every other token's
                // content is appended as is, so the result is the tokens' contents joined in
                // order.
                List<LexerToken> tokens = LexerToken.parse(text, true);
                StringBuffer result = new StringBuffer();
                for (LexerToken token: tokens) {
                    if (token.type == Token.IDENTIFIER) {
                        char[] tmp = new char[token.content.length()];
                        // any character other than '_', so only the first char and chars after '_' are capitalized
                        char prevLast = '%';
                        for (int i =0; i < tmp.length; i++) {
                            char current = token.content.charAt(i);
                            // Example: EMP_first_NAME becomes Emp_First_Name. In x__y the second
                            // '_' follows a '_' and passes through toUpperCase unchanged, and y
                            // still follows an underscore, giving X__Y.
                            if (i == 0 || prevLast == '_') {
                                tmp[i] = Character.toUpperCase(current);
                            } else {
                                tmp[i] = Character.toLowerCase(current);
                            }
                            prevLast = current;
                        }
                        result.append(tmp);
                    } else {
                        result.append(token.content);
                    }
                }
                return result.toString();
            }
            CASE rotate() {
                return UPPER;
            }
            public String toString() {
                return "Initial Cap";
            }
        },
        UPPER {
            public String convert(String text) {
                List<LexerToken> tokens = LexerToken.parse(text, true);
                StringBuffer result = new StringBuffer();
                for (LexerToken token: tokens) {
                    if (token.type == Token.IDENTIFIER) {
                        result.append(token.content.toUpperCase());
                    } else {
                        result.append(token.content);
                    }
                }
                return result.toString();
            }
            CASE rotate() {
                return LOWER;
            }
            public String toString() {
                return "Upper Case";
            }
        },
        UPPER_KW {
            public String convert(String text) {
                List<LexerToken> tokens = LexerToken.parse(text, true);
                StringBuffer result = new StringBuffer();
                for (LexerToken token: tokens) {
                    String content = token.content;
                	// Keywords are recognized only among identifier tokens, and other identifiers
                	// keep their case. For example, select ename becomes SELECT ename when select
                	// is an identifier token that isKeyword finds.
                	if (token.type == Token.IDENTIFIER && isKeyword(content)) {
                        result.append(content.toUpperCase());
                    } else {
                        result.append(content);
                    }
                }
                return result.toString();
            }
            CASE rotate() {
                return LOWER_KW_UPPER_ID;
            }
            public String toString() {
                return "Upper Keywords";
            }
        },
        LOWER {
            public String convert(String text) {
                List<LexerToken> tokens = LexerToken.parse(text, true);
                StringBuffer result = new StringBuffer();
                for (LexerToken token: tokens) {
                    if (token.type == Token.IDENTIFIER) {
                        result.append(token.content.toLowerCase());
                    } else {
                        result.append(token.content);
                    }
                }
                return result.toString();
            }
            CASE rotate() {
                return UPPER_KW;
            }
            public String toString() {
                return "Lower Case";
            }
        },
        LOWER_KW_UPPER_ID {
            public String convert(String text) {
                List<LexerToken> tokens = LexerToken.parse(text, true);
                StringBuffer result = new StringBuffer();
                for (LexerToken token: tokens) {
                    String content = token.content;
                    // Keywords go to lower case and every other identifier to upper case, e.g.
                    // FROM emp becomes from EMP when FROM is listed.
                    if (token.type == Token.IDENTIFIER) {
                    	if (isKeyword(content)) {
                            result.append(content.toLowerCase());
                    	} else {
                            result.append(content.toUpperCase());
                    	}
                    } else {
                        result.append(content);
                    }
                }
                return result.toString();
            }
            CASE rotate() {
                return NONE;
            }
            public String toString() {
                return "Lower Keywords, Upper Identifiers";
            }
        };
        public abstract String convert(String text);
        abstract CASE rotate();
    }

    /**
     * Case-insensitive linear search of KW_words and then DW_words, returning true on the first
     * match in either list. The cost is up to the length of both lists for every identifier token.
     */
    private static boolean isKeyword(String content)
    {
    	String[] kwords = SqlKeywords.KW_words;
    	for (String kw : kwords)
    	{
    		if (kw.equalsIgnoreCase(content))
    		{
    			return true;
    		}
    	}
    	kwords = SqlKeywords.DW_words;
    	for (String dw : kwords)
    	{
    		if (dw.equalsIgnoreCase(content))
    		{
    			return true;
    		}
    	}
    	return false;
	}

	/**
	 * Accepts either the display name that convert stores or the enum constant name. A missing
	 * value, an unknown string or a NullPointerException during lookup all give NONE, so the next
	 * rotate yields INITCAP.
	 */
	public static CASE getState() {
        try {
            String state = NonUserConfigOptions.get("CaseConverter.state");
            if (state == null || CASE.NONE.toString().equals(state) || "NONE".equals(state)) {
                return CASE.NONE;
            }
            if (CASE.UPPER.toString().equals(state) || "UPPER".equals(state)) {
                return CASE.UPPER;
            }
            if (CASE.LOWER.toString().equals(state) || "LOWER".equals(state)) {
                return CASE.LOWER;
            }
            if (CASE.INITCAP.toString().equals(state) || "INITCAP".equals(state)) {
                return CASE.INITCAP;
            }
            if (CASE.UPPER_KW.toString().equals(state) || "UPPER_KW".equals(state)) {
                return CASE.UPPER_KW;
            }
            if (CASE.LOWER_KW_UPPER_ID.toString().equals(state) || "LOWER_KW_UPPER_ID".equals(state)) {
                return CASE.LOWER_KW_UPPER_ID;
            }
        } catch (NullPointerException e) {}
        return CASE.NONE;
    }

    /**
     * The context's view must be a FindableEditor; any other view makes the cast throw
     * ClassCastException before any state changes.
     */
    public static boolean convert(Context context) {
        return convert(((FindableEditor)context.getView()).getFocusedEditorPane());
    }
    
    /**
     * Per editor, the selection text at the start of a series. Only whether an entry exists is
     * checked: no entry marks the first call of a new series.
     */
    private static Map<BasicEditorPane, String> initialText = new HashMap<BasicEditorPane, String>();
    /**
     * Per editor, the selection bounds packed with Service.lPair, compared below with the current
     * start and end.
     */
    private static Map<BasicEditorPane, Long> range = new HashMap<BasicEditorPane, Long>();
    
    public static boolean convert(BasicEditorPane editor) {
        int start = editor.getSelectionStart();
        int end = editor.getSelectionEnd();
        // With no selection, or one that ends at offset 0, the method returns false and the stored
        // mode is not advanced.
        if (end == 0 || start == end) {
            return false;
        }
        
        // The mode is advanced and saved before the text is read, so the cycle moves on even if
        // conversion fails. It is stored under one key shared by all editors.
        CASE newState = getState().rotate();
        NonUserConfigOptions.put("CaseConverter.state", newState.toString());

        Ide.getStatusBar().setText(newState.toString());

        try {
            String caps = editor.getText(start, end - start);
            String original = initialText.get(editor);
            Long range_now = range.get(editor);
            // A range different from the recorded one drops both entries, so this call starts a
            // new series and its record is written just below.
            if (range_now != null && (Service.lX(range_now) != start ||  Service.lY(range_now) != end)) {
                initialText.remove(editor);
                range.remove(editor);
                original = null;
            }
            if (original == null) {
                initialText.put(editor, caps);
                range.put(editor, Service.lPair(start, end));
            }
            // Converts the current selection text, not the recorded initial text, so each mode
            // works on the previous mode's output.
            caps = newState.convert(caps);
            editor.replaceSelection(caps);
        } catch (Exception ex) {
        }
        // Any exception from reading or replacing is swallowed. The original offsets are selected
        // again either way, so the next call sees the same range and continues the series.
        editor.setSelectionStart(start);
        editor.setSelectionEnd(end);
        editor.setToolTipText(newState.toString());
        // True means the mode advanced, even when the replacement failed.
        return true;
    }
}
