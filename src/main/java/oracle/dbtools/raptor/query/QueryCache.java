package oracle.dbtools.raptor.query;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared queries by name ("sharedQuery" definitions that reports refer to by id).
 */
public class QueryCache {
    private static final Map<String, List<Query>> s_queries = new HashMap<String, List<Query>>();

    private QueryCache() {
    }

    /**
     * A second put under the same name replaces the earlier list; the list itself is stored as
     * given.
     */
    public static synchronized void putQuery(String name, List<Query> queries) {
        s_queries.put(name, queries);
    }

    public static synchronized List<Query> getQueries(String name) {
        // Null when nothing was put under the name.
        return s_queries.get(name);
    }
}
