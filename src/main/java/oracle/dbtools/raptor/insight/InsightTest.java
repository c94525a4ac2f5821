/*
 * Drives a scripted check of completion insight. main reads the insight.test script, parses it
 * with an Earley parser built from insight.grammar, and hands the parse tree to atest. For each
 * assertion in the tree, atest rebuilds SQL text and a cursor offset from the query part, asks the
 * shared CompletionInsight for suggestions through output, and checks them against the names the
 * prompt part expects or forbids. Static testNo and unitTestIsOK carry the test count and the
 * verdict across the recursion. The static initializers must run in declaration order, because
 * earley needs rules and the symbol indexes need earley.
 */
package oracle.dbtools.raptor.insight;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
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
import oracle.dbtools.parser.plsql.SyntaxError;
import oracle.dbtools.raptor.plsql.BackgroundParser;
import oracle.dbtools.util.Service;

public class InsightTest {
    private static int testNo = 0;
    private static boolean unitTestIsOK = true;
    private static CompletionInsight insight;
    
    public static void main(String[] args) throws Exception {
        DBUtil.setConnectionResolver( new DefaultConnectionResolver() );
        final BackgroundParser parser = new BackgroundParser();
        insight = new CompletionInsight("jdbc:oracle:thin:@localhost:1521:xe,hr,hr", parser);
        String TEST = Service.readFile(InsightTest.class, "insight.test");
        List<LexerToken> tokens = LexerToken.parse(TEST);
        Matrix matrix = new Matrix(earley);
        Visual visual = null;
        // A Visual is built only for scripts under 100 tokens, and it is only used to draw the
        // matrix when a syntax error is found.
        if( tokens.size() < 100) visual = new Visual(tokens, earley);
        earley.parse(tokens, matrix);
        // The script is checked against the root symbol "atest". A non-null result stops the run
        // after printing the line, the marker and the expected symbols.
        SyntaxError syntaxError = SyntaxError.checkSyntax(TEST, new String[] {"atest"},
                                                        tokens, earley, matrix);
        if( syntaxError != null ) {
            if( visual != null ) visual.draw(matrix);
            System.out.println("Syntax Error");
            System.out.println("at line#" + syntaxError.line);
            System.out.println(syntaxError.code);
            System.out.println(syntaxError.marker);
            System.out.println("Expected:  ");
            for( String rule : syntaxError.suggestions ) System.out.print(rule + ',');
            throw new Exception(">>>> syntactically invalid code fragment <<<<");
        }
        ParseNode parse = earley.forest(tokens, matrix);
        // The timing covers only the walk over the tree, which includes every completion call, and
        // not the parsing of the script.
        final long t0 = System.currentTimeMillis();
        atest(parse, tokens, TEST);
        final long t1 = System.currentTimeMillis();
        System.out.println("Total test time = " + (t1-t0));
        if( unitTestIsOK )
            System.out.println("*** ALL " + testNo + " TESTS are OK *** ---> ");
        else
            System.out.println("*** TEST FAILED! *** ---> ");
    }

    static Set<RuleTuple> rules = insightRules();
    static Earley earley =
        new Earley(rules) {
            // The identifier symbol accepts both plain identifier tokens and double-quoted string
            // tokens, so quoted names parse where identifiers are expected; token_kind is not
            // consulted.
            @Override
            protected boolean isIdentifier(int k, List<LexerToken> tokens, int maybe_identifier, Integer token_kind) {
                LexerToken token = tokens.get(k);
                return (maybe_identifier == identifier
                        && token.type == Token.IDENTIFIER) || (maybe_identifier == identifier
                                && token.type == Token.DQUOTED_STRING);
            }
        };
    /**
     * The grammar file is read and parsed into a sorted set of rule tuples. Any failure becomes an
     * AssertionError, which aborts class initialization.
     */
    private static Set<RuleTuple> insightRules() {
        String grammar__;
        try {
            grammar__ = Service.readFile(InsightTest.class, "insight.grammar");
            List<LexerToken> tokens = LexerToken.parse(grammar__);
            ParseNode gram = Grammar.parseGrammarFile(tokens, grammar__);
            Set<RuleTuple> rules = new TreeSet<RuleTuple>();
            Grammar.grammar(gram, tokens, rules);
            return rules;
        } catch (Exception e) {
            throw new AssertionError("VT: failed to inti grammar for insight test");
        }
    }

