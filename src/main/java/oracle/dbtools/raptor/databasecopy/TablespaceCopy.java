/*
 * Copies objects chosen by tablespace into a destination tablespace. Schema names are always kept
 * in the DDL, and schemas are mapped with mode 1. The data phase follows the same order as the
 * schema copy: optional constraint disabling and truncation, the data copy, post-data DDL, then
 * constraint re-enabling. Its overridden DDL executor rewrites each extracted statement, inserting
 * the text from getDestinationTablespaceString into CREATE TABLE and CREATE INDEX statements
 * before running them on the destination connection.
 */
package oracle.dbtools.raptor.databasecopy;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.dialogs.databasecopy.DatabaseCopyArb;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.extract.models.ExtractObject;

public class TablespaceCopy extends CopyAPI {

	public TablespaceCopy(HashMap<String, Boolean> wizardData) {
		super(wizardData);
	}

	@Override
	public void setDDLFormat() {
	    DDLFormat extrFmt = new DDLFormat();
	    extrFmt.setPretty(false);
	    extrFmt.setSchema(true);
	    extrFmt.setConstraint(true);
	    extrFmt.setRefConstraint(true);  
	    extrFmt.setCascade(true);
	    extrFmt.setDrop(true);
	    extrFmt.setAlter(false);
	    extrFmt.setSegments(false);
	    getExtractListModel().setDDLFormat(extrFmt);
	}
	
	// All tablespace objects created into specific destination
	@Override
	protected void databaseCopyData() {
		
	    if (isTruncateData()) {
	    	// ******************************  TRUNCATE TABLES  ************************************
		    getExtractListAndExecuteDDL(ExtractListModel.TYPE_DISABLE_CONSTRAINTS,ExtractListModel.OPT_EXISTS_DEST,getDestinationConn());
		    getExtractListAndExecuteDDL(ExtractListModel.TYPE_TRUNCATE,ExtractListModel.OPT_EXISTS_DEST,getDestinationConn());
	    }
	    
	    // ******************************  COPY DATA TABLES  ************************************
	    int mapSchemaReplace = 1; 
	    getExtractListAndCopyData(ExtractListModel.TYPE_DATA,getSourceConn(),getDestinationConn(),mapSchemaReplace);
	    
	    getExtractListAndExecuteDDL(ExtractListModel.TYPE_CREATE_POST_DATA,0,getDestinationConn());

	    if (isTruncateData()) {
		    getExtractListAndExecuteDDL(ExtractListModel.TYPE_ENABLE_CONSTRAINTS,ExtractListModel.OPT_EXISTS_DEST,getDestinationConn());	    	
	    }

	}

	@Override
	protected void getExtractListAndExecuteDDL(int dependancy, int objectCategoryType, Connection connDest) {
		 String ddlString  = "";
		 StringBuffer ddl = null;
		 ArrayList<ExtractObject> extractList = null;
		 // A category of 0 means no category filter: every object listed for the dependency stage
		 // is processed; any other value restricts the list to that one category.
		 if (objectCategoryType == 0)
			extractList = getExtractListModel().getList(dependancy);
		 else
			extractList = getExtractListModel().getList(dependancy,new int[] { objectCategoryType });
		 
		 lineStart();
		 
		 // One try wraps the whole loop, so the first exception from any object ends it. The
		 // remaining objects are skipped, the failure is logged as a warning keyed by its top
		 // stack frame, and lineEnd still runs.
		 try {
			 for (ExtractObject eo: extractList)
			 {
				 checkCancelled();
				 setProg(DatabaseCopyArb.getString("CREATING_OBJ")+" "+ eo.getDBObject().getObjectName());
				 ddl = new StringBuffer(eo.getDDL(dependancy, ExtractObject.COPY_DDL));
				 // Each statement is rewritten before execution; objects that are neither tables
				 // nor indexes pass through unchanged.
				 ddlString = getTablespaceAppendScript(ddl, eo);
				 executeSql(ddlString,connDest);
			 }
		 }
		catch(Exception e){
			 Logger.getLogger(getClass().getName()).log(Level.WARNING,e.getStackTrace()[0].toString(), e);
		}
		 
		lineEnd();
	}

	private String getTablespaceAppendScript(StringBuffer ddl, ExtractObject eo) {
		// The text goes one character before the first ';' that follows CREATE TABLE. For DDL
		// ending in ") ;", the ';' sits at index k and the text is inserted at k-1, between the
		// closing parenthesis and the space.
		if (eo.getDBObject().getObjectType().equals("TABLE") && (ddl.indexOf("CREATE TABLE") != -1)) {
				 ddl = ddl.insert(ddl.indexOf(";", ddl.indexOf("CREATE TABLE"))-1, getDestinationTablespaceString());
		}
		else if (eo.getDBObject().getObjectType().equals("INDEX")) {
			// Plain CREATE INDEX is searched for first, then CREATE UNIQUE INDEX. The insertion
			// point uses the same one-before-the-semicolon rule as tables.
			int indO = ddl.indexOf("CREATE INDEX");
			if (indO == -1)
				indO = ddl.indexOf("CREATE UNIQUE INDEX");
			ddl = ddl.insert(ddl.indexOf(";", indO)-1, getDestinationTablespaceString());
		}
		
		return ddl.toString();
	}
}
