/*
 * Builds an Earley recognizer from a rule set and reads parse trees back out of the chart it
 * fills. The constructor numbers the rules, groups them by head and computes which terminals each
 * symbol can start with. parse walks token positions left to right, running predict, scan and
 * complete steps over items kept both in the Matrix cells and in per-position agendas. forest,
 * treeForACell and build then pick symbols recognized over an interval and use split to find where
 * each right-hand-side symbol began. A chart seeded by initCell is carried on by parse; an empty
 * one is seeded there.
 */
package oracle.dbtools.parser;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import oracle.dbtools.util.Service;

/**
 * Earley parser. The chart (Matrix) maps each interval [i, j) to a Cell holding the items
 * (rule, position) that started at token i and reached token j; the forest is then read back
 * from the completed items.
 */
public class Earley extends Parser {
    /** A grammar rule: head -> rhs. */
    public static class Tuple {
        public int head;
        public int[] rhs;

        Tuple(int head, int[] rhs) {
            this.head = head;
            this.rhs = rhs;
        }

        @Override
        public String toString() {
            return head + "->" + java.util.Arrays.toString(rhs);
        }
    }

    /**
     * Indexed by rule number; cells and the packed item longs refer to rules only by this index.
     */
    public Tuple[] rules;
    /** head symbol -> its rules */
    protected int[][] rulesByHead;
    /** symbol -> the terminals a derivation of it can start with */
    protected BitSet[] first;
    /** Predict only rules that can start with the next token (off: predict every rule). */
    public boolean fifteenPctLAImpr = true;
    /** Symbols preferred for the root of a tree, in order; null for none. */
    protected int[] topSymbols = null;

    public Earley(Set<RuleTuple> ruleSet) {
        super(ruleSet);
        rules = new Tuple[ruleSet.size()];
        int r = 0;
        for (RuleTuple t : ruleSet) {
            int[] rhs = new int[t.rhs.length];
            for (int k = 0; k < rhs.length; k++)
                rhs[k] = symbolIndexes.get(t.rhs[k]);
            rules[r++] = new Tuple(symbolIndexes.get(t.head), rhs);
        }
        List<List<Integer>> byHead = new ArrayList<List<Integer>>();
        for (int s = 0; s < allSymbols.length; s++)
            byHead.add(new ArrayList<Integer>());
        // Rules with an empty right-hand side get no entry here, so neither initCell nor
        // prediction ever adds them.
        for (r = 0; r < rules.length; r++)
            if (rules[r].rhs.length > 0)
                byHead.get(rules[r].head).add(r);
        rulesByHead = new int[allSymbols.length][];
        for (int s = 0; s < allSymbols.length; s++) {
            List<Integer> l = byHead.get(s);
            rulesByHead[s] = new int[l.size()];
            for (int k = 0; k < l.size(); k++)
                rulesByHead[s][k] = l.get(k);
        }
        first = new BitSet[allSymbols.length];
        for (int s = 0; s < allSymbols.length; s++) {
            first[s] = new BitSet();
            if (isTerminal(s))
                first[s].set(s);
        }
        // Fixed point: each pass merges the set of a rule's leading symbol into its head's set and
        // repeats while any set grew. For A -> B x and B -> 'c', first[A] gains 'c' once first[B]
        // holds it. Only the leading symbol is looked at.
        boolean change = true;
        while (change) {
            change = false;
            for (Tuple t : rules) {
                if (t.rhs.length == 0)
                    continue;
                int before = first[t.head].cardinality();
                first[t.head].or(first[t.rhs[0]]);
                if (first[t.head].cardinality() != before)
                    change = true;
            }
        }
    }

    /** Starts the parse at token start with the rules of the given symbols. */
    public void initCell(Matrix matrix, int[] symbols, int start) {
        // The start symbols and position stay on the matrix so parse knows where to begin and
        // treeForACell can prefer these symbols at the root.
        matrix.parser = this;
        matrix.startSymbols = symbols;
        matrix.startPosition = start;
        Cell cell = matrix.cell(start, start);
        for (int s : symbols)
            for (int r : rulesByHead[s])
                cell.add(r, 0);
    }

    /** All symbols some rule defines. */
    protected int[] allHeads() {
        List<Integer> l = new ArrayList<Integer>();
        for (int s = 0; s < allSymbols.length; s++)
            if (rulesByHead[s].length > 0)
                l.add(s);
        int[] ret = new int[l.size()];
        for (int k = 0; k < ret.length; k++)
            ret[k] = l.get(k);
        return ret;
    }

