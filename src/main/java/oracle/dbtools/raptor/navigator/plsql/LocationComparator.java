/*
 * Orders Member or AbstractChildInstance objects by code offset, ascending. The type of o1 chooses
 * the branch, and o2 is cast to the same type. Objects of any other type compare as equal.
 */
package oracle.dbtools.raptor.navigator.plsql;

import java.util.Comparator;

import oracle.dbtools.raptor.navigator.xml.AbstractChildInstance;

public class LocationComparator implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    Integer co1 = 0;
    Integer co2 = 0;
    if (o1 instanceof Member)
    {
      final Member m1 = (Member)o1;
      final Member m2 = (Member)o2;
      co1 = m1.codeOffset;
      co2 = m2.codeOffset;
    }
    else if (o1 instanceof AbstractChildInstance)
    {
      final AbstractChildInstance m1 = (AbstractChildInstance)o1;
      final AbstractChildInstance m2 = (AbstractChildInstance)o2;
      co1 = (Integer)m1.getProperty("CODE_OFFSET");
      co2 = (Integer)m2.getProperty("CODE_OFFSET");
    }
    // A plain subtraction: offsets 120 and 45 give 75, so the entry at 45 sorts first.
    return co1.intValue() - co2.intValue();
  }
}
