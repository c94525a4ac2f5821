/*
 * Compares the columns of one table between source and destination and builds ALTER TABLE
 * statements that reshape the destination to match the source. doDiff runs connection-specific
 * column queries against the destination and then the source, binding the table name and each
 * side's schema user in one shared map, and passes the rows to the inherited diff. getSql reads
 * each differing key's RowDiffInfo and emits one of four things: a drop, an add, an in-place
 * modify, or, when a CLOB is involved, a rename-add-copy-drop sequence. Helpers render the type,
 * default and nullability clauses from row columns laid out as the index comment in getSql shows.
 */
package oracle.dbtools.raptor.diff.oracle.table;

import java.net.URL;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.diff.core.CompareAttribute;
import oracle.dbtools.raptor.diff.core.RowDiffInfo;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.dbtools.raptor.utils.Connections;

public class DiffTableColumns extends CompareAttribute {

    private String dColSql;
    private String sColSql;

    private void getQueries() {
        QueryXMLSupport qs =
            QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/diff/oracle/table/TableColSql.xml");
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

            m.put("OWNER", dOldUser);
            loadDestCols(dColSql, m);

            // OWNER is overwritten only after the destination rows are loaded; swapping these
            // steps would query both sides with the source user.
            m.put("OWNER", dNewUser);
            loadSourceCols(sColSql, m);
            loadDiff();
        } catch (SQLException e) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }

    }


    @Override
    public String getSql() {
        URL url = getObj().getUrl();
        StringBuilder sb = new StringBuilder();
        // 0          1             2               3            4             5             6               7             8
        //COLUMN_ID,COLUMN_NAME, DATA_TYPE, DATA_LENGTH, DATA_PRECISION, DATA_SCALE, NULLABLE, DATA_DEFAULT, CHAR_LENGTH FROM all_tab_columns
        HashMap changed = getObj().getDiffs();
        Set<String> keys = (Set<String>) changed.keySet();
        for (String key : keys) {
            RowDiffInfo ri = (RowDiffInfo) changed.get(key);
            // A key found only in the destination is dropped, and a key found only in the source
            // is added with its full definition.
            if (ri.isDrop()) {
                sb.append("alter table " + "\"" + DBURLFormatHelper.getName(url) +"\""  + " drop column " + "\"" +key +"\"" + ";" +
                          getTerm());
            } else if (ri.isCreate()) {
                HashMap row = getObj().getSourceRow(key);
                sb.append("alter table " + "\"" + DBURLFormatHelper.getName(url) +"\""  + " add ( " + "\"" +  key + "\"" + getDataType(row) +
                          getDefault(row.get(7)) + getNull(row.get(6)) + ");" + getTerm());
            } else {
                HashMap source = getObj().getSourceRow(key);
                HashMap dest = getObj().getDestRow(key);

                // getNull turns "N" into " NOT NULL " and anything else into "", so nullDiff is
                // true only when exactly one side is NOT NULL, for example when the source has "N"
                // and the destination has "Y".
                String sNull = getNull(source.get(6));
                if (sNull == null)
                    sNull = "";
                String dNull = getNull(dest.get(6));
                if (dNull == null)
                    dNull = "";
                boolean nullDiff = sNull.equals(dNull) ? false : true;

                //fix me -- some back end logic may not allow all types to convert
                if (canMapType(String.valueOf(source.get(2)), String.valueOf(dest.get(2)))) {
                    // The nullability clause is added only when it differs, so a NOT NULL that has
                    // not changed is not stated again.
                    sb.append("alter table " + "\"" + DBURLFormatHelper.getName(url) +"\""  + " modify ( " + "\"" + key + "\""  +
                              getDataType(source) + getDefault(source.get(7)) +
                              (nullDiff ? getNull(source.get(6)) : "") + ");" + getTerm());
                } else {
                    // The old column is renamed aside and a new column is added with the source
                    // definition. The data is then copied with an UPDATE and committed, and only
                    // then is the renamed column dropped, so the data survives until the copy is
                    // done.
                    sb.append("alter table " + "\"" + DBURLFormatHelper.getName(url) +"\""  + " rename column " + "\"" +key +"\"" +
                              " to " + getOldName(key) + ";" + getTerm());
                    sb.append("alter table " + "\"" + DBURLFormatHelper.getName(url) +"\""  + " add ( " + "\"" + key + "\"" +
                              getDataType(source) + getDefault(source.get(7)) +
                              (nullDiff ? getNull(source.get(6)) : "") + ");" + getTerm());
                    sb.append("update " + "\"" + DBURLFormatHelper.getName(url) +"\"" + " set \"" + key + "\" = \"" + getOldName(key) +
                              "\";" + getTerm());
                    sb.append("commit;" + getTerm());
                    sb.append("alter table " + "\"" + DBURLFormatHelper.getName(url) +"\""  + " drop column " + "\"" +getOldName(key) + "\"" + ";" +
                              getTerm());


                }
            }
        }
        return sb.toString();
    }

    /**
     * Names of up to 27 characters just gain _OLD, so SALARY becomes SALARY_OLD; longer names keep
     * the 27 characters at indexes 1 to 27 before _OLD is appended.
     */
    private String getOldName(String s) {
        if (s.length() > 27)
            return s.substring(1, 28) + "_OLD";
        else
            return s + "_OLD";

    }

    /**
     * Returns false when either side is CLOB, and every other pair is treated as convertible by
     * modify.
     */
    private boolean canMapType(String s, String d) {
        boolean ret = true;
        if (d.equals("CLOB") || s.equals("CLOB"))
            ret = false;
        return ret;
    }

    /**
     * The DATA_DEFAULT text is inserted verbatim after DEFAULT, and a null default adds nothing.
     */
    private String getDefault(Object def) {
        if (def != null)
            return " DEFAULT " + (String) def;
        else
            return "";
    }

    private String getNull(Object n) {
        String ret = "";
        if (n != null) {
            if (((String) n).equals("N"))
                ret = " NOT NULL ";
        }

        return ret;

    }

    /**
     * Row values are read through String.valueOf, so a missing value becomes the string "null",
     * which the NUMBER branch tests for.
     */
    private String getDataType(HashMap row) {
        StringBuilder sb = new StringBuilder();
        String dType = String.valueOf(row.get(2));
        String dLength = String.valueOf(row.get(3));
        String dPrecision = String.valueOf(row.get(4));
        String dScale = String.valueOf(row.get(5));
        String dCharLength = String.valueOf(row.get(8));
        if (dType.equals("VARCHAR2")) {
            sb.append(" VARCHAR2(" + dLength + ") ");
        } else if (dType.equals("NUMBER")) {
            sb.append(" NUMBER ");
            // Precision and scale are added only when precision is set, so 10 and 2 give " NUMBER
            // (10,2) ", while a plain NUMBER stays unsized.
            if (!dPrecision.equals("null")) {
                sb.append("(" + dPrecision + "," + dScale + ") ");
            }
        } else if (dType.equals("CHAR")) {
            sb.append(" CHAR(" + dLength + ") ");
        } else if (dType.equals("RAW")) {
            sb.append(" RAW(" + dLength + ") ");
        } else if (dType.equals("NVARCHAR2") || dType.equals("NCHAR")) {
            // The length of a national character type is given in characters.
            sb.append(" " + dType + "(" + dCharLength + ") ");
        } else {
            // Other types, such as DATE or CLOB, are emitted by name alone with no length.
            sb.append(" " + dType + " ");
        }

        return sb.toString();
    }
}
