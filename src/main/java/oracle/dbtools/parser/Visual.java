/*
 * Lists the parse chart as text in a Swing window. For each key of the matrix, draw reads from, to
 * and the heads, and writes one line holding the interval, its token texts and its head symbol
 * names. The line is left out when there are no heads, when to lies past the token list, or when
 * the key is already in the static visited set. The finished text goes into a read-only monospaced
 * area inside a scrolling frame.
 */
package oracle.dbtools.parser;

import java.awt.Font;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.dbtools.util.Service;

/**
 * Shows a parse chart in a window: for every token interval with recognized symbols, the
 * covered text and the symbols.
 */
public class Visual {
    /** Intervals draw has shown already and skips; null starts afresh. */
    public static java.util.Set<Long> visited = null;
    private List<LexerToken> tokens;
    private Parser parser;

    public Visual(List<LexerToken> tokens, Parser parser) {
        this.tokens = tokens;
        this.parser = parser;
    }

    public void draw(Matrix matrix) {
        // The set is made here only when it is null, and it is kept across calls and instances, so
        // later draws list only intervals that were not shown before.
        if (visited == null)
            visited = new java.util.HashSet<Long>();
        StringBuilder sb = new StringBuilder();
        for (long key : matrix.keySet()) {
            int from = Service.lX(key);
            int to = Service.lY(key);
            int[] heads = matrix.get(key).getHeads();
            // The order of the tests matters: visited.add runs last, so only intervals that are
            // shown get recorded. An interval ending past the token list is skipped before
            // tokens.get could fail.
            if (heads.length == 0 || to > tokens.size() || !visited.add(key))
                continue;
            sb.append('[').append(from).append(',').append(to).append(") ");
            for (int i = from; i < to; i++)
                sb.append(tokens.get(i).content).append(' ');
            sb.append(":");
            for (int h : heads)
                sb.append(' ').append(parser.allSymbols[h]);
            sb.append('\n');
        }
        JTextArea area = new JTextArea(sb.toString());
        area.setEditable(false);
        area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        JFrame frame = new JFrame("Parse chart");
        frame.getContentPane().add(new JScrollPane(area));
        frame.setSize(800, 600);
        // Closing the window disposes only this frame.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setVisible(true);
    }
}
