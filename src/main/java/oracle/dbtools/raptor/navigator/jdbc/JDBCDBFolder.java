/*
 * A fixed folder descriptor that holds only an icon, a type and a label. Every other
 * DatabaseFolder query returns a constant default.
 */
package oracle.dbtools.raptor.navigator.jdbc;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DatabaseFolder;

public class JDBCDBFolder implements DatabaseFolder{

  private String _type;
  private String _label;
  private Icon _icon;
  
  /**
   * The parameter order is icon, type, label. Callers in these files pass the same string as type
   * and label for table folders.
   */
  public JDBCDBFolder(Icon icon, String type, String label) {
    _type = type;
    _label = label;
    _icon = icon;
  }

  /**
   * No implementation class, schema override or weight is supplied.
   */
  @Override
  public Class getImplementationClass() {
    return null;
  }

  @Override
  public String getSchemaOverride() {
    return null;
  }

  @Override
  public double getWeight() {
    return 0;
  }

  @Override
  public boolean isCurrentSchemaOnly() {
    return false;
  }

  @Override
  public boolean isSingleClickOpen() {
    return false;
  }

  @Override
  public String getLabel() {
    return _label;
  }

  @Override
  public Icon getIcon() {
    return _icon;
  }

  @Override
  public String getType() {
    return _type;
  }

  @Override
  public boolean ignoreDefaultComparator() {
    return false;
  }
}
