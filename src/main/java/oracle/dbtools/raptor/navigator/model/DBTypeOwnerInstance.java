/*
 * Exposes a child instance's type folders and categories as separate lists.
 */
package oracle.dbtools.raptor.navigator.model;

import java.util.List;

public interface DBTypeOwnerInstance extends DBChildInstance {
  List<DBFolderInstance> listTypeFolders();
  List<CategoryInstance> listCategories();
}
