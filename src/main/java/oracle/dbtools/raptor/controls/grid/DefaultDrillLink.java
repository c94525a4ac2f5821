/*
 * Holds a database object's owner, type, name and connection, set through setArgs and setConnName.
 * performDrill then opens that object's definition through IdentifierDefinitionLookup.goTo, adding
 * a line and column position only when setArgs received seven arguments.
 */
package oracle.dbtools.raptor.controls.grid;

import oracle.dbtools.parser.plsql.IdentifierDefinitionLookup;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.util.Service;

/**
 * the default fall back IDrillLink implementation
 */
public class DefaultDrillLink implements IDrillLink {

	protected String _name;
	protected String _type;
	protected String _owner;
	protected String _conn;
	int line = 0;
	int col;

	@Override
	public void performDrill() {
		// Line stays 0 unless a seven-element array was given, so zero means no position: the URL
		// gets a null position part and goTo receives false.
		if (line == 0) {
			IdentifierDefinitionLookup.goTo(DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", _conn, null,
					_owner, _type), _name), false);
		} else {
			String lc = Service.into2chars(Service.pair(line, col) + ",");
			IdentifierDefinitionLookup.goTo(DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", _conn, lc,
					_owner, _type), _name), true);

		}
	}

	@Override
	public void setConnName(String s) {
		_conn = s;
	}

    @SuppressWarnings("all")
	@Override
	public void setArgs(String[] args) {
		_owner = args[0];
		_type = args[1];
		_name = args[2];
		// Only a seven-element array supplies a position; args[3] and args[4] must parse as
		// integers.
		if (args.length == 7) {
			line = Integer.parseInt(args[3]);
			col = Integer.parseInt(args[4]);
		}
	}
}
