package oracle.dbtools.proformatter.treePreferences.style.profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import oracle.dbtools.proformatter.treePreferences.CodingStyleSQLProfile;
import oracle.dbtools.proformatter.treePreferences.NameAndDatabase;
import oracle.javatools.util.ModelUtil;

/**
 * Provides access to the original list of profile preferences,
 * lets users change and save them and revert to defaults.
 */
public class ProfileModel extends AbstractListModel implements ComboBoxModel {

    /**
     * Kept sorted by s_comparator, because binarySearch in add, remove, contains and copy needs
     * sorted order.
     */
    private List<CodingStyleSQLProfile>                 profiles;
    private CodingStyleSQLProfile                         selection;
    private static Comparator<CodingStyleSQLProfile>   s_comparator = new ProfileComparator();
    /**
     * Compares by name ignoring case and then by database, so the same name can appear for
     * different databases.
     */
    private static Comparator<Object>            s_nameComparator = new ProfileNameAndDatabaseComparator();
    final ProfileRepository    repository = ProfileRepository.getProfileRepository();
	/**
	 * 0 means every platform. Other values keep only profiles whose getSourceSql equals it.
	 */
	private int platform = 0;

    public ProfileModel(int platform) {
    	this.platform = platform;
        profiles = new ArrayList<CodingStyleSQLProfile>();
        for (CodingStyleSQLProfile profile : repository.getProfiles()) {
        	// platform 0 accepts profiles of every platform
        	if(profile.getSourceSql() == this.platform || this.platform == 0) {
        		// copy
	            CodingStyleSQLProfile instance = new CodingStyleSQLProfile();
	            // The model holds copies, so edits stay out of the repository until save.
	            profile.copyTo(instance);
	            profiles.add(instance);
	        }
        }
        Collections.sort(profiles, s_comparator);
    }

    /**
     * Sets the platform to display
     * @param platform the platform to display
     */
    public void setPlatform( int platform ) {
    	// Only stores the value; the profiles already loaded are not filtered again.
    	this.platform = platform;
    }

    @Override
    public int getSize() {
        return profiles.size();
    }

    @Override
    public Object getSelectedItem() {
        return selection;
    }

    @Override
    public Object getElementAt(int index) {
        return profiles.get(index);
    }

    /**
     * Returns true if a profile with the same name (ignoring case)
     * and the same database can be found.
     * 
     * @param nameAndDatabase A NameAndDatabase.
     * @return boolean 'true' if the model contains such a profile
     */
    public boolean contains(NameAndDatabase nameAndDatabase) {
        // Searches with the name-and-database comparator; the list is sorted by name and then
        // by database, which matches it.
        int index = Collections.binarySearch(profiles, nameAndDatabase, s_nameComparator);
        return index >= 0;
    }

    /**
     * Returns the profile for the given profile name or null if not found.
     * Does a case-insensitive match for the name.
     * 
     * @param nameAndDatabase A NameAndDatabase.
     * @return The profile or null if not found.
     */
    public CodingStyleSQLProfile getProfile(NameAndDatabase nameAndDatabase) {
        int index = Collections.binarySearch(profiles, nameAndDatabase, s_nameComparator);
        return index >= 0 ? profiles.get(index) : null;
    }

    /**
     * Adds a profile to this ComboBoxModel.  If the profile already exists,
     * it will replace the existing profile.
     * 
     * @param profile The profile to add.
     */
    public void add(CodingStyleSQLProfile profile) {
        // Matches by name, ignoring case, and by database, so a profile with the same name and
        // database replaces the one already in the list.
        int index = Collections.binarySearch(profiles, profile, s_comparator);

        if (index < 0) {
            int insertIndex = -index - 1;
            profiles.add(insertIndex, profile);
            fireIntervalAdded(this, insertIndex, insertIndex);
        }
        else {
            profiles.set(index, profile);
            // Marks the replaced entry dirty so that save() writes it.
            profile.setDirty(true);
            fireContentsChanged(this, index, index);
        }
    }
    
    /**
     * Removes the profile.
     * 
     * @param profile The CodingStyleSQLProfile to remove.
     */
    public void remove(CodingStyleSQLProfile profile) {
        int index = Collections.binarySearch(profiles, profile, s_comparator);
        if (index >= 0) {
            // change to remaining profile
            if (selection.equals(profile) && profiles.size() > 1) {
                // Moves the selection to the previous entry, or to the second one when removing
                // the first. The selection is cleared below when the last profile is removed.
                setSelectedItem(index > 0 ? profiles.get(index - 1) : profiles.get(1));
            }
            profiles.remove(index);
            fireIntervalRemoved(this, index, index);
            if (profiles.isEmpty()) {
                setSelectedItem(null);
            }
        }
    }