    /** The terminals each token can be read as. */
    private int[][] tokenTerminals(List<LexerToken> tokens) {
        int[][] ret = new int[tokens.size()][];
        List<Integer> l = new ArrayList<Integer>();
        for (int j = 0; j < tokens.size(); j++) {
            l.clear();
            Integer kw = keyword(tokens.get(j));
            if (kw != null)
                l.add(kw);
            // Besides its keyword, a token gets every terminal whose name does not start with a
            // quote and for which isIdentifier holds; these lists only feed the lookahead filter,
            // while scanning uses matches.
            for (int s = 0; s < allSymbols.length; s++)
                if (isTerminal(s) && allSymbols[s].charAt(0) != '\'' && isIdentifier(j, tokens, s, kw))
                    l.add(s);
            ret[j] = new int[l.size()];
            for (int k = 0; k < l.size(); k++)
                ret[j][k] = l.get(k);
        }
        return ret;
    }

    /**
     * Origin sits from bit 40, the rule in bits 12 to 39 and the position in the low 12 bits, so
     * positions must stay below 4096. Example: origin 2, rule 5, position 1 gives
     * (2<<40)|(5<<12)|1 = 2199023276033.
     */
    private static long item(int origin, int rule, int pos) {
        return ((long) origin << 40) | ((long) rule << 12) | pos;
    }

    /** Fills the chart over the tokens; starts with every rule at 0 unless initCell was called. */
    public void parse(List<LexerToken> tokens, Matrix matrix) {
        // An empty chart starts every defined symbol at token 0; startSymbols is cleared
        // afterwards so no symbol is preferred at the root.
        if (matrix.isEmpty()) {
            initCell(matrix, allHeads(), 0);
            matrix.startSymbols = null;
        }
        matrix.parser = this;
        int n = tokens.size();
        int[][] terms = tokenTerminals(tokens);
        // agenda[j] lists items ending at j still to process; waiting[j] maps a nonterminal to the
        // items at j whose next symbol it is, so completions of that symbol starting at j can
        // advance them.
        List<List<Long>> agenda = new ArrayList<List<Long>>();
        List<Map<Integer, List<Long>>> waiting = new ArrayList<Map<Integer, List<Long>>>();
        for (int j = 0; j <= n; j++) {
            agenda.add(new ArrayList<Long>());
            waiting.add(new HashMap<Integer, List<Long>>());
        }
        // Items already in the chart are queued at their end position, so a chart from initCell or
        // an earlier parse is continued; cells ending past the last token are skipped.
        for (Map.Entry<Long, Cell> e : matrix.entrySet()) {
            int i = Service.lX(e.getKey());
            int j = Service.lY(e.getKey());
            if (j > n)
                continue;
            Cell c = e.getValue();
            for (int k = 0; k < c.size(); k++)
                agenda.get(j).add(item(i, c.getRule(k), c.getPosition(k)));
        }
        // Holds the last position where each symbol was predicted, so its rules are added at most
        // once per position.
        int[] predicted = new int[allSymbols.length];
        java.util.Arrays.fill(predicted, -1);
        for (int j = matrix.startPosition; j <= n; j++) {
            List<Long> queue = agenda.get(j);
            Map<Integer, List<Long>> waitHere = waiting.get(j);
            // The queue grows while it is read, so items added at j by prediction or completion
            // are handled in this same pass.
            for (int q = 0; q < queue.size(); q++) {
                long it = queue.get(q);
                int i = (int) (it >>> 40);
                int r = (int) ((it >>> 12) & 0xFFFFFFF);
                int pos = (int) (it & 0xFFF);
                Tuple rule = rules[r];
                // Complete: the head is recorded over [i, j). A head already recorded there was
                // propagated before, so the item stops.
                if (pos == rule.rhs.length) {
                    if (!matrix.cell(i, j).addHead(rule.head) || i == j)
                        continue;
                    // Skipping i == j means the waiting list read here belongs to an earlier
                    // position, which no longer grows once position j runs.
                    List<Long> w = waiting.get(i).get(rule.head);
                    if (w == null)
                        continue;
                    for (long wit : w) {
                        int wi = (int) (wit >>> 40);
                        int wr = (int) ((wit >>> 12) & 0xFFFFFFF);
                        int wp = (int) (wit & 0xFFF);
                        if (matrix.cell(wi, j).add(wr, wp + 1))
                            queue.add(item(wi, wr, wp + 1));
                    }
                    continue;
                }
                int s = rule.rhs[pos];
                // Scan: a terminal matching token j moves the item into [i, j+1) and queues it for
                // the next position; past the last token nothing is scanned.
                if (isTerminal(s)) {
                    if (j < n && matches(s, tokens, j) && matrix.cell(i, j + 1).add(r, pos + 1))
                        agenda.get(j + 1).add(item(i, r, pos + 1));
                    continue;
                }
                // Predict: the item is registered as waiting for s before the prediction check, so
                // it still advances when a later completion of s from j arrives.
                List<Long> w = waitHere.get(s);
                if (w == null) {
                    w = new ArrayList<Long>();
                    waitHere.put(s, w);
                }
                w.add(it);
                if (predicted[s] == j)
                    continue;
                predicted[s] = j;
                // With the filter on, nothing is predicted at the end of input, and a rule is
                // predicted only when its first symbol can start with a terminal of token j.
                boolean filter = fifteenPctLAImpr;
                if (filter && j == n)
                    continue;
                Cell here = matrix.cell(j, j);
                for (int r2 : rulesByHead[s]) {
                    if (filter && !startsWith(rules[r2].rhs[0], terms[j]))
                        continue;
                    if (here.add(r2, 0))
                        queue.add(item(j, r2, 0));
                }
            }
        }
    }

