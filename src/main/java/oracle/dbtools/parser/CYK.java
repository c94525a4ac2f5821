/*
 * Parses a token list with a bottom-up chart: initArray fills the one-token cells, closure fills
 * longer spans from shorter ones, and forest reads a tree out of the chart. Each cell records the
 * rule numbers and heads that derive its span, with unit rules applied after every cell. Rules are
 * first cut to at most two right-hand symbols, and build splices the auxiliary nodes back into
 * their parents.
 */
package oracle.dbtools.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import oracle.dbtools.util.Service;

/**
 * Bottom-up (Cocke-Younger-Kasami) chart parser. Rules longer than two symbols are split into
 * binary ones through auxiliary symbols named by the joined tail ("b+c"); the forest splices
 * auxiliary nodes back, so trees show the rules as written.
 */
public abstract class CYK extends Parser {
    public ChomskiTuple[] rules;
    /** symbol -> the heads of the unit rules head -> symbol */
    public Set<Integer>[] singleRhsRules;
    /**
     * For each symbol, the binary rules whose first right-hand symbol it is, so closure tries only
     * rules that can start with a head of the left cell.
     */
    private int[][] binaryByRhs0;

    /**
     * Parser gets the binarized rules too, so the auxiliary symbols have indexes for the lookups
     * below. A rule's number is its place in the set's iteration order.
     */
    @SuppressWarnings("unchecked")
    public CYK(Set<RuleTuple> ruleSet) {
        super(binarize(ruleSet));
        Set<RuleTuple> binary = binarize(ruleSet);
        rules = new ChomskiTuple[binary.size()];
        singleRhsRules = new Set[allSymbols.length];
        for (int s = 0; s < allSymbols.length; s++)
            singleRhsRules[s] = new TreeSet<Integer>();
        List<List<Integer>> byRhs0 = new ArrayList<List<Integer>>();
        for (int s = 0; s < allSymbols.length; s++)
            byRhs0.add(new ArrayList<Integer>());
        int r = 0;
        for (RuleTuple t : binary) {
            int head = symbolIndexes.get(t.head);
            int rhs0 = symbolIndexes.get(t.rhs[0]);
            int rhs1 = t.rhs.length > 1 ? symbolIndexes.get(t.rhs[1]) : -1;
            rules[r] = new ChomskiTuple(head, rhs0, rhs1);
            if (rhs1 < 0)
                singleRhsRules[rhs0].add(head);
            else
                byRhs0.get(rhs0).add(r);
            r++;
        }
        binaryByRhs0 = new int[allSymbols.length][];
        for (int s = 0; s < allSymbols.length; s++) {
            binaryByRhs0[s] = new int[byRhs0.get(s).size()];
            for (int k = 0; k < binaryByRhs0[s].length; k++)
                binaryByRhs0[s][k] = byRhs0.get(s).get(k);
        }
    }

    private static Set<RuleTuple> binarize(Set<RuleTuple> ruleSet) {
        Set<RuleTuple> ret = new TreeSet<RuleTuple>();
        for (RuleTuple t : ruleSet) {
            String head = t.head;
            String[] rhs = t.rhs;
            // a -> b c d e becomes a -> b "c+d+e", "c+d+e" -> c "d+e" and "d+e" -> d e.
            while (rhs.length > 2) {
                String[] tail = Arrays.copyOfRange(rhs, 1, rhs.length);
                String aux = String.join("+", tail);
                ret.add(new RuleTuple(head, new String[] {rhs[0], aux}));
                head = aux;
                rhs = tail;
            }
            if (rhs.length > 0)
                ret.add(new RuleTuple(head, rhs));
        }
        return ret;
    }

    /** The chart with the one-token cells filled. */
    public Matrix initArray(List<LexerToken> src) {
        Matrix matrix = new Matrix(this);
        for (int i = 0; i < src.size(); i++) {
            Cell cell = matrix.cell(i, i + 1);
            Integer kw = keyword(src.get(i));
            if (kw != null)
                cell.addHead(kw);
            // Symbols whose names begin with a quote are not tried as identifiers; of the symbols
            // added here, only the keyword one skips isIdentifier.
            for (int s = 0; s < allSymbols.length; s++)
                if (isTerminal(s) && allSymbols[s].charAt(0) != '\'' && isIdentifier(i, src, s, kw))
                    cell.addHead(s);
            unitClosure(cell);
        }
        return matrix;
    }

    private void unitClosure(Cell cell) {
        boolean change = true;
        // Repeats until a pass adds nothing, so chains like x -> y, y -> z reach x from z. The
        // loop relies on cell.add returning false for a rule the cell already holds.
        while (change) {
            change = false;
            for (int r = 0; r < rules.length; r++)
                if (rules[r].rhs1 < 0 && cell.containsHead(rules[r].rhs0) && cell.add(r, 1)) {
                    cell.addHead(rules[r].head);
                    change = true;
                }
        }
    }

