package oracle.dbtools.rt.json;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A JSON object: its members by name, in the order of the text.
 */
public class JSONObject extends JSONNode {
    /**
     * LinkedHashMap keeps the text order. Replacing a member keeps the position where it first
     * appeared.
     */
    private final Map<String, JSONValue> m_members = new LinkedHashMap<String, JSONValue>();

    public JSONObject() {
    }

    /**
     * The member of this name, or null when there is none (a member that is JSON null gives a
     * JSONValue whose value is null).
     */
    public JSONValue get(String name) {
        return m_members.get(name);
    }

    /**
     * The member names, in the order of the text.
     */
    public Set<String> names() {
        // This is a read-only view that reflects later put calls.
        return Collections.unmodifiableSet(m_members.keySet());
    }

    /**
     * Sets a member; a later member of the same name replaces an earlier one.
     */
    public void put(String name, JSONValue value) {
        m_members.put(name, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, JSONValue> e : m_members.entrySet()) {
            // Same first-member test as JSONArray: "{" alone has length 1.
            if (sb.length() > 1) {
                sb.append(',');
            }
            JSONValue.quote(sb, e.getKey());
            sb.append(':');
            JSONValue.write(sb, e.getValue());
        }
        return sb.append('}').toString();
    }
}
