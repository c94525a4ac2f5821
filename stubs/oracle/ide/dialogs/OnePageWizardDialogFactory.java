/*
 * Stand-in for the IDE host: a dialog showing one page. When the page is a Traversable it gets
 * onEntry before the dialog shows and onExit when OK is pressed; a TraversalException shows its
 * message and keeps the dialog open.
 */
package oracle.ide.dialogs;

import java.awt.Component;
import java.beans.PropertyVetoException;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;
import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Namespace;

public final class OnePageWizardDialogFactory {
    private OnePageWizardDialogFactory() {
    }

    public static JEWTDialog createJEWTDialog(Component content, Component focus, String title) {
        return createJEWTDialog(content, focus, title, JEWTDialog.BUTTON_OK | JEWTDialog.BUTTON_CANCEL);
    }

    public static JEWTDialog createJEWTDialog(Component content, Component focus, String title, int buttons) {
        return createJEWTDialog(Ide.getMainWindow(), content, focus, title, buttons);
    }

    public static JEWTDialog createJEWTDialog(Component parent, Component content, Component focus, String title,
                                              int buttons) {
        final JEWTDialog dlg = JEWTDialog.createDialog(parent, title, buttons);
        dlg.setContent(content instanceof Traversable ? ((Traversable) content).getComponent() : content);
        if (content instanceof Traversable) {
            final Traversable t = (Traversable) content;
            final TraversableContext context = new TraversableContext(new Namespace(), TraversableContext.FORWARD_TRAVERSAL);
            t.onEntry(context);
            dlg.addVetoableChangeListener(e -> {
                if ("closed".equals(e.getPropertyName()) && Boolean.TRUE.equals(e.getNewValue())) {
                    try {
                        t.onExit(context);
                    } catch (TraversalException te) {
                        te.showMessageDialog(dlg);
                        throw new PropertyVetoException(te.getMessage(), e);
                    }
                }
            });
        }
        if (focus != null) {
            dlg.addWindowListener(new java.awt.event.WindowAdapter() {
                @Override
                public void windowOpened(java.awt.event.WindowEvent e) {
                    focus.requestFocusInWindow();
                }
            });
        }
        return dlg; // sized when run: the page may fill its content only after this
    }

    public static boolean runDialog(Component content, Component focus, String title) {
        return createJEWTDialog(content, focus, title).runDialog();
    }

    public static boolean runDialog(Component content, String title) {
        return runDialog(content, null, title);
    }
}
