/*
 * Keeps a registry of query definition files keyed by connection type and resolves named queries
 * for a JDBC connection through it. The Oracle file is registered when the class loads. getQuery
 * finds the connection's object factory, picks the file for its connection type and asks it for
 * the named query, returning null when any step finds nothing.
 */
package oracle.dbtools.raptor.navigator.plsql;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryXMLSupport;

/**
 * Looks up PL/SQL source queries by connection type.
 */
public final class PlSqlSupport {

    /**
     * Registering an id again replaces the earlier file, and a source that yields no
     * QueryXMLSupport is not stored.
     */
    private final static Map<String, QueryXMLSupport> s_queries = new HashMap<String, QueryXMLSupport>();

    public static final String COMPILER_ERRORS = "COMPILER_ERRORS";
    public static final String WARNINGS_FLAG = "WARNINGS_FLAG";
    public static final String CREATE_TEXT = "CREATE_TEXT";

    static {
        // construct queries file
        registerQueryFile("Oracle", "/oracle/dbtools/raptor/compiler/source.xml");
    }

    public static void registerQueryFile(String id, String src) {
        QueryXMLSupport qs = QueryXMLSupport.getQueryXMLSupport(src);
        if (qs!=null) {
          s_queries.put(id, qs);
        }
    }

    /**
     * Extracts query
     * @param object query name
     * @param connection JDBC connection used to execute query
     * @return query
     */
    static Query getQuery(Connection connection, String object) {
        Query query = null;
        ObjectFactory factory = ObjectFactory.getFactory(null, connection);
        if(factory != null) {
            QueryXMLSupport queries = s_queries.get(factory.getConnectionType());
            if(queries != null) {
                query = queries.getQuery(object, connection);
            }
        }
        return query;
    }
}
