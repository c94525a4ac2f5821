package oracle.dbtools.raptor.controls;

import java.awt.datatransfer.DataFlavor;

import oracle.dbtools.raptor.navigator.impl.DatabaseElement;

/**
 * The drag-and-drop flavor of one navigator database element dropped on an editor.
 */
public final class DatabaseElementTransferable {
    /**
     * The flavor carries DatabaseElement objects as Java serialized objects; the string is only
     * the flavor's readable name.
     */
    public static final DataFlavor FLAVOR = new DataFlavor(DatabaseElement.class, "Database element"); //$NON-NLS-1$

    private DatabaseElementTransferable() {
    }
}
