/*
 * Marks category instances as type owners, adding no members of their own.
 */
package oracle.dbtools.raptor.navigator.model;

public interface CategoryInstance extends DBTypeOwnerInstance {
  
}
