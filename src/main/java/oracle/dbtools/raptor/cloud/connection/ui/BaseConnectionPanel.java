/*
 * An abstract dialog page that owns the connection-name field and moves values between a
 * CConnectionInfo and a Namespace of keyed values. createNamespace fills the keys from an existing
 * connection, along with the set of names the new name must not reuse. onEntry puts the stored
 * name in the field, or makes a free default name. onExit rejects an empty or already-used name
 * and then writes the name back. Subclasses give the dialog titles and can change the base for
 * default names.
 */
package oracle.dbtools.raptor.cloud.connection.ui;

import java.awt.Component;
import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTextField;

import oracle.dbtools.raptor.cloud.CloudBrowserResources;
import oracle.dbtools.raptor.cloud.connection.CConnectionInfo;
import oracle.dbtools.raptor.ui.dialogs.DialogTraversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Namespace;
import oracle.javatools.util.ModelUtil;

public abstract class BaseConnectionPanel extends DialogTraversable {
    protected static final String USERNAME_KEY = "Cloud.Username";
    public static final String NAME_KEY = "Cloud.ConnectionName";
    public static final String ROOT_KEY = "Cloud.Root";
    public static final String SERVICE_KEY = "Cloud.ServiceURI";
    /**
     * Holds a Set<String> of names the entered name must not match; onExit and generateDefaultName
     * both read it.
     */
    public static final String NAME_LIST_KEY = "Cloud.ExistingNames";
    public static final String HIDE_SERVICE_NAME_KEY = "Cloud.HideServiceName";
    private static final String BASE_DEFAULT_NAME = "CloudConnection";

    protected JTextField m_name = new JTextField();

    protected BaseConnectionPanel() {
    }

    public abstract String getCreateTitle();

    public abstract String getEditTitle();

    /**
     * Reads back the values stored under the name, root, service and username keys; subclasses
     * override it to add their own keys.
     */
    protected CConnectionInfo createConnectionInfo(Namespace namespace) {
        return new CConnectionInfo((String)namespace.get(NAME_KEY),
                                   (URI)namespace.get(ROOT_KEY),
                                   (URI)namespace.get(SERVICE_KEY),
                                   (String)namespace.get(USERNAME_KEY));
    }

    protected Namespace createNamespace(CConnectionInfo info, String[] namesIn) {
        Namespace ns = new Namespace();
        // namesIn must not be null, because Arrays.asList rejects a null array; any repeated names
        // collapse into one entry of the set.
        Set<String> nameList = new HashSet<>(Arrays.asList(namesIn));
        if (info != null) {
            ns.put(NAME_KEY, info.getName());
            ns.put(USERNAME_KEY, info.getUsername());
            ns.put(ROOT_KEY, info.getServerRoot());
            ns.put(SERVICE_KEY, info.getServiceRoot());
            // The edited connection's own name is removed so keeping it is not reported as a
            // duplicate. For example, editing "A" with names {A, B} leaves {B}.
            nameList.remove(info.getName());
        }
        ns.put(NAME_LIST_KEY, nameList);
        return ns;
    }

    @Override
    public void onExit(TraversableContext context) throws TraversalException {
        // check for name
        String name = m_name.getText();
        // hasLength rejects both null and empty text, so a blank name never reaches the duplicate
        // check.
        if (!ModelUtil.hasLength(name)) {
            throw new TraversalException(CloudBrowserResources.getString("NEW_CONN_MISSING_NAME"));
        }
        Set<String> existing = (Set<String>)context.get(NAME_LIST_KEY);
        if (existing != null && existing.contains(name)) {
            throw new TraversalException(CloudBrowserResources.format("NEW_CONN_DUPLICATE_NAME", name));
        }
        // The name is stored only after both checks pass.
        context.put(NAME_KEY, name);
    }

    @Override
    public void onEntry(TraversableContext context) {
        // A stored name means an existing connection is being edited. Without one, a free default
        // name is made from the name set.
        String name = (String)context.get(NAME_KEY);
        if (name != null) {
            m_name.setText(name);
        }
        else {
            Set<String> namesIn = (Set<String>)context.get(NAME_LIST_KEY);
            String defName = generateDefaultName(namesIn);
            m_name.setText(defName);
        }
    }

    @Override
    public Component getInitialFocusComponent() {
        return m_name;
    }

    protected String getBaseDefaultName() {
        return BASE_DEFAULT_NAME;
    }

    /**
     * Tries the bare base first, then adds suffixes counting from 1. With names {CloudConnection,
     * CloudConnection1}, it tries CloudConnection, then CloudConnection1, then returns
     * CloudConnection2.
     */
    private String generateDefaultName(Set<String> namesIn) {
        String base = getBaseDefaultName();
        String name = base;
        int index = 1;
        while (namesIn.contains(name)) {
            name = base + index;
            ++index;
        }
        return name;
    }
}
