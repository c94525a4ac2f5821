/*
 * Models one completion-list entry as an owner, a name and a type string, where the type selects
 * an icon and a sort priority. compareTo orders entries by that priority, then puts names starting
 * with "..." after the rest, then compares owners when cmpOwners is set, and finally defers to the
 * ListDataItem comparison; equals reuses that ordering.
 */
package oracle.dbtools.raptor.insight;

import javax.swing.Icon;

import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.javatools.editor.insight.ListDataItem;
import oracle.javatools.icons.OracleIcons;

public class SuggestedItem extends ListDataItem implements Comparable{
	private String _owner;
	private String _name;
	private String _type;
	
	boolean isKeyword(){
		return "KEYWORD".equals(_type);
	}

	public String getType() {
		return _type;
	}
	/**
	 * The source name must be non-empty, since charAt(0) throws on an empty string; a name
	 * starting with a double quote keeps its case, so "MyTab" in quotes is copied as written.
	 */
	SuggestedItem(SuggestedItem item, boolean upperCase){
		//quoted identifiers keep their exact case
		if(item._name.charAt(0) == '"') {
			this._name = item._name;
		} else {
			this._name = (upperCase) ? item._name.toUpperCase() : item._name.toLowerCase();
		}
		this._type = item._type;
		this._owner = item._owner;
	}
	
	SuggestedItem(String type, String owner, String name){
		this._name = name;
		this._type = type;
		this._owner = owner;
	}

	/**
	 * Matching ignores case; types not listed here, such as ARGUMENT or KEYWORD, get a null icon.
	 */
	public Icon getIcon() {
		if("FUNCTION".equalsIgnoreCase(_type)){
			return OracleIcons.getIcon("function.png");
		}else if("PROCEDURE".equalsIgnoreCase(_type)){
			return OracleIcons.getIcon("plsql_proc.png");
		}else if("COLUMN".equalsIgnoreCase(_type)){
			return RaptorImagesArb.getIcon(7);
		}else if("TABLE".equalsIgnoreCase(_type)){
			return OracleIcons.getIcon("table.png");
		}else if("VIEW".equalsIgnoreCase(_type)){
			return OracleIcons.getIcon("view.png");
		}else if("CHAR".equalsIgnoreCase(_type) || "VARCHAR2".equalsIgnoreCase(_type)){
			return RaptorImagesArb.getIcon(55);
		}else if("INTEGER".equalsIgnoreCase(_type) || "NUMBER".equalsIgnoreCase(_type)){
			return OracleIcons.getIcon("field.png");
		}else if("DATE".equalsIgnoreCase(_type) || "TIMESTAMP".equalsIgnoreCase(_type)){
			return RaptorImagesArb.getIcon(9);
		}else if("SCHEMA".equalsIgnoreCase(_type)){
			return OracleIcons.getIcon("user.png");
		}else if("PACKAGE".equalsIgnoreCase(_type)){
			return OracleIcons.getIcon("package.png");
		}else if("SNIPPET".equalsIgnoreCase(_type)){
			return RaptorImagesArb.getIcon(48);
		}
		return null;
	}	
	
	/**
	 * Lower values sort earlier: COLUMN (1) against TABLE (2) makes compareTo return -1. The data
	 * type and SCHEMA checks are case-sensitive, so "varchar2" gets 9999 while "VARCHAR2" gets 5.
	 */
	private int priority(){
		if("ARGUMENT".equalsIgnoreCase(_type)){
			return 0;
		}else if("COLUMN".equalsIgnoreCase(_type)){
			return 1;
		}else if("TABLE".equalsIgnoreCase(_type)){
			return 2;
		}else if("VIEW".equalsIgnoreCase(_type)){
			return 3;
		}else if("KEYWORD".equalsIgnoreCase(_type)){
			return 4;
		}else if("CHAR".equals(_type) || "VARCHAR2".equals(_type)){
			return 5;
		}else if("INTEGER".equals(_type) || "NUMBER".equals(_type)){
			return 5;
		}else if("DATE".equals(_type) || "TIMESTAMP".equals(_type)){
			return 5;
		}else if("SCHEMA".equals(_type)){
			return 7;
		}else if("PACKAGE".equalsIgnoreCase(_type)){
			return 8;
		}else if("FUNCTION".equalsIgnoreCase(_type)){
			return 10;
		}else if("PROCEDURE".equalsIgnoreCase(_type)){
			return 10;
		}else if("SNIPPET".equalsIgnoreCase(_type)){
			return 11;
		}
		return 9999;
	}

	public String getDisplayText() {
		return _name;
	}

	public String getName() {
		return _name;
	}
	public String getOwner() {
		return _owner;
	}

	public String toString() {
		return _name;
	}
	
	public boolean equals(Object o){
		if(!(o instanceof SuggestedItem)){
			return false;
		}
		// Equal only when compareTo returns 0, so equality follows the same priority, "...", owner
		// and base-class steps.
		return this.compareTo(o)==0;
	}
	/**
	 * Only the receiver's flag is read: a.compareTo(b) compares owners when a has it set, whatever
	 * b holds.
	 */
	boolean cmpOwners= false;
	@Override
	public int compareTo(Object o) {
		SuggestedItem item= (SuggestedItem) o;
		if(priority() != item.priority()){
			// Priorities range from 0 to 9999, so this subtraction cannot overflow.
			return priority() - item.priority();
		}
		if(_name.startsWith("...") && !item._name.startsWith("...")){
			return 1;
		}else if(!_name.startsWith("...") && item._name.startsWith("...")){
			return -1;
		}
		// A null owner on either side skips the owner step.
		if(cmpOwners && _owner != null && item._owner != null && !_owner.equals(item._owner)) {
			return _owner.compareTo(item._owner);
		}
		return super.compareTo(o);
	}
	

}
