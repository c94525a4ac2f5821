/*
 * Stand-in for the IDE host: a completion plugin for an editor. Ctrl+Space (action
 * "completion-insight") or a trigger character typed asks the provider for data, shown in a
 * list popup under the caret; Up/Down move, Enter or double-click completes, Escape closes.
 */
package oracle.javatools.editor.insight;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractAction;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.BadLocationException;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.EditorPlugin;

public abstract class AbstractInsight implements EditorPlugin, Insight {
    public static final String ACTION_NAME = "completion-insight";

    private BasicEditorPane pane;
    private InsightProvider provider;
    private Popup popup;
    private JScrollPane scroller;
    private Timer autoTimer;
    private int lookup;
    /** Held by the lookup in progress: the provider is asked for one lookup at a time. */
    private final Object lookupLock = new Object();
    private final KeyListener keys = new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent e) {
            if (!isInsightVisible()) {
                return;
            }
            ListInsightView view = getProvider().getInsightView();
            int n = view.getModel().getSize();
            switch (e.getKeyCode()) {
            case KeyEvent.VK_ESCAPE:
                hideInsight();
                e.consume();
                break;
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_TAB:
                e.consume();
                handleCompleteCommand(pane);
                break;
            case KeyEvent.VK_UP:
            case KeyEvent.VK_DOWN:
                if (n > 0) {
                    int i = view.getSelectedIndex() + (e.getKeyCode() == KeyEvent.VK_UP ? -1 : 1);
                    i = Math.max(0, Math.min(n - 1, i));
                    view.setSelectedIndex(i);
                    view.ensureIndexIsVisible(i);
                }
                e.consume();
                break;
            default:
            }
        }

        @Override
        public void keyTyped(KeyEvent e) {
            char c = e.getKeyChar();
            // as the text component: with Ctrl or Alt alone (Ctrl+Space) no character is typed
            if (c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c) || !pane.isEditable()
                || e.isControlDown() != e.isAltDown()) {
                return;
            }
            final BasicEditorPane p = pane;
            SwingUtilities.invokeLater(() -> {
                if (pane == p) {
                    characterTyped(p, p.getCaretPosition(), c);
                }
            });
        }
    };

    private final FocusListener focus = new FocusAdapter() {
        @Override
        public void focusLost(FocusEvent e) {
            hideInsight();
        }
    };

    protected abstract InsightProvider createInsightProvider();

    protected synchronized InsightProvider getProvider() {
        if (provider == null) {
            provider = createInsightProvider();
        }
        return provider;
    }

    @Override
    public void install(BasicEditorPane pane) {
        this.pane = pane;
        pane.addKeyListener(keys);
        pane.addFocusListener(focus);
        pane.getActionMap().put(ACTION_NAME, new AbstractAction(ACTION_NAME) {
            public void actionPerformed(ActionEvent e) {
                showInsight(false);
            }
        });
        pane.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_DOWN_MASK), ACTION_NAME);
    }

    @Override
    public void deinstall(BasicEditorPane pane) {
        hideInsight();
        pane.removeKeyListener(keys);
        pane.removeFocusListener(focus);
        pane.getActionMap().remove(ACTION_NAME);
        if (autoTimer != null) {
            autoTimer.stop();
        }
        this.pane = null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
    }

    @Override
    public BasicEditorPane getEditorPane() {
        return pane;
    }

    public BasicDocument getDocument() {
        return pane != null && pane.getDocument() instanceof BasicDocument ? (BasicDocument)pane.getDocument() : null;
    }

    public ReadTextBuffer getTextBuffer() {
        BasicDocument d = getDocument();
        return d != null ? d.getTextBuffer() : null;
    }

    public int getCaretPosition() {
        return pane != null ? pane.getCaretPosition() : 0;
    }

    /** A typed character: a trigger character opens the popup after the configured delay. */
    public void characterTyped(BasicEditorPane tp, int typedPosition, char c) {
        boolean trigger = getProvider().isInsightTriggerChar(c);
        if (isInsightVisible()) {
            if (Character.isJavaIdentifierPart(c) && trigger) {
                showInsight(true);
                return;
            }
            hideInsight();
        }
        if (!trigger || !Character.isJavaIdentifierPart(c) && c != '.'
            || Boolean.FALSE.equals(tp.getProperty("completion-enable-autopopup"))) {
            return;
        }
        Object d = tp.getProperty("completion-popup-delay");
        int delay = d instanceof Number ? ((Number)d).intValue() : 500;
        if (autoTimer != null) {
            autoTimer.stop();
        }
        autoTimer = new Timer(Math.max(delay, 0), e -> showInsight(true));
        autoTimer.setRepeats(false);
        autoTimer.start();
    }

    /**
     * Looks up data off the event thread, after any lookup still running (a provider answers one
     * request at a time), then shows it under the caret.
     */
    @Override
    public void showInsight(boolean automatic) {
        final BasicEditorPane p = pane;
        if (p == null) {
            return;
        }
        final int id = ++lookup;
        final int caret = p.getCaretPosition();
        Thread t = new Thread(() -> {
            InsightData data;
            synchronized (lookupLock) {
                data = getProvider().getInsightData(p);
            }
            SwingUtilities.invokeLater(() -> show(p, id, caret, data, automatic));
        }, "insight-lookup");
        t.setDaemon(true);
        t.start();
    }

    private void show(BasicEditorPane p, int id, int caret, InsightData data, boolean automatic) {
        if (p != pane || id != lookup || p.getCaretPosition() != caret || !p.isShowing()) {
            return;
        }
        if (!(data instanceof ListInsightData)) {
            hideInsight();
            return;
        }
        ListInsightData list = (ListInsightData)data;
        ListInsightView view = getProvider().getInsightView();
        view.setData(list);
        int n = view.getModel().getSize();
        if (n == 0) {
            hideInsight();
            return;
        }
        if (!automatic && n == 1 && isAutomaticPartialComplete(data)) {
            view.setSelectedIndex(0);
            handleCompleteCommand(p);
            return;
        }
        if (scroller == null) {
            view.setFocusable(false);
            view.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2 && pane != null) {
                        handleCompleteCommand(pane);
                    }
                }
            });
            scroller = new JScrollPane(view);
            scroller.setFocusable(false);
        }
        if (popup != null) {
            popup.hide();
        }
        java.awt.Point at = new java.awt.Point(0, 0);
        try {
            Rectangle2D r = p.modelToView2D(caret);
            Rectangle rr = r != null ? r.getBounds() : new Rectangle();
            at = new java.awt.Point(rr.x, rr.y + rr.height);
        } catch (BadLocationException e) {
            // caret outside the text: show at the top left
        }
        SwingUtilities.convertPointToScreen(at, p);
        popup = PopupFactory.getSharedInstance().getPopup(p, scroller, at.x, at.y);
        popup.show();
    }

    @Override
    public void hideInsight() {
        lookup++;
        if (popup != null) {
            popup.hide();
            popup = null;
        }
    }

    @Override
    public boolean isInsightVisible() {
        return popup != null;
    }

    /** True when a single match found by an explicit request is completed without showing the list. */
    protected boolean isAutomaticPartialComplete(InsightData data) {
        return true;
    }

    /** Completes with the view's selection. */
    protected boolean handleCompleteCommand(BasicEditorPane tp) {
        return getProvider().getInsightView().complete(this);
    }
}
