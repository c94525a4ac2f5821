/*
 * Wizard summary page. On entry it builds an ExportAPI from the values held in the
 * TraversableContext under string keys, and shows that API's summary text in a read-only,
 * scrollable text pane. On exit in direction 1 the same ExportAPI writes the export, so onEntry
 * must have run first to create expApi.
 */
package oracle.dbtools.raptor.export.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Connection;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.ddl.TargetFormat;
import oracle.dbtools.raptor.export.ExportAPI;
import oracle.dbtools.raptor.export.ExportDataFormat;
import oracle.dbtools.raptor.export.ExportObjects;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class ExportWizSummary extends DefaultTraversablePanel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Made non-editable in the constructor, so the user can read the summary but not change it.
	 */
	private JTextPane summary = new JTextPane();
	private String fEnc;
	private ExportAPI expApi;
	
	
	public ExportWizSummary() {
		
		this.setLayout(new GridBagLayout());
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(summary);
		summary.setEditable(false);
		
		this.add(scrollPane, new GridBagConstraints(0, 0,
				5, 5, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
						0, 0, 0, 0), 0, 0)); 

	}
	
	
    @Override
    public void onEntry(TraversableContext context) {
        // Do any entry resource initialization here
    	expApi = new ExportAPI();
    	
    	// The EXPORT_OBJECTS entry must be present: both its URL list and the object itself are
    	// passed on below, and a null here throws NullPointerException.
    	ExportObjects exObjects = (ExportObjects)context.get("EXPORT_OBJECTS");
    	
    	expApi.setConnection((Connection)context.get("CONNECTION"));
    	expApi.setDDLFormat((DDLFormat)context.get("DDLFORMAT"));
    	expApi.setDataFormat((ExportDataFormat)context.get("DATAFORMAT"));
    	expApi.setTargetFormat((TargetFormat)context.get("TARGETFORMAT"));
    	expApi.setDDLTypes((DDLTypes)context.get("DDLTYPE"));
    	expApi.setObjectList(exObjects.getExportURLList());
    	expApi.setDataObjects(exObjects);
    	// equals is called on the stored value, so the WIZARD_TYPE key must be set. Only the value
    	// "5" calls setExportType(1); any other value leaves the export type alone.
    	if(context.get("WIZARD_TYPE").equals("5")) {
    		expApi.setExportType(1);
    	}

        // A new ExportAPI is built on every entry, so coming back to this page after settings
        // change shows a refreshed summary.
        summary.setText(expApi.getSummary());
        
    }
    
    

	/**
	 * Writes the export when leaving this page in direction 1.
	 * 
	 * @param context
	 * @throws TraversalException
	 */
	@Override
	public void onExit(TraversableContext context) throws TraversalException {

		// Only direction 1 triggers the write; leaving in any other direction writes nothing.
		if (context.getDirection()==1) {
			expApi.writeExportWithDialog();
		}
		

	}

}
