/*
 * Keeps a static map from grammar symbol number to sets of SQL statements taken from history, and
 * turns the ones that match into completion items of type "HISTORY". generateTemplate files each
 * statement under the symbol number held in SqlEarley's sql_statements field, with its parsed
 * timestamp as the weight. addTemplates calls the history store's getInstance by reflection while
 * the map is empty. It then asks Substr.listSuggestions for matches, and may ask a second time,
 * using the shared static suggestions value as the size limit.
 */
package oracle.dbtools.parser.plsql;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Matrix;
import oracle.dbtools.parser.Token;
import oracle.dbtools.raptor.insight.CompletionInsight;

public class SqlHistory {
  // suggestions parameters
  public static final int minSuggestions = 3;
  public static final int maxSuggestions = 20;
  /**
   * Mutable shared limit that starts at minSuggestions; addTemplates caps the result set with it
   * and appends the "..." item only while it still equals minSuggestions.
   */
  public static int suggestions = minSuggestions;
  
  // completion templates
  private static Map<Integer, Set<Substr>> templates = new HashMap<Integer, Set<Substr>>();
  
  public static List<SuggestedItem> addTemplates(Set<String> predictSet, String expr, LexerToken otoken, Matrix m, int position) {
    // If the reflective call fails, an error is printed and the map stays empty, so every later
    // call tries again.
    if (templates.size() == 0)
      initHistoryDB();
    
    Set<Substr> set = new HashSet<Substr>();
    Substr.listSuggestions(predictSet, expr, null, getTemplates(), set, suggestions);
    // The second pass runs only when the first one found fewer than the limit and the cursor token
    // is an identifier; it passes the identifier text, so listSuggestions also requires a
    // template's second token to start with it.
    if (set.size() < suggestions) {
      if (otoken != null && otoken.type == Token.IDENTIFIER)
        Substr.listSuggestions(CompletionInsight.predict(position, SqlEarley.getInstance(), m), otoken.content, expr.toLowerCase(), getTemplates(), set, suggestions);
    }
    List<SuggestedItem> res = SuggestedItem.addSuggestions(set, "HISTORY");
    // With 3 results and a limit of 3, a fourth "..." item is added.
    if (res.size() == minSuggestions && suggestions == minSuggestions)
      res.add(new SuggestedItem("HISTORY", null, "..."));
    return res;
  }

  private static void initHistoryDB() {
    try {
      Class<?> historyDBClazz = Class.forName("oracle.dbtools.worksheet.sqlhistory.db.HistoryDB");
      Method initMethod = historyDBClazz.getDeclaredMethod("getInstance");
      initMethod.invoke(null);
    } catch (Exception e) {
      System.err.println("Failed to init SQL History");
    }
  }

  public static Map<Integer, Set<Substr>> getTemplates() {
    return SqlHistory.templates;
  }

  static final SimpleDateFormat formatter = new SimpleDateFormat("M/d/yy h:mm a");
  /**
   * The timestamp must match the month/day/two-digit-year, 12-hour time and AM/PM pattern above; a
   * parse failure or any other throwable drops the statement silently.
   */
  public static void generateTemplate(String sql, String timestamp) {
    try {
      long dateMillis = formatter.parse(timestamp).getTime(); 
      int key = SqlEarley.getInstance().sql_statements;
      Set<Substr> set = templates.get(key);
      if (set == null) {
        set = new HashSet<Substr>();
        templates.put(key, set);
      }
      // The span covers the whole statement, and the timestamp in milliseconds is the weight, so
      // newer entries rank ahead in Substr.le. HashSet.add keeps an existing entry with the same
      // text, so a repeated statement keeps its first weight.
      set.add(new Substr(0, sql.length(), sql, dateMillis, null));
    } catch (Throwable e) {
      return;
    }
  }
}
