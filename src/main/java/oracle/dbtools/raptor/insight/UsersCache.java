/*
 * Loads every database user name with its numeric id, once per connection name, and records the id
 * of the current schema. fillIn returns a cached instance when there is one. Otherwise it holds
 * the connection's lock while it runs a no-row query and then reads all_users into a new instance.
 * The instance is cached only after all rows are read. An error after creation returns the partly
 * filled instance uncached, and an earlier failure returns null. The other methods are lookups
 * over the name-to-id map.
 */
package oracle.dbtools.raptor.insight;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.dbtools.raptor.utils.Connections;

public class UsersCache {
    /**
     * The id of the first user whose name equals CURRENT_SCHEMA; it stays -1 if no row matched.
     */
    int schema = -1;
    private Map<String, Integer> userCodes = new HashMap<String, Integer>();
    static Map<String, UsersCache> usersAtConnection = new HashMap<String, UsersCache>();
    public static UsersCache fillIn(String connection) {
        UsersCache users = usersAtConnection.get(connection);
        if( users != null )
            return users;
        long t0 = System.currentTimeMillis();
        PreparedStatement users_stmt = null;
        ResultSet users_rs = null;
        ReentrantLock deadlockDanger = null;
        int maxUser = 0;
        try {
            Connection warmup = InsightableOracleDatabase.getConnection(connection, false);
            deadlockDanger = Connections.getInstance().getLock(warmup);
            // On a lock timeout null is returned, and the finally block still runs and reports the
            // timing.
            if( !deadlockDanger.tryLock( 10000 , TimeUnit.MILLISECONDS) )
                return null;
            // The condition 1=0 makes this query return no rows; it is run and closed before the
            // user list is read.
            users_stmt = warmup.prepareStatement(
                "/*+ NO_SQL_TRANSLATION */ select 1 from sys.obj$ where 1=0"
                );
            users_stmt.executeQuery();
            users_stmt.close();

            // The CURRENT_SCHEMA value is repeated on every row, so each username can be compared
            // with it inside the loop.
            users_stmt = warmup.prepareStatement(
                "/*+ NO_SQL_TRANSLATION */ " +
        		"select user_id, username, " +
                    "SYS_CONTEXT('USERENV','CURRENT_SCHEMA') current_schema " +
        		"from all_users");
            users_rs = users_stmt.executeQuery();
            users = new UsersCache();
            while (users_rs.next()) {
                String user = users_rs.getString("username");
                int user_id = users_rs.getInt("user_id");
                if( user_id > maxUser )
                    maxUser = user_id;
                String schema = users_rs.getString("current_schema");
                users.userCodes.put(user,user_id);
                if( users.schema == -1 && schema.equals(user) )
                    users.schema = user_id;
            }
            usersAtConnection.put(connection, users);
        } catch (Throwable e) {
            // return whatever has been collected so far
        } finally {
            try { if( users_rs != null ) users_rs.close(); } catch (SQLException ignore) { }
            try { if( users_stmt != null ) users_stmt.close(); } catch (SQLException ignore) { }
            if( deadlockDanger!=null && deadlockDanger.isHeldByCurrentThread()) deadlockDanger.unlock();
            long t1 = System.currentTimeMillis();
            if( RaptorExtensionConstants.isStandAlone()) {
                System.out.println("UsersCache.fillIn() time = " + (t1-t0) + "  ret==null?: " + (users == null));
            }
        }
        return users;
    }
    public Integer getUserId(String user) {
        return userCodes.get(user);
    }
    /**
     * Scans the map linearly and returns "not_found?" when no user has the id.
     */
    public String getUserName(int user_id) {
        for( String user : userCodes.keySet() )
            if( user_id == userCodes.get(user) )
                return user;
        return "not_found?";
    }
    /**
     * Matches case-insensitively by lowercasing both sides; an empty prefix returns every user, in
     * hash-map order.
     */
    public List<String> prefixedUsers(String prefix) {
        List<String> prefixed = new LinkedList<String>();
        for( String user : userCodes.keySet() )
            if( user.toLowerCase().startsWith(prefix.toLowerCase()) )
                prefixed.add(user);
        return prefixed;
    }
}
