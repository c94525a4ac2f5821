package oracle.dbtools.raptor.controls;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.models.SQLComboxModel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.SearchForObjects;
import oracle.javatools.db.DBException;

/**
 * Panel with text box for filtering DB objects. The search is limited to the
 * schema chosen in the combo box and, optionally, to one type of objects (eg.
 * Tables, Views etc.). Matching objects are listed as URLs.
 */
public class DBObjectSearch extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTextField _search;
	private JButton _go;
	private JComboBox _schema;
	private String _schemaName;
	private Logger logger = Logger.getLogger(this.getClass().getName());
	private String _connName;
	private DefaultListModel _model = new DefaultListModel();
	private JList _tableList = new JList(_model);
	private String _type;

	/**
	 * Create with a name of a connection and build the components.
	 * 
	 * @param connName
	 *            name of connection
	 */
	public DBObjectSearch(String connName) {

		// Only this constructor builds the components; the empty one leaves every field but the
		// list unset, so init() must be called after setConn() before filter() or getJComboBox()
		// are used.
		_connName = connName;

		init();

	}

	/**
	 * Empty constructor - must set connection before use
	 */
	public DBObjectSearch() {

	}

	/**
	 * Set connection name - will replace existing connection, so use before
	 * initializing
	 * 
	 * @param connName
	 *            name of new connection
	 */
	public void setConn(String connName) {
		// Takes effect for the combo box only when init() runs again, since init() reads the
		// connection once to build the schema model; filter() reads the name on every call.
		_connName = connName;
	}

	/**
	 * Set the type of objects we care about - TABLE, VIEW, PACKAGE etc.
	 * 
	 * @param type
	 *            - object types to search for
	 */
	public void setType(String type) {
		_type = type;
	}

	/**
	 * Get JList representing all of the matched objects
	 * 
	 * @return populated JList, each entry will be a URL
	 */
	public JList getList() {
		return _tableList;
	}
	
	/**
	 * Get connection
	 * @return connection for the current connection name, or null if it cannot be obtained
	 */
	public Connection getConnection(){
		try {
			return Connections.getInstance().getConnection(_connName);
		} catch (DBException e) {
		    // Callers of getConnection() must handle null; init() checks the result before
		    // calling getMetaData().
		    logger.severe(Messages.getString("DBObjectSearch.0")+e.getMessage());
			return null;
		}
	}
	
	/**
	 * Remove all entries from the displayed list
	 */
	public void clear() {
		((DefaultListModel) _tableList.getModel()).clear();
	}

	/**
	 * Build the search field, go button, schema chooser and result list
	 */
	public void init() {
		// Removing all children first lets init() be called again without doubling the components.
		removeAll();
		// setup up search text box
		_search = new JTextField();
		_search.getAccessibleContext().setAccessibleName(
				ControlsArb.getString("FILTER_ACCESS"));
		_search.setEditable(true);
		_search.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent event) {

				if (event.getKeyCode() == KeyEvent.VK_ENTER)
					filter();
			}
		});
		_go = new JButton();
		_go.getAccessibleContext().setAccessibleName(
				ControlsArb.getString("GO_ACCESS"));
		_go.setText(StringUtils.stripMnemonic(Messages.getString("DBObjectSearch.1")));
		_go.setMnemonic(StringUtils.getMnemonicKeyCode(Messages.getString("DBObjectSearch.1")));
		_go.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				filter();
			}
		});
		// Load schemas
		_schemaName = null;
		try {
			// The connected user becomes the preselected schema and the base schema passed to
			// every search.
			Connection conn = getConnection();
			if (conn != null) {
				_schemaName = conn.getMetaData().getUserName();
			}
		} catch (SQLException e) {
		    logger.severe(Messages.getString("DBObjectSearch.2")+e.getMessage());
		}
		// getConnection() is called a second time here, so a lookup failure can differ between the
		// two calls.
		final SQLComboxModel model = new SQLComboxModel(getConnection(),
				"select username from sys.all_users order by username", null,
				_schemaName);
		// Delayed so the user list query runs only when the popup first opens, not while the panel
		// is built.
		model.setDelayed(true);
		_schema = new JComboBox( model);
		_schema.getAccessibleContext().setAccessibleName("SCHEMA_ACCESS");
		// delayed loading of username list
		_schema.addPopupMenuListener(new PopupMenuListener() {

			@Override
			public void popupMenuCanceled(PopupMenuEvent event) {

			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {

			}

			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
				Object source = event.getSource();
				if (source instanceof JComboBox) {
					// The model check keeps this listener harmless if the combo box is later given
					// another model.
					if (((JComboBox) source).getModel() instanceof SQLComboxModel) {
						((SQLComboxModel) ((JComboBox) source).getModel())
								.load();
					}
				}
			}

		});
		_schema.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent event) {
				// Only SELECTED is acted on; a selection change also fires DESELECTED for the old
				// item, which would run the search twice.
				if (event.getStateChange() == ItemEvent.SELECTED) {
					filter();
				}
			}
		});
		// List to hold results
		_tableList.setCellRenderer(new URLListRenderer());
		_tableList.setDragEnabled(false);
		_tableList.getAccessibleContext().setAccessibleName(
				ControlsArb.getString("LIST_ACCESS"));
		JScrollPane pane = new JScrollPane(_tableList);

		setLayout(new GridBagLayout());
		this.add(_schema, new GridBagConstraints(0, 0, 2, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		this.add(_search, new GridBagConstraints(0, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		this.add(_go, new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 0), 0, 0));
		this.add(pane, new GridBagConstraints(0, 2, 2, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
						0, 0, 0), 0, 0));
	}

	/**
	 * filter the list of objects displayed based on the pattern set in the
	 * search. Schema filtered based on schema combo box and types - only the
	 * given type
	 */
	public void filter() {
		// The schema passed here is always the login user's schema; the combo box choice reaches
		// the search only through the filter set below.
		SearchForObjects search = new SearchForObjects(_connName, _schemaName,
				_search.getText()) {

		};
		// A null type leaves the search across all object types.
		search.setTypes(_type);
		// Filter has the form SCHEMA.pattern, e.g. "HR.EMP%" for schema HR and text EMP%; with
		// nothing selected the prefix becomes "null.".
		search.setFilter(_schema.getSelectedItem()+"."+_search.getText());
		search.getDescriptor().addListener(new RaptorTaskAdapter() {
			@Override
			public void taskRunning(RaptorTaskEvent event) {
				((DefaultListModel) _tableList.getModel()).clear();
				super.taskRunning(event);
			}

			@Override
			public void taskFinished(RaptorTaskEvent event) {
				try {
					// On failure the list stays empty, because it was cleared when the task
					// started and no new model is set.
					ArrayList<URL> result = search.getResult();
					DefaultListModel listModel = new DefaultListModel();
					for (URL url : result) {
						listModel.addElement(url);
					}
					// Installing a fresh model swaps the results in at once instead of firing one
					// event per element.
					_tableList.setModel(listModel);
				} catch (ExecutionException e) {
					Logger.getLogger(getClass().getName()).log(Level.WARNING,
							e.getStackTrace()[0].toString(), e);
				} catch (InterruptedException e) {
					Logger.getLogger(getClass().getName()).log(Level.WARNING,
							e.getStackTrace()[0].toString(), e);
				}
				super.taskFinished(event);
			}
		});
		// The search runs as a background task; results appear only through the listener above, so
		// the list is empty as soon as filter() returns.
		RaptorTaskManager.getInstance().addTask(search);
	}

	public JComboBox getJComboBox() {
		return _schema;
	}

}
