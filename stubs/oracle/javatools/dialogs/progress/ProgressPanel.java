// Stand-in for the IDE host: oracle.javatools.dialogs.progress.ProgressPanel, a message over a
// running (indeterminate) progress bar.
package oracle.javatools.dialogs.progress;

import java.awt.BorderLayout;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressPanel extends JPanel {
    private final JLabel _message = new JLabel();
    private final JProgressBar _bar = new JProgressBar();

    public ProgressPanel(String message) {
        super(new BorderLayout(0, 6));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        _message.setText(message);
        _bar.setIndeterminate(true);
        add(_message, BorderLayout.NORTH);
        add(_bar, BorderLayout.CENTER);
    }

    public void setMessage(String message) {
        _message.setText(message);
    }

    public JProgressBar getProgressBar() {
        return _bar;
    }
}
