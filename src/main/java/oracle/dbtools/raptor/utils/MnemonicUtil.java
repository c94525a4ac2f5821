package oracle.dbtools.raptor.utils;

import javax.swing.Action;

import oracle.ide.controller.IdeAction;

public class MnemonicUtil {
    /**
     * Appends the mnemonic in parentheses to the action name when the name
     * does not contain the mnemonic character, e.g. "Open" with mnemonic 'X'
     * becomes "Open(X)". Non letter/digit mnemonics are ignored.
     */
    public static void updateIdeAction(IdeAction action){
        String actionName = (String)action.getValue(Action.NAME);
        // Throws NullPointerException if the action has no MnemonicKey value.
        int mnemonic = (Integer)action.getValue("MnemonicKey");
        if(!Character.isLetterOrDigit(mnemonic)) return;
        // Both case forms are checked, so a name like "open" with mnemonic 'O' is left unchanged.
        if(actionName.toUpperCase().lastIndexOf(mnemonic) == -1 &&
            actionName.toLowerCase().lastIndexOf(mnemonic) == -1){
            action.putValue(Action.NAME, actionName + "(" + (char)mnemonic + ")");
        }
    }
    
    /**
     * Remove the mnemonic marker from a label
     *
     * @param label the label to parse for the mnemonic marker
     *
     * @return the label with the last '&' marker removed
     */
    public static String extractLabelTextWithoutMnemonic(String label) {
        String strVal = label;
        if (label != null && label.length() > 0) {
            // find the 'last' marker in the string
            int index = label.lastIndexOf('&');

            if (index >= 0) {
                // detected a '&' marker that may designate a mnemonic

                // if the marker is part of a "(&X)" group, the whole
                // group is removed
                int open = label.lastIndexOf('(', index - 1);
                int close = label.indexOf(')', index + 1);

                StringBuffer sb = new StringBuffer(label);

                if (open == index - 1 && close == index + 2) {
                    // delete the "(&X)" group
                    sb.delete(open, close + 1);
                } else {
                    // delete the marker only
                    sb.deleteCharAt(index);
                }
                strVal = sb.toString();
            } // if index >= 0
        } // if valid label

        return strVal;
    }
}
