// Stand-in for the IDE host: oracle.javatools.data.PropertyStorage, anything that keeps its
// settings in a root HashStructure (the preferences, a project ...).
package oracle.javatools.data;

public interface PropertyStorage {
    HashStructure getProperties();
}
