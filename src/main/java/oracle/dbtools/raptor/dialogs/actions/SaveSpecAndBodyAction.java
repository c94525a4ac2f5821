/*
 * Menu action that saves a package's specification and body from all_source into one local SQL
 * script. launch asks for a file, takes the connection lock and runs query1 then query2 with the
 * object's owner and name bound. Each result's text is written in line order, and each unit ends
 * with a slash line. The first source line gets a CREATE OR REPLACE prefix, so running the file
 * recreates both units.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFileChooser;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Ide;
import oracle.ide.net.WildcardURLFilter;
import oracle.ide.util.IdeUtil;

public class SaveSpecAndBodyAction extends AbstractMenuAction {
    
    /**
     * Each query unions the prefixed first line with the remaining lines and sorts by line; rows
     * are then written back to back with no separator added.
     */
    private String query1 = 
        "select 'CREATE OR REPLACE '||text SOURCE, line from all_source " +
        "where owner = :OWNER and name = :NAME and line = 1 and type = 'PACKAGE' " +
        "\nunion all \n" +
        "select text, line from all_source " +
        "where owner = :OWNER and name = :NAME and line != 1 and type = 'PACKAGE' " +
        "\norder by line\n" ;
        private String query2 =
        "select 'CREATE OR REPLACE '||text SOURCE, line from all_source " +
        "where owner = :OWNER and name = :NAME and line = 1 and type = 'PACKAGE BODY' " +
        "\nunion all \n" +
        "select text, line from all_source " +
        "where owner = :OWNER and name = :NAME and line != 1 and type = 'PACKAGE BODY' " +
        "\norder by line\n" ;
    
    public SaveSpecAndBodyAction() {
      
    }

    @Override
    public void launch() {
        DBObject dbObject = getDBObject();
        String conn = dbObject.getConnectionName();
        String objectName = dbObject.getObjectName();
        String owner = dbObject.getSchemaName();
        
        URLFileChooser browser = new URLFileChooser();
        browser.clearChooseableURLFilters();
        browser.addChooseableURLFilter(new WildcardURLFilter("*.sql", false, "SQL Script"));
        browser.addChooseableURLFilter(new WildcardURLFilter("*.pls", false, "PL/SQL Source"));
        try {
            // Suggests objectName.sql as the file; a failure to build the URL is ignored.
            browser.setSelectedURL(new File(objectName + ".sql").toURI().toURL());
        } catch (Exception e) {}
        
        if (browser.showSaveDialog(Ide.getMainWindow(), Messages.getString("SaveSpecAndBody.1")) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        
        String  fileName = browser.getSelectedURL().getPath();
        // Appends .sql when no dot follows the last separator; for example, /tmp/PKG becomes
        // /tmp/PKG.sql, while /tmp/PKG.pls is kept as it is.
        if (fileName.lastIndexOf('.') <= fileName.lastIndexOf(File.separator)) {
            fileName = fileName + ".sql";
        }
        
        String ideEncoding = IdeUtil.getIdeEncoding();
        DBUtil dbUtil = DBUtil.getInstance(conn);
        // Nothing is written if the lock cannot be taken; once it is taken, the finally block
        // unlocks on every path.
        if(Connections.getInstance().lock(conn)){
        	ResultSetWrapper rsw = null;
	        try {
				FileOutputStream fos = new FileOutputStream(fileName);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
	            OutputStreamWriter osw = new OutputStreamWriter(bos, ideEncoding);
	            
	            // OWNER and NAME fill the named binds of both queries.
	            Map map = new HashMap();
	            map.put("NAME", objectName);
	            map.put("OWNER", owner);
	            rsw = dbUtil.executeQuery(query1, map);
	            ResultSet rs = rsw.getResultSet();
	            while (rs.next()) {
	            	osw.write(rs.getString(1));	            	
	            }
	            // A slash on its own line after each unit lets a SQL*Plus-style runner execute
	            // that unit.
	            osw.write("\n/\n\n\n");
	            rsw = dbUtil.executeQuery(query2, map);
	            ResultSet rs2 = rsw.getResultSet();
	            while (rs2.next()) {
	            	osw.write(rs2.getString(1));	            	
	            }
	            osw.write("\n/\n");
	            osw.close();
	        } catch (IOException e) {
	        	System.err.println(e.getMessage());
	        } catch (SQLException sqle) {
	        	System.err.println(sqle.getMessage());
	        } finally {
	        	if (rsw != null) {
	        		rsw.close();
	        	}
	        	Connections.getInstance().unlock(conn);
	        }
        }
    }
}
