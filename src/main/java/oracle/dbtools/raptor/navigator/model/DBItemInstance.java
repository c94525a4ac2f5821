package oracle.dbtools.raptor.navigator.model;

import java.util.Set;

import oracle.dbtools.raptor.navigator.ObjectFactory;

/**
 * One node of a connection's tree: its descriptor, the factory that made it and the properties
 * (NAME, SCHEMA, TYPE, ...) its queries and children read.
 */
public interface DBItemInstance {
    public DatabaseItem getDescriptor();

    public ObjectFactory getObjectFactory();

    /**
     * Keys are names such as NAME, SCHEMA and TYPE; getPropertyKeys lists the ones set.
     */
    public Object getProperty(String key);

    public void setProperty(String key, Object value);

    public Set<String> getPropertyKeys();
}
