package oracle.dbtools.raptor.diff.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.diff.DiffApi;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/**
 * This is the wizard step that provides the user with simple summary of the
 * user's choices.
 * 
 */
public class DiffWizSummary extends DefaultTraversablePanel  {
	/**
	 * Final step; it builds a DiffApi from the context and shows its summary text.
	 */
	private static final long serialVersionUID = 1L;

	/** Source Database connection */
	private Connection sConn = null;
	/** Destination Database connection */
	private Connection dConn = null;
	
	/** Options */
	private DDLFormat ddlFormat = null;
	/** Specific type selections */
	private DDLTypes ddlType = null;
	/** Object list that we have chosen */
	private List<URL> objectList = null;

	/** Provides summary text */
	private JTextPane summary = new JTextPane();
	
	private DiffApi diffApi;
	/**
	 * Creates the panel provides a summary to the user based on the settings of
	 * the wizard. Due to the size of this wizard, the summary reflects only the
	 * most important bits.
	 * 
	 */
	public DiffWizSummary() {

		setLayout(new GridBagLayout());

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(summary);
		summary.setEditable(false);
		add(scrollPane, new GridBagConstraints(0, 0, 5, 5, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

	}
	
	

	@Override
	public void onEntry(TraversableContext context) {
		
		// Retrieve Source connection from context
		sConn = (Connection) context.get("SOURCE_CONNECTION");

		// Retrieve the Destination connection set
		// by the DBSelector panel
		dConn = (Connection) context.get("DEST_CONNECTION");

		// Retrieve the DDLFormat set previously
		ddlFormat = (DDLFormat) context.get("DDLFORMAT"); //$NON-NLS-1$

		// Retrieve the types selected
		ddlType = (DDLTypes) context.get("DDLTYPE"); //$NON-NLS-1$

		// Get the selected object List earlier
		objectList = (List<URL>) context.get("OBJECT_LIST");
		
	
		// Rebuilt on every entry, so going back and changing a choice refreshes the summary.
		diffApi = new DiffApi(sConn, dConn, ddlFormat, ddlType, objectList);
		
		summary.setText(diffApi.getSummary());
	}

	
	@Override
	public void onExit(TraversableContext context) throws TraversalException {
		
			// The diff runs only when leaving in direction 1; leaving the other way skips it.
			if (context.getDirection() == 1) {
				diffApi.doDiffWithDialog();
			}
	}

	/**
	 * Returns the chosen objects whose base type equals type; null entries are skipped, and the
	 * result is empty when nothing matches.
	 */
	public List<URL> getTypeList(String type){
		List<URL> ret = new ArrayList<URL>();
		// objectList is set in onEntry, so calling this method before the panel has been entered
		// throws NullPointerException.
		for (URL url: objectList){
			if (url != null){
				if (DBURLFormatHelper.getBaseType(url).equals(type)){
					ret.add(url);
				}
			}
			
		}
		return ret;
	
	}


	
}
