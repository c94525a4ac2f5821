package oracle.dbtools.raptor.navigator.xml;

/**
 * Maps a resource key to its string value for implementers.
 */
public interface ResourceProvider {
    public String getResource(String key);
}
