/*
 * Stand-in for the IDE host: the controller of the compare editor's own actions (compare the
 * selected pair of directory entries).
 */
package oracle.jdevimpl.compare;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.javatools.compare.CompareView;
import oracle.javatools.compare.algorithm.directory.DirectoryFile;
import oracle.javatools.compare.view.list.ListCompareView;
import oracle.javatools.dialogs.ExceptionDialog;

public class CompareController implements Controller {
    private static final CompareController INSTANCE = new CompareController();

    /** The command of comparing the selected pair of directory entries (the compare addin's). */
    private static int compareDirectoryFileCmd() {
        return Ide.findOrCreateCmdID("compare.compareDirectoryFile");
    }

    public static Controller getDefaultController() {
        return INSTANCE;
    }

    private static Object[] selection(Context context) {
        if (context == null || !(context.getView() instanceof CompareEditor)) {
            return null;
        }
        CompareView v = ((CompareEditor)context.getView()).getCompareView();
        if (!(v instanceof ListCompareView) || !((ListCompareView)v).isSelectionComparable()) {
            return null;
        }
        Object[] sel = ((ListCompareView)v).getSelectionForCompare();
        return sel != null && sel.length == 2 && sel[0] instanceof DirectoryFile && sel[1] instanceof DirectoryFile ? sel : null;
    }

    public boolean update(IdeAction action, Context context) {
        if (action.getCommandId() != compareDirectoryFileCmd()) {
            return false;
        }
        action.setEnabled(selection(context) != null);
        return true;
    }

    public boolean handleEvent(IdeAction action, Context context) {
        if (action.getCommandId() != compareDirectoryFileCmd()) {
            return false;
        }
        Object[] sel = selection(context);
        if (sel != null) {
            try {
                new CompareIdeViewer(null).show(
                    ((DirectoryFile)sel[0]).getCompareContributor(), ((DirectoryFile)sel[1]).getCompareContributor());
            } catch (Exception e) {
                ExceptionDialog.showExceptionDialog(context.getView().getGUI(), e);
            }
        }
        return true;
    }
}
