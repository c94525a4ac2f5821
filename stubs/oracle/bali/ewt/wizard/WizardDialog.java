/*
 * Stand-in for the IDE host: a dialog that shows a wizard with Back, Next, Finish and Cancel
 * buttons. runDialog() returns true when the wizard was finished.
 */
package oracle.bali.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;

public class WizardDialog extends JEWTDialog {
    private BaseWizard _wizard;
    private final JButton _back = new JButton("< Back");
    private final JButton _next = new JButton("Next >");
    private final JButton _finish = new JButton("Finish");
    private final JButton _cancel = new JButton("Cancel");

    public WizardDialog() {
        this(null, (Frame)null, true);
    }

    public WizardDialog(BaseWizard wizard) {
        this(wizard, (Frame)null, true);
    }

    public WizardDialog(BaseWizard wizard, Frame owner) {
        this(wizard, owner, true);
    }

    public WizardDialog(BaseWizard wizard, Dialog owner) {
        this(wizard, owner, true);
    }

    public WizardDialog(BaseWizard wizard, Frame owner, boolean allowCancel) {
        super(owner, null, 0);
        init(wizard, allowCancel);
    }

    public WizardDialog(BaseWizard wizard, Dialog owner, boolean allowCancel) {
        super(owner, null, 0);
        init(wizard, allowCancel);
    }

    private void init(BaseWizard wizard, boolean allowCancel) {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(_back);
        buttons.add(_next);
        buttons.add(_finish);
        if (allowCancel) {
            buttons.add(_cancel);
        }
        JPanel content = new JPanel(new BorderLayout());
        content.add(buttons, BorderLayout.SOUTH);
        setContent(content);
        _back.addActionListener(e -> { if (_wizard != null) _wizard.doPrevious(); });
        _next.addActionListener(e -> { if (_wizard != null) _wizard.doNext(); });
        _finish.addActionListener(e -> { if (_wizard != null) _wizard.doFinish(); });
        _cancel.addActionListener(e -> cancelWizard());
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (_wizard != null && isVisible()) {
                    _wizard.doCancel();
                }
            }
        });
        setWizard(wizard);
        setResizable(true);
    }

    private void cancelWizard() {
        if (_wizard != null) {
            _wizard.doCancel();
        } else {
            wizardClosed(false);
        }
    }

    public void setWizard(BaseWizard wizard) {
        JPanel content = (JPanel)getContent();
        if (_wizard != null) {
            content.remove(_wizard);
            _wizard.dialog = null;
        }
        _wizard = wizard;
        if (wizard != null) {
            wizard.dialog = this;
            content.add(wizard, BorderLayout.CENTER);
        }
        updateButtons();
    }

    public BaseWizard getWizard() {
        return _wizard;
    }

    public void setWizardTitle(String title) {
        setTitle(title);
    }

    public String getWizardTitle() {
        return getTitle();
    }

    void updateButtons() {
        _back.setEnabled(_wizard != null && _wizard.canGoBack());
        _next.setEnabled(_wizard != null && _wizard.canGoNext());
        _finish.setEnabled(_wizard != null && _wizard.canFinish());
        getRootPane().setDefaultButton(_next.isEnabled() ? _next : _finish.isEnabled() ? _finish : null);
    }

    void wizardClosed(boolean finished) {
        if (finished) {
            closeDialog(false);
        } else {
            setVisible(false);
        }
    }
}
