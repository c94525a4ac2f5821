/*
 * Shows a modal progress dialog for a task only if the task outlives a short delay. showFor
 * records the modal dialogs already visible on the caller's thread. On the event thread it then
 * builds the dialog and registers a listener that stops the refresh timer and disposes the dialog
 * when the task finishes, fails or is cancelled. It also starts a one-shot half-second timer that
 * opens the dialog only while the task is scheduled or running. That timer keeps restarting while
 * a newer modal dialog is open. While the dialog is shown, a quarter-second timer copies the
 * descriptor's message into the label.
 */
package oracle.dbtools.raptor.backgroundTask.ui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskStatus;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.ide.Ide;

/**
 * The progress dialog of a modal task: shown when the task still runs half a second after it was
 * added, with the task's name and message, a Cancel button (ignored by a task that can't be cancelled) and, for
 * MODAL_OPTIONAL, a Background button that only closes the dialog. It closes when the task ends.
 */
public class TaskProgressDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    /**
     * Starts as a single space rather than empty, as the refresh timer also does for a null
     * message, so the label keeps one line of height.
     */
    private final JLabel m_message = new JLabel(" "); //$NON-NLS-1$

    private TaskProgressDialog(final RaptorTask<?> task) {
        // Modal and owned by the IDE main window, so setVisible(true) blocks the event-thread call
        // that opens it until the dialog is disposed.
        super(Ide.getMainWindow(), task.getName(), true);
        JPanel p = new JPanel(new BorderLayout(5, 5));
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        p.add(new JLabel(task.getName()), BorderLayout.NORTH);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        p.add(bar, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if (task.getRunMode() == IRaptorTaskRunMode.MODAL_OPTIONAL) {
            JButton bg = new JButton("Background"); //$NON-NLS-1$
            bg.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Only closes the window; the task keeps running, and its end listener later
                    // disposes the dialog a second time.
                    dispose();
                }
            });
            buttons.add(bg);
        }
        {
            JButton cancel = new JButton("Cancel"); //$NON-NLS-1$
            cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // requestCancel does nothing and returns false for a task that is not
                    // cancellable or has already ended; the dialog closes through the task's end
                    // listener, not here.
                    task.requestCancel();
                }
            });
            buttons.add(cancel);
        }
        JPanel south = new JPanel(new BorderLayout());
        south.add(m_message, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.EAST);
        p.add(south, BorderLayout.SOUTH);
        setContentPane(p);
        // The window's close button disposes the dialog without cancelling the task.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(getOwner());
    }

    private static List<Window> modalDialogs() {
        List<Window> modal = new ArrayList<Window>();
        for (Window w : Window.getWindows()) {
            // Hidden or modeless windows are not counted, so they never delay the progress dialog.
            if (w instanceof Dialog && ((Dialog) w).isModal() && w.isVisible()) {
                modal.add(w);
            }
        }
        return modal;
    }

    /** Shows the dialog for a task that is still running after a short delay. */
    public static void showFor(final RaptorTask<?> task) {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        // Taken on the caller's thread before anything is queued, so any modal dialog opened after
        // this call counts as new and holds back the progress dialog.
        final List<Window> before = modalDialogs();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                final TaskProgressDialog dlg = new TaskProgressDialog(task);
                final Timer refresh = new Timer(250, new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        String m = task.getDescriptor().getMessage();
                        dlg.m_message.setText(m != null ? m : " "); //$NON-NLS-1$
                    }
                });
                // If the task ends before this listener is added, the listener misses the end, but
                // the show timer's status check keeps the dialog hidden.
                task.getDescriptor().addListener(new RaptorTaskAdapter() {
                    private void close() {
                        // Listener calls arrive on the worker thread, so the timer stop and
                        // disposal are moved onto the event thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                refresh.stop();
                                dlg.dispose();
                            }
                        });
                    }

                    public void taskFinished(RaptorTaskEvent event) {
                        close();
                    }

                    public void taskFailed(RaptorTaskEvent event) {
                        close();
                    }

                    public void taskCancelled(RaptorTaskEvent event) {
                        close();
                    }
                });
                Timer show = new Timer(500, new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Example: a task that finishes in 300 ms is already FINISHED when this
                        // fires at 500 ms, so the dialog never appears.
                        if (IRaptorTaskStatus.isAlive(task.getStatus())) {
                            // A modal dialog shown since the task began (the task's own message) would be
                            // blocked by this one, shown after it: wait until it is closed.
                            if (!before.containsAll(modalDialogs())) {
                                ((Timer) e.getSource()).restart();
                                return;
                            }
                            refresh.start();
                            // Blocks until disposed, because the dialog is modal; meanwhile the
                            // refresh timer keeps firing through the modal event loop.
                            dlg.setVisible(true);
                        }
                    }
                });
                // One shot, so the restart above is the only way the timer fires again.
                show.setRepeats(false);
                show.start();
            }
        });
    }
}
