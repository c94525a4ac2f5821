/*
 * Folder for one catalog of a connection; its label and CATALOG property are the catalog name
 * parsed from its URL, and other properties fall back to the base folder.
 */
package oracle.dbtools.raptor.navigator.impl;

import java.net.URL;

import oracle.dbtools.raptor.navigator.model.DBCatalogInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;

public class CatalogFolder extends AbstractDatabaseFolder<DBCatalogInstance> {
  private String m_catalog;

  public CatalogFolder(URL url, DBCatalogInstance instance) {
    super(url, instance);
  }

  public DBCatalogInstance getCatalogInstance() {
    return getInstance();
  }

  public String getShortLabel() {
    return m_catalog;
  }

  /**
   * The base constructor calls this before this class's field initializers run, so m_catalog must
   * stay without an initializer, or it would overwrite the parsed value.
   */
  public void setURL(URL url) {
    super.setURL(url);
    m_catalog = DBURLFormatHelper.getCatalog(url);
  }

  public String getObjectType() {
    return CATALOG_KEY;
  }

  public Object getProperty(String name) {
    Object value = null;

    if (CATALOG_KEY.equals(name)) {
      value = m_catalog;
    } else
      value = super.getProperty(name);

    return value;
  }
}
