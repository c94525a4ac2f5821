/*
 * Stand-in for the IDE host: a thin strip beside the editor showing marks (errors,
 * warnings ...) by their line; clicking a mark selects its text.
 */
package oracle.javatools.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JComponent;

import oracle.javatools.editor.highlight.HighlightStyle;

public class FileOverviewMargin extends JComponent {
    private static final Map<String, HighlightStyle> COLORS = new ConcurrentHashMap<>();
    private static final int MARK_HEIGHT = 3;

    private final BasicEditorPane pane;
    private final Map<String, List<Object[]>> marks = new LinkedHashMap<>();

    public FileOverviewMargin(BasicEditorPane pane) {
        this.pane = pane;
        setPreferredSize(new Dimension(10, 10));
        setToolTipText("");
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                FileOverviewMark m = markAt(e.getY());
                if (m != null) {
                    pane.select(m.getSelectionStart(), m.getSelectionStart() + m.getSelectionLength());
                    pane.requestFocusInWindow();
                }
            }
        });
    }

    public static void setMarkColor(String category, HighlightStyle style) {
        COLORS.put(category, style);
    }

    public synchronized void addMark(String category, int line, FileOverviewMark mark) {
        marks.computeIfAbsent(category, k -> new ArrayList<>()).add(new Object[] { line, mark });
        repaint();
    }

    public synchronized void clearMarks(String category) {
        marks.remove(category);
        repaint();
    }

    private int yOf(int line) {
        int lines = Math.max(1, pane.getLineCount());
        return (int)((long)line * Math.max(1, getHeight() - MARK_HEIGHT) / lines);
    }

    private synchronized FileOverviewMark markAt(int y) {
        for (List<Object[]> l : marks.values()) {
            for (Object[] m : l) {
                int my = yOf((Integer)m[0]);
                if (y >= my - 1 && y <= my + MARK_HEIGHT + 1) {
                    return (FileOverviewMark)m[1];
                }
            }
        }
        return null;
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        FileOverviewMark m = markAt(e.getY());
        return m != null ? m.getToolTipText(e) : null;
    }

    @Override
    protected synchronized void paintComponent(Graphics g) {
        for (Map.Entry<String, List<Object[]>> en : marks.entrySet()) {
            HighlightStyle st = COLORS.get(en.getKey());
            Color c = st == null ? Color.GRAY
                : st.getUnderlineColor() != null ? st.getUnderlineColor()
                : st.getBackgroundColor() != null ? st.getBackgroundColor() : Color.GRAY;
            g.setColor(c);
            for (Object[] m : en.getValue()) {
                g.fillRect(1, yOf((Integer)m[0]), getWidth() - 2, MARK_HEIGHT);
            }
        }
    }
}
