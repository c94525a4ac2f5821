/*
 * Two constants, SPACE and TAB, whose toString returns a label looked up from Messages when the
 * enum loads.
 */
package oracle.dbtools.raptor.utils;

public enum TabType {
   SPACE(
   Messages.getString("TabType.0")),
   TAB(
   Messages.getString("TabType.1"));

   private String m_label;

   private TabType(String label) {
      m_label = label;
   }

   public String toString() {
      return m_label;
   }


}
