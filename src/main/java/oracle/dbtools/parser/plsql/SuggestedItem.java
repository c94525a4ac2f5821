/*
 * Models one entry of a completion list: a name, a type, an owner, an optional syntactic position
 * and a doc link, with the type choosing both the icon and the sort priority. Most constructors
 * pass the name through CaseConverter. One constructor records a prefix length, which
 * getDisplayText renders in bold when HTML display is on. compareTo orders by position, priority,
 * then "..." entries last, owner, type-specific rules and finally the superclass, and equals
 * defers to it. addSuggestions turns a set of Substr templates into items, escaping angle brackets
 * for HTML display.
 */
package oracle.dbtools.parser.plsql;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.refactor.CaseConverter;
import oracle.javatools.editor.insight.ListDataItem;
import oracle.javatools.icons.OracleIcons;

public class SuggestedItem extends ListDataItem implements Comparable {
  private String _owner;
  private String _name;
  private int _len = 0;
  private String _type;
  private int _pos = -1; // syntactic order
  public String columnType;
  public DocURL doc = null;
  public String getType(){ return _type;}
  /**
   * Set once from the running Java version; getDisplayText returns HTML markup only when the
   * version string starts with "1.6".
   */
  static boolean isHTML = System.getProperty("java.version").startsWith("1.6");
  
  public static final String prefix = "[";
  public static final String suffix = "]";
  
  /**
   * The prefix length is kept only when it fits within the name and the name is not a "..." entry;
   * otherwise 0 turns off bolding.
   */
  public SuggestedItem(SuggestedItem toTrunc, int len) {
    if (len <= toTrunc._name.length() && !toTrunc._name.startsWith("..."))
      _len = len;  // not snippet / can truncate
    else
      _len = 0;
    _name = toTrunc._name;
    _type = toTrunc._type;
    _owner = toTrunc._owner;
    doc = toTrunc.doc;
  }
  /**
   * The prepended text's length becomes the bold prefix, and case conversion is applied to the
   * combined name.
   */
  public SuggestedItem(SuggestedItem toAppend, String toPrepend) {
    _len = toPrepend.length();
    _name = CaseConverter.getState().convert(toPrepend + toAppend._name);
    _type = toAppend._type;
    _owner = toAppend._owner;
    doc = toAppend.doc;
  }
  public SuggestedItem(String type, String owner, String name) {
    _name = CaseConverter.getState().convert(name);
    _type = type;
    _owner = owner;
  }
  /**
   * A position other than -1 makes compareTo order this item by position before every other rule.
   */
  public SuggestedItem(String type, String owner, String name, int pos) {
    _name = CaseConverter.getState().convert(name);
    _type = type;
    _owner = owner;
    _pos = pos;
  }
  public Icon getIcon() {
    if ("FUNCTION".equalsIgnoreCase(_type)) {
      return RaptorImagesArb.getIcon("FUNCTION");
    } else if ("PROCEDURE".equalsIgnoreCase(_type)) {
      return RaptorImagesArb.getIcon("PROCEDURE");
    } else if ("COLUMN".equalsIgnoreCase(_type)) {
      return RaptorImagesArb.getIcon("COLUMN");
    } else if ("TABLE".equalsIgnoreCase(_type)) {
      return OracleIcons.getIcon("table.png");
    } else if ("VIEW".equalsIgnoreCase(_type)) {
      return OracleIcons.getIcon("view.png");
    } else if (_type != null && _type.indexOf("CHAR") >= 0 || "STRING".equalsIgnoreCase(_type)) {
      return RaptorImagesArb.getIcon("STRING");
    } else if ("INTEGER".equalsIgnoreCase(_type) || "NUMBER".equalsIgnoreCase(_type)) {
      return OracleIcons.getIcon("field.png");
    } else if ("DATE".equalsIgnoreCase(_type) || "TIMESTAMP".equalsIgnoreCase(_type)) {
      return RaptorImagesArb.getIcon("DATE");
    } else if ("BOOLEAN".equalsIgnoreCase(_type)) {
      return RaptorImagesArb.getIcon("BOOLEAN");
    } else if ("USER DEFINED".equals(_type) || "TYPE".equals(_type) || "SUBTYPE".equals(_type)) {
      return OracleIcons.getIcon("domain.png");
    } else if ("SCHEMA".equalsIgnoreCase(_type)) {
      return OracleIcons.getIcon("user.png");
    } else if ("PACKAGE".equalsIgnoreCase(_type)) {
      return OracleIcons.getIcon("package.png");
    } else if ("SNIPPET".equalsIgnoreCase(_type)) {
      return OracleIcons.getIcon("library.png");
    } else if ("HISTORY".equalsIgnoreCase(_type)) {
        return OracleIcons.getIcon("history.png");
    } else if ("EQUIJOIN CONDITION".equalsIgnoreCase(_type)) {
      return RaptorImagesArb.getIcon("SIGMA");
    } else {
      return null;
    }
  }
  /**
   * Lower values sort earlier: ARGUMENT at -2 comes first, all scalar types share 7, and unlisted
   * types get 9999.
   */
  private int priority() {
    if ("ARGUMENT".equalsIgnoreCase(_type)) {
		return -2;
    } else if ("EQUIJOIN CONDITION".equalsIgnoreCase(_type)) {
	    return -1;
    } else if ("COLUMN".equalsIgnoreCase(_type)) {
      return 0;
    } else if ("TABLE".equalsIgnoreCase(_type)) {
      return 1;
    } else if ("VIEW".equalsIgnoreCase(_type)) {
      return 2;
    } else if ("KEYWORD".equalsIgnoreCase(_type)) {
      return 3;
    } else if ("HISTORY".equalsIgnoreCase(_type)) {
        return 4;
    } else if ("SNIPPET".equalsIgnoreCase(_type)) {
        return 5;
    } else if ("TEMPLATE".equalsIgnoreCase(_type)) {
        return 6;
    } else if (_type.indexOf("CHAR") >= 0 || "STRING".equals(_type)) {
        return 7;
    } else if ("INTEGER".equals(_type) || "NUMBER".equals(_type)) {
        return 7;
    } else if ("DATE".equals(_type) || "TIMESTAMP".equals(_type)) {
        return 7;
    } else if ("BOOLEAN".equals(_type)) {
        return 7;
    } else if ("USER DEFINED".equals(_type) || "TYPE".equals(_type) || "SUBTYPE".equals(_type)) {
        return 7;
    } else if ("SCHEMA".equals(_type)) {
      return 8;
    } else if ("PACKAGE".equalsIgnoreCase(_type)) {
        return 9;
    } else if ("FUNCTION".equalsIgnoreCase(_type)) {
        return 10;
    } else if ("PROCEDURE".equalsIgnoreCase(_type)) {
        return 10;
    } else {
        return 9999;
    }
  }
  public String getDisplayText() {
    // E.g. name "select" with prefix length 3 gives "<html><b>sel</b>ect</html>".
    if (isHTML && _len > 0)
      return "<html><b>"+_name.substring(0, _len)+"</b>"+_name.substring(_len)+"</html>";
    else if (isHTML) {
      String text = _name;
      try {
        // Swaps the "[" and "]" placeholder markers for HarvestDoc's display markers.
        text = text.replace(prefix, HarvestDoc.getPlaceholderPrefix());
        text = text.replace(suffix, HarvestDoc.placeholderSuffix);
      } catch (Exception e) {
        // The exception is reported only when the bottom stack frame is the event dispatch
        // thread's run; the text keeps any replacement already made.
        StackTraceElement tr[] = Thread.currentThread().getStackTrace();
        if (tr[tr.length - 1].toString().startsWith("java.awt.EventDispatchThread.run")) {
          System.err.println("Unexpected: " + e.toString());
        }
      }
      return "<html>" + text + "</html>";
    } else
      return _name;
  }
  
