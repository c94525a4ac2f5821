/*
 * Holds the syntax-coloring styles for PL/SQL text and a small HTML highlighter. Constructing an
 * instance, or calling reloadStyles again, fills the static style fields from the given registry.
 * Any of the seven named styles the registry lacks is created with a localized display name and a
 * base style to inherit from, and the plain style is taken from the registry's built-in set. The
 * style fields are static and shared by every instance, so the latest reload wins. highlightSyntax
 * lexes a string and emits HTML, marking identifiers found in the SQL KW_words and DW_words lists
 * or the PL/SQL KW_words list and escaping all other text.
 */
package oracle.dbtools.raptor.plsql.language;

import java.util.List;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Token;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.language.BaseStyle;
import oracle.javatools.editor.language.BuiltInStyles;
import oracle.javatools.editor.language.StyleRegistry;
import oracle.javatools.parser.plsql.PlsqlTokens;
import oracle.javatools.parser.plsql.SqlKeywords;
import oracle.javatools.resource.BundleHelper;

public final class PLSQLStyles {

	/**
	 * Style ids used as registry keys; each display name is read from the editor bundle under the
	 * upper-case constant name, not under this value.
	 */
	public static final String PLSQL_COMMENT_STYLE = "plsql-comment-style";
	public static final String PLSQL_KEYWORD_STYLE = "plsql-keyword-style";
	public static final String PLSQL_IDENTIFIER_STYLE = "plsql-identifier-style";
	public static final String PLSQL_STRING_STYLE = "plsql-string-style";
	public static final String PLSQL_NUMBER_STYLE = "plsql-number-style";
	public static final String PLSQL_BRACE_STYLE = "plsql-brace-style";
	public static final String PLSQL_OPERATOR_STYLE = "plsql-operator-style";

	/**
	 * Gathers the seven style ids in one array, in the order of the constants above.
	 */
	public static final String[] STYLE_NAMES = new String[] { 
		PLSQL_COMMENT_STYLE,
		PLSQL_KEYWORD_STYLE, 
		PLSQL_IDENTIFIER_STYLE, 
		PLSQL_STRING_STYLE, 
		PLSQL_NUMBER_STYLE, 
		PLSQL_BRACE_STYLE,
		PLSQL_OPERATOR_STYLE 
	};

	/**
	 * These are rewritten on every reloadStyles call, so code that reads them gets the styles from
	 * the most recent registry passed in.
	 */
	public static BaseStyle plsqlPlainStyle;
	public static BaseStyle plsqlCommentStyle;
	public static BaseStyle plsqlKeywordStyle;
	public static BaseStyle plsqlIdentifierStyle;
	public static BaseStyle plsqlStringStyle;
	public static BaseStyle plsqlNumberStyle;
	public static BaseStyle plsqlBraceStyle;
	public static BaseStyle plsqlOperatorStyle;

	public PLSQLStyles(StyleRegistry registry) {
		reloadStyles(registry);
	}
	
	public void reloadStyles(StyleRegistry registry) {
		BundleHelper bundle = EditorProperties.getEditorBundle();
		plsqlPlainStyle = new BuiltInStyles(registry).plainStyle;

		// The lookup comes first, so a style already in the registry is reused; only a missing one
		// is created, inheriting from base-comment-style.
		plsqlCommentStyle = registry.lookupStyle(PLSQL_COMMENT_STYLE);
		if (plsqlCommentStyle == null) {
			plsqlCommentStyle = registry.createStyle(
					PLSQL_COMMENT_STYLE,
					bundle.getString("PLSQL_COMMENT_STYLE"),
					"base-comment-style");
		}
		plsqlStringStyle = registry.lookupStyle(PLSQL_STRING_STYLE);
		if (plsqlStringStyle == null) {
			plsqlStringStyle = registry.createStyle(
					PLSQL_STRING_STYLE,
					bundle.getString("PLSQL_STRING_STYLE"),
					"base-string-style");
		}
		plsqlKeywordStyle = registry.lookupStyle(PLSQL_KEYWORD_STYLE);
		if (plsqlKeywordStyle == null) {
			plsqlKeywordStyle = registry.createStyle(
					PLSQL_KEYWORD_STYLE,
					bundle.getString("PLSQL_KEYWORD_STYLE"),
					"base-keyword-style");
		}
		plsqlIdentifierStyle = registry.lookupStyle(PLSQL_IDENTIFIER_STYLE);
		if (plsqlIdentifierStyle == null) {
			plsqlIdentifierStyle = registry.createStyle(
					PLSQL_IDENTIFIER_STYLE,
					bundle.getString("PLSQL_IDENTIFIER_STYLE"),
					"base-identifier-style");
		}
		plsqlNumberStyle = registry.lookupStyle(PLSQL_NUMBER_STYLE);
		if (plsqlNumberStyle == null) {
			plsqlNumberStyle = registry.createStyle(
					PLSQL_NUMBER_STYLE,
					bundle.getString("PLSQL_NUMBER_STYLE"),
					"base-number-style");
		}
		plsqlBraceStyle = registry.lookupStyle(PLSQL_BRACE_STYLE);
		if (plsqlBraceStyle == null) {
			plsqlBraceStyle = registry
					.createStyle(
							PLSQL_BRACE_STYLE,
							bundle.getString("PLSQL_BRACE_STYLE"),
							"base-brace-style");
		}
		plsqlOperatorStyle = registry.lookupStyle(PLSQL_OPERATOR_STYLE);
		if (plsqlOperatorStyle == null) {
			plsqlOperatorStyle = registry
					.createStyle(
							PLSQL_OPERATOR_STYLE,
							bundle.getString("PLSQL_OPERATOR_STYLE"),
							"base-operator-style");
		}
	}
	
	/**
	 * Returns the source as HTML in which keyword identifiers are wrapped by sugarcoat. All other
	 * token text is appended with its HTML special characters escaped.
	 */
	public static String highlightSyntax(String source) {
		// Each token's content is appended in lexer order. Only tokens typed as identifiers are
		// checked against the keyword lists, so other token types, such as string literals, are
		// never given keyword markup.
		List<LexerToken> list = LexerToken.parse(source,true,true);
		StringBuilder buf = new StringBuilder("<html>"); 
		for(LexerToken token : list){
			if(token.type==Token.IDENTIFIER && isKeyword(token.content))
			  buf.append(sugarcoat(token.content));
			else
			  buf.append(escapeHtml(token.content));  
		}
		
		buf.append("</html>");
		
		return buf.toString();
	}

	/**
	 * Does no escaping of its own; for example, BEGIN becomes <font
	 * color=#005577><b>BEGIN</b></font>.
	 */
	public static String sugarcoat(String word){
		return "<font color=#005577><b>" + word + "</b></font>";
	}

	/**
	 * Replaces only &, < and >; for example, a<b&c becomes a&lt;b&amp;c.
	 */
	private static String escapeHtml(String text){
		StringBuilder sb = new StringBuilder(text.length());
		for(char c : text.toCharArray()){
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Does a linear, case-insensitive scan of the three keyword arrays in turn and returns at the
	 * first match; a null word yields false, since equalsIgnoreCase(null) is false.
	 */
	public static boolean isKeyword(String word){
		for(String kw: SqlKeywords.KW_words){
			if(kw.equalsIgnoreCase(word))
			  return true;
		}
		for(String kw: SqlKeywords.DW_words){
			if(kw.equalsIgnoreCase(word))
			  return true;
		}
		for(String kw: PlsqlTokens.KW_words){
			if(kw.equalsIgnoreCase(word))
			  return true;
		}
		return false;
	}
}
