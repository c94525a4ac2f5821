/*
 * Supplies SQL snippets from the SqlCYK grammar. The main method seeds generation with the create
 * and alter symbols, and addTemplates renders the stored sequences, showing identifiers and
 * subqueries as highlighted placeholders.
 */
package oracle.dbtools.parser.plsql;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.parser.CYK;
import oracle.dbtools.parser.LexerToken;
import oracle.javatools.util.Log;

public class SqlTemplateGenerator extends TemplateGenerator {
	private static final String fname = "serializedSQLTempl.xml";
	private int createKW, alterKW, identifier, subquery;

	public SqlTemplateGenerator(boolean initAux) {
		super(initAux);
		// Added after the superclass constructor has already run initAuxStructures, so '.' affects
		// unroll's two-symbol rule filter but not the single-rhs table.
		escape.add(getCYK().symbolIndexes.get("'.'"));
		createKW = getCYK().symbolIndexes.get("'CREATE'");
		alterKW = getCYK().symbolIndexes.get("'ALTER'");
		identifier = getCYK().symbolIndexes.get("identifier");
		subquery = getCYK().symbolIndexes.get("subquery");
	}

	public static void main(String[] args) throws Exception {
		SqlTemplateGenerator gen = new SqlTemplateGenerator(true);
		Set<ArrayInt> inp = new HashSet<ArrayInt>();
		inp.addAll(gen.unroll(new ArrayInt(new int[]{gen.getCYK().symbolIndexes.get("create")})));
		inp.addAll(gen.unroll(new ArrayInt(new int[]{gen.getCYK().symbolIndexes.get("alter")})));
		gen.generateTemplates(inp, fname);
	}

	@Override
	public void addTemplates(List<LexerToken> tokens, String prefix, List<SuggestedItem> ret) {
		for (int h : getTemplates(fname).keySet()) {
			if (getCYK().allSymbols[h].startsWith("\'" + prefix.toUpperCase())) {
				for (ArrayInt arrInt : getTemplates(fname).get(h)) {
					StringBuilder b = new StringBuilder();
					for (int i : arrInt.data) {
						if (isTemplateSymbol(i)) {
							String typed = "x"; // TODO proper taxonomy
							// A subquery placeholder shows a complete query rather than "x".
							if (i == subquery) {
								typed = "SELECT * FROM dual";
							}
							b.append(getPlaceholderPrefix() + typed + placeholderSuffix);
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
	public boolean isTemplateSymbol(int symbol) {
		return symbol == identifier || symbol == subquery;
	}

	@Override
	boolean exceedLimits(ArrayInt input, Set<ArrayInt> alreadyMet) {
		// && binds tighter than ||. Sequences not starting with CREATE or ALTER stop at three per
		// leading symbol, and any group stops at three sharing the same second symbol. For
		// example, a fourth CREATE TABLE form is refused while CREATE INDEX forms still enter.
		return input.data[0] != createKW && input.data[0] != alterKW && alreadyMet.size() >= 3 || secondWordsCount(alreadyMet, input) >= 3;
	}

	@Override
	public CYK getCYK() {
		return SqlCYK.getInstance();
	}

}
