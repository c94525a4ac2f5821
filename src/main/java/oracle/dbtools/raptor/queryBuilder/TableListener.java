package oracle.dbtools.raptor.queryBuilder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import oracle.bali.dbUI.viewBuilder.VBRelationshipListener;
import oracle.bali.dbUI.viewBuilder.VBTableListener;
import oracle.bali.dbUI.viewBuilder.ViewBuilderEvent;

/**
 * Watches the query builder's diagram: a table added or removed, a join added or removed, or a
 * column (de)selected marks the query dirty and has the builder write its SQL again.
 */
public class TableListener implements VBTableListener, VBRelationshipListener, PropertyChangeListener {
    private final QueryBuilderUI _ui;
    private boolean _dirty;

    public TableListener(QueryBuilderUI ui) {
        _ui = ui;
    }

    public boolean isDirty() {
        return _dirty;
    }

    /**
     * Nothing here clears the flag; only setDirty does.
     */
    public void setDirty(boolean dirty) {
        _dirty = dirty;
    }

    private void changed() {
        _dirty = true;
        // The flag is set before updateSQL, so it is already true while the SQL is rewritten.
        _ui.updateSQL();
    }

    public void tableAdded(ViewBuilderEvent event) {
        changed();
    }

    public void tableRemoved(ViewBuilderEvent event) {
        changed();
    }

    /**
     * Only finished changes count; the relationshipAdding and relationshipRemoving events are
     * ignored.
     */
    public void relationshipAdding(ViewBuilderEvent event) {
    }

    public void relationshipAdded(ViewBuilderEvent event) {
        changed();
    }

    public void relationshipRemoving(ViewBuilderEvent event) {
    }

    public void relationshipRemoved(ViewBuilderEvent event) {
        changed();
    }

    public void propertyChange(PropertyChangeEvent event) {
        // Other property changes leave the query as it is.
        if ("selectedColumns".equals(event.getPropertyName())) { //$NON-NLS-1$
            changed();
        }
    }
}
