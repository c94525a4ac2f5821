/*
 * A leaf object descriptor with an icon and a type. It declares no child types, child providers or
 * implementation class.
 */
package oracle.dbtools.raptor.navigator.jdbc;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.ChildType;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;

public class JDBCDBItem implements DatabaseObject {
  private String _type;
  private Icon _icon;

  public JDBCDBItem(Icon icon, String type) {
    _type = type;
    _icon = icon;
  }

  public Icon getIcon() {
    return _icon;
  }

  public String getType() {
    return _type;
  }

  public Class getChildProvider(String childType) {
    return null;
  }

  /**
   * A new empty array is returned rather than null, so callers can iterate over it without a null
   * check.
   */
  public ChildType[] getChildTypes() {
    return new ChildType[0];
  }

  public DatabaseItem getChildType(String type) {
    return null;
  }

  public Class getImplementationClass() {
    return null;
  }
}
