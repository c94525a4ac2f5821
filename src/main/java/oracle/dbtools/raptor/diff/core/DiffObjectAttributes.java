/*
 * Keeps, for one object's attribute compare, the source rows, the destination rows and the
 * differences, all in maps keyed by the same row key. Callers fill both row maps through the put
 * methods, then record one RowDiffInfo per key that differs. DiffObject sums the sizes of
 * getDiffs() to count differences and to choose which attribute scripts to include.
 */
package oracle.dbtools.raptor.diff.core;

import java.net.URL;
import java.sql.Connection;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The rows one attribute compare read for an object from both connections, keyed by their first
 * column, and the differences found between them.
 */
public class DiffObjectAttributes {
    private Connection _source;
    private Connection _dest;
    private URL _url;
    /**
     * LinkedHashMap makes iteration follow the order keys were first put; putting an existing key
     * again replaces its value but keeps its place.
     */
    private final HashMap<String, HashMap<Integer, Object>> _sourceRows = new LinkedHashMap<String, HashMap<Integer, Object>>();
    private final HashMap<String, HashMap<Integer, Object>> _destRows = new LinkedHashMap<String, HashMap<Integer, Object>>();
    private final HashMap<String, RowDiffInfo> _diffs = new LinkedHashMap<String, RowDiffInfo>();

    public Connection getSource() { return _source; }
    public void setSource(Connection source) { _source = source; }
    public Connection getDest() { return _dest; }
    public void setDest(Connection dest) { _dest = dest; }
    public URL getUrl() { return _url; }
    public void setUrl(URL url) { _url = url; }

    public void putSourceRow(String key, HashMap<Integer, Object> row) {
        _sourceRows.put(key, row);
    }

    public void putDestRow(String key, HashMap<Integer, Object> row) {
        _destRows.put(key, row);
    }

    public HashMap<Integer, Object> getSourceRow(String key) {
        // Null when no source row has this key, as for a row present only on the destination.
        return _sourceRows.get(key);
    }

    public HashMap<Integer, Object> getDestRow(String key) {
        return _destRows.get(key);
    }

    public HashMap<String, HashMap<Integer, Object>> getSourceRows() {
        return _sourceRows;
    }

    public HashMap<String, HashMap<Integer, Object>> getDestRows() {
        return _destRows;
    }

    public void putDiff(String key, RowDiffInfo info) {
        _diffs.put(key, info);
    }

    /**
     * Returns the live map, so entries a caller adds or removes change DiffObject's counts.
     */
    public HashMap<String, RowDiffInfo> getDiffs() {
        return _diffs;
    }
}
