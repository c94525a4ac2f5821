package oracle.dbtools.raptor.diff.oracle.table;

import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.HashMap;

import oracle.dbtools.raptor.diff.core.DiffObjectAttributes;
import oracle.dbtools.raptor.diff.core.RowDiffInfo;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;

import org.junit.Test;

/** The alter statements for columns only the source table has give each column type its length. */
public class DiffTableColumnsTest {

    @Test
    public void addedColumnsKeepTheirLengths() throws Exception {
        StandInDb.define("diffcols", "XE");
        DiffTableColumns cols = new DiffTableColumns();
        cols.setObj(new DiffObjectAttributes());
        cols.getObj().setUrl(DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", "diffcols", "", "HR", "TABLE"), "T1"));
        // the rows as all_tab_columns gives them: a RAW(16), an NVARCHAR2(10) and an NCHAR(3) of two bytes a character
        add(cols, "R", "RAW", 16, 0);
        add(cols, "NV", "NVARCHAR2", 20, 10);
        add(cols, "NC", "NCHAR", 6, 3);
        String sql = cols.getSql();
        assertTrue(sql, sql.contains("\"R\" RAW(16) "));
        assertTrue(sql, sql.contains("\"NV\" NVARCHAR2(10) "));
        assertTrue(sql, sql.contains("\"NC\" NCHAR(3) "));
    }

    private static void add(DiffTableColumns cols, String name, String type, int dataLength, int charLength) {
        HashMap<Integer, Object> row = new HashMap<Integer, Object>();
        row.put(1, name);
        row.put(2, type);
        row.put(3, BigDecimal.valueOf(dataLength));
        row.put(6, "Y");
        row.put(8, BigDecimal.valueOf(charLength));
        cols.getObj().putSourceRow(name, row);
        cols.getObj().putDiff(name, new RowDiffInfo(Boolean.TRUE, Boolean.FALSE));
    }
}