    private boolean startsWith(int symbol, int[] terms) {
        BitSet f = first[symbol];
        for (int t : terms)
            if (f.get(t))
                return true;
        return false;
    }

    /**
     * The parse tree of the whole input. When no rule covers all tokens, the root has no symbol
     * and its children (also kept in topLevel) are the fewest recognized pieces covering the input.
     */
    public ParseNode forest(List<LexerToken> tokens, Matrix matrix) {
        int n = tokens.size();
        int start = matrix.startPosition;
        Cell whole = matrix.get(Service.lPair(start, n));
        if (whole != null && whole.getHeads().length > 0) {
            ParseNode root = treeForACell(tokens, matrix, whole, start, n);
            if (root != null)
                return root;
        }
        ParseNode root = new ParseNode(start, n, -1, -1, this);
        root.topLevel = new TreeSet<ParseNode>();
        // fewest pieces: best[j] = pieces covering [start, j)
        int[] best = new int[n + 1];
        int[] from = new int[n + 1];
        java.util.Arrays.fill(best, Integer.MAX_VALUE);
        best[start] = 0;
        // A single token always counts as a piece, so each best[j] ends at most j - start.
        // Example, start 0, n 3, a head over [0, 2): best[1] = 1, best[2] = 1 from 0, best[3] = 2
        // from 2. Ties keep the smallest i.
        for (int j = start + 1; j <= n; j++) {
            for (int i = start; i < j; i++) {
                if (best[i] == Integer.MAX_VALUE)
                    continue;
                Cell c = matrix.get(Service.lPair(i, j));
                boolean piece = i + 1 == j || c != null && c.getHeads().length > 0;
                if (piece && best[i] + 1 < best[j]) {
                    best[j] = best[i] + 1;
                    from[j] = i;
                }
            }
        }
        // Pieces are walked back from n through from[], so children are added last piece first; a
        // piece with no buildable tree becomes a node labelled with its first token's keyword, or
        // -1.
        for (int j = n; j > start; j = from[j]) {
            int i = from[j];
            Cell c = matrix.get(Service.lPair(i, j));
            ParseNode piece = c == null || c.getHeads().length == 0 ? null : treeForACell(tokens, matrix, c, i, j);
            if (piece == null) {
                Integer kw = keyword(tokens.get(i));
                piece = new ParseNode(i, j, kw == null ? -1 : kw, -1, this);
            }
            root.addChild(piece);
            root.topLevel.add(piece);
        }
        return root;
    }

