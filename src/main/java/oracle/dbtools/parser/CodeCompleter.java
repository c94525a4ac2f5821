/*
 * Keeps a token fragment and its CYK parse chart so that code being edited can be reparsed and the
 * grammar symbols expected at a cursor position computed. evaluate runs a full closure over the
 * chart, while reduce first drops one token from the fragment and chart and then recomputes only
 * the affected rectangle. Both rebuild the parse forest root and store in symbols the rule indexes
 * that validatedSymbolsAtPos finds by descending from the widest cells covering the position.
 * Static helpers, cached lazily in static fields, answer grammar-wide questions such as which
 * symbols can start a derivation or which symbols are keywords.
 */
package oracle.dbtools.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import oracle.dbtools.raptor.insight.CompletionInsight;
import oracle.dbtools.util.Util;

/*
This class encapsulates the logic that is required for editing
an already validated code. The most common case is coding incrementally.
*/
public class CodeCompleter  {
 		
	/**
	 * Tokens being parsed; shiftUpperTriangle replaces the list rather than editing it in place.
	 */
	public List<LexerToken> fragment;
	/**
	 * Chart keyed by Util.pair(from, to); each value holds pairs of (symbol, split point).
	 */
	public Matrix matrix;
	public ParseNode root;
	public Set<Integer> symbols;
	
	/* Removes the token at position from and shifts the cells to the right of it
	 * one position to the left. Cells that span the removed token are dropped.
	 */
	
	public void shiftUpperTriangle(int from) {
		List<LexerToken> list = new ArrayList<LexerToken>();
		list.addAll(fragment);
		list.remove(from);
		fragment = list;
		Matrix oldMatrix = matrix;
		matrix = new Matrix();
		for(Integer i:oldMatrix.keySet()) {
			int j0 = Util.X(i);
			int j1 = Util.Y(i);
			if (j1 <= from) {
				matrix.put(i, oldMatrix.get(i));
			}
			if (from < j0)

			{
				// The split point stored in each entry moves left as well; the entry array is
				// rewritten in place before being stored under the new key.
				int k =Util.pair(j0-1, j1-1);
				int[] L = oldMatrix.get(i);
				for(int m = 0; m<L.length; m++) {
					int l = L[m];
					L[m] = Util.pair(Util.X(l), Util.Y(l)-1);
				}
				matrix.put(k, L);
			}
		}
	}
	public void evaluate(int tau) {
		long before = System.currentTimeMillis();
		// The closure covers every interval up to fragment.size()+1, unlike reduce, which only
		// recalculates around tau.
		CYK.closure(matrix, 0, fragment.size()+1, null);
		root = CYK.forest(fragment.size(), matrix);
		symbols = validatedSymbolsAtPos(tau, matrix);
		long after = System.currentTimeMillis();
		if (CompletionInsight.timing)
			System.out.println("Parse time = " + (after-before));
	}
	
	// Removes the token at position tau and reparses incrementally.
	// This next method is the workhorse for coding incrementally.
	
	public void reduce  (int tau) {
		long before = System.currentTimeMillis();
		shiftUpperTriangle (tau);
		// Only the cells affected by the removed position tau are recomputed; this relies on
		// shiftUpperTriangle having kept the cells on either side.
		CYK.recalculateRectangle (matrix, null, fragment.size()+1, tau, tau + 1);
		root = CYK.forest(fragment.size(), matrix);
		symbols = validatedSymbolsAtPos(tau, matrix);
		long after = System.currentTimeMillis();
		if (CompletionInsight.timing)
			System.out.println("Incremental Parse time = " + (after-before));

		}

	
/*
 * the interval of the node, or for an auxiliary node the interval of its child containing tau
 */
	public static int maxCover(ParseNode parseNode, int tau) {
		// For an auxiliary node the first child whose [from, to) holds tau is used. Example:
		// children [2,5) and [5,9) with tau = 6 give pair(5,9). If no child holds tau, the result
		// is the empty pair(tau, tau).
		if (parseNode.isAuxiliary()) {
			int a = tau;
			int b = tau;
			for(ParseNode pn:parseNode.children()) {
				if (pn.from <= tau && tau < pn.to) {
					a = pn.from;
					b = pn.to;
					break;
				}
			}
			return Util.pair(a, b);
		}
		else
			return Util.pair(parseNode.from, parseNode.to);
	}
	
