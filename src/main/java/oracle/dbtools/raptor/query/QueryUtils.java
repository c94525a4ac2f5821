package oracle.dbtools.raptor.query;

import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.utils.DatabaseFeatureRegistry;
import oracle.javatools.util.Version;

/**
 * Picks the query for a database version and prepares report SQL.
 */
public class QueryUtils {
    /**
     * Matches #NAME#, where NAME starts with a letter or underscore and may go on with letters,
     * digits, underscores or $.
     */
    private static final Pattern SUBST = Pattern.compile("#([A-Za-z_][\\w$]*)#"); //$NON-NLS-1$

    private QueryUtils() {
    }

    /** The query whose version range holds the version; of several, the one with the highest minversion. */
    public static Query getQuery(List<Query> queries, Version version) {
        Query best = null;
        if (queries == null) {
            return null;
        }
        for (Query q : queries) {
            // Without a version every query fits, so the one with the highest minversion wins.
            boolean fits = version == null || DBUtil.checkVersion(version, q.getMaxversion(), q.getMinversion());
            // Of equal minversions the first in the list is kept. A query with no minversion wins
            // only when no earlier query fits.
            if (fits && (best == null || newer(q.getMinversion(), best.getMinversion()))) {
                best = q;
            }
        }
        return best;
    }

    private static boolean newer(Version a, Version b) {
        // A null minversion counts as lower than any other.
        return a != null && (b == null || a.compareTo(b) > 0);
    }

    public static Query getQuery(List<Query> queries, Connection conn) {
        return getQuery(queries, conn != null ? DBUtil.getDbVersion(conn) : null);
    }

    /**
     * As getQuery(queries, conn). The flags are for callers that rewrite the picked SQL; the
     * choice of query does not depend on them.
     */
    public static Query getQuery(List<Query> queries, Connection conn, boolean resolveLatestDate,
                                 boolean doNotSubstituteWith) {
        return getQuery(queries, conn);
    }

    /** Replaces each #NAME# in the SQL by the text of the value bound to NAME. */
    public static String expandQuery(String sql, Map<String, ?> binds) {
        // Null binds leave the SQL as it is.
        if (sql == null || binds == null) {
            return sql;
        }
        Matcher m = SUBST.matcher(sql);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Object v = binds.get(m.group(1));
            // An unbound name keeps its #NAME# text. quoteReplacement keeps $ and \ in the value
            // from being read as group references.
            m.appendReplacement(sb, Matcher.quoteReplacement(v != null ? v.toString() : m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** True when every feature is enabled on the connection ("!name" asks that it is not). */
    public static boolean hasRequiredFeatures(Connection conn, String[] features) {
        // No feature list means nothing is required.
        if (features == null) {
            return true;
        }
        for (String f : features) {
            // Entries are trimmed. A blank entry or a lone "!" asks for nothing.
            String name = f.trim();
            boolean negative = name.startsWith("!"); //$NON-NLS-1$
            if (negative) {
                name = name.substring(1);
            }
            // The result equals negative exactly when the wanted state is missing: enabled for
            // "!name", or disabled for a plain name.
            if (name.length() > 0 && DatabaseFeatureRegistry.isFeatureEnabled(conn, name) == negative) {
                return false;
            }
        }
        return true;
    }
}
