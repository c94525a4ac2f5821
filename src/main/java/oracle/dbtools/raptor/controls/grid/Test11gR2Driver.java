/*
 * A standalone program that tests how an Oracle JDBC driver handles ROWID values in updates. The
 * constructor connects, runs one query, reads the first row's rowid as a driver ROWID object and
 * as database-produced text, and then tries six ways of using those values in an UPDATE on
 * COUNTRIES. The instance fields carry state from step to step, so the calls must run in the
 * constructor's order.
 */
package oracle.dbtools.raptor.controls.grid;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleStatement;
import oracle.sql.ROWID;

public class Test11gR2Driver{
    /**
     * Concatenating the rowid with empty strings makes the database return column 2 as text, which
     * is compared with the driver's own rendering of column 1.
     */
    String sql="select rowid, ''||rowid||'' from hr.countries";
    /**
     * Static, so the connection is shared by every instance.
     */
    static OracleConnection  conn =  null;
    OracleStatement   stmt = null;
    OracleResultSet   rs = null;

    static String ORACLE_DB_URL = "jdbc:oracle:thin:@localhost:1521:xe";
  String USERNAME = "hr";
  String PASSWORD = "<password>";
    OraclePreparedStatement ps=null;
    Object rowidObject=null;
    String rowIdStringValue=null;
    String dbRowidString=null;
    
    /**
     * Reads only the current first row and fills the three rowid fields that update relies on, so
     * it must run before update.
     */
    void print() throws SQLException{
        rs.next();
        rowidObject = rs.getObject(1);
        rowIdStringValue = ((ROWID)rowidObject).stringValue();
         dbRowidString = rs.getString(2);
        System.out.println(rowIdStringValue);
        System.out.println(dbRowidString);
        System.out.println("--------------------------");
    }
    /**
     * Each attempt has its own try block, so a rejected form only prints the driver's message and
     * the next form still runs. The printed number is the update count for that form.
     */
    void update(){
        try{
            // Attempt 1 binds the ROWID object with the driver-specific setROWID.
            System.out.println("UPDATE COUNTRIES SET COUNTRY_NAME = 'test' WHERE ROWID = ? ps.setROWID(1, rowidObject)");
            ps= (OraclePreparedStatement)conn.prepareStatement("UPDATE COUNTRIES SET COUNTRY_NAME = 'test' WHERE ROWID = ?");
            ps.setROWID(1, (ROWID)rowidObject);
            int executeUpdate = ps.executeUpdate();
            System.out.println(executeUpdate);
        }catch(SQLException e){
            System.out.println(e.getMessage());
        }
        
        try{
            // Attempt 2 binds the same ROWID object through the generic setObject.
            System.out.println("UPDATE COUNTRIES SET COUNTRY_NAME = 'test' WHERE ROWID = ? ps.setObject(1, rowidObject)");
            // Changing the sql field here does not touch the result set, which runQuery already
            // opened.
            sql="UPDATE COUNTRIES SET COUNTRY_NAME = 'test' WHERE ROWID = ?";
            ps= (OraclePreparedStatement)conn.prepareStatement(sql);
            ps.setObject(1, rowidObject);
            int executeUpdate = ps.executeUpdate();
            System.out.println(executeUpdate);
        }catch(SQLException e){
            System.out.println(e.getMessage());
        }

        try{
            // Attempt 3 binds the driver's string rendering of the rowid as a plain string.
            System.out.println("UPDATE COUNTRIES SET COUNTRY_NAME = 'test' WHERE ROWID = ? ps.setString(1, rowIdStringValue)");
            sql="UPDATE COUNTRIES SET COUNTRY_NAME = 'test' WHERE ROWID = ?";
            ps= (OraclePreparedStatement)conn.prepareStatement(sql);
            ps.setString(1, rowIdStringValue);
            int executeUpdate = ps.executeUpdate();
            System.out.println(executeUpdate);
        }catch(SQLException e){
            System.out.println(e.getMessage());
        }

        try{
            // Attempts 4 and 5 put the rowid text straight into the SQL as a literal, first the
            // driver's rendering and then the database's.
            System.out.println("UPDATE COUNTRIES SET COUNTRY_NAME = 'test' WHERE ROWID = '"+rowIdStringValue+"'");
            sql="UPDATE COUNTRIES SET COUNTRY_NAME = 'test' WHERE ROWID = '"+rowIdStringValue+"'";
            ps= (OraclePreparedStatement)conn.prepareStatement(sql);
            int executeUpdate = ps.executeUpdate();
            System.out.println(executeUpdate);
        }catch(SQLException e){
            System.out.println(e.getMessage());
        }

        try{
            System.out.println("UPDATE COUNTRIES SET COUNTRY_NAME = 'test' WHERE ROWID = '"+dbRowidString+"'");
            sql="UPDATE COUNTRIES SET COUNTRY_NAME = 'test' WHERE ROWID = '"+dbRowidString+"'";
            ps= (OraclePreparedStatement)conn.prepareStatement(sql);
            int executeUpdate = ps.executeUpdate();
            System.out.println(executeUpdate);
        }catch(SQLException e){
            System.out.println(e.getMessage());
        }
        
        try{
            // Attempt 6 binds the database-rendered rowid text as a string.
            System.out.println("UPDATE COUNTRIES SET COUNTRY_NAME = 'test' WHERE ROWID = ? ps.setString(1, dbRowidString)");
            sql="UPDATE COUNTRIES SET COUNTRY_NAME = 'test' WHERE ROWID = ?";
            ps= (OraclePreparedStatement)conn.prepareStatement(sql);
            ps.setString(1, dbRowidString);
            int executeUpdate = ps.executeUpdate();
            System.out.println(executeUpdate);
        }catch(SQLException e){
            System.out.println(e.getMessage());
        }
    }
    
    /**
     * Order matters: the query needs the connection, and print and update need the result set.
     */
    public Test11gR2Driver(){
        createConnection();
        runQuery();
        try {
            print();
            update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Loads the driver class by name before asking DriverManager for a connection. On failure the
     * error is logged with its top stack frame as the message and conn is left unassigned.
     */
    void createConnection() {
     try {
       Class.forName("oracle.jdbc.driver.OracleDriver");
       conn = 
           (OracleConnection)DriverManager.getConnection(ORACLE_DB_URL, USERNAME, PASSWORD);
     } catch (Exception e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
     } 
    }
    /**
     * A failure here is logged and rs is left unassigned, so print will then fail.
     */
    void runQuery(){
        try{
            stmt = (OracleStatement)conn.createStatement();
            rs = (OracleResultSet)stmt.executeQuery(sql);
        }catch(Exception e){
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }       
    }
    public static void main(String ss[]){
        new Test11gR2Driver();
    }
}
