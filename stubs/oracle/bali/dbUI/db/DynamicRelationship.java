/*
 * Stand-in for the IDE host: a relationship the user drew; its type can change
 * ("relationshipType" property change).
 */
package oracle.bali.dbUI.db;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class DynamicRelationship extends Relationship {
    private final PropertyChangeSupport _support = new PropertyChangeSupport(this);

    public DynamicRelationship(Column column, Column referencedColumn, int type) {
        super(new Column[] { column }, new Column[] { referencedColumn }, type);
    }

    public void setRelationshipType(int type) {
        int old = getRelationshipType();
        setType(type);
        _support.firePropertyChange("relationshipType", old, type);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        _support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _support.removePropertyChangeListener(l);
    }
}
