/*
 * Registers DiffTableColumns, DiffTableComments, DiffTableColumnComments, DiffTableConstraints and
 * DiffTableRefConstraints through registerAttribute in a static initializer, once, when the class
 * loads.
 */
package oracle.dbtools.raptor.diff.oracle.table;

import oracle.dbtools.raptor.diff.core.CompareObject;

public class OracleTableDiff extends CompareObject {
    // All attribute types that are supported
    static {
        registerAttribute(DiffTableColumns.class);
        registerAttribute(DiffTableComments.class);
        registerAttribute(DiffTableColumnComments.class);
        registerAttribute(DiffTableConstraints.class);
        registerAttribute(DiffTableRefConstraints.class);
    }
}
