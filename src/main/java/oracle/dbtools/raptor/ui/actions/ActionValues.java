package oracle.dbtools.raptor.ui.actions;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Value object for Action dialog.  This class allows
 * action dialog applications to handle the form values
 * in a generic and safe manner.
 */
public abstract class ActionValues<L extends ActionValuesLookup> implements ActionValuesLookup {

    /**
     * Subclass constructors set this; every lookup method here delegates to it.
     */
    protected L _lookup;
    /**
     * Maps tab name to lookup and stays empty unless a subclass fills it; get only reads the main
     * lookup, so reach tab values through getTabLookup.
     */
    protected HashMap<String, L> _tabLookupMap = new HashMap<String, L>();
    
    /**
     * @see ActionValuesLookup#get(String)
     */
    @Override
    public String get(String name) {
        return _lookup.get(name);
    }
    
    /**
     * @see ActionValuesLookup#get(String, String)
     */
    @Override
    public String get(String formName, String controlName) {
        return _lookup.get(formName, controlName);
    }
    
    /**
     * @see ActionValuesLookup#getList
     */
    @Override
    public List<String> getList(String formName, String controlName) {
        return _lookup.getList(formName, controlName);
    }
    
    /**
     * Get the value lookup of the named tab
     */
    public L getTabLookup(String name) {
        // Returns null for an unknown tab name.
        return _tabLookupMap.get(name);
    }

    /**
     * @see ActionValuesLookup#getNames()
     */
    @Override
    public Set<String> getNames() {
        return _lookup.getNames();
    }
    
    /**
     * @see ActionValuesLookup#getListNames()
     */
    @Override
    public Set<String> getListNames() {
        return _lookup.getListNames();
    }

    public Set<String> getTabNames() {
        return _tabLookupMap.keySet();
    }

}
