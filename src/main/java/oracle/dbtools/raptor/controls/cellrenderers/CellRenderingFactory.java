/*
 * Keeps, for each value class, a stack of renderers and asks them for a cell's text or component.
 * The static block registers the gauge renderer and then the link renderer for CHAR values, so
 * both are tried, in that order, for each CHAR cell. Lookup uses the value's exact runtime class,
 * so a subclass of a registered class gets no renderer.
 */
package oracle.dbtools.raptor.controls.cellrenderers;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;

import oracle.sql.CHAR;

public class CellRenderingFactory {

    /**
     * Iterating a Stack walks from the first pushed element to the last, so renderers are
     * consulted in registration order, not last-in-first-out.
     */
    private static Map<Class<?>, Stack<ICellRenderer>> renderers = new HashMap<Class<?>, Stack<ICellRenderer>>();

    static {
		registerCellRenderer(CHAR.class, new GaugeTableCellRenderer());
		registerCellRenderer(CHAR.class, new LinkCellRenderer());
    }

    public static void registerCellRenderer(Class<?> clazz,
                                            ICellRenderer renderer) {
        if (renderers.get(clazz) == null) {
            renderers.put(clazz, new Stack<ICellRenderer>());
        }
        renderers.get(clazz).push(renderer);
    }   
    
	public static String getText(final JTable table, Object value, final boolean isSelected, final boolean hasFocus, final int row, final int col) {
		String ret = null;
		// Every registered renderer is called and each result overwrites the previous one, so the
		// text comes from the last renderer in the stack even when it returns null; a renderer
		// that throws is logged and skipped.
		if(value!=null && renderers.get(value.getClass())!=null){
    		for(ICellRenderer renderer:renderers.get(value.getClass())){
    			try {
    				ret = renderer.getText(table, value, isSelected, hasFocus, row, col);  
    			} catch (Exception e){
    				Logger logger = Logger.getLogger(CellRenderingFactory.class.getClass().getName());
    				logger.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    			}
    		}
		}
		return ret;  
	}    
    
    public static Component getComponent(final JTable table, Object value, final boolean isSelected, final boolean hasFocus, final int row, final int col) {
    	Component comp = null;
		if(value!=null && renderers.get(value.getClass())!=null){
    		for(ICellRenderer renderer:renderers.get(value.getClass())){
    			try {
    				comp = renderer.getComponent(table, value, isSelected, hasFocus, row, col);    
    				// The first non-null component wins; for a CHAR value the gauge renderer is
    				// asked before the link renderer.
    				if(comp!=null){
    					return comp;
    				}
    			} catch (Exception e){
    				Logger logger = Logger.getLogger(CellRenderingFactory.class.getClass().getName());
    				logger.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    			}
    		}
		}
		return comp;    	
    	
    }

}
