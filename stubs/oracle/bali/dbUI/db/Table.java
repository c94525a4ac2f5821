/*
 * Stand-in for the IDE host: a table or view: its columns, keys and foreign keys.
 */
package oracle.bali.dbUI.db;

import java.util.Locale;

public abstract class Table {
    public abstract String getName();

    public abstract Schema getSchema();

    public abstract String getDisplayName(Locale locale);

    public abstract int getColumnCount();

    public abstract Column getColumn(int i);

    public abstract int getPrimaryKeyCount();

    public abstract Column getPrimaryKey(int i);

    public abstract int getUniqueKeyCount();

    public abstract Column getUniqueKey(int i);

    public abstract int getForeignKeyCount();

    /** The i-th foreign key: its columns in this table, referenced columns in another. */
    public abstract Relationship getForeignKey(int i);

    /** The column with this name (case-insensitive), or null. */
    public Column getColumn(String name) {
        for (int i = 0; i < getColumnCount(); i++) {
            if (getColumn(i).getName().equalsIgnoreCase(name)) {
                return getColumn(i);
            }
        }
        return null;
    }

    public String toString() {
        return getName();
    }
}
