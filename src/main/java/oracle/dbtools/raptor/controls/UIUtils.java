package oracle.dbtools.raptor.controls;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;

/**
 * Small helpers of the panels: titled borders, the clipboard, and showing a panel (or several in
 * tabs) in a dialog whose accepting button calls the given listener with the dialog as source.
 */
public class UIUtils {
    /**
     * OK and Cancel.
     */
    private static final int DEFAULT_BUTTONS = JEWTDialog.BUTTON_OK | JEWTDialog.BUTTON_CANCEL;

    private UIUtils() {
    }

    public static void makeTitledBorder(JComponent component, String title) {
        component.setBorder(BorderFactory.createTitledBorder(title));
    }

    public static void setClipboard(String text) {
        // No owner is given, so nothing is told when the clipboard contents are replaced later.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }

    /** "Export..." gives "Export". */
    public static String stripElipses(String text) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        // Any number of trailing dots or ellipsis characters go: "Save As..." gives "Save As" and
        // "..." gives "". The trim happens only once before the loop, so "A ..." gives "A " with
        // the space kept.
        while (t.endsWith(".") || t.endsWith("\u2026")) { //$NON-NLS-1$ //$NON-NLS-2$
            t = t.substring(0, t.length() - 1);
        }
        return t;
    }

    /** Adds the action's accelerator to its tool tip, e.g. "Commit (Ctrl+F11)". */
    public static void setupAccelerator(IdeAction action) {
        Object ks = action.getValue(Action.ACCELERATOR_KEY);
        Object tip = action.getValue(Action.SHORT_DESCRIPTION);
        if (tip == null) {
            tip = action.getValue(Action.NAME);
        }
        // A tip already ending with ")" is taken to carry its accelerator and is left as it is, so
        // a second call adds nothing.
        if (ks instanceof KeyStroke && tip != null && !tip.toString().endsWith(")")) { //$NON-NLS-1$
            KeyStroke k = (KeyStroke) ks;
            String mods = InputEvent.getModifiersExText(k.getModifiers());
            String key = java.awt.event.KeyEvent.getKeyText(k.getKeyCode());
            // With no modifiers only the key is shown, e.g. "Commit (F11)".
            action.putValue(Action.SHORT_DESCRIPTION, tip + " (" + (mods.length() > 0 ? mods + "+" : "") + key + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
    }

    public static boolean showPanelAsDialog(Component panel, String title, ActionListener listener) {
        return showPanelAsDialog(panel, title, listener, DEFAULT_BUTTONS, true);
    }

    public static boolean showPanelAsDialog(Component panel, String title, ActionListener listener, boolean modal) {
        return showPanelAsDialog(panel, title, listener, DEFAULT_BUTTONS, modal);
    }

    public static boolean showPanelAsDialog(Component panel, String title, ActionListener listener, int buttons) {
        return showPanelAsDialog(panel, title, listener, buttons, true);
    }

    /**
     * Shows the panel in a dialog with the given JEWTDialog buttons. The listener (if any) is
     * called when an accepting button is pressed and closes the dialog itself; without one the
     * button closes it. Returns true when the dialog was accepted (always false when not modal).
     */
    public static boolean showPanelAsDialog(Component panel, String title, ActionListener listener, int buttons,
                                            boolean modal) {
        JEWTDialog dialog = JEWTDialog.createDialog(Ide.getMainWindow(), title, buttons);
        dialog.setContent(panel);
        if (listener != null) {
            dialog.addActionListener(listener);
        }
        dialog.setResizable(true);
        if (modal) {
            // Blocks until the dialog closes and returns whether it was accepted.
            return dialog.runDialog();
        }
        // Non-modal: the dialog is shown and the method returns false at once, so the listener is
        // the only way to act on the accepting button.
        dialog.pack();
        dialog.setVisible(true);
        return false;
    }

    public static boolean showPanelAsTabbedDialog(JPanel[] panels, String[] names, String title, ActionListener listener) {
        // Same as the four-argument showPanelAsTabbedDialog2: no initial focus and no change
        // listener.
        return showPanelAsTabbedDialog2(panels, names, title, listener, null, null);
    }

    public static boolean showPanelAsTabbedDialog2(JPanel[] panels, String[] names, String title, ActionListener listener) {
        return showPanelAsTabbedDialog2(panels, names, title, listener, null, null);
    }

    /**
     * The panels in tabs of a CustomTabbedPane, which is the dialog's content; the change listener
     * hears tab changes. The dialog's accepting button calls the action listener.
     */
    public static boolean showPanelAsTabbedDialog2(JPanel[] panels, String[] names, String title, ActionListener listener,
                                                   Component initialFocus, ChangeListener changeListener) {
        CustomTabbedPane tabs = new CustomTabbedPane();
        for (int i = 0; i < panels.length; i++) {
            // Tabs get no icon. A missing name gives an empty title, and extra names are ignored.
            tabs.addTab(null, i < names.length ? names[i] : "", panels[i]); //$NON-NLS-1$
        }
        if (changeListener != null) {
            tabs.addChangeListener(changeListener);
        }
        JEWTDialog dialog = JEWTDialog.createDialog(Ide.getMainWindow(), title, DEFAULT_BUTTONS);
        dialog.setContent(tabs);
        if (initialFocus != null) {
            // This component gets the focus when the dialog opens, not the dialog's default.
            dialog.setInitialFocus(initialFocus);
        }
        if (listener != null) {
            dialog.addActionListener(listener);
        }
        dialog.setResizable(true);
        return dialog.runDialog();
    }
}
