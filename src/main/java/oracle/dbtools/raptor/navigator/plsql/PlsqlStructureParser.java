/*
 * Builds an outline of a PL/SQL unit as a sorted set of members. parse first takes procedure and
 * function bodies from the stack parser's tree, then parseDataObjects re-parses each remaining
 * declaration up to a semicolon with the Earley parser to find types, cursors, variables,
 * constants and exceptions. Both passes share the children set: a token range already covered by a
 * member is skipped, and every member keeps its token range in from and to.
 */
package oracle.dbtools.raptor.navigator.plsql;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Matrix;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.parser.Token;
import oracle.dbtools.parser.plsql.LazyNode;
import oracle.dbtools.parser.plsql.SqlEarley;
import oracle.dbtools.parser.plsql.StackParser;
import oracle.dbtools.util.Service;

public class PlsqlStructureParser {
  /**
   * Ordered by the comparator passed to parse and rebuilt on each call; null before the first
   * parse.
   */
  public Set<Member> children = null;
  static final SqlEarley parser = SqlEarley.getInstance();
  static final int basic_decl_item = parser.getSymbol("basic_decl_item");
  static final int full_cursor_body = parser.getSymbol("full_cursor_body");
  static final int basic_d = parser.getSymbol("basic_d");
  static final int cursor_d = parser.getSymbol("cursor_d");
  static final int TYPE = parser.getSymbol("'TYPE'");
  static final int SUBTYPE = parser.getSymbol("'SUBTYPE'");
  static final int EXCEPTION = parser.getSymbol("'EXCEPTION'");
  static final int CURSOR = parser.getSymbol("'CURSOR'");
  static final int identifier = parser.getSymbol("identifier");
  static final int decl_id = parser.getSymbol("decl_id");
  static final int object_d_rhs = parser.getSymbol("object_d_rhs");

  public void parse(List<LexerToken> src, Comparator<Member> comparator) {
    this.children = new TreeSet(comparator);
    ParseNode root = StackParser.parse(src);
    for (ParseNode pn : (Iterable<ParseNode>) root.descendants()) {
      if (pn instanceof LazyNode) {
        // Skips nodes inside a recorded member, so subprograms nested in a body are not listed.
        if (containingMemberExists(pn.from, pn.to)) {
          continue;
        }
        LazyNode ln = (LazyNode) pn;
        String type = null;
        if ("procedure".equalsIgnoreCase(ln.startToken)) {
          type = "PROCEDURE";
        } else if ("function".equalsIgnoreCase(ln.startToken)) {
          type = "FUNCTION";
        } else
          continue;
        // Header text is the tokens before IS, stopping after a ")" not followed by RETURN or
        // after a ";". "function f ( x int ) return number is" gives "function f ( x int ) return
        // number ", while "procedure p ( a int )" stops after ")".
        StringBuffer sb = new StringBuffer();
        for (int j = pn.from; j < pn.to; j++) {
          if ("IS".equalsIgnoreCase((src.get(j)).content)) {
            break;
          }
          sb.append((src.get(j)).content + " ");
          if ((")".equals((src.get(j)).content) &&
              ((j + 1 >= src.size()) ||
              !"return".equalsIgnoreCase((src.get(j + 1)).content))) ||
              ";".equals((src.get(j)).content))
            break;

        }
        // The name is the token right after PROCEDURE or FUNCTION, and its character offset
        // becomes the code offset.
        Member m = new Member(src.get(pn.from + 1).content, type, src.get(pn.from + 1).begin, 
                              sb.toString());
        m.from = pn.from;
        m.to = pn.to;
        // Numbered against members already added, before this one joins the set.
        m.overload = getOverload(m);
        this.children.add(m);
      }
    }
    parseDataObjects(src);
  }

  private boolean containingMemberExists(int from, int to) {
    for (Member m : this.children) {
      if ((m.from <= from) && (to <= m.to)) {
        return true;
      }
    }
    return false;
  }

  public void parseDataObjects(List<LexerToken> src) {
    int i = -1;
    for (LexerToken toke : src) {
      i++;
      if (containingMemberExists(i, i + 1)) {
        continue;
      }
      if (!";".equals(toke.content))
        continue;
      if (i == src.size() - 1)
        break;
      // low becomes the largest end among members starting before this semicolon, so the fragment
      // begins right after the previous member; each added member pushes low forward, chaining
      // declarations one after another.
      int low = 0;
      for (Member m : this.children) {
        if ((i > m.from) && (low < m.to)) {
          low = m.to;
        }
      }
      // A fragment not starting with CREATE is wrapped as "CREATE PACKAGE DUM AS ..." so it parses
      // as a package spec; the four added tokens are counted to map positions back.
      int addCreatePackage = 0;
      List<LexerToken> localtokens = new ArrayList();
      if (!"CREATE".equalsIgnoreCase((src.get(low)).content)) {
        localtokens.add(new LexerToken("CREATE", -1, -1, Token.IDENTIFIER));
        addCreatePackage++;
        localtokens.add(new LexerToken("PACKAGE", -1, -1, Token.IDENTIFIER));
        addCreatePackage++;
        localtokens.add(new LexerToken("DUM", -1, -1, Token.IDENTIFIER));
        addCreatePackage++;
        localtokens.add(new LexerToken("AS", -1, -1, Token.IDENTIFIER));
        addCreatePackage++;
      }
      for (int j = low; j < src.size(); j++) {
        localtokens.add(src.get(j));
        if (";".equals(src.get(j).content)) {
          break;
        }
      }
      SqlEarley parser = SqlEarley.getInstance();
      Matrix mx = new Matrix(parser);
      parser.parse(localtokens, mx);
      ParseNode localRoot = parser.forest(localtokens, mx);
      localRoot = getBasicDeclItem(localRoot);
      // A fragment with no declaration item stops the whole scan, not just this semicolon.
      if (localRoot == null) {
        break;
      }
      Member member = generateMember(localRoot, localtokens);
      if (member != null) {
        // Maps fragment positions back to src: with low 10 and four added tokens, a node starting
        // at 4 gives from 10.
        member.from = (low + localRoot.from - addCreatePackage);
        member.to = (low + localRoot.to - addCreatePackage);
        this.children.add(member);
      }
    }
  }

