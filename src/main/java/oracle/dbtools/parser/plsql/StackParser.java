/*
 * Splits a token list into a LazyNode tree in one left-to-right pass. An opening token pushes a
 * node whose parent is the node below it on the stack. A closing token (')', ';', END) pops nodes,
 * setting each node's end and hanging it under its parent. The top node spans the whole list and
 * never leaves the stack, because every pop loop keeps stack.size() > 1. Nodes still open after
 * the last token end with the text.
 */
package oracle.dbtools.parser.plsql;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Token;

/**
 * Builds the coarse block tree of SQL and PL/SQL text with a stack: program units (package,
 * procedure, function, trigger, type) with their IS/AS sections, DECLARE and BEGIN blocks,
 * IF, LOOP and CASE, parentheses and statements ended by ';'. Nothing is parsed in full here.
 */
public class StackParser {
    private static final String[] dmlWords = {"select", "insert", "update", "delete", "merge", "with"};
    /**
     * These are creation header words; at top level they start no node when a unit follows them,
     * so the unit keyword opens the node itself.
     */
    private static final String[] createPrefix = {"create", "or", "replace", "editionable", "noneditionable", "and", "compile"};

    public static LazyNode parse(List<LexerToken> src) {
        int n = src.size();
        // The null startToken is how isStatement and isContainer recognise the top node.
        LazyNode top = new LazyNode(0, n, null, src, null);
        Deque<LazyNode> stack = new ArrayDeque<LazyNode>();
        stack.push(top);
        for (int i = 0; i < n; i++) {
            LexerToken t = src.get(i);
            if (t.type == Token.WS || t.type == Token.COMMENT || t.type == Token.LINE_COMMENT)
                continue;
            String w = t.content.toLowerCase();
            LazyNode cur = stack.peek();
            // These are the lower-cased texts of the adjacent list entries, empty at either end of
            // the list.
            String prev = i > 0 ? src.get(i - 1).content.toLowerCase() : "";
            String next = i + 1 < n ? src.get(i + 1).content.toLowerCase() : "";
            // Literals start a statement node only at top level; elsewhere they fall inside the
            // open node.
            if (t.type != Token.IDENTIFIER && t.type != Token.OPERATION) {
                if (cur == top)
                    stack.push(new LazyNode(i, n, t.content, src, top));
                continue;
            }
            if ("(".equals(w)) {
                // At top level a '(' first gets a statement node under top, so ')' closes only the
                // inner '(' node and the statement stays open until ';'.
                if (cur == top)
                    stack.push(cur = new LazyNode(i, n, t.content, src, top));
                stack.push(new LazyNode(i, n, t.content, src, cur));
            } else if (")".equals(w)) {
                // A ')' with no open '(' is ignored; otherwise every node back to the nearest '('
                // closes just past the ')'.
                if (has(stack, "("))
                    while (stack.size() > 1) {
                        LazyNode c = stack.pop();
                        c.close(i + 1);
                        if ("(".equals(c.startToken))
                            break;
                    }
            } else if (";".equals(w)) {
                // A block, IF, LOOP or CASE stops this loop, so a ';' inside BEGIN ends only its
                // statement. A '(' ends before the ';' and the others include it: in 'select f(x;'
                // the '(' node ends at i and the select node at i+1.
                while (cur != top && (is(cur, "(") || isStatement(cur) || isUnit(cur) && !hasAs(cur))) {
                    stack.pop().close(is(cur, "(") ? i : i + 1);
                    cur = stack.peek();
                }
            } else if ("end".equals(w)) {
                // semi stops at the first ';' at i+1 or i+2, else at i+3, and end lies past
                // src[semi] only when that token is ';'. 'END;' gives i+2 and 'END p;' gives i+3.
                int semi = i + 1;
                while (semi < n && semi <= i + 2 && !";".equals(src.get(semi).content))
                    semi++;
                int end = semi < n && ";".equals(src.get(semi).content) ? semi + 1 : i + 1;
                if ("if".equals(next) || "loop".equals(next) || "case".equals(next)) {
                    // The main loop resumes after end, so the ';' just consumed closes nothing
                    // more.
                    closeUntil(stack, next, end);
                    i = end - 1;
                } else if (is(cur, "case")) {
                    stack.pop().close(i + 1);
                } else {
                    LazyNode last = null;
                    // A plain END closes every node up to the nearest BEGIN or IS/AS node. A BEGIN
                    // directly under DECLARE, IS or AS takes that node with it.
                    while (stack.size() > 1 && last == null) {
                        LazyNode c = stack.pop();
                        c.close(end);
                        if (is(c, "begin") || is(c, "as") || is(c, "is"))
                            last = c;
                    }
                    if (last != null && is(last, "begin") && stack.size() > 1
                        && (is(stack.peek(), "declare") || is(stack.peek(), "as") || is(stack.peek(), "is")))
                        last = stack.pop();
                    if (last != null) {
                        last.close(end);
                        // For 'procedure p is begin null; end p;' the IS node closed at BEGIN, and
                        // here BEGIN and then the procedure close at end.
                        if (stack.size() > 1 && (isUnit(stack.peek()) && hasAs(stack.peek()) || is(stack.peek(), "trigger")))
                            stack.pop().close(end);
                    }
                    i = end - 1;
                }
            } else if ("/".equals(w) && cur == top) {
                // A '/' at top level starts no node.
                continue;
            } else if ("begin".equals(w) || "declare".equals(w)) {
                // BEGIN ends a unit's IS/AS declarations and hangs beside them, as under DECLARE
                if ("begin".equals(w) && (is(cur, "as") || is(cur, "is"))) {
                    stack.pop().close(i);
                    cur = stack.peek();
                }
                stack.push(new LazyNode(i, n, t.content, src, cur));
            } else if (("procedure".equals(w) || "function".equals(w))
                       && (cur == top || is(cur, "as") || is(cur, "is") || is(cur, "declare"))) {
                // Outside top level and declaration sections, PROCEDURE and FUNCTION open nothing.
                stack.push(new LazyNode(i, n, t.content, src, cur));
            } else if (("package".equals(w) || "trigger".equals(w) || "type".equals(w)) && cur == top) {
                LazyNode unit = new LazyNode(i, n, t.content, src, top);
                // A TYPE spec takes no section, so in 'type t as object' the AS stays inside the
                // type node.
                unit.withAs = !"type".equals(w) || "body".equals(next);
                stack.push(unit);
            } else if (("is".equals(w) || "as".equals(w)) && isUnit(cur) && !hasAs(cur) && cur.withAs
                       && !"language".equals(next) && !"external".equals(next)) {
                // After LANGUAGE or EXTERNAL no section opens, so hasAsSection stays false and the
                // unit closes at ';'.
                LazyNode as = new LazyNode(i, n, t.content, src, cur);
                cur.hasAsSection = true;
                stack.push(as);
            } else if (("if".equals(w) || "loop".equals(w) || "case".equals(w)) && !"end".equals(prev)) {
                // At top level the construct gets a wrapper statement node under top; prev keeps
                // the word after END from opening a node.
                if (cur == top)
                    stack.push(cur = new LazyNode(i, n, t.content, src, top));
                stack.push(new LazyNode(i, n, t.content, src, cur));
            } else if (isOneOf(w, dmlWords) && !inStatement(stack) && isContainer(cur)) {
                // Because no statement or parenthesis may be open, a subquery or an INSERT ...
                // SELECT stays inside the outer node.
                stack.push(new LazyNode(i, n, t.content, src, cur));
            } else if (cur == top && !(isOneOf(w, createPrefix) && unitFollows(src, i))) {
                stack.push(new LazyNode(i, n, t.content, src, top));
            }
        }
        while (stack.size() > 1)
            stack.pop().close(n);
        return top;
    }