    /**
     * If a symbol name is absent from the grammar, get returns null and unboxing it to int throws
     * during class initialization. The two quoted names are looked up with their surrounding
     * double quotes.
     */
    private static int output = earley.symbolIndexes.get("output");
    private static int assertion = earley.symbolIndexes.get("assertion");
    private static int query = earley.symbolIndexes.get("query");
    private static int comment = earley.symbolIndexes.get("comment");
    private static int marker = earley.symbolIndexes.get("marker");
    private static int prompt = earley.symbolIndexes.get("prompt");
    private static int dotted_name = earley.symbolIndexes.get("dotted_name");
    private static int sql_prefix = earley.symbolIndexes.get("\"sql prefix\"");
    private static int sql_postfix = earley.symbolIndexes.get("\"sql postfix\"");

    /**
     * The branches are checked in order: assertion, then output, then comment. A node that matches
     * one of them is handled there and its children are not searched further. Any other node is
     * searched recursively.
     */
    private static void atest(ParseNode parse, List<LexerToken> tokens, String TEST) throws Exception {
        if( parse.contains(assertion)) {
            System.out.print("TEST#" + testNo++ + " -> ");
            if( assertion(parse, tokens, TEST) )
                System.out.println("OK \n");
            else
                System.out.println("*** Failed ***\n");
        } else if( parse.contains(output) ) {
            // Only the first child of an output node is run and printed, because the loop breaks
            // after one pass.
            for( ParseNode output : parse.children() ) { // produce only one
                System.out.println("TEST#" + testNo++ + " ->\n" + query(output, tokens, TEST)); break;
            }
        } else if( parse.contains(comment) ) {
            comment(parse, tokens, TEST); return;
        } else {
            for( ParseNode node : parse.children() ) {
                atest(node, tokens, TEST);
            }
        }
    }
    /**
     * The suggestions come from the query child and the expectations from the prompt child. The
     * code relies on both being present, otherwise out or prompt_tt stays null.
     */
    private static boolean assertion(ParseNode parse, List<LexerToken> tokens, String TEST) {
        List<String> out = null;
        // assertion : query prompt
        // assertion : "nothing suggested" prompt
        Map<String, Boolean> prompt_tt = null;
        for ( ParseNode node : parse.children() ) {
            if( node.contains(query) ) {
                out = query(node, tokens, TEST);
            } else if( node.contains(prompt) ) {
                prompt_tt = prompt(node, tokens, TEST);
            }
        }
        for( String expected : prompt_tt.keySet() ) {
            boolean positive = prompt_tt.get(expected);
            // Unquoted names are compared lowercased; quoted names lose their quotes and keep
            // their case. For example, EMP matches "emp", but a quoted "Emp" matches only a quoted
            // "Emp".
            String e_expected = expected;
            if (e_expected.charAt(0) != '"')
                e_expected = e_expected.toLowerCase();
            else
                e_expected = e_expected.substring(1, e_expected.length() - 1);
            boolean hasMatch = false;
            for (String got : out) {
                String e_got = got;
                if (e_got.charAt(0) != '"')
                    e_got = e_got.toLowerCase();
                else
                    e_got = e_got.substring(1, e_got.length() - 1);
                if( e_expected.equals(e_got) ) {
                    hasMatch = true;
                    break;
                }
            }
            // A positive name with no match, or a negative name with a match, fails the test. The
            // first failure clears unitTestIsOK and returns without checking the remaining names.
            if( (!hasMatch && positive) || (hasMatch && !positive) ) {
                System.out.println((positive?"no":"unexpected") + " match for " + expected);
                unitTestIsOK = false;
                return false;
            }
        }
        return true;
    }
    /**
     * Maps each expected name to true, or to false when it must not be suggested. A dotted_name
     * node contributes its whole text as positive. Otherwise children are flattened recursively:
     * for children a - b c the result is a true, b false, c true, and the "-" itself is not
     * stored.
     */
    private static Map<String, Boolean> prompt(ParseNode parse, List<LexerToken> tokens, String TEST) {
        /*            0         1
         * prompt: prompt identifier
         */
        Map<String, Boolean> prompt_tt = new HashMap<String, Boolean>();
        if( parse.contains(dotted_name)) {
            prompt_tt.put(parse.content(tokens), true);
            return prompt_tt;
        }
        
        String last = null;
        for ( ParseNode node : parse.children() )
            if (node.contains(prompt) && !node.contains(dotted_name)) {
                prompt_tt.putAll(prompt(node, tokens, TEST));
            } else {
                String symbol = node.content(tokens);
                if( "-".equals(last) )
                    prompt_tt.put(symbol, false);
                else if( !"-".equals(symbol))
                    prompt_tt.put(symbol, true);
                last = symbol;
            }
        return prompt_tt;
    }
    /**
     * Builds the completion text as before + two spaces + after. Fragments seen before the marker
     * go to before and fragments after it go to after; without a marker, cursor stays -1 and each
     * fragment overwrites before.
     */
    private static List<String> query(ParseNode parse, List<LexerToken> tokens, String TEST) {
        /*            0            1
         * query: sql prefix marker sql postfix
         * query: sql         marker sql postfix
         * query: sql prefix        sql postfix
         */

        String before = null, after = "";
        int cursor = -1;

        ParseNode last = null;
        for (ParseNode node : parse.children()) {
            if (node.contains(marker)) {
                // fake prefix if needed
                if ( before == null )
                    before = "";
                // The cursor is the length of before, plus one when the marker token does not
                // touch the end of the previous node in the source. With prefix "select" and a
                // gap, cursor is 7, between the two joining spaces; with no gap it is 6. A marker
                // that comes first gives 0.
                cursor = before.length() + (last != null && tokens.get(node.from).begin != tokens.get(last.to - 1).end ? 1 : 0) ;
            }
            
            if (node.contains(sql_prefix) || node.contains(sql_postfix)) {
                if (cursor == -1)
                    before = sql_fragment(node, tokens, TEST);
                else
                    after = sql_fragment(node, tokens, TEST);
            }
            last = node;
        }
        return output(before + "  " + after, cursor);
    }

