package oracle.dbtools.proformatter.treePreferences.style.preferences;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.data.StructureChangeEvent;
import oracle.javatools.data.StructureChangeListener;
import oracle.javatools.util.Copyable;

/**
 * Model for the preferences associated with the coding styles.
 */
public class CodingStyleSQLPreferences extends HashStructureAdapter
		implements Copyable {
	/**
	 * Name of the structure in the preferences.
	 */
	public final static String KEY_SETTINGS =
			"CodingStyleSQLPreferences";

	/**
	 * Used to support property change listeners.
	 */
	private PropertyChangeSupport support =
			new PropertyChangeSupport(this);

	/*
	 * Name of the current profile.
	 */
	private static final String ACTIVE_PROFILE_NAME =
			"profilename";

	/*
	 * Create a blank instance of CodingStyleSQLPreferences.
	 */
	public CodingStyleSQLPreferences() {
		this(HashStructure.newInstance());
	}

	/*
	 * Create an instance that wraps the given hash structure.
	 */
	private CodingStyleSQLPreferences(HashStructure hash) {
		// Every wrapper registers its own listener on the shared hash, and getInstance creates a
		// new wrapper on each call, so listeners build up on the structure.
		super(hash);

		// Register change listener; it is never unregistered.
		hash.addStructureChangeListener(new ChangeListener());
	}

	/**
	 * Return the instance of the coding style preferences from the
	 * specified property storage.
	 *
	 * @param ps property storage
	 * @return coding style preferences
	 */
	public static CodingStyleSQLPreferences
			getInstance(PropertyStorage ps) {
		// Returns a new wrapper each time over the structure stored under KEY_SETTINGS, creating
		// that structure if it is missing.
		return new CodingStyleSQLPreferences(findOrCreate(ps, KEY_SETTINGS));
	}

	/**
	 * Return the name of the current profile.
	 *
	 * @return profile name
	 */
	public String getActiveProfile() {
		// Holds an encoded name and database string, as written by onExit.
		return _hash.getString(ACTIVE_PROFILE_NAME);
	}

	/**
	 * Set the name of the current profile.
	 *
	 * @param name profile name
	 */
	public void setActiveProfile(String name) {
		_hash.putString(ACTIVE_PROFILE_NAME, name);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	public void
			removePropertyChangeListener(PropertyChangeListener listener) {
		support.removePropertyChangeListener(listener);
	}

	private class ChangeListener extends StructureChangeListener {
		/**
		 * Any change to the structure fires "codingStyleSQLProfile" with the current active
		 * profile value and a null old value.
		 */
		public void structureValuesChanged(StructureChangeEvent evt) {
			support.firePropertyChange("codingStyleSQLProfile", null, _hash.getString(ACTIVE_PROFILE_NAME));
		}
	}

}
