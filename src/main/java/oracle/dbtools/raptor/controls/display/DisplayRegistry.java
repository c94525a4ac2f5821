/*
 * Maps display style names such as "Table" or "Chart" to registration records holding a display
 * class, an optional detail-editor class and flags for child displays and private use. The static
 * block seeds the built-in styles, and the registerDisplay overloads add or replace entries at run
 * time. getInstanceFor and getDetailPanel create new objects by reflection and fall back to the
 * "Table" entry for an unknown style. The listing methods filter the map by its flags, while the
 * NLS helpers read the DisplayConstants.REPORT_STYLES enum instead of the map.
 */
package oracle.dbtools.raptor.controls.display;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DisplayRegistry 
{
	/**
	 * Shared by every method that reads or changes registrations; those methods are static
	 * synchronized, so the class lock guards it. Registering a style name that is already present
	 * replaces the old entry.
	 */
	private static Map<String,DisRegObject> _registry = new HashMap<String,DisRegObject>();
	
	static {
	    _registry.put("Table",new DisRegObject(DisplayResultTable.class,DisplayTableDetails.class, true));
	    _registry.put("Code",new DisRegObject(DisplayCodeEditor.class,null, false));
	    _registry.put("Chart",new DisRegObject(DisplaySimpleChart.class,DisplayChartDetails.class, true));
	    _registry.put("Gauge", new DisRegObject(DisplaySimpleGuage.class, DisplayGaugeDetails.class, false));
	    _registry.put("plsql-dbms_output", new DisRegObject(DisplayPLSQL.class, null, false));
	    _registry.put("Script", new DisRegObject(DisplayScript.class,null, false));
	    // The fourth argument fills the same slot that the five-argument registerDisplay fills
	    // with priv, which getStyles checks to leave this style out.
	    _registry.put("EditableTable",new DisRegObject(DisplayEditableResultTable.class, null, false, true));
	}

	/**
	 * The isAssignableFrom check still matters because a raw-typed caller can pass any Class past
	 * the generic bound. Only the display class is given here, so the detail and flag values are
	 * whatever DisRegObject uses by default.
	 */
	public synchronized static void registerDisplay(String style,Class<? extends IDisplay> clazz)
	{
		if (IDisplay.class.isAssignableFrom(clazz)) {
			DisRegObject regObject = new DisRegObject(clazz);
			_registry.put(style, regObject);
		} else {
			throw new IllegalArgumentException("Class must be instance of IDisplay");

		}
	}

	public synchronized  static void registerDisplay(String style,Class<? extends IDisplay> clazz,
			Class<? extends IDisplayDetail> clazzDetail, Boolean childAllowed) {

		if (IDisplay.class.isAssignableFrom(clazz)) {
			// A null detail class is accepted; hasDetails then reports false for this style.
			if (clazzDetail != null && (!IDisplayDetail.class.isAssignableFrom(clazzDetail))) {
				throw new IllegalArgumentException("Detail must be instance of IDisplayDetail");
			}
			DisRegObject regObject = new DisRegObject(clazz, clazzDetail, childAllowed);
			_registry.put(style, regObject);
		} else {
			throw new IllegalArgumentException("Clazz must be instance of IDisplay");

		}
	}
	public synchronized  static void registerDisplay(String style,Class<? extends IDisplay> clazz,
			Class<? extends IDisplayDetail> clazzDetail, Boolean childAllowed, Boolean priv) {
		if (IDisplay.class.isAssignableFrom(clazz)) {
			if (clazzDetail != null && (!IDisplayDetail.class.isAssignableFrom(clazzDetail))) {
				throw new IllegalArgumentException("Detail must be instance of IDisplayDetail");
			}
			DisRegObject regObject = new DisRegObject(clazz, clazzDetail, childAllowed, priv);
			_registry.put(style, regObject);
		} else {
			throw new IllegalArgumentException("Clazz must be instance of IDisplay");

		}
	}
	public synchronized  static void unregisterDisplay(String style)
	{
		_registry.remove(style);
	}
	
	/**
	 * Each call builds a new object with newInstance, so a registered class needs an accessible
	 * no-argument constructor. An unknown style yields a new DisplayResultTable from the "Table"
	 * entry, and reflection exceptions propagate to the caller.
	 */
	public synchronized static IDisplay getInstanceFor(String style) throws Exception
	{
		if (_registry.get(style)!=null) {
			return _registry.get(style).getClazz().newInstance();
		}
		return _registry.get("Table").getClazz().newInstance();
	}
	
	public synchronized static Boolean hasDetails(String style) throws Exception
	{
		// True only when the style is registered and has an editor class. For example, "Chart"
		// gives true, while "Code" and an unknown name give false.
		if ((_registry.get(style)!=null) && (_registry.get(style).getEditor() != null)) {
			return true;
		}
		return false;
	}
	

	
	public synchronized static Boolean allowChildren(String style) throws Exception
	{
		return _registry.get(style).childAllowed();
	}
	
	/**
	 * An unregistered style falls back to the "Table" entry, so it gets a new DisplayTableDetails.
	 */
	public synchronized static IDisplayDetail getDetailPanel(String style) throws Exception
	{
		if (_registry.get(style)!=null) {
			return _registry.get(style).getEditor().newInstance();
		} 
		return _registry.get("Table").getEditor().newInstance();
	}
	
	
	/**
	 * The map is a HashMap, so the order of the list is not defined. Together with
	 * getStylesNoChildren this splits every registered style, private ones included, into exactly
	 * one of the two lists.
	 */
	public synchronized static ArrayList<String> getStylesAllowChildren()
	{
		ArrayList<String> list = new ArrayList<String>();
		for (String style : _registry.keySet())
		{
			if (_registry.get(style).childAllowed()) {
				list.add(style);
			}
		}
		return list;
		
	}
	public synchronized static ArrayList<String> getStylesNoChildren()
	{
		ArrayList<String> list = new ArrayList<String>();
		
		for (String style : _registry.keySet())
		{
			if (!_registry.get(style).childAllowed()) {
				list.add(style);
			}
		}
		return list;
		
	}
	/**
	 * Leaves out styles whose record is flagged private, such as "EditableTable".
	 */
	public synchronized static ArrayList<String> getStyles()
	{
		ArrayList<String> list = new ArrayList<String>();
		
		for (String style : _registry.keySet())
		{
			if (!_registry.get(style).isPrivate()) {
				list.add(style);
			}
		}
		return list;
	}
	
	/**
	 * Built from the enum and not the registry, so styles added through registerDisplay do not
	 * appear. The order follows the enum's declaration order. It does not touch the map, so it is
	 * not synchronized.
	 */
	public static ArrayList<String> getNLSStyles() {
		ArrayList<String> list = new ArrayList<String>();
		DisplayConstants.REPORT_STYLES[] values = DisplayConstants.REPORT_STYLES.values();
		for (DisplayConstants.REPORT_STYLES style : values) {
			list.add(style.getNLSName());
		}
		return list;
	}
	
	public static String getNLSStyle(String name) {
		// Turns a style key into enum-constant form. For example, "plsql-dbms_output" becomes
		// "PLSQL_DBMS_OUTPUT" and "Table" becomes "TABLE".
		String str=name.toUpperCase().replace("-", "_");
		String ret=null;
		DisplayConstants.REPORT_STYLES reportStyle = DisplayConstants.REPORT_STYLES.valueOf(str);
		try {
			ret=reportStyle.getNLSName();
		} catch (Exception e) {
			
		}
		return ret ;
	}
	
	public static String getStyleType(int i){
		// i indexes the enum's declaration order and must lie between 0 and the number of
		// constants minus 1.
		return DisplayConstants.REPORT_STYLES.values()[i].getType();
	}

}
