/*
 * Runs group-by generation tests described in the resource gby.test. A grammar loaded from
 * TabColTest.grammar is adjusted so that a prompt is GROUP BY followed by SQL tokens, and the
 * Earley parser built from it reads the test file. On a syntax error, main prints diagnostics and
 * stops. Otherwise atest walks the parse tree, comparing each assertion's prompt text with the
 * group by clause that Autocompleter.generateGBY derives from its query. It also prints output and
 * comment nodes and ends with an overall pass or fail line.
 */
package oracle.dbtools.raptor.insight;

import java.util.Iterator;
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
import oracle.dbtools.parser.plsql.SqlEarley;
import oracle.dbtools.parser.plsql.SyntaxError;
import oracle.dbtools.parser.plsql.TabColTest;
import oracle.dbtools.util.Service;

public class GbyTest {
	private static int testNo = 0;  // test sequence number
        private static boolean unitTestIsOK = true;  // running status

        /**
         * Static fields are initialised in declaration order: rules must exist before the parser
         * is built, and the symbol indexes below are looked up in that parser.
         */
        static Set<RuleTuple> rules = gbyRules();
	static Earley earley = new Earley(rules) {
                @Override
                protected boolean isIdentifier(int i, List<LexerToken> src, int symbol, Integer progress) {
                        LexerToken lt = src.get(i);
                        return (symbol == identifier && lt.type == Token.IDENTIFIER) ||
				(symbol == identifier && lt.type == Token.DQUOTED_STRING);
                }
        };
        private static int output = earley.symbolIndexes.get("output");
	private static int assertion = earley.symbolIndexes.get("assertion");
        private static int query = earley.symbolIndexes.get("query");
        private static int comment = earley.symbolIndexes.get("comment");
        private static int prompt = earley.symbolIndexes.get("prompt");

        public static void main(String[] args) throws Exception {
                DBUtil.setConnectionResolver(new DefaultConnectionResolver());

                String code = Service.readFile(GbyTest.class,"gby.test");
                List<LexerToken> src = LexerToken.parse(code);

                Matrix m = new Matrix(earley);
                Visual v = null;
                // The visual chart is built only for inputs under 100 tokens and is drawn only
                // when a syntax error is found.
                if (src.size() < 100)
                        v = new Visual(src, earley);

                earley.parse(src, m);
                // On error, prints the line, the code with its marker and the expected symbols,
                // then aborts the run.
                SyntaxError se = SyntaxError.checkSyntax(code, new String[]{"atest"}, src, earley, m);
                if(se != null){
                        if (v != null)
                                v.draw(m);
                        System.out.println("Syntax Error");
                        System.out.println("at line#"+se.line);
                        System.out.println(se.code);
                        System.out.println(se.marker);
                        System.out.println("Expected:  ");
                        for(String s : se.suggestions){
                                System.out.print(s+',');
                        }
                        throw new Exception(">>>> syntactically invalid code fragment <<<<");

                }

                ParseNode pn = earley.forest(src, m);
                // Only the tree walk is timed; the lexing and parsing above are not.
                long t1 = System.currentTimeMillis();
                atest(pn,src, code);
                long t2 = System.currentTimeMillis();
                System.out.println("Total test time = "+(t2-t1));
                // Only a failed assertion clears unitTestIsOK; testNo also counts output nodes,
                // which are printed but never judged.
                if (unitTestIsOK)
                        System.out.println("*** ALL "+testNo+" TESTS are OK *** ---> ");
                else
                        System.out.println("*** TEST FAILED! *** ---> ");
        }

        /**
         * Any failure reading or parsing the grammar becomes an AssertionError, which surfaces
         * while the class initialises.
         */
        private static Set<RuleTuple> gbyRules() {
                try {
                        String code = Service.readFile(TabColTest.class,"TabColTest.grammar");
                        List<LexerToken> src = LexerToken.parse(code);
                        ParseNode root = Grammar.parseGrammarFile(src, code);
                        Set<RuleTuple> rules = new TreeSet<RuleTuple>();
                        Grammar.grammar(root, src, rules);
			// Replaces the default prompt rule, so a prompt is the GROUP BY keywords followed by
			// any run of SQL tokens through the left-recursive second rule.
			rules.remove(new RuleTuple("prompt", new String[]{"\"sql fragment\""}));
			rules.add(new RuleTuple("prompt", new String[]{"'GROUP'","'BY'"}));
			rules.add(new RuleTuple("prompt",new String[]{"prompt","sql_token"}));

                        return rules;
                } catch(Exception e){
                        throw new AssertionError("VT: failed to init grammar for Gby test");
                }
        }

