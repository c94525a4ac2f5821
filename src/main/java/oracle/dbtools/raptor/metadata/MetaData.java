/*
 * Writes DDL, and optionally INSERT data for tables and views, for a queue of database objects as
 * UTF-8 text. A caller sets a connection, optionally an output stream and transform flags, queues
 * objects with addObject, then calls printDDL. setup pushes the flags into DBMS_METADATA session
 * transform parameters on that connection; then each object, sorted by weight, is queried and its
 * rows are written between REM START and REM END markers. The static getDDL runs this whole flow
 * for one object and returns the text.
 */
package oracle.dbtools.raptor.metadata;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.format.InsertFormatter;
import oracle.dbtools.raptor.format.SQLFormatterWrapper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;

/**
 * This class manages retrieving metadata (either DDL, or both DDL and data
 * imports). It allows a queue of items to be added, once the outstream is set
 * all the items are printed. If all that is needed is basic metadata a simple
 * query can be used, but for advanced features this class can be used.
 */
public class MetaData {
	/**
	 * Logs per-object progress and timings at INFO and skipped duplicates at FINE.
	 */
	public static final Logger LOGGER = Logger.getLogger(MetaData.class
			.toString());
	private MetaDataSql metaDataSql = new MetaDataSql();
	/**
	 * Checked before each queued object and before each result row. reset leaves it alone, so a
	 * cancelled instance stays cancelled until setCancel(false).
	 */
	private boolean _cancel = false;
	/**
	 * Seven positional binds. setup fills them by index in this order, so reordering the calls
	 * here means reordering its setBoolean calls.
	 */
	private static String META_SETUP = "begin   "
			+ "DBMS_METADATA.SET_TRANSFORM_PARAM(dbms_metadata.SESSION_TRANSFORM, 'SEGMENT_ATTRIBUTES', :SEGMENTS);   "
			+ "dbms_metadata.set_transform_param(dbms_metadata.SESSION_TRANSFORM,'SQLTERMINATOR', :TERMINATOR);  "
			+ "dbms_metadata.set_transform_param(dbms_metadata.SESSION_TRANSFORM,'PRETTY', :PRETTY);  "
			+ "DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'SIZE_BYTE_KEYWORD', :BYTE);  "
			+ "DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'FORCE', :FORCE);  "
			+ "DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'CONSTRAINTS_AS_ALTER', :ALTER);  "
			+ "DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'EMIT_SCHEMA', :SHOWSCHEMA);"
			+ "end;";

	/**
	 * Set only by getDDL(obj, usePrefs) on the instance it builds; other instances use their
	 * setters.
	 */
	private boolean _usePrefs = false;

	/**
	 * These values are sent to the session only when _usePrefs is false.
	 */
	private boolean _segments = true;
	private boolean _terminiator = true;
	private boolean _pretty = true;
	private boolean _byte = true;
	private boolean _force = true;
	private boolean _alter = false;
	private boolean _schema = true;
	/**
	 * When true, each TABLE or VIEW row is followed by INSERT statements.
	 */
	private boolean _data = false;
	/**
	 * When true, a DROP statement precedes each object's DDL, qualified by owner when _schema is
	 * also true.
	 */
	private boolean _drop = false;
	private BufferedOutputStream _out;
	/**
	 * Wraps _out, so text and bytes end up in the same caller stream.
	 */
	private OutputStreamWriter _dataOut;

	private Connection _conn;
	/**
	 * Passed to MetaDataSql to pick the version-specific query.
	 */
	private double _dbVer;

	public MetaData() {
	}

	public void setSegments(boolean bln) {
		_segments = bln;
	}

	public void setByte(boolean bln) {
		_byte = bln;
	}

	public void setforce(boolean bln) {
		_force = bln;
	}

	public void setTerminator(boolean bln) {
		_terminiator = bln;
	}

	public void setPretty(boolean bln) {
		_pretty = bln;
	}

	public void setAlter(boolean bln) {
		_alter = bln;
	}

	public void setData(boolean bln) {
		_data = bln;
	}

	public void setDrop(boolean bln) {
		_drop = bln;
	}

	public void setShowSchema(boolean bln) {
		_schema = bln;
	}

	/**
	 * Replaces any earlier stream without closing it. If UTF-8 is unavailable, the platform
	 * default charset is used instead.
	 */
	public void setOutputStream(OutputStream out) {
		_out = new BufferedOutputStream(out);
		try {
			_dataOut = new OutputStreamWriter(_out, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			_dataOut = new OutputStreamWriter(_out);
		}
	}

	/**
	 * Closes the caller's underlying stream too. A stream must already be set, or both fields are
	 * null.
	 */
	public void closeOutputStream() {
		try {
			_out.flush();
			_dataOut.flush();
			_out.close();
			_dataOut.close();
		} catch (IOException e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING, //$NON-NLS-1$
					e.getStackTrace()[0].toString(), e);
		}
	}

