/*
 * Pairs an ID with a display name; toString returns the name, so lists and combo boxes show the
 * name while the ID stays retrievable.
 */
package oracle.dbtools.raptor.controls.celleditor;

/**
 * Class <code>PairElement</code> holds an ID and the name.
 *
 */

public class PairElement {
  protected String m_name;
  protected String m_id;

  /**
   * The argument order is id first; the second argument becomes the name.
   */
  public PairElement(String id, String value) {
    m_name = value;
    m_id = id;
  }

  public void setName(String elementName) {
    m_name = elementName;
  }

  public String getName() {
    return m_name;
  }

  public void setID(String elementID) {
    m_id = elementID;
  }

  public String getID() {
    return m_id;
  }

  public String toString() {
    return m_name;
  }
}
