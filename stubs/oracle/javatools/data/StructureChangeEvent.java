// Stand-in for the IDE host: oracle.javatools.data.StructureChangeEvent, sent to
// StructureChangeListeners when values of a HashStructure change.
package oracle.javatools.data;

import java.util.EventObject;

public class StructureChangeEvent extends EventObject {
    private final ChangeInfo[] _details;

    public StructureChangeEvent(HashStructure source, ChangeInfo[] details) {
        super(source);
        _details = details;
    }

    public ChangeInfo[] getChangeDetails() {
        return _details;
    }
}
