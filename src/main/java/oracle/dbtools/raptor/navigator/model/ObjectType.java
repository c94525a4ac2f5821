/*
 * Describes an object type: its folders, its node descriptor, its type string and a tree-only
 * flag.
 */
package oracle.dbtools.raptor.navigator.model;

public interface ObjectType extends BaseElement {

  public DatabaseFolder[] getFolders();
  
  public DatabaseObject getNode();
  
  public String getType();
  
  public boolean isTreeOnly();
}
