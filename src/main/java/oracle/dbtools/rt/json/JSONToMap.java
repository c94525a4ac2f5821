package oracle.dbtools.rt.json;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads a JSON object into a map of its members as text.
 */
public final class JSONToMap {

    private JSONToMap() {
    }

    /**
     * Reads UTF-8 JSON text holding one object. Each member maps to its string value, to null for
     * JSON null, and to its JSON text for numbers, booleans, objects and arrays.
     *
     * @throws IOException when the text is not valid JSON or not an object
     */
    public static Map<String, String> read(InputStream in) throws IOException {
        // Bytes are always decoded as UTF-8. Malformed bytes become replacement characters rather
        // than an error.
        JSONNode node = JSONNode.read(new InputStreamReader(in, StandardCharsets.UTF_8));
        if (!(node instanceof JSONObject)) {
            throw new IOException("JSON text is not an object");
        }
        JSONObject object = (JSONObject) node;
        // Keeps the members in text order.
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String name : object.names()) {
            // The parser wraps every member, null included, so get never returns null here; only
            // value() can be null.
            Object value = object.get(name).value();
            // Strings come back unquoted and everything else as JSON text: 1 gives "1", true gives
            // "true", [1,"a"] gives [1,"a"]. JSON null maps to null, unlike the string "null".
            map.put(name, value == null || value instanceof String ? (String) value : jsonText(value));
        }
        return map;
    }

    private static String jsonText(Object value) {
        StringBuilder sb = new StringBuilder();
        JSONValue.write(sb, value);
        return sb.toString();
    }
}
