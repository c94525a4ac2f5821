/*
 * Schema node for the JDBC navigator. On first listing it builds one folder instance for each
 * folder of each object type the factory reports, and copies its own properties onto each folder
 * so that the folder queries can read SCHEMA. Filtering and categories are switched off.
 */
package oracle.dbtools.raptor.navigator.jdbc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.CategoryInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.dbtools.raptor.navigator.xml.AbstractItemInstance;

public class JDBCSchemaInstance extends AbstractItemInstance implements DBSchemaInstance {

  private static DatabaseItem s_schemaItem =
    new JDBCDBFolder(RaptorImagesArb.getIcon("SCHEMA_FOLDER"), "Schemas",
                     "Schema");
  /**
   * Built on the first listTypeFolders call and returned unchanged afterwards.
   */
  private List<DBFolderInstance> _typeFolders;

  public JDBCSchemaInstance(ObjectFactory factory) {
    super(factory);
  }

  public List<DBFolderInstance> listTypeFolders() {
      if (_typeFolders == null) {
          _typeFolders = new ArrayList<DBFolderInstance>();
          ObjectFactory factory = this.getObjectFactory();
          for (ObjectType type : factory.listTypes(null)) {
              String typeName = type.getType();
              DatabaseFolder[] folders =type.getFolders();
              for (DatabaseFolder folder : folders) {
                  // createFolderInstance sets TYPE first. The schema's properties are copied
                  // afterwards, so a TYPE property on the schema would replace it.
                  DBFolderInstance folderInst = factory.createFolderInstance(typeName, folder);
                  // Null folder instances are skipped, so the list only holds usable folders.
                  if (folderInst != null) {
                      for (String propName: this.getPropertyKeys ()) {
                          folderInst.setProperty (propName,this.getProperty (propName));
                      }
                      _typeFolders.add (folderInst);
                  }
              }
          }
      }
      return _typeFolders;
  }

    public boolean promptForFilter()
    {
        return false;
    }

    @Override
    public DatabaseItem getDescriptor() {
        return s_schemaItem;
    }

    @Override
    public boolean promptForSchemaFilter() {
      return false;
    }

    @Override
    public boolean isSchemaFiltered() {
      return false;
    }

    @Override
    public void clearFilter() {
      
    }

    @Override
    public List<CategoryInstance> listCategories() {
      // A shared, typed empty list, so the schema shows no categories.
      return Collections.<CategoryInstance>emptyList();
    }
}
