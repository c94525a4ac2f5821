/*
 * Builds the reference query for an object: every object that depends on :OBJECT_ID, directly or
 * through a chain of dependencies in public_dependency. From version 100 on, NOCYCLE guards the
 * CONNECT BY, and the synonyms pointing at :SCHEMA.:OBJECT_NAME are added.
 */
package oracle.dbtools.raptor.plsql;

/**
 *  This query keys off the object id.
 */
public class PLSQLReferences extends InfoPanel { 

	@Override
	public String query() {
		return query(dbVersion());
	}
	
      /**
     * Query text 
     */
    public static String query(int version) {
		// type_link turns the spaces in object_type into underscores and folds PACKAGE_BODY into
		// PACKAGE.
		String query =
	        "SELECT \n" + 
	        "  owner, object_type TYPE, object_name NAME, object_id, status , decode(replace(object_type,' ','_'),'PACKAGE_BODY','PACKAGE',replace(object_type,' ','_')) type_link \n" + 
	        "  FROM sys.all_objects  \n" +
	        "  WHERE object_id IN (  \n"+
	        "          SELECT object_id  \n" +
	    	"             FROM public_dependency \n"+ 
	        "           CONNECT BY "+(version>=100? "NOCYCLE":"")+"  PRIOR object_id = referenced_object_id \n"+
	        "           START WITH referenced_object_id = :OBJECT_ID  \n"+
	        ") \n";
	   // add synonyms.  
		if (version >=100) { 
			// UNION drops rows that both branches return.
			query+="union  \n"+
			       "SELECT owner, object_type TYPE, object_name NAME, object_id, status , decode(replace(object_type,' ','_'),'PACKAGE_BODY','PACKAGE',replace(object_type,' ','_')) type_link \n" + 
			       "  FROM sys.all_objects \n" +
			       "  WHERE object_type = 'SYNONYM'   \n" + 
			       " and object_name IN (  \n" +
				   "          SELECT synonym_name  \n" +
				   "             FROM all_synonyms  \n" +
				   "           where table_name = :OBJECT_NAME  \n" +
				   "           and table_owner = :SCHEMA \n" +
			       ")";
			
		}
	    return query;
	}
}
