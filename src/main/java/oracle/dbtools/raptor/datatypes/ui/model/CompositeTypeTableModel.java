/*
 * Presents a nested data value as a tree table with Name, Value and Type columns. Each
 * DataValueNode wraps one DataValue and its type, builds its child rows from the value's
 * components, and rebuilds its own value from those children when marked dirty. When a composite
 * cell is edited, a background thread (DataValueNodeLoader) rebuilds that node's subtree and hands
 * the new child lists to the Swing event thread. The isValid and reloadCount fields are shared
 * with stopLoading, which sets isValid to false and blocks until every started loader has
 * decremented the count. The add, remove, insert and duplicate operations rebuild the parent's
 * value through its DataType and fire tree events.
 */
package oracle.dbtools.raptor.datatypes.ui.model;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import oracle.dbtools.raptor.datatypes.DataType;
import oracle.dbtools.raptor.datatypes.DataValue;
import oracle.dbtools.raptor.datatypes.StructureType;
import oracle.dbtools.raptor.datatypes.ui.control.AbstractTreeTableModel;
import oracle.dbtools.raptor.datatypes.ui.control.TreeTableModel;
import oracle.dbtools.raptor.datatypes.values.NamedDataValue;

public class CompositeTypeTableModel extends AbstractTreeTableModel {
  /**
   * Returned by getPathToRoot only when it is called with a null node at depth 0.
   */
  protected static final DataValueNode[] nullNodes = null;

  // Names of the columns.
  public static final int NAME_ID = 0;
  public static final int DATAVALUE_ID = 1;
  public static final int DATATYPE_ID = 2;
  /**
   * Indexed by NAME_ID, DATAVALUE_ID and DATATYPE_ID, and getColumnCount returns its length, so
   * the three arrays and constants must stay in step.
   */
  protected static String[] cNames = { "Name", "Value", "Type" };

  // Types of the columns.
  protected static Class[] cTypes = { TreeTableModel.class, String.class, DataType.class };

  /**
   * One tree row. The dirty flag means the value is stale and must be rebuilt from the children
   * before it is read.
   */
  class DataValueNode {
    protected String name;
    protected DataValue dataValue;
    protected DataType dataType;

    private DataValueNode parent;
    protected ArrayList<DataValueNode> children;
    protected boolean dirty;

    protected DataValueNode(DataValue dataValue) {
      this(null, dataValue);
    }

    /**
     * The name and type are taken from the value once, so later calls to setNodeValue change
     * neither. The children list starts empty rather than null.
     */
    protected DataValueNode(DataValueNode parent, DataValue dataValue) {
      this.parent = parent;
      this.dataType = dataValue.getDataType();
      this.dataValue = dataValue;
      this.name = dataValue.getName();
      this.children = new ArrayList<DataValueNode>(0);
      this.dirty = false;
    }

    /**
     * makeClean clears only this node and marks every ancestor dirty, so the next read of an
     * ancestor's value rebuilds it from this new value. When fire is true, change events are sent
     * up to the root.
     */
    protected void setNodeValue(DataValue dataValue, boolean fire) {
      this.dataValue = dataValue;
      makeClean();
      if (fire) {
        propogateNodeChanged();
      }
    }

    public String getName() {
      // An unnamed element under a TABLE shows its position, for example "[2]" for the third
      // child. indexOf relies on Object equality, which is identity here, so labels shift whenever
      // earlier rows are inserted or removed.
      if (name == null && parent != null && (parent.getDataType().getStructureType() == StructureType.TABLE)) {
        return "[" + parent.children.indexOf(this) + "]";
      }
      return name;
    }

    public String toString() {
      return getName();
    }

