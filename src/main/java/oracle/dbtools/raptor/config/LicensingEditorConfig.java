/*
 * Keeps per-connection licensing pack choices, each a TriStateCheckBox state, in an IDE
 * HashStructure. The adapter's own hash is the node found or created under LICENSINGEDITOR. Below
 * it, a child hash under the same key maps each connection to a list of state names.
 * getAllElements parses that child into state lists and then returns only the current Oracle
 * connections, sorted, filling in three PARTIAL states for any that have no stored entry. The
 * setters read that whole map, change one slot, and write the full map back through
 * putAllElements, which replaces the child hash.
 */
package oracle.dbtools.raptor.config;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.config.Preferences;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.ListStructure;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.ui.TriStateCheckBox;
import oracle.javatools.ui.TriStateCheckBox.State;
import oracle.javatools.util.Copyable;

public class LicensingEditorConfig extends HashStructureAdapter implements Copyable 
{
  public  static final String LICENSINGEDITOR = "LICENSINGEDITOR";
  
  
  private static final Logger LOGGER = Logger.getLogger(LicensingEditorConfig.class.getName());
  
  /**
   * Wraps an existing hash, so changes go straight into the storage it came from.
   */
  private LicensingEditorConfig( HashStructure hash )
  {
    super(hash);
  }
  
  public static LicensingEditorConfig getInstance( PropertyStorage prefs )
  {
    // findOrCreate gives back the LICENSINGEDITOR node of the given storage, adding it when
    // absent.
    HashStructure hash = findOrCreate( prefs, LICENSINGEDITOR );
    return new LicensingEditorConfig( hash );
  }
  
  public static LicensingEditorConfig getInstance( TraversableContext trvCtx  )
  {
    return getInstance( trvCtx.getPropertyStorage() );
  }
  
  public synchronized static LicensingEditorConfig getInstance()
  {
      return getInstance( Preferences.getPreferences() );
  }
  
    
  /**
   * Starts from a fresh empty hash that is not attached to any preferences storage.
   */
  public LicensingEditorConfig()
  {
    super(HashStructure.newInstance() );
  }

  public String getCommandLine( String uniqueId )
  {
      
      List<State> fs = getAllElements(uniqueId);
      String eleVal = null;
      for (Iterator it = fs.iterator();it.hasNext();)
      {
          eleVal = (String)it.next();
      }
      return eleVal;
  }

  /**
   * Returns a new list, so changing it does not touch the stored map; it is empty when the
   * connection is not in the map.
   */
  public List<State> getAllElements( String uniqueId )
  {
      List<State> val = new ArrayList<State>();
      Map<String, List<State>> objs = getAllElements();
      List<State> objs1 = objs.get(uniqueId); 
      if (objs1 != null){
          val.addAll(objs1);
      }
      return val;
  }
  /**
   * setting indexes the connection's state list; stored lists can be any length, while defaulted
   * ones have three entries (0 to 2). A connection missing from the Oracle-connection map gives
   * FALSE.
   */
  public State getLicensingPackSetting(String connection, int setting)
  {
      Map<String, List<State>> objs = getAllElements();
      List<State> objs1 = objs.get(connection);
      if (objs1 != null){
          return objs1.get(setting); 
      }
      return TriStateCheckBox.State.FALSE;
  }

  /**
   * When the connection is absent, no state changes, but the whole map is still written back. This
   * also drops stored entries for connections that getAllElements left out.
   */
  public void setLicensingPackSetting( String connection, TriStateCheckBox.State state, int index )
  {
      Map<String, List<State>> objs = getAllElements();
      List<State> objs1 = objs.get(connection);
      if (objs1 != null){
          objs1.set(index,state);
      }
      this.putAllElements(objs);
  }
  public State getTuningPackSetting(String connection)
  {
      Map<String, List<State>> objs = getAllElements();
      List<State> objs1 = objs.get(connection);
      if (objs1 != null){
          return objs1.get(TUNING_PACK);
      }
      return TriStateCheckBox.State.FALSE;
  }

  /**
   * Index 1 here is the same slot as TUNING_PACK.
   */
  public void setTuningPackSetting( String connection, TriStateCheckBox.State state )
  {
      Map<String, List<State>> objs = getAllElements();
      List<State> objs1 = objs.get(connection);
      if (objs1 != null){
          objs1.set(1,state);
      }
      this.putAllElements(objs);
  }

