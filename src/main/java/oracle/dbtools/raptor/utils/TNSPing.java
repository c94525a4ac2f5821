/*
 * Measures how long a network-level connect to each saved connection's listener takes and reports
 * it, both on demand and through a "pingall" script command. ping builds a host:port:sid or
 * host:port:service address, or resolves a TNS custom URL, and connects with a 2000 ms connect
 * timeout. It returns the elapsed milliseconds, DOWN when the connect fails, or UNKNOWN if it ends
 * before either is recorded. Failures are logged at FINEST and never thrown.
 */
package oracle.dbtools.raptor.utils;

import java.io.IOException;
import java.sql.Connection;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.dbtools.raptor.newscriptrunner.CommandListener;
import oracle.dbtools.raptor.newscriptrunner.ISQLCommand;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.javatools.util.ModelUtil;
import oracle.net.ns.NSProtocol;

public class TNSPing extends CommandListener {
	public static long UNKNOWN = -2;
	public static long DOWN = -1;
	public static Logger LOGGER = Logger.getLogger(TNSPing.class.getName());
	private static final long CONNECTION_LIFESPAN = 100;

	/**
	 * The returned times are discarded; the lasting effect is the Last_ping_error entry each ping
	 * writes to or removes from the Properties it is given.
	 */
	public static void updateAll() {

		for (String connName : Connections.getInstance().getConnNames()) {
			ping(connName);
		}
	}

	public static long ping(String connName) {
		return ping(Connections.getInstance().getConnectionInfo(connName));
	}

	public static long ping(Properties props) {
		NSProtocol nsp = new NSProtocol();
		long pingTime = System.currentTimeMillis();
		long time = UNKNOWN;
		Properties clientConnect = new Properties();
		clientConnect.put("oracle.net.CONNECT_TIMEOUT", "2000");
		String dbhost = null;
		String customUrl = props.getProperty("customUrl");
		// A non-empty customUrl not beginning with jdbc is resolved as TNS; otherwise a sid gives,
		// for example, dbhost:1521:orcl, and without a sid the serviceName takes its place.
		if (ModelUtil.hasLength(customUrl) && customUrl.indexOf("jdbc") != 0) {
			dbhost = Connections.getInstance().resovleTNS2JDBCURL(
					props.getProperty("customUrl"));
		} else if (props.getProperty("sid") != null) {
			dbhost = props.getProperty("hostname") + ":"
					+ props.getProperty("port") + ":" + props.getProperty("sid");

		} else {
			dbhost = props.getProperty("hostname") + ":"
					+ props.getProperty("port") + ":"
					+ props.getProperty("serviceName");
		}
		try {
			try {
				nsp.connect(dbhost, clientConnect);
			} catch (Exception e) {
				String msg = e.getLocalizedMessage();
				// Only text from the first ORA- onward is kept as Last_ping_error, and only when
				// ORA- is not at the very start of the message.
				if (msg.indexOf("ORA-") > 0) {
					String errText = msg.substring(msg.indexOf("ORA-"));
					props.setProperty("Last_ping_error", errText);
				}
				time = DOWN;
				throw e;
			}
			try {
				// Elapsed time is taken right after connect, so the pause below is not counted; a
				// success also clears any earlier error.
				time = System.currentTimeMillis() - pingTime;
				props.remove("Last_ping_error");
			} finally {
				// keep the connection open briefly before disconnecting
				try {
					Thread.sleep(CONNECTION_LIFESPAN);
				} catch (InterruptedException e) {
					// The interrupt flag is restored so callers can still see the interruption.
					Thread.currentThread().interrupt();
				}
				nsp.disconnect();
			}
		} catch (Exception e2) {
			LOGGER.finest(e2.getMessage());
			// swallow all exceptions as this is just a ping against a server
		}
		return time;
	}

	@Override
	public void beginEvent(Connection conn, ScriptRunnerContext ctx,
			ISQLCommand command) {

	}

	@Override
	public void endEvent(Connection conn, ScriptRunnerContext ctx,
			ISQLCommand command) {

	}

	@Override
	public boolean handleEvent(Connection conn, ScriptRunnerContext ctx,
			ISQLCommand command) {
		String sql = command.getSql();
		// Matches pingall in any case with surrounding spaces ignored; other commands return false
		// so another listener can handle them.
		if (sql.toLowerCase().trim().equals("pingall")) {
			Connections conns = Connections.getInstance();
			String pad = "                                                                                 ";
			for (String conname : conns.getConnNames()) {
				// For a name like HR the line is HR, 48 spaces, then the time such as 37ms; an
				// unreachable host prints -1ms.
				long ping = ping(conname);

				try {
					ctx.getOutputStream().write(
							ScriptRunnerContext
									.stringToByteArrayForScriptRunner(Connections
											.getDisplayName(conname)));
					// Pads the display name to 50 characters; a longer name gets no padding.
					ctx.getOutputStream()
							.write(ScriptRunnerContext
									.stringToByteArrayForScriptRunner(pad.substring(0,
											Math.max(0, 50 - Connections.getDisplayName(conname).length())) + ping
											+ "ms\n"));
					ctx.getOutputStream().flush();
				} catch (IOException e) {
					// do nothing just try the next one
				}
			}

			return true;
		}
		return false;
	}
}
