/*
 * Declares one refresh callback that takes no arguments and returns nothing.
 */
package oracle.dbtools.raptor.schemacopy;

public interface IAutoRefresh {

  public void refresh();

}