	// length of [from, to) where the part before tau is weighted quadratically
	public static int weightedLength(int from, int tau, int to) {
		// Example: from = 2, tau = 5, to = 9 gives 4 + 3*3 = 13.
		return (to-tau) + (tau-from) * (tau-from);
	}
	public int weightedLength(int tau) {
		int k = maxCover (root, tau);
		int a = Util.X(k);
		int b = Util.Y(k);
		return weightedLength (a, tau, b);
	}
	
	/**
	 * True when any element names an auxiliary symbol; an empty set gives false.
	 */
	public static boolean containsAuxiliary(Set<Integer> set) {
		boolean aux  = false;
		for(Integer x:set)
			if (isAuxiliary (x))
				aux = true;
		return aux;
	}

	// the symbols can be multiple tokens.

	public static Set<Integer> validatedSymbolsAtPos(int pos, Matrix parseMatrix) {
		// Descends from the widest cells covering pos through binary rules, keeping at each step
		// the half that holds pos, until only one-token cells remain. For each of those it
		// collects the indexes of singleRhsRules entries that contain the symbol.
		Set<SymbolAtCell> startingSet = cover (pos, parseMatrix);
		Set<SymbolAtCell> startingSetNext = new TreeSet<SymbolAtCell>();
		Set<Integer> set = new TreeSet<Integer>();
		directDescentAlgorithm:
		while (true) {
			for(SymbolAtCell C:startingSet) {
				int a = Util.X(C.interval);
				int b = Util.Y(C.interval);
				// A one-token cell cannot be split any further, so its symbol is matched against
				// the single right-hand-side rules.
				if (a+1 == b)  {
					for(int rule = 0; rule<CYK.singleRhsRules.length; rule++)
						if (CYK.singleRhsRules[rule].contains(C.symbol))
							set.add(rule);
					continue;
				}
				for(int j:parseMatrix.get(C.interval)) {
					int h = Util.X(j);
					// Only entries for the current symbol are followed, and a split is accepted
					// only if a binary rule (X(m), X(n)) yields that symbol as its head.
					if (h == C.symbol) {
						int p = Util.Y(j);
						for(int m:parseMatrix.get(Util.pair(a, p))) {
							for(int n:parseMatrix.get(Util.pair(p, b))) {
								CYK.Proj proj = CYK.doubleRhsRules[Util.X(m)];
								if (proj != null) {
									Set<Integer> heads = proj.values[Util.X(n)];
									if (heads != null && heads.contains(h)) {
										// A split at or before pos sends the descent into the
										// right half [p, b); otherwise it goes into the left half
										// [a, p).
										if (p <= pos)
											startingSetNext.add(new SymbolAtCell(Util.pair(p, b), Util.X(n)));
										else
											startingSetNext.add(new SymbolAtCell(Util.pair(a, p), Util.X(m)));
									}
								}
							}
						}
					}
				}
			}
			if (startingSetNext.size() == 0)
				break directDescentAlgorithm;
			startingSet = startingSetNext;
			startingSetNext = new TreeSet<SymbolAtCell>();
		}
		return set;
	}
	/* Return the symbols of the max length intervals containing pos
	 * that are not nested in another interval containing pos.
	 */

