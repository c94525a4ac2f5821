/*
 * Maps database object type keywords such as "PACKAGE BODY" to short names such as "PackageBody"
 * and back, and turns a dot-separated string starting with "$Oracle" into a navigator URL. A
 * static block fills two mirror maps once through registerArgusTypeAndName, and the lookups only
 * read them. argusStringToUrl parses the string with the nested parser, then nests two
 * DBURLFormatHelper.getURL calls: the first for connection, schema and type, the second adding the
 * unit name.
 */
package oracle.dbtools.raptor.runner;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;

/**
 * Helper class that lets the conversion between Argus string and URL representation 
 */
public class ArgusHelper {
    
    /**
     * Compared with the first dot-separated token of an index string.
     */
    private static final String ARGUS_HEADER = "$Oracle"; //NOI18N

    /**
     * Keyed by type keyword; _argusTypes holds the same pairs reversed, so a second registration
     * with an existing key would overwrite the earlier pair.
     */
    private static final Map<String, String> _argusNames;
    private static final Map<String, String> _argusTypes;

    private ArgusHelper() {
    }

    static {
    	_argusNames = new HashMap<String, String>();
    	_argusTypes = new HashMap<String, String>();
    	registerArgusTypeAndName("PACKAGE", "Package"); //NOI18N
    	registerArgusTypeAndName("PACKAGE BODY", "PackageBody"); //NOI18N
    	registerArgusTypeAndName("PROCEDURE", "Procedure"); //NOI18N
    	registerArgusTypeAndName("FUNCTION", "Function"); //NOI18N
    	registerArgusTypeAndName("TYPE", "Type"); //NOI18N
    	registerArgusTypeAndName("TYPE BODY", "TypeBody"); //NOI18N
    	registerArgusTypeAndName("TRIGGER", "Trigger"); //NOI18N
    	registerArgusTypeAndName("BLOCK", "Block"); //NOI18N
    }
    
    public static String getArgusNameForType(String type) {
    	return _argusNames.get(type);
    }

    /**
     * Example: "PackageBody" gives "PACKAGE BODY"; an unregistered name gives null.
     */
    public static String getArgusTypeForName(String name) {
    	String args = _argusTypes.get(name);
    	if (args != null) {
    		int i = args.indexOf('/');
    		if (i >= 0) {
    			args = args.substring(0, i);
    		}
    	}
    	return args;
    }

    /**
     * Returns the text after the first '/', or null; none of the types registered here contains
     * '/', so this currently returns null.
     */
    public static String getArgusSubTypeForName(String name) {
    	String subtype = null;
    	String args = _argusTypes.get(name);
    	if (args != null) {
    		int i = args.indexOf('/');
    		if (i >= 0) {
    			subtype = args.substring(i + 1);
    		}
    	}
    	return subtype;
    }
    
    private static void registerArgusTypeAndName(String type, String name) {
    	_argusNames.put(type, name);
    	_argusTypes.put(name, type);
    }
    
    /**
     * Method converting Argus index string to DB Url
     */ 
    public static final URL argusStringToUrl(String argusString, String connectionName) {
    	ArgusStringParser argusStringParser = ArgusStringParser.makeArgusStringParser(argusString);
        // Gives null when the first token is not the header.
        return argusStringParser != null ? DBURLFormatHelper.getURL( DBURLFormatHelper.getURL("sqldev.nav", connectionName, null, argusStringParser.schema, argusStringParser.type), argusStringParser.programUnitName) : null;
    }
    
    private static class ArgusStringParser {
    	String type;
    	String subtype;
    	String programUnitType;
    	String programUnitName;
    	String schema;
    	
    	ArgusStringParser(String p_type, String p_subtype, String p_programUnitType, String p_programUnitName, String p_schema) {
    		type = p_type;
    		subtype = p_subtype;
    		programUnitType = p_programUnitType;
    		programUnitName = p_programUnitName;
    		schema = p_schema;
    	}

    	static ArgusStringParser makeArgusStringParser(String argusString) {
    		ArgusStringParser ret = null;
        	StringTokenizer st = new StringTokenizer(argusString, ".");
        	// The array holds at most four tokens; storing a fifth throws, and the empty catch
        	// then ends the loop.
        	String[] s = new String[Math.min(st.countTokens(), 4)]; // if extra path info is present it will be ignored
            int i = 0;
            try {
            	while (st.hasMoreTokens()) {
            		s[i++] = st.nextToken();
            	}
            } catch (Exception ex) {}
            if (s[0].equals(ARGUS_HEADER)) {
            	String programUnitType = s[1];
            	String schema = "";
            	String programUnitName = null;
            	// Example: "$Oracle.Package.SCOTT.EMP_PKG" leaves i at 4, so schema is SCOTT and
            	// unit EMP_PKG; "$Oracle.Procedure.P1" leaves i at 3, keeping an empty schema.
            	if (i > 3) {
            		schema = s[2];
            		programUnitName = s[3]; 
            	} else {
            		programUnitName = s[2];
            	}
            	// An unregistered short name yields a null type.
            	String type = ArgusHelper.getArgusTypeForName(programUnitType);
            	String subtype = ArgusHelper.getArgusSubTypeForName(programUnitType);
            	ret = new ArgusStringParser(type, subtype, programUnitType, programUnitName, schema);
            }            
            return ret;
    	}
    }
}
