/*
 * Describes what a filter supports: case-insensitive filters, schema filters, and the predicates
 * allowed for each data type category. Both flags return true here.
 */
package oracle.dbtools.raptor.navigator.filter;

import java.util.Set;

import oracle.dbtools.raptor.navigator.xml.Predicate;

public class FilterDetails {
	
	public FilterDetails() {
		super();
	}
	
	public enum TypeCategory {NUMBER, CHARACTER, DATETIME, COMPLEX}
	
	public boolean isSupportsCaseInsensitiveFilters()
	{
		return true;
	}
	
	public boolean isSupportsSchemaFilters()
	{
		return true;
	}
	
	public Set<Predicate> getSupportedPredicates(TypeCategory pCategory)
	{
	    Set<Predicate> predicates = null;
		// A null category makes this switch throw NullPointerException. Each of the four enum
		// values maps to exactly one predicate set.
		switch (pCategory)
		{
			case NUMBER:
				predicates = Predicate.NUMBER_PREDICATES;
				break;
			case CHARACTER:
				predicates = Predicate.CHAR_PREDICATES;
				break;
			case DATETIME:
				predicates = Predicate.DATE_PREDICATES;
				break;
			case COMPLEX:
				predicates = Predicate.COMPLEX_PREDICATES;
				break;
		}
		return predicates;
	}
}
