/*
 * Registry that maps a value's exact runtime class to a stack of cell editors; the static block
 * registers XMLTypeEditor for OPAQUE when the class loads. Lookup uses value.getClass(), so a
 * subclass of a registered class finds no editor, and getText always returns null.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;

import oracle.sql.OPAQUE;

public class CellEditingFactory {

   private static Map<Class, Stack<ICellEditor> > renderers = new HashMap();
	static {
		registerCellRenderer(OPAQUE.class, new XMLTypeEditor());
	}

   public static void registerCellRenderer(Class valueClazz, ICellEditor renderrer) {
     if(renderers.get(valueClazz) == null) {
        renderers.put(valueClazz, new Stack<ICellEditor>());
     }
     renderers.get(valueClazz).push(renderrer);
   }
   
   public static String getText(JTable table, Object value, int row, int column) {
      return null;
   }
   
   public static Component getComponent(JTable table, Object value, int row, int column) {
      Component res = null;
      if(value == null || renderers.get(value.getClass())==null) {
         return null;
      }
      Stack<ICellEditor> renderStack = renderers.get(value.getClass());
      // The stack iterates in registration order and each editor overwrites res, so the last
      // registered editor wins; if that editor throws, the earlier result is kept.
      for(ICellEditor renderer: renderStack) {
         try {
            res = renderer.getComponent(table, value, row, column);
         } catch(Exception e) {
            Logger.getLogger(CellEditingFactory.class.getClass().getName()).log(Level.WARNING ,e.getStackTrace()[0].toString(),e);
         }
      }
      return res;
   }
}
