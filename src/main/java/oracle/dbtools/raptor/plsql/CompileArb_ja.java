/*
 * Supplies the Japanese labels for the compile-for-debug and profile menu items, plus the path of
 * the debug-compile icon.
 */
package oracle.dbtools.raptor.plsql;

import oracle.ide.util.ArrayResourceBundle;

public final class CompileArb_ja extends ArrayResourceBundle {
   public static final int COMPILE_DEBUG_MENU_LABEL = 0;
   public static final int PROFILE_MENU_LABEL = 1;
   public static final int COMPILE_DEBUG_ICON = 2;
   /**
    * Order matters here: each constant above is the index of its entry, so indexes 0 to 2 cover
    * all three entries.
    */
   private static final Object[] contents = {
                                             "デバッグ用にコンパイル(&D)", "プロファイル(&P)",
                                             "/oracle/dbtools/raptor/images/compile_debug.png"};

   protected Object[] getContents() {
      return contents;
   }
}
