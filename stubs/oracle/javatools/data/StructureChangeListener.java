// Stand-in for the IDE host: oracle.javatools.data.StructureChangeListener, told when values
// of a HashStructure change.
package oracle.javatools.data;

import java.util.EventListener;

public abstract class StructureChangeListener implements EventListener {
    public void structureValuesChanged(StructureChangeEvent event) {
    }
}
