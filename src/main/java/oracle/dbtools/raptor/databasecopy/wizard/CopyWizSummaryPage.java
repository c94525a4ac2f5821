/*
 * Builds the last page of the database-copy wizard. On entry it copies the copy choices from the
 * wizard context into a map and picks a copy implementation for objects, schemas or a tablespace
 * from them. It hands that implementation the extract list model and rebuilds a summary tree whose
 * nodes are labels with a check or delete icon for each option. Moving forward out of the page
 * starts the copy through that implementation. onEntry has to run first, because the tree builders
 * and onExit read the list model, options map and copy object that it sets.
 */
package oracle.dbtools.raptor.databasecopy.wizard;

import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.databasecopy.CopyAPI;
import oracle.dbtools.raptor.databasecopy.ObjectsCopy;
import oracle.dbtools.raptor.databasecopy.SchemasCopy;
import oracle.dbtools.raptor.databasecopy.TablespaceCopy;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.extract.ui.wizard.ExtractWizSummaryPanel;
import oracle.dbtools.raptor.utils.MnemonicUtil;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.icons.OracleIcons;

/**
 * Last page. Summary page. Show selections.
 * 
 */
public class CopyWizSummaryPage extends ExtractWizSummaryPanel {

	/**
	 * Chosen in onEntry from the first true mode flag, tested in the order objects, schemas,
	 * tablespace.
	 */
	private CopyAPI copyApi;
	private ExtractListModel m_listModel;
	private TraversableContext m_dataContext;

	/**
	 * Snapshot of the context's option flags under the same key names, so the tree builders look
	 * them up without any key mapping.
	 */
	private HashMap<String, Boolean> m_selectedOptions;

	public CopyWizSummaryPage() {
		super();
		m_selectedOptions = new HashMap<String,Boolean>();
	}

	public void onEntry(TraversableContext dataContext) {

		m_dataContext = dataContext;

		setAllSelectedOptions(m_dataContext);

		// Because of the order of these tests, objects copy wins if more than one mode flag is
		// true.
		if (m_selectedOptions.get("DATABASE_COPY_OBJECTS_COPY").booleanValue()) {
			copyApi = new ObjectsCopy(m_selectedOptions);
		} else if (m_selectedOptions.get("DATABASE_COPY_SCHEMAS_COPY").booleanValue()) {
			copyApi = new SchemasCopy(m_selectedOptions);
		} else if (m_selectedOptions.get("DATABASE_COPY_TABLESPACE").booleanValue()) {
			copyApi = new TablespaceCopy(m_selectedOptions);
			// Only a tablespace copy is given a destination, read from the context entry that the
			// tablespace page stores on forward exit.
			copyApi.setDestinationTablespace((String) m_dataContext.get("DESTINATION_TABLESPACE"));
		}
		// The list model has to be stored before the tree is built, because getSummaryTreeModel
		// reads its connections, metadata, data-format and data nodes.
		m_listModel = (ExtractListModel) dataContext.get("EXTRACT_LIST_MODEL");
		copyApi.setExtractListModel(m_listModel);

		// Make sure to remove all rows.
		summary.removeAll();

		// Set the summary tree; Include title
		summary.setModel(getSummaryTreeModel(CopyWizArb.getString("DATABASECOPY_SUMMARY")));

		// The superclass is called only after the new tree model is in place.
		super.onEntry(dataContext);
	}

	public void onExit(TraversableContext dataContext) throws TraversalException{
		if(dataContext.getDirection() == 1) {
			// Moving forward from the summary starts the copy.
			copyApi.startDatabaseCopyWithDialog();
		}
	}
	
