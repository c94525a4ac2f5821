/*
 * Standalone program that exports the connected user's objects. First each object goes to its own
 * file under /tmp/export/<type>/<name>.sql, then each object type gets an ALL.sql holding every
 * object of that type.
 */
package oracle.dbtools.raptor.metadata;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.logging.Level;

import oracle.jdbc.OracleDriver;

public class MetaDataTest {
	public static void main(String args[]) throws Exception {
		DriverManager.registerDriver(new OracleDriver());
		Connection conn = DriverManager.getConnection(
				"jdbc:oracle:thin:@ dbhost.example:1522:oh102",
				"<user>", "<password>");
		conn.setAutoCommit(false);
		MetaData MD = new MetaData();
		// Lets the per-object INFO progress and timing logs appear.
		MetaData.LOGGER.setLevel(Level.INFO);
		MD.setPretty(true);
		MD.setAlter(true);
		MD.setConnection(conn);
		// Leaves out LOB and partition types, names containing SYS, and names starting with BIN$.
		PreparedStatement ps = conn
				.prepareStatement("select user s,object_type,object_name "
						+ " from user_objects "
						+ " where "
						+ " object_type not in ( 'LOB' , 'TABLE SUBPARTITION' , 'TABLE PARTITION', 'INDEX SUBPARTITION' , 'INDEX PARTITION') "
						+ "  and " + " object_name not like '%SYS%' and "
						+ " object_name not like 'BIN$%' order by 2");
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			MD.addObject(rs.getString(1), rs.getString(2), rs.getString(3));
			// Spaces in a type become underscores, as in /tmp/export/PACKAGE_BODY/MY_PKG.sql.
			File file = new File("/tmp/export/"
					+ rs.getString(2).replace(" ", "_") + "/"
					+ rs.getString(3) + ".sql");
			// The directory must exist before FileOutputStream opens the file inside it.
			new File("/tmp/export/" + rs.getString(2).replace(" ", "_"))
					.mkdirs();
			MD.setOutputStream(new FileOutputStream(file));
			MD.printDDL();
			// Empties the queue, so the next printDDL writes only the next object.
			MD.reset();
		}
		rs.close();
		ps.close();
		ps = conn
				.prepareStatement("select distinct user s,object_type "
						+ " from user_objects "
						+ " where "
						+ " object_type not in ( 'LOB' , 'TABLE SUBPARTITION' , 'TABLE PARTITION', 'INDEX SUBPARTITION' , 'INDEX PARTITION') ");
		rs = ps.executeQuery();
		while (rs.next()) {
			MD.reset();
			// The two-argument form queues all objects of this type at once.
			MD.addObject(rs.getString(1), rs.getString(2));
			new File("/tmp/export/" + rs.getString(2).replace(" ", "_"))
					.mkdirs();
			File file = new File("/tmp/export/"
					+ rs.getString(2).replace(" ", "_") + "/ALL.sql");
			MD.setOutputStream(new FileOutputStream(file));
			MD.printDDL();
		}
		rs.close();
		ps.close();
	}
}
