package oracle.dbtools.raptor.navigator.model;

/**
 * A node listed as the child of another node.
 */
public interface DBChildInstance extends DBItemInstance {
}
