/*
 * Runs one grouped count query over a JDBC connection, turns each result row into an Object array
 * and passes the list to a Graph as tabular data. It then shows the graph in a dialog and exits.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.Dimension;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import oracle.dbtools.raptor.controls.UIUtils;
import oracle.dbtools.raptor.utils.SimpleIdeCore;
import oracle.dss.graph.Graph;
import oracle.jdbc.OracleDriver;

public class TestPieChart {
    private static Connection CONN;
    
    public TestPieChart() {
        super();
    }

    public static void main(String[] args) throws Exception {
        Graph g=new Graph();
        g.setGraphType(55);
        g.setPreferredSize(new Dimension(400,400));
        DriverManager.registerDriver(new OracleDriver());
        CONN =
                DriverManager.getConnection("jdbc:oracle:thin:@db.example:1521:utf", "system",
                                            "<password>");
        CONN.setAutoCommit(false);
        
        // Each row has three columns: a constant label, the object type and its count.
        PreparedStatement ps=CONN.prepareStatement("select 'Objects',object_type,count(1) from all_objects where object_type like 'P%' group by object_type");
        ResultSet rs= ps.executeQuery();
        Object[] names=null;
        ArrayList al = new ArrayList();
        while(rs.next()){
            // JDBC columns are 1-based and the array 0-based, hence i-1; with three columns, i=1
            // and 2 store strings and i=3 stores the count as an Integer in row[2].
            Object[]  row=new Object[rs.getMetaData().getColumnCount()];
            for(int i=1;i<rs.getMetaData().getColumnCount()+1;i++){
                // columns after the second hold the counts
                if(i>2){
                    row[i-1]=Integer.valueOf(rs.getInt(i));
                }else{
                    row[i-1]=rs.getString(i);
                    }
                }
            al.add(row);
        }
        g.setTabularData(al);
        // The IDE core is initialized only after the data is loaded and before the graph is shown.
        SimpleIdeCore.initIde();
        UIUtils.showPanelAsDialog(g, "test",null); 
        System.exit(0);
    }
}
