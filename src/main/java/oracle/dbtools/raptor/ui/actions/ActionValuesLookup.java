package oracle.dbtools.raptor.ui.actions;

import java.util.List;
import java.util.Set;

/**
 * Interface containing minimum amount of methods to make controls available
 */
public interface ActionValuesLookup {
    /**
     * Get named string value from controls
     * @param name of control
     * @return value
     */
    public abstract String get(String name);
    
    /**
     * Get string value of sub control
     * @param name of control
     * @param subControlName of sub control
     * @return value
     */
    public abstract String get(String name, String subControlName);
    
    /**
     * List of string value of sub control
     * @param name of control
     * @param subControlName of sub control
     * @return list
     */
    public abstract List<String> getList(String name, String subControlName);
    
    /**
     * Get all top level names
     * @return names
     */
    public abstract Set<String> getNames();
    
    /**
     * Get all list names
     * @return names
     */
    public abstract Set<String> getListNames();
}
