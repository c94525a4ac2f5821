/*
 * Wizard page where the user picks one source and one destination tablespace. On entry it fills
 * each combo box by querying dba_tablespaces through the named source and destination connections,
 * and it restores earlier choices from the wizard context. On forward exit it requires both
 * choices and stores them in the context, along with the owners of segments in the source
 * tablespace. In either direction it records in EXTRACT_LIST_UPDATED whether the source choice
 * differs from the one held by the extract list model. The next page is chosen from the DDL and
 * data flags read on entry. Query failures are logged and give empty lists.
 */
package oracle.dbtools.raptor.databasecopy.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.DBException;

public class CopyWizTableSpacePanel extends DefaultTraversablePanel {

	private static final long serialVersionUID = 1L;
	private JWrappedLabel m_initialText = new JWrappedLabel();
	/**
	 * When selected, getTransition jumps straight to Finish, whatever the DDL and data flags are.
	 */
	private final JCheckBox m_chkbxToSummary = new JCheckBox();
	private JPanel m_tablespacePanel = new JPanel();
	private JComboBox m_sourceTablespace = new JComboBox();
	private JComboBox m_destTablespace = new JComboBox();
	private String m_wizardType;
	private String m_srcConn;
	private String m_destConn;
	/**
	 * Both copy flags are read from the context in onEntry and decide only which page follows this
	 * one.
	 */
	private boolean m_getChkbxCopyDDL = false;
	private boolean m_getChkbxCopyData = false;
	private ExtractListModel m_listModel;


