/*
 * Stand-in for the IDE host: tab stops over ranges of an editor's text; while active, Tab
 * selects the next range and Enter or Escape ends it.
 */
package oracle.javatools.editor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;

public class TextTabber {
    private static final KeyStroke TAB = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
    private static final KeyStroke ENTER = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    private static final KeyStroke ESCAPE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

    private final BasicEditorPane editor;
    private final List<Position[]> ranges = new ArrayList<>();
    private boolean active;
    private int current = -1;
    private Object oldTab;
    private Object oldEnter;
    private Object oldEscape;

    public TextTabber(BasicEditorPane editor) {
        this.editor = editor;
    }

    public void addRange(int start, int end) {
        try {
            ranges.add(new Position[] { editor.getDocument().createPosition(start),
                                        editor.getDocument().createPosition(end) });
        } catch (BadLocationException e) {
            // a range outside the text is ignored
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean b) {
        if (b == active) {
            return;
        }
        InputMap im = editor.getInputMap();
        if (b) {
            if (ranges.isEmpty()) {
                return;
            }
            Action next = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    selectNext();
                }
            };
            Action stop = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    setActive(false);
                }
            };
            editor.getActionMap().put("text-tabber-next", next);
            editor.getActionMap().put("text-tabber-stop", stop);
            oldTab = im.get(TAB);
            oldEnter = im.get(ENTER);
            oldEscape = im.get(ESCAPE);
            im.put(TAB, "text-tabber-next");
            im.put(ENTER, "text-tabber-stop");
            im.put(ESCAPE, "text-tabber-stop");
            active = true;
            current = -1;
            selectNext();
        } else {
            restore(im, TAB, oldTab);
            restore(im, ENTER, oldEnter);
            restore(im, ESCAPE, oldEscape);
            active = false;
        }
    }

    private static void restore(InputMap im, KeyStroke ks, Object old) {
        if (old != null) {
            im.put(ks, old);
        } else {
            im.remove(ks);
        }
    }

    private void selectNext() {
        current = (current + 1) % ranges.size();
        Position[] r = ranges.get(current);
        editor.select(r[0].getOffset(), r[1].getOffset());
    }
}