	/**
	 * Every entry overwrites all ten keys, so the map always reflects the current context; a key
	 * missing from the context is stored as null.
	 */
	public void setAllSelectedOptions(TraversableContext dataContext) {
		m_selectedOptions.put("DATABASE_COPY_OBJECTS_COPY",(Boolean) dataContext.get("DATABASE_COPY_OBJECTS_COPY"));
		m_selectedOptions.put("DATABASE_COPY_SCHEMAS_COPY",(Boolean) dataContext.get("DATABASE_COPY_SCHEMAS_COPY"));
		m_selectedOptions.put("DATABASE_COPY_TABLESPACE",(Boolean) dataContext.get("DATABASE_COPY_TABLESPACE"));
		m_selectedOptions.put("MAINTAIN_SCHEMAS",(Boolean) dataContext.get("MAINTAIN_SCHEMAS"));
		m_selectedOptions.put("CONSOLIDATE_SCHEMA",(Boolean) dataContext.get("CONSOLIDATE_SCHEMA"));		
		m_selectedOptions.put("DATABASE_COPY_DDL_ENABLED",(Boolean) dataContext.get("DATABASE_COPY_DDL_ENABLED"));
		m_selectedOptions.put("DATABASE_COPY_DDL_DO_NOT_REPLACE",(Boolean) dataContext.get("DATABASE_COPY_DDL_DO_NOT_REPLACE"));
		m_selectedOptions.put("DATABASE_COPY_DDL_DO_REPLACE",(Boolean) dataContext.get("DATABASE_COPY_DDL_DO_REPLACE"));
		m_selectedOptions.put("DATABASE_COPY_DATA_ENABLED",(Boolean) dataContext.get("DATABASE_COPY_DATA_ENABLED"));
		m_selectedOptions.put("DATABASE_COPY_DATA_TRUNCATE_ENABLED",(Boolean) dataContext.get("DATABASE_COPY_DATA_TRUNCATE_ENABLED"));
	}

	/**
	 * Return a Tree model for this summary
	 * 
	 * @param title
	 *            the title string of the tree.
	 */
	public DefaultTreeModel getSummaryTreeModel(String title) {
		// The root holds the connection and options nodes first, then the tablespace, schemas, DDL
		// and data sections, and only the sections whose flag is on.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(title);

		// Source Connection: Associated connection information
		root.add(m_listModel.getConnectionsNode());

		// Selected options:
		root.add(getOptionsSummaryNode());

		// Tablespace Info
		if (Boolean.valueOf(m_selectedOptions.get("DATABASE_COPY_TABLESPACE")).booleanValue()) {
			root.add(getTableSpaceNode());
		}

		// Schemas info
		if (Boolean.valueOf(m_selectedOptions.get("DATABASE_COPY_SCHEMAS_COPY")).booleanValue()) {
			// Add all Schemas selected:
			root.add(getSchemasNode());
		}

		// Preferences - copy DDL
		if (Boolean.valueOf(m_selectedOptions.get("DATABASE_COPY_DDL_ENABLED").booleanValue())) {
			// With DDL on, two nodes are added: the replace choices and the list model's metadata
			// options.
			root.add(getDdlSummaryNode());
			// Metadata options
			root.add(m_listModel.getMetaNode());
		}

		// Preferences - copy data
		if (Boolean.valueOf(m_selectedOptions.get("DATABASE_COPY_DATA_ENABLED").booleanValue())) {
			// With data on, three nodes are added: the truncate choice, the list model's
			// data-format options and its selected tables.
			root.add(getDataSummaryNode());
			// Export data format options
			root.add(m_listModel.getDataFormatNode());
			// Selected tables
			root.add(m_listModel.getDataNode());
		}


		return new DefaultTreeModel(root);
	}


	/**
	 * Report which major options were selected.
	 */

	public DefaultMutableTreeNode getOptionsSummaryNode() {
		DefaultMutableTreeNode dataFormats = new DefaultMutableTreeNode(CopyWizArb.getString("DATABASECOPY_OPTIONS"));

		dataFormats.add(new DefaultMutableTreeNode(getSummaryNLSItem("OBJECTS_COPY", m_selectedOptions.get("DATABASE_COPY_OBJECTS_COPY").booleanValue())));

		// When schema copy is on, its node gains maintain and consolidate children; when it is
		// off, it stays a plain leaf.
		boolean isSchemaCopy = m_selectedOptions.get("DATABASE_COPY_SCHEMAS_COPY");
		if (!isSchemaCopy) {
			dataFormats.add(new DefaultMutableTreeNode(getSummaryNLSItem("SCHEMAS_COPY", isSchemaCopy)));
		} 
		else {
			DefaultMutableTreeNode root = new DefaultMutableTreeNode(getSummaryNLSItem("SCHEMAS_COPY",
					isSchemaCopy));
			dataFormats.add(root);

			// Schemas copy - maintain schemas and consolidate schema sub-options
			root.add(new DefaultMutableTreeNode(getSummaryNLSItem("MAINTAIN_SCHEMAS", m_selectedOptions.get("MAINTAIN_SCHEMAS").booleanValue())));
			root.add(new DefaultMutableTreeNode(getSummaryNLSItem("CONSOLIDATE_SCHEMA", m_selectedOptions.get("CONSOLIDATE_SCHEMA").booleanValue())));
		}

		// Selected options:
		dataFormats.add(new DefaultMutableTreeNode(getSummaryNLSItem("TABLESPACE_COPY", m_selectedOptions.get("DATABASE_COPY_TABLESPACE").booleanValue())));

		return dataFormats;
	}

