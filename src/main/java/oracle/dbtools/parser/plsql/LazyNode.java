package oracle.dbtools.parser.plsql;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Matrix;
import oracle.dbtools.parser.ParseNode;

/**
 * A node of the coarse block tree StackParser builds (units, blocks, statements, parentheses).
 * Its full parse tree (the branch) is made on demand by expand.
 */
public class LazyNode extends ParseNode {
    /** Fragments longer than this many tokens are not parsed in full. */
    static final int maxFragment = 3000;

    /** Thrown when a fragment is too long to be parsed in full. */
    public static class FragmentTooLargeException extends Exception {
        public FragmentTooLargeException(String message) {
            super(message);
        }
    }

    /** The text of the token the node starts with; null for the whole text. */
    public String startToken;
    LazyNode parentNode;
    /** for program units: whether IS/AS opens a declaration section, and whether it was met */
    boolean withAs = true;
    boolean hasAsSection = false;
    private List<LexerToken> src;
    private ParseNode branch = null;

    LazyNode(int from, int to, String startToken, List<LexerToken> src, LazyNode parentNode) {
        // No symbols and no parser, so isAuxiliary is false for block nodes.
        super(from, to, -1, -1, null);
        this.startToken = startToken;
        this.src = src;
        this.parentNode = parentNode;
    }

    /** Ends the node before token to and hangs it under its parent. */
    void close(int to) {
        // to is set before addChild because the children set orders by it.
        this.to = to;
        if (parentNode != null)
            parentNode.addChild(this);
    }

    /** The full parse tree of the node's tokens, null until expand ran. */
    public ParseNode getBranch() {
        return branch;
    }

    /** Parses the node's tokens in full; positions in the branch count in the whole text. */
    public void expand() throws FragmentTooLargeException {
        if (branch != null)
            return;
        // Example: a node over [0,3001) throws with "3001 tokens".
        if (to - from > maxFragment)
            throw new FragmentTooLargeException((to - from) + " tokens");
        List<LexerToken> fragment = getSrcFragment();
        // One shared parser instance serves all expansions.
        SqlEarley parser = SqlEarley.getInstance();
        Matrix matrix = new Matrix(parser);
        parser.parse(fragment, matrix);
        ParseNode root = parser.forest(fragment, matrix);
        // The fragment parses from 0; for a block starting at 120, fragment node [0,4) becomes
        // [120,124).
        root.moveInterval(from);
        branch = root;
    }

    public LinkedList<LexerToken> getSrcFragment() {
        // Capped at src.size() so an end past the tokens does not throw.
        return new LinkedList<LexerToken>(src.subList(from, Math.min(to, src.size())));
    }

    public List<LazyNode> shallowChildren() {
        List<LazyNode> ret = new ArrayList<LazyNode>();
        for (ParseNode c : children())
            ret.add((LazyNode) c);
        return ret;
    }

    /** This node and all block nodes below it, in text order. */
    public List<LazyNode> shallowDescendants() {
        List<LazyNode> ret = new ArrayList<LazyNode>();
        // Uses the inherited walk over children only; branch nodes are plain ParseNodes and would
        // fail the cast.
        for (ParseNode d : super.descendants())
            ret.add((LazyNode) d);
        return ret;
    }

    /** This node and all nodes below it: each block node followed by the full parse tree of it once expanded. */
    @Override
    public List<ParseNode> descendants() {
        List<ParseNode> ret = new ArrayList<ParseNode>();
        for (LazyNode d : shallowDescendants()) {
            ret.add(d);
            // The branch root is listed too, right after its block node.
            if (d.branch != null)
                ret.addAll(d.branch.descendants());
        }
        return ret;
    }

    /** The innermost block node covering [from, to). */
    public LazyNode shallowLeaf(int from, int to) {
        // Follows children only, so it never enters a branch.
        return (LazyNode) super.ancestor(from, to);
    }

    /** The innermost block node covering [from, to); this node when none does. */
    @Override
    public LazyNode ancestor(int from, int to) {
        LazyNode ret = (LazyNode) super.ancestor(from, to);
        // Never null.
        return ret == null ? this : ret;
    }

    /** The innermost expanded block node covering [from, to), or null. */
    private LazyNode expandedLeaf(int from, int to) {
        LazyNode n = shallowLeaf(from, to);
        // Climbs to the nearest enclosing block that has a branch; null when none has.
        while (n != null && n.branch == null)
            n = n.parentNode;
        return n;
    }

    /** As in the parse tree: down into the full parse of the innermost expanded block node. */
    @Override
    public ParseNode parent(int from, int to) {
        LazyNode leaf = expandedLeaf(from, to);
        return leaf != null ? leaf.branch.parent(from, to) : super.parent(from, to);
    }

    /** As in the parse tree: down into the full parse of the innermost expanded block node. */
    @Override
    public ParseNode ancestor(int from, int to, int symbol) {
        LazyNode leaf = expandedLeaf(from, to);
        // Null when no enclosing block is expanded.
        return leaf != null ? leaf.branch.ancestor(from, to, symbol) : null;
    }

    /** The nodes covering [from, to), innermost first, down into the branch when expanded. */
    public List<ParseNode> intermediates(int from, int to) {
        List<ParseNode> ret = new ArrayList<ParseNode>();
        LazyNode leaf = shallowLeaf(from, to);
        if (leaf == null)
            return ret;
        // Descendants come outermost first and each is put at the front, so the list starts
        // innermost; the branch root is left out, the leaf standing for it.
        if (leaf.getBranch() != null)
            for (ParseNode n : leaf.getBranch().descendants())
                if (n.from <= from && to <= n.to && n != leaf.getBranch())
                    ret.add(0, n);
        // Stops at this node, leaving out anything above it.
        for (LazyNode n = leaf; n != null; n = n.parentNode) {
            ret.add(n);
            if (n == this)
                break;
        }
        return ret;
    }

    private boolean starts(String... words) {
        // A null startToken never matches, so the top node starts with none of these words.
        for (String w : words)
            if (w.equalsIgnoreCase(startToken))
                return true;
        return false;
    }

    /** A statement of top: one of its own nodes, or a subprogram of a package. */
    public boolean isStmt(LazyNode top) {
        if (this == top)
            return false;
        // A subprogram under an IS/AS section counts wherever that section hangs.
        return parentNode == top || isProcedure() && parentNode != null && parentNode.isAs();
    }

    public boolean isProcedure() {
        return starts("procedure", "function");
    }

    public boolean isDML() {
        return starts("select", "insert", "update", "delete", "merge", "with");
    }

    public boolean isDDL() {
        return starts("create", "alter", "drop", "truncate", "grant", "revoke", "comment", "rename");
    }

    /** The declaration section after IS or AS of a unit. */
    public boolean isAs() {
        return starts("as", "is");
    }

    @Override
    public String toString() {
        return "[" + from + "," + to + ") " + startToken;
    }
}