  /**
   * Builds a new child hash, storing each state by its enum name, and replaces the previous
   * LICENSINGEDITOR child in one put, so keys missing from entries are removed.
   */
  public void putAllElements( Map<String, List<TriStateCheckBox.State>> entries )
  {
      HashStructure hash = HashStructure.newInstance();
      for (String key:entries.keySet()){
          List<State> states = entries.get(key);
          ListStructure elements = ListStructure.newInstance();
          for (Iterator<State> it = states.iterator();it.hasNext();)
          {
              TriStateCheckBox.State state = it.next();
              elements.add(state.name());
          }
          hash.putListStructure(key, elements);
      }
      _hash.putHashStructure(LICENSINGEDITOR, hash);
  }

  public Map<String, List<TriStateCheckBox.State>> getAllElements()
  {
      Map<String, List<State>> results = new HashMap<String, List<State>>();
      HashStructure hash = null;
      Object obj = _hash.getObject(LICENSINGEDITOR);
      // With no child hash stored yet, results stays empty, and every Oracle connection later gets
      // the PARTIAL defaults.
      if (obj != null && obj instanceof HashStructure){
          hash = (HashStructure) obj;
          for (String key : (Set<String>) (Set) hash.keySet()){
              try{
                  ListStructure elements = hash.getOrCreateListStructure(key);
                  List<State> states = new ArrayList<State>();
                  synchronized ( elements.iteratorLock() ){
                      String stVal = null;
                      for (Iterator it = elements.iterator();it.hasNext();)
                      {
                          stVal = (String) it.next();
                          // valueOf throws for a name that is not a State constant; the catch
                          // below then logs the key and leaves that connection out of results.
                          states.add(TriStateCheckBox.State.valueOf(stVal)); 
                      }
                  }
                  results.put(key, states);
              } catch (Exception e){
                  LOGGER.log(Level.WARNING, MessageFormat.format(oracle.dbtools.raptor.Messages.getString("LicensingConnectionWarning"), key));
              }
          }
      }
      //add in any connections we do not have and set state to partial if we do not have that connection in preferences.
      SortedMap<String, List<State>> allOracleConnections = new TreeMap<String, List<State>>();
      String[] connNames = getOracleConnections();
      if (connNames != null) {
          Arrays.sort(connNames);
          // Example: stored keys {B} and connections [C, B] are sorted to [B, C]; B keeps its
          // stored list and C gets [PARTIAL, PARTIAL, PARTIAL].
          for ( int i=0;;i++) {
              if( (i>=connNames.length) ) break;
              List<State> objs1 = results.get(connNames[i]);
              if (null == objs1){ // try display name
                  // An entry stored under the display name is matched too, but the result is keyed
                  // by the connection name, so the next save rewrites it under that name.
                  objs1 = results.get(Connections.getDisplayName(connNames[i]));
              }
              if (null == objs1){ // add state
                  objs1 = new ArrayList<State>();
                  objs1.add(TriStateCheckBox.State.PARTIAL);
                  objs1.add(TriStateCheckBox.State.PARTIAL);
                  objs1.add(TriStateCheckBox.State.PARTIAL);
              }
              allOracleConnections.put(connNames[i],objs1);
          }
      }
      // Only Oracle connections are returned; stored entries for any other key are not included.
      return allOracleConnections;   
  }

  private String[] getOracleConnections(){
      String[] connNames;
      connNames = Connections.getInstance().getConnNames();
      
      ArrayList<String> conns = new ArrayList<String>();
      // Filters the connection names down to those that Connections reports as Oracle.
      for (int i = 0; i < connNames.length; i++) 
      {
          if (Connections.getInstance().isOracle(connNames[i]))
          {
              conns.add(connNames[i]);
          } 
      }
      // Returns null rather than an empty array when there is no Oracle connection, and
      // getAllElements checks for this.
      if (conns.size() == 0){
          return null;
      }
      
      
      return (String[])conns.toArray(new String[conns.size()]);
  }

  /**
   * Positions in each connection's state list; the three PARTIAL defaults fill slots 0, 1 and 2.
   */
  public static int CHANGE_MANGEMENT_PACK = 0;
  public static int TUNING_PACK = 1;
  public static int DIAGNOSTICS_PACK = 2;
 
}