    private static boolean is(LazyNode node, String word) {
        // The test is case-insensitive and false for the top node, whose startToken is null.
        return word.equalsIgnoreCase(node.startToken);
    }

    private static boolean isOneOf(String w, String[] words) {
        for (String x : words)
            if (x.equals(w))
                return true;
        return false;
    }

    private static boolean isUnit(LazyNode node) {
        return is(node, "procedure") || is(node, "function") || is(node, "package") || is(node, "type")
               || is(node, "trigger");
    }

    private static boolean hasAs(LazyNode node) {
        return node.hasAsSection;
    }

    /** A statement node: DML or a top level statement other than a block or unit. */
    private static boolean isStatement(LazyNode node) {
        // Any node directly under top counts as a statement unless it is a unit, BEGIN or DECLARE,
        // so top-level wrappers qualify.
        return node.isDML() || node.parentNode != null && node.parentNode.startToken == null && !isUnit(node)
               && !is(node, "begin") && !is(node, "declare");
    }

    private static boolean inStatement(Deque<LazyNode> stack) {
        for (LazyNode n : stack)
            if (is(n, "(") || isStatement(n) && !is(n, "if") && !is(n, "loop") && !is(n, "case"))
                return true;
        return false;
    }

    /** Nodes whose content is statements. */
    private static boolean isContainer(LazyNode node) {
        return node.startToken == null || is(node, "begin") || is(node, "declare") || is(node, "as") || is(node, "is")
               || is(node, "if") || is(node, "loop") || is(node, "case");
    }

    private static boolean has(Deque<LazyNode> stack, String word) {
        for (LazyNode n : stack)
            if (is(n, word))
                return true;
        return false;
    }

    private static void closeUntil(Deque<LazyNode> stack, String word, int end) {
        // With no node of that word on the stack, nothing closes.
        if (!has(stack, word))
            return;
        while (stack.size() > 1) {
            LazyNode c = stack.pop();
            c.close(end);
            if (is(c, word))
                return;
        }
    }

    /** Whether CREATE [OR REPLACE] ... at i leads to a program unit. */
    private static boolean unitFollows(List<LexerToken> src, int i) {
        // The first token that is not a prefix word decides: 'create or replace package' gives
        // true, 'create table' gives false, and running off the list gives false.
        for (int j = i; j < src.size(); j++) {
            String w = src.get(j).content.toLowerCase();
            if (isOneOf(w, createPrefix))
                continue;
            return "package".equals(w) || "procedure".equals(w) || "function".equals(w)
                   || "trigger".equals(w) || "type".equals(w);
        }
        return false;
    }
}
