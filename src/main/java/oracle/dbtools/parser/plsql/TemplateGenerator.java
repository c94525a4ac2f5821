/*
 * Builds completion templates by rewriting grammar symbol sequences until only keywords and
 * placeholder symbols remain, then serves them. At build time the constructor may run
 * initAuxStructures, which derives singleRhsProductions from the grammar's single-rhs rules minus
 * escaped and obscure entries. generateTemplates then applies unroll round after round, keeps
 * finished sequences grouped by first symbol within exceedLimits, and serializes the map. At edit
 * time getTemplates loads that map and subclasses render it with placeholder wrappers.
 */
package oracle.dbtools.parser.plsql;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.parser.CYK;
import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Parser;
import oracle.dbtools.util.Service;
import oracle.ide.ceditor.options.S2Highlight;
import oracle.ide.ceditor.options.SyntaxColorsOptions;
import oracle.ide.config.Preferences;
import oracle.javatools.util.Log;

public abstract class TemplateGenerator {

	public abstract boolean isTemplateSymbol(int symbol);

	public abstract void addTemplates(List<LexerToken> tokens, String prefix, List<SuggestedItem> ret);

	public abstract Map<Integer, Set<ArrayInt>> getTemplates();

	public TemplateGenerator(boolean initAux) {
		// With initAux false every slot stays null, which is enough for getTemplates and
		// addTemplates but not for unroll.
		singleRhsProductions = new Set[getCYK().allSymbols.length];
		if (initAux) {
			initAuxStructures();
		}
	}

	static final String path = "/oracle/dbtools/parser/plsql/";

	void initAuxStructures() {
		// For each target symbol, collects every other symbol whose singleRhsRules entry lists it,
		// dropping obscure symbols and links that escapeIntermediatory rejects.
		for (int toS = 0; toS < getCYK().allSymbols.length; toS++) {
			Set<Integer> fromS = new HashSet<Integer>();
			for (int i = 0; i < getCYK().allSymbols.length; i++) {
				if (getCYK().singleRhsRules[i].contains(toS) && toS != i &&
				!obscureProductions.contains(i) && !escapeIntermediatory(toS, i)) {
					fromS.add(i);
				}
			}
			singleRhsProductions[toS] = fromS;
		}
	}

	private boolean escapeIntermediatory(int toS, int i) {
		if (obscureProductions.contains(Service.pair(toS, i))) {
			return true;
		}
		// The direct link is also dropped when some third symbol listed by i is escaped, a
		// template symbol, or an obscure pair with i, and itself lists toS.
		for (Integer mid : getCYK().singleRhsRules[i]) {
			if (toS != mid && i != mid && (escape(mid) || isTemplateSymbol(mid) || obscureProductions.contains(Service.pair(mid, i)))) {
				for (Integer i2 : getCYK().singleRhsRules[mid]) {
					if (i2.intValue() == toS) {
						return true;
					}
				}
			}
		}
		return false;
	}

	boolean isEndForm(ArrayInt input) {
		// A finished sequence holds only template symbols and quoted keywords without '+'.
		for (int i : input.data) {
			if (!isTemplateSymbol(i)) {
				String symb = getCYK().allSymbols[i];
				// TODO what about '.' ?
				if (!symb.startsWith("\'") || symb.indexOf("+") >= 0) {
					return false;
				}
			}
		}
		return true;
	}

	List<Integer> escape = new LinkedList<Integer>();
	private Set<Integer>[] singleRhsProductions = null;
	Set<Integer> obscureProductions = new HashSet<Integer>();

	int cnt = 0;

	void print(ArrayInt arrInt) {
		for (int i : arrInt.data) {
			System.out.print(getCYK().allSymbols[i] + " ");
		}
		System.out.println();
		cnt++;
	}

	@SuppressWarnings("unused")
	void generateTemplates(Set<ArrayInt> input, String fname) throws FileNotFoundException, IOException {
		long t = System.currentTimeMillis();
		Map<Integer, Set<ArrayInt>> ret = new HashMap<Integer, Set<ArrayInt>>();
		try {
			// Runs at most 15 rounds. Each round unrolls the current frontier once, and the
			// unfinished rewrites form the next frontier.
			for (int i = 0; i < 15; i++) {
				Set<ArrayInt> newInput = new HashSet<ArrayInt>();
				for (ArrayInt arrInt : input) {
					// After 1,800,000 ms, thirty minutes, generation stops, and the finally block
					// still writes what was collected.
					if ((System.currentTimeMillis() - t) > 1800000) {
						throw new AssertionError("Timeout");
					}
					for (ArrayInt a : unroll(arrInt)) {
						Set<ArrayInt> prev = ret.get(a.data[0]);
						if (isEndForm(a)) {
							if (prev == null) {
								prev = new HashSet<ArrayInt>();
								ret.put(a.data[0], prev);
							}
							// prev.add runs only within the limit, so a refused sequence is
							// neither stored nor printed.
							if (!exceedLimits(a, prev) && prev.add(a)) {
								print(a);
							}
						} else {
							// Unfinished sequences are pruned once their first symbol's group is
							// full.
							if (prev == null || !exceedLimits(a, prev)) {
								newInput.add(a);
							}
						}
					}
				}
				// Removing the previous frontier keeps a sequence from being expanded again in the
				// next round.
				newInput.removeAll(input);
				input = newInput;
				System.out.println("-----------------");
			}
		} finally {
			System.out.println(cnt);
			FileOutputStream fos = new FileOutputStream("db/src" + path + fname);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(ret);
			oos.close();
		}
	}