  public String getName() {
    return _name;
  }
  
  public String getOwner() {
    return _owner;
  }
  
  public int getPrefixLength() {
    return _len;
  }
  
  @Override
  public String toString() {
    return _name;
  }
  
  public boolean isDocSnippet() {
    // True for snippet items other than the "..." marker and the plain "select * from" entry.
    return "SNIPPET".equals(getType()) && !"...".equals(getName()) && !"select * from".equalsIgnoreCase(getName());
  }
  
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof SuggestedItem))
      return false;
    // Items are equal whenever compareTo returns 0; for example, two snippets with names of the
    // same length count as equal.
    return this.compareTo(obj) == 0;
  }
  
  @Override
  public int compareTo(Object obj) {
    SuggestedItem other = (SuggestedItem) obj;
    // Only this item's position is checked, so an item without a position falls through to
    // priority even if the other item has one.
    if (this._pos != -1 && this._pos != other._pos)
      return this._pos - other._pos;
    if (priority() != other.priority())
      return priority() - other.priority();
    // A null name on this item sorts first, even when the other name is also null.
    if (this._name == null)
      return -1;
    if (other._name == null)
      return 1;
    if (this._name.startsWith("...") && !other._name.startsWith("..."))
      return 1;
    if (!this._name.startsWith("...") && other._name.startsWith("..."))
      return -1;
    // Owners are compared only for items that carry a position.
    if (this._pos != -1 && this._owner != null && !this._owner.equals(other._owner))
      return this._owner.compareTo(other._owner);
    if ("EQUIJOIN CONDITION".equalsIgnoreCase(_type)) {
      String ts = this._name;
      String os = other._name;
      ts = ts.toUpperCase();
      os = os.toUpperCase();
      // For equijoin conditions, names ending in _ID or _NAME, checked ignoring case, come before
      // the rest.
      if ((ts.endsWith("_ID") || ts.endsWith("_NAME")) && !(os.endsWith("_ID") || os.endsWith("_NAME"))) {
          return -1;
      } else if (!(ts.endsWith("_ID") || ts.endsWith("_NAME")) && (os.endsWith("_ID") || os.endsWith("_NAME"))) {
          return 1;
      }
    } else if ("SNIPPET".equalsIgnoreCase(_type)) {
        // Snippets order by name length alone, shorter first.
        return this._name.length() - other._name.length();
    }
    return super.compareTo(obj);
  }

  public static List<SuggestedItem> addSuggestions(Set<Substr> set, String type) {
    List<SuggestedItem> list = new LinkedList<SuggestedItem>();
    for (Substr t : set) {
      String nm = t.cutSrc();
      // Escapes angle brackets because the name may be shown inside HTML markup.
      nm = nm.replace("<", "&lt;");
      nm = nm.replace(">", "&gt;");
      SuggestedItem it = new SuggestedItem(type, null, nm);
      // The template's doc link is carried over, while the owner stays null.
      it.doc = t.doc;
      list.add(it);
    }
    return list;
  }
}
