package oracle.dbtools.proformatter.treePreferences.style.profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.proformatter.treePreferences.CodingStyleSQLProfile;
import oracle.dbtools.proformatter.treePreferences.NameAndDatabase;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.util.Copyable;

/**
 * Stores and manages CodingStyleSQLProfile references,
 * keyed by name and database.
 */
public final class CodingStyleSQLProfiles extends HashStructureAdapter implements Copyable {
    
    /**
     * The key for storing these properties in a PropertyStorage.
     */
    public static final String KEY_SETTINGS = "CodingStyleSQLProfiles";

    /**
     * Creates a new instance of the CodingStyleSQLProfiles class.
     */
    public CodingStyleSQLProfiles() {
        this(HashStructure.newInstance());
    }

    private CodingStyleSQLProfiles(HashStructure hash) {
       super(hash);
    }

    /**
     * Finds or creates the profiles in the given storage.
     * @param storage A PropertyStorage.
     */
    public static CodingStyleSQLProfiles getInstance(PropertyStorage storage) {
        // Wraps the stored structure rather than copying it, so changes go straight into the
        // storage.
        return new CodingStyleSQLProfiles(findOrCreate(storage, KEY_SETTINGS));
    }

    /**
     * Returns the profile for the given key, creating it if missing.
     * @param nameAndDatabase A NameAndDatabase.
     */
    public final CodingStyleSQLProfile getProfile(
            NameAndDatabase nameAndDatabase) {
        // Keys are NameAndDatabase.toString, so two keys with equal strings share one profile.
        // Calling this adds an empty entry when none exists.
        return new CodingStyleSQLProfile(_hash.getOrCreateHashStructure(nameAndDatabase.toString()));
    }

    /**
     * Returns whether a profile is stored under the given key.
     * @return returns true if this collection contains
     * the specified CodingStyleSQLProfile.
     */
    public final boolean containsKey(NameAndDatabase nameAndDatabase) {
        return _hash.containsKey(nameAndDatabase.toString());
    }
    
    /**
     * Same lookup by the key's string form (NameAndDatabase.toString).
     */
    public final boolean containsKey(String nameAndDatabase) {
        return _hash.containsKey(nameAndDatabase);
    }

    /**
     * Adds a profile for the given profile name.
     */
    public void putProfile(NameAndDatabase nameAndDatabase, CodingStyleSQLProfile profile) {
        HashStructure structure = _hash.getOrCreateHashStructure(nameAndDatabase.toString());
        // Copies the profile's values into the stored structure; later edits to the argument are
        // not seen by the store.
        profile.copyTo(new CodingStyleSQLProfile(structure));
    }
    
    /**
     * Removes the profile with the given name.
     */
    public void removeProfile(NameAndDatabase nameAndDatabase) {
        _hash.remove(nameAndDatabase.toString());
    }
 
    
    /** 
     * Indexes the collection by key.
     * Each profile is its own HashStructure.
     */
    public Map<String, CodingStyleSQLProfile> getProfileMap() {
        Map<String, CodingStyleSQLProfile> result = new HashMap<String, CodingStyleSQLProfile>();
        Set<String> keys = _hash.keySet();
        for (String nameAndDatabase : keys) {
            // The key is already a String, so toString returns it as it is.
            String key = nameAndDatabase.toString();
            // The returned profiles wrap the stored structures, so editing them changes the store.
            HashStructure hash = _hash.getHashStructure(key);
            result.put(key, new CodingStyleSQLProfile(hash));
        }
        return result;
    }
    
    /**
     * Replaces the map of profile.
     */
    public void setProfileMap(Map<String, CodingStyleSQLProfile> profileMap) {
        // A null map leaves the store unchanged instead of clearing it.
        if (profileMap != null) {
            // add new preferences items, and overwrite old ones
            for (Object key : profileMap.keySet()) {
                if (key != null) {
                    String nameAndDatabase = key.toString();
                    // Gets the value with the string form of the key, which finds it only if the
                    // map's keys are those same strings.
                    CodingStyleSQLProfile profile = profileMap.get(nameAndDatabase);
                    HashStructure structure  = _hash.getOrCreateHashStructure(nameAndDatabase);
                    profile.copyTo(new CodingStyleSQLProfile(structure));
                }
            }
            // remove missing preferences items
            List<String> keysToRemove = new ArrayList<String>();
            Set<String> keys = _hash.keySet();
            for (String nameAndDatabase : keys) {
                if (!profileMap.containsKey(nameAndDatabase)) {
                    keysToRemove.add(nameAndDatabase);
                }
            }
            for (String oneNameAndDatabase : keysToRemove) {
                _hash.remove(oneNameAndDatabase);
            }
            
        }
    }

}
