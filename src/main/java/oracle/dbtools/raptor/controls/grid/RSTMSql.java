/*
 * Builds the SQL for a filtered grid by wrapping a core query in nested "select * from ( ... )
 * WHERE ..." layers. The free-text where clause goes innermost, then one layer per enabled column
 * filter in list order. The result is cached in _modifiedSql, and every mutator clears that cache
 * so the no-argument getModifiedSql rebuilds from _originalSql on its next call.
 */
package oracle.dbtools.raptor.controls.grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import oracle.javatools.util.ModelUtil;

public class RSTMSql {
  private static final Logger LOGGER = Logger.getLogger(RSTMSql.class.getName());
  protected String _originalSql;
  protected String _modifiedSql = null;
  /**
   * Holds at most one filter per column model index when filters arrive through addFilter, which
   * first removes any filter on the same column.
   */
  protected List<RaptorGridFilter> _filters;

  protected String _whereClauseFilter = null;
  protected String _tableName = null;

  public RSTMSql(String originalSql) {
    _originalSql = originalSql;
    _filters = new ArrayList<RaptorGridFilter>();
  }


  /**
   * Trace with core "select a from t", where clause "a>1", one enabled filter "b=2" and table name
   * "x": the result is "select * from (\nselect * from (\nselect a from t\n )  WHERE a>1\n ) x
   * WHERE b=2". The table name is only appended after column-filter layers, not after the
   * where-clause layer.
   */
  public String getModifiedSql(String coreSql) {
    StringBuilder filteredSql = new StringBuilder(coreSql);

    if (_whereClauseFilter != null && _whereClauseFilter.length() > 0) {
      filteredSql.insert(0, "select * from (\n");
      filteredSql.append("\n ) ");
      filteredSql.append(" WHERE " + _whereClauseFilter);
    }

    for (int i = 0; i < _filters.size(); i++) {
      RaptorGridFilter filter = _filters.get(i);
      if (filter.isEnabled()) {
        filteredSql.insert(0, "select * from (\n");
        filteredSql.append("\n ) ");
        if (ModelUtil.hasLength(_tableName))
          filteredSql.append(_tableName);
        filteredSql.append(" WHERE " + filter.getFilterClause());
      }
    }
    // Overwrites the cache even when called directly with a different core query.
    _modifiedSql = sanitizeSql(filteredSql.toString());

    LOGGER.info("Modified SQL: " + _modifiedSql);

    return _modifiedSql;
  }

  public String getModifiedSql() {
    if (_modifiedSql == null)
      return getModifiedSql(_originalSql);
    return _modifiedSql;
  }

  public void addFilter(RaptorGridFilter filter) {
    // remove existing filter for the column
    removeFilter(filter.getColumnModelIndex());
    _filters.add(filter);
    _modifiedSql = null;
  }

  public void removeFilter(RaptorGridFilter filter) {
    _filters.remove(filter);
    _modifiedSql = null;
  }

  /**
   * Trims the text, then drops one trailing semicolon unless the statement ends in END; in any
   * letter case. For example, "select 1 from dual;" becomes "select 1 from dual", while "begin
   * null; end;" is kept whole. Space before the dropped semicolon is not trimmed again.
   */
  public static String sanitizeSql(String sql) {
    sql = sql.trim();
    String compareSql = sql.toUpperCase();
    if (sql.endsWith(";") && !compareSql.endsWith("END;")) {
      sql = sql.substring(0, sql.lastIndexOf(";"));
    }
    return sql;
  }

  public RaptorGridFilter getFilter(int columnModelIndex) {
    for (RaptorGridFilter filter : _filters) {
      if (filter.getColumnModelIndex() == columnModelIndex)
        return filter;
    }
    return null;
  }

  public void removeFilter(int columnModelIndex) {
    for (RaptorGridFilter filter : _filters) {
      if (filter.getColumnModelIndex() == columnModelIndex) {
        _filters.remove(filter);
        _modifiedSql = null;
        // Stopping after the first removal keeps the for-each loop from stepping on through a list
        // it has just changed.
        break;
      }
    }
  }

  public void enableFilter(int columnModelIndex, boolean enabled) {
    RaptorGridFilter filter = getFilter(columnModelIndex);
    if (filter != null) {
      filter.setEnabled(enabled);
      _modifiedSql = null;
    }
  }

  public List<RaptorGridFilter> getAllFilters() {
    // Read-only view of the live list, so later adds and removes through this class show through
    // it.
    return Collections.unmodifiableList(_filters);
  }

  public void removeAllFilters() {
    _filters.clear();
    _modifiedSql = null;
  }

  public String getWhereClauseFilter() {
    return _whereClauseFilter;
  }

  public void setWhereClauseFilter(String whereClause) {
    _whereClauseFilter = whereClause;
    _modifiedSql = null;
  }

  public void setTableName(String tableName) {
    _tableName = tableName;
    _modifiedSql = null;
  }
}
