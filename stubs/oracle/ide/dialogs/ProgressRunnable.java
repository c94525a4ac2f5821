/*
 * Stand-in for the IDE host: work run on a background thread while a progress dialog (title,
 * message, indeterminate bar, optional Cancel) is shown; finish(result) runs on the event thread.
 * start(true) waits for the work in a modal dialog and returns its result; a failure of the work is
 * thrown as a ProgressException.
 */
package oracle.ide.dialogs;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import oracle.ide.Ide;

public abstract class ProgressRunnable implements Runnable {
    private String title = "";
    private String message = "";
    private boolean cancelable;
    private volatile boolean cancelled;
    private JDialog dialog;
    private JLabel label;

    protected abstract Object doWork() throws Exception;

    /** Runs on the event thread once the work ends (not when it failed). */
    protected void finish(Object result) {
    }

    /** Asks the work to stop; subclasses stop what they run and call this. */
    protected void doCancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(final String message) {
        this.message = message;
        if (label != null) {
            SwingUtilities.invokeLater(() -> label.setText(message));
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** Starts the work without waiting for it; a failure is reported. */
    public void run() {
        try {
            start(false);
        } catch (ProgressException e) {
            System.err.println(title + ": " + e.getCause());
        }
    }

    public Object start(boolean modal) throws ProgressException {
        final Object[] result = new Object[1];
        final Throwable[] failure = new Throwable[1];
        boolean ui = !GraphicsEnvironment.isHeadless() && SwingUtilities.isEventDispatchThread();
        if (ui) {
            dialog = new JDialog(Ide.getMainWindow(), title, modal);
            label = new JLabel(message);
            JProgressBar bar = new JProgressBar();
            bar.setIndeterminate(true);
            JPanel p = new JPanel(new BorderLayout(8, 8));
            p.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
            p.add(label, BorderLayout.NORTH);
            p.add(bar, BorderLayout.CENTER);
            if (cancelable) {
                JButton cancel = new JButton("Cancel");
                cancel.addActionListener(e -> doCancel());
                p.add(cancel, BorderLayout.SOUTH);
            }
            dialog.getContentPane().add(p);
            dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            dialog.pack();
            dialog.setLocationRelativeTo(Ide.getMainWindow());
        }
        Thread worker = new Thread(() -> {
            try {
                result[0] = doWork();
            } catch (Throwable t) {
                failure[0] = t;
            } finally {
                if (dialog != null) {
                    SwingUtilities.invokeLater(() -> dialog.dispose());
                }
            }
        }, title);
        worker.start();
        if (ui) {
            dialog.setVisible(true);
        }
        if (modal || !ui) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (failure[0] != null) {
                throw new ProgressException(failure[0]);
            }
            finish(result[0]);
        }
        return result[0];
    }
}
