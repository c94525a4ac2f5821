/*
 * Plain holder for a named grid: column headers and rows of values.
 */
package oracle.dbtools.raptor.runner;

import java.util.List;

public class GridData {
  String name;
  String[] header;

  List<Object[]> data;
}