	public CopyWizTableSpacePanel() {
		super();

		setLayout(new BorderLayout(0, 0));

		JPanel gridBag = new JPanel();

		gridBag.setLayout(new GridBagLayout());

		// Start with the various text items.

		m_initialText.setText(StringUtils.stripMnemonic(CopyWizArb.getString("TABLESPACE_DESC")));
		m_chkbxToSummary.setText(StringUtils.stripMnemonic(CopyWizArb.getString("GOTO_SUMMARY")));
		m_chkbxToSummary.setEnabled(false);
		
		JLabel labelSource = new JLabel(StringUtils.stripMnemonic(CopyWizArb.getString("SOURCE_TABLESPACE_LABEL")));
		// The mnemonic key comes from the same resource string whose marker is stripped from the
		// text; setLabelFor makes the mnemonic move focus to the combo box.
		labelSource.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(CopyWizArb.getString("SOURCE_TABLESPACE_LABEL")));
		labelSource.setLabelFor(m_sourceTablespace);
		JLabel labelDest = new JLabel(StringUtils.stripMnemonic(CopyWizArb.getString("DESTINATION_TABLESPACE_LABEL")));
		labelDest.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(CopyWizArb.getString("DESTINATION_TABLESPACE_LABEL")));
		labelDest.setLabelFor(m_destTablespace);


		// Labels sit in column 0 with weightx 0 and combos in column 1 with weightx 1, so the
		// combos take all spare width; the top inset is 16 for the first row and 6 for the second.
		gridBag.add(labelSource, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2 + 14, 0, 0, 0), 0, 0));
		gridBag.add(m_sourceTablespace, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_END, GridBagConstraints.HORIZONTAL, new Insets(2 + 14, 8, 0, 0), 0, 0));
		gridBag.add(labelDest, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2 + 4, 0, 0, 0), 0, 0));
		gridBag.add(m_destTablespace, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_END, GridBagConstraints.HORIZONTAL, new Insets(2 + 4, 8, 0, 0), 0, 0));

		// Stretchy space.
		JPanel blankSpace1 = new JPanel();
		// This filler spans both columns with weighty 1 and takes all spare height, which keeps
		// the two rows pinned to the top.
		gridBag.add(blankSpace1, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.PAGE_END, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		blankSpace1.setBorder(BorderFactory.createEmptyBorder());

		JPanel pnlNorth = new JPanel();
		pnlNorth.setLayout(new BorderLayout());
		pnlNorth.add(m_initialText, BorderLayout.NORTH);
		

		JPanel pnlSouth2 = new JPanel();
		pnlSouth2.setLayout(new FlowLayout(FlowLayout.LEFT));
		pnlSouth2.add(m_chkbxToSummary, BorderLayout.SOUTH);
		
		
		add(pnlNorth, BorderLayout.NORTH);
		add(pnlSouth2, BorderLayout.SOUTH);
		
		
		add(gridBag, BorderLayout.CENTER);

		
		// Selection changes are picked up when the user leaves the page.
		m_sourceTablespace.addItemListener( new  ItemListener()
		{ 
			public void itemStateChanged(ItemEvent event)
			{
				if(event.getStateChange() ==  ItemEvent.SELECTED) {
				}
			}
		});

		m_destTablespace.addItemListener( new  ItemListener()
		{ 
			public void itemStateChanged(ItemEvent event)
			{
				if(event.getStateChange() ==  ItemEvent.SELECTED) {
				}
			}
		});

	}

	/**
	 * Called when wizard moves to this page.
	 * 
	 * @param dataContext -
	 *            The wizard's data context.
	 *            
	 */
	public void onEntry(TraversableContext dataContext) {
		// The buttons are set one way while the two database queries below run, then reset once
		// the combo boxes are filled.
		dataContext.getWizardCallbacks().wizardEnableButtons(false, true, true);

		m_listModel = (ExtractListModel) dataContext.get("EXTRACT_LIST_MODEL");
		m_getChkbxCopyDDL = (Boolean) dataContext.get("DATABASE_COPY_DDL_ENABLED");
		m_getChkbxCopyData = (Boolean) dataContext.get("DATABASE_COPY_DATA_ENABLED");
		m_srcConn = ((String) dataContext.get("DATABASE_COPY_SOURCE_CONNECTION_NAME"));
		m_destConn = ((String) dataContext.get("DATABASE_COPY_DESTINATION_CONNECTION_NAME"));
		m_wizardType = (String) dataContext.get("WIZARD_TYPE");

		// Each combo gets a fresh model on every entry, so the lists follow the current
		// connections; a failed query leaves that combo empty.
		m_sourceTablespace.setModel(new DefaultComboBoxModel(getTableSpaceNames(m_srcConn)));
		m_destTablespace.setModel(new DefaultComboBoxModel(getTableSpaceNames(m_destConn)));

		// Update the last used ones.
		String tmp[] = (String[]) dataContext.get("SOURCE_TABLESPACES");
		
		// The source is kept as a string array and only its first element is restored; with
		// nothing stored, the selection is cleared.
		if(tmp != null && tmp.length != 0) {
			m_sourceTablespace.setSelectedItem(((String[]) dataContext.get("SOURCE_TABLESPACES"))[0]);
		} else {
			m_sourceTablespace.setSelectedItem(null);
		}
		m_destTablespace.setSelectedItem((String) dataContext.get("DESTINATION_TABLESPACE"));
		
		dataContext.getWizardCallbacks().wizardEnableButtons(true, true, false);
		dataContext.getWizardCallbacks().wizardSetInitialFocus(this);
	}

	public void onExit(TraversableContext dataContext) throws TraversalException {
		// Validate and store the selections only when moving forward.
		if(dataContext.getDirection() == 1) {

			// With nothing selected, getSelectedItem returns null, so toString throws and the
			// getter returns null; the TraversalException then keeps the user on this page.
			if (getSourceTablespaceName() == null) {
				throw new TraversalException(CopyWizArb.getString("NO_SOURCE_TABLESPACE"));
			}
			else if (getDestinationTablespaceName() == null) {
				throw new TraversalException(CopyWizArb.getString("NO_DEST_TABLESPACE"));
			}
			
			// The source is stored as a one-element array, which the summary page later reads as
			// tabs[0].
			dataContext.put("SOURCE_TABLESPACES", getSourceTablespaceName());
			dataContext.put("DESTINATION_TABLESPACE", getDestinationTablespaceName());
			// The owners come from the source connection, for the tablespace just validated.
			dataContext.put("TABLESPACE_SCHEMAS", getTableSpaceSchemaNames(m_srcConn, getSourceTablespaceName()[0]));

		}
		
		// Check if new selection had been made since the source tablespace
		// initially selected in wizard panel.
		if (m_listModel.getTablespaces() != null) {
			// A match means the list model already holds this source choice, so the flag is false;
			// any difference sets it to true.
			if (CopyDatabaseCommon.compareStringList(m_listModel.getTablespaces(), getSourceTablespaceName())) {
				dataContext.put("EXTRACT_LIST_UPDATED", false);
			} else {
				dataContext.put("EXTRACT_LIST_UPDATED", true);
			}
		} else {
			// No tablespace has ever previously selected, load the first one
			// provided.
			m_listModel.setTablespaces(getSourceTablespaceName());
			dataContext.put("EXTRACT_LIST_UPDATED", false);
		}

		
	}

	/**
	 * Returns the transition to take when leaving this page.
	 */
	public Object getExitTransition() {
		return getTransition();
	}

	/**
	 * Returns the true destination
	 */
	private Object getTransition() {
		// Priority order: the summary checkbox, then DDL copy, then data copy, and Finish if none
		// of them is set.
		if (m_chkbxToSummary.isSelected())
			return "Finish";
		else if (m_getChkbxCopyDDL)
			return "TransitionSpecifyObjectTypes";
		else if (m_getChkbxCopyData)
			return "TransitionData";
		else
			return "Finish";
	}

	private String[] getSourceTablespaceName() {
		try {
			// One-element array form, the same shape as SOURCE_TABLESPACES and the list model's
			// tablespaces.
			String[] name = new String[1];
			name[0] = m_sourceTablespace.getSelectedItem().toString();
			return name;
		}

		catch (Exception e) {
			// The first stack frame is logged as the message and the full exception is attached.
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
			return null;
		}
	}

	private String getDestinationTablespaceName() {
		try {
			return m_destTablespace.getSelectedItem().toString();
		}

		catch (Exception e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
			return null;
		}
	}

	/**
	 * 
	 * @param conn
	 *            : connection name
	 * @return a list of all the tablespaces under this connection
	 */

	private String[] getTableSpaceNames(String conn) {
		ArrayList<String> tblspcs = new ArrayList<String>();

		try {
			// The connection is looked up by name; the query reads dba_tablespaces, so the account
			// needs access to that view.
			Connection connection = Connections.getInstance().getConnection(conn);			
			PreparedStatement ps = connection.prepareStatement("select tablespace_name from dba_tablespaces order by tablespace_name");
			ResultSet r = ps.executeQuery();
			while (r.next()) {
				String tblspcStr = r.getString("tablespace_name");
				if (tblspcStr != null) {
					tblspcs.add(tblspcStr);
				}
			}
		} catch (SQLException e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		} catch (DBException e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}

		// Names keep the sorted order given by the query's ORDER BY.
		String tablespaces[] = new String[tblspcs.size()];
		tblspcs.toArray(tablespaces);
		return tablespaces;

	}

	private String[] getTableSpaceSchemaNames(String conn, String tablespace) {
		ArrayList<String> owners = new ArrayList<String>();

		try {
			Connection connection = Connections.getInstance().getConnection(conn);			
			// The tablespace is bound as a parameter. Only schemas owning at least one segment in
			// it are returned, each once because of DISTINCT.
			PreparedStatement ps = connection.prepareStatement("select distinct owner from dba_segments where tablespace_name = ?");
			ps.setString(1, tablespace);
			ResultSet r = ps.executeQuery();
			while (r.next()) {
				String schemaStr = r.getString("owner");
				if (schemaStr != null) {
					owners.add(schemaStr);
				}
			}
		} catch (SQLException e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		} catch (DBException e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}

		String schemas[] = new String[owners.size()];
		owners.toArray(schemas);
		return schemas;

	}

}
