/*
 * Picks which combo box entry to jump to when a key is typed: the next entry after the current
 * selection, wrapping round to the start, whose display name begins with that character, ignoring
 * case. It matches on Connections display names, the same text the renderer shows, rather than the
 * raw stored names. Returns -1 when nothing matches.
 */
package oracle.dbtools.raptor.controls;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import oracle.dbtools.raptor.utils.Connections;

public class DBConnectionKeySelectionManager implements JComboBox.KeySelectionManager {

    public int selectionForKey(char key, ComboBoxModel model) {

        int startSelectionIndex = -1;

        Object selectedItem = model.getSelectedItem();

        // first get the current selection

        if (selectedItem != null) {


            // Finds the selection by reference identity, not equals; if none is found, the search
            // starts at index 0.
            for (int i = 0, cnt = model.getSize(); i < cnt; i++) {

                if (selectedItem == model.getElementAt(i)) {

                    startSelectionIndex = i;

                    break;

                }

            }

        }

        
        // Normalize

        String searchString = "" + key;
        // Lowercased the same way as the item text below, so both sides compare alike.
        searchString = searchString.toLowerCase();

        char searchChar = searchString.charAt(0);


        // start after the current selection and search to the end

        startSelectionIndex++;
        // After the increment, no selection (-1) becomes 0 and selection i becomes i+1. For
        // example, with 5 items, selection 3 and key 'p', index 4 is tested first, then 0 to 3, so
        // the current item is checked last.
        int cnt = model.getSize();
        for (int i = startSelectionIndex; i < cnt; i++) {

        	// The cast assumes every model element is a String connection name.
        	Object itemToTest = renderCorrectly((String) model.getElementAt(i));

            if (itemToTest != null) {

                String toString = itemToTest.toString();

                if (toString != null) {

                    if (toString.length() > 0) {

                        char ch = toString.toLowerCase().charAt(0);

                        

                        if (ch == searchChar) {

                            return (i);

                        }

                    }

                }

            }

        }



        // search from beginning to current selection

        for (int i = 0; i < startSelectionIndex; i++) {

        	Object itemToTest = renderCorrectly((String) model.getElementAt(i));

            if (itemToTest != null) {

                String toString = itemToTest.toString();

                if (toString != null) {

                    if (toString.length() > 0) {

                        char ch = toString.toLowerCase().charAt(0);

                        

                        if (ch == searchChar) {

                            return (i);

                        }

                    }

                }

            }

        }

        

        return (-1);

    }



    private Object renderCorrectly(String originalValue)

    {

        return Connections.getDisplayName(originalValue);

    }

}
