/*
 * A node for one query builder session, holding the database and optional starting SQL that
 * QueryBuilderEditor reads. Both stay null until set. The short and long labels are the same
 * localized string.
 */
package oracle.dbtools.raptor.queryBuilder;

import java.net.URL;

import oracle.ide.model.Node;
import oracle.javatools.db.Database;

public class QueryBuilderNode extends Node {

	private Database _db;
	private String _sql;

	public QueryBuilderNode(URL url) {
		super(url);
	}

	public void setDatbase(Database db) {
		_db = db;
	}

	public Database getDatabase() {
		return _db;
	}

	public void setSQL(String sql) {
		_sql = sql;
	}

	public String getSQL() {
		return _sql;
	}

	@Override
	public String getShortLabel() {
		return Messages.getString("QueryBuilderNode.0");
	}
	
	@Override
	public String getLongLabel() {
		return getShortLabel();
	}

}
