// Stand-in for the IDE host: oracle.javatools.util.ArrayMap, a small map that keeps its
// entries in insertion order.
package oracle.javatools.util;

import java.util.LinkedHashMap;

public class ArrayMap<K, V> extends LinkedHashMap<K, V> {
}
