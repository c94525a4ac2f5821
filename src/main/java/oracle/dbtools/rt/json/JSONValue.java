package oracle.dbtools.rt.json;

/**
 * One JSON value as read from JSON text: an object, an array, a string, a number, true/false or
 * null. Arrays and objects hold their members as JSONValues.
 */
public class JSONValue {
    private final Object m_value;

    /**
     * @param value a JSONObject, JSONArray, String, Number, Boolean or null
     */
    public JSONValue(Object value) {
        // The type is not checked; callers must pass one of the kinds listed.
        m_value = value;
    }

    /**
     * The value: a JSONObject, JSONArray, String, Number (Long or Double), Boolean or null.
     */
    public Object value() {
        return m_value;
    }

    /**
     * The value as JSON text.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        write(sb, m_value);
        return sb.toString();
    }

    /**
     * Appends a value as JSON text.
     */
    static void write(StringBuilder sb, Object value) {
        // Only strings need quoting. A JSONValue is unwrapped first, so nested members print their
        // content.
        if (value instanceof String) {
            quote(sb, (String) value);
        } else if (value instanceof JSONValue) {
            write(sb, ((JSONValue) value).value());
        } else {
            // objects and arrays write themselves; numbers, booleans and null print as they are
            sb.append(value);
        }
    }

    static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Escapes the quote, the backslash and every control character below 0x20. '/' and
            // non-ASCII characters are written as they are.
            switch (c) {
            case '"':
                sb.append("\\\"");
                break;
            case '\\':
                sb.append("\\\\");
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\r':
                sb.append("\\r");
                break;
            case '\t':
                sb.append("\\t");
                break;
            default:
                if (c < 0x20) {
                    // Other control characters become a backslash, 'u' and four lower-case hex
                    // digits: 0x1f gives backslash, u, 001f.
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
        }
        sb.append('"');
    }
}
