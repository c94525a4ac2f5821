package oracle.dbtools.raptor.navigator.xml;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;

/**
 * Base of the object node instances the XML descriptor creates. A descriptor may name its own
 * subclass (instanceClass, with a public constructor taking the ObjectFactory); the factory then
 * gives it a plain XML node instance as delegate, which lists the children unless the subclass
 * overrides listChildren.
 */
public abstract class AbstractNodeInstance extends AbstractItemInstance implements DBObjectInstance {
    /**
     * Null until setInstanceDelegate is called; while it is null, listChildren finds no children.
     */
    private AbstractNodeInstance m_delegate;

    protected AbstractNodeInstance(ObjectFactory factory) {
        super(factory);
    }

    @Override
    protected void setDescriptor(DatabaseItem desc) {
        super.setDescriptor(desc);
    }

    void setInstanceDelegate(AbstractNodeInstance delegate) {
        m_delegate = delegate;
    }

    protected AbstractNodeInstance getInstanceDelegate() {
        return m_delegate;
    }

    public List<? extends DBChildInstance> listChildren(String childType) throws SQLException, AbortException {
        if (m_delegate == null) {
            return Collections.emptyList();
        }
        // The delegate queries with this node's properties, which may have changed since it was made.
        for (String key : getPropertyKeys()) {
            m_delegate.setProperty(key, getProperty(key));
        }
        return m_delegate.listChildren(childType);
    }

    public boolean equals(Object obj) {
        // Classes must match exactly, so a subclass instance never equals a plain one with the
        // same fields. hashCode keeps the superclass's, which has to stay consistent with
        // equalsImpl.
        return obj == this || obj != null && obj.getClass() == getClass() && equalsImpl((AbstractItemInstance)obj);
    }

    public int hashCode() {
        return super.hashCode();
    }
}