    public DataValue getDataValue() {
      // A dirty composite first collects each child's value, and each dirty child rebuilds itself
      // recursively. The type then builds a new composite from that list, and the flag is cleared
      // so the rebuild runs once per change.
      if (dirty && !isLeaf()) {
        List<DataValue> components = new LinkedList<DataValue>();
        for (int i = 0; i < children.size(); i++) {
          components.add(children.get(i).getDataValue());
        }
        dataValue = NamedDataValue.getNamedDataValue(name, getDataType().getDataValue(components));
        dirty = false;
      }
      return NamedDataValue.getNamedDataValue(name, dataValue);
    }

    public ArrayList<DataValue> getDataValueChildren() {
      ArrayList<DataValue> ret = new ArrayList<DataValue>(children.size());
      for (DataValueNode child : children) {
        ret.add(child.getDataValue());
      }
      return ret;
    }

    public DataType getDataType() {
      return this.dataType;
    }

    public DataValueNode getParent() {
      return this.parent;
    }

    public boolean isLeaf() {
      // Only PRIMITIVE types are leaves. Any other structure type is a branch even when it has no
      // components.
      return getDataType().getStructureType() == StructureType.PRIMITIVE;
    }

    protected ArrayList<DataValueNode> getChildren() {
      return children;
    }

    protected int getChildCount() {
      return children == null ? 0 : children.size();
    }

    /**
     * Builds new child nodes, then loads each branch child from last to first, without firing any
     * events. Setting i to 0 ends the loop after the current pass once isValid becomes false.
     */
    protected void loadChildren() {
      // load children recursively
      children = createChildren();
      for (int i = children.size() - 1; i >= 0; i--) {
        Thread.yield();
        if (!children.get(i).isLeaf()) {
          children.get(i).loadChildren();
        }
        if (!isValid) { // isValid is set to false to tell that loading
          // should be stopped
          i = 0; // exit
        }
      }
    }

    protected ArrayList<DataValueNode> createChildren() {
      ArrayList<DataValueNode> children = new ArrayList<DataValueNode>();
      // A null component list gives an empty child list. Each component is cast to DataValue.
      List dataValues = dataValue.getComponents();
      if (dataValues != null) {
        for (Object value : dataValues) {
          children.add(new DataValueNode(this, (DataValue) value));
        }
      }
      return children;
    }

    protected boolean loadedChildren() {
      return (isLeaf() || children != null);
    }

    public DataValueNode[] getPath() {
      return getPathToRoot(this, 0);
    }

    /**
     * Depth is counted on the way up, and the array is sized at the null above the root. On the
     * way back down, each node writes itself at length minus its depth. For C under B under root
     * A, the array has length 3 and A, B and C land at indices 0, 1 and 2.
     */
    protected DataValueNode[] getPathToRoot(DataValueNode value, int depth) {
      DataValueNode[] path;
      if (value == null) {
        if (depth == 0) {
          return nullNodes;
        } else {
          path = new DataValueNode[depth];
        }
      } else {
        depth++;
        path = getPathToRoot(value.getParent(), depth);
        path[path.length - depth] = value;
      }
      return path;
    }

    /**
     * With fire, the node reports a structure change for its own subtree, and its ancestors then
     * get node-changed events.
     */
    protected void setChildren(ArrayList<DataValueNode> children, boolean fire) {
      this.children = children;
      if (fire) {
        structureChanged();
        // propagate the change up
        if (this.parent != null) {
          this.parent.propogateNodeChanged();
        }
      }
    }

    /*
     * Signal all parents of this node that this node has changed
     */
    protected synchronized void propogateNodeChanged() {
      nodeChanged(); // signal for this object but more for the parent and it's
      // parent's parent etc...
      if (this.parent != null) {
        this.parent.propogateNodeChanged();
      }
    }

