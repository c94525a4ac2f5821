/*
 * Copies the SQL coding style's tab settings into the editor's properties whenever a watched
 * structure changes. setEditorTab is public and static, so callers can also run it directly.
 */
package oracle.dbtools.raptor.config;

import oracle.dbtools.proformatter.treePreferences.style.CodingStyleManager;
import oracle.dbtools.proformatter.treePreferences.style.CodingStyleSQLOptions;
import oracle.javatools.data.StructureChangeEvent;
import oracle.javatools.data.StructureChangeListener;
import oracle.javatools.editor.EditorProperties;

public class ConfigFormatChangeListener extends StructureChangeListener {
    

    @Override
    public void structureValuesChanged(StructureChangeEvent event) {
    	setEditorTab();
    }

	public static void setEditorTab() {
        EditorProperties ep = EditorProperties.getProperties();
    	// With no coding style manager, the editor properties are left unchanged.
    	if ( CodingStyleManager.getCodingStyleManager() != null ){
    		CodingStyleSQLOptions o = CodingStyleManager.getCodingStyleManager().getCodingStyleSQLOptions();
    		Boolean useTabs = o.getUseTab();
    		Integer numSpaces =    o.getNumSpaces();
    		
        	// The single space count drives both indent size and tab size; a style of 4 spaces
        	// sets both to 4.
        	ep.putIntegerProperty( "indent-size", numSpaces.intValue() );
        	ep.putIntegerProperty( "tab-size", numSpaces.intValue() );
        	ep.putBooleanProperty( "use-tabs", useTabs );
    		
    	}
	}

}
