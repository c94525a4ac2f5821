// Stand-in for the IDE host: oracle.javatools.dialogs.progress.IndeterminateProgressMonitor, a
// progress dialog that appears once the work has run for a while (setMillisToPopup), can offer
// Cancel and a detail area, and goes away on finish/close. Nothing is shown when headless.
package oracle.javatools.dialogs.progress;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

public class IndeterminateProgressMonitor {
    private final Component _parent;
    private final String _title;
    private final ProgressPanel _panel;
    private final JButton _cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
    private JScrollPane _detail;
    private boolean _detailVisible = true;
    private int _millisToPopup = 500;
    private boolean _closeOnFinish = true;
    private volatile boolean _cancelled;
    private volatile boolean _finished;
    private JDialog _dialog;
    private Timer _timer;

    public IndeterminateProgressMonitor(Component parent, String title, String message, Object icon) {
        _parent = parent;
        _title = title;
        _panel = new ProgressPanel(message);
        _cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _cancelled = true;
                _cancel.setEnabled(false);
            }
        });
    }

    public ProgressPanel getPanel() {
        return _panel;
    }

    public void setMillisToPopup(int millis) {
        _millisToPopup = millis;
    }

    public void setCloseOnFinish(boolean b) {
        _closeOnFinish = b;
    }

    public void setCancellable(boolean b) {
        _cancel.setVisible(b);
    }

    public void setDetailContent(JScrollPane detail) {
        _detail = detail;
    }

    public void setDetailVisible(boolean b) {
        _detailVisible = b;
        if (_detail != null) {
            _detail.setVisible(b);
            if (_dialog != null) {
                _dialog.pack();
            }
        }
    }

    public boolean isCanceled() {
        return _cancelled;
    }

    /** Starts the clock; the dialog shows after the popup delay unless finished before. */
    public void start() {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                _timer = new Timer(Math.max(0, _millisToPopup), new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (!_finished) {
                            showDialog();
                        }
                    }
                });
                _timer.setRepeats(false);
                _timer.start();
            }
        });
    }

    private void showDialog() {
        Window owner = _parent == null ? null : SwingUtilities.getWindowAncestor(_parent);
        if (_parent instanceof Window) {
            owner = (Window) _parent;
        }
        _dialog = new JDialog(owner, _title);
        JPanel content = new JPanel(new BorderLayout());
        content.add(_panel, BorderLayout.NORTH);
        if (_detail != null) {
            _detail.setVisible(_detailVisible);
            content.add(_detail, BorderLayout.CENTER);
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(_cancel);
        content.add(buttons, BorderLayout.SOUTH);
        _dialog.setContentPane(content);
        _dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        _dialog.pack();
        _dialog.setLocationRelativeTo(_parent);
        _dialog.setVisible(true);
    }

    /** The work is done: the dialog goes if it closes on finish (or was never shown). */
    public void finish() {
        _finished = true;
        if (_timer != null) {
            _timer.stop();
        }
        if (_closeOnFinish) {
            close();
        }
    }

    public void close() {
        _finished = true;
        if (_dialog != null) {
            _dialog.dispose();
            _dialog = null;
        }
    }
}
