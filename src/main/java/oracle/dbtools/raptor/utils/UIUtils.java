/*
 * Wraps a given panel in a dialog owned by the IDE main window, with either a lone Close button or
 * Apply and Cancel. All three public entry points go through the private show method, which builds
 * the buttons, lays the panel out above them, centres the dialog over its owner and shows it.
 */
package oracle.dbtools.raptor.utils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import oracle.ide.Ide;

/**
 * Panels shown as modal dialogs. The Apply button sends the listener an ActionEvent with the
 * command "apply" and closes the dialog; Cancel only closes it.
 */
public class UIUtils {
    /** The buttons flag for a dialog that only shows information: a single Close button. */
    public static final int CLOSE_ONLY = 16;

    private UIUtils() {
    }

    public static void makeTitledBorder(JComponent panel, String title) {
        panel.setBorder(BorderFactory.createTitledBorder(title));
    }

    public static void showPanelAsDialog(JPanel panel, String title, ActionListener okListener, boolean modal) {
        show(panel, title, okListener, modal, false);
    }

    /** buttons CLOSE_ONLY gives only a Close button; otherwise Apply and Cancel. */
    public static void showPanelAsDialog(JPanel panel, String title, ActionListener okListener, int buttons) {
        // Any buttons value other than CLOSE_ONLY gives Apply and Cancel; dialogs opened this way
        // are always modal.
        show(panel, title, okListener, true, buttons == CLOSE_ONLY);
    }

    /** The panels as tabs of one dialog. */
    public static void showPanelAsTabbedDialog2(JPanel[] panels, String[] titles, String title, ActionListener okListener) {
        JTabbedPane tabs = new JTabbedPane();
        for (int i = 0; i < panels.length; i++) {
            // A panel with no matching title gets an empty tab name, and titles beyond the panel
            // count are ignored.
            tabs.addTab(i < titles.length ? titles[i] : "", panels[i]); //$NON-NLS-1$
        }
        JPanel p = new JPanel(new BorderLayout());
        p.add(tabs, BorderLayout.CENTER);
        show(p, title, okListener, true, false);
    }

    private static void show(JPanel panel, String title, final ActionListener okListener, boolean modal,
                             boolean closeOnly) {
        // When modal, setVisible at the end blocks until the dialog is disposed, so show returns
        // only after it closes; when not modal it returns at once.
        final JDialog dlg = new JDialog(Ide.getMainWindow(), title, modal);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if (closeOnly) {
            JButton close = new JButton("Close"); //$NON-NLS-1$
            close.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dlg.dispose();
                }
            });
            buttons.add(close);
        } else {
            JButton ok = new JButton("Apply"); //$NON-NLS-1$
            ok.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (okListener != null) {
                        // The listener gets a new event with the Apply button as source and the
                        // command "apply", and it runs before dispose, so the panel's values can
                        // still be read.
                        okListener.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "apply")); //$NON-NLS-1$
                    }
                    dlg.dispose();
                }
            });
            JButton cancel = new JButton("Cancel"); //$NON-NLS-1$
            cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dlg.dispose();
                }
            });
            buttons.add(ok);
            buttons.add(cancel);
            // Enter in the dialog presses Apply.
            dlg.getRootPane().setDefaultButton(ok);
        }
        JPanel content = new JPanel(new BorderLayout());
        content.add(panel, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        dlg.setContentPane(content);
        // Closing from the window frame only disposes the dialog, like Cancel, and the listener is
        // not called.
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.pack();
        dlg.setLocationRelativeTo(dlg.getOwner());
        dlg.setVisible(true);
    }
}