    /**
     * A non-root node is reported by its parent's path and its index within the parent. The root
     * is reported by its own path with null indices and children.
     */
    protected void nodeChanged() {
      DataValueNode parent = getParent();
      if (parent != null) {
        DataValueNode pPath[] = parent.getPath();
        int[] cIndexs = new int[] { getIndexOfChild(parent, this) };
        Object[] cChildren = new Object[] { this };
        fireTreeNodesChanged(CompositeTypeTableModel.this, pPath, cIndexs, cChildren);
      } else {
        fireTreeNodesChanged(CompositeTypeTableModel.this, getPath(), null, null);
      }
    }

    protected void structureChanged() {
      fireTreeStructureChanged(CompositeTypeTableModel.this, getPath(), null, null);
    }

    /**
     * Fires a change for every child from the first recorded index to the end, because their
     * positions and "[i]" labels have shifted. For 5 children and changedPaths {2,3}, indices 2, 3
     * and 4 are fired.
     */
    protected void childrenChanged(int[] changedPaths) {
      if (changedPaths != null && changedPaths.length > 0) {
        int min = changedPaths[0];
        if (min < children.size()) {
          int[] completedPaths = new int[children.size() - min];
          int i = 0;
          for (int j = min; j < children.size(); j++) {
            completedPaths[i++] = j;
          }
          DataValueNode[] nodes = new DataValueNode[completedPaths.length];
          for (int j = 0; j < completedPaths.length; j++) {
            nodes[j] = children.get(completedPaths[j]);
          }

          fireTreeNodesChanged(CompositeTypeTableModel.this, getPath(), completedPaths, nodes);
        }
      }
    }

    /**
     * Marks this node and every ancestor up to the root, so reading the root value rebuilds the
     * whole changed branch.
     */
    protected void makeDirty() {
      this.dirty = true;
      if (this.parent != null) {
        this.parent.makeDirty();
      }
    }

    protected void makeClean() {
      this.dirty = false;
      if (this.parent != null) {
        this.parent.makeDirty();
      }
    }

    protected boolean isDirty() {
      return this.dirty;
    }

    /**
     * The new element is the first type component's default value, getDataValue(null). The parent
     * value is built from the current child values plus that element, and the node is appended at
     * index size-1.
     */
    protected void addChild(boolean fire) {
      ArrayList<DataValue> elements = new ArrayList<DataValue>(children.size() + 1);
      for (DataValueNode child : children) {
        elements.add(child.getDataValue());
      }
      DataValue defaultElement = ((DataType) getDataType().getTypeComponents().get(0).getValue())
          .getDataValue(null);
      elements.add(defaultElement);
      DataValue parentValue = getDataType().getDataValue(elements);

      DataValueNode node = new DataValueNode(this, defaultElement);
      children.add(node);

      int[] changedPaths = { children.size() - 1 };
      Object[] nodes = { node };
      if (fire) {
        fireTreeNodesInserted(CompositeTypeTableModel.this, getPath(), changedPaths, nodes);
      }
      // Stores the rebuilt value here and fires changes up to the root.
      setNodeValue(parentValue, true); // goes up to update any parent nodes
    }

    /**
     * Each selected node is mapped to its index. If any node is not a current child, the method
     * returns before anything is changed.
     */
    protected void removeChildren(ArrayList nodes, boolean fire) {
      int[] changedPaths = new int[nodes.size()];
      int i = 0;
      for (Object node : nodes) {
        int index = children.indexOf(node);
        if (index >= 0) {
          changedPaths[i++] = index;
        } else {
          return; // Give up. Model out of sync with view
        }
      }
      ArrayList<DataValue> elements = getDataValueChildren();

      // changedPaths holds ints, so remove(int) deletes by position. The values and the children
      // are trimmed from the last recorded index to the first, using the same order for both
      // lists.
      for (int j = changedPaths.length - 1; j >= 0; j--) {
        elements.remove(changedPaths[j]);
      }
      DataValue parentValue = getDataType().getDataValue(elements);
      for (int j = changedPaths.length - 1; j >= 0; j--) {
        children.remove(changedPaths[j]);
      }

      if (fire) {
        fireTreeNodesRemoved(CompositeTypeTableModel.this, getPath(), changedPaths,
            nodes.toArray(new Object[nodes.size()]));
        childrenChanged(changedPaths);
      }
      setNodeValue(parentValue, true); // goes up to update any parent nodes
    }

