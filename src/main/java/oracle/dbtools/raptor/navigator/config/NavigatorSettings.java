package oracle.dbtools.raptor.navigator.config;

import oracle.dbtools.raptor.utils.RaptorHashStructureAdapter;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

/**
 * Navigator settings stored in a hash structure found or created under the DB.Navigator key of the
 * given property storage.
 */
public final class NavigatorSettings extends RaptorHashStructureAdapter
{
    /**
     * Retrieve an instance of the settings based on the default preferences object.
     * 
     * @return settings - never returns <code>null</code>.
     */
    public static NavigatorSettings getDefaultInstance()
    {
        return getInstance(Preferences.getPreferences());
    }

    /**
     * Retrieve an instance of the settings.
     * 
     * @return settings - cannot be <code>null</code>.
     */
    public static NavigatorSettings getInstance(PropertyStorage ps)
    {
        // Each call builds a new adapter; instances share state only through the underlying hash
        // structure, not by identity.
        return new NavigatorSettings(findOrCreate(ps, DATA_KEY));
    }

    private NavigatorSettings(HashStructure hs)
    {
        super(hs);
    }

    /**
     * @see oracle.dbtools.raptor.utils.RaptorHashStructureAdapter#getRootKey()
     */
    @Override
    protected String getRootKey()
    {
        return ROOT_KEY;
    }

    private static final String DATA_KEY = "DB.Navigator";
    private static final String ROOT_KEY = "NavSettings";
}
