/*
 * Builds one case-insensitive keyword table, once when the class loads, and hands it to every
 * lexer instance through the constructor. The table is filled from the SQL KW_words and DW_words
 * lists, the PL/SQL KW_words list and a few extra type names. Each word's code is KW_base plus its
 * position in those lists taken end to end. A word found in more than one list keeps the code of
 * its last occurrence, because later map puts overwrite earlier ones.
 */
package oracle.dbtools.raptor.plsql.language;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.javatools.parser.plsql.PlsqlTokens;
import oracle.javatools.parser.plsql.SqlKeywords;
import oracle.javatools.parser.util.KeywordTable;

public class SqlPlsqlLexer extends BaseSqlLexer {
  /**
   * Added to every index, so keyword codes start at 1024.
   */
  public static final int KW_base = 1024;
  private static KeywordTable keywordTable; 

  public SqlPlsqlLexer() {
   super(keywordTable);
  }
  
  /**
   * Must be initialized before the static block below reads it, which its position above that
   * block ensures.
   */
  static String[] additionalKeywords = {"anydata", "anydataset", "anytype", "uritype", "sdo_geometry", "sdo_georaster", "ordaudio", "ordimage", "pls_integer", "binary_integer", "simple_integer", "boolean"};

  static {
    int sql_length = SqlKeywords.KW_words.length;
    int sqldw_length = SqlKeywords.DW_words.length;
    int pl_length = PlsqlTokens.KW_words.length;
    Map map = new HashMap();
    for(int i=0; i <sql_length;i++) {
      map.put(SqlKeywords.KW_words[i], i);
    }
    for(int i=0; i <sqldw_length;i++) {
      map.put(SqlKeywords.DW_words[i], i+sql_length);
    }
    for(int i=0; i <pl_length;i++) {
      map.put(PlsqlTokens.KW_words[i], i+sql_length+sqldw_length);
    }
    // anydata, uritype, sdo_geometry, ordaudio etc.
    for(int i=0; i <additionalKeywords.length;i++) {
      map.put(additionalKeywords[i], i+sql_length+sqldw_length+pl_length);
    }

    Set entries = map.entrySet();
    int size = entries.size();
    // Sized to the number of distinct map keys, that is, after duplicate words have collapsed.
    keywordTable = new KeywordTable(size);
    keywordTable.setCaseSensitivity(false);

    for(Iterator i = entries.iterator(); i.hasNext();) {
      Map.Entry e = ( Map.Entry ) i.next();
      String word = ( String ) e.getKey();
      int index = ( ( Integer ) e.getValue() ).intValue();
      keywordTable.addKeyword(word, index + KW_base);
    }
  }
}
