/*
 * Holds one navigator query plus its filters, turns them into SQL with named binds, runs it on a
 * connection and returns each row as a map. Setters collect the required bind values, an optional
 * schema filter and the optional match arguments, and they must be called before executeQuery.
 * executeQuery calls generateSQL, which appends the conditions to the query's base SQL and fills
 * the bind map through bindAttribute and findUniqueName. Each row map holds every column by its
 * result-set name and, for each declared Column with a non-null value, also by that Column's ID.
 */
package oracle.dbtools.raptor.navigator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.xml.QueryAttributeInstance;
import oracle.dbtools.raptor.query.Column;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryParameter;
import oracle.dbtools.raptor.query.QueryProgressListener;

public class ObjectQueryInstance {
    private Query m_query;
    /**
     * Fixed bind values put into the bind map on every execution, overwriting any entry with the
     * same name already there.
     */
    private Map<String, Object> m_reqValues = new HashMap();
    /**
     * When true, the optional arguments are joined with OR; otherwise they are joined with AND.
     */
    private boolean m_matchAny;
    private List<QueryAttributeInstance> m_args = new ArrayList();
    private QueryAttributeInstance m_schemaNameFilter;
    private Logger logger = Logger.getLogger(this.getClass().getName());

    public ObjectQueryInstance(String name, Query query) {
        this.m_query = query;
    }

    public void setMatchAny(boolean matchAny) {
        this.m_matchAny = matchAny;
    }

    public void setRequiredValue(String field, Object value) {
        this.m_reqValues.put(field, value);
    }

    public void addOptionalArgument(QueryAttributeInstance match) {
        this.m_args.add(match);
    }

    public void setSchemaFilter(QueryAttributeInstance schemaNameFilter) {
        this.m_schemaNameFilter = schemaNameFilter;
    }

    /**
     * The factory for the connection supplies the starting bind map and the connection type, whose
     * preferred fetch size is applied when set. If no result set comes back, the last SQLException
     * recorded by DBUtil is thrown, or an empty iterator is returned when none was recorded. The
     * wrapper is closed in every case.
     */
    public Iterator<Map<String, Object>> executeQuery(Connection conn, QueryProgressListener listener) throws SQLException, AbortException {
        List<Map<String, Object>> maps = new ArrayList();
        ResultSetWrapper wrapper = null;

        long elapsedTime = System.currentTimeMillis();
        try {
            ObjectFactory factory = ObjectFactory.getFactory((String)null, conn);
            Map<String, Object> binds = factory.getGlobalBindMap();
            String sql = this.generateSQL(binds);
            DBUtil util = DBUtil.getInstance(conn);
            wrapper = util.executeQuery(sql, binds);
            if (wrapper != null) {
                ResultSet rs = wrapper.getResultSet();
                Integer prefFetchSize = factory.getConnectionTypeDescriptor().getImpl().getPreferredFetchSize();
                if (prefFetchSize != null) {
                    rs.setFetchSize(prefFetchSize);
                }

                if (listener != null) {
                    listener.rsOpened();
                }

                List<Column> cols = this.m_query.getCols();

                while(rs.next()) {
                    // Interruption is checked on each row, so a cancelled load throws
                    // AbortException after the current row. The rows read so far are discarded,
                    // and the finally block still closes the result.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new AbortException("ObjectQueryInstance.executeQuery");
                    }

                    if (listener != null) {
                        listener.rsRowFetched();
                    }

                    Map<String, Object> map = new HashMap();
                    ResultSetMetaData rsmd = rs.getMetaData();
                    Object primaryName = null;
                    int count = rsmd.getColumnCount();

                    for(int i = 1; i <= count; ++i) {
                        Object data = rs.getObject(i);
                        if (i == 1) {
                            primaryName = data;
                        }

                        map.put(rsmd.getColumnName(i), data);
                    }

                    Iterator<Column> colIt = cols.iterator();

                    while(colIt.hasNext()) {
                        Column col = colIt.next();
                        String id = col.getID();
                        Object colVal = map.get(col.getName());
                        if (colVal != null) {
                            map.put(id, colVal);
                        }
                    }

                    // Without declared columns, NAME defaults to the first column's value.
                    // Example: a row with OBJECT_NAME = EMP and no Columns gives {OBJECT_NAME=EMP,
                    // NAME=EMP}; if a column named NAME already exists, nothing changes.
                    if (cols.size() == 0 && !map.containsKey("NAME")) {
                        map.put("NAME", primaryName);
                    }

                    this.logger.finer(DatabaseNavigatorResources.format("OQI_LOAD_MSG", new Object[]{map.get("NAME")}));
                    maps.add(map);
                }
            } else {
                SQLException e = util.getLastException();
                if (e != null) {
                    throw e;
                }
            }
        } finally {
            if (wrapper != null) {
                wrapper.close();
            }

        }

