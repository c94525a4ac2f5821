/*
 * Stand-in for the IDE host: a node of an explorer tree, showing one element.
 */
package oracle.ide.explorer;

import java.util.Enumeration;

import javax.swing.tree.MutableTreeNode;

import oracle.ide.model.Element;

public interface TNode extends MutableTreeNode {
    /** The element this node shows. */
    Element getData();

    /** The filter giving this node's children, or null when the element gives them itself. */
    ChildFilter getChildFilter();

    /** The explorer holding this node. */
    TreeExplorer getOwner();

    /** The child nodes loaded so far. */
    Enumeration getChildTNodes();

    /** The nearest node (this one too when includeSelf) whose element is of the type, or null. */
    TNode getAncestorTNode(Class type, boolean includeSelf);

    /** The element of getAncestorTNode, or null. */
    Element getAncestor(Class type, boolean includeSelf);
}
