/*
 * Persists the arguments of each named filter in a HashStructure found in a PropertyStorage, and
 * converts between plain maps and stored list and hash structures. getInstance wraps the hash
 * looked up under a fixed key. setFilterArguments writes one ListStructure of HashStructures per
 * filter name, and getFilterArguments rebuilds maps from it. Each argument is a match-any flag, an
 * include-synonyms flag, or a name, predicate and case entry with optional string values, and both
 * directions test the keys in that order.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.ListStructure;
import oracle.javatools.data.PropertyStorage;

/**
 * Stores the arguments of each filter, keyed by filter name, in a HashStructure
 */
class FilterCache extends HashStructureAdapter {
    /**
     * Key under which the filter hash is kept in the property storage, so adapters over the same
     * storage read and write the same data.
     */
    private static final String DATA_KEY = "FilterCache";

    static FilterCache getInstance(PropertyStorage props) {
        HashStructure data = findOrCreate(props, DATA_KEY);
        return new FilterCache(data);
    }

    private FilterCache(HashStructure hash) {
        super(hash);
    }

    /**
     * Returns null, not an empty list, when nothing was stored for the filter name. Each stored
     * element is cast to HashStructure, matching what setFilterArguments writes.
     */
    List<Map<String, Object>> getFilterArguments(String filterName) {
        List<Map<String, Object>> arguments = null;
        ListStructure args = _hash.getListStructure(filterName);
        if (args != null) {
            arguments = new ArrayList<Map<String, Object>>();
            for (Iterator<?> it = args.iterator(); it.hasNext(); ) {
                HashStructure h = (HashStructure) it.next();
                Map<String, Object> arg = new HashMap<String, Object>();
                // The flag checks come first, so an entry holding ARG_MATCH_ANY comes back as a
                // one-key map even if other keys were stored with it.
                if (h.containsKey("ARG_MATCH_ANY"))
                    arg.put("ARG_MATCH_ANY", h.getBoolean("ARG_MATCH_ANY"));
                else if (h.containsKey("ARG_INCLUDE_SYNS"))
                    arg.put("ARG_INCLUDE_SYNS", h.getBoolean("ARG_INCLUDE_SYNS"));
                else {
                    arg.put("ARG_NAME", h.getString("ARG_NAME"));
                    arg.put("ARG_PRED", h.getString("ARG_PRED"));
                    arg.put("ARG_CASE", h.getString("ARG_CASE"));
                    ListStructure vals = h.getListStructure("ARG_VALS");
                    // ARG_VALS is added only when the stored list has at least one value, so an
                    // empty or null array that was saved comes back as a missing key.
                    if (vals != null && vals.size() > 0)
                        arg.put("ARG_VALS", vals.toArray(new String[vals.size()]));
                }
                arguments.add(arg);
            }
        }
        return arguments;
    }

    /**
     * Replaces any earlier list for this filter name with a new one; filterArguments must not be
     * null because it is iterated.
     */
    void setFilterArguments(String filterName, List<Map<String, Object>> filterArguments) {
        ListStructure args = ListStructure.newInstance();
        _hash.putListStructure(filterName, args);
        for (Map<String, Object> argument : filterArguments) {
            HashStructure h = HashStructure.newInstance();
            args.add(h);
            // Same precedence as reading: ARG_MATCH_ANY wins over ARG_INCLUDE_SYNS, and either
            // flag causes every other key in that map to be dropped.
            if (argument.containsKey("ARG_MATCH_ANY"))
                h.putBoolean("ARG_MATCH_ANY", (Boolean) argument.get("ARG_MATCH_ANY"));
            else if (argument.containsKey("ARG_INCLUDE_SYNS"))
                h.putBoolean("ARG_INCLUDE_SYNS", (Boolean) argument.get("ARG_INCLUDE_SYNS"));
            else {
                // Every remaining key is stored as a string, except ARG_VALS, which must be a
                // String[]; any other value type makes the cast throw ClassCastException.
                for (Map.Entry<String, Object> entry : argument.entrySet()) {
                    String key = entry.getKey();
                    if ("ARG_VALS".equals(key)) {
                        String[] value = (String[]) entry.getValue();
                        ListStructure l = ListStructure.newInstance();
                        // A null ARG_VALS array is stored as an empty list, which
                        // getFilterArguments then leaves out.
                        if (value != null)
                            for (String val : value)
                                l.add(val);
                        h.putListStructure(key, l);
                    } else h.putString(key, (String) entry.getValue());
                }
            }
        }
    }

}