    /**
     * Fills the cells of spans within token positions [from, to - 1]. Cells found in previous
     * are taken from there as they are; spans longer than maxLength (when not -1) are skipped.
     */
    public void closure(Matrix matrix, int from, int to, Map<Long, Cell> previous, int maxLength) {
        // Lengths grow from 2, so (i,k) and (k,j) are complete before (i,j) is built. With from 0
        // and to 5 the spans are (0,2),(1,3),(2,4),(0,3),(1,4),(0,4).
        int last = to - 1;
        for (int len = 2; len <= last - from; len++) {
            if (maxLength != -1 && len > maxLength)
                break;
            for (int i = from; i + len <= last; i++) {
                int j = i + len;
                long key = Service.lPair(i, j);
                if (previous != null && previous.containsKey(key)) {
                    matrix.put(key, previous.get(key));
                    continue;
                }
                // A cell is made only when a rule matches, so spans that nothing derives stay
                // null.
                Cell cell = null;
                for (int k = i + 1; k < j; k++) {
                    Cell left = matrix.get(Service.lPair(i, k));
                    Cell right = matrix.get(Service.lPair(k, j));
                    if (left == null || right == null)
                        continue;
                    for (int a : left.getHeads())
                        for (int r : binaryByRhs0[a])
                            if (right.containsHead(rules[r].rhs1)) {
                                if (cell == null)
                                    cell = new Cell();
                                cell.add(r, 2);
                                cell.addHead(rules[r].head);
                            }
                }
                if (cell != null) {
                    unitClosure(cell);
                    matrix.put(key, cell);
                }
            }
        }
    }

    /** The parse tree; when nothing covers all tokens, a root whose topLevel holds the pieces. */
    public ParseNode forest(List<LexerToken> src, Matrix matrix) {
        int n = src.size();
        Cell whole = matrix.get(Service.lPair(0, n));
        if (whole != null)
            for (int h : whole.getHeads()) {
                ParseNode node = build(matrix, h, 0, n, new HashSet<Long>());
                if (node != null)
                    return node;
            }
        ParseNode root = new ParseNode(0, n, -1, -1, this);
        root.topLevel = new TreeSet<ParseNode>();
        int i = 0;
        // From each start, the longest span with a buildable non-auxiliary head becomes a piece,
        // else one bare token does. Each piece ends past i, so the loop ends.
        while (i < n) {
            ParseNode piece = null;
            for (int j = n; j > i && piece == null; j--) {
                Cell c = matrix.get(Service.lPair(i, j));
                if (c != null)
                    for (int h : c.getHeads())
                        if (piece == null && allSymbols[h].indexOf('+') < 0)
                            piece = build(matrix, h, i, j, new HashSet<Long>());
            }
            if (piece == null)
                piece = new ParseNode(i, i + 1, -1, -1, this);
            root.addChild(piece);
            root.topLevel.add(piece);
            i = piece.to;
        }
        return root;
    }

    private ParseNode build(Matrix matrix, int symbol, int from, int to, Set<Long> visiting) {
        Cell cell = matrix.get(Service.lPair(from, to));
        if (cell == null || !cell.containsHead(symbol))
            return null;
        if (isTerminal(symbol))
            return from + 1 == to ? new ParseNode(from, to, symbol, -1, this) : null;
        // Packs symbol, from and to into one key, which stays unique while from and to are below
        // 2^21.
        long key = ((long) symbol << 42) | ((long) from << 21) | to;
        // Meeting the same symbol and span again means a unit-rule cycle such as x -> y, y -> x,
        // and that path yields null. The finally block frees the key for other paths.
        if (!visiting.add(key))
            return null;
        try {
            for (int k = 0; k < cell.size(); k++) {
                ChomskiTuple t = rules[cell.getRule(k)];
                if (t.head != symbol)
                    continue;
                if (t.rhs1 < 0) {
                    ParseNode node = build(matrix, t.rhs0, from, to, visiting);
                    if (node != null) {
                        // A unit rule adds its head to the child's node instead of making a new
                        // node, so a chain of unit rules gives one node with several symbols.
                        node.addContent(symbol);
                        return node;
                    }
                    continue;
                }
                // Sub-spans are strictly shorter and cannot reach this cycle, so they get fresh
                // visiting sets. The first split where both sides build is used.
                for (int m = from + 1; m < to; m++) {
                    ParseNode left = build(matrix, t.rhs0, from, m, new HashSet<Long>());
                    if (left == null)
                        continue;
                    ParseNode right = build(matrix, t.rhs1, m, to, new HashSet<Long>());
                    if (right == null)
                        continue;
                    ParseNode node = new ParseNode(from, to, symbol, -1, this);
                    node.addChild(left);
                    // For a -> b c d, the node a gets children b, c and d rather than b and "c+d".
                    // An auxiliary node without children is kept whole.
                    if (allSymbols[t.rhs1].indexOf('+') >= 0 && !right.children().isEmpty())
                        for (ParseNode c : right.children())
                            node.addChild(c);
                    else
                        node.addChild(right);
                    return node;
                }
            }
            return null;
        } finally {
            visiting.remove(key);
        }
    }

    /** Prints the pieces a failed parse fell into, each with its line and text. */
    public static void printErrors(String source, List<LexerToken> src, ParseNode root) {
        // In this code, only forest's fallback root gets topLevel.
        if (root.topLevel == null)
            return;
        for (ParseNode piece : root.topLevel) {
            int begin = src.get(piece.from).begin;
            // The 1-based line of the piece's first token, found by counting the newlines before
            // its begin offset.
            int line = 1;
            for (int i = 0; i < begin && i < source.length(); i++)
                if (source.charAt(i) == '\n')
                    line++;
            System.out.println("line " + line + ": " + source.substring(begin, src.get(piece.to - 1).end) + "  " + piece);
        }
    }
}
