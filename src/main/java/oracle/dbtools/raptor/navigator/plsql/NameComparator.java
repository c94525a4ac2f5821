/*
 * Orders Member or AbstractChildInstance objects by lower-cased name, and breaks ties by code
 * offset. The type of o1 chooses the branch, and o2 is cast to the same type. Other types compare
 * as equal, because both names stay "" and both offsets stay 0.
 */
package oracle.dbtools.raptor.navigator.plsql;

import java.util.Comparator;

import oracle.dbtools.raptor.navigator.xml.AbstractChildInstance;

public class NameComparator implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    String name1 = "";
    String name2 = "";
    Integer co1 = 0;
    Integer co2 = 0;
    if (o1 instanceof Member)
    {
      final Member m1 = (Member)o1;
      final Member m2 = (Member)o2;
      name1 = m1.name.toLowerCase();
      name2 = m2.name.toLowerCase();
      co1 = m1.codeOffset;
      co2 = m2.codeOffset;
    }
    else if (o1 instanceof AbstractChildInstance)
    {
      final AbstractChildInstance m1 = (AbstractChildInstance)o1;
      final AbstractChildInstance m2 = (AbstractChildInstance)o2;
      name1 = ((String)m1.getProperty("NAME")).toLowerCase();
      name2 = ((String)m2.getProperty("NAME")).toLowerCase();
      co1 = (Integer)m1.getProperty("CODE_OFFSET");
      co2 = (Integer)m2.getProperty("CODE_OFFSET");
    }
    // Case-insensitive: "Foo" at offset 10 and "foo" at offset 3 have equal names, so 10 − 3 = 7
    // puts the one at offset 3 first.
    if (!name1.equals(name2))
    {
      return name1.compareTo(name2);
    }
    else
    {
      return co1.intValue() - co2.intValue();
    }
  }
}
