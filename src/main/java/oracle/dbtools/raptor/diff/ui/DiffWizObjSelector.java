package oracle.dbtools.raptor.diff.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.ArrayList;

import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.export.wizard.SelectObjectPanel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;

/**
 * This panel provides object selection for the source DB Connection. It presents the
 * end user with a list of available objects that can be used to compose the
 * resulting DDL.
 * 
 * @see SelectObjectPanel
 * 
 */
public class DiffWizObjSelector extends DefaultTraversablePanel  {

	/**
	 * Second step; it lets the user pick source objects filtered by the types chosen in step one.
	 */
	private static final long serialVersionUID = 1L;
	/** Type Selector provides user chosen types */
	private DDLTypes ddlType = null;
	/** String representation of cononection name */
	private String conn = null;
	/** List of Objects from One of the databases */
	private ArrayList<URL> oList = null;
	/** Panel the provides object selections */
	private SelectObjectPanel oPanel = null;

	/**
	 * Sets up the DBObjects panel that is used to determine the set of objects
	 * the user is interested in.
	 */
	public DiffWizObjSelector() {
		 oPanel = new SelectObjectPanel();

		setLayout(new GridBagLayout());

		add(oPanel.getPanel(),				
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST,
						GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

	}

	@Override
	public void onExit(TraversableContext c) {
		// Store results into context
		c.put("OBJECT_LIST", oPanel.getUrlList()); //$NON-NLS-1$

	}

	@Override
	public void onEntry(TraversableContext context) {
		// Get results from Types
		ddlType = (DDLTypes) context.get("DDLTYPE"); //$NON-NLS-1$
		oPanel.setDDLTypes(ddlType);
		
		conn = (String) context.get("SOURCE_CONNECTION_NAME");
		oPanel.setConName(conn);
		
		// This is an unchecked cast; it works because the first step stores an ArrayList of URLs
		// under this key.
		oList = (ArrayList<URL>) context.get("OBJECT_LIST");
		oPanel.setList(oList);
		
		// Configure object panel, to allow the end user to select the objects to use
		oPanel.updatePanel();
		
		// Back and Next are enabled, Finish is not; the only way out is through the summary.
		context.getWizardCallbacks().wizardEnableButtons(true, true, false);
		context.getWizardCallbacks().wizardSetInitialFocus(oPanel);
		
	}

	public Object getExitTransition() {		
		return "Fin"; //$NON-NLS-1$
	}
}
