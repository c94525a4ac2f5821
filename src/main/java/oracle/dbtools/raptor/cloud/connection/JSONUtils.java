package oracle.dbtools.raptor.cloud.connection;

import oracle.dbtools.rt.json.JSONObject;
import oracle.dbtools.rt.json.JSONValue;

/**
 * Helpers for walking the JSON the cloud service answers with.
 */
public final class JSONUtils {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private JSONUtils() {
    }

    /**
     * The value of an object's member: a JSONObject, JSONArray, String, Number or Boolean; null
     * when the object is null, has no such member or the member is JSON null.
     */
    public static Object getValue(JSONObject object, String name) {
        // Takes a null object, so lookups can be chained without null checks. For example,
        // getValue(null, "x") is null.
        JSONValue value = object != null ? object.get(name) : null;
        return value != null ? value.value() : null;
    }
}
