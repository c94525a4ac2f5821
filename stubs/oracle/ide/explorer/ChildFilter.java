/*
 * Stand-in for the IDE host: the provider of the children of one explorer tree node (oracle.ide.model.
 * DefaultFilter is the base the extensions extend). The explorer creates one filter per node whose
 * element class has a filter registered, sets its owner, takes the children from getChildren(), orders
 * them by getComparator(), and passes the element's child-added/removed messages to it.
 */
package oracle.ide.explorer;

import java.util.Comparator;
import java.util.Iterator;

import oracle.ide.model.UpdateMessage;

public interface ChildFilter {
    void setOwner(TNode owner);

    TNode getOwner();

    /** The child elements of the owner's element. */
    Iterator getChildren();

    /** Drops what was loaded; the next getChildren loads again. */
    void closeChildren();

    /** Orders the child TNodes; null keeps the order of getChildren. */
    Comparator getComparator();

    TNode childrenAdded(UpdateMessage message, TNode owner, TreeExplorer explorer);

    TNode childrenRemoved(UpdateMessage message, TNode owner, TreeExplorer explorer);

    boolean canRefresh(TNode[] nodes);

    boolean canUpdate(TNode node, UpdateMessage message);

    void refresh(TNode[] nodes);
}
