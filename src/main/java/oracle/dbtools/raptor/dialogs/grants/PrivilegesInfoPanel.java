package oracle.dbtools.raptor.dialogs.grants;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.shuttle.ListPicker;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.dbtools.raptor.dialogs.Messages;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Table;

/**
 * Class Name: PrivilegesInfoPanel
 */
public abstract class PrivilegesInfoPanel extends JPanel {
	public static String PRIV_SQL_KEY = "Privileges_SQL";
	protected Shuttle shtPrivileges = new Shuttle() {
		
		// Holds the mouse listeners removed on disable so they can be put back on enable; null
		// until the first disable.
		MouseListener[] fromListeners = null;
		MouseListener[] toListeners = null;
		@Override
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			if (getFromPicker() instanceof ListPicker) {
				final ListPicker listPickerFrom = (ListPicker)getFromPicker();
				listPickerFrom.getList().setEnabled(enabled);
				// Enabling before any disable would hit the still-null array, so this relies on
				// the All box being checked before it is unchecked.
				if (enabled) {
					for (int i = 0; i < fromListeners.length; i++) {
						listPickerFrom.getList().addMouseListener(fromListeners[i]);
					}
				} else {
					// Removing the mouse listeners stops double-click transfers, which a disabled
					// JList alone would still allow.
					fromListeners = listPickerFrom.getList().getMouseListeners();
					for (int i = 0; i < fromListeners.length; i++) {
						listPickerFrom.getList().removeMouseListener(fromListeners[i]);
					}
				}
			}
			if (getToPicker() instanceof ListPicker) {
				final ListPicker listPickerTo = (ListPicker)getToPicker();
				listPickerTo.getList().setEnabled(enabled);
				if (enabled) {
					for (int i = 0; i < toListeners.length; i++) {
						listPickerTo.getList().addMouseListener(toListeners[i]);
					}
				} else {
					toListeners = listPickerTo.getList().getMouseListeners();
					for (int i = 0; i < toListeners.length; i++) {
						listPickerTo.getList().removeMouseListener(toListeners[i]);
					}
				}
			}
		}
	};
	protected JLabel lblPrivFrom = new JLabel();
	protected JLabel lblPrivTo = new JLabel();
	protected JCheckBox chkAll = new JCheckBox();
	protected JLabel lblUsers = new JLabel();

	protected DBObjectRenderer renderer = new DBObjectRenderer();

	protected DefaultListModel mdlPrivFrom = new DefaultListModel();
	protected DefaultListModel mdlPrivTo = new DefaultListModel();

	protected JComboBox cbxUsers = new JComboBox();

	protected JList lstPrivFrom = new JList(mdlPrivFrom);
	protected JList lstPrivTo = new JList(mdlPrivTo);

	// ListPicker components
	protected ListPicker pckPrivFrom = new ListPicker(lstPrivFrom);
	protected ListPicker pckPrivTo = new ListPicker(lstPrivTo);

	protected JPanel jPanel3 = new JPanel();

	/**
	 * Filled only when onEntry is called with a traversable context.
	 */
	protected DBObjectProvider dbObjectProvider = null;

	// the DBObject is set when the panel is created
	private DBObject _dbObject = null;
	protected Table table = null;

	/**
	 * Errors from layout construction are logged, not rethrown, so the panel may be created partly
	 * built.
	 */
	protected PrivilegesInfoPanel(DBObject dbObject) {
		_dbObject = dbObject;
		try {
			jbInit();
		} catch (Exception e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING,
					e.getStackTrace()[0].toString(), e);
		}
	}

	/**
	 * Add an item to the info panel. The field may be editable or not.
	 * 
	 * @param panel
	 *            The panel to add to
	 * @param labelText
	 *            The text for the label, may be null
	 * @param component
	 *            The component to add, it could be other panel also
	 * @param editable
	 *            Whether the component is editable or not
	 */
	protected void addItem(JPanel panel, String labelText, JComponent component,
			boolean editable) {
		if (labelText != null)
			panel.add(new JLabel(labelText));
		// The enabled flag is applied before adding, so read-only fields show disabled from the
		// start.
		component.setEnabled(editable);
		panel.add(component);
	}

	/**
	 * Initialize components on panel GUI
	 * 
	 * @throws Exception
	 *             , subclass might throw exception
	 */
	@SuppressWarnings("unchecked")
	protected void jbInit() throws Exception {

		shtPrivileges.setFromPicker(pckPrivFrom);
		shtPrivileges.setToPicker(pckPrivTo);
		shtPrivileges.add(lblPrivFrom, "FromHeader");
		shtPrivileges.add(lblPrivTo, "ToHeader");

		ResourceUtils.resLabel(lblPrivFrom, lstPrivFrom,
				CreateDialogArb.getString("PRIVILEGE_INFO_LABEL_AVAILABLE"));
		ResourceUtils.resLabel(lblPrivTo, lstPrivTo,
				CreateDialogArb.getString("PRIVILEGE_INFO_LABEL_SELECTED"));
		ResourceUtils.resButton(chkAll,
				CreateDialogArb.getString("PRIVILEGE_INFO_LABEL_ALL"));

		lstPrivFrom.setCellRenderer(renderer);
		lstPrivTo.setCellRenderer(renderer);

		JPanel panelPrivilege = new JPanel();

		JPanel panelSchemaTable = new JPanel();

		// Three rows of label and field: schema, object name and grantee.
		panelSchemaTable.setLayout(new GridLayout(3, 2));

		setLayout(new BorderLayout());

		// Input the Schema name and disable it
		addItem(panelSchemaTable, Messages.getString("PrivilegesInfoPanel.1"),
				new JTextField(_dbObject.getSchemaName()),
				false);
		// Input the Table name and disable it
		addItem(panelSchemaTable, Messages.getString("PrivilegesInfoPanel.2"),
				new JTextField(_dbObject.getObjectName()),
				false);
		// Input the Grantee name - a drop down list
		addItem(panelSchemaTable, Messages.getString("PrivilegesInfoPanel.3"),
				cbxUsers, true);

		panelPrivilege.setLayout(new BorderLayout());
		panelPrivilege.setBorder(BorderFactory
				.createTitledBorder(CreateDialogArb
						.getString("PRIVILEGE_INFO_BORDER_TITLE_PRIVILEGE")));

		// Put the check box and shuttle on the panel
		panelPrivilege.add(chkAll, BorderLayout.NORTH);
		panelPrivilege.add(shtPrivileges, BorderLayout.CENTER);

		add(panelSchemaTable, BorderLayout.NORTH);
		add(panelPrivilege, BorderLayout.CENTER);
		add(jPanel3, BorderLayout.SOUTH);

		// Checking All disables the shuttle, since individual picks are ignored when ALL is
		// granted or revoked.
		chkAll.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// if chkAll checkbox is checked, disable shuttle ui
				if (PrivilegesInfoPanel.this.chkAll.isSelected()) {
					updateUI(false);
				}
				// otherwise enable it
				else {
					updateUI(true);
				}
			}

			private void updateUI(boolean enabled) {
				PrivilegesInfoPanel.this.shtPrivileges.setEnabled(enabled);
			}
		});
	}

	public void onEntry(TraversableContext traversablecontext) {
		init(traversablecontext);
	}

	/**
	 * Looks up the DBObjectProvider from the context.
	 * 
	 * @param traversablecontext
	 */
	protected void init(TraversableContext traversablecontext) {
		dbObjectProvider = (DBObjectProvider) traversablecontext
				.find("DBObjectProvider");
	}

	/**
	 * get a list of the selected privileges
	 * 
	 * @return returns selected privileges
	 */
	protected List<?> getSelectedPrivileges() {
		// The order is that of the Selected list, which is the order used in the generated
		// statement.
		return Collections.list(mdlPrivTo.elements());
	}

	/**
	 * Close the Dialog
	 * 
	 * @param e
	 *            dialog
	 */
	protected void close(ActionEvent e) {
		// Only disposes when the event comes from the dialog itself; other sources leave it open.
		if (e.getSource() instanceof JEWTDialog) {
			((JEWTDialog)e.getSource()).dispose();
		}
	}
	
	protected void setDBObject(DBObject dbObject){
		_dbObject = dbObject;
	}
	
	protected DBObject getDBObject(){
		return _dbObject;
	}
}
