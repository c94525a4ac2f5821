/*
 * A container that is also a typed element and carries a numeric weight.
 */
package oracle.dbtools.raptor.navigator.model;

public interface ObjectCategory extends DatabaseContainer, BaseElement {
  public double getWeight();
}
