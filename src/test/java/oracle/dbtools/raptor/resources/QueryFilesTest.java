package oracle.dbtools.raptor.resources;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Assume;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The query files hold the query ids their readers ask for, and a query is read through
 * QueryXMLSupport (looked up by name, so this test also runs while that class is outside the build).
 */
public class QueryFilesTest {
    private static final String[][] FILES = {
        { "/oracle/dbtools/raptor/ddl/oracle/ObjectSql.xml", "script_ddl", "grant_sql", "list_objects", "exists_sql" },
        { "/oracle/dbtools/raptor/ddl/oracle/TableSql.xml", "table_ddl" },
        { "/oracle/dbtools/raptor/ddl/oracle/ViewSql.xml", "view_ddl" },
        { "/oracle/dbtools/raptor/ddl/oracle/SequenceSql.xml", "seq_ddl" },
        { "/oracle/dbtools/raptor/runner/source.xml", "runnerBlock", "EnableOutput", "DisableOutput", "GetLine" },
        { "/oracle/dbtools/raptor/compiler/source.xml", "CREATE_TEXT", "COMPILER_ERRORS", "WARNINGS_FLAG" },
        { "/oracle/dbtools/raptor/status/StatusSql.xml", "reg_dba", "is_up", "tablespace" },
        { "/oracle/dbtools/raptor/dialogs/user/UserQueries.xml", "get_user", "get_privs", "get_quotas", "get_roles" },
        { "/oracle/dbtools/raptor/diff/core/CoreSql.xml", "get_object", "get_source_hash", "get_view_hash" },
        { "/oracle/dbtools/util/objectpriv/source.xml", "ALTER_PRIVS", "ALTER_TABLE_PRIVS" },
    };

    @Test
    public void filesHoldTheIdsTheCodeAsksFor() throws Exception {
        for (String[] f : FILES) {
            InputStream in = getClass().getResourceAsStream(f[0]);
            assertNotNull(f[0], in);
            NodeList queries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                .getElementsByTagName("query");
            Set<String> ids = new HashSet<String>();
            for (int i = 0; i < queries.getLength(); i++) {
                ids.add(((Element) queries.item(i)).getAttribute("id"));
            }
            for (int i = 1; i < f.length; i++) {
                assertTrue(f[0] + " " + f[i], ids.contains(f[i]));
            }
        }
    }

    @Test
    public void queryIsReadThroughQueryXMLSupport() throws Exception {
        Class<?> support;
        try {
            support = Class.forName("oracle.dbtools.raptor.query.QueryXMLSupport");
        } catch (ClassNotFoundException e) {
            support = null;
        }
        Assume.assumeNotNull(support);
        Object file = support.getMethod("getQueryXMLSupport", String.class)
            .invoke(null, "/oracle/dbtools/raptor/ddl/oracle/TableSql.xml");
        Object query = support.getMethod("getQuery", String.class, Connection.class).invoke(file, "table_ddl", null);
        assertNotNull(query);
        Method getSql = query.getClass().getMethod("getSql");
        assertTrue(((String) getSql.invoke(query)).contains("all_tab_columns"));
    }
}