        /**
         * Checks node kinds in a fixed order: assertion, then output, then comment. Only a node
         * matching none of them is descended into, so nodes nested inside a matched one are not
         * visited.
         */
        private static void atest(ParseNode pn, List<LexerToken> src, String code) throws Exception {
                if (pn.contains(assertion)){
                        System.out.print("TEST#"+(testNo++)+" -> ");
                        if(assertion(pn, src, code))
                                System.out.println("OK \n");
                        else
                                System.out.println("*** Failed ***\n");
                } else if(pn.contains(output)){
                        // Only the first child is turned into a group by clause and printed.
                        Iterator<ParseNode> it = pn.children().iterator();
                        if (it.hasNext()) {
                                ParseNode aor = it.next();
                                String x = query(aor, src, code);
                                System.out.println("TEST#"+(testNo++)+" ->\n"+x);
                        }
                        return;
                } else if(pn.contains(comment)){
                        comment(pn, src, code);
                        return;
                } else {
                        for(ParseNode p : pn.children()){
                                atest(p,src, code);
                        }
                }
        }

        /**
         * expected is built from the query child through output, and after is the prompt child's
         * raw text.
         */
        private static boolean assertion(ParseNode pn, List<LexerToken> src, String code) throws Exception {
                String after = null;
                String expected = null;
                //find result sql
                for(ParseNode p : pn.children()){
                        if (p.contains(query)){
                                expected = output(p, src, code);
                                continue;
                        }
                        if (p.contains(prompt)){
                                after = prompt(p, src, code);
                        }
                }
                // Run test
                if (!expected.equals(after)) {
                        // Finds the first differing character, prints expected up to it, then up
                        // to 30 following characters. For group by a, b against group by a, c it
                        // prints group by a,  >>> b <<<. When one string is a prefix of the other
                        // nothing is printed, but the test still fails.
                        int ci = 0;
                        while(ci<expected.length() && ci<after.length() && expected.charAt(ci) == after.charAt(ci)) ci++;
                        if (ci<expected.length() && ci<after.length()) {
                                final String suffix;
                                int end = ci + 30;
                                if (expected.length()<end){
                                        end = expected.length();
                                        suffix = "";
                                } else {
                                        suffix = "...";
                                }
                                System.out.println(expected.substring(0,ci) + " >>> " + expected.substring(ci,end)+suffix+" <<<");
                        }
                        unitTestIsOK = false;
                        return false;
                }
                return true;
        }

	private static String prompt(ParseNode p, List<LexerToken> src, String code) {
		// Returns the source text from the start of the node's first token to the end of its last,
		// including any text between tokens.
		return code.substring(src.get(p.from).begin, src.get(p.to-1).end);
	}

        private static String query(ParseNode aor, List<LexerToken> src, String code) throws Exception {
                return output(aor, src, code);
        }

	/**
	 * Re-lexes only the query text and parses it afresh with SqlEarley, so generateGBY receives
	 * that text with its own tokens and tree; the result is prefixed with a lower-case group by.
	 */
	private static String output(ParseNode aor, List<LexerToken> src, String code) throws Exception {
		String expectedQuery = code.substring(src.get(aor.from).begin, src.get(aor.to-1).end);
		List<LexerToken> esrc = LexerToken.parse(expectedQuery);
		SqlEarley ear = SqlEarley.getInstance();
		Matrix em = new Matrix(ear);
		ear.parse(esrc, em);
		ParseNode epn = ear.forest(esrc, em);
		return "group by "+Autocompleter.generateGBY(epn, esrc, expectedQuery, false);

	}

	private static ParseNode comment(ParseNode pcl, List<LexerToken> src, String code) throws Exception {
		// Prints the comment's text starting at its third token, so the node's first two tokens
		// are left out.
		String s = code.substring(src.get(pcl.from+2).begin, src.get(pcl.to-1).end);
		System.out.println(s);
		return null;

	}


}
