/*
 * The tests read a fixed JSON text with JSONNode.read and walk the objects and arrays through get,
 * value and values. They write the text back with toString, turn a small object into a string map
 * with JSONToMap, and check that each malformed text, or a text whose top value is not an object
 * or array, raises IOException.
 */
package oracle.dbtools.rt.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;

/** The JSON text of the cloud service read, walked and written back. */
public class JSONTest {
    /**
     * TEXT covers escaped quote, unicode and newline, an integer, an exponent, a boolean, null, an
     * empty array and object, and spaces around tokens; items holds three entries.
     */
    private static final String TEXT =
        "{ \"items\" : [ {\"name\":\"A\\\"B\\u00e9\\n\", \"n\": 12, \"x\": -1.5e2, \"ok\": true, \"none\": null},"
        + " [] , {} ], \"count\": 3 }";

    @Test
    public void walksObjectsAndArrays() throws IOException {
        JSONObject top = (JSONObject) JSONNode.read(new StringReader(TEXT));
        assertEquals(Long.valueOf(3), top.get("count").value());
        JSONArray items = (JSONArray) top.get("items").value();
        assertEquals(3, items.values().size());
        JSONObject first = (JSONObject) items.values().get(0).value();
        assertEquals("A\"B\u00e9\n", first.get("name").value());
        assertEquals(Long.valueOf(12), first.get("n").value());
        // -1.5e2 is -1.5 × 100, read as the Double -150.0, while 12 and 3 are read as Long.
        assertEquals(Double.valueOf(-150), first.get("x").value());
        assertEquals(Boolean.TRUE, first.get("ok").value());
        assertNull(first.get("none").value());
        // A key present with null gives a node whose value is null; a missing key gives no node at
        // all.
        assertNull(first.get("missing"));
        assertTrue(((JSONArray) items.values().get(1).value()).values().isEmpty());
        // written back and read again, the text gives the same values
        JSONObject again = (JSONObject) JSONNode.read(new StringReader(top.toString()));
        assertEquals(top.toString(), again.toString());
        // The written form has no spaces, escapes the quote and newline, keeps é as itself, and
        // writes the double as -150.0.
        assertEquals("{\"name\":\"A\\\"B\u00e9\\n\",\"n\":12,\"x\":-150.0,\"ok\":true,\"none\":null}", first.toString());
    }

    @Test
    public void readsAnObjectIntoAMap() throws IOException {
        Map<String, String> map = JSONToMap.read(new ByteArrayInputStream(
            "{\"status\":\"OK\",\"rows\":2,\"list\":[1,2],\"none\":null}".getBytes(StandardCharsets.UTF_8)));
        assertEquals("OK", map.get("status"));
        // Values that are not strings are kept as their JSON text: the number 2 becomes "2" and
        // the array becomes "[1,2]".
        assertEquals("2", map.get("rows"));
        assertEquals("[1,2]", map.get("list"));
        assertTrue(map.containsKey("none"));
        assertNull(map.get("none"));
    }

    @Test
    public void refusesInvalidText() {
        // The five texts are a missing value, an unclosed array, trailing text, a bare top-level
        // string and an unquoted key.
        for (String bad : new String[] { "{\"a\":}", "[1,2", "{\"a\":1} x", "\"just a string\"", "{a:1}" }) {
            try {
                JSONNode.read(new StringReader(bad));
                fail("read " + bad);
            } catch (IOException expected) {
                // refused
            }
        }
    }
}
