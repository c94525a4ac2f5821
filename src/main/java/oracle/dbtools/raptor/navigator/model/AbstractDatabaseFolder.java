/*
 * Gives DatabaseFolder implementations defaults to build on: zero weight, no schema override,
 * false flags, and a null label, icon and implementation class; ignoreDefaultComparator is left
 * for concrete subclasses to implement.
 */
package oracle.dbtools.raptor.navigator.model;

import javax.swing.Icon;

import oracle.ide.model.Folder;

public abstract class AbstractDatabaseFolder implements DatabaseFolder {
  
  @Override
  public double getWeight() {
    return 0;
  }

  @Override
  public String getSchemaOverride() {
    return null;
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
    return null;
  }

  @Override
  public Icon getIcon() {
    return null;
  }

  @Override
  public Class<? extends Folder> getImplementationClass() {
    return null;
  }

}
