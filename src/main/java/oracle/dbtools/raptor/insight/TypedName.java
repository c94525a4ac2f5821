/*
 * Holds a name, the type of its column or object, and an optional set of child names.
 */
package oracle.dbtools.raptor.insight;

import java.util.Set;

public class TypedName implements Comparable {
    String name;
    String type; // of the column or object
    Set<TypedName> children = null;
    @Override
    public int compareTo ( Object other ) {
        return 0;
    }
}