	private static Set<SymbolAtCell> cover(int pos, Matrix parseMatrix) {
		Set<SymbolAtCell> newSet;
		Set<Integer> cover = new TreeSet<Integer>();
		for (int k0:parseMatrix.keySet()) {
			// Cells that do not satisfy X <= pos < Y are skipped.
			if (pos < Util.X(k0) || Util.Y(k0) <= pos)
				continue;
			List<Integer> toRemove = new ArrayList<Integer>();
			boolean isDeadTuple = false;
			for(int k1:cover) {
				// An existing cell strictly inside k0 is removed, while k0 is dropped if it lies
				// strictly inside an existing cell. Equal intervals cannot happen because the keys
				// are unique.
				if (Util.X(k0) <= Util.X(k1) && Util.Y(k0) > Util.Y(k1) ||
						Util.X(k0) <  Util.X(k1) && Util.Y(k0) >= Util.Y(k1))
					toRemove.add(k1);
				if (Util.X(k0) >= Util.X(k1) && Util.Y(k0) < Util.Y(k1) ||
						Util.X(k0) >  Util.X(k1) && Util.Y(k0) <= Util.Y(k1)) {
					isDeadTuple = true;
					break;
				}
			}
			cover.removeAll(toRemove);
			if (!isDeadTuple)
				cover.add(k0);
		}
		// keep the symbols of the widest cells, dropping the auxiliary ones
		// when the cell also has a non-auxiliary symbol.
		newSet = new TreeSet<SymbolAtCell>();
		int maxDelta = 0;
		for(int u:cover)
			if (Util.Y(u) - Util.X(u) > maxDelta)
				maxDelta = Util.Y(u) - Util.X(u);
		for(int u:cover) {
			// Only cells of the largest width are kept. Example: if [0,5) and [3,6) both cover pos
			// 3, only [0,5), which has width 5, survives.
			if (Util.Y(u) - Util.X(u) < maxDelta)
				continue;
			boolean auxFree = false;
			for(int v:parseMatrix.get(u)) 
				if (!isAuxiliary (Util.X(v)))
					auxFree  = true;
			for(int v:parseMatrix.get(u))  {
				if (!auxFree || !isAuxiliary (Util.X(v)))
					newSet.add(new SymbolAtCell(u, Util.X(v)));
			}
		}
		
		return newSet;
	}
	
	/**
	 * Orders by interval and then by symbol, so a TreeSet holds each (cell, symbol) pair only
	 * once.
	 */
	private static class SymbolAtCell  implements Comparable {
		int interval;
		int symbol;
		SymbolAtCell(int i, int s) {
			interval = i;
			symbol = s;
		}
		public int compareTo(Object o) {
			SymbolAtCell sc = (SymbolAtCell) o;
			if (sc.interval != interval)
				return interval - sc.interval;
			return symbol - sc.symbol;
		}
		@Override public String toString() {
			return  CYK.allSymbols[symbol] + "[" + Util.X(interval) + "," + Util.Y(interval) + ")";
		}
				
	}

	private static boolean isAuxiliary (int x) {
		// A symbol is auxiliary when its name contains '+'.
		return CYK.allSymbols[x].indexOf('+') >= 0;
	}
	
	
	
		
	/* the symbols that can begin a derivation of symbol i 
	 */

	public static Set<Integer> startingSymbols(int i) {
		// The first call computes the table for every symbol; later calls reuse the cached copy.
		if (startingSymbolsMap == null)
			startingSymbolsMap = startingSymbols();
		return startingSymbolsMap[i];
	}
	public static Set<String> startingKeywords(int i) {
		Set<Integer> L = startingSymbols(i);
		Set<String> keyw = new TreeSet<String>();
		for(int k:L) {
			String s = CYK.allSymbols[k];
			// Keeps symbol names that begin with a quote and have no '+' after index 1; the first
			// and last characters are stripped from each name that is added.
			if (s.charAt(0) == '\'' &&  s.lastIndexOf('+') <= 1) {
				keyw.add(s.substring(1, s.length()-1));
			}
		}
		return keyw;
	}
	
	private static Set<Integer>[] startingSymbolsMap = null;
	
	// propagate over the rules until nothing changes
	
