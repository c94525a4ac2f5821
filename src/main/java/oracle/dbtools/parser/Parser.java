package oracle.dbtools.parser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * What the chart parsers share: the symbol table built from the grammar rules and the matching of
 * terminal symbols against tokens. Quoted symbols ('SELECT', '(') are keywords and operations;
 * identifier, digits and string_literal match tokens of those kinds; a symbol no rule defines
 * matches nothing unless a subclass says so in isIdentifier.
 */
public abstract class Parser {
    public String[] allSymbols;
    public Map<String, Integer> symbolIndexes = new HashMap<String, Integer>();
    public int identifier = -1;
    protected int digits = -1;
    protected int string_literal = -1;
    /** whether a symbol is defined by some rule */
    protected boolean[] defined;
    /** upper case keyword or operation text -> its quoted symbol */
    protected Map<String, Integer> keywords = new HashMap<String, Integer>();

    /** A rule with one or two symbols on the right; rhs1 is -1 for one. */
    public static class ChomskiTuple {
        public int head;
        public int rhs0;
        public int rhs1;

        public ChomskiTuple(int head, int rhs0, int rhs1) {
            this.head = head;
            this.rhs0 = rhs0;
            this.rhs1 = rhs1;
        }
    }

    /**
     * Every head and right-side name becomes a symbol; only heads count as defined, the rest are
     * terminals.
     */
    protected Parser(Set<RuleTuple> rules) {
        // Sorted names give indexes that depend only on the rule set.
        Set<String> names = new TreeSet<String>();
        for (RuleTuple t : rules) {
            names.add(t.head);
            for (String s : t.rhs)
                names.add(s);
        }
        // Always added, so the lookup of identifier below finds an index even when no rule uses
        // it.
        names.add("identifier");
        initSymbols(names);
        for (RuleTuple t : rules)
            defined[symbolIndexes.get(t.head)] = true;
    }

    protected void initSymbols(Set<String> names) {
        allSymbols = names.toArray(new String[0]);
        defined = new boolean[allSymbols.length];
        symbolIndexes.clear();
        for (int i = 0; i < allSymbols.length; i++) {
            String s = allSymbols[i];
            symbolIndexes.put(s, i);
            // A quoted name of at least three characters with no inner quote: 'SELECT' is stored
            // under SELECT; '' is not a keyword.
            if (s.length() > 2 && s.charAt(0) == '\'' && s.indexOf('\'', 1) == s.length() - 1)
                keywords.put(s.substring(1, s.length() - 1).toUpperCase(), i);
        }
        identifier = symbolIndexes.get("identifier");
        // -1 when absent; no symbol index equals it.
        digits = getSymbol("digits");
        string_literal = getSymbol("string_literal");
    }

    /** The index of a symbol, -1 when the grammar has no such symbol. */
    public int getSymbol(String name) {
        Integer i = symbolIndexes.get(name);
        return i == null ? -1 : i;
    }

    protected boolean isTerminal(int symbol) {
        return !defined[symbol];
    }

    /**
     * Whether the token at position from can stand for the (unquoted, rule-less) symbol1; symbol2
     * is the keyword symbol with the token's text, or null when the grammar has none.
     */
    protected boolean isIdentifier(int from, List<LexerToken> tokens, int symbol1, Integer symbol2) {
        Token type = tokens.get(from).type;
        if (symbol1 == identifier)
            return type == Token.IDENTIFIER || type == Token.DQUOTED_STRING;
        if (symbol1 == digits)
            return type == Token.DIGITS;
        if (symbol1 == string_literal)
            return type == Token.QUOTED_STRING;
        // Any other rule-less symbol matches nothing here.
        return false;
    }

    /** The keyword symbol spelled like the token, or null. */
    protected Integer keyword(LexerToken t) {
        // Only identifier and operation tokens can spell a keyword; a quoted string never does.
        if (t.type != Token.IDENTIFIER && t.type != Token.OPERATION)
            return null;
        return keywords.get(t.content.toUpperCase());
    }

    /** Whether the terminal symbol matches the token at position pos. */
    protected boolean matches(int symbol, List<LexerToken> tokens, int pos) {
        Integer kw = keyword(tokens.get(pos));
        if (kw != null && kw == symbol)
            return true;
        // A quoted symbol matches only its own keyword text.
        if (allSymbols[symbol].charAt(0) == '\'')
            return false;
        // The keyword found is passed on so a subclass can refuse reserved words.
        return isIdentifier(pos, tokens, symbol, kw);
    }
}
