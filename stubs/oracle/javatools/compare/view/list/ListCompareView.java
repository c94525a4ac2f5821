/*
 * Stand-in for the IDE host: two directory listings side by side, entries missing or different on one side marked.
 */
package oracle.javatools.compare.view.list;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

import oracle.javatools.compare.CompareContributor;
import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.algorithm.directory.DirectoryCompareContributor;
import oracle.javatools.compare.algorithm.directory.DirectoryFile;
import oracle.javatools.compare.algorithm.directory.DirectoryList;
import oracle.javatools.compare.view.BaseCompareView;

public class ListCompareView extends BaseCompareView {
    private JList<DirectoryFile> left;
    private JList<DirectoryFile> right;

    public ListCompareView(CompareModel model) {
        super(model);
    }

    @Override
    protected JComponent createContent() {
        DirectoryList l = list(getModel().getContributor(0));
        DirectoryList r = list(getModel().getContributor(1));
        left = makeList(l, r);
        right = makeList(r, l);
        JScrollPane ls = new JScrollPane(left);
        JScrollPane rs = new JScrollPane(right);
        header(ls, getModel().getContributor(0));
        header(rs, getModel().getContributor(1));
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, ls, rs);
        split.setResizeWeight(0.5);
        return split;
    }

    private static DirectoryList list(CompareContributor c) {
        return c instanceof DirectoryCompareContributor ? ((DirectoryCompareContributor)c).getDirectoryList()
                                                        : new DirectoryList();
    }

    private static JList<DirectoryFile> makeList(DirectoryList mine, DirectoryList other) {
        List<DirectoryFile> files = mine.getFiles();
        JList<DirectoryFile> list = new JList<>(files.toArray(new DirectoryFile[0]));
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> l, Object v, int i, boolean sel, boolean focus) {
                Component c = super.getListCellRendererComponent(l, v, i, sel, focus);
                DirectoryFile f = (DirectoryFile)v;
                DirectoryFile o = other.findFile(f.getName());
                if (!sel && (o == null || o.isDirectory() != f.isDirectory()
                             || !String.valueOf(o.getChecksum()).equals(String.valueOf(f.getChecksum())))) {
                    c.setBackground(new Color(255, 230, 180));
                }
                return c;
            }
        });
        return list;
    }

    /** True when one entry is selected on each side. */
    public boolean isSelectionComparable() {
        return left != null && left.getSelectedValue() != null && right.getSelectedValue() != null;
    }

    /** The selected entries of the left and right side, or null. */
    public Object[] getSelectionForCompare() {
        if (!isSelectionComparable()) {
            return null;
        }
        return new Object[] { left.getSelectedValue(), right.getSelectedValue() };
    }

    private static void header(JScrollPane sp, CompareContributor c) {
        String label = c.getLongLabel();
        if (label != null && !label.isEmpty()) {
            sp.setColumnHeaderView(new javax.swing.JLabel(label));
        }
    }
}
