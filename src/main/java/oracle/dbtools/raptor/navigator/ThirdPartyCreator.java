/*
 * Keeps a process-wide registry of ThirdPartyAddin instances keyed by runtime class name, with
 * lookup by that name and by subtype.
 */
package oracle.dbtools.raptor.navigator;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ThirdPartyCreator {
    private static Map<String, ThirdPartyAddin> s_loadedAddins = new HashMap<String, ThirdPartyAddin>();
    public ThirdPartyCreator() {
        super();
    }
    
    public static void registerThirdPartyBrowser(ThirdPartyAddin addin) {
        String clsName = addin.getClass().getName();
        // Only the first addin registered under a class name is kept; later addins of the same
        // class are ignored.
        if (!s_loadedAddins.containsKey(clsName))
            s_loadedAddins.put(clsName, addin);
    }
    
    public static Collection<ThirdPartyAddin> getAddins(){
        return s_loadedAddins.values();
    }
    public static ThirdPartyAddin findPlugin(String key){
        return s_loadedAddins.get(key);
    }
    
    /**
     * Scans the registered addins in turn and returns true at the first whose subtype equals the
     * argument.
     */
    public static boolean isRegisteredThirdParty(String subtype){
        for (String key : s_loadedAddins.keySet()){
            ThirdPartyAddin addin = s_loadedAddins.get(key);
            if (addin.getSubType().equals(subtype))
                return true;
        }
        return false;
    }
}
