/*
 * Describes a database item's child kind: its type name, and its optional folder presentation with
 * an icon and a label.
 */
package oracle.dbtools.raptor.navigator.model;

import javax.swing.Icon;

public interface ChildType extends DatabaseItem {
  public boolean showAsFolder();

  public String getChildType();

  public Icon getFolderIcon();

  public String getFolderLabel();
}
