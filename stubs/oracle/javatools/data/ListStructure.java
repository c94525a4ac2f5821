// Stand-in for the IDE host: oracle.javatools.data.ListStructure, an ordered list of values
// (strings, HashStructures ...) kept inside a HashStructure.
package oracle.javatools.data;

import java.util.ArrayList;

public class ListStructure extends ArrayList<Object> {
    private final Object _lock = new Object();

    protected ListStructure() {
    }

    public static ListStructure newInstance() {
        return new ListStructure();
    }

    /** The object to synchronize on while iterating over this list. */
    public Object iteratorLock() {
        return _lock;
    }

    public ListStructure copyTo(ListStructure target) {
        if (target == null) {
            target = newInstance();
        }
        target.clear();
        for (Object o : this) {
            target.add(HashStructure.copyValue(o));
        }
        return target;
    }
}
