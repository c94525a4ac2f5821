package oracle.dbtools.raptor.ui.panels;

/**
 * A key and value pair edited as one row of a PropertiesEditPanel; rows sort by key.
 */
public class Property implements Comparable<Property> {
    public String key;
    public String value;

    public Property(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * A null key sorts as an empty string, so it comes before every non-empty key.
     */
    public int compareTo(Property other) {
        String a = key != null ? key : ""; //$NON-NLS-1$
        String b = other.key != null ? other.key : ""; //$NON-NLS-1$
        return a.compareTo(b);
    }
}