    /**
     * Returns true if this profile matches a default profile name,
     * not necessarily a default profile.
     */
    public boolean isDefaultProfile(CodingStyleSQLProfile profile) {
        return repository.getDefaultProfileByDatabase(new NameAndDatabase(profile.getName(), profile.getSourceSql()) ) != null;
    }

    /**
     * Returns true if the given profile is different in name or preference data
     * from its original settings.
     */
    public boolean canRestore(CodingStyleSQLProfile profile) {
    	CodingStyleSQLProfile diff = repository.getDefaultProfileByDatabase(new NameAndDatabase(profile.getName(), profile.getSourceSql()));
    	if(diff != null) {
    		return ModelUtil.areDifferent(diff, profile);
    	}
    	return false;
    }
    
    /**
     * Replaces the given profile with the original profile (a default profile).
     */
    public void restore(CodingStyleSQLProfile profile) {
        assert isDefaultProfile(profile);
        String name = profile.getName();
        // fetch from the profile repository
        CodingStyleSQLProfile found = repository.getDefaultProfileByDatabase(new NameAndDatabase(name, profile.getSourceSql()));
        found.copyTo(profile);
        // restoring counts as an edit to the profile store
        profile.setModified(false);
        profile.setDirty(true);
        // A negative index here makes fireContentsChanged report an invalid range.
        int index = Collections.binarySearch(profiles, new NameAndDatabase(name, profile.getSourceSql()), s_nameComparator);
        fireContentsChanged(this, index, index);
    }
    
    /**
     * Makes a copy of the given profile with a new name.
     * 
     * @param profile A profile, this can be, for example, a default profile.
     * @param name The new profile name, for example, "My Profile".
     * @return the new profile.
     */
    public CodingStyleSQLProfile copy(CodingStyleSQLProfile profile, String name) {
        CodingStyleSQLProfile copy = new CodingStyleSQLProfile();
        profile.copyTo(copy);
        copy.setName(name);
        // A case-only match, for example "my profile" against "My Profile", replaces the existing
        // entry instead of adding a second one.
        int index =
                        Collections.binarySearch(profiles, new NameAndDatabase(name, profile.getSourceSql()),
                                        s_nameComparator);

        if (index < 0) {
            int insertIndex = -index - 1;
            profiles.add(insertIndex, copy);
            fireIntervalAdded(this, insertIndex, insertIndex);

        }
        else {
            // replace existing profile
            CodingStyleSQLProfile oldProfile = profiles.get(index);
            profiles.set(index, copy);
            // delete the old profile from the repository if the old profile
            // exists under a name differing only in case.
            if (!name.equals(oldProfile.getName())) {
                repository.removeProfile(oldProfile);
            }
            fireContentsChanged(this, index, index);
        }
        // A copy goes to the repository at once, without waiting for save().
        save(copy);
        return copy;
    }

    /**
     * Creates, updates, and deletes profile preferences to match those on
     * this ComboBoxModel.
     */
    public void save() {
        Set<String> savedKeys = new HashSet<String>();
        // Collects the databases of the profiles in the list, so deletions below touch only
        // those databases.
        int database = 0;
        Set<Integer> databases = new HashSet<Integer>();
        
        for (CodingStyleSQLProfile profile : profiles) {
            database = profile.getSourceSql();
            NameAndDatabase nameAndDatabase = new NameAndDatabase(profile.getName(), database);
            savedKeys.add(nameAndDatabase.toString());
            databases.add(database);
            // Profiles missing from the repository or marked dirty are written; the others are
            // left as they are.
            if (!repository.contains(nameAndDatabase) || profile.isDirty()) {
                save(profile);
            }
        }

        // remove repository profiles of these databases that are no longer in the model
        for (CodingStyleSQLProfile profile : repository.getProfiles()) {
            int profileDatabase = profile.getSourceSql();
            if (!savedKeys.contains((new NameAndDatabase(profile.getName(), profileDatabase)).toString()) && databases.contains(profileDatabase)) {
                repository.removeProfile(profile);
            }
        }
    }

    /**
     * Reverses changes to the profile list.
     */
    public void revert() {
        // Never filled, so every repository profile of that database passes the check below and is
        // passed to add().
        Set<String> modifiedKeys = new HashSet<String>();
        ArrayList<CodingStyleSQLProfile> deleted = new ArrayList<CodingStyleSQLProfile>();
        int database = 0;

        for (CodingStyleSQLProfile profile : profiles) {
            database = profile.getSourceSql();
            if (!repository.contains(new NameAndDatabase(profile.getName(), database))) {
                // Profiles not in the repository were created since the last save, so revert drops
                // them.
                deleted.add(profile);
            }
            else if (profile.isDirty()) {
                revert(profile);
            }
        }
        // remove deleted profiles from this model
        for (CodingStyleSQLProfile profile : deleted) {
            remove(profile);
        }

        // re-add the repository profiles of this database
        for (CodingStyleSQLProfile profile : repository.getProfiles()) {
            int profileDatabase = profile.getSourceSql();
            if (!modifiedKeys.contains((new NameAndDatabase(profile.getName(), profileDatabase)).toString()) && database == profileDatabase) {
                // Adds a copy of the repository profile, so later edits stay out of the
                // repository.
                CodingStyleSQLProfile instance = new CodingStyleSQLProfile();
                profile.copyTo(instance);
                add(instance);
                instance.setDirty(false);
            }
        }
    }

