/*
 * Menu action whose argument picks the comparator used to order PL/SQL arguments; launch does
 * nothing.
 */
package oracle.dbtools.raptor.dialogs.actions;

import oracle.dbtools.raptor.navigator.plsql.LocationComparator;
import oracle.dbtools.raptor.navigator.plsql.NameComparator;
import oracle.dbtools.raptor.navigator.plsql.PlSqlArguments;
import oracle.dbtools.raptor.navigator.plsql.TypeNameComparator;

public class SortBy extends AbstractMenuAction {

  @Override
  public void launch() {
  }

  @Override
  public void setArgs(String args) {
    // Writes a static field, so the choice applies everywhere it is read; an unmatched or null
    // argument leaves the current comparator in place.
    if ("LOCATION".equals(args))
      PlSqlArguments.sort = new LocationComparator();
    else if ("NAME".equals(args))
      PlSqlArguments.sort = new NameComparator();
    else if ("TYPE_NAME".equals(args))
      PlSqlArguments.sort = new TypeNameComparator();
  }
}
