/*
 * Compares a table's own comment between source and destination and builds a COMMENT ON TABLE
 * statement that gives the destination the source's text. doDiff runs connection-specific queries
 * against the destination and then the source, binding the table name and each side's schema user
 * in one shared map, before the inherited diff runs. getSql then builds the statement from the
 * source row.
 */
package oracle.dbtools.raptor.diff.oracle.table;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.diff.core.CompareAttribute;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.dbtools.raptor.utils.Connections;

public class DiffTableComments extends CompareAttribute {

    private String dColSql;
    private String sColSql;

    private void getQueries() {
        QueryXMLSupport qs =
            QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/diff/oracle/table/TableCommentSql.xml");
        dColSql = qs.getQuery("col_sql", Connections.getInstance().getConnectionName(getObj().getDest())).getSql();
        sColSql = qs.getQuery("col_sql", Connections.getInstance().getConnectionName(getObj().getSource())).getSql();
    }

    @Override
    public void doDiff() {
        getQueries();
        try {

            HashMap m = new HashMap();
            String dOldUser = getObj().getDest().getMetaData().getUserName();
            String dNewUser = getObj().getSource().getMetaData().getUserName();

            m.put("NAME", DBURLFormatHelper.getName(getObj().getUrl()));

            // OWNER holds the destination user only until the destination rows are loaded, and is
            // then replaced with the source user.
            m.put("OWNER", dOldUser);
            loadDestCols(dColSql, m);

            m.put("OWNER", dNewUser);
            loadSourceCols(sColSql, m);
            loadDiff();
        } catch (SQLException e) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }

    }


    @Override
    public String getSql() {
        StringBuilder sb = new StringBuilder();
        // This terminator stays in the result only when no differing key has a source row.
        sb.append(getTerm());
        Set<String> keys = getObj().getDiffs().keySet();
        for (String key : keys) {
            HashMap row = getObj().getSourceRow(key);
            if (row != null) {
                // A Java null or the string "null" means no comment and yields IS ''; otherwise
                // single quotes in the text are doubled.
                if (row.get(2) != null && !row.get(2).equals("null")) {
                    // The builder is replaced rather than appended to, so the result holds the
                    // statement of the last key visited; row column 1 supplies the table name
                    // exactly as written.
                    sb =
                    new StringBuilder("COMMENT ON TABLE " + row.get(1) + " IS '" + String.valueOf(row.get(2)).replace("'", "''") + "' ;" + getTerm());
                } else {
                    sb =
                    new StringBuilder("COMMENT ON TABLE " + row.get(1) + " IS '' ;" + getTerm());
                }
            }
        }

        return sb.toString();
    }
}
