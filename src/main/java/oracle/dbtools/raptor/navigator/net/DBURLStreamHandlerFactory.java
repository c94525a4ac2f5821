/*
 * Turns "sqldev.nav" URLs into streams holding the source of database objects. The factory hands
 * out a handler, and each connection it opens looks up the URL's named connection as a Database.
 * When the stream is read, two paths are possible. PL/SQL-style types on Oracle or TimesTen
 * connections are read by a query loaded from a bundled source.xml. All other types are read from
 * the Database model as source text or binary content. The parsed queries sit in one static field
 * shared by every connection, which is filled lazily under the class lock.
 */
package oracle.dbtools.raptor.navigator.net;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.query.ObjectQueries;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.XMLHelper;
import oracle.ide.util.IdeUtil;
import oracle.javatools.db.BinaryObject;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.util.ModelUtil;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Node;

public class DBURLStreamHandlerFactory implements URLStreamHandlerFactory {

    private static class DBURLStreamHandler extends URLStreamHandler {
        public DBURLStreamHandler() {
            super();
        }

        protected URLConnection openConnection(URL url) throws IOException {
            return new DBURLConnection(url);
        }

        /**
         * Two URLs are equal only when their external-form strings match, so every part of the URL
         * counts, including the reference.
         */
        protected boolean equals(URL url, URL url1) {
            return ModelUtil.areEqual(toExternalForm(url), toExternalForm(url1));
        }

        /**
         * Hashes the same external form that equals compares, so equal URLs always get equal hash
         * codes.
         */
        protected int hashCode(URL url) {
            return toExternalForm(url).hashCode();
        }
    }
    
    private static class DBURLConnection extends URLConnection {
        private DBURLConnection(URL url) {
            super(url);
        }
        
        private Database m_db;
        
        /**
         * Resolves the connection name in the URL to its Database; a DBException is rethrown as an
         * IOException that carries only its localized message.
         */
        public void connect() throws IOException {
            if (!connected) {
                try {
                    m_db = Connections.getInstance().getDatabase(DBURLFormatHelper.getConnectionName(url));
                } catch (DBException e) {
                    throw new IOException(e.getLocalizedMessage());
                }
            }
        }
      
        public InputStream getInputStream() throws IOException {
            if (!connected) {
                connect();
            }

            InputStream inputStream = null;
            String schema = DBURLFormatHelper.getSchema(url);
            String name = DBURLFormatHelper.getName(url);
            String type = DBURLFormatHelper.getBaseType(url);
            // EDITION_TRIGGER is looked up as a plain TRIGGER.
            if (type.equals("EDITION_TRIGGER")){
            	type ="TRIGGER"; // one time only conversion
            }

            // Types listed in SOURCE_TYPE on Oracle or TimesTen connections take the query path;
            // every other type is read through the Database model.
            if (isOracleSource(url) || isOracleTimesTenSource(url)) {
                char[] source = fetchSource(url);
                if (source != null) {
                    inputStream = getInputStreamFromString(new String(source));
                }
            } else {
                String part = null;
                // The model takes the spec or body as a separate part argument: "PACKAGE BODY"
                // becomes type "PACKAGE" with part "Body", "TYPE" gets part "Spec", and any other
                // type keeps a null part.
                if ("PACKAGE".equals(type) || "TYPE".equals(type)) {
                    part = "Spec";
                } else if ("PACKAGE BODY".equals(type) || "TYPE BODY".equals(type)) {
                    type = ("PACKAGE BODY".equals(type) ? "PACKAGE" : "TYPE");
                    part = "Body";
                }

                try {
                    Schema schemaObj = m_db.getSchema(schema);
                    String s = m_db.getDatabaseSource(type, schemaObj, name, part);
                    if (s != null) {
                        inputStream = getInputStreamFromString(s);
                    } else {
                        SchemaObject obj = m_db.getObject(type, schemaObj, name);
                        if (obj instanceof BinaryObject) {
                            inputStream = ((BinaryObject)obj).getInputStream();
                        }
                        else {
                          // No source available
                          inputStream = new ByteArrayInputStream(new byte[]{});
                        }
                    }
                } catch (DBException e) {
                    throw new IOException(e.getLocalizedMessage());
                }
            }
            
            return inputStream;
        }
        
        /**
         * Encodes with the IDE encoding; if that encoding is not supported, the platform default
         * charset is used.
         */
        private InputStream getInputStreamFromString(String s) {
            byte[] bytes = null;
            try {
                bytes = s.getBytes(IdeUtil.getIdeEncoding());
            } catch (UnsupportedEncodingException e) {
                bytes = s.getBytes();
            } 
            return new ByteArrayInputStream(bytes);
        }
    }

    /**
     * Loads the queries on first use, then picks the query that ObjectQueries holds for this
     * connection name.
     */
    private static synchronized Query getQuery(String connectionName) {
        if (s_queries == null) {
            //read query xml file
            initQueries();
        }
        return  s_queries.getQuery(connectionName);
    }
    
