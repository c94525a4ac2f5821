/*
 * Specializes the copy job for whole-schema copies. It builds the DDL extraction format from the
 * wizard's schema options. It then runs the data phase against the destination connection. When
 * truncation is requested, constraints on existing destination objects are disabled and tables
 * truncated before the data copy, and they are re-enabled only after the post-data DDL has run.
 */
package oracle.dbtools.raptor.databasecopy;

import java.util.HashMap;

import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.extract.models.ExtractListModel;

public class SchemasCopy extends CopyAPI {

	public SchemasCopy(HashMap<String, Boolean> wizardData) {
		super(wizardData);
	}
	
	@Override
	public void setDDLFormat() {
	    DDLFormat extrFmt = new DDLFormat();
	    extrFmt.setPretty(false);
	    // The two flags are checked in order, so if both are set the consolidate check runs last
	    // and schema names are left out of the DDL.
	    if (isMaintainSchemas())
	    	extrFmt.setSchema(true);
	    if (isConsolidateSchemas())
	    	extrFmt.setSchema(false);
	    extrFmt.setConstraint(true);
	    extrFmt.setRefConstraint(true);  
	    extrFmt.setCascade(true);
	    extrFmt.setDrop(true);
	    extrFmt.setAlter(false);
	    getExtractListModel().setDDLFormat(extrFmt);
	}
	
	@Override
	protected void databaseCopyData() {
		
	    if (isTruncateData()) {
	    	// ******************************  TRUNCATE TABLES  ************************************
		    getExtractListAndExecuteDDL(ExtractListModel.TYPE_DISABLE_CONSTRAINTS,ExtractListModel.OPT_EXISTS_DEST,getDestinationConn());			
		    getExtractListAndExecuteDDL(ExtractListModel.TYPE_TRUNCATE,ExtractListModel.OPT_EXISTS_DEST,getDestinationConn());
	    }
	    
	    // ******************************  COPY DATA TABLES  ************************************
	    int mapSchemaReplace = (isMaintainSchemas()) ? 1 : 2; 
	    // The schema-mapping mode passed on is 1 when schemas are maintained and 2 otherwise;
	    // getExtractListAndCopyData interprets it.
	    getExtractListAndCopyData(ExtractListModel.TYPE_DATA,getSourceConn(),getDestinationConn(),mapSchemaReplace);
	    
	    getExtractListAndExecuteDDL(ExtractListModel.TYPE_CREATE_POST_DATA,0,getDestinationConn());

	    if (isTruncateData()) {
		    getExtractListAndExecuteDDL(ExtractListModel.TYPE_ENABLE_CONSTRAINTS,ExtractListModel.OPT_EXISTS_DEST,getDestinationConn());	    	
	    }
	}

}
