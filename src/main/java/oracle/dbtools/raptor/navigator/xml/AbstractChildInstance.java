package oracle.dbtools.raptor.navigator.xml;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.javatools.buffer.OffsetMark;

/**
 * Base of the leaf children of an object node (arguments, members, columns ...). A child found in
 * source text may carry the mark of its place in the buffer.
 */
public abstract class AbstractChildInstance extends AbstractItemInstance implements DBChildInstance {
    /**
     * Stays null unless set; it is set for a child found in source text.
     */
    public OffsetMark offsetMark;

    protected AbstractChildInstance(ObjectFactory factory) {
        super(factory);
    }

    public boolean equals(Object obj) {
        // The classes must match exactly, so a subclass instance never equals a parent-class one.
        // equalsImpl compares the rest, and hashCode stays the base class's.
        return obj == this || obj != null && obj.getClass() == getClass() && equalsImpl((AbstractItemInstance)obj);
    }

    public int hashCode() {
        return super.hashCode();
    }
}
