/*
 * Expands the sqldev.conn macro to the current connection's customUrl property, with the
 * thin-driver prefix removed.
 */
package oracle.dbtools.raptor.macros;

import java.util.Properties;

import oracle.dbtools.raptor.Messages;
import oracle.ide.Context;

public class ConnMacroExpander extends AbstractRaptorExpander {

	public ConnMacroExpander() {

	}

	@Override
	public String expand(Context context) {
		String ret = "";
		Properties p = this.getConnectionInfo(context);
		if (p != null) {			
			// This may be null when the connection has no customUrl property. With no connection
			// at all the method returns "".
			ret = p.getProperty("customUrl");
			String find = "jdbc:oracle:thin:@";
			if (ret != null && ret.contains(find)) {
				// For example, "jdbc:oracle:thin:@host:1521:orcl" becomes "host:1521:orcl",
				// trimmed.
				ret = ret.substring(find.length(), ret.length()).trim();
			}
		}
		return ret;
	}

	@Override
	public String getMacro() {
		return "sqldev.conn";
	}

	@Override
	public String getShortLabel() {
		return Messages.getString("ConnMacroExpander.3");
	}

	@Override
	public String getLongLabel() {
		return Messages.getString("ConnMacroExpander.2");
	}

}
