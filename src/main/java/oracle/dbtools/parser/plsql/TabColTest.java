/*
 * Runs a table-column analysis test script. It builds an Earley parser from a grammar resource and
 * parses the SQL test script with it; on a syntax error it prints the location and the expected
 * symbols, then throws. Otherwise it walks the parse forest depth-first. Assertion nodes compare
 * TabCol output with the expected prompt text, output nodes print TabCol output, comment nodes
 * echo text, and exclusion nodes set the static name and type lists that later TabCol calls
 * receive. Exclusions therefore affect only statements reached after them in the walk.
 */
package oracle.dbtools.parser.plsql;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.DefaultConnectionResolver;
import oracle.dbtools.parser.Earley;
import oracle.dbtools.parser.Grammar;
import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Matrix;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.parser.RuleTuple;
import oracle.dbtools.parser.Token;
import oracle.dbtools.parser.Visual;
import oracle.dbtools.util.Service;

/**
 * Unit tests for the table column analysis (TabCol).
 *
 * The test script TabColTest.sql is parsed with the grammar TabColTest.grammar;
 * each assertion, output, comment and exclusion statement found in it is executed.
 */
public class TabColTest
{
  /**
   * Shared counter, advanced by both assertion and output statements, so test numbers run across
   * both kinds.
   */
  private static int testNo = 0;
  /**
   * Cleared by any failed assertion and never set back, so main reports failure if even one test
   * failed.
   */
  private static boolean unitTestIsOK = true;
  
  static Set<RuleTuple> rules = tabColRules();
  
  /**
   * A token counts as an identifier only when symbol1 is the grammar's identifier symbol and the
   * token is a plain identifier or a double-quoted string; symbol2 plays no part.
   */
  static Earley earley = new Earley(rules) 
  {
    protected boolean isIdentifier(int from, List<LexerToken> tokens, int symbol1, Integer symbol2)
    {
      LexerToken token = tokens.get(from);
      return (symbol1 == this.identifier && token.type == Token.IDENTIFIER ||
              symbol1 == this.identifier && token.type == Token.DQUOTED_STRING);
    } 
  };
  
  /**
   * These names must exist in the grammar, or get returns null and unboxing to int throws during
   * class initialization.
   */
  private static int output = earley.symbolIndexes.get("output");
  private static int assertion = earley.symbolIndexes.get("assertion");
  private static int query = earley.symbolIndexes.get("query");
  private static int comment = earley.symbolIndexes.get("comment");
  private static int prompt = earley.symbolIndexes.get("prompt");
  private static int excludeTypes = earley.symbolIndexes.get("excludeTypes");
  private static int excludeNames = earley.symbolIndexes.get("excludeNames");
  
  
  public static void main(String[] args) throws Exception
  {
    DBUtil.setConnectionResolver(new DefaultConnectionResolver());

    String source = Service.readFile(TabColTest.class, "TabColTest.sql");
    
    List<LexerToken> tokens = LexerToken.parse(source);
    
    Matrix matrix = new Matrix(earley);
    Visual visual = null;
    // The visualizer is built only for scripts under 100 tokens and is drawn only when a syntax
    // error is found.
    if (tokens.size() < 100) visual = new Visual(tokens, earley);

    earley.parse(tokens, matrix);

    SyntaxError syntaxError = null; 
    
    // A non-null result means the token list does not parse against the symbol named atest; its
    // fields give the line, code text, marker and suggestions printed below.
    if ((syntaxError = SyntaxError.checkSyntax(source, new String[]{"atest"}, tokens, earley, matrix)) != null)
    {
      if (visual != null) visual.draw(matrix);
      System.out.println("Syntax Error");
      System.out.println("at line#" + syntaxError.line);
      System.out.println(syntaxError.code);
      System.out.println(syntaxError.marker);
      System.out.println("Expected:  ");
      for (String suggestion : syntaxError.suggestions)
        System.out.print(suggestion + ',');
      
      throw new Exception(">>>> syntactically invalid code fragment <<<<");
    }
    
    ParseNode node = earley.forest(tokens, matrix);
    
    // The timing covers only the test walk, not loading the grammar or parsing the script.
    long begin = System.currentTimeMillis(); 
    TabColTest.atest(node, tokens, source);
    long end = System.currentTimeMillis();
    
    System.out.println("Total test time = " + (end - begin));
  
    if (unitTestIsOK)
      System.out.println("*** ALL " + testNo + " TESTS are OK *** ---> ");
    else
      System.out.println("*** TEST FAILED! *** ---> ");
  }

  private static Set<RuleTuple> tabColRules()
  {
    try
    {
      String source = Service.readFile(TabColTest.class, "TabColTest.grammar");
      List<LexerToken> tokens = LexerToken.parse(source);

      ParseNode node = Grammar.parseGrammarFile(tokens, source);
      
      TreeSet<RuleTuple> rules = new TreeSet<>();
      
      Grammar.grammar(node, tokens, rules);
      
      return rules;
    }
    catch (Exception e)
    {
      throw new AssertionError("VT: failed to init grammar for TabCol test");
    } 
  }

