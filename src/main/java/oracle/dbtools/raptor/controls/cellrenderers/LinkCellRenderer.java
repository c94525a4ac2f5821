/*
 * Turns a cell string that starts with SQLDEV:LINK into a hyperlink button labelled with the
 * second-to-last field of the rest of the string; any other value returns null.
 */
package oracle.dbtools.raptor.controls.cellrenderers;

import java.awt.Component;
import java.util.regex.Pattern;

import javax.swing.JTable;

import oracle.javatools.controls.HyperlinkButton;

public class LinkCellRenderer implements ICellRenderer {


    @Override
    public Component getComponent(final JTable table, Object value, final boolean isSelected, final boolean hasFocus, final int row, final int col) {
    	String val = value.toString();
    	String pattern = ":";
    	String[] tokens;
    	String name;
    	if (!val.startsWith("SQLDEV:LINK"))
			return null;
		// In the brace form the text between the first '{' and the first '}' is the separator, so
		// "SQLDEV:LINK{|}x|y|z" splits "x|y|z" and labels the button y; "SQLDEV:LINK:x:y:z" splits
		// on ':' and also gives y.
		if (val.startsWith("SQLDEV:LINK{")) {
			int firstBrack = val.indexOf('{') + 1;
			int lastBrack = val.indexOf('}');
			// The separator is quoted so that split treats it as literal text.
			pattern = val.substring(firstBrack,lastBrack);
			val = val.substring(lastBrack + 1);
		} else if (val.startsWith("SQLDEV:LINK:")) {
			int i = val.indexOf("LINK:") + 5;
			val = val.substring(i);
		}
		tokens = val.split(Pattern.quote(pattern)); 
		name = tokens[tokens.length - 2];
		
    	return new HyperlinkButton(name);
    }
    
    @Override
    public String getText(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
    	return null;
    }
    
}
