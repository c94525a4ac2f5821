/*
 * Gives each item an icon, a type string and the IDE element class that implements it.
 */
package oracle.dbtools.raptor.navigator.model;

import javax.swing.Icon;

import oracle.ide.model.Element;

public interface DatabaseItem {

  public Icon getIcon();
  
  public String getType();
  
  public Class<? extends Element> getImplementationClass();
}
