/*
 * Flattens a list of action controls into two maps, one of string values and one of string lists,
 * so form values can be read by name. Each control hands back its named values. A top-level value
 * is stored under its own name, and each sub-value or sub-list under "name/sub". The two-argument
 * get and getList rebuild that key to look values up.
 */
package oracle.dbtools.raptor.ui.actions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActionValuesLookupImpl implements ActionValuesLookup {

    private HashMap<String, String> _valueMap = new HashMap<String, String>();
    private HashMap<String, List<String>> _listMap = new HashMap<String, List<String>>();
    
    public ActionValuesLookupImpl(List<ActionControl> controls) {
        if (controls != null) {
            addControls(controls);
        }
    }
    
    protected void addControls(List<ActionControl> controls) {
        if (controls != null) {
            // A single builder is shared by all controls and emptied after each one, so every
            // control starts from an empty builder.
            StringBuilder builder = new StringBuilder();
            for (ActionControl control : controls) {
                addControl(control, builder);
                builder.setLength(0);
            }
        }
    }
    
    protected void addControl(ActionControl control, StringBuilder builder) {
        
        Map<String, ActionControl.Value> map =
                control.getNamedValue(new HashMap<String, ActionControl.Value>(), builder, true);
        
        // Entries with the same key from later controls overwrite earlier ones, because the maps
        // keep one value per key.
        for (Map.Entry<String, ActionControl.Value> entry : map.entrySet()) {
            addControl(entry.getKey(), entry.getValue());
        }

    }
    
    protected void addControl(String name, ActionControl.Value value) {
        
        if (name != null && value != null) {
            
            String stringValue;
            
            stringValue = value.get();
            // A null top-level value is not stored, so get(name) returns null for it just as for
            // an unknown name; sub-values are stored even when null.
            if (stringValue != null) {
                _valueMap.put(name, stringValue);
            }
            
            if (value.getNames().size() > 0) {
                for (String subName : value.getNames()) {
                    // For example, sub-value "Owner" of control "Table" is stored as "Table/Owner"
                    // and read back by get("Table", "Owner").
                    _valueMap.put(name + '/' + subName, value.get(subName));
                }
            }
            
            if (value.getListNames().size() > 0)  {
                for (String subName : value.getListNames()) {
                    _listMap.put(name + '/' + subName, value.getList(subName));
                }
            }

        }
        
    }
    
    /**
     * @see ActionValuesLookup#get(String)
     */
    @Override
    public String get(String name) {
        return _valueMap.get(name);
    }
    
    /**
     * @see ActionValuesLookup#get(String, String)
     */
    @Override
    public String get(String name, String subControlName) {
        return get(name + '/' + subControlName);
    }
    
    /**
     * Get the list stored under the full name
     */
    public List<String> getList(String name) {
        return _listMap.get(name);
    }
    
    /**
     * @see ActionValuesLookup#getList
     */
    @Override
    public List<String> getList(String name, String subControlName) {
        return getList(name + '/' + subControlName);
    }

    /**
     * @see ActionValuesLookup#getNames()
     */
    @Override
    public Set<String> getNames() {
        // The returned key sets are live views of the maps, not copies.
        return _valueMap.keySet();
    }
    
    /**
     * @see ActionValuesLookup#getListNames()
     */
    @Override
    public Set<String> getListNames() {
        return _listMap.keySet();
    }

}
