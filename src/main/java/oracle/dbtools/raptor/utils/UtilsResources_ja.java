/*
 * Provides a ListResourceBundle that maps twelve string keys to display text, looked up by key
 * through the standard ResourceBundle methods. The contents table pairs each key with its text.
 * The public String constants repeat the same keys, so code can name a key without a literal. Some
 * values hold placeholders in the java.text.MessageFormat style, such as {0} and {1}, which must
 * be filled before the text is shown.
 */
package oracle.dbtools.raptor.utils;

import java.util.ListResourceBundle;

public class UtilsResources_ja extends ListResourceBundle {
	@Override
	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Each row is a {key, value} pair, and lookups match keys by exact string equality. A key
	 * requested but absent from this table makes getString throw MissingResourceException.
	 */
	static final Object[][] contents = new Object[][] {
		{ "QUALIFIED_CONN_NAME_FORMAT", "{0} ({1})" },
		{ "CHANGE_MGMT_TITLE", "Change Management\u304C\u5FC5\u8981" },
		{ "CHANGE_MGMT_NAME", "Oracle Change Management\u30AA\u30D7\u30B7\u30E7\u30F3" },
		{ "TUNING_TITLE", "Tuning Pack\u304C\u5FC5\u8981" },
		{ "TUNING_NAME", "Oracle Tuning Pack" },
		{ "DIAG_TITLE", "Diagnostic Pack\u304C\u5FC5\u8981" },
		{ "DIAG_NAME", "Oracle Diagnostic Pack " },
		{
			"LICENSE_TEXT", "\u3053\u306E\u6A5F\u80FD\u3092\u4F7F\u7528\u3059\u308B\u306B\u306F\u3001{0}\u304C\u30E9\u30A4\u30BB\u30F3\u30B9\u3055\u308C\u3066\u3044\u308B\u5FC5\u8981\u304C\u3042\u308A\u307E\u3059\u3002\u300C\u306F\u3044\u300D\u3092\u30AF\u30EA\u30C3\u30AF\u3059\u308B\u3068\u3001\u3053\u306E\u6A5F\u80FD\u3092\u4F7F\u7528\u3059\u308B\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u304C\u9069\u5207\u306B\u30E9\u30A4\u30BB\u30F3\u30B9\u3055\u308C\u3066\u3044\u308B\u3053\u3068\u306B\u540C\u610F\u3057\u307E\u3059\u3002(\u305D\u3046\u3067\u306A\u3044\u5834\u5408\u306F\u3001\u300C\u3044\u3044\u3048\u300D\u3092\u30AF\u30EA\u30C3\u30AF\u3057\u3066\u304F\u3060\u3055\u3044\u3002)\n\n\u300C\u6B21\u56DE\u3053\u306E\u30E1\u30C3\u30BB\u30FC\u30B8\u3092\u8868\u793A\u3057\u306A\u3044\u300D\u3092\u6709\u52B9\u306B\u3057\u3066\u300C\u306F\u3044\u300D\u3092\u30AF\u30EA\u30C3\u30AF\u3059\u308B\u3068\u3001\u3053\u306E\u6A5F\u80FD\u3092\u4F7F\u7528\u3059\u308B\u3059\u3079\u3066\u306E\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u304C\u9069\u5207\u306B\u30E9\u30A4\u30BB\u30F3\u30B9\u3055\u308C\u3066\u3044\u308B\u3068\u540C\u610F\u3057\u305F\u3053\u3068\u306B\u306A\u308A\u307E\u3059\u3002" },
		{ "DESKTOP", "\u30C7\u30B9\u30AF\u30C8\u30C3\u30D7" },
		{ "DOCUMENTS", "\u30C9\u30AD\u30E5\u30E1\u30F3\u30C8" },
		{ "MY_DOCUMENTS", "\u30DE\u30A4\u30FB\u30C9\u30AD\u30E5\u30E1\u30F3\u30C8" },
		{ "SQL", "sql" }
	};
	
	/**
	 * Each constant's value equals its own name, which is the key used in the contents table.
	 * Renaming a key in one place but not the other breaks the lookup.
	 */
	public static final String QUALIFIED_CONN_NAME_FORMAT =
		"QUALIFIED_CONN_NAME_FORMAT";
	public static final String CHANGE_MGMT_TITLE = "CHANGE_MGMT_TITLE";
	public static final String CHANGE_MGMT_NAME = "CHANGE_MGMT_NAME";
	public static final String TUNING_TITLE = "TUNING_TITLE";
	public static final String TUNING_NAME = "TUNING_NAME";
	public static final String DIAG_TITLE = "DIAG_TITLE";
	public static final String DIAG_NAME = "DIAG_NAME";
	public static final String LICENSE_TEXT = "LICENSE_TEXT";
	public static final String DESKTOP = "DESKTOP";
	public static final String DOCUMENTS =  "DOCUMENTS";
	public static final String MY_DOCUMENTS =  "MY_DOCUMENTS";
	/**
	 * Its value in the table is the lowercase text sql.
	 */
	public static final String SQL = "SQL";
}