	/**
	 * Get the DDL selected options
	 */
	public DefaultMutableTreeNode getDdlSummaryNode() {
		// The resource text carries a mnemonic marker, which is stripped because tree labels have
		// no keyboard access.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(MnemonicUtil.extractLabelTextWithoutMnemonic(CopyWizArb.getString("COPY_DDL_OPTION")));

		root.add(new DefaultMutableTreeNode(getSummaryNLSItem("DO_NOT_REPLACE_DEST",m_selectedOptions.get("DATABASE_COPY_DDL_DO_NOT_REPLACE").booleanValue())));
		root.add(new DefaultMutableTreeNode(getSummaryNLSItem("DO_REPLACE_DEST",m_selectedOptions.get("DATABASE_COPY_DDL_DO_REPLACE").booleanValue())));
		return root;
	}

	/**
	 * Get the DATA selected options
	 */
	public DefaultMutableTreeNode getDataSummaryNode() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(MnemonicUtil.extractLabelTextWithoutMnemonic(CopyWizArb.getString("COPY_DATA_OPTION")));

		root.add(new DefaultMutableTreeNode(getSummaryNLSItem("TRUNCATE_DATA_COPY",m_selectedOptions.get("DATABASE_COPY_DATA_TRUNCATE_ENABLED").booleanValue())));
		return root;
	}

	/**
	 * This node provides overview for the Tablespace information.
	 */
	public DefaultMutableTreeNode getTableSpaceNode() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(CopyWizArb.getString("TABLESPACE_INFO"));

		{
			JLabel tablespaceStr = new JLabel();
			String[] tabs = m_listModel.getTablespaces();
			// Only the first entry is shown; the tablespace page stores the source choice as a
			// one-element array.
			tablespaceStr.setText(StringUtils.stripMnemonic(CopyWizArb.getString("SOURCE_TABLESPACE_LABEL")) + " " + tabs[0]);
			tablespaceStr.setIcon(OracleIcons.getIcon("tablespace.png"));
			root.add(new DefaultMutableTreeNode(tablespaceStr));
		}

		{
			JLabel tablespaceStr = new JLabel();
			// The destination comes from the wizard context, not from the copy object.
			String destTablespace = (String) m_dataContext.get("DESTINATION_TABLESPACE");
			tablespaceStr.setText(StringUtils.stripMnemonic(CopyWizArb.getString("DESTINATION_TABLESPACE_LABEL")) + " " + destTablespace);
			tablespaceStr.setIcon(OracleIcons.getIcon("tablespace.png"));
			root.add(new DefaultMutableTreeNode(tablespaceStr));
		}

		return root;
	}

	/**
	 * This node provides overview for the Schemas information.
	 * 
	 */
	public DefaultMutableTreeNode getSchemasNode() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(CopyWizArb.getString("SCHAMES_INFO"));

		{
			JLabel schemasStr = new JLabel();
			String[] selectedSchemas =  m_listModel.getSchemas();
			String label = "";
			for (int j = 0; j < selectedSchemas.length; j++) {
				label = label + " " + selectedSchemas[j] + ",";
			}
			// The loop gives a leading space and a trailing comma per name, so the cut at the last
			// comma drops the final comma. Example: {"HR","SCOTT"} builds " HR, SCOTT," and shows
			// "<desc>: HR, SCOTT". An empty array leaves label "", which shows only "<desc>:".
			schemasStr.setText(CopyWizArb.getString("SELECTED_SCHEMA_DESC") + ":" + (!label.equals("") ? label.substring(0, label.lastIndexOf(",")) : label));
			schemasStr.setIcon(OracleIcons.getIcon("schema_folder.png"));

			root.add(new DefaultMutableTreeNode(schemasStr));

		}
		return root;
	}

	/**
	 * A true flag gets the check icon and a false one gets the delete icon, so on and off options
	 * read differently in the tree.
	 */
	public JLabel getSummaryNLSItem(String lblstring, boolean selected) {
		JLabel label = new JLabel();
		label.setText(getDisplayName(lblstring));
		if(selected) {
			label.setIcon(OracleIcons.getIcon("check.png"));
		} else {
			label.setIcon(OracleIcons.getIcon("delete.png"));
		}
		return label;
	}

	/**
	 * Looks up the resource key and strips its mnemonic marker, so the text can be shown where no
	 * mnemonic applies.
	 */
	public static String getDisplayName(String s) {
		return MnemonicUtil.extractLabelTextWithoutMnemonic(CopyWizArb.getString(s));
	}
}
