package oracle.dbtools.raptor.navigator;

import oracle.dbtools.raptor.navigator.model.DBContainerInstance;

/**
 * Simple filter capable of expanding the database data.
 */
public abstract class AbstractDatabaseFilter extends DeferredLoadingFilter {
    
    /**
     * Only subclasses may construct this filter.
     */
    protected AbstractDatabaseFilter() {
    }

    /**
     * The container instance whose children this filter expands.
     */
    public abstract DBContainerInstance getFolderInstance();
}