    /**
     * The parser must run on the text first, because complete is passed its src and output.
     * Suggestions are then read back from the completion's last lookup as strings.
     */
    private static List<String> output(String SRC, int cursor) {
        insight.parser.text = SRC;
        insight.parser.parse();
        insight.trace = true;
        insight.timing = true;
        Visual.visited = null;
        insight.complete(SRC, insight.parser.src, insight.parser.output, cursor, -1, false);
        DBListInsightData data = insight._lastLookup;
        List<String> out = new LinkedList<String>();
        for( Object d : data.getMatchingData() ) out.add(d.toString());
        return out;
    }
    /**
     * A one-token node yields its content with surrounding double quotes removed. Larger nodes
     * join their children, each preceded by a space, so children select and * give " select *";
     * that leading space counts toward the cursor offset in query.
     */
    private static String sql_fragment(ParseNode parse, List<LexerToken> tokens, String TEST) {
        if( parse.from+1 == parse.to ) {
            String fragment = tokens.get(parse.from).content;
            if( fragment.charAt(0) == '"')
                fragment = fragment.substring(1, fragment.length() - 1);
            return fragment;
        }
        String f = "";
        for( ParseNode node : parse.children() )
            f += ' ' + sql_fragment(node, tokens, TEST);
        return f;
    }
    private static ParseNode comment(ParseNode parse, List<LexerToken> tokens, String TEST) throws Exception {
        // Prints the source from the start of the node's third token to one character before the
        // end of its last token.
        System.out.println(TEST.substring(tokens.get(parse.from + 2).begin, tokens.get(parse.to - 1).end - 1));
        return null;
    }

}
