/*
 * Checks that a MetaData export, run after an earlier MetaData.getDDL call on the same database,
 * binds a fixed sequence of boolean options to the calls it prepares. The test opens a connection
 * through StandInDb, creates a table and fetches its DDL once through a navigator URL. It then
 * runs printDDL on a fresh MetaData whose connection is wrapped by recording. That wrapper appends
 * every value passed to setBoolean on a prepared call to a list, in order. The whole list is
 * compared, so adding, dropping or reordering a boolean bind fails the test.
 */
package oracle.dbtools.raptor.metadata;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.DBObject;

import org.junit.Test;

/** The DDL options a metadata export binds for its session, on a database of the stand-in. */
public class MetaDataOptionsTest {
    private static final String CONN = "mdopt";

    @Test
    public void exportBindsItsOwnOptionsAfterADdlFromPreferences() throws Exception {
        Connection conn = StandInDb.open(CONN, "MDOPT");
        StandInDb.run(conn, "DROP TABLE IF EXISTS MDO_T", "CREATE TABLE MDO_T (ID NUMBER(5))");
        URL folder = DBURLFormatHelper.getURL("sqldev.nav", CONN, "", "HR", "TABLE");
        // This DDL fetch runs before the export, on the same database; whatever it does, the
        // export below must still bind the values the assertion lists.
        MetaData.getDDL(new DBObject(DBURLFormatHelper.getURL(folder, "MDO_T")), true);

        List<Object> binds = new ArrayList<Object>();
        MetaData export = new MetaData();
        // Only the export's connection is wrapped, so binds made by the getDDL call above are not
        // recorded.
        export.setConnection(recording(conn, binds));
        export.setOutputStream(new ByteArrayOutputStream());
        export.setAlter(true);
        export.setPretty(false);
        export.printDDL();
        // List equality compares element by element, so both the count of seven and the order of
        // the binds matter.
        assertEquals(Arrays.<Object>asList(true, true, false, true, true, true, true), binds);
    }

    /** The connection, whose prepared calls note the booleans bound to them in order. */
    private static Connection recording(final Connection conn, final List<Object> binds) {
        // Every Connection method is forwarded to conn. Only results of prepareCall are wrapped in
        // a second proxy, so booleans bound through prepareStatement or other methods are not
        // recorded.
        return (Connection) Proxy.newProxyInstance(MetaDataOptionsTest.class.getClassLoader(),
            new Class<?>[] { Connection.class }, (p, m, args) -> {
                Object r = call(m, conn, args);
                if (!m.getName().equals("prepareCall")) {
                    return r;
                }
                final CallableStatement st = (CallableStatement) r;
                return Proxy.newProxyInstance(MetaDataOptionsTest.class.getClassLoader(),
                    new Class<?>[] { CallableStatement.class }, (sp, sm, sargs) -> {
                        if (sm.getName().equals("setBoolean")) {
                            // The value being bound is the second argument; the first is the
                            // parameter index.
                            binds.add(sargs[1]);
                        }
                        return call(sm, st, sargs);
                    });
            });
    }

    /**
     * Unwraps InvocationTargetException so the caller sees the same exception, such as a
     * SQLException, that the real object threw.
     */
    private static Object call(java.lang.reflect.Method m, Object target, Object[] args) throws Throwable {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
