/*
 * Supplies eight localized strings through an ArrayResourceBundle, where each string sits in a
 * shared array at the position given by a public int constant. The constants count up from zero,
 * and the static block fills the array at those positions when the class loads. getContents then
 * hands that array to the bundle machinery.
 */
package oracle.dbtools.raptor.status;

import oracle.ide.util.ArrayResourceBundle;

public final class StatusPanelArb_ja extends ArrayResourceBundle {
  /**
   * Sized to eight, one slot per index constant; adding a constant without enlarging this array
   * makes the static block throw ArrayIndexOutOfBoundsException at class load.
   */
  private static final Object[] contents = new Object[8];

  /**
   * Each index is the previous one plus one, so SGA is 0 and DB_DOWN is 7, the last slot.
   */
  public static final int SGA = 0;

  public static final int PGA = SGA + 1;

  public static final int CURRENT = PGA + 1;

  public static final int TARGET_LABEL = CURRENT + 1;

  public static final int CURRENT_LABEL = TARGET_LABEL + 1;

  public static final int ORACLE_ONLY = CURRENT_LABEL + 1;

  public static final int NOT_DBA = ORACLE_ONLY + 1;

  public static final int DB_DOWN = NOT_DBA + 1;

  static {
    contents[SGA] = "\u30b7\u30b9\u30c6\u30e0\u30fb\u30b0\u30ed\u30fc\u30d0\u30eb\u9818\u57df(SGA)\u306e\u6700\u5927\u30b5\u30a4\u30ba";
    contents[PGA] = "\u30d7\u30ed\u30b0\u30e9\u30e0\u30fb\u30b0\u30ed\u30fc\u30d0\u30eb\u9818\u57df(PGA)\u306e\u96c6\u8a08\u30bf\u30fc\u30b2\u30c3\u30c8";
    contents[CURRENT] = "\u73fe\u884c\u306e\u30b3\u30f3\u30d5\u30a3\u30ae\u30e5\u30ec\u30fc\u30b7\u30e7\u30f3: (SGA + PGA)";
    contents[TARGET_LABEL] = "\u30bf\u30fc\u30b2\u30c3\u30c8";
    contents[CURRENT_LABEL] = "\u73fe\u884c";
    contents[ORACLE_ONLY] = "\u73fe\u5728\u3001Oracle\u63a5\u7d9a\u306e\u307f\u304c\u30b9\u30c6\u30fc\u30bf\u30b9\u306e\u8868\u793a\u3092\u30b5\u30dd\u30fc\u30c8\u3055\u308c\u3066\u3044\u307e\u3059\u3002";
    contents[NOT_DBA] = "\u30e6\u30fc\u30b6\u30fc\u306fDBA\u3078\u306e\u30a2\u30af\u30bb\u30b9\u6a29\u304c\u3042\u308a\u307e\u305b\u3093\u3002\u8868\u30b9\u30c6\u30fc\u30bf\u30b9\u306f\u4f7f\u7528\u3067\u304d\u307e\u305b\u3093\u3002";
    contents[DB_DOWN] = "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306f\u4f7f\u7528\u3067\u304d\u307e\u305b\u3093\u3002\u307e\u305f\u3001\u3053\u306e\u30e6\u30fc\u30b6\u30fc\u306b\u306f\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u3092\u8d77\u52d5\u3059\u308b\u6a29\u9650\u304c\u3042\u308a\u307e\u305b\u3093\u3002";
  }

  /**
   * Returns the shared static array itself rather than a copy, so a caller that writes into it
   * changes the text for every user of this bundle.
   */
  protected Object[] getContents() {
    return contents;
  }
}
