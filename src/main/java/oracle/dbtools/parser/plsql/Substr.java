/*
 * Represents a template as the [from,to) span of a source string plus a weight and an optional
 * DocURL; equality and hashing use only the spanned text. generateTemplate walks a parse tree and
 * files spans under each grammar symbol through add, which keeps one entry for each group of
 * similar token sequences. listSuggestions picks templates for the expected symbols whose text
 * starts with a typed prefix. It keeps the result set bounded by evicting the lowest-ranked entry
 * according to le, which prefers higher weight and then shorter text.
 */
package oracle.dbtools.parser.plsql;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.parser.Token;

public class Substr implements Serializable {
  static final long serialVersionUID = 3L;
  final int from, to;     // [from,to)
  final String src;       // original source text
  final DocURL doc;
  final long weight;
  
  // weight: 0 - the latest templates
  //         #milliseconds from 1/1/70 00:00 for templates from history
  public Substr(int from, int to, String src, long w, DocURL doc) {
    this.from = from;
    this.to = to;
    this.src = src;
    this.weight = w;
    this.doc = doc;
  }
  
  /**
   * True when this ranks ahead of t: a larger weight wins, so timestamped history beats weight 0
   * and weight -1 ranks lowest; with equal weights the shorter span wins, e.g. length 10 beats
   * length 12.
   */
  public boolean le(Substr t) {
    if (weight != t.weight)
      return weight > t.weight;
    return to - from < t.to - t.from;
  }
  
