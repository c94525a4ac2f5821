package oracle.dbtools.raptor.diff.core;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Ide;
import oracle.ide.config.EnvironOptions;

/**
 * Base for one kind of attribute comparison: a subclass supplies the SQL, loads rows from both
 * connections into its DiffObjectAttributes, then calls loadDiff to record per-key differences.
 */
public abstract class CompareAttribute {

    /** Property holding the fields used to compare the source and target objects **/
    private DiffObjectAttributes _diffObj;
    /**
     * Cached once per JVM for all subclasses, so a later change to the IDE line-terminator setting
     * is not picked up.
     */
    private static String _EOL = null;
    
    /**
     * Get the source and target data
     * @return full object comparison
     */
    public DiffObjectAttributes getObj() {
        return _diffObj;
    }
    
    /**
     * Set the DiffObjectAttribute that this object will hold.
     * 
     * @param obj
     */
    public void setObj(DiffObjectAttributes obj) {
        this._diffObj = obj;
    }
    
    
    /**
     * Get the line terminator that SQL Dev is using.
     * @return String
     */
    protected String getTerm() {
        // Setting codes 1, 2 and 3 map to CRLF, LF and CR; any other code, or running outside the
        // IDE, falls back to the platform line separator.
        if (_EOL == null) {
            if (Ide.isRunning()) {
                EnvironOptions options = (EnvironOptions)Ide.getSettings().getData("environment-options");
                int sqt = options.getLineTerminator();
                
                switch (sqt) {
                case 3:
                    _EOL = "\r";
                    break;
                case 2:
                    _EOL = "\n";
                    break;
                case 1:
                    _EOL = "\r\n";
                    break;
                default:
                    _EOL = System.getProperty("line.separator");
                }                               
            } else {
                _EOL = System.getProperty("line.separator");
            }
        }        
        return _EOL;    
    }
    
    
    /**
     * Get the rows from the target/destination database
     * @param sql 
     * @param bind <String, String>
     */
    protected void loadDestCols(String sql, HashMap<String, String> bind) {        
        ResultSetWrapper rsw = null;        
        // Must be called after setObj, since the destination connection comes from the attributes
        // object.
        DBUtil util = DBUtil.getInstance(getObj().getDest());
        util.setRaiseError(false);
        
        // If the connection lock cannot be taken, nothing is loaded and the destination side stays
        // empty, so every source key later reports as missing on the destination.
        if (Connections.getInstance().lock(getObj().getDest())) {
            try {
                rsw = util.executeQuery(sql, bind);
                if (rsw != null) {
                    ResultSet rs = rsw.getResultSet();
                    int nCols = rs.getMetaData().getColumnCount();
                    while (rs.next()) {
                        HashMap<Integer, Object> colRow = new HashMap<Integer, Object>();
                        // Column 1 is the row key; a repeated key replaces the earlier row, and a
                        // null key is stored under null.
                        String key = rs.getString(1); //Key must be col 1
                        
                        for (int n = 1; n <= nCols; n++) {
                            // Only VARCHAR2 and NUMBER columns are kept; any other type is left
                            // out of the row map and so never takes part in the comparison.
                            String type = rs.getMetaData().getColumnTypeName(n);
                            if (type.equals("VARCHAR2")) {
                                colRow.put(n, rs.getString(n));
                            } else if (type.equals("NUMBER")) {
                                colRow.put(n, rs.getBigDecimal(n));
                            }                            
                        }
                        getObj().putDestRow(key, colRow);
                    }
                }                
            } catch (Exception e) {
                // Errors are logged and swallowed, leaving whatever rows were read before the
                // failure.
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            } finally {
                if (rsw != null) {
                    rsw.close();
                }
                // Unlock runs in finally so the connection is released even when the query or a
                // row read fails.
                Connections.getInstance().unlock(getObj().getDest());
            }
        }
    }
    
    
    
    
    /**
     * Get the rows from the source database
     * @param sql 
     * @param bind <String, String>
     */
    protected void loadSourceCols(String sql, HashMap<String, String> bind) {        
        ResultSetWrapper rsw = null;        
        // Same loading rules as loadDestCols, applied to the source connection and source row map.
        DBUtil util = DBUtil.getInstance(getObj().getSource());
        util.setRaiseError(false);
        
        if (Connections.getInstance().lock(getObj().getSource())) {
            try {
                rsw = util.executeQuery(sql, bind);
                if (rsw != null) {
                    ResultSet rs = rsw.getResultSet();
                    int nCols = rs.getMetaData().getColumnCount();
                    while (rs.next()) {
                        HashMap<Integer, Object> colRow = new HashMap<Integer, Object>();
                        String key = rs.getString(1); //Key must be col 1
                        
                        for (int n = 1; n <= nCols; n++) {
                            String type = rs.getMetaData().getColumnTypeName(n);
                            if (type.equals("VARCHAR2")) {
                                colRow.put(n, rs.getString(n));
                            } else if (type.equals("NUMBER")) {
                                colRow.put(n, rs.getBigDecimal(n));
                            }                            
                        }
                        getObj().putSourceRow(key, colRow);
                    }
                }                
            } catch (Exception e) {
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            } finally {
                if (rsw != null) {
                    rsw.close();
                }
                Connections.getInstance().unlock(getObj().getSource());
            }
        }
    }
    
         
    
