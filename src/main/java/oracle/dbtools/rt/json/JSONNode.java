package oracle.dbtools.rt.json;

import java.io.IOException;
import java.io.Reader;

/**
 * A JSON container: an object ({@link JSONObject}) or an array ({@link JSONArray}).
 */
public abstract class JSONNode {

    protected JSONNode() {
    }

    /**
     * Reads JSON text whose top value is an object or an array.
     *
     * @throws IOException when the text cannot be read, is not valid JSON, or is a plain value
     */
    public static JSONNode read(Reader in) throws IOException {
        Object value = new JSONParser(in).parse();
        // Plain values such as 42 or "x", and JSON null, parse fine but are refused here.
        if (!(value instanceof JSONNode)) {
            throw new IOException("JSON text is not an object or an array");
        }
        return (JSONNode) value;
    }
}
