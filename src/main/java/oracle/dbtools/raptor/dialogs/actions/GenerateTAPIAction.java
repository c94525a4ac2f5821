/*
 * Generates a PL/SQL table API, a package spec and body, for the selected table and opens the
 * result in a new editor on the object's connection. launch first reads each column's name and
 * NULLABLE flag from all_tab_columns. It then reads the columns of one unique or primary key
 * constraint, in position order. From these it concatenates the spec, a "/" line and the body, and
 * formats the text with the current coding style. The helper methods append comma-separated
 * fragments to a shared StringBuilder, each walking the same unchanged map, so column order agrees
 * between spec and body.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.proformatter.SQLFormatter;
import oracle.dbtools.proformatter.treePreferences.style.CodingStyleManager;
import oracle.dbtools.raptor.RaptorDBAddin;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;

public class GenerateTAPIAction extends AbstractMenuAction {

    public GenerateTAPIAction() {
        super();
    }

    @Override
    public void launch() {
        DBObject dbObject = getDBObject();
        String tableName = dbObject.getObjectName();
        String owner = dbObject.getSchemaName();
        ResultSetWrapper rsw = null;
        Connection conn = dbObject.getConnection();
        if (conn == null) {
            return;
        }
        // Both queries reuse this map; the key query references each bind name twice.
        Map<String,Object> parmMap = new HashMap<String, Object>();
        parmMap.put("OBJECT_OWNER", owner);
        parmMap.put("OBJECT_NAME", tableName);
        // Keys are column names and values are the NULLABLE flag; being a HashMap, generated
        // column order follows hash order rather than column position.
        Map<String, String> colMap = new HashMap<String, String>();
        // Each query runs under the connection lock; if the lock is refused, nothing is generated.
        if (!Connections.getInstance().lock(conn)) {
            return;
        }
        try {
            rsw = DBUtil.getInstance(conn).executeQuery("select * from all_tab_columns \n"+
                                                        "where owner = :OBJECT_OWNER \n"+
                                                        "and table_name = :OBJECT_NAME \n", parmMap);
            ResultSet rs = rsw.getResultSet();
            while (rs.next()) {
                colMap.put(rs.getString("COLUMN_NAME"), rs.getString("NULLABLE"));
            }
        } catch (Exception e) {
            Logger logger = Logger.getLogger(this.getClass().getName());
            logger.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        } finally {
            if (rsw != null)
                rsw.close();
            Connections.getInstance().unlock(conn);
        }
        // The lock is released after the column query and taken again for the key query.
        if (!Connections.getInstance().lock(conn)) {
            return;
        }
        try {
            List<String> pkList = new ArrayList<String>();
            // The inner query keeps a single U or P constraint through rownum = 1, and its columns
            // are returned in constraint position order.
            rsw = DBUtil.getInstance(conn).executeQuery("SELECT cols.column_name column_name\n"+
                                                        "FROM (select constraint_name from all_constraints \n"+
                                                        "WHERE constraint_type in ('U','P')\n"+
                                                        "and owner = :OBJECT_OWNER\n"+
                                                        "and table_name = :OBJECT_NAME\n"+
                                                        "and rownum = 1\n"+
                                                        ") cons, all_cons_columns cols\n"+
                                                        "WHERE cons.constraint_name = cols.constraint_name\n"+
                                                        "and cols.owner = :OBJECT_OWNER\n"+
                                                        "and cols.table_name = :OBJECT_NAME\n"+
                                                        "and cols.constraint_name = cons.constraint_name\n"+
                                                        "ORDER BY cols.position\n",parmMap);
            ResultSet rs = rsw.getResultSet();
            while (rs.next()) {
                pkList.add(rs.getString("COLUMN_NAME"));
            }

            // The "/" line ends the spec so the spec and body are separated into two statements.
            String genSrc = generatePkg(tableName, colMap, pkList) + "\n" +
                            "/" + "\n" +
                            generateBody(tableName, colMap, pkList);
            SQLFormatter.getInstance();
            genSrc = CodingStyleManager.getCodingStyleManager().getCodingStyleSQLOptions().format(genSrc);
            RaptorDBAddin.getSqlOpener().openNewEditor(genSrc, dbObject.getConnectionName());
        } catch (Exception e) {
            Logger logger = Logger.getLogger(this.getClass().getName());
            logger.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        } finally {
            if (rsw != null)
                rsw.close();
            Connections.getInstance().unlock(conn);
        }
    }
    
    /**
     * Builds the spec: a record type with one field per column anchored by %type, a table type of
     * that record, ins and upd with every column as a parameter, and del with only the key
     * columns.
     */
    private String generatePkg(final String tname, final Map<String,String> colMap, final List<String> pkList) {
        StringBuilder sb = new StringBuilder();
        sb.append("create or replace package "+tname+"_tapi\n");
        sb.append("is\n\n");
        sb.append("type "+tname+"_tapi_rec is record (\n");
        // Starting at -1 makes the pre-increment yield 0 on the first column, which alone gets no
        // leading comma, e.g. "ID EMP.ID%type" then ",NAME EMP.NAME%type".
        int iCol = -1;
        for (String col: colMap.keySet()){
            sb.append((++iCol==0?"":",")+col+"  "+tname+"."+col+"%type\n");
        }            
        sb.append(");\n");
        sb.append("type "+tname+"_tapi_tab is table of "+tname+"_tapi_rec;\n\n");
        sb.append("-- insert\n");
        sb.append("procedure ins (\n");
        argList(tname, colMap, sb, true, true);
        sb.append(");\n");
        sb.append("-- update\n");
        sb.append("procedure upd (\n");
        argList(tname, colMap, sb, true, true);
        sb.append(");\n");
        sb.append("-- delete\n");
        sb.append("procedure del (\n");
        // With no key columns, del is written with an empty parameter list.
        int iPK = -1;
        for (String pk: pkList){
            
            sb.append((++iPK==0?"":",")+"p_"+pk+" in "+tname+"."+pk+"%type\n");
        }            
        sb.append(");\n");
        sb.append("end "+tname+"_tapi;\n");

        return sb.toString();
        
    }
    
    /**
     * Builds the body. ins inserts every column from its p_ parameter; upd sets the non-key
     * columns where the key columns match; del deletes by key. The ins and upd signatures come
     * from the same argList call as the spec.
     */
    private String generateBody(final String tname, final Map<String,String> colMap, final List<String> pkList) {

        StringBuilder sb = new StringBuilder();

        sb.append("create or replace package body "+tname+"_tapi\n");
        sb.append("is\n");
            sb.append("-- insert\n");
            sb.append("procedure ins (\n");
            argList(tname, colMap, sb, true, true);
            sb.append(") is\n");
            sb.append("begin\n");
            sb.append("insert into "+tname+"(\n");
            // Bare column names, no prefix or type, form the insert column list.
            argList(tname, colMap, sb, false, false);
            sb.append(") values (\n");
            // Only the p_ prefix is added, giving the values list in the same column order.
            argList(tname, colMap, sb, false, true);
            sb.append(");");
            sb.append("end;\n");
            sb.append("-- update\n");
            sb.append("procedure upd (\n");
            argList(tname, colMap, sb, true, true);
            sb.append(") is\n");
            sb.append("begin\n");
            sb.append("update "+tname+" set\n");
            assignments(colMap, pkList, sb);
            sb.append("where ");
            where(pkList, sb);
            sb.append(";\n");
            sb.append("end;\n");
            sb.append("-- del\n");
            sb.append("procedure del (\n");
            int iPK = -1;
            for (String pk: pkList){
                /* declare parameter */
                sb.append((++iPK==0?"":",")+"p_"+pk+" in "+tname+"."+pk+"%type\n");
            }            
            sb.append(") is\n");
            sb.append("begin\n");
            sb.append("delete from "+tname+"\n");
            sb.append("where ");
            where(pkList, sb);
            sb.append(";\n");
            sb.append("end;\n");
        sb.append("end "+tname+"_tapi;\n");

        return sb.toString();
    }
    
    /**
     * decorate adds the "in table.col%type" type and, for columns flagged "Y", a null default;
     * decorate2 adds the p_ prefix. For a nullable SAL on EMP with both flags true, this gives
     * "p_SAL in EMP.SAL%type default null ". With both flags false it gives just "SAL".
     */
    private void argList(final String tname, final Map<String,String> colMap, StringBuilder sb, boolean decorate, boolean decorate2) {
        int iCol = -1;
        for (String col: colMap.keySet()){
            if (++iCol > 0) {
                sb.append(",");
            }
            if (decorate2) {
                sb.append("p_");
            }
            sb.append(col);
            if (decorate)
                sb.append(" in "+tname+"."+col+"%type");
            if ("Y".equals(colMap.get(col)) && decorate)
                sb.append(" default null ");
            sb.append("\n");
        }
    }
    
    /**
     * Writes "col = p_col" for each non-key column. iCol advances only for written columns, so
     * skipped key columns never cause a leading comma.
     */
    private void assignments(final Map<String,String> colMap, final List<String> pkList, StringBuilder sb) {
        int iCol = -1;
        for (String col: colMap.keySet()){
            if (!pkList.contains(col)) {
                if (++iCol > 0) {
                    sb.append(",");
                }
                sb.append(col);
                sb.append(" = p_");
                sb.append(col);            
                sb.append("\n");
            }
        }
    }
    
    /**
     * Joins key equalities with " and ": keys ID and DEPT give "ID = p_ID and DEPT = p_DEPT". An
     * empty list appends nothing after "where ".
     */
    private void where(List<String> pkList, StringBuilder sb) {
        int iCol = -1;
        for (String col: pkList){
            if (++iCol > 0) {
                sb.append(" and ");
            }
            sb.append(col);
            sb.append(" = p_");
            sb.append(col);    
        }
    }    

}
