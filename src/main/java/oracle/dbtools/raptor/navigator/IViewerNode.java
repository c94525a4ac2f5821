package oracle.dbtools.raptor.navigator;

import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.model.Node;

/**
 * A node an object viewer opens for a navigator node; actions, exports and macros unwrap it to
 * the navigator node it shows.
 */
public interface IViewerNode {
    /**
     * The navigator node this viewer node shows, which callers unwrap to.
     */
    public Node getBaseNode();

    public DBObject getDBObject();
}
