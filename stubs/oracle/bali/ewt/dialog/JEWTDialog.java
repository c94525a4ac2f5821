/*
 * Stand-in for the IDE host: a JDialog holding one content component and a row of buttons
 * (button mask bits: 1 OK, 2 Cancel, 4 Help, 8 Apply, 16 Close). OK/Apply runs the action
 * listeners; without listeners it closes the dialog after asking the vetoable listeners.
 */
package oracle.bali.ewt.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.EventListenerList;

public class JEWTDialog extends JDialog {
    public static final int BUTTON_OK = 1;
    public static final int BUTTON_CANCEL = 2;
    public static final int BUTTON_HELP = 4;
    public static final int BUTTON_APPLY = 8;
    public static final int BUTTON_CLOSE = 16;

    private final EventListenerList _listeners = new EventListenerList();
    private final VetoableChangeSupport _veto = new VetoableChangeSupport(this);
    private final JPanel _buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    private final JPanel _custom = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private JButton _ok;
    private Component _content;
    private DialogHeader _header;
    private boolean _cancelled = true;
    private Dimension _maxInitial;
    private Component _initialFocus;

    public JEWTDialog(Frame owner, String title, int buttons) {
        super(owner, title, true);
        init(buttons);
    }

    public JEWTDialog(Dialog owner, String title, int buttons) {
        super(owner, title, true);
        init(buttons);
    }

    public JEWTDialog(Frame owner, String title) {
        this(owner, title, BUTTON_OK | BUTTON_CANCEL);
    }

    public JEWTDialog(Frame owner) {
        this(owner, null);
    }

    public static JEWTDialog createDialog(Component parent, String title, int buttons) {
        Window w = parent == null ? null
            : parent instanceof Window ? (Window)parent : SwingUtilities.getWindowAncestor(parent);
        return w instanceof Dialog ? new JEWTDialog((Dialog)w, title, buttons)
            : new JEWTDialog(w instanceof Frame ? (Frame)w : null, title, buttons);
    }

    private void init(int buttons) {
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel();
            }

            public void windowOpened(WindowEvent e) {
                if (_initialFocus != null) {
                    _initialFocus.requestFocusInWindow();
                }
            }
        });
        JPanel south = new JPanel(new BorderLayout());
        south.add(_custom, BorderLayout.WEST);
        south.add(_buttons, BorderLayout.EAST);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(south, BorderLayout.SOUTH);
        if ((buttons & BUTTON_HELP) != 0) {
            JButton help = new JButton("Help");
            help.addActionListener(e -> JOptionPane.showMessageDialog(this, "No help is available.", getTitle(),
                                                                      JOptionPane.INFORMATION_MESSAGE));
            _custom.add(help);
        }
        if ((buttons & BUTTON_OK) != 0) {
            _ok = affirmative("OK");
        }
        if ((buttons & BUTTON_APPLY) != 0) {
            JButton apply = affirmative("Apply");
            if (_ok == null) {
                _ok = apply;
            }
        }
        if ((buttons & BUTTON_CANCEL) != 0) {
            JButton cancel = new JButton("Cancel");
            cancel.addActionListener(e -> cancel());
            _buttons.add(cancel);
        }
        if ((buttons & BUTTON_CLOSE) != 0) {
            JButton close = new JButton("Close");
            close.addActionListener(e -> cancel());
            _buttons.add(close);
        }
        if (_ok != null) {
            getRootPane().setDefaultButton(_ok);
        }
    }

    private JButton affirmative(final String label) {
        JButton b = new JButton(label);
        b.setActionCommand(label);
        b.addActionListener(e -> {
            ActionListener[] ls = _listeners.getListeners(ActionListener.class);
            if (ls.length == 0) {
                closeDialog(true);
                return;
            }
            _cancelled = false;
            ActionEvent ev = new ActionEvent(JEWTDialog.this, ActionEvent.ACTION_PERFORMED, label);
            for (ActionListener l : ls) {
                l.actionPerformed(ev);
            }
        });
        _buttons.add(b);
        return b;
    }

    private void cancel() {
        _cancelled = true;
        setVisible(false);
    }

    /**
     * Closes the dialog as accepted. With askListeners the vetoable listeners are first told
     * "closed" = true and any of them can keep it open.
     */
    public boolean closeDialog(boolean askListeners) {
        if (askListeners) {
            try {
                _veto.fireVetoableChange(new PropertyChangeEvent(this, "closed", Boolean.FALSE, Boolean.TRUE));
            } catch (PropertyVetoException e) {
                return false;
            }
        }
        _cancelled = false;
        setVisible(false);
        return true;
    }

    /** Shows the dialog modally; true when it was closed by accepting it. */
    public boolean runDialog() {
        _cancelled = true;
        setModal(true);
        if (!isDisplayable()) {
            Dimension kept = getSize();
            pack();
            if (kept.width > 0 && kept.height > 0) {
                setSize(kept);
            }
            setLocationRelativeTo(getOwner());
        }
        setVisible(true);
        return !_cancelled;
    }

    public boolean isCancelled() {
        return _cancelled;
    }

    public void setContent(Component c) {
        if (_content != null) {
            getContentPane().remove(_content);
        }
        _content = c;
        if (c != null) {
            getContentPane().add(c, BorderLayout.CENTER);
        }
    }

    public Component getContent() {
        return _content;
    }

    public void setDialogHeader(DialogHeader header) {
        if (_header != null) {
            getContentPane().remove(_header);
        }
        _header = header;
        if (header != null) {
            getContentPane().add(header, BorderLayout.NORTH);
        }
    }

    public DialogHeader getDialogHeader() {
        return _header;
    }

    public void setOKButtonEnabled(boolean b) {
        if (_ok != null) {
            _ok.setEnabled(b);
        }
    }

    public boolean isOKButtonEnabled() {
        return _ok != null && _ok.isEnabled();
    }

    public void setOKButtonText(String text) {
        if (_ok != null) {
            _ok.setText(text);
        }
    }

    public void setDefaultButton(int button) {
        if ((button & (BUTTON_OK | BUTTON_APPLY)) != 0) {
            getRootPane().setDefaultButton(_ok);
        } else {
            getRootPane().setDefaultButton(null);
        }
    }

    public void addCustomButton(AbstractButton button) {
        _custom.add(button);
    }

    /** The component that gets the focus when the dialog opens. */
    public void setInitialFocus(Component c) {
        _initialFocus = c;
    }

    public void setMaximumInitialSize(int width, int height) {
        _maxInitial = new Dimension(width, height);
    }

    public void setPreferredSize(int width, int height) {
        setPreferredSize(new Dimension(width, height));
    }

    public void pack() {
        super.pack();
        if (_maxInitial != null) {
            setSize(Math.min(getWidth(), _maxInitial.width), Math.min(getHeight(), _maxInitial.height));
        }
    }

    public void addActionListener(ActionListener l) {
        _listeners.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        _listeners.remove(ActionListener.class, l);
    }

    public void addVetoableChangeListener(VetoableChangeListener l) {
        _veto.addVetoableChangeListener(l);
    }

    public void removeVetoableChangeListener(VetoableChangeListener l) {
        _veto.removeVetoableChangeListener(l);
    }
}
