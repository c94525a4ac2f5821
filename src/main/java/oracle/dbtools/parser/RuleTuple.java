/*
 * Represents one grammar rule as a head name and an array of right-hand-side names. Instances are
 * ordered by head, then by right-hand-side length, then element by element, and equals follows
 * that ordering. hashCode always throws, so tuples work in sorted collections but not in
 * hash-based ones.
 */
package oracle.dbtools.parser;

import java.io.Serializable;
import java.util.List;

import oracle.dbtools.raptor.Messages;

public class RuleTuple implements Comparable, Serializable {
	public RuleTuple(String head, List<String> ruleRHS) {
		super();
		this.head = head;
		rhs = new String[ruleRHS.size()];
		int i = 0;
		for(String x:ruleRHS) {
			rhs[i++] = x;
		}
	}
	public RuleTuple(String head, String[] ruleRHS) {
		super();
		this.head = head;
		// The given array is stored without copying.
		rhs = ruleRHS;
	}
	String head;
	String[] rhs;
	@Override
	public boolean equals(Object o) {
		return compareTo(o) == 0;
	}
	@Override
	public int hashCode() {
		throw new RuntimeException(Messages.getString("RuleTuple.INCONSISTANT_HASHCODE"));
	}
	public int compareTo(Object o) {
		RuleTuple ro = (RuleTuple) o;
		// A null head counts as equal to any other head, and comparison moves on to the right-hand
		// side.
		int comp = (head == null ? 0 : head.compareTo(ro.head));
		if (comp != 0)
			return comp;
		if (rhs.length != ro.rhs.length)
			return rhs.length - ro.rhs.length;
		for(int i = 0; i<rhs.length; i++) {
			if (rhs[i].compareTo(ro.rhs[i]) != 0)
				return rhs[i].compareTo(ro.rhs[i]);
		}
		return 0;
	}
	
	/**
	 * Returns true when impacted appears at or after the first occurrence of start and before
	 * until. An element equal to both impacted and until returns true.
	 */
	public boolean ignore(String impacted, String start, String until) {
		boolean startFound = false;
		for(String x:rhs) {
			if (x.equals(start)) {
				startFound = true;
			}
			if (startFound && x.equals(impacted)) {
				return true;
			}
			if (x.equals(until))
				return false;
		}
		return false;
	}
	
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	if (head != null)
    		sb.append(head+":");
    	for(String x:rhs) {
    		sb.append(" " + x);
    	}
    	return sb.toString();
    }			

}
