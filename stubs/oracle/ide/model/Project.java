/*
 * Stand-in for the IDE host: a project, a node with properties kept for this session.
 */
package oracle.ide.model;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

public class Project extends Node implements PropertyStorage {
    private final HashStructure properties = HashStructure.newInstance();
    private final Map<String, Object> transientProperties = new HashMap<String, Object>();

    public Project() {
    }

    public Project(URL url) {
        super(url);
    }

    public HashStructure getProperties() {
        return properties;
    }

    /** Properties kept for this session only. */
    public Map<String, Object> getTransientProperties() {
        return transientProperties;
    }
}
