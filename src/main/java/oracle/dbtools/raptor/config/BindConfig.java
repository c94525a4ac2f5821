/*
 * Typed key/value store for bind settings, backed by a HashStructure that this adapter wraps in
 * _hash. getInstance finds or creates the "BindConfig" node in the given storage, so separate
 * instances over the same storage share their values. The public no-argument constructor instead
 * wraps a fresh, detached structure.
 */
package oracle.dbtools.raptor.config;

import java.util.HashMap;
import java.util.Iterator;

import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.util.Copyable;

public class BindConfig extends HashStructureAdapter implements Copyable {
  public static final String KEY = "BindConfig";

  private BindConfig(HashStructure structure) {
    super(structure);
  }

  /**
   * A new adapter is returned on each call, but it wraps the same node, so writes through one
   * instance are seen by the others.
   */
  public static BindConfig getInstance(PropertyStorage storage) {
    return new BindConfig(findOrCreate(storage, "BindConfig"));
  }

  public static synchronized BindConfig getInstance() {
    return getInstance(Preferences.getPreferences());
  }

  public String getString(String key) {
    return this._hash.getString(key);
  }

  public void setString(String key, String value) {
    this._hash.putString(key, value);
  }

  public int getInt(String key) {
    return this._hash.getInt(key);
  }

  public void setInt(String key, int value) {
    this._hash.putInt(key, value);
  }

  public Boolean getBoolean(String key) {
    return this._hash.getBoolean(key);
  }

  public void setBoolean(String key, boolean value) {
    this._hash.putBoolean(key, value);
  }

  public void clearBinds() {
    this._hash.clear();
  }

  /**
   * Values stored here go to a new, empty structure that no preferences storage knows about.
   */
  public BindConfig() {
    super(HashStructure.newInstance());
  }

  /**
   * Copies every key and its raw stored object into a new map, so later changes to the map do not
   * affect the store.
   */
  public synchronized HashMap<String, Object> getAllParameters() {
    HashMap<String, Object> parameters = new HashMap<String, Object>();
    for (Iterator iterator = this._hash.keySet().iterator(); iterator.hasNext();) { String key = (String)iterator.next();
      parameters.put(key, this._hash.getObject(key)); }
    return parameters;
  }
  public synchronized void setAllParameters(HashMap<String, Object> parameters) {
    // Each value is stored as its toString() text, so an Integer 5 is kept as the string "5"; a
    // null value throws NullPointerException, and keys not in the map are left as they were.
    for (String key : parameters.keySet())
      this._hash.putString(key, parameters.get(key).toString());
  }
}
