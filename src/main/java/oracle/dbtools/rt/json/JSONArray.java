/*
 * Holds values in a list that add appends to. values() hands out a read-only view of that list,
 * and toString writes each value through JSONValue.write between brackets, separated by commas.
 */
package oracle.dbtools.rt.json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A JSON array: its values in order.
 */
public class JSONArray extends JSONNode {
    private final List<JSONValue> m_values = new ArrayList<JSONValue>();

    public JSONArray() {
    }

    /**
     * The values, in order.
     */
    public List<JSONValue> values() {
        return Collections.unmodifiableList(m_values);
    }

    public void add(JSONValue value) {
        m_values.add(value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (JSONValue v : m_values) {
            // A length above 1 means a value already follows "[", so every value but the first
            // gets a comma before it.
            if (sb.length() > 1) {
                sb.append(',');
            }
            JSONValue.write(sb, v);
        }
        return sb.append(']').toString();
    }
}
