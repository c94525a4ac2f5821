/*
 * Shared constants for the copy wizard. They cover the state and transition names of its pages,
 * the localized page titles, and the keys for the values the wizard collects: connections, copy
 * kind, DDL and data options, and schema and tablespace selections. Action command names for the
 * three copy kinds are here too. One static helper compares two string arrays by their contents,
 * ignoring order.
 */
package oracle.dbtools.raptor.databasecopy.wizard;

import java.util.ArrayList;

public class CopyDatabaseCommon {
	
    /**
     * Each page has a paired state name and transition name; the finish step uses "Finish" as its
     * transition and "StateFinish" as its state.
     */
    public static final String STATE_OBJECTTYPES = "StateObjectTypes";
    public static final String TRANSITION_OBJECTTYPES = "TransitionObjectTypes";
    public static final String STATE_SCHEMA_SELECTOR = "StateSchemaSelector";
    public static final String TRANSITION_SCHEMA_SELECTOR = "TransitionSchemaSelector";
    public static final String STATE_TABLESPACE_SELECTOR = "StateTablespaceSelector";
    public static final String TRANSITION_TABLESPACE_SELECTOR = "TransitionTablespaceSelector";
    public static final String STATE_SPECIFY_OBJECTTYPES = "StateSpecifyObjectTypes";
    public static final String TRANSITION_SPECIFY_OBJECTTYPES = "TransitionSpecifyObjectTypes";
    public static final String STATE_DATA = "StateData";
    public static final String TRANSITION_DATA = "TransitionData";
    
    public static final String TRANSITION_FINISH = "Finish";
    public static final String STATE_FINISH = "StateFinish";

    public static final String KEY_CNAME = "CONNECTION_NAME";
    
    public static final String KEY_DATA_LIST = "DATA_LIST";
    public static final String KEY_ACTION_OBJECT_LIST = "ACTION_OBJECT_LIST";
    public static final String KEY_WIZARD_TYPE = "WIZARD_TYPE";

    /**
     * These IDs are looked up in the resource bundle when the class initializes, so they hold the
     * localized step titles rather than fixed keys.
     */
    public static final String CONNECT_PAGE_ID = CopyWizArb.getString("STEP_SOURCE_DESTINATION");
    public static final String OBJECT_TYPES_PAGE_ID = CopyWizArb.getString("STEP_OBJECTTYPES");
    public static final String SCHEMA_SELECTOR_ID = CopyWizArb.getString("STEP_SCHEMA_SELECTOR");
    public static final String TABLESPACE_SELECTOR_ID = CopyWizArb.getString("STEP_TABLESPACE_SELECTOR");
    public static final String SPECIFY_OBJECTS_PAGE_ID = CopyWizArb.getString("STEP_SPECIFY_OBJECTS");
    public static final String DATA_PAGE_ID = CopyWizArb.getString("STEP_SPECIFY_DATA");

    public static final String DATABASE_COPY_SOURCE_CONNECTION = "DATABASE_COPY_SOURCE_CONNECTION";
    public static final String DATABASE_COPY_DESTINATION_CONNECTION = "DATABASE_COPY_DESTINATION_CONNECTION";
    public static final String DATABASE_COPY_SOURCE_CONNECTION_NAME = "DATABASE_COPY_SOURCE_CONNECTION_NAME";
    public static final String DATABASE_COPY_DESTINATION_CONNECTION_NAME = "DATABASE_COPY_DESTINATION_CONNECTION_NAME";
    public static final String DATABASE_COPY_OBJECTS_COPY = "DATABASE_COPY_OBJECTS_COPY";
    public static final String DATABASE_COPY_SCHEMAS_COPY = "DATABASE_COPY_SCHEMAS_COPY";
    public static final String DATABASE_COPY_TABLESPACE = "DATABASE_COPY_TABLESPACE";   // Tablespace option

    public static final String MAINTAIN_SCHEMAS = "MAINTAIN_SCHEMAS";
    public static final String CONSOLIDATE_SCHEMA = "CONSOLIDATE_SCHEMA";
    public static final String DATABASE_COPY_DDL_ENABLED = "DATABASE_COPY_DDL_ENABLED";
    public static final String DATABASE_COPY_DDL_DO_NOT_REPLACE = "DATABASE_COPY_DDL_DO_NOT_REPLACE";
    public static final String DATABASE_COPY_DDL_DO_REPLACE = "DATABASE_COPY_DDL_DO_REPLACE";
    public static final String DATABASE_COPY_DATA_ENABLED = "DATABASE_COPY_DATA_ENABLED";
    public static final String DATABASE_COPY_DATA_TRUNCATE_ENABLED = "DATABASE_COPY_DATA_TRUNCATE_ENABLED";
    
    
    public static final String DATABASE_COPY_SOURCE_SCHEMAS = "DATABASE_COPY_SOURCE_SCHEMAS";
    /**
     * Unlike most keys here, the tablespace key values do not repeat their constant names. For
     * example, DATABASE_COPY_SOURCE_TABLESPACE holds "SOURCE_TABLESPACES", so lookups must go
     * through the constant.
     */
    public static final String DATABASE_COPY_SOURCE_TABLESPACE = "SOURCE_TABLESPACES";   // Tablespace selections
    public static final String DATABASE_COPY_DESTINATION_TABLESPACE = "DESTINATION_TABLESPACE";   
    public static final String DATABASE_COPY_SOURCE_TABLESPACE_SCHEMAS = "TABLESPACE_SCHEMAS";
    
    public static final String OBJECTCOPY_ACTION_COMMAND = "ObjectCopyActionCommand";
    public static final String SCHEMASCOPY_ACTION_COMMAND = "SchemasCopyActionCommand";
    public static final String TABLESPACECOPY_ACTION_COMMAND = "TablespaceCopyActionCommand";

	
	//Compare two string arrays to sync the lists
	public static boolean compareStringList(String[] newList, String[] oldList)
	{
		// Arrays of different length are reported unequal at once; a null array throws a
		// NullPointerException here.
		if (newList.length != oldList.length)
			return false;
		// The arrays are copied into lists so that containsAll, which compares with equals, can be
		// used; null elements are allowed.
		ArrayList<String> array1=new ArrayList<String>();
		ArrayList<String> array2=new ArrayList<String>();
		for (int i=0; i<newList.length; i++)
			array1.add(newList[i]);
		for (int i=0; i<oldList.length; i++)
			array2.add(oldList[i]);
		// Mutual containment ignores order and repeat counts. {"A","B"} and {"B","A"} give true,
		// and so do {"A","A","B"} and {"A","B","B"}, since both have length 3 and each holds every
		// value of the other.
		return (array1.containsAll(array2) && array2.containsAll(array1));
	}
}
