package oracle.dbtools.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * A node of a parse tree: the token interval [from, to), the grammar symbols recognized over it
 * (a chain of unit productions collapses into one node holding all its symbols) and the children.
 */
public class ParseNode implements Comparable<ParseNode> {
    public int from;
    public int to;
    /** Non-null only on the root made when the whole input did not parse: the pieces that did. */
    public Set<ParseNode> topLevel = null;
    protected Set<Integer> symbols = new TreeSet<Integer>();
    /**
     * Ordered by compareTo: earlier start first, longer first on a tie; a second child with the
     * same interval is dropped.
     */
    protected Set<ParseNode> children = new TreeSet<ParseNode>();
    protected Parser parser;

    /** A node over [from, to) holding the given symbols (-1 for none). */
    public ParseNode(int from, int to, int symbol1, int symbol2, Parser parser) {
        this.from = from;
        this.to = to;
        this.parser = parser;
        if (symbol1 >= 0)
            symbols.add(symbol1);
        if (symbol2 >= 0)
            symbols.add(symbol2);
    }

    public void addContent(int symbol) {
        symbols.add(symbol);
    }

    public void addChild(ParseNode child) {
        children.add(child);
    }

    public boolean contains(int symbol) {
        return symbols.contains(symbol);
    }

    /** The grammar symbols of this node. */
    public Set<Integer> content() {
        return symbols;
    }

    /** The text of the covered tokens; a space only separates two words. */
    public String content(List<LexerToken> src) {
        StringBuilder sb = new StringBuilder();
        LexerToken prev = null;
        // Also stops at the end of src, so an interval reaching past the tokens gives only the
        // text that exists.
        for (int i = from; i < to && i < src.size(); i++) {
            LexerToken t = src.get(i);
            // Example: tokens SELECT, a, ",", b give "SELECT a,b".
            if (prev != null && isWord(prev) && isWord(t))
                sb.append(' ');
            sb.append(t.content);
            prev = t;
        }
        return sb.toString();
    }

    private static boolean isWord(LexerToken t) {
        // Every kind but OPERATION counts, whitespace and comments included.
        return t.type != Token.OPERATION;
    }

    public Set<ParseNode> children() {
        return children;
    }

    /** This node and all nodes below it, parents before children, in text order. */
    public List<ParseNode> descendants() {
        List<ParseNode> ret = new ArrayList<ParseNode>();
        collect(ret);
        return ret;
    }

    private void collect(List<ParseNode> ret) {
        ret.add(this);
        for (ParseNode c : children)
            c.collect(ret);
    }

    /** The first node in [from, to) that holds symbol, or null. */
    public ParseNode descendant(int from, int to, int symbol) {
        // Descendants come outermost first, so of nested matches the outer one wins.
        for (ParseNode n : descendants())
            if (from <= n.from && n.to <= to && n.contains(symbol))
                return n;
        return null;
    }

    /** Nodes covering [pos, pos+1), outermost first. */
    public List<ParseNode> ancestors(int pos) {
        List<ParseNode> ret = new ArrayList<ParseNode>();
        ParseNode n = this;
        // Yields an empty list when pos lies outside this node; among children the first covering
        // one in set order is followed.
        while (n != null && n.from <= pos && pos < n.to) {
            ret.add(n);
            ParseNode next = null;
            for (ParseNode c : n.children)
                if (c.from <= pos && pos < c.to) {
                    next = c;
                    break;
                }
            n = next;
        }
        return ret;
    }

    /** The innermost node covering [from, to). */
    public ParseNode ancestor(int from, int to) {
        // Null when this node itself does not cover [from, to).
        ParseNode ret = null;
        ParseNode n = this;
        while (n != null && n.from <= from && to <= n.to) {
            ret = n;
            ParseNode next = null;
            for (ParseNode c : n.children)
                if (c.from <= from && to <= c.to) {
                    next = c;
                    break;
                }
            n = next;
        }
        return ret;
    }

    /** The innermost node covering [from, to) that holds symbol, or null. */
    public ParseNode ancestor(int from, int to, int symbol) {
        ParseNode ret = null;
        ParseNode n = this;
        while (n != null && n.from <= from && to <= n.to) {
            // Overwritten on every deeper match, so the innermost holder is returned.
            if (n.contains(symbol))
                ret = n;
            ParseNode next = null;
            for (ParseNode c : n.children)
                if (c.from <= from && to <= c.to) {
                    next = c;
                    break;
                }
            n = next;
        }
        return ret;
    }

    /**
     * The node one of whose children is exactly [from, to); else the innermost node covering it.
     * Null when [from, to) is this node itself: nothing here holds it.
     */
    public ParseNode parent(int from, int to) {
        if (from == this.from && to == this.to)
            return null;
        ParseNode n = this;
        while (true) {
            ParseNode next = null;
            for (ParseNode c : n.children)
                if (c.from <= from && to <= c.to) {
                    next = c;
                    break;
                }
            // Stops where no child covers the interval or the covering child is exactly it.
            if (next == null || next.from == from && next.to == to)
                return n;
            n = next;
        }
    }

    /** Shifts the intervals of the whole tree by offset tokens. */
    public void moveInterval(int offset) {
        // Every node moves by the same amount, so each children set keeps its order; offset 10
        // turns [0,3) into [10,13).
        for (ParseNode n : descendants()) {
            n.from += offset;
            n.to += offset;
        }
    }

    public boolean isAuxiliary() {
        // False when parser is null, as on block nodes.
        for (int s : symbols)
            if (parser != null && parser.allSymbols[s].indexOf('+') >= 0)
                return true;
        return false;
    }

    /**
     * Start ascending, then end descending: [2,5) sorts before [2,3), since 3 - 5 = -2.
     */
    public int compareTo(ParseNode o) {
        if (from != o.from)
            return from - o.from;
        return o.to - to;
    }

    @Override
    public boolean equals(Object o) {
        // Equal means the same interval, whatever the symbols.
        return o instanceof ParseNode && compareTo((ParseNode) o) == 0;
    }

    @Override
    public int hashCode() {
        // Depends on from and to only, in step with equals.
        return from * 31 + to;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[" + from + "," + to + ")");
        // Without a parser the bare symbol index is shown.
        for (int s : symbols)
            sb.append(' ').append(parser == null ? String.valueOf(s) : parser.allSymbols[s]);
        return sb.toString();
    }
}
