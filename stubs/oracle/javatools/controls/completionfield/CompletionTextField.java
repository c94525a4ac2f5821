// Stand-in for the IDE host: oracle.javatools.controls.completionfield.CompletionTextField, a
// text field that pops up completions from its insight providers on Ctrl+Space; choosing one
// replaces the word before the caret.
package oracle.javatools.controls.completionfield;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;

public class CompletionTextField extends JTextField {
    private final PopupHandler _handler = new PopupHandler();

    public CompletionTextField() {
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK), "completion");
        getActionMap().put("completion", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                _handler.showPopup();
            }
        });
    }

    public PopupHandler getPopupHandler() {
        return _handler;
    }

    /** Keeps the insight providers and shows their completions. */
    public class PopupHandler {
        private final List<FieldInsightProvider> _providers = new ArrayList<FieldInsightProvider>();

        public void registerInsightProvider(FieldInsightProvider p) {
            if (p != null && !_providers.contains(p)) {
                _providers.add(p);
            }
        }

        public void unregisterInsightProvider(FieldInsightProvider p) {
            _providers.remove(p);
        }

        void showPopup() {
            final int caret = getCaretPosition();
            String before = getText().substring(0, caret);
            Set<String> items = new LinkedHashSet<String>();
            for (FieldInsightProvider p : _providers) {
                List<String> l = p.getCompletions(before);
                if (l != null) {
                    items.addAll(l);
                }
            }
            if (items.isEmpty()) {
                return;
            }
            int start = caret;
            while (start > 0 && (Character.isLetterOrDigit(before.charAt(start - 1)) || before.charAt(start - 1) == '_')) {
                start--;
            }
            final int wordStart = start;
            JPopupMenu menu = new JPopupMenu();
            for (final String s : items) {
                JMenuItem mi = new JMenuItem(s);
                mi.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        try {
                            getDocument().remove(wordStart, caret - wordStart);
                            getDocument().insertString(wordStart, s, null);
                        } catch (BadLocationException ex) {
                            // the text changed meanwhile: nothing inserted
                        }
                    }
                });
                menu.add(mi);
            }
            try {
                java.awt.Rectangle r = modelToView(caret);
                menu.show(CompletionTextField.this, r == null ? 0 : r.x, getHeight());
            } catch (BadLocationException ex) {
                menu.show(CompletionTextField.this, 0, getHeight());
            }
        }
    }
}
