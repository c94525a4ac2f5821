/*
 * Lists an object's child types, finds one by type, and names the filter child provider class for
 * a type.
 */
package oracle.dbtools.raptor.navigator.model;

public interface DatabaseObject extends DatabaseItem {
  public ChildType[] getChildTypes();
  
  public DatabaseItem getChildType(String type);
  
  public Class<? extends FilterChildProvider> getChildProvider(String type);
}
