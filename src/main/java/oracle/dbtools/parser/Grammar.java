package oracle.dbtools.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Reads grammar text into rules. The text is a list of rules
 * <pre>
 *   head : alternative | alternative ... ;
 * </pre>
 * where an alternative is a sequence of symbols: names (nonterminals, or the token classes
 * identifier, digits, string_literal), quoted keywords and operations ('SELECT', '('), names in
 * double quotes for symbols that are no plain word, and [ ... ] for an optional part. The text
 * is itself parsed with the Earley parser over the rules below.
 */
public class Grammar {
    private static Earley meta = null;

    /**
     * Built once and shared. The meta grammar is left-recursive (grammar -> grammar rule), which
     * Earley handles.
     */
    private static synchronized Earley meta() {
        if (meta == null) {
            Set<RuleTuple> rules = new TreeSet<RuleTuple>();
            rules.add(rule("grammar", "rule"));
            rules.add(rule("grammar", "grammar", "rule"));
            rules.add(rule("rule", "symbol", "':'", "alternatives", "';'"));
            rules.add(rule("alternatives", "alternative"));
            rules.add(rule("alternatives", "alternatives", "'|'", "alternative"));
            rules.add(rule("alternative", "item"));
            rules.add(rule("alternative", "alternative", "item"));
            rules.add(rule("item", "symbol"));
            rules.add(rule("item", "'['", "alternatives", "']'"));
            rules.add(rule("symbol", "identifier"));
            rules.add(rule("symbol", "string_literal"));
            meta = new Earley(rules);
        }
        return meta;
    }

    private static RuleTuple rule(String head, String... rhs) {
        return new RuleTuple(head, rhs);
    }

    /** The parse tree of grammar text; an exception tells where the text is not a grammar. */
    public static ParseNode parseGrammarFile(List<LexerToken> tokens, String source) throws Exception {
        Earley earley = meta();
        Matrix matrix = new Matrix(earley);
        earley.initCell(matrix, new int[] {earley.getSymbol("grammar")}, 0);
        earley.parse(tokens, matrix);
        ParseNode root = earley.forest(tokens, matrix);
        // topLevel is set only when forest fell back, meaning no grammar covers all the tokens.
        if (root.topLevel != null) {
            int bad = 0;
            // The furthest end any chart cell reached marks where recognition stopped. The error
            // points at that token, or at the end of the text when the chart reached past the last
            // token.
            for (long key : matrix.keySet())
                bad = Math.max(bad, oracle.dbtools.util.Service.lY(key));
            // Token offsets must index this same source unshifted.
            int offset = bad < tokens.size() ? tokens.get(bad).begin : source.length();
            int line = 1;
            for (int i = 0; i < offset; i++)
                if (source.charAt(i) == '\n')
                    line++;
            throw new Exception("Grammar syntax error at line " + line + " near \""
                                + (bad < tokens.size() ? tokens.get(bad).content : "") + "\"");
        }
        return root;
    }

    /** Adds the rules of a grammar parse tree; optional parts give one rule with, one without. */
    public static void grammar(ParseNode root, List<LexerToken> tokens, Set<RuleTuple> rules) {
        int rule = meta().getSymbol("rule");
        for (ParseNode n : root.descendants()) {
            if (!n.contains(rule))
                continue;
            List<ParseNode> kids = new ArrayList<ParseNode>(n.children());
            String head = name(tokens.get(kids.get(0).from));
            for (List<String> rhs : expand(kids.get(2), tokens))
                if (rhs.size() > 0)
                    rules.add(new RuleTuple(head, rhs));
        }
    }

    private static String name(LexerToken t) {
        if (t.type == Token.DQUOTED_STRING)
            return t.content.substring(1, t.content.length() - 1);
        return t.content;
    }

    private static List<List<String>> expand(ParseNode n, List<LexerToken> tokens) {
        List<List<String>> ret = new ArrayList<List<String>>();
        if (n.children().isEmpty()) {
            ret.add(new ArrayList<String>(Arrays.asList(name(tokens.get(n.from)))));
            return ret;
        }
        List<ParseNode> kids = new ArrayList<ParseNode>(n.children());
        // The leaf check tells a literal '[' token apart from a subtree that merely begins at a
        // '[' token; the '|' test below does the same.
        if ("[".equals(tokens.get(kids.get(0).from).content) && kids.size() == 3
            && kids.get(0).children().isEmpty()) {
            // An optional part expands to nothing plus each of its alternatives. Example: a [b] c
            // gives a c and a b c; k optional parts give 2^k sequences.
            ret.add(new ArrayList<String>());
            ret.addAll(expand(kids.get(1), tokens));
            return ret;
        }
        if (kids.size() == 3 && "|".equals(tokens.get(kids.get(1).from).content) && kids.get(1).children().isEmpty()) {
            ret.addAll(expand(kids.get(0), tokens));
            ret.addAll(expand(kids.get(2), tokens));
            return ret;
        }
        // Otherwise the node is alternative -> alternative item, two children whose sequences are
        // joined in every combination.
        Iterator<ParseNode> it = kids.iterator();
        List<List<String>> left = expand(it.next(), tokens);
        List<List<String>> right = expand(it.next(), tokens);
        for (List<String> l : left)
            for (List<String> r : right) {
                List<String> seq = new ArrayList<String>(l);
                seq.addAll(r);
                ret.add(seq);
            }
        return ret;
    }
}
