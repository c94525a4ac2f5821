/*
 * Resolves a synonym to an "owner.table" string through a dictionary query, with one cache object
 * per connection name. fillIn hands out that object from a static map. getTable first consults its
 * memo; on a miss it takes the connection's lock for up to ten seconds, runs the query, and
 * records the answer. The lock is released and the result wrapper closed in finally on every path.
 */
package oracle.dbtools.raptor.insight;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.util.Service;

    /**
     * Caches synonym to table resolutions per connection.
     */
    public class SynonymsCache {
        private String connection;
        static Map<String, SynonymsCache> synonymsAtConnection = new HashMap<String, SynonymsCache>();
        /**
         * Creates and registers the cache for a connection name on first request; later calls
         * return the same instance.
         */
        public static SynonymsCache fillIn(String connection) {
            SynonymsCache synonyms = synonymsAtConnection.get(connection);
            if( synonyms == null ) {
                synonyms = new SynonymsCache();
                synonyms.connection = connection;
                synonymsAtConnection.put(connection, synonyms);
                return synonyms;
            } else {
                return synonyms;
            }
        }
        /**
         * Keyed by pair(name, owner). A stored null means "looked up, no synonym", which is why
         * containsKey rather than get decides a hit.
         */
        private Map<String, String> tmp = new HashMap<String, String>();
        /**
         * if null -> use current user as default
         */
        public String getTable(String owner_, String name_) {
            if( tmp.containsKey(pair(name_, owner_)) )
                return tmp.get(pair(name_, owner_));
            String result = null;
            ResultSet syn = null;
            ResultSetWrapper wrapper = null;
            ReentrantLock deadlockDanger = null;
            try {
                Connection connection = InsightableOracleDatabase.getConnection(this.connection, false);
                deadlockDanger = Connections.getInstance().getLock(connection);
                // A lock timeout returns null without caching, so a later call queries again.
                if( !deadlockDanger.tryLock( 10000 , TimeUnit.MILLISECONDS) )
                    return null;
                // The bind order follows the placeholders: the owner, when given, is pushed first,
                // then synonym_name, then object_name. With no owner, only synonyms owned by the
                // current user or PUBLIC are searched.
                LinkedList<String> args = new LinkedList<String>();
                args.add(Service.handleMixedCase(name_));
                args.add(Service.handleMixedCase(name_));
                String owner = "owner in (user,'PUBLIC')";
                if( owner_ != null ) {
                    owner = "owner = ?";
                    args.addFirst(Service.handleMixedCase(owner_));
                }
                wrapper = DBUtil.getInstance(connection).executeQuery(
                            "/*+ NO_SQL_TRANSLATION */  " +
                            "select table_owner, table_name from all_synonyms \n" +
                            "where "+owner+" and synonym_name=? \n" +
                            "and not exists ( \n" +
                                "select user, object_name from user_objects \n" +
                                "where object_name=? and object_type in ('TABLE','VIEW')) \n"
                                , args);
                if( wrapper == null )
                    return null;
                syn = wrapper.getResultSet();
                if( syn.next() ) {
                    result = syn.getString("table_owner") + '.' +
                             syn.getString("table_name");
                }
                // The answer, null included, is stored only after the query succeeds; after an
                // exception nothing is cached and null is returned.
                tmp.put(pair(name_, owner_), result);
            } catch (Exception e) {
                Logger.getLogger(SynonymsCache.class.getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            } finally {
                if( wrapper!=null ) wrapper.close();
                if( deadlockDanger!=null && deadlockDanger.isHeldByCurrentThread() ) deadlockDanger.unlock();
            }
            return result;
        }
        /**
         * Builds the memo key, for example HR and EMP give "HR.EMP", and a null owner gives just
         * "EMP".
         */
        private String pair(String name_, String owner_) {
            return (owner_==null)?name_:owner_+'.'+name_;
        }
    }