    /**
     * Adds one new default element for each selected row. The new elements go before a run of
     * consecutive selected rows.
     */
    protected void insertChildren(ArrayList selected, boolean fire) {
      int[] changedPaths = new int[selected.size()];
      int i = 0;
      for (Object node : selected) {
        int index = children.indexOf(node);
        if (index >= 0) {
          changedPaths[i++] = index;
        } else {
          return; // Give up. Model out of sync with view
        }
      }

      // Bump up the selection paths
      int last = -1;
      int bump = -1;
      // Turns each original index into its index after the earlier insertions. A new run starts at
      // its index plus the count already inserted, and consecutive picks follow on. For picks
      // {1,2,5}, the targets are 1, 2 and 7, so 7 lands just before the old row 5.
      for (int j = 0; j < changedPaths.length; j++) {
        if (changedPaths[j] == (last + 1)) {
          bump++;
        } else {
          bump = changedPaths[j] + j;
        }
        last = changedPaths[j];
        changedPaths[j] = bump;
      }

      ArrayList<DataValue> elements = getDataValueChildren();

      for (int j = 0; j < changedPaths.length; j++) {
        DataValue regElement = ((DataType) getDataType().getTypeComponents().get(0).getValue())
            .getDataValue(null);
        // The elements list and children receive insertions at the same positions in the same
        // order, so they stay aligned index for index.
        elements.add(changedPaths[j], regElement);
      }
      DataValue parentValue = getDataType().getDataValue(elements);
      DataValueNode[] nodes = new DataValueNode[changedPaths.length];

      for (int j = 0; j < changedPaths.length; j++) {
        nodes[j] = new DataValueNode(this, elements.get(changedPaths[j]));
        children.add(changedPaths[j], nodes[j]);
      }

      if (fire) {
        fireTreeNodesInserted(CompositeTypeTableModel.this, getPath(), changedPaths, nodes);
        childrenChanged(changedPaths);
      }
      setNodeValue(parentValue, true); // goes up to update any parent nodes
    }

    /**
     * Works like insertChildren, but each new element is built by the element type from the
     * selected node's current value. The new rows land before the originals, so picks {1,2} put
     * the new rows at 1 and 2 and move the originals to 3 and 4.
     */
    protected void dupChildren(ArrayList selected, boolean fire) {
      int[] changedPaths = new int[selected.size()];
      DataValue[] regElement = new DataValue[selected.size()];
      int i = 0;
      for (Object node : selected) {
        int index = children.indexOf(node);
        if (index >= 0) {
          changedPaths[i] = index;
          regElement[i++] = ((DataType) getDataType().getTypeComponents().get(0).getValue())
              .getDataValue(((DataValueNode) node).getDataValue());
        } else {
          return; // Give up. Model out of sync with view
        }
      }

      // Bump up the selection paths
      int last = -1;
      int bump = -1;
      for (int j = 0; j < changedPaths.length; j++) {
        if (changedPaths[j] == (last + 1)) {
          bump++;
        } else {
          bump = changedPaths[j] + j;
        }
        last = changedPaths[j];
        changedPaths[j] = bump;
      }

      ArrayList<DataValue> elements = getDataValueChildren();

      for (int j = 0; j < changedPaths.length; j++) {
        elements.add(changedPaths[j], regElement[j]);
      }
      DataValue parentValue = getDataType().getDataValue(elements);
      DataValueNode[] nodes = new DataValueNode[changedPaths.length];

      for (int j = 0; j < changedPaths.length; j++) {
        nodes[j] = new DataValueNode(this, elements.get(changedPaths[j]));
        children.add(changedPaths[j], nodes[j]);
      }

      if (fire) {
        fireTreeNodesInserted(CompositeTypeTableModel.this, getPath(), changedPaths, nodes);
        childrenChanged(changedPaths);
      }
      setNodeValue(parentValue, true); // goes up to update any parent nodes
    }
  } // end DataValueNode