  /**
   * Walks the parse tree and executes each test statement found in it.
   */
  private static void atest(ParseNode node, List<LexerToken> tokens, String source) throws Exception
  { 
    // The branch order decides precedence: a node containing an assertion is treated as one even
    // if it also contains other symbols. Recursion stops at the first matching node, so its
    // children are not visited by this walk.
    if (node.contains(assertion))
    {
      System.out.print("TEST#" + testNo++ + " -> ");
      if (assertion(node, tokens, source))
        System.out.println("OK \n"); 
      else
        System.out.println("*** Failed ***\n"); 
    }
    else if (node.contains(output))
    {
      // Only the first child is run because of the break, and its token span is handed to TabCol.
      for (ParseNode child : node.children())
      { 
        System.out.println("TEST#" + testNo++ + " ->\n" + query(child, tokens, source));  
        break;
      }
    }
    else if (node.contains(comment))
      comment(node, tokens, source); 
    else if (node.contains(excludeTypes)) 
      exclude(node, tokens, source, excludeTypes);
    else if (node.contains(excludeNames)) 
      exclude(node, tokens, source, excludeNames); 
    else
      for (ParseNode child : node.children())
        atest(child, tokens, source);
  }
  
  private static boolean assertion(ParseNode node, List<LexerToken> tokens, String source) throws Exception
  {
    String query = null;
    String prompt = null;
    
    for (ParseNode child : node.children())
    {
      // The actual text comes from output, so it reflects whichever exclusion lists were set
      // earlier in the script.
      if (child.contains(TabColTest.query)) 
        query = output(child, tokens, source);
      else if (child.contains(TabColTest.prompt)) 
        prompt = prompt(child, tokens, source);
    }
            
    // Each assertion needs both a query and a prompt child. The test passes when the actual output
    // begins with the expected text, so extra trailing output is accepted.
    if (!query.startsWith(prompt))
    {
      // show where the actual output first differs from the expected one
      for (int i = 0; i < query.length() && i < prompt.length(); i++)
      {
        if (query.charAt(i) != prompt.charAt(i))
        {
          // For example, a mismatch at i=5 with a 20-character output gives from=35, which is
          // capped to 20 with no dots. If the output is only a shorter prefix of the prompt, no
          // difference is found and nothing is printed, yet the test still fails.
          int from = i + 30;
          String dots = "...";
          if (query.length() < from) 
          {
            from = query.length();
            dots = "";
          } 
          
          System.out.println(query.substring(0, i) + " >>> "  + query.substring(i, from) + dots + " <<<");
          break;
        }
      }
      unitTestIsOK = false;
      return false;
    }
    else
      return true;
  }
  
  /**
   * returns the source text covered by the prompt node
   */
  private static String prompt(ParseNode node, List<LexerToken> tokens, String source)
  {
    // node.to is exclusive, so the slice runs from the first token's start to the last token's end
    // and keeps the original spacing.
    return source.substring(tokens.get(node.from).begin, tokens.get(node.to - 1).end);
  }
  
  /**
   * runs the query and returns its TabCol output
   */
  private static String query(ParseNode node, List<LexerToken> tokens, String source) throws Exception
  {
    return output(node, tokens, source);
  }
  
  
  /**
   * runs TabCol on the source text covered by the node, applying the current exclusions
   */
  private static String output(ParseNode node, List<LexerToken> tokens, String source) throws Exception
  {
    return TabCol.test(source.substring(tokens.get(node.from).begin, tokens.get(node.to - 1).end), colTypesToExclude, colNamesToExclude);
  }
  
  
  /**
   * A single-token node yields its text without surrounding double quotes; larger nodes join their
   * children, each with a leading space, so children a and b give " a b".
   */
  private static String sql_fragment(ParseNode node, List<LexerToken> tokens, String source)
  {
    if (node.from + 1 == node.to)
    {
      String content = tokens.get(node.from).content;
      return content.charAt(0) == '"' ? content.substring(1, content.length() - 1) : content; 
    }
    else
    {
      String str = "";
      for (ParseNode child : node.children())
        str += " " + sql_fragment(child, tokens, source);
      return str;
    }
  }
  
  private static ParseNode comment(ParseNode node, List<LexerToken> tokens, String source) throws Exception
  {
    // Prints the source from the node's third token through its last token.
    System.out.println(source.substring(tokens.get(node.from+2).begin, tokens.get(node.to-1).end));
    return null;
  }
  
  /**
   * Both lists stay null until an exclusion statement sets them, and are passed to TabCol as they
   * are.
   */
  private static List<String> colNamesToExclude = null;
  private static List<String> colTypesToExclude = null;
  
  /**
   * collects the identifiers of the exclusion statement as column names or types to exclude
   */
  private static ParseNode exclude(ParseNode node, List<LexerToken> tokens, String source, int type) throws Exception
  {
    List<String> names = new LinkedList<>();
    int lexeme = -1;
    // lexeme tracks each token's index. Only identifiers with index above node.from+2 and below
    // node.to are taken; for from=10 and to=16 that is indices 13 to 15. Double-quoted names have
    // a different token type and are skipped.
    for (LexerToken token : tokens)
    {
      lexeme++;
      if (node.from + 2 < lexeme && lexeme < node.to && token.type == Token.IDENTIFIER)
        names.add(token.content); 
    }
    
    // Each exclusion statement replaces the earlier list of its kind rather than adding to it.
    if (excludeNames == type)
      colNamesToExclude = names;
    else
      colTypesToExclude = names;
    
    return null;
  }
}