        // Elapsed time is logged only when FINE is enabled, and only after a successful run, since
        // exceptions leave before this point.
        if (this.logger.isLoggable(Level.FINE)) {
            this.logger.fine(DatabaseNavigatorResources.format("OQI_ELAPSED_TIME_MSG", new Object[]{System.currentTimeMillis() - elapsedTime}));
        }

        return maps.iterator();
    }

    /**
     * Each added condition uses the bind key that its attribute received, so the SQL and the map
     * stay consistent. Example: with an unconstrained query, a schema filter and two arguments
     * under matchAny, the result is base + " WHERE " + schema fragment + " AND  ( " + first + " OR
     * " + second + " ) ".
     */
    private String generateSQL(Map<String, Object> binds) {
        String sql = this.m_query.getSql();
        Iterator<Map.Entry<String, Object>> reqIt = this.m_reqValues.entrySet().iterator();

        while(reqIt.hasNext()) {
            Map.Entry<String, Object> next = reqIt.next();
            binds.put(next.getKey(), next.getValue());
        }

        String key;
        String bindExpr;
        if (this.m_schemaNameFilter != null) {
            // An unconstrained query gets a new WHERE; a constrained one is extended with AND.
            if (!this.m_query.isConstrained()) {
                sql = sql + " WHERE ";
            } else {
                sql = sql + " AND ";
            }

            key = this.bindAttribute(this.m_schemaNameFilter, binds);
            bindExpr = this.m_schemaNameFilter.getSQLFragment(key);
            sql = sql + bindExpr;
        }

        if (this.m_args.size() > 0) {
            // WHERE is added only when neither the base query nor the schema filter has already
            // opened one.
            if (!this.m_query.isConstrained() && this.m_schemaNameFilter == null) {
                sql = sql + " WHERE ";
            } else {
                sql = sql + " AND ";
            }

            // Parentheses are added only for two or more arguments, which keeps an OR chain from
            // mixing with the preceding AND conditions.
            if (this.m_args.size() > 1) {
                sql = sql + " ( ";
            }

            boolean needsAnd = false;
            StringBuilder builder = new StringBuilder(sql);
            Iterator<QueryAttributeInstance> argIt = this.m_args.iterator();

            while(argIt.hasNext()) {
                QueryAttributeInstance qai = argIt.next();
                bindExpr = this.bindAttribute(qai, binds);
                if (needsAnd) {
                    builder.append(this.m_matchAny ? " OR " : " AND ");
                }

                builder.append(qai.getSQLFragment(bindExpr));
                needsAnd = true;
            }

            sql = builder.toString();
            if (this.m_args.size() > 1) {
                sql = sql + " ) ";
            }
        }

        return sql;
    }

    /**
     * The key starts as the parameter name, or the ID for a Column, and is made unique against the
     * keys already bound. With no values no bind is added, one value binds the key itself, and
     * several values bind key_0, key_1 and so on. Example: with OWNER already bound and values {A,
     * B}, the key becomes OWNER0, with binds OWNER0_0=A and OWNER0_1=B, and OWNER0 is returned for
     * the SQL fragment.
     */
    private String bindAttribute(QueryAttributeInstance argument, Map<String, Object> binds) {
        QueryParameter param = argument.getAttribute();
        String key = param.getName();
        if (param instanceof Column) {
            key = ((Column)param).getID();
        }

        key = findUniqueName(key, binds.keySet());
        String[] values = argument.getValues();
        int size = values != null ? values.length : 0;
        switch(size) {
        case 0:
            break;
        case 1:
            binds.put(key, values != null && values.length > 0 ? values[0] : null);
            break;
        default:
            for(int i = 0; i < size; ++i) {
                binds.put(key + "_" + i, values[i]);
            }
        }

        return key;
    }

    /**
     * Tries the key itself, then key0 through key999, and returns the first name not already
     * present; if all of these are taken, the key is returned unchanged.
     */
    private static String findUniqueName(String key, Set<String> binds) {
        if (!binds.contains(key)) {
            return key;
        } else {
            for(int i = 0; i < 1000; ++i) {
                String name = key + i;
                if (!binds.contains(name)) {
                    return name;
                }
            }

            return key;
        }
    }
}
