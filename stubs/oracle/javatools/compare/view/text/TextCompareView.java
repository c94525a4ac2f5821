/*
 * Stand-in for the IDE host: two texts side by side, the lines that differ marked (a plain line diff).
 */
package oracle.javatools.compare.view.text;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import oracle.javatools.compare.CompareContributor;
import oracle.javatools.compare.CompareHints;
import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;
import oracle.javatools.compare.view.BaseCompareView;

public class TextCompareView extends BaseCompareView {
    private static final Highlighter.HighlightPainter CHANGED =
        new DefaultHighlighter.DefaultHighlightPainter(new Color(255, 230, 180));

    public TextCompareView(CompareModel model) {
        super(model);
    }

    @Override
    protected JComponent createContent() {
        String[] left = lines(getModel().getContributor(0));
        String[] right = lines(getModel().getContributor(1));
        boolean[][] changed = diff(left, right, CompareHints.isIgnoreWhiteSpace());
        JScrollPane l = new JScrollPane(area(left, changed[0]));
        JScrollPane r = new JScrollPane(area(right, changed[1]));
        header(l, getModel().getContributor(0));
        header(r, getModel().getContributor(1));
        r.getVerticalScrollBar().setModel(l.getVerticalScrollBar().getModel());
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, l, r);
        split.setResizeWeight(0.5);
        return split;
    }

    private static String[] lines(CompareContributor c) {
        String text = c instanceof TextCompareContributor ? ((TextCompareContributor)c).getText() : "";
        return text.isEmpty() ? new String[0] : text.split("\r?\n", -1);
    }

    private static JTextArea area(String[] lines, boolean[] changed) {
        JTextArea a = new JTextArea(String.join("\n", lines));
        a.setEditable(false);
        a.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 12));
        try {
            for (int i = 0; i < lines.length; i++) {
                if (changed[i]) {
                    a.getHighlighter().addHighlight(a.getLineStartOffset(i), a.getLineEndOffset(i), CHANGED);
                }
            }
        } catch (BadLocationException e) {
            // the text was just set from these lines
        }
        a.setCaretPosition(0);
        return a;
    }

    /** Marks the lines of each side that are not in a longest common subsequence of lines. */
    static boolean[][] diff(String[] a, String[] b, boolean ignoreWhiteSpace) {
        List<String> x = norm(a, ignoreWhiteSpace);
        List<String> y = norm(b, ignoreWhiteSpace);
        int n = x.size();
        int m = y.size();
        int[][] lcs = new int[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                lcs[i][j] = x.get(i).equals(y.get(j)) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        boolean[] ca = new boolean[n];
        boolean[] cb = new boolean[m];
        int i = 0;
        int j = 0;
        while (i < n && j < m) {
            if (x.get(i).equals(y.get(j))) {
                i++;
                j++;
            } else if (lcs[i + 1][j] >= lcs[i][j + 1]) {
                ca[i++] = true;
            } else {
                cb[j++] = true;
            }
        }
        while (i < n) {
            ca[i++] = true;
        }
        while (j < m) {
            cb[j++] = true;
        }
        return new boolean[][] { ca, cb };
    }

    private static List<String> norm(String[] lines, boolean ignoreWhiteSpace) {
        List<String> out = new ArrayList<>(lines.length);
        for (String s : lines) {
            out.add(ignoreWhiteSpace ? s.replaceAll("\\s+", " ").trim() : s);
        }
        return out;
    }

    private static void header(JScrollPane sp, CompareContributor c) {
        String label = c.getLongLabel();
        if (label != null && !label.isEmpty()) {
            sp.setColumnHeaderView(new javax.swing.JLabel(label));
        }
    }
}
