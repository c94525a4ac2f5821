/*
 * Stand-in for the IDE host: the editor settings shared by all editors (named properties,
 * the style and highlight registries, the font); editors follow changes through listeners.
 */
package oracle.javatools.editor;

import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.javatools.editor.highlight.HighlightRegistry;
import oracle.javatools.editor.language.StyleRegistry;
import oracle.javatools.resource.BundleHelper;

public class EditorProperties {
    private static final EditorProperties INSTANCE = new EditorProperties();
    private static BundleHelper bundle;

    private final Map<String, Object> props = new HashMap<>();
    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    private StyleRegistry styleRegistry = new StyleRegistry();
    private HighlightRegistry highlightRegistry = new HighlightRegistry();

    private EditorProperties() {
        props.put("show-line-numbers", Boolean.TRUE);
        props.put("tab-size", 4);
        props.put("indent-size", 4);
        props.put("use-tabs", Boolean.FALSE);
        props.put("font-family", Font.MONOSPACED);
        props.put("font-size", 12);
    }

    public static EditorProperties getProperties() {
        return INSTANCE;
    }

    public static synchronized BundleHelper getEditorBundle() {
        if (bundle == null) {
            final ResourceBundle rb = ResourceBundle.getBundle(EditorBundle.class.getName());
            bundle = new BundleHelper() {
                public String getString(String key) {
                    try {
                        return rb.getString(key);
                    } catch (MissingResourceException e) {
                        return key;
                    }
                }
            };
        }
        return bundle;
    }

    public synchronized Object getProperty(String name) {
        return props.get(name);
    }

    public void putProperty(String name, Object value) {
        Object old;
        synchronized (this) {
            old = props.put(name, value);
        }
        pcs.firePropertyChange(name, old, value);
    }

    public boolean getBooleanProperty(String name) {
        return Boolean.TRUE.equals(getProperty(name));
    }

    public void putBooleanProperty(String name, boolean value) {
        putProperty(name, value);
    }

    public void putBooleanProperty(String name, Boolean value) {
        putProperty(name, value);
    }

    public int getIntegerProperty(String name) {
        Object v = getProperty(name);
        return v instanceof Number ? ((Number)v).intValue() : 0;
    }

    public void putIntegerProperty(String name, int value) {
        putProperty(name, value);
    }

    public synchronized StyleRegistry getStyleRegistry() {
        return styleRegistry;
    }

    public void setStyleRegistry(StyleRegistry registry) {
        Object old;
        synchronized (this) {
            old = styleRegistry;
            styleRegistry = registry;
        }
        pcs.firePropertyChange("style-registry", old, registry);
    }

    public synchronized HighlightRegistry getHighlightRegistry() {
        return highlightRegistry;
    }

    public void setHighlightRegistry(HighlightRegistry registry) {
        Object old;
        synchronized (this) {
            old = highlightRegistry;
            highlightRegistry = registry;
        }
        pcs.firePropertyChange("highlight-registry", old, registry);
    }

    public FontHelper getFontHelper() {
        String family = (String)getProperty("font-family");
        int size = getIntegerProperty("font-size");
        return new FontHelper(new Font(family != null ? family : Font.MONOSPACED, Font.PLAIN, size > 0 ? size : 12));
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        pcs.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        pcs.removePropertyChangeListener(l);
    }
}
