/*
 * Maps lower-cased file types to reader classes and creates a fresh reader instance for each
 * lookup. A static block registers the built-in readers when the class loads, and registering
 * another reader with the same type replaces the earlier class.
 */
package oracle.dbtools.raptor.data.readers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * Registry for Data Format readers.
 */
public class DataReaderRegistry 
{

	
    // Type => Class
    private static Map<String,Class< ? extends DataReadable>> s_registry = new HashMap<String, Class<? extends DataReadable>>();	

    static 
    {
        // register the known readers
        registerReader(new DelimitedReader());
        registerReader(new CSVReader());
        registerReader(new XLSReader());
        registerReader(new XLSXReader());
        registerReader(new TxtReader());
        
    }

    public static synchronized void registerReader(DataReadable readable) 
	{
		// Only the class is kept; the instance serves just to supply its type and is discarded.
		s_registry.put(readable.getType().toLowerCase(), readable.getClass());
	}

    
    public static synchronized void unregisterReader(DataReadable readable) 
	{
		s_registry.remove(readable.getType().toLowerCase());
	}
	
    public static synchronized DataReadable getReader(String type) 
	{
    	DataReadable result;
    	try 
    	{
    		// An unregistered type makes get return null, so this throws NullPointerException,
    		// which is not caught; instantiation failures instead log and return null.
    		result = s_registry.get(type.toLowerCase()).newInstance();
		}
    	catch (InstantiationException | IllegalAccessException e) 
		{
    		result = null;
    		Logger.getLogger(DataReaderRegistry.class.getName()).log(Level.SEVERE, "Unable to instantiate the Data Reader");
		}
		
        return result;
	}
	
    public static synchronized List<String> getTypes() 
	{
		List<String> types = new ArrayList<String>();
		// A copy, so callers may change the returned list without touching the registry.
		types.addAll(s_registry.keySet());		
		
		return types;
	}
    
    public static boolean isTypeRegistered(String type){
        if (s_registry.get(type.toLowerCase()) != null)
        {
            return true;
        }
        return false;
    }

}