    /** The tree of the symbols recognized over the cell [from, to). */
    public ParseNode treeForACell(List<LexerToken> tokens, Matrix matrix, Cell cell, int from, int to) {
        int[] heads = cell.getHeads();
        // Symbols that a completed unit rule of this cell places under a different head; they are
        // not the top of a chain.
        Set<Integer> below = new HashSet<Integer>();
        for (int k = 0; k < cell.size(); k++) {
            Tuple t = rules[cell.getRule(k)];
            if (t.rhs.length == 1 && cell.getPosition(k) == 1 && t.head != t.rhs[0])
                below.add(t.rhs[0]);
        }
        // Attempts go: start symbols when the cell begins at the start position, then topSymbols,
        // then heads topping a unit chain, then the rest; the first that builds wins.
        List<Integer> order = new ArrayList<Integer>();
        if (matrix.startSymbols != null && from == matrix.startPosition)
            for (int s : matrix.startSymbols)
                if (cell.containsHead(s) && !order.contains(s))
                    order.add(s);
        if (topSymbols != null)
            for (int s : topSymbols)
                if (s >= 0 && cell.containsHead(s) && !order.contains(s))
                    order.add(s);
        for (int h : heads)
            if (!below.contains(h) && !order.contains(h))
                order.add(h);
        for (int h : heads)
            if (!order.contains(h))
                order.add(h);
        for (int h : order) {
            ParseNode node = build(tokens, matrix, h, from, to, new HashSet<Long>());
            if (node != null)
                return node;
        }
        return null;
    }

    /** The tree for symbol recognized over [from, to); a chain of unit rules makes one node. */
    private ParseNode build(List<LexerToken> tokens, Matrix matrix, int symbol, int from, int to, Set<Long> visiting) {
        if (isTerminal(symbol))
            return from + 1 == to ? new ParseNode(from, to, symbol, -1, this) : null;
        // Packs symbol, from and to; finding the key already in visiting means a cycle of unit
        // rules over one interval, cut by returning null. The finally removes it so other branches
        // can reuse the triple.
        long key = ((long) symbol << 42) | ((long) from << 21) | to;
        if (!visiting.add(key))
            return null;
        try {
            Cell cell = matrix.get(Service.lPair(from, to));
            if (cell == null)
                return null;
            for (int k = 0; k < cell.size(); k++) {
                int r = cell.getRule(k);
                Tuple t = rules[r];
                if (t.head != symbol || cell.getPosition(k) != t.rhs.length)
                    continue;
                int[] splits = split(tokens, matrix, r, from, to);
                if (splits == null)
                    continue;
                // A unit rule spans the same interval, so the child shares the visiting set and
                // receives this head as extra content instead of a new node, collapsing the chain
                // into one node.
                if (t.rhs.length == 1) {
                    ParseNode node = build(tokens, matrix, t.rhs[0], from, to, visiting);
                    if (node == null)
                        continue;
                    node.addContent(symbol);
                    return node;
                }
                ParseNode node = new ParseNode(from, to, symbol, -1, this);
                boolean ok = true;
                for (int d = 0; d < t.rhs.length && ok; d++) {
                    // split gives every symbol at least one token, so each child's interval is
                    // shorter and a fresh visiting set is enough.
                    ParseNode child = build(tokens, matrix, t.rhs[d], splits[d], splits[d + 1], new HashSet<Long>());
                    if (child == null)
                        ok = false;
                    else
                        node.addChild(child);
                }
                if (ok)
                    return node;
            }
            return null;
        } finally {
            visiting.remove(key);
        }
    }

    /** Boundaries b[0]=from .. b[len]=to of the right-hand side symbols of a completed rule. */
    private int[] split(List<LexerToken> tokens, Matrix matrix, int r, int from, int to) {
        int[] rhs = rules[r].rhs;
        int[] b = new int[rhs.length + 1];
        b[0] = from;
        b[rhs.length] = to;
        // Right to left: symbol d-1 ends at b[d], and a start m is accepted when the symbol covers
        // [m, end) and the prefix cell [from, m) holds (r, d-1), the rule advanced past its first
        // d-1 symbols.
        for (int d = rhs.length; d > 0; d--) {
            int end = b[d];
            int s = rhs[d - 1];
            boolean found = false;
            // Starts are tried from end-1 down and the first fit is kept. The first symbol must
            // start at from, every other strictly after it. Example X -> A B over [0, 3): B fits
            // at 2 if [0, 2) holds (X, 1), then A at 0 with [0, 0) holding (X, 0), giving [0, 2,
            // 3].
            for (int m = end - 1; m >= from && !found; m--) {
                if (d - 1 == 0 && m != from)
                    continue;
                if (d - 1 > 0 && m == from)
                    continue;
                if (isTerminal(s)) {
                    if (m + 1 != end || !matches(s, tokens, m))
                        continue;
                } else if (!matrix.contains(m, end, s))
                    continue;
                Cell prefix = matrix.get(Service.lPair(from, m));
                if (prefix == null || !prefix.contains(r, d - 1))
                    continue;
                b[d - 1] = m;
                found = true;
            }
            if (!found)
                return null;
        }
        return b;
    }
}
