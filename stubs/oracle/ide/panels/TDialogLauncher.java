/*
 * Stand-in for the IDE host: shows a Traversable in an OK/Cancel dialog with a Namespace of
 * values. onEntry runs before it shows; OK runs onExit (a TraversalException keeps the dialog
 * open); showDialog returns whether OK closed it.
 */
package oracle.ide.panels;

import java.awt.Component;
import java.beans.PropertyVetoException;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.dialogs.SizeKeeperCallback;
import oracle.ide.util.Namespace;

public class TDialogLauncher {
    private final Component parent;
    private final String title;
    private final Traversable traversable;
    private final TraversableContext context;
    private final SizeKeeperCallback sizeKeeper;
    private JEWTDialog dialog;
    private boolean pack;
    private int width;
    private int height;

    public TDialogLauncher(Component parent, String title, Traversable traversable, Namespace data) {
        this(parent, title, traversable, data, null);
    }

    public TDialogLauncher(Component parent, String title, Traversable traversable, Namespace data,
                           SizeKeeperCallback sizeKeeper) {
        this.parent = parent;
        this.title = title;
        this.traversable = traversable;
        this.context = new TraversableContext(data, TraversableContext.FORWARD_TRAVERSAL);
        this.sizeKeeper = sizeKeeper;
    }

    public void setPackDialog(boolean pack) {
        this.pack = pack;
    }

    public void setInitialSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Makes the dialog (once) and returns it. */
    public JEWTDialog initDialog() {
        if (dialog == null) {
            final JEWTDialog dlg = JEWTDialog.createDialog(parent, title, JEWTDialog.BUTTON_OK | JEWTDialog.BUTTON_CANCEL);
            dlg.setContent(traversable.getComponent());
            dlg.addVetoableChangeListener(e -> {
                if ("closed".equals(e.getPropertyName()) && Boolean.TRUE.equals(e.getNewValue())) {
                    try {
                        traversable.onExit(context);
                    } catch (TraversalException te) {
                        te.showMessageDialog(dlg);
                        throw new PropertyVetoException(te.getMessage(), e);
                    }
                }
            });
            if (pack || width <= 0) {
                dlg.pack();
            } else {
                dlg.setSize(width, height);
            }
            if (sizeKeeper != null) {
                sizeKeeper.attach(dlg);
            }
            dlg.setLocationRelativeTo(parent);
            dialog = dlg;
        }
        return dialog;
    }

    public boolean showDialog() {
        JEWTDialog dlg = initDialog();
        traversable.onEntry(context);
        return dlg.runDialog();
    }

    public void dispose() {
        if (dialog != null) {
            dialog.dispose();
            dialog = null;
        }
    }
}
