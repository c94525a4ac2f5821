/*
 * Stores and reads, in IDE preferences, a map from keys to lists of strings used for external
 * editor commands. It wraps a HashStructure found or created in the given property storage. The
 * map is kept as a nested structure under the EXTERNALEDITOR key, holding one list per key. Reads
 * copy the stored lists into plain Java collections, and writes replace the whole nested
 * structure. When nothing has been stored yet, the map comes from the app command XML parser
 * instead.
 */
package oracle.dbtools.raptor.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.raptor.mimeeditor.AppCommandXmlParser;
import oracle.ide.config.Preferences;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.ListStructure;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.util.Copyable;

public class ExternalEditorConfig extends HashStructureAdapter implements Copyable
{  
  public final static String EXTERNALEDITOR = "EXTERNALEDITOR";
  
  private ExternalEditorConfig(HashStructure hash)
  {
    super(hash);
  }
  
  /**
   * Each call wraps the structure found or created under EXTERNALEDITOR in the storage, so
   * separate instances share that data rather than holding state of their own.
   */
  public static ExternalEditorConfig getInstance(PropertyStorage ps)
  {
    return new ExternalEditorConfig(findOrCreate(ps, EXTERNALEDITOR));  
  }
  
  public static ExternalEditorConfig getInstance(TraversableContext tc)
  {
    return getInstance(tc.getPropertyStorage());
  }
  
  
  public synchronized static ExternalEditorConfig getInstance() {
	return getInstance(Preferences.getPreferences());
}  
  /**
   * Default Constructor
   */
  public ExternalEditorConfig()
  {
    super(HashStructure.newInstance());
  }

  /**
   * Walks the whole list and keeps the last entry, so it returns the final element stored for ext,
   * or null when ext has no entries.
   */
  public String getCommandLine(String ext) {
    String commandLine = null;
    List<String> edits = getAllElements(ext);
    
    for (Iterator<String> it = edits.iterator(); it.hasNext(); ) {
      commandLine = it.next();
    }
    return commandLine;
  }
  
  /**
   * Returns a fresh copy, empty when ext has no entry, so changes by the caller do not reach the
   * stored lists.
   */
  public List<String> getAllElements(String ext) {  
    List<String> tmpList = new ArrayList<String>();
    List<String> list = getAllElements().get(ext);
    if (list != null) tmpList.addAll(list);
    
    return tmpList;
  }
  
  /**
   * Builds a new structure from map and puts it in place of the old one, so any key missing from
   * map is removed from the stored data.
   */
  public void putAllElements(Map<String, List<String>> map) {
    HashStructure newEditorhash = HashStructure.newInstance();    
    
    List<String> list = null;
    for (String key : map.keySet()) {    
      list = map.get(key);  
      ListStructure ls = ListStructure.newInstance();
      for (String str : list) { 
        ls.add(str);
      }      
      newEditorhash.putListStructure(key, ls);
    }
    _hash.putHashStructure(EXTERNALEDITOR, newEditorhash);
  }
  
  /**
   * An external editor can be associated with several extensions.
   * Read alldefinitions
   * @return Map<String, Object> key: string representation of left hand side of definition; value: list of string for all right hand sides associated to key
   */
  public Map<String, List<String>> getAllElements() { 
    Map<String, List<String>> editormap = new HashMap<String, List<String>>();
    
    // If the value under the key is of any other type, this method returns null instead of a map.
    Object obj = _hash.getObject(EXTERNALEDITOR);
    if (obj != null) {
      if (!( obj instanceof HashStructure)) {
        return null;
      }  
      HashStructure allediters = (HashStructure) obj;
      for (String key : (Set<String>) (Set) allediters.keySet()) {
        ListStructure newlist = allediters.getOrCreateListStructure(key);
        List<String> tmpList = new ArrayList<String>();
        // The iterator lock is held while copying so that the list is read in one consistent pass.
        synchronized(newlist.iteratorLock()) {
          String str;
          for (Iterator it = newlist.iterator(); it.hasNext();) {
            str = (String) it.next();
            tmpList.add(str);
          }
        }
        editormap.put(key, tmpList); 
      }
    } else { // no stored EXTERNALEDITOR structure: read the app command XML and convert it to a map
    		AppCommandXmlParser xmlParser = new AppCommandXmlParser();
    		xmlParser.parseAppCommandXML();
    		editormap = xmlParser.getMimeTypeExtensionCommands();
    }
    
    return editormap;
  }
}
