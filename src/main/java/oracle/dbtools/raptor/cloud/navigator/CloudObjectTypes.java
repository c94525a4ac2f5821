/*
 * Static registry from type name to CloudObjectType, filled once when the class loads. It holds
 * only the lower-case "table" entry, with path "/tables/", built through the no-argument
 * constructor and setters.
 */
package oracle.dbtools.raptor.cloud.navigator;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import oracle.dbtools.raptor.navigator.OracleNavigatorResource;

public class CloudObjectTypes 
{
	private static final String TABLE_TYPE = "table";
	private static Map<String, CloudObjectType> s_types = new HashMap<String, CloudObjectType>();
	
	static 
	{
		ResourceBundle bundle= ResourceBundle.getBundle(OracleNavigatorResource.class.getName());
		
		CloudObjectType tableType= new CloudObjectType();
		tableType.setType(TABLE_TYPE);
		tableType.setPath("/tables/");
		tableType.setBundle(bundle);
		tableType.setLabelKey("TABLE_LABEL");
        tableType.setFolderIconKey("TABLE_FOLDER_ICON");
        tableType.setNodeIconKey("OracleIcons.TABLE");
        s_types.put(TABLE_TYPE, tableType);
	}
	
	/**
	 * Returns the map's live key set; the map is not changed after the static block.
	 */
	static Set<String> listTypes()
	{
		return s_types.keySet();
	}
	
	static CloudObjectType getType(final String type)
	{
		return s_types.get(type);
	}
}