    /**
     * Marks the given profile as modified (compared to its current 
     * profile setting).  This can be used in concert with setDirty
     * to make a profile "reset".
     * 
     * @param profile A CodingStyleSQLProfile.
     */
    public void setModified(CodingStyleSQLProfile profile) {
        int index = profiles.indexOf(profile);
        if (index >= 0) {
            profile.setModified(true);
            profile.setDirty(true);
            fireContentsChanged(this, index, index);
        }
    }

    /**
     * Saves the given profile, adding it to repository for which it is an edit.
     */
    public void save(CodingStyleSQLProfile profile) {
        CodingStyleSQLProfile copy = new CodingStyleSQLProfile();
        profile.copyTo(copy);
        // Stores a copy so that later edits in the model do not reach the repository.
        repository.addProfile(copy);
    }

    /**
     * Reverts the given profile using its profile repository profile.
     * 
     * @param profile A CodingStyleSQLProfile.
     */
    public void revert(CodingStyleSQLProfile profile) {
        String name = profile.getName();
        if (repository.containsKey(new NameAndDatabase(name, profile.getSourceSql()))) {
            CodingStyleSQLProfile found = repository.getProfile(new NameAndDatabase(name, profile.getSourceSql()));
            found.copyTo(profile);
            profile.setModified(false);
            profile.setDirty(false);
            int index = Collections.binarySearch(profiles, new NameAndDatabase(profile.getName(), profile.getSourceSql()), s_nameComparator);
            fireContentsChanged(this, index, index);
        }
    }
    
    /**
     * Returns the model's profile that matches the name of the
     * default profile for the given database.
     * 
     * @param database The default profile database.
     * @return A CodingStyleSQLProfile.
     */
    public CodingStyleSQLProfile getDefaultProfile(int database) {
        // Throws NullPointerException if the repository has no default for this database.
        String name = repository.getDefaultProfileByDatabase(database).getName();
        return getProfile(new NameAndDatabase(name, database));
    }

    @Override
    public void setSelectedItem(Object item) {
        // A null item is accepted only when the model is empty. An item equal to the current
        // selection changes nothing.
        if ((item != null || getSize() == 0) && (selection == null || !selection.equals(item))) {
            CodingStyleSQLProfile profile = (CodingStyleSQLProfile) item;
            if (profile != null && !contains(new NameAndDatabase(profile.getName(), profile.getSourceSql()))) {
                // An item not yet in the model is added before it becomes the selection.
                add(profile);
            }
            selection = profile;
            // The index -1 tells combo box listeners that the selection changed.
            fireContentsChanged(this, -1, -1);
        }
    }
    
    /**
     * Orders profiles case-insensitively by name, then by database.
     */
    private static class ProfileComparator implements Comparator<CodingStyleSQLProfile> {
        @Override
        public int compare(CodingStyleSQLProfile p1, CodingStyleSQLProfile p2) {
            int result = p1.getName().compareToIgnoreCase(p2.getName());
            return result != 0 ? result : p1.getSourceSql() - p2.getSourceSql();
        }
    }

    /**
     * Compares CodingStyleSQLProfiles and NameAndDatabase keys
     * case-insensitively by name, then by database.
     */
    private static class ProfileNameAndDatabaseComparator implements Comparator<Object> {
        @Override
        public int compare(Object p1, Object p2) {
        	String name1;
        	String name2;
        	int database1;
        	int database2;
        	if(p1 instanceof CodingStyleSQLProfile) {
        		name1 = ((CodingStyleSQLProfile) p1).getName();
        		database1 = ((CodingStyleSQLProfile) p1).getSourceSql();
        	} else {
        		NameAndDatabase nd1 = (NameAndDatabase)p1;
        		name1 = nd1.getName();
        		database1 = nd1.getDatabase();
        	}
        	if(p2 instanceof CodingStyleSQLProfile) {
        		name2 = ((CodingStyleSQLProfile) p2).getName();
        		database2 = ((CodingStyleSQLProfile) p2).getSourceSql();
        	} else {
        		NameAndDatabase nd2 = (NameAndDatabase)p2;
        		name2 = nd2.getName();
        		database2 = nd2.getDatabase();
        	}
        	if(name1.equalsIgnoreCase(name2)) {
        		// Same name ignoring case: orders by database number. Subtraction is fine for
        		// small platform numbers.
        		return database1-database2;
        	}
            return name1.compareToIgnoreCase(name2);
        }
    }
}