  public String cutSrc() {
    return src.substring(from, to);
  }
  
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof Substr))
      return false;
    Substr t = (Substr)obj;
    return cutSrc().equals(t.cutSrc());
  }
  
  @Override
  public int hashCode() {
    return cutSrc().hashCode();
  }
  
  @Override
  public String toString() {
    return cutSrc();
  }
  
  /**
   * Tokenizes t and looks for the first existing entry of compatible length whose leading tokens
   * agree. t replaces that entry only if it ranks ahead by le and is otherwise dropped; with no
   * such entry, t is added.
   */
  static void add(Set<Substr> set, Substr t) {
    List<LexerToken> tokens = LexerToken.parse(t.cutSrc());
    Substr toRepl = null;
    for (Substr old : set) {
      List<LexerToken> oldTokens = LexerToken.parse(old.cutSrc());
      int i = -1; 
      int cmpLen = tokens.size();
      int oldLen = oldTokens.size();
      // Weight-0 templates compare at most 8 leading tokens and all other templates compare at
      // most 20.
      int substrLen = t.weight == 0 ? 8 : 20;
      // token lists are compared only when aligned in length (up to a trailing ";") or both are long enough
      if (cmpLen == oldLen ||
        cmpLen == oldLen + 1 && tokens.get(cmpLen-1).content.equals(";") ||
        oldLen == cmpLen + 1 && oldTokens.get(oldLen-1).content.equals(";") ||
        cmpLen > substrLen && oldLen > substrLen
        ) {
        toRepl = old;
        boolean mismatch = false;
        for (LexerToken othertoken : oldTokens) {
          i++;
          // Comparison stops at the prefix limit or at the end of t's tokens, so a shorter t that
          // agrees up to its end counts as a match.
          if (i >= substrLen || cmpLen <= i)
            break;
          Token type = tokens.get(i).type;
          String c = tokens.get(i).content;
          // By default tokens must match exactly. Weight -1 compares the first token ignoring case
          // and the rest by token type, and weight 0 compares by type only. Other weights compare
          // identifiers ignoring case and every other token exactly.
          mismatch = !c.equals(othertoken.content);
          if (t.weight == -1) {
            // the function's name is compared case-insensitively, the rest by token type
            mismatch = i == 0 ? !c.equalsIgnoreCase(othertoken.content) : type != othertoken.type;  
          }
          else if (t.weight == 0) {
            mismatch = type != othertoken.type;
          }
          else if (type == Token.IDENTIFIER) {
            mismatch = !c.equalsIgnoreCase(othertoken.content);
          }
          if (mismatch)
            break;
        }
        if (mismatch)
          toRepl = null;
      }
      // The set is a HashSet, so which matching entry is found first follows its iteration order.
      if (toRepl != null)
        break;
    }
    if (toRepl == null)
      set.add(t);
    else if (t.le(toRepl)) {
      set.remove(toRepl);
      set.add(t);
    }
  }
  
  // collects templates for the grammar symbols of every descendant of the parse tree
  static void generateTemplate(ParseNode node, List<LexerToken> tokens, String src, Map<Integer, Set<Substr>> templates, long weight, DocURL.Manual doc_number, String pname) {
    for (ParseNode pn : node.descendants()) {
      // Skips spans shorter than three tokens and three-token dotted forms such as a.b.
      if (pn.to - pn.from < 3)
        continue;
      if (pn.to - pn.from == 3 && ".".equals(tokens.get(pn.from+1).content))
        continue;
      for (Integer snum : pn.content()) {
        String symb = SqlEarley.getInstance().allSymbols[snum];
        // Quoted terminals, symbols containing "[" and the named symbols below never get
        // templates.
        if (symb.charAt(0) == '\'')
          continue;
        if (symb.contains("["))
          continue;
        if (symb.equals("iteration_scheme")) // only .. loop .. end loop templates
          continue;
        if (symb.equals("select_clause"))
          continue;
        if (symb.equals("DECLARE_decls_opt"))
          continue;
        if (symb.equals("subprg_spec"))
          continue;
        Set<Substr> set = templates.get(snum);
        if (set == null) {
          set = new HashSet<Substr>();
          templates.put(snum, set);
        }
        DocURL doc = null;
        if (doc_number != null)
          doc = new DocURL(doc_number, pname);
        long w = weight;
        // Weight -1 selects the name-plus-token-type comparison in add and ranks below weight 0 in
        // le.
        if (symb.equals("aggregate_function"))
          w = -1;
        // The span runs from the first token's start offset to the last token's end offset;
        // interning lets the spans from one source share a single string.
        add(set, new Substr(tokens.get(pn.from).begin, tokens.get(pn.to-1).end, src.intern(), w, doc));
      }  
    }
  }
  
  public static void listSuggestions(Set<String> expected, String expr, String otoken, Map<Integer, Set<Substr>> templates, Set<Substr> set, int maxSize) {
    SqlEarley native_impl = SqlEarley.getInstance();
    for (String symb : expected) {
      Set<Substr> s = templates.get(native_impl.getSymbol(symb));
      if (s == null)
        continue;
      for (Substr t : s) {
        String cs = t.cutSrc().toLowerCase();
        Substr ft = t;
        // The prefix match ignores case on both sides.
        if (!cs.startsWith(expr.toLowerCase()))
          continue;
        if (otoken != null) {
          List<LexerToken> lst = LexerToken.parse(cs);
          if (lst.size() < 2 || !lst.get(1).content.startsWith(otoken))
            continue;
          // The kept text starts at the second token's offset, taken in the lowercased cut text.
          ft = new Substr(lst.get(1).begin, t.to, t.src, t.weight, t.doc);
        }
        // Ends on the lowest-ranked member: toRepl moves to o whenever toRepl ranks ahead of o.
        Substr toRepl = null;
        for (Substr o : set) {
          if (toRepl != null && !toRepl.le(o))
            continue;
          toRepl = o;
        }
        // When the set is not full, toRepl is not consulted, so a null toRepl on an empty set is
        // never used; once the set is full, ft must outrank the lowest member, and that member is
        // evicted if the add grows the set past maxSize.
        if (set.size() < maxSize || ft.le(toRepl)) {
          add(set, ft);
          if (maxSize < set.size())
            set.remove(toRepl);
        }
      }
    }
  }
}