    /**
     * Compare the data collected and stores the differences
     */
    protected void loadDiff() {
        // Relies on both row maps already being loaded; run it after loadSourceCols and
        // loadDestCols.
        HashMap<Integer, Object> sourceCol;
        HashMap<Integer, Object> destCol;
        Set<Integer> keys;
        
        //Do destination objects lists exist, but not in source list?
        for (String destKey : getObj().getDestRows().keySet()) {
            // A key only on the destination is recorded as (FALSE, TRUE); one only on the source
            // as (TRUE, FALSE).
            if (getObj().getSourceRow(destKey) == null) {
                getObj().putDiff(destKey, new RowDiffInfo(Boolean.FALSE, Boolean.TRUE));
            }            
        }
        
        //Do source objects lists exist, but not in destination list?
        for (String sourceKey : getObj().getSourceRows().keySet()) {
            if (getObj().getDestRow(sourceKey) == null) {
                getObj().putDiff(sourceKey, new RowDiffInfo(Boolean.TRUE, Boolean.FALSE));
            }            
        }
        
        //Compare what is found on both sides
        for (String sourceKey : getObj().getSourceRows().keySet()) {
            //If not missing on a side, compare
            if (getObj().getDiffs().get(sourceKey) == null) {
                sourceCol = getObj().getSourceRow(sourceKey);
                destCol = getObj().getDestRow(sourceKey); 
                RowDiffInfo info = new RowDiffInfo(Boolean.FALSE, Boolean.FALSE);
                
                if (destCol != null) {
                    keys =  sourceCol.keySet();
                    // Only source columns are walked, so a value present solely on the destination
                    // side is never reported.
                    for (int key : keys) {
                        Object source_val = sourceCol.get(key);
                        Object dest_val = destCol.get(key);
                                                
                        //Need to compare numbers with compareTo because BigDecimal.equals will compare the scale.
                        //  Ex. 1.001 does not equal 1.0010 (The second "0" is the scale)    
                        if (source_val instanceof BigDecimal) {
                            // A null source NUMBER is not a BigDecimal and falls to the later
                            // branches, where a null source never counts as different.
                            if (dest_val == null || ((BigDecimal)source_val).compareTo((BigDecimal)dest_val) != 0) {                                                                    
                                // The recorded value is the source value as text, e.g. a
                                // BigDecimal 1.50 becomes "1.50".
                                info.addCol(key, String.valueOf(source_val));
                            }                            
                        } else if (source_val != null && dest_val == null) {      
                            info.addCol(key, String.valueOf(source_val));
                        } else if (source_val != null && dest_val != null && !source_val.equals(dest_val)) {
                            info.addCol(key, String.valueOf(source_val));
                        }                           
                    }                    
                }
                
                // Rows with no differing column get no diff entry, so the diff map holds only real
                // differences.
                if (info.getCols().size() > 0) {                                
                    getObj().putDiff(sourceKey, info);
                }
            }            
        }
    }
    
    
    
    /**
     * Get SQL string used to collect the data. The first column
     * must be the unique key.
     * @return Sql to get data
     */
    public abstract String getSql();
    /**
     * Do the comparison between source and target object attributes 
     */
    public abstract void doDiff();
    
}