	abstract boolean exceedLimits(ArrayInt input, Set<ArrayInt> alreadyMet);

	int secondWordsCount(Set<ArrayInt> input, ArrayInt reference) {
		int count = 0;
		for (ArrayInt arrInt : input) {
			if (arrInt.data[1] == reference.data[1]) {
				count++;
			}
		}
		return count;
	}

	private Map<Integer, Set<ArrayInt>> templates = null;

	Map<Integer, Set<ArrayInt>> getTemplates(String fname) {
		// The map is loaded once per instance, and later calls return it whatever fname they pass.
		// On failure the error is logged, null is returned, and the next call tries again.
		if (templates == null) {
			URL resource = ArrayInt.class.getResource(path + fname);
			try {
				InputStream is = resource.openStream();
				ObjectInputStream s = new ObjectInputStream(is);
				templates = (Map<Integer, Set<ArrayInt>>) s.readObject();
				s.close();
			} catch (Exception e) {
				Log.error("Failed to read templates: " + e.getMessage());
			}
		}
		return templates;
	}

	boolean escape(int idx) {
		for (Integer i : escape) {
			if (i == idx) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns every one-step rewrite of input. Each position holding a non-keyword symbol is
	 * replaced by each of its singleRhsProductions, or by both right-hand symbols of each binary
	 * rule it heads; e.g. [A,B,C] with B -> X Y gives [A,X,Y,C]. Rewrites containing an unwanted
	 * sub-sequence are discarded.
	 */
	List<ArrayInt> unroll(ArrayInt input) {
		List<ArrayInt> ret = new LinkedList<ArrayInt>();
		int pos = -1;
		for (int i : input.data) {
			pos++;
			if (isTemplateSymbol(i)) {
				continue;
			}
			String symb = getCYK().allSymbols[i];
			if (symb.startsWith("\'") && symb.indexOf("+") < 0) {
				continue;
			}
			Set<Integer> productions = singleRhsProductions[i];
			for (int replacement : productions) {
				int[] data = new int[input.data.length];
				for (int k = 0; k < data.length; k++) {
					data[k] = (k == pos ? replacement : input.data[k]);
				}
				ArrayInt r = new ArrayInt(data);
				if (!unwanted(r)) {
					ret.add(r);
				}
			}
			for (Parser.ChomskiTuple rule : getCYK().rules) {
				// Tuples with a negative rhs1 are skipped, as are rules with an escaped symbol on
				// the right.
				if (i != rule.head || 0 > rule.rhs1 || escape(rule.rhs0) || escape(rule.rhs1)) {
					continue;
				}
				int[] data = new int[input.data.length + 1];
				for (int k = 0; k < data.length; k++) {
					if (k < pos) {
						data[k] = input.data[k];
					} else if (pos + 1 < k) {
						data[k] = input.data[k - 1];
					} else if (k == pos) {
						data[k] = rule.rhs0;
					} else {
						data[k] = rule.rhs1;
					}
				}
				ArrayInt r = new ArrayInt(data);
				if (!unwanted(r)) {
					ret.add(r);
				}
			}
		}
		return ret;
	}

	List<ArrayInt> unwanted = new LinkedList<ArrayInt>();

	private boolean unwanted(ArrayInt input) {
		for (ArrayInt s : unwanted) {
			if (input.contains(s.data)) {
				return true;
			}
		}
		return false;
	}

	public abstract CYK getCYK();
	
  static TemplateGenerator[] registered = null;
  
  static public TemplateGenerator[] factory() {
    // Both generators skip initAuxStructures, because completion needs only the serialized
    // templates.
    if (registered == null) {
      registered = new TemplateGenerator[]{new PlsTemplateGenerator(false), 
                                             new SqlTemplateGenerator(false)};
    }
    return registered;
  }

	private static String placeholderPrefix = null;

	public static String getPlaceholderPrefix() {
		// The prefix is cached after the first success. Outside the IDE the lookup throws, null is
		// returned, and later calls try again.
		if (placeholderPrefix != null) {
			return placeholderPrefix;
		}
		try {
			Color color = Color.gray;
			Iterator<?> iter = SyntaxColorsOptions.getInstance(Preferences.getPreferences()).getStyleList().iterator();
			while (iter.hasNext()) {
				Object obj = iter.next();
				if (obj instanceof S2Highlight) {
					S2Highlight s2h = (S2Highlight) obj;
					if ("tab-field".equals(s2h.getStyleName())) {
						color = new Color(s2h.getBackgroundRGB());
					}
				}
			}
			// getRGB packs alpha in the top byte, so dropping the first two hex digits leaves
			// RRGGBB; e.g. gray 0xFF808080 gives "808080".
			placeholderPrefix = "<FONT style=\"BACKGROUND-COLOR: #" + Integer.toHexString(color.getRGB()).substring(2) + "\">";
		} catch (Exception e) {
			System.err.println("Unexpected if invoked in full ide env: " + e.toString());
		}
		return placeholderPrefix;
	}

	public static String placeholderSuffix = "</FONT>";

}
