/*
 * Adds a numeric weight, a schema override, a current-schema-only flag, single-click opening and a
 * flag on the default comparator.
 */
package oracle.dbtools.raptor.navigator.model;

public interface DatabaseFolder extends DatabaseContainer {
  public double getWeight();
  
  public String getSchemaOverride();
  
  public boolean isCurrentSchemaOnly();
  
  public boolean isSingleClickOpen();
  
  public boolean ignoreDefaultComparator();
}
