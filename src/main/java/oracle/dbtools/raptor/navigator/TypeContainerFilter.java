/*
 * Base filter for navigator containers whose children are database type and category folders.
 * getChildren loads the child list once through the subclass's loadChildrenImpl and keeps it until
 * closeChildren. Update messages then keep that list and the tree nodes in step through
 * childrenAdded and childrenRemoved. loadTypeFolders builds one URL-addressed folder for each type
 * folder of an owner instance. The nested comparator orders siblings by descriptor weight, then by
 * label, with the other-schemas folder last. Load failures close the owning node on the Swing
 * event thread.
 */
package oracle.dbtools.raptor.navigator;

import java.awt.Frame;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.BaseRaptorFilter;
import oracle.dbtools.raptor.CommonArb;
import oracle.dbtools.raptor.dialogs.SQLErrorDialog;
import oracle.dbtools.raptor.navigator.impl.CategoryFolder;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.impl.OtherSchemasFolder;
import oracle.dbtools.raptor.navigator.model.CategoryInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBTypeOwnerInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.ObjectCategory;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.IdeUtil;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.db.ConnectionException;

public abstract class TypeContainerFilter extends BaseRaptorFilter {
    protected TypeContainerFilter() {
        super();
    }

    /**
     * Loads at most once per open cycle: after the first call, even a failed one, m_children is
     * non-null and is reused until closeChildren resets it.
     */
    public final Iterator<Element> getChildren() {
        if (m_children == null) {
            m_children = new ArrayList<Element>();
            Element elem = (getOwner() != null) ? (Element) getOwner().getData() : null;

            try {
                m_children.addAll(loadChildrenImpl());
            }
            catch (IOException e) {
                // The list stays empty and the owner node is closed; no reload happens until
                // closeChildren clears m_children.
                cleanupOnError(elem);
            }
        }

        return m_children.iterator();
    }