    /**
     * Rechecks s_queries under the lock, so only the first caller parses the file. If source.xml
     * is missing, has no /source root, or fails to parse, s_queries stays null and the next call
     * tries again.
     */
    private static synchronized void initQueries() {
        if (s_queries == null) {
            URL url = DBURLStreamHandlerFactory.class.getResource("source.xml");
            if (url != null) {
                DOMParser p = new DOMParser();
                p.setPreserveWhitespace(false);

                InputStream is = null;
                try {
                    is = url.openStream();
                    // The parser is set not to keep whitespace, so only the element content of the
                    // queries is read.
                    p.parse(is);
                    Node root = XMLHelper.getChildNode(p.getDocument(),"/source");
                    if (root != null) {
                        s_queries = new ObjectQueries(XMLHelper.getChildNode(root, "queries"));
                    }
                } catch (Exception e) {
                    Logger.getLogger(DBURLStreamHandlerFactory.class.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
                } finally {
                    // The stream is closed on every path, and errors from closing it are ignored.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                            //Ignore
                        }
                    }
	            }
            }
        }
    }
    
    private static ObjectQueries s_queries;
    
    /**
     * Includes EDITION_TRIGGER because these checks run on the raw base type, before it is
     * converted to TRIGGER.
     */
    private static Set<String> SOURCE_TYPE = 
        new HashSet<String>(Arrays.asList(new String[] {"PACKAGE", "PACKAGE BODY","TYPE",
                                                        "TYPE BODY", "PROCEDURE", "FUNCTION","TRIGGER", "EDITION_TRIGGER"}));
    
    /**
     * True only for an Oracle connection whose URL base type is one of SOURCE_TYPE.
     */
    static boolean isOracleSource(URL url) {
        return Connections.getInstance().isOracle(DBURLFormatHelper.getConnectionName(url)) &&
               SOURCE_TYPE.contains(DBURLFormatHelper.getBaseType(url));
    }
    
    static boolean isOracleTimesTenSource(URL url) {
        return Connections.getInstance().isTimesTen(DBURLFormatHelper.getConnectionName(url)) &&
               SOURCE_TYPE.contains(DBURLFormatHelper.getBaseType(url));
    }

    /**
     * Builds the DDL as "create or replace\n" followed by column 1 of each result row, joined in
     * row order. The result is an empty array when no query exists, only the header when the
     * connection lock is refused, and the text gathered so far when a SQL error occurs.
     */
    static char[] fetchSource(URL url) {
        String connname = DBURLFormatHelper.getConnectionName(url);
        String schema = DBURLFormatHelper.getSchema(url);
        String name = DBURLFormatHelper.getName(url);
        
        
        
        //get the query
        Query query = getQuery(connname);
        assert query!=null;
        if (query == null){
        	return new char[0];
        }
        String base_type = DBURLFormatHelper.getBaseType(url);
        if (base_type.equals("EDITION_TRIGGER")){
        	base_type ="TRIGGER"; // one time only conversion
        }
        //add default
        final StringBuffer buffer = new StringBuffer("create or replace\n");
        ResultSetWrapper rw = null;
        // The query reads its TYPE, OWNER and NAME binds from this map, taking TYPE after the
        // edition-trigger conversion.
        Map<String,String> bind = new HashMap<String, String>();
        bind.put("TYPE", base_type);
        bind.put("OWNER", schema);
        bind.put("NAME", name);
        try {
            // Locks the named connection for the duration of the query.
            boolean succ = Connections.getInstance().lock(connname);
        	if (!succ){
        		return (buffer.toString()).toCharArray();
        	}
            final DBUtil du = DBUtil.getInstance(connname);
            if (du != null) {
                rw = du.executeQuery(query.getSql() , bind);
                if (rw != null) {
                    final ResultSet rs = rw.getResultSet();
                    while (rs.next()) {
                        buffer.append(rs.getString(1));
                    }
                }
                else {
                    // A null wrapper is treated as a failure: the last exception from DBUtil, if
                    // any, is logged and the header alone is returned.
                    final SQLException ex = du.getLastException();
                    if (ex != null) {
                        Logger.getLogger(DBURLStreamHandlerFactory.class.getClass().getName()).log(Level.WARNING, ex.getLocalizedMessage(), ex);
                    }
                }
            }
        } catch (SQLException e) {
            Logger.getLogger(DBURLStreamHandlerFactory.class.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        } finally {
            // Unlocks the connection and closes the wrapper on every exit from the try block.
            Connections.getInstance().unlock(connname);
            if (rw != null) {
                rw.close();
            }
        }
        return (buffer.toString()).toCharArray();
    }
    
    /**
     * @see URLStreamHandlerFactory#createURLStreamHandler(String)
     */
    public URLStreamHandler createURLStreamHandler(String string) {
        // Any protocol beginning with "sqldev.nav" gets a new handler; returning null for all
        // others lets Java use its default handlers.
        if (string.startsWith("sqldev.nav")) {
            return new DBURLStreamHandler();
        }

        return null;
    }

}