	private static Set<Integer>[] startingSymbols() {
		// Each symbol starts with itself in its set, and each rule adds its first right-hand
		// symbol to the set of its head.
		Map<Integer,Set<Integer>> map = new TreeMap<Integer,Set<Integer>>();
		for (int h = 0; h<CYK.allSymbols.length; h++) {
			Set<Integer> iSet = new TreeSet<Integer>();
			iSet.add(h);
			map.put(h, iSet);
		}
		for(CYK.ChomskiTuple x:CYK.rules) {
			Set<Integer> iSet = map.get(x.head);
			if (iSet == null)
				iSet = new TreeSet<Integer>();
			iSet.add(x.rhs0);
			map.put(x.head, iSet);
		}
		boolean change = true;
		// Each pass merges the set of rhs0 into the set of its head until no set grows, which
		// gives the transitive closure of the first-position relation.
		while (change) {
			change = false;
			for(CYK.ChomskiTuple x:CYK.rules) {
				Set<Integer> newISet = new TreeSet<Integer>();
				Set<Integer> iSet0 = map.get(x.rhs0);
				if (iSet0 != null) 
					newISet.addAll(iSet0);
				Set<Integer> iSet = map.get(x.head);
				if (iSet != null) 
					newISet.addAll(iSet);
				if (iSet0 != null && iSet != null && newISet.size() > iSet.size()) {
					change = true;
				}
				map.put(x.head, newISet);
			}
		}
		@SuppressWarnings("unchecked")
		Set<Integer>[] array = new Set[CYK.allSymbols.length];
		for(int i:map.keySet()) {
			array[i] = map.get(i);
		}
		return array;
	}
	private static Set<Integer> allSymbols = null; 
	
	public static Set<Integer> allSymbols() {
		if (allSymbols != null)
			return allSymbols;
		allSymbols = new TreeSet<Integer>();
		for(int h = 0; h<CYK.allSymbols.length; h++) 
			allSymbols.add(h);			
		return allSymbols;
	}
	
	private static Set<Integer> allKeywords = null; 
	
	public static Set<Integer> allKeywords() {
		if (allKeywords != null)
			return allKeywords;
		// For keyword-like names, adds the contents of singleRhsRules[h] rather than h itself.
		allKeywords = new TreeSet<Integer>();
		for(int h = 0; h<CYK.allSymbols.length; h++) {
			String s = CYK.allSymbols[h];
			if (s.charAt(0) == '\'' &&  s.lastIndexOf('+') <= 1) {
				allKeywords.addAll(CYK.singleRhsRules[h]);
			}
		}
		return allKeywords;
	}
	
	static final int identifier = CYK.symbolIndexes.get("identifier");	
	private static Set<Integer> allKeywordsPlusId = null;
	public static Set<Integer> allKeywordsPlusId() {
		if (allKeywordsPlusId != null)
			return allKeywordsPlusId;
		allKeywordsPlusId = new TreeSet<Integer>();
		for(int h = 0; h<CYK.allSymbols.length; h++) {
			String s = CYK.allSymbols[h];
			// Same test as allKeywords, with the identifier symbol also included.
			if (s.charAt(0) == '\'' &&  s.lastIndexOf('+') <= 1 || h == identifier) {
				allKeywordsPlusId.addAll(CYK.singleRhsRules[h]);
			}
		}
		return allKeywordsPlusId;
	}
	
	public static Set<Integer> allKeywordsPlusId(String prefix) {
		// An empty prefix returns the cached shared set itself, not a copy.
		if ("".equals(prefix))
			return allKeywordsPlusId();
		Set<Integer> set = new TreeSet<Integer>();
		for(int q : allKeywordsPlusId()) {
			// Quoted names must begin with the quote followed by the prefix, while unquoted names
			// always pass. Example with prefix "SE": "'SELECT'" is kept and "'FROM'" is dropped.
			if (CYK.allSymbols[q].startsWith("'") && !CYK.allSymbols[q].startsWith("'" + prefix))
				continue;
			set.add(q);
		}
		return set;
	}
	
	private static Set<Integer> allOperations = null; 
	
	public static Set<Integer> allOperations() {
		if (allOperations != null)
			return allOperations;
		allOperations = new TreeSet<Integer>();
	    for(int h = 0; h<CYK.allSymbols.length; h++) {
	    	String s = CYK.allSymbols[h];
    		// Accepts quoted names at most three characters long whose second character is not a
    		// letter.
    		if (s.charAt(0) == '\'' &&  s.lastIndexOf('+') <= 1 && s.length() <= 3
    				&& !Character.isLetter (s.charAt(1)))
    			allOperations.addAll(CYK.singleRhsRules[h]);
	    }
		return allOperations;
	}
}