  /**
   * Looks only at the node itself and its direct children.
   */
  private ParseNode getBasicDeclItem(ParseNode pn) {
    if (pn.contains(basic_decl_item) || (pn.contains(full_cursor_body))) {
      return pn;
    }
    for (ParseNode cn : (Iterable<ParseNode>) pn.children()) {
      if ((cn.contains(basic_decl_item)) || (cn.contains(full_cursor_body))) {
        return cn;
      }
    }
    return null;
  }

  /**
   * TYPE or SUBTYPE gives "TYPE" and CURSOR gives "CURSOR"; the name comes from a decl_id, or an
   * identifier once a kind is set. Otherwise the kind is the first token after the name, or the
   * one after CONSTANT: "x CONSTANT NUMBER := 1;" gives NUMBER and "e EXCEPTION;" gives EXCEPTION.
   * Returns null if kind or name is missing.
   */
  private Member generateMember(ParseNode localRoot, List<LexerToken> localtokens) {
    for (ParseNode cn : (Iterable<ParseNode>) localRoot.children()) {
      if ((cn.contains(basic_d)) || (cn.contains(cursor_d))) {
        String type = null;
        String name = null;
        int offset = 0;
        for (ParseNode cn2 : (Iterable<ParseNode>) cn.children()) {
          if ((cn2.contains(TYPE)) || (cn2.contains(SUBTYPE))) {
            type = "TYPE";
          }
          else if (cn2.contains(CURSOR)) {
            type = "CURSOR";
          }
          else if (((type != null) && (cn2.contains(identifier))) || 
            (cn2.contains(decl_id))) {
            name = cn2.content(localtokens);
            offset = localtokens.get(cn2.from).begin;
          }
          else if ((name != null) && ((cn2.contains(object_d_rhs)) || (cn2.contains(EXCEPTION)))) {
            String prefix = localtokens.get(cn2.from).content.toUpperCase();
            if ("CONSTANT".equals(prefix)) {
              type = localtokens.get(cn2.from + 1).content.toUpperCase();
            }
            else {
              type = prefix;
            }
          }

        }

        if ((type != null) && (name != null)) {
          StringBuffer snippet = new StringBuffer();
          // The snippet holds at most 21 tokens of the item.
          for (int i = localRoot.from; (i <= localRoot.from + 20) && (i < localRoot.to); i++) {
            snippet.append((localtokens.get(i)).content + " ");
          }

          return new Member(name, type, offset, snippet.toString());
        }
      }
    }
    return null;
  }

  /**
   * Returns null when no recorded member shares the name and type; otherwise 1 plus the count of
   * such members at or before this offset. Existing "p" procedures at 10 and 50 and a new one at
   * 30 give 2.
   */
  private Integer getOverload(Member m)
  {
    int i = 1;
    int matchStart = 1;
    for (Member n : this.children) {
      if ((n.name.equals(m.name)) && (n.type.equals(m.type))) {
        matchStart++;
        if (n.codeOffset <= m.codeOffset) {
          i++;
        }
      }
    }
    if (matchStart == 1) {
      return null;
    }
    return Integer.valueOf(i);
  }

  /**
   * Lexes the test.sql resource beside StackParser, prints each member sorted by
   * PlSqlArguments.sort, then the elapsed milliseconds.
   */
  public static void main(String[] args)
    throws Exception
  {
    String contents = Service.readFile(StackParser.class, "test.sql");

    long start = System.currentTimeMillis();
    List src = LexerToken.parse(contents, false);
    long memStart = Runtime.getRuntime().totalMemory();
    long memMak = Runtime.getRuntime().freeMemory();
    PlsqlStructureParser p = new PlsqlStructureParser();
    start = System.currentTimeMillis();
    p.parse(src, PlSqlArguments.sort);
    for (Member m : p.children) {
      System.out.println(m);
    }
    long end = System.currentTimeMillis();
    System.out.println("Process time = " + (end - start));

    memStart = Runtime.getRuntime().totalMemory();
    memMak = Runtime.getRuntime().freeMemory();
  }
}
