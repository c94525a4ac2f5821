/*
 * Compares the comments on a table's columns between a source and a destination connection and
 * builds COMMENT ON COLUMN statements that give the destination the source's text. doDiff loads
 * connection-specific SQL and runs it first against the destination and then against the source,
 * with the table name and each side's schema user bound. It then hands off to the inherited diff.
 * getSql turns each differing key that has a source row into one statement.
 */
package oracle.dbtools.raptor.diff.oracle.table;

import java.net.URL;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.diff.core.CompareAttribute;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.dbtools.raptor.utils.Connections;

public class DiffTableColumnComments extends CompareAttribute {

    private String dColSql;
    private String sColSql;

    private void getQueries() {
        QueryXMLSupport qs =
            QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/diff/oracle/table/TableColumnCommentSql.xml");
        // Each side looks up its query by its own connection name, so source and destination may
        // run different variants of col_sql.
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

            // The same map is reused, so OWNER must hold the destination user when loadDestCols
            // runs and may be replaced only afterwards.
            m.put("OWNER", dOldUser);
            loadDestCols(dColSql, m);

            m.put("OWNER", dNewUser);
            loadSourceCols(sColSql, m);
            loadDiff();
        } catch (SQLException e) {
            // Failures are only logged, and the diff keeps whatever was loaded before the error.
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }

    }


    @Override
    public String getSql() {
        StringBuilder sb = new StringBuilder();
        sb.append(getTerm());
        URL url = getObj().getUrl();

        Set<String> keys = getObj().getDiffs().keySet();
        for (String key : keys) {
            HashMap row = getObj().getSourceRow(key);
            if (row != null) {
                // A Java null and the literal string "null" both count as no comment, which yields
                // IS '' and clears the destination comment.
                if (row.get(2) != null && !row.get(2).equals("null")) {
                // Row column 1 is the column name and column 2 is the comment text; single quotes
                // are doubled, so It's becomes 'It''s'.
                sb.append("COMMENT ON COLUMN " + "\"" + DBURLFormatHelper.getName(url) +"\"" + ".\"" + row.get(1) + "\"" + " IS '" +
                                  String.valueOf(row.get(2)).replace("'", "''") + "' ;" + getTerm());
                } else {
                sb.append("COMMENT ON COLUMN " + "\"" + DBURLFormatHelper.getName(url) +"\"" + ".\"" + row.get(1) + "\"" + " IS '' ;" +
                              getTerm());
                }
            }
        }

        return sb.toString();
    }
}
