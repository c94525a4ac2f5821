package oracle.dbtools.raptor.dialogs.user;

import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import oracle.dbtools.raptor.export.StandInDb;

import org.junit.Test;

/** The script of a new user keeps the password typed as one quoted token of CREATE USER. */
public class UserObjectTest {

    @Test
    public void passwordWithSpaceAndSemicolonStaysQuoted() throws Exception {
        Connection conn = StandInDb.open("users", "XE");
        UserObject user = new UserObject(conn, null);
        user.setUserName("SCOTT");
        user.setPassword("my pass;word");

        String sql = user.getSql();
        assertTrue(sql, sql.contains("CREATE USER SCOTT IDENTIFIED BY \"my pass;word\" ;\n"));
    }
}
