/*
 * Supplies PL/SQL code-completion snippets. The main method seeds generation with the stmt symbol
 * and writes the result to serializedPLSTempl.xml. At edit time, addTemplates reads that map back
 * and renders each stored symbol sequence as text. The grammar comes from PlsqlCYK, and
 * identifiers, statement lists, boolean primaries and query expressions stay as placeholders. Each
 * leading symbol keeps at most three templates. initAuxStructures fills the escape,
 * obscure-production and unwanted lists before the shared single-rhs table is built from them.
 */
package oracle.dbtools.parser.plsql;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.parser.CYK;
import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.util.Service;
import oracle.javatools.util.Log;

public class PlsTemplateGenerator extends TemplateGenerator {
	private static final String fname = "serializedPLSTempl.xml";

	public PlsTemplateGenerator(boolean initAux) {
		super(initAux);
	}

	public static void main(String[] args) throws Exception {
		PlsTemplateGenerator g = new PlsTemplateGenerator(true);
		Set<ArrayInt> inp = new HashSet<ArrayInt>();
		inp.addAll(g.unroll(new ArrayInt(new int[]{PlsqlCYK.getInstance().stmt})));
		g.generateTemplates(inp, fname);
	}

	/**
	 * Symbol indexes are resolved lazily from the grammar on first use, with -1 meaning not yet
	 * looked up. They are static, so every instance shares them.
	 */
	private static int seq_of_stmts = -1, boolean_primary = -1, query_expression = -1;

	@Override
	public boolean isTemplateSymbol(int symbol) {
		if (symbol == PlsqlCYK.getInstance().identifier) {
			return true;
		}
		if (seq_of_stmts == -1) {
			seq_of_stmts = getCYK().symbolIndexes.get("..stmt..");
		}
		if (symbol == seq_of_stmts) {
			return true;
		}
		if (boolean_primary == -1) {
			boolean_primary = getCYK().symbolIndexes.get("boolean_primary");
		}
		if (symbol == boolean_primary) {
			return true;
		}
		if (query_expression == -1) {
			query_expression = getCYK().symbolIndexes.get("query_expression");
		}
		if (symbol == query_expression) {
			return true;
		}
		return false;
	}

	@Override
	void initAuxStructures() {
		// Everything below must be in place before super.initAuxStructures runs, because it reads
		// escape and obscureProductions while building the single-rhs table.
		escape.add(getCYK().symbolIndexes.get("..label.."));
		escape.add(getCYK().symbolIndexes.get("mark_sql_stmt"));
		for (int i = 0; i < getCYK().allSymbols.length; i++) {
			// TODO can interpret this string as a grammar object ?
			if (getCYK().allSymbols[i].contains("..prag..") || getCYK().allSymbols[i].contains(".BULKandCOLLECT.")) {
				escape.add(i);
			}
		}
		escape.add(getCYK().symbolIndexes.get("datetime_link_expanded_n"));

		escape.add(getCYK().symbolIndexes.get("interval_literal")); // enough ?
		escape.add(getCYK().symbolIndexes.get("stmt"));
		escape.add(getCYK().symbolIndexes.get("':'"));
		escape.add(getCYK().symbolIndexes.get("'.'"));
		escape.add(getCYK().symbolIndexes.get("'@'"));

		obscureProductions.add(getCYK().symbolIndexes.get("'CURRENT'"));
		obscureProductions.add(getCYK().symbolIndexes.get("'EXECUTE'"));
		obscureProductions.add(getCYK().symbolIndexes.get("'FORALL'"));
		obscureProductions.add(getCYK().symbolIndexes.get("'PIPE'"));
		// Besides single symbols, obscureProductions holds symbol pairs encoded by Service.pair,
		// which escapeIntermediatory checks against (target, source) pairs.
		obscureProductions.add(Service.pair(getCYK().symbolIndexes.get("set_function_specification"), getCYK().symbolIndexes.get("'COUNT'")));
		obscureProductions.add(Service.pair(getCYK().symbolIndexes.get("pri"), getCYK().symbolIndexes.get("'NULL'")));

		try {
			// unwanted.pls lists token sequences separated by '|', and each becomes a forbidden
			// sub-sequence; the last one needs no trailing '|'. Any failure here ends the process.
			List<LexerToken> unwantedLex = LexerToken.parse(Service.readFile(PlsTemplateGenerator.class, "unwanted.pls"));
			List<Integer> l = new LinkedList<Integer>();
			for (LexerToken lex : unwantedLex) {
				if ("|".equals(lex.content)) {
					unwanted.add(new ArrayInt(l));
					l = new LinkedList<Integer>();
				} else {
					l.add(getCYK().symbolIndexes.get(lex.content));
				}
			}
			if (l.size() > 0) {
				unwanted.add(new ArrayInt(l));
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}

		super.initAuxStructures();
	}

	@Override
	public void addTemplates(List<LexerToken> tokens, String prefix, List<SuggestedItem> ret) {
		// Templates are keyed by their first symbol. A key matches when its quoted keyword starts
		// with the upper-cased prefix, e.g. prefix "sel" selects "'SELECT'".
		for (int h : getTemplates(fname).keySet()) {
			if (getCYK().allSymbols[h].startsWith("\'" + prefix.toUpperCase())) {
				for (ArrayInt arrInt : getTemplates(fname).get(h)) {
					StringBuilder b = new StringBuilder();
					for (int i : arrInt.data) {
						// isTemplateSymbol also resolves the static indexes compared below. If it
						// returns early for an identifier they may still be -1, which matches
						// nothing and leaves the default "x".
						if (isTemplateSymbol(i)) {
							String typed = "x";
							String prefixQ = "SELECT * FROM ";
							if (i == query_expression) {
								typed = "dual";
							} else if (i == boolean_primary) {
								typed = "x > 0";
							} else if (i == seq_of_stmts) {
								typed = "x := 0;";
							}
							String s = getPlaceholderPrefix() + typed + placeholderSuffix;
							if (i == query_expression) {
								s = prefixQ + s;
							}
							b.append(s);
						} else {
							String symb = getCYK().allSymbols[i];
							if (symb.charAt(0) != '\'') {
								Log.error("Code completer: not a keyword: " + symb);
							} else {
								b.append(symb.substring(1, symb.length() - 1));
							}
						}
						b.append(' ');
					}
					SuggestedItem item = new SuggestedItem("SNIPPET", null, b.toString());
					if (!ret.contains(item)) {
						ret.add(item);
					}
				}
			}
		}
	}

	@Override
	public Map<Integer, Set<ArrayInt>> getTemplates() {
		return getTemplates(fname);
	}

	@Override
	boolean exceedLimits(ArrayInt input, Set<ArrayInt> alreadyMet) {
		return alreadyMet.size() >= 3;
	}

	@Override
	public CYK getCYK() {
		return PlsqlCYK.getInstance();
	}

}
