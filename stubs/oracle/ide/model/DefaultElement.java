/*
 * Stand-in for the IDE host: a plain element with attributes and properties; subclasses give the
 * labels.
 */
package oracle.ide.model;

import java.util.HashMap;
import java.util.Map;

public class DefaultElement implements Element {
    private final Attributes attributes = new Attributes();
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public DefaultElement() {
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    @Override
    public String toString() {
        return getShortLabel();
    }

    public String getShortLabel() {
        return getClass().getSimpleName();
    }
}
