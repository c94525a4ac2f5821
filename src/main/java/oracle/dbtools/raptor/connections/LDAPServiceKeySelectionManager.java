/*
 * Picks the combo box row to jump to when a key is typed. It searches case-insensitively for the
 * next entry whose display name, from Connections.getDisplayName, starts with that character. The
 * search starts just after the current selection and wraps around, ending with the selection
 * itself; it returns -1 when nothing matches.
 */
package oracle.dbtools.raptor.connections;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import oracle.dbtools.raptor.utils.Connections;

public class LDAPServiceKeySelectionManager implements JComboBox.KeySelectionManager {

  public int selectionForKey(char aKey, ComboBoxModel aModel) {  
      int selectedIndex = -1;
      Object selectedItem = aModel.getSelectedItem();
      
      if(selectedItem != null) {
           
          // The selected index is found by identity (==), not equals; if it is not found, the
          // search starts at row 0.
          for(int i=0, k=aModel.getSize(); i<k; i++) 
              
              if(selectedItem == aModel.getElementAt(i)) {
                  selectedIndex = i;
                  break;
              } 
         }
      
      // The key is lowercased through a String, for example 'P' becomes 'p', to match the
      // lowercased names.
      String bKey = ""+aKey;
      bKey = bKey.toLowerCase();
      aKey = bKey.charAt(0);
      
      
      
      // With display names "a1", "b1", "a2", "a1" selected and key 'a', this loop returns row 2.
      for (int i=selectedIndex+1, k=aModel.getSize(); i<k; i++) {
        // Every element must be a String, or this cast throws ClassCastException.
        String bItem = (String) aModel.getElementAt(i); 
        Object item = renderCorrectly(bItem);
        
        if (item != null && item.toString() != null) {
          
          String itemS = item.toString().toLowerCase();
          if ( itemS.length() > 0 && itemS.charAt(0) == aKey) {
            return i;
          }
        }
      }
       
      // Wrap around, ending with the currently selected item
      for (int i=0, k=selectedIndex+1; i<k; i++) {
        String bItem = (String) aModel.getElementAt(i); 
        Object item = renderCorrectly(bItem);
        
        if (item != null && item.toString() != null) {
          
          String itemS = item.toString().toLowerCase();
          if ( itemS.length() > 0 && itemS.charAt(0) == aKey) {
            return i;
          }
        }
      }
      
      return -1;
  }
  
  private Object renderCorrectly(String item) 
  {
    return Connections.getDisplayName(item);
  }
}