	private void setup() {
		// Without a stream set, output goes to standard output.
		if (_out == null) {
			setOutputStream(System.out);
		}
		CallableStatement st = null;
		try {
			// Major 11 and minor 2 give the string "11.2", parsed to 11.2, which refines the
			// major-only value stored by setConnection.
			_dbVer = Double.parseDouble(_conn.getMetaData()
					.getDatabaseMajorVersion()
					+ "."
					+ _conn.getMetaData().getDatabaseMinorVersion());
			st = _conn.prepareCall(META_SETUP);
			// In this branch the seven values come from the DDL_* preferences instead of this
			// instance's fields.
			if (_usePrefs) {
				st.setBoolean(1, DBConfig.getInstance().getBoolean(
						"DDL_SEGMENTS"));
				st.setBoolean(2, DBConfig.getInstance().getBoolean(
						"DDL_TERMINATOR"));
				st.setBoolean(3, DBConfig.getInstance().getBoolean(
						"DDL_PRETTY"));
				st.setBoolean(4, DBConfig.getInstance().getBoolean(
						"DDL_BYTE"));
				st
						.setBoolean(5, DBConfig.getInstance().getBoolean(
								"DDL_FORCE"));
				st.setBoolean(6, DBConfig.getInstance().getBoolean(
						"DDL_ALTER"));
				st.setBoolean(7, DBConfig.getInstance().getBoolean(
						"DDL_SCHEMA"));

			} else {
				st.setBoolean(1, _segments);
				st.setBoolean(2, _terminiator);
				st.setBoolean(3, _pretty);
				st.setBoolean(4, _byte);
				st.setBoolean(5, _force);
				st.setBoolean(6, _alter);
				st.setBoolean(7, _schema);
			}
			// The transform parameters are session-wide, so they also apply to later DBMS_METADATA
			// calls made on this connection.
			st.execute();
		} catch (SQLException e) {
		} finally {
			try {
				if (st != null)
					st.close();
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * Must be called before printDDL, because setup and the queries use _conn.
	 */
	public void setConnection(Connection conn) {
		_conn = conn;
		try {
			_dbVer = _conn.getMetaData().getDatabaseMajorVersion();
		} catch (SQLException e) {
		}
	}

	/**
	 * Among objects of equal weight, their order of addition is kept, because Collections.sort is
	 * stable.
	 */
	private List<MetaObject> _metaObjects = new ArrayList<MetaObject>();

	public void addObject(String owner, String type, String name) {
		_metaObjects.add(new MetaObject(owner, type, name));
	}

	/**
	 * Queues every object of a type in a schema. printDDL then binds NAME as null.
	 */
	public void addObject(String owner, String type) {
		_metaObjects.add(new MetaObject(owner, type));
	}

	/**
	 * Flushes after every piece, so text already written reaches the stream even if a later object
	 * fails.
	 */
	private void write(String str) throws IOException {
		_dataOut.write(str);
		_dataOut.flush();
	}

	public void printDDL() throws IOException {

		setup();
		long start = System.currentTimeMillis();
		Map binds = new HashMap();
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Holds owner:name:type keys for the whole call, such as "SCOTT:EMP:TABLE". An object
		// matched by both a named entry and an all-of-type entry is therefore written once.
		List exported = new ArrayList();
		Comparator c = new Comparator<MetaObject>() {
			public int compare(MetaObject m1, MetaObject m2) {
				if (m1.getWeight() < m2.getWeight())
					return -1;
				if (m1.getWeight() > m2.getWeight())
					return 1;
				return 0;
			}
		};
		// Objects are written in ascending weight order.
		Collections.sort(_metaObjects, c);
		for (Iterator i = _metaObjects.iterator(); i.hasNext();) {
			MetaObject o = (MetaObject) i.next();
			if (_cancel) {
				break;
			}
			LOGGER.info("Starting:" + o.getName());
			long startTime = System.currentTimeMillis();
			InsertFormatter sF = new InsertFormatter();

			// The same map is reused for each object, so it is cleared before its three keys are
			// refilled.
			binds.clear();
			try {
				binds.put("OWNER", o.getSchema());
				binds.put("TYPE", o.getType());
				if (!o.isAll()) {
					binds.put("NAME", o.getName());
				} else {
					binds.put("NAME", null);
				}
				// Newlines are replaced with spaces before the SQL is passed with the OWNER, TYPE
				// and NAME map to DBUtil.
				String sql = metaDataSql.getSelect(_dbVer, o.getType(), o
						.getName(), o.getSchema()).replace("\n", " ");
				ps = DBUtil.getInstance(_conn).prepareExecute(sql, binds);
				rs = ps.executeQuery();
				LOGGER
						.info("--------------------------------------------------------------------------");
				LOGGER.info(sql);
				LOGGER.info("type - " + o.getType() + " name -" + o.getName()
						+ " schema -" + o.getSchema());
				while (rs.next() && !_cancel) {
					// Skip rows that have no owner or no object type.
					if (rs.getBytes(2) != null && rs.getString(4) != null) {
						String dup = (rs.getString(2) + ":" + rs.getString(3)
								+ ":" + rs.getString(4)).intern();
						if (exported.contains(dup)) {
							LOGGER.fine("Already Exported:" + dup);
							continue;
						} else {
							exported.add(dup);
						}
						LOGGER.fine("Elapsed" + dup);

						write("\nREM START " + rs.getString(2) + " "
								+ rs.getString(3) + "\n");
						// With _schema on, an owner SCOTT, name EMP and type TABLE produce: DROP
						// TABLE "SCOTT"."EMP";
						if (_drop && rs.getString(4) != null) {
							if (_schema) {
								write("  DROP " + rs.getString(4) + " \""
										+ rs.getString(2) + "\".\""
										+ rs.getString(3) + "\";\n");
							} else {
								write("  DROP " + rs.getString(4) + " \""
										+ rs.getString(3) + "\";\n");
							}
						}
						// Column 1 carries the generated DDL text.
						printDDL(o.getType(), rs.getString(1));
						if (_data
								&& rs.getString(4) != null
								&& (rs.getString(4).equals("TABLE") || rs
										.getString(4).equals("VIEW"))) {
							sF.setTableName(rs.getString(3));
							// Selects every row of the owner-qualified table or view, on the
							// connection name that matches _conn.
							sF
									.setDataProvider(new SQLFormatterWrapper(
											Connections.getInstance()
													.getConnectionName(_conn),
											"select * from " + rs.getString(2)
													+ "." + rs.getString(3)));
							// Shares the writer, so the INSERT statements follow the DDL in the
							// same stream.
							sF.setOutWriter(_dataOut);
							sF.print();
						}
						write("\nREM END " + rs.getString(2) + " "
								+ rs.getString(3) + "\n");
					}
				}
			} catch (SQLException e) {
				Logger.getLogger(getClass().getName()).log(Level.WARNING, //$NON-NLS-1$
						e.getStackTrace()[0].toString(), e);
			} finally {
				try {
					if (ps != null) {
						ps.close();
					}
				} catch (SQLException e) {
				}
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (SQLException e) {
				}
			}
			LOGGER.info("Finished " + o.getName());
			LOGGER.info("Elapsed " + (System.currentTimeMillis() - startTime)
					+ "ms");
		}
		// Flushes but does not close; the caller still owns the stream.
		_out.flush();
		LOGGER.info(Messages.getString("MetaData.4") //$NON-NLS-1$
				+ (System.currentTimeMillis() - start) + "ms"); //$NON-NLS-1$
	}

	/**
	 * Ignores type and writes the DDL unchanged.
	 */
	private void printDDL(String type, String ddl) throws IOException {
		write(ddl);
	}

	/**
	 * Builds a fresh instance for one object on its connection and captures the output in memory.
	 * An IOException from printDDL is swallowed, and whatever was written so far is returned.
	 */
	public static String getDDL(DBObject obj, Boolean usePrefs) {
		ByteArrayOutputStream baos;

		baos = new ByteArrayOutputStream();

		MetaData MD = new MetaData();
		MD._usePrefs = usePrefs;
		MD.addObject(obj.getSchemaName(), obj.getObjectType(), obj
				.getObjectName());

		MD.setConnection(obj.getConnection());
		MD.setOutputStream(baos);
		try {
			MD.printDDL();
		} catch (IOException e) {
		}
		try {
			baos.flush();
		} catch (IOException e) {
			Logger.getLogger(MetaData.class.getClass().getName()).log(
					Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
		String strOut = null;
		try {
			// Decodes with the same charset that the writer encoded with.
			strOut = baos.toString("utf8");
		} catch (UnsupportedEncodingException e) {
			Logger.getLogger(MetaData.class.getClass().getName()).log(
					Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
		return strOut;
	}

	public static String getDDL(DBObject obj) {
		// Without preferences, the instance's field defaults are what reach the session.
		return getDDL(obj, false);
	}

	public int getQueuedCount() {
		return _metaObjects.size();
	}

	/**
	 * Clears only the queue; flags, connection, stream and cancel state are kept.
	 */
	public void reset() {
		_metaObjects.clear();
	}

	public void setCancel(boolean canceled) {
		_cancel = canceled;
	}
}
