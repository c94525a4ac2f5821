package oracle.dbtools.raptor.navigator.plsql;

import javax.swing.Icon;

import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.javatools.icons.OracleIcons;

/**
 * A member in a PL/SQL program unit.
 *
 */
public class Member {

  public String name = null;
  public String type = null;
  public int codeOffset = 0;
  public String tooltip = null;
  public boolean isPrivate = false;

  public Integer overload = null;

  public int from = 0;
  public int to = 0;

  public Member(String name, String type, int codeOffset, String tooltip) {
    this.name = name;
    // Type is stored upper case, so a null type throws here.
    this.type = type.toUpperCase();
    this.codeOffset = codeOffset;
    this.tooltip = tooltip;
  }

  public boolean isData(){
    // Everything except procedures and functions counts as data.
    return !("PROCEDURE".equals(type) || "FUNCTION".equals(type));
  }

  public String toString(){
    return "<" + name + "," + type + ">";
  }

  /**
   * Returns the icon for this member's type.
   *
   * @return  the icon image for this member, or null if the type has none
   */
  public Icon getIcon() {
      return getIcon(type, this.isPrivate);
  }

  /**
   * Returns the icon for a PL/SQL member type.
   *
   * @param type  the member type, matched case-insensitively
   * @param isPrivate  whether to use the private variant for functions and procedures
   *
   * @return  the icon image for the given plsql member type, or null if there is none
   */
  public static Icon getIcon(String type, boolean isPrivate) {

    // Matching is case-insensitive because the type is upper-cased first.
    if (null == type) {
      return null;
    }
    String typeU = type.toUpperCase();

    if ("TYPE".equals(typeU) || "TYPE BODY".equals(typeU)) {
        return OracleIcons.getIcon("domain.png");
    }
    else if ("DATE".equals(typeU) || "TIMESTAMP".equals(typeU)) {
         return RaptorImagesArb.getIcon("DATE");
    }
    else if ("STRING".equals(typeU) || typeU.contains("CHAR")) {
          return RaptorImagesArb.getIcon("STRING");
    }
    else if ("BOOLEAN".equals(typeU)) {
      return RaptorImagesArb.getIcon("BOOLEAN");
    }
    else if ("EXCEPTION".equals(typeU)) {
      return RaptorImagesArb.getIcon("EXC");
    }
    else if ("CURSOR".equals(typeU)) {
      return RaptorImagesArb.getIcon("CURSOR");
    }
    else if ("TRIGGER".equals(typeU)) {
      return OracleIcons.getIcon("trigger.png");
    }
    else if ("FUNCTION".equals(typeU)){
      if (isPrivate)
        return RaptorImagesArb.getIcon("PRIVATE_FUNCTION");
      else
        return RaptorImagesArb.getIcon("FUNCTION");
    }
    else if ("PROCEDURE".equals(typeU)) {
      if (isPrivate)
        return RaptorImagesArb.getIcon("PRIVATE_PROCEDURE");
      else
        return RaptorImagesArb.getIcon("PROCEDURE");
    }
    else if ("PACKAGE".equals(typeU) || "PACKAGE BODY".equals(typeU)) {
      return OracleIcons.getIcon("package.png");
    }
    else if ("INTEGER".equalsIgnoreCase(typeU) || "NUMBER".equalsIgnoreCase(typeU)) {
      return OracleIcons.getIcon("field.png");
    }
    else {
      return null;
    }
  }
}