  /**
   * The constructor runs on the caller's thread: it swaps in fresh children at once and fires a
   * structure change. run then fills in deeper levels on the background thread.
   */
  class DataValueNodeLoader implements Runnable {
    DataValueNode node;

    DataValueNodeLoader(DataValueNode node) {
      this.node = node;
      node.setChildren(node.createChildren(), true);
    }

    /**
     * Publishes each branch child in reloadNode while it loads, for getPathLoading. reloadCount is
     * decremented and waiters are notified on both branches: on the event thread if the load
     * finished, or directly if it was stopped.
     */
    public void run() {
      ArrayList<DataValueNode> children = node.getChildren();
      for (int i = children.size() - 1; i >= 0; i--) {
        if (!children.get(i).isLeaf()) {
          reloadNode = children.get(i);
          loadChildren(children.get(i));
          reloadNode = null;
        }
        if (isValid == false) {
          i = 0; // exit
        }
      }
      if (isValid) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            node.setChildren(node.getChildren(), true);
            synchronized (CompositeTypeTableModel.this) {
              reloadCount--;
              CompositeTypeTableModel.this.notifyAll();
            }
          }
        });
      } else {
        synchronized (CompositeTypeTableModel.this) {
          reloadCount--;
          CompositeTypeTableModel.this.notifyAll();
        }
      }
    }

    /**
     * Builds the subtree on new nodes that are not yet in the tree. They are attached, and events
     * are fired, only later on the event thread, and only if loading was not stopped.
     */
    protected void loadChildren(final DataValueNode dvn) {
      if (!dvn.isLeaf()) {
        final ArrayList<DataValueNode> children = dvn.createChildren();
        // load children recursively
        for (int i = children.size() - 1; i >= 0; i--) {
          if (!children.get(i).isLeaf()) {
            children.get(i).loadChildren();
          }
          if (isValid == false) {
            i = 0; // exit
          }
        }

        if (isValid) {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              dvn.setChildren(children, true);
              dvn.nodeChanged();
            }
          });
        }
      }
    }
  } // end DataValueNodeLoader

  // Set to false to tell running loaders to stop
  protected boolean isValid = true;

  /**
   * Node currently being reloaded.
   */
  protected DataValueNode reloadNode;
  /**
   * The number of loaders started but not finished, guarded by this model's monitor.
   */
  int reloadCount;

  public CompositeTypeTableModel(DataType baseDataType) {
    super(null);
    // The root starts from the type's default value, getDataValue(null).
    root = new DataValueNode(baseDataType.getDataValue(null));
  }

  // 
  // The TreeModel interface
  // 

  public int getChildCount(Object node) {
    return getChildren(node).size();
  }

  public Object getChild(Object node, int i) {
    return getChildren(node).get(i);
  }

  public boolean isLeaf(Object node) {
    return ((DataValueNode) node).isLeaf();
  }

  // 
  // The TreeTableNode interface
  // 
  public int getColumnCount() {
    return cNames.length;
  }

  public String getColumnName(int column) {
    return cNames[column];
  }

  public Class getColumnClass(int column) {
    return cTypes[column];
  }

  public Object getValueAt(Object rowNode, int id) {
    DataValueNode node = ((DataValueNode) rowNode);
    switch (id) {
    case NAME_ID:
      return node.getName();
    case DATAVALUE_ID:
      // Returns the value with its name, rebuilding it first if any descendant has changed.
      return node.getDataValue();
    case DATATYPE_ID:
      return node.getDataType();

    default:
      return null;
    }
  }

  public boolean isCellEditable(Object rowNode, int column) {
    if (isEditable()) {
      // Column 1 (DATAVALUE_ID) is always editable. The other columns are decided by the
      // superclass.
      if (column == 1) {
        return true;
      } else {
        return super.isCellEditable(rowNode, column);
      }
    } else {
      return false;
    }
  }

  public void setValueAt(Object value, Object rowNode, int column) {
    if (column == 1) {
      DataValueNode node = ((DataValueNode) rowNode);
      // The edited input is converted through the node's own type.
      DataValue nodeValue = node.getDataType().getDataValue(value);
      if (node.isLeaf()) {
        node.setNodeValue(nodeValue, true); // calls node changed pass up to
        // parent
      } else {
        // A branch does not fire here. reloadChildren rebuilds its rows from the new value, and
        // setChildren then fires the events up the tree.
        node.setNodeValue(nodeValue, false);
        reloadChildren(node); // set the value and reload which notifies changes
        // up
      }
    } else {
      super.setValueAt(value, rowNode, column);
    }
  }

  public StructureType getStructureType(Object node) {
    return ((DataValueNode) node).getDataType().getStructureType();
  }

  public void reloadChildren(Object node) {
    final DataValueNode dvn = (DataValueNode) node;
    synchronized (this) {
      // Counted before the thread starts, so a stopLoading call that follows waits for this loader
      // too.
      reloadCount++;
    }
    new Thread(new DataValueNodeLoader(dvn)).start();
  }

  public void stopLoading() {
    // If there is any loading going on then signal it should stop
    // Wait for loading to complete...
    isValid = false;
    // Waits until every loader has decremented reloadCount. After an interrupt, the flag is
    // restored and the loop keeps waiting.
    synchronized (this) {
      while (reloadCount > 0) {
        // wait until a notify to check again
        try {
          wait();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
    }
    // Re-enabled so that later reloads run.
    isValid = true;
  }

  public boolean isReloading() {
    return reloadCount > 0;
  }

  public TreePath getPathLoading() {
    // Read once into a local variable, because the loader thread may set reloadNode to null
    // between the check and its use.
    DataValueNode loadingNode = reloadNode;
    if (loadingNode != null) {
      return new TreePath(loadingNode.getPath());
    } else {
      return null;
    }
  }

  public Object getNodeLoading() {
    return reloadNode;
  }

  protected DataValue getDataValue(Object node) {
    return ((DataValueNode) node).getDataValue();
  }

  protected ArrayList<DataValueNode> getChildren(Object node) {
    return ((DataValueNode) node).getChildren();
  }

  public void setValue(Object value) {
    // Instead of setting the value of the root
    // recreate it so that any value from a shar
    // does not get connected to this object as a
    // parent.
    // Use the data type objects to create the value
    if (value instanceof DataValue) {
      // No tree events are fired here. A non-DataValue input is converted through the current
      // root's type.
      root = new DataValueNode(((DataValue) value));
    } else {
      root = new DataValueNode(((DataValueNode) root).getDataType().getDataValue(value));
    }
  }


  public Object getValue() {
    // Reading the root rebuilds every dirty branch below it.
    return ((DataValueNode) root).getDataValue();
  }

  public boolean isEditable() {
    return true;
  }

  public void addElement(Object node) {
    DataValueNode valueParent = ((DataValueNode) node);
    // All four element operations below fire their tree events.
    valueParent.addChild(true);
  }

  public void removeElements(Object node, ArrayList selection) {
    DataValueNode valueParent = ((DataValueNode) node);
    valueParent.removeChildren(selection, true);
  }

  public void insertElements(Object node, ArrayList selection) {
    DataValueNode valueParent = ((DataValueNode) node);
    valueParent.insertChildren(selection, true);
  }

  public void dupElements(Object node, ArrayList selection) {
    DataValueNode valueParent = ((DataValueNode) node);
    valueParent.dupChildren(selection, true);
  }

}
