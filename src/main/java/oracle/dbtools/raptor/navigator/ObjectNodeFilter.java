/*
 * Tree filter for an object node. A background task walks the child types declared by the node's
 * DatabaseObject descriptor, in their given order, and builds one group of child elements per
 * type. Each type's instances come either from a FilterChildProvider class named by the descriptor
 * or from the node's object instance itself. A type shown as a folder is wrapped in a ChildFolder
 * whose icon and label come from the ChildType; otherwise its children are added directly to the
 * result. getComparator returns null rather than a comparator.
 */
package oracle.dbtools.raptor.navigator;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.ChildType;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.FilterChildProvider;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.explorer.TNode;
import oracle.ide.model.DefaultFolder;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;

public class ObjectNodeFilter extends DeferredLoadingFilter {
    /**
     * Collects every provider instance created by the load task; each load appends new ones.
     */
    private List<FilterChildProvider> m_providers = new ArrayList();

    public boolean canRefresh(TNode[] nodes) {
        return true;
    }

    protected Object getKey(Object element) {
        // Locatable elements are keyed by URL, other elements by their string form, and null by
        // null.
        return element instanceof Locatable ? ((Locatable)element).getURL() : (element != null ? element.toString() : null);
    }

    protected FilterLoadTask getLoadTask() {
        TNode tnode = this.getOwner();
        Locatable locObj = (Locatable)tnode.getData();
        String connName = DBURLFormatHelper.getConnectionName(locObj.getURL());
        return new ObjectNodeFilter.ObjectNodeFilterLoadTask(connName);
    }

    public Comparator<?> getComparator() {
        return null;
    }

    /**
     * Folder that groups one child type's elements; it is filled once from the list given to the
     * constructor.
     */
    private static final class ChildFolder extends DefaultFolder {
        private ChildType m_impl;

        ChildFolder(ChildType impl, List<Element> children) {
            this.m_impl = impl;
            this._children.addAll(children);
        }

        public Icon getIcon() {
            // Falls back to the inherited folder icon when the child type defines none.
            Icon icon = this.m_impl.getFolderIcon();
            if (icon == null) {
                icon = super.getIcon();
            }

            return icon;
        }

        public String getShortLabel() {
            return this.m_impl.getFolderLabel();
        }
    }

    private class ObjectNodeFilterLoadTask extends FilterLoadTask {
        private ObjectNodeFilterLoadTask(String source) {
            super("Loading Children", source);
        }

        protected List<Element> doWorkImpl() {
            // The owner's data is expected to be a DatabaseNode; its URL is the base for every
            // child element created below.
            DatabaseNode node = (DatabaseNode)ObjectNodeFilter.this.getOwner().getData();
            List<Element> elements = new ArrayList();
            URL url = node.getURL();
            DBObjectInstance objInstance = node.getNodeInstance();
            DatabaseObject descriptor = (DatabaseObject)objInstance.getDescriptor();

            try {
                ChildType[] childTypes = descriptor.getChildTypes();
                int typeCount = childTypes.length;

                for(int t = 0; t < typeCount; ++t) {
                    ChildType type = childTypes[t];
                    this.checkCanProceed();
                    // A provider class supplied by the descriptor takes precedence over listing
                    // children through the object instance.
                    Class childProvider = descriptor.getChildProvider(type.getChildType());
                    List childInstances = null;
                    if (childProvider != null) {
                        // Checked only when assertions are enabled. The class is then created
                        // through its no-argument constructor.
                        assert FilterChildProvider.class.isAssignableFrom(childProvider);

                        try {
                            FilterChildProvider instance = (FilterChildProvider)childProvider.newInstance();
                            ObjectNodeFilter.this.m_providers.add(instance);
                            childInstances = instance.listChildren(node, type.getChildType());
                        } catch (Exception e) {
                            ;
                        }
                    } else {
                        childInstances = objInstance.listChildren(type.getChildType());
                    }

                    if (childInstances != null) {
                        List children = new ArrayList();
                        Iterator it = childInstances.iterator();

                        while(it.hasNext()) {
                            DBChildInstance ni = (DBChildInstance)it.next();
                            this.checkCanProceed();
                            // Instances without a NAME property are skipped.
                            if ((String)ni.getProperty("NAME") != null) {
                                children.add(DatabaseNavigatorElementFactory.createChildElement(url, type.getChildType(), ni));
                            }
                        }

                        // Even an empty child list becomes a folder when the type asks for one,
                        // whereas a null list produces nothing.
                        if (type.showAsFolder()) {
                            elements.add(new ObjectNodeFilter.ChildFolder(type, children));
                        } else {
                            elements.addAll(children);
                        }
                    }
                }
            } catch (SQLException e) {
                ExceptionHandler.handleException(e);
            } catch (AbortException e) {
                elements.clear();
            } catch (ExecutionException e) {
                elements.clear();
            }

            return elements;
        }
    }
}
