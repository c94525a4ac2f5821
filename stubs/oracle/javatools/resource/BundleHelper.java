// Stand-in for the IDE host: oracle.javatools.resource.BundleHelper, reads the strings of a
// resource bundle by key; the holder of the bundle supplies getString.
package oracle.javatools.resource;

public abstract class BundleHelper {
    public abstract String getString(String key);
}
