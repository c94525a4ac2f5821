/*
 * Stand-in for the IDE host: an editor of a node, a view shown as a tab of the main window's
 * editor area. The EditorManager gives it its context and then calls open(). A toolbar asked for
 * while the GUI is made (the fixed top margin) is shown above the editor's component; a GUI with a
 * scrollable top margin is shown scrolling under it. When getGUI() gives another component on the
 * editor's activation (an editor that dropped its component), that one is shown in its place.
 */
package oracle.ide.editor;

import java.util.EventObject;

import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;
import oracle.ide.view.View;

public abstract class Editor extends View implements Observer {
    private Context context;
    private final java.util.Map<String, Object> attributes = new java.util.HashMap<String, Object>();
    private oracle.ide.controls.Toolbar fixedTopMargin;
    /** The component the EditorManager shows for this editor (the GUI, or the GUI under its toolbar). */
    java.awt.Component tab;
    /** The component getGUI() gave when the EditorManager last showed it. */
    java.awt.Component gui;

    protected Editor() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context != null ? context : super.getContext();
    }

    @Override
    public Context getContext(EventObject event) {
        Context c = getContext();
        if (event != null) {
            c.setEvent(event);
        }
        return c;
    }

    public Node getNode() {
        return context != null ? context.getNode() : null;
    }

    public void open() {
    }

    public void close() {
    }

    public String getTabLabel() {
        Node n = getNode();
        return n != null ? n.getShortLabel() : getTitleName();
    }

    public String getTitleLabel() {
        return getTabLabel();
    }

    /** Told of changes of what it edits; this base ignores them. */
    public void update(Object observed, UpdateMessage message) {
    }

    /** The toolbar above the editor's component, made when first asked for. */
    public synchronized oracle.ide.controls.Toolbar getFixedTopMargin() {
        if (fixedTopMargin == null) {
            fixedTopMargin = new oracle.ide.controls.Toolbar();
        }
        return fixedTopMargin;
    }

    /** A component kept above the GUI while it scrolls (a table's header), or null when the GUI scrolls itself. */
    public java.awt.Component getScrollableTopMargin() {
        return null;
    }

    synchronized oracle.ide.controls.Toolbar fixedTopMargin() {
        return fixedTopMargin;
    }

    /** Display hints for the host (scrollbar policies ...), kept by name. */
    public Object getEditorAttribute(String name) {
        return attributes.get(name);
    }

    public void setEditorAttribute(String name, Object value) {
        attributes.put(name, value);
    }
}
