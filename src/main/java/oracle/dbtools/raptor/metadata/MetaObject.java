package oracle.dbtools.raptor.metadata;

import java.util.Arrays;
import java.util.List;

/**
 * One entry of a metadata export: an object (owner, type, name) or every object of a type in a
 * schema. Its weight orders the export so objects come after the ones they depend on.
 */
public class MetaObject {
    /**
     * The index in this list is the weight, so moving an entry changes the export order. Entries
     * must stay upper case with spaces, since getWeight upper-cases the type before the lookup.
     */
    private static final List<String> ORDER =
        Arrays.asList("DATABASE LINK", "DIRECTORY", "SEQUENCE", "TYPE", "TABLE", "QUEUE TABLE", "QUEUE", "VIEW", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
                      "SYNONYM", "PACKAGE", "FUNCTION", "PROCEDURE", "PACKAGE BODY", "TYPE BODY", "INDEX", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
                      "MATERIALIZED VIEW LOG", "MATERIALIZED VIEW", "TRIGGER"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    private final String _schema;
    private final String _type;
    private final String _name;

    public MetaObject(String owner, String type, String name) {
        _schema = owner;
        _type = type;
        _name = name;
    }

    /** Every object of the type in the schema. */
    public MetaObject(String owner, String type) {
        this(owner, type, null);
    }

    public String getSchema() {
        return _schema;
    }

    public String getType() {
        return _type;
    }

    public String getName() {
        return _name;
    }

    /**
     * True both for the two-argument constructor and for a null name passed to the three-argument
     * one.
     */
    public boolean isAll() {
        return _name == null;
    }

    /** The place of the type in creation order; unknown types come last. */
    public int getWeight() {
        // A null or unlisted type weighs ORDER.size(), 18, after every listed type; e.g. "view"
        // weighs 7 and "TRIGGER" weighs 17.
        int i = _type == null ? -1 : ORDER.indexOf(_type.toUpperCase());
        return i < 0 ? ORDER.size() : i;
    }
}
