/*
 * Orders outline entries by type, then name, both compared case-insensitively, then by code
 * offset, so same-named overloads follow source order. It accepts two Member objects or two
 * AbstractChildInstance objects, reading the latter's NAME, MEMBER_TYPE and CODE_OFFSET
 * properties.
 */
package oracle.dbtools.raptor.navigator.plsql;

import java.util.Comparator;

import oracle.dbtools.raptor.navigator.xml.AbstractChildInstance;

public class TypeNameComparator implements Comparator {
  @Override
  public int compare(Object _member1, Object _member2) {
    String mtype1 = "";
    String mtype2 = "";
    String name1 = "";
    String name2 = "";
    Integer offset1 = Integer.valueOf(0);
    Integer offset2 = Integer.valueOf(0);

    // The second argument is cast to the first one's kind; arguments of neither kind compare as
    // equal.
    if ((_member1 instanceof Member))
    {
      Member m1 = (Member)_member1;
      Member m2 = (Member)_member2;
      mtype1 = m1.type.toLowerCase();
      mtype2 = m2.type.toLowerCase();
      name1 = m1.name.toLowerCase();
      name2 = m2.name.toLowerCase();
      offset1 = Integer.valueOf(m1.codeOffset);
      offset2 = Integer.valueOf(m2.codeOffset);
    }    
    else if ((_member1 instanceof AbstractChildInstance))
    {
      AbstractChildInstance m1 = (AbstractChildInstance)_member1;
      AbstractChildInstance m2 = (AbstractChildInstance)_member2;
      name1 = ((String)m1.getProperty("NAME")).toLowerCase();
      name2 = ((String)m2.getProperty("NAME")).toLowerCase();
      mtype1 = ((String)m1.getProperty("MEMBER_TYPE")).toLowerCase();
      mtype2 = ((String)m2.getProperty("MEMBER_TYPE")).toLowerCase();
      offset1 = (Integer)m1.getProperty("CODE_OFFSET");
      offset2 = (Integer)m2.getProperty("CODE_OFFSET");
    }

    // FUNCTION b at offset 5 sorts before PROCEDURE a at offset 1, since type is compared first.
    if (!mtype1.equals(mtype2)) {
      return mtype1.compareTo(mtype2);
    }
    if (!name1.equals(name2)) {
      return name1.compareTo(name2);
    }
    return offset1.intValue() - offset2.intValue();
  }
}
