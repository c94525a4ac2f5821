/*
 * Settings page that shows, for each connection type, a checkbox tree of the folders and
 * categories that the type's query factory exposes. Each entry to the page rebuilds one tree model
 * per kept connection type and fills a sorted combo box. Picking a combo entry swaps the matching
 * model into the tree. The models map is shared by init and the combo listener, so onEntry must
 * run before any selection arrives. Leaving the page passes the same property storage to commit.
 */
package oracle.dbtools.raptor.navigator.config;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.ObjectCategory;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.dbtools.raptor.navigator.xml.ConnectionType;
import oracle.dbtools.raptor.navigator.xml.NavigatorHook;
import oracle.dbtools.raptor.navigator.xml.QueryFactory;
import oracle.dbtools.raptor.ui.LayoutControl;
import oracle.ide.controls.SortedComboBoxModel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.ui.checktree.CheckboxTree;
import oracle.javatools.ui.checktree.TriStateNode;
import oracle.javatools.util.ModelUtil;

public class NavigatorSettingsPanel extends ConfigTraversable
{
    /**
     * Uses String.compareTo on the type strings, so the sort is case-sensitive: "Zeta" sorts
     * before "alpha".
     */
    private static final Comparator<ConnectionType> TYPE_COMPARATOR = new Comparator<ConnectionType>()
    {
        public int compare(ConnectionType c1, ConnectionType c2)
        {
            return c1.getType().compareTo(c2.getType());
        }
    };

    /**
     * Shows each entry by its type string instead of toString; the cast assumes every combo item
     * is a ConnectionType.
     */
    private static final ListCellRenderer TYPE_RENDERER = new DefaultListCellRenderer()
    {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            return super.getListCellRendererComponent(
                    list, ((ConnectionType)value).getType(), index, isSelected, cellHasFocus);
        }
    };

    /**
     * Type strings excluded from the page, matched exactly and case-sensitively.
     */
    private static final Set<String> IGNORE = new HashSet<String>(Arrays.asList(new String []
    {
        "MIGREPO", "MIGREPOC", "Oracle DBA"
    }));

    @Override
    public void onEntry(TraversableContext context)
    {
        init(NavigatorSettings.getInstance(context.getPropertyStorage()));
    }

    @Override
    public void onExit(TraversableContext context) throws TraversalException
    {
        commit(NavigatorSettings.getInstance(context.getPropertyStorage()));
    }

    /**
     * Rebuilds all state on every entry: a new map, a new combo model, and one tree per kept type.
     * Each tree's root is labelled with the type string, and its children come from getNodes
     * starting at the top level, where the category is null.
     */
    private void init(NavigatorSettings settings)
    {
        m_models = new HashMap<ConnectionType, TreeModel>();

        SortedComboBoxModel model = new SortedComboBoxModel();
        model.setComparator(TYPE_COMPARATOR);

        for (Iterator i = NavigatorHook.getConnectionTypes(); i.hasNext();)
        {
            ConnectionType type = (ConnectionType)i.next();
            if (!ignoreType(type))
            {
                model.addElement(type);

                String ctype = type.getType();
                QueryFactory fact = QueryFactory.getFactory(ctype);
                TriStateNode root = new TriStateNode(ctype);
                for (TriStateNode node : getNodes(fact, null))
                {
                    root.add(node);
                }

                // Keyed by the same ConnectionType object that goes into the combo, so the
                // listener's lookup by selected item finds it.
                m_models.put(type, new DefaultTreeModel(root));
            }
        }

        m_connTypes.setModel(model);
        // installing a model fires no selection event: the tree of the type it selects is shown here
        m_tree.setModel(m_models.get(model.getSelectedItem()));
    }

    /**
     * Builds one level and recurses. Every object type in category cat adds one leaf per folder
     * label, then each subcategory becomes a node filled by recursing with that category's type.
     * For example, two types with one folder each plus one category give three nodes, with the
     * category node last.
     */
    private Collection<TriStateNode> getNodes(QueryFactory fact, String cat)
    {
        Collection<TriStateNode> col = new ArrayList<TriStateNode>();
        ObjectType [] oTypes = fact.listTypes(cat);
        for (ObjectType t : oTypes)
        {
            for (DatabaseFolder f : t.getFolders())
            {
                col.add(new TriStateNode(f.getLabel()));
            }
        }

        for (ObjectCategory c : fact.listCategories(cat))
        {
            TriStateNode node = new TriStateNode(c.getLabel());
            for (TriStateNode n : getNodes(fact, c.getType()))
            {
                node.add(n);
            }
            col.add(node);
        }

        return col;
    }

    /**
     * Skipped when the type string is in IGNORE or when a provider class is named, meaning a
     * non-null, non-empty string.
     */
    private boolean ignoreType(ConnectionType type)
    {
        return IGNORE.contains(type.getType()) || ModelUtil.hasLength(type.getProviderClass());
    }

    private void commit(NavigatorSettings settings) throws TraversalException
    {
    }

    /**
     * Reached through getComponent, which calls it at most once, so the listener is attached only
     * once. The grid has the combo and its label on row 0, the tree label on row 1, and the
     * scrolling tree across both columns on row 2, taking all spare space.
     */
    @Override
    protected JPanel createContentPanel()
    {
        m_connTypes.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // A selection change fires DESELECTED for the old item and SELECTED for the new
                // one; only the second swaps the model.
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    ConnectionType type = (ConnectionType)e.getItem();
                    TreeModel model = m_models.get(type);
                    m_tree.setModel(model);
                }
            }
        });

        m_connTypes.setRenderer(TYPE_RENDERER);

        JPanel panel = new JPanel(new GridBagLayout());

        JLabel label = new JLabel();
        ResourceUtils.resLabel(label, m_connTypes, "Connection Type");
        panel.add(label, LayoutControl.GBC.gbc(0, 0, 1, 1, LayoutControl.GBC.Inset.FIRST_LINE_START_COMP));
        panel.add(m_connTypes, LayoutControl.GBC.gbc(1, 0, 1, 1, LayoutControl.GBC.Inset.FIRST_LINE_LABEL2CONTROL_COMP, LayoutControl.GBC.Fill.X));

        label = new JLabel();
        ResourceUtils.resLabel(label, m_tree, "Object Types");
        panel.add(label, LayoutControl.GBC.gbc(0, 1, 1, 1, LayoutControl.GBC.Inset.LINE_START_COMP));
        panel.add(new JScrollPane(m_tree), LayoutControl.GBC.gbc(0, 2, 2, 1, LayoutControl.GBC.Inset.LINE_START_COMP, LayoutControl.GBC.Fill.XY, LayoutControl.GBC.Spring.XY));

        return panel;
    }

    /**
     * Created with the page, so the same widgets survive repeated entries and init only replaces
     * their models.
     */
    private JComboBox m_connTypes = new JComboBox();
    private CheckboxTree m_tree = new CheckboxTree();
    private Map<ConnectionType, TreeModel> m_models;
}