    /**
     * Deferred to the event thread. A Node is closed, with exceptions from close ignored, and any
     * other Subject gets an object-closed notification; other elements, including null, are left
     * alone.
     */
    protected void cleanupOnError(final Element elem) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (elem instanceof Node) {
                    Node node = (Node) elem;
                    try {
                        node.close();
                    }
                    catch (Exception ex) {
                    }
                }
                else if (elem instanceof Subject) {
                    UpdateMessage.fireObjectClosed((Subject) elem);
                }
            }
        });
    }

    protected abstract List<Element> loadChildrenImpl() throws IOException;

    /**
     * Creates the list on demand; once it exists, a later getChildren returns it without calling
     * loadChildrenImpl.
     */
    protected final void addChild(Element element) {
        if (m_children == null) {
            m_children = new ArrayList<Element>();
        }
        m_children.add(element);
    }

    protected final void removeChild(Element element) {
        if (m_children != null) {
            m_children.remove(element);
        }
    }

    protected boolean loadInThread() {
        return false;
    }

    /**
     * Drops the cached children, the comparator and the node cache, so the next getChildren loads
     * again through loadChildrenImpl.
     */
    @Override
    public final void closeChildren() {
        if (m_children != null) {
            m_children.clear();
            m_children = null;
        }
        m_comp = null;
        clearCache();
    }

    @Override
    public Comparator<Object> getComparator() {
        if (m_comp == null)
            m_comp = new C();
        return m_comp;
    }

    /**
     * Returns an empty list when no URL protocol is available. Otherwise it returns one folder per
     * type folder, in listTypeFolders order, each with a URL built from connection, catalog,
     * schema and the folder's type.
     */
    protected final List<Element> loadTypeFolders(DBTypeOwnerInstance inst, String cName, String cat, String schema) {
        List<Element> children = new ArrayList<Element>();
        String protocol = getURLProtocol();
        if (protocol != null) {
            List<DBFolderInstance> folders = inst.listTypeFolders();
            for (DBFolderInstance folder : folders) {
                URL folderURL = DBURLFormatHelper.getURL(protocol, cName, cat, schema, folder.getType());
                children.add(createTypeFolder(folder, folderURL));
            }
        }
        return children;
    }

    private Element createTypeFolder(DBFolderInstance folder, URL folderURL) {
        return DatabaseNavigatorElementFactory.getTypeFolder(folderURL, folder);
    }

    /**
     * Compares tree nodes; both arguments must be TNode, or the casts throw ClassCastException.
     */
    private static class C implements Comparator<Object> {
        public int compare(Object o1, Object o2) {
            if (o1 == o2) {
                return 0;
            }
            TNode tn1 = (TNode) o1;
            TNode tn2 = (TNode) o2;
            return compareTNodes(tn1, tn2);
        }

        private int compareTNodes(TNode tn1, TNode tn2) {
            Element el1 = tn1.getData();
            Element el2 = tn2.getData();
            // The "Other Schemas" node should always be placed at the bottom
            if (el1 instanceof OtherSchemasFolder) {
                return 1;
            }
            if (el2 instanceof OtherSchemasFolder) {
                return -1;
            }
            // Double.compare treats NaN as greater than every number and equal to itself. Elements
            // without a known weight therefore sort after weighted ones and fall through to label
            // order among themselves; for example, weights 2.0 and NaN give -1, so the weighted
            // folder comes first.
            int cmp = Double.compare(getWeight(el1), getWeight(el2));
            if (cmp != 0) {
                return cmp;
            }
            // Otherwise, sort alphabetically using the element short labels
            String n1 = el1.getShortLabel();
            String n2 = el2.getShortLabel();
            // Labels are compared case-sensitively with String.compareTo.
            return n1.compareTo(n2);
        }

        private double getWeight(Element el) {
            // NaN marks an element that is neither an ObjectFolder nor a CategoryFolder.
            double weight = Double.NaN;
            // If we know about the element, use those methods to get the information it cares about
            if (el instanceof ObjectFolder) {
                DBFolderInstance dbfi = ((ObjectFolder)el).getFolderInstance();
                DatabaseFolder descr = (DatabaseFolder) dbfi.getDescriptor();
                weight = descr.getWeight();
            }
            else if (el instanceof CategoryFolder) {
                CategoryInstance ci = ((CategoryFolder)el).getCategoryInstance();
                ObjectCategory descr = (ObjectCategory) ci.getDescriptor();
                weight = descr.getWeight();
            }
            return weight;
        }
    }

    @Override
    public TNode childrenAdded(UpdateMessage message, TNode tn, TreeExplorer ste) {
        // The add list is taken to hold only Elements; each one gets a tree node, a cache entry
        // and a place in m_children.
        List<Element> addedElems = (List<Element>) (List) message.getAddObjects();
        for (Element child : addedElems) {
            TNode childTN = ste.addChild(child, tn, ste.getTreeModel());
            cache(childTN);
            addChild(child);
            // force the node population as we want connected to show up
            childTN.getChildFilter();
        }
        return tn;
    }

    @Override
    public TNode childrenRemoved(UpdateMessage message, TNode tn, TreeExplorer ste) {
        List<?> removedElems = message.getRemoveObjects();
        for (Object o : removedElems) {
            Element child = (Element) o;
            // The node cache is tried first; the breadth-first search under tn finds nodes that
            // were never cached.
            TNode childTN = lookup(child);
            if (childTN == null) {
                childTN = ste.searchTNodeBreadthFirst((Element) o, tn);
            }
            if (childTN != null) {
                ste.removeChild(childTN, ste.getTreeModel());
                uncache(childTN);
            }
            // Removed from m_children even when no tree node was found.
            removeChild(child);
        }

        return tn;
    }

    @Override
    public boolean canRefresh(TNode[] tnodes) {
        return super.canRefresh(tnodes);
    }

    @Override
    public boolean canUpdate(TNode tn, UpdateMessage msg) {
        return super.canUpdate(tn, msg);
    }

    @Override
    public void refresh(TNode[] tnodes) {
        super.refresh(tnodes);
    }

    /**
     * Both fields are created lazily and reset by closeChildren.
     */
    private Comparator<Object> m_comp;
    private List<Element> m_children;

    protected static class ExceptionDialogRunnable implements Runnable {
        Throwable m_ex;
        String m_msg;

        public ExceptionDialogRunnable(String msg, Throwable ex) {
            // Unwrap connection and DBException wrappers to reach the underlying exception
            while (ex instanceof ConnectionException || ex instanceof DBException) {
                Throwable next = ex.getCause();
                if (next instanceof Exception) {
                    ex = (Exception) next;
                } else {
                    break;
                }
            }
            m_ex = ex;
            m_msg = msg;
        }

        public void run() {
            String title = CommonArb.getString("ERROR_CONNECTING"); //$NON-NLS-1$

            Frame frame = IdeUtil.getMainWindow();

            // SQL errors get the dedicated SQL error dialog; every other exception goes to the
            // generic exception dialog.
            if (m_ex instanceof SQLException) {
                SQLErrorDialog.showErrorDialog(null, frame, title, (SQLException) m_ex);
            }
            else {
                // m_msg is used as a MessageFormat pattern only when the exception is still a
                // ConnectionException, with its localized message as argument {0}; otherwise the
                // exception's own message is shown.
                String msg = (m_ex instanceof ConnectionException) ?
                             MessageFormat.format(m_msg, m_ex.getLocalizedMessage()) : m_ex.getLocalizedMessage();
                ExceptionDialog.showExceptionDialog(frame, m_ex, title, msg, null);
            }
        }

    }
}
