/*
 * Stand-in for the IDE host: what the user is acting on (the view, the node, the selected elements,
 * the triggering event) plus named properties, handed to controllers and menu listeners.
 */
package oracle.ide;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.view.View;

public class Context {
    private View view;
    private Node node;
    private Element[] selection = new Element[0];
    private EventObject event;
    private Project project;
    private Workspace workspace;
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public Context() {
    }

    public Context(Node node) {
        this.node = node;
        if (node != null) {
            selection = new Element[] { node };
        }
    }

    /** A copy of the other context (its view, node, selection, event, workspace, project and properties). */
    public Context(Context other) {
        view = other.view;
        node = other.node;
        selection = other.selection.clone();
        event = other.event;
        project = other.project;
        workspace = other.workspace;
        properties.putAll(other.properties);
    }

    /** A context of the active workspace and project. */
    public static Context newIdeContext() {
        Context c = new Context();
        c.setWorkspace(Ide.getActiveWorkspace());
        c.setProject(Ide.getActiveProject());
        return c;
    }

    /** A context of the active workspace and project whose selection is the element. */
    public static Context newIdeContext(Element element) {
        Context c = newIdeContext();
        if (element instanceof Node) {
            c.setNode((Node) element);
        }
        if (element != null) {
            c.setSelection(new Element[] { element });
        }
        return c;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public Node getNode() {
        return node;
    }

    public void setNode(Node node) {
        this.node = node;
    }

    /** The first selected element, else the node. */
    public Element getElement() {
        return selection.length > 0 ? selection[0] : node;
    }

    public Element[] getSelection() {
        return selection.clone();
    }

    public void setSelection(Element[] selection) {
        this.selection = selection != null ? selection.clone() : new Element[0];
    }

    public EventObject getEvent() {
        return event;
    }

    public void setEvent(EventObject event) {
        this.event = event;
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public void setWorkspace(Workspace workspace) {
        this.workspace = workspace;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public boolean getBoolean(String name) {
        Object v = properties.get(name);
        return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(v.toString());
    }
}
