/*
 * Expands the sqldev.dbuser macro to the user property of the connection behind the current IDE
 * context.
 */
package oracle.dbtools.raptor.macros;

import java.util.Properties;

import oracle.dbtools.raptor.Messages;
import oracle.ide.Context;

public class DBUserMacroExpander extends AbstractRaptorExpander {

	public DBUserMacroExpander() {

	}

	@Override
	public String expand(Context context) {
		String ret = "";
		Properties p = this.getConnectionInfo(context);
		if (p != null) {
			// Gives null when the property is absent. The earlier "" is kept only when no
			// connection information exists.
			ret = p.getProperty("user");
		}
		return ret;
	}

	@Override
	public String getMacro() {
		return "sqldev.dbuser";
	}

	@Override
	public String getShortLabel() {
		return Messages.getString("DBUserMacroExpander.3");
	}

	@Override
	public String getLongLabel() {
		return Messages.getString("DBUserMacroExpander.2");
	}
}
