package oracle.dbtools.raptor.navigator.model;

/**
 * Adds prompting for, checking and clearing of a schema filter.
 */
public interface DBSchemaInstance extends DBTypeOwnerInstance {
  boolean promptForSchemaFilter();
  
  boolean isSchemaFiltered();
  
  void clearFilter();
}
