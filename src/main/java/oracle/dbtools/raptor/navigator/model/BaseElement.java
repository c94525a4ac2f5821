/*
 * Declares a single accessor for an element's database type string.
 */
package oracle.dbtools.raptor.navigator.model;

public interface BaseElement {
  public String getDBType();
}
