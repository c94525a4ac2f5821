/*
 * Gives every caller the same CodingStyleSQLProfile, localProfile, and keeps its settings in step
 * with the profile that the coding-style preferences name as active. The constructor and both
 * listeners lead into updateProfile. A preferences property change, or a change reported by the
 * tracked profile, makes it look up the active profile again, copy that profile into localProfile
 * and move the change listener onto it. Callers can therefore hold one options object whose
 * settings follow whichever profile is active.
 */
package oracle.dbtools.proformatter.treePreferences.style;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import oracle.dbtools.proformatter.treePreferences.CodingStyleSQLProfile;
import oracle.dbtools.proformatter.treePreferences.NameAndDatabase;
import oracle.dbtools.proformatter.treePreferences.style.preferences.CodingStyleSQLPreferences;
import oracle.dbtools.proformatter.treePreferences.style.profile.ProfileRepository;
import oracle.ide.Context;
import oracle.ide.config.Preferences;

public class CodingStyleManagerImpl extends CodingStyleManager
{
  /**
   * Repository profile currently tracked; profileListener is attached to this profile and to no
   * other.
   */
  private CodingStyleSQLProfile profile;
  /**
   * The object returned to every caller; it is never replaced, only refilled through copyTo.
   */
  private CodingStyleSQLProfile localProfile = new CodingStyleSQLProfile();
  private CodingStyleSQLOptionsListener profileListener = new ProfileListener();
  
	public CodingStyleManagerImpl()
  {
    // The preferences listener is registered before the first updateProfile, so later preference
    // changes reach the same refresh path.
    getCodingStyleSQLPreferences().addPropertyChangeListener(new PreferencesListener());
    updateProfile();
  }
  
  public CodingStyleSQLOptions getCodingStyleSQLOptions()
  {
    return localProfile;
  }
  
  public CodingStyleSQLOptions getCodingStyleSQLOptions(Context context)
  {
    // The context is ignored; every context gets the shared localProfile.
    return this.getCodingStyleSQLOptions();
  }
  
  private void updateProfile()
  {
    // The listener is detached before profile can switch, so a replaced profile stops triggering
    // refreshes and a profile chosen again does not collect a second listener.
    if(profile != null)
    {
      profile.removeCodingStyleOptionsListener(profileListener);
    }
    
    CodingStyleSQLPreferences codingStyleSQLPreferences = getCodingStyleSQLPreferences();
    
    NameAndDatabase profName = null;
    
    if(codingStyleSQLPreferences.getActiveProfile() != null)
    {
      profName = new NameAndDatabase(codingStyleSQLPreferences.getActiveProfile());
    }
    
    ProfileRepository profileRepository = ProfileRepository.getProfileRepository();
    
    // When the preferences name no active profile, profile keeps its previous value, which is null
    // on the first call. Example: an active name missing from the repository resets profile to
    // null, so the default lookup below runs.
    if(profName != null)
    {
      profile = null;
      if(profileRepository.containsKey(profName))
      {
        profile = profileRepository.getProfile(profName);
      }
    }
    
    if(profile == null)
    {
      // fall back to the default profile of database type 1
      profile = profileRepository.getDefaultProfileByDatabase(1);
    }
    
    // If no default exists either, localProfile keeps its earlier settings and no profile listener
    // is registered.
    if (profile != null)
    {
      profile.copyTo(localProfile);
      profile.addCodingStyleOptionsListener(profileListener);
    }
  }
  
  private CodingStyleSQLPreferences getCodingStyleSQLPreferences()
  {
    return CodingStyleSQLPreferences.getInstance(Preferences.getPreferences());
  }
  
  private class PreferencesListener implements PropertyChangeListener
  {
    public void propertyChange(PropertyChangeEvent e)
    {
      updateProfile();
    }
  }
  
  private class ProfileListener implements CodingStyleSQLOptionsListener
  {
    public void optionsChanged(CodingStyleSQLOptions options)
    {
      updateProfile();
    }
  }
}
