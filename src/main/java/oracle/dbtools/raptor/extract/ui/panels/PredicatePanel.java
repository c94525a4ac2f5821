package oracle.dbtools.raptor.extract.ui.panels;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.table.DefaultTableModel;

import oracle.dbtools.raptor.controls.SpringUtilities;
import oracle.dbtools.raptor.controls.grid.ResultSetTable;
import oracle.dbtools.raptor.controls.grid.ResultSetTableModel;
import oracle.dbtools.raptor.extract.ExtractResources;
import oracle.dbtools.raptor.extract.models.ExtractObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.help.HelpSystem;
import oracle.javatools.ui.ExtendedTextField;

/** 
 *  A panel that includes a textfield for entry of a SQL predicate (the portion
 *  of a WHERE clause. It also runs the query and shows the rows
 *  of the query resulting.
 */
public class PredicatePanel extends JPanel 
{	
	private static final long serialVersionUID = 1L;
	
	//Components
	private String _baseSql;
	private ExtendedTextField _objectPredicate;
	private JTextField _globalPredicate;
	private JButton apply;
	private JLabel _objectWhere = new JLabel(ExtractResources.getString("EO_PRED_OBJ_WHERE"));	
	private JLabel _globalWhere = new JLabel(ExtractResources.getString("EO_PRED_GLOBAL_WHERE"));	
	private JLabel _and = new JLabel(ExtractResources.getString("EO_PRED_AND"));
	private ResultSetTable _sampleTab;
	
	private String _conn;
	
	private String _globalPredicateText;
	
	//Misc
	private List _bindList = null;
	private Map _bindMap = null;
	/**
	 * Starts as true so the first showSampleData or getTable runs the query.
	 */
	private boolean _dirty = true; //Used to track when table needs to updated
	private boolean _verticalDiaplay = false;
	private boolean _showGlobal = true;
	private JLabel _lblSampleData = new JLabel(ExtractResources.getString("EO_PRED_SAMPLE"));
	
	private ExtractObject _dataObject;
	
	public PredicatePanel(ExtractObject dataObject, String predicateWhereClause) {
		this(dataObject, predicateWhereClause, true);
	}
	
	public PredicatePanel(ExtractObject dataObject, String predicateWhereClause, boolean showGlobalPredicate) {
		this._dataObject = dataObject;
		// Has to be read before showPanel, because showPanel builds the global field from this
		// text.
		this._globalPredicateText = dataObject.getListModel().getGlobalWhere();
		
	     _bindMap = _dataObject.getBindMap(); 
	     _bindList = dataObject.getBindList();
	     _showGlobal = showGlobalPredicate;
	     
		showPanel(_dataObject.getSourceConnName(), _dataObject.getSqlForVisibleCols());
		setPredicate(predicateWhereClause);
		_dirty = true;
		// Loads the preview straight away. The other constructors leave it empty until Go, Enter
		// or getTable.
		showSampleData();
	}

	////////////////////////////////////////////////////////////////////////////
	// Available constructors
	////////////////////////////////////////////////////////////////////////////
	
	/** reuse parameterized query */
	public PredicatePanel(String connectionName, String baseSQL, List bindVal) {
		this._bindList = bindVal;
		showPanel(connectionName, baseSQL);
	}
	
	/** reuse parameterized query */
	public PredicatePanel(String connectionName, String baseSQL, Map bindMap) {
		this._bindMap = bindMap;
		showPanel(connectionName, baseSQL);
	}
	
	public PredicatePanel(String connectionName, String baseSQL)
	{	
		showPanel(connectionName, baseSQL);
	}
	
	////////////////////////////////////////////////////////////////////////////
	public void PredicatePanelRefresh(String baseSQL){
        // If _baseSql is null this throws, so the panel must have been shown first.
        if (baseSQL != null && !_baseSql.equals(baseSQL)) {
            showPanelRefresh(_conn, baseSQL);
        }
	}	
	////////////////////////////////////////////////////////////////////////////
	// showPanelRefresh: Remove then show panel
	////////////////////////////////////////////////////////////////////////////
	public void showPanelRefresh(String connectionName, String baseSQL)
	{
		// Saved before removeAll so that the typed object predicate survives the rebuild.
		String wherestring = getPredicate();
		
		//Add panel all over again.
		removeAll();   //remove everything
		
		// Creates every component anew, including the preview table, so any earlier reference
		// taken from getTable becomes stale.
		showPanel(connectionName, baseSQL);
		setPredicate(wherestring);
		_dirty = true;

		validate();
	}
	
	////////////////////////////////////////////////////////////////////////////
	// showPanel: Display panel
	////////////////////////////////////////////////////////////////////////////
	public void showPanel(String connectionName, String baseSQL)
	{
		_baseSql = baseSQL;	
		HelpSystem.getHelpSystem().registerTopic(this, "f1_exporttablepredicate_html");
		setLayout(new SpringLayout());
		
		_globalPredicate = new JTextField(_globalPredicateText);
		_objectPredicate = new ExtendedTextField();
		_objectPredicate.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent event) {
				_dirty = true;
				// Only Enter runs the query. Other keys only mark the preview as stale.
				if (event.getKeyChar() == '\n') {
					showSampleData();
				}
			}

			@Override
			public void keyPressed(KeyEvent event) {
			}

			@Override
			public void keyReleased(KeyEvent event) {
			}
		});
		
		apply = new JButton();
		apply.setText(ExtractResources.getString("EO_PRED_GO")); 
		apply.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event) {
				_dirty = true;
				showSampleData();
				
			}
		});
		
		_sampleTab = new ResultSetTable();	
		_sampleTab.setColumnSelectorAvailable(false);
		_sampleTab.getTableHeader().setReorderingAllowed(false);  //Columns can't be reordered.
		
		_conn = connectionName;
		// Counts rows for the two-column grid: object predicate and sample data make 2, plus 1
		// when the global row is shown. Each row needs exactly two added components, label then
		// field.
		int count = 2;
		if (_showGlobal) {			
			add(_globalWhere);		
			_globalWhere.setEnabled(false);
			JPanel globalPanel = new JPanel();
			_globalPredicate.setColumns(40);
			_globalPredicate.setEnabled(false);
			globalPanel.setLayout(new BorderLayout());
			globalPanel.add(_globalPredicate, BorderLayout.BEFORE_LINE_BEGINS);
			globalPanel.add(_and, BorderLayout.AFTER_LINE_ENDS);
			add(globalPanel);
			count++;
		}
		add(_objectWhere);
		JPanel objectPanel = new JPanel();
		_objectPredicate.setColumns(40);
		objectPanel.setLayout(new BorderLayout());
		objectPanel.add(_objectPredicate, BorderLayout.BEFORE_LINE_BEGINS);
		objectPanel.add(apply, BorderLayout.AFTER_LINE_ENDS);
		add(objectPanel);
		add(_lblSampleData);			
		add(new JScrollPane(_sampleTab));
		

		// The component count must equal rows times columns; for example, with the global row
		// shown that is 3 × 2 = 6 adds.
		SpringUtilities.makeCompactGrid(this, count, 2, //rows, cols 
									  //initX, initY,     
										0, 0,
									  //xPad, yPad     
										2, 2);
	}
	
	public void setVerticalDisplay(boolean vertical) {
		_verticalDiaplay = vertical;
		if (_sampleTab != null) {
			_sampleTab.setVerticalDisplay(_verticalDiaplay);
		}
		// The apply button and predicate field are created in showPanel, so this throws if called
		// before it.
		apply.setVisible(!vertical);
		_objectPredicate.setVisible(!vertical);
		_objectWhere.setVisible(!vertical);
		_lblSampleData.setVisible(!vertical);
		
	}

	////////////////////////////////////////////////////////////////////////////
	// showSampleData: Tab one, displays the results of the current predicate.
	////////////////////////////////////////////////////////////////////////////
	public void showSampleData()
	{
		//Don't annoy the user, don't do anything unless the predicate has changed
		//since the last select.
		if (_dirty && (_sampleTab.getModel() instanceof DefaultTableModel || ((ResultSetTableModel) _sampleTab.getModel()).getSql() != null && 
				!((ResultSetTableModel) _sampleTab.getModel()).getSql().equals(getSQL()))) {
			if (_conn != null) {
				_sampleTab.setQuery(_conn, getSQL(), _bindList, _bindMap);
				try {
					_sampleTab.open(false);
					// Stays dirty when the open fails, so the next attempt retries.
					_dirty = false;
				} catch (Exception e) {
					ExceptionHandler.handleException(_conn, e);
				}
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////////////
	// setSql: Sets the SQL.  Used for cases like when they're dynamically building up
	//		   the SQL, like in the Table Panel. 
	///////////////////////////////////////////////////////////////////////////////////
	public void setSQL(String sql)
	{
		//If there's a change happening, set the dirty flag
		sql.intern();
		// A null sql, or a null _baseSql, throws here.
		if (!_baseSql.equals(sql))
		{
			_baseSql = sql;	
			_dirty = true;
			_baseSql.intern();
		}
	}	
	
	public void setPredicate(String predicate) {
		_objectPredicate.setText(predicate);
	}
	
	////////////////////////////////////////////////////////////////////////////
	// toString: Returns the object predicate text.
	////////////////////////////////////////////////////////////////////////////
	@Override
	public String toString()
	{		
		String retval = _objectPredicate.getText();
		return (retval != null) ? retval : "";
	}
	
	////////////////////////////////////////////////////////////////////////////
	// getSql: Returns the current SQL and predicate.
	////////////////////////////////////////////////////////////////////////////
	public String getSQL() 
	{
		// Example: base "select * from t", object "x=1" and global "y=2" give "select * from t
		// where x=1 and y=2".
		return _baseSql + " " + getPredicate() + getGlobalPredicate();
	}

	/**
	 * Predicate must start with a "where" clause.  If they didn't include, add it.
	 */
	public String getPredicate() {
		//Grab whatever they typed from the predicate
		String pred = _objectPredicate.getText();
		// An empty field returns "" unchanged. Text that already starts with "where", in any case
		// and after leading whitespace, is kept as typed.
		if (!pred.equals("")) {						
			if (pred.trim().toLowerCase().indexOf("where") != 0)
				pred = " where " + pred;			  
		}
		
		return pred;
	}
	
	/**
	 * Global predicate, prefixed with "where" when there is no object
	 * predicate, otherwise with "and".
	 */
	public String getGlobalPredicate() {
		//Grab whatever they typed from the predicate
		String pred = _objectPredicate.getText();
		String gpred = (_globalPredicateText != null ? _globalPredicateText : "");
		if (gpred.length() > 0) {
			// Tests the raw text length, so a predicate of only spaces still selects " and ",
			// which gives SQL with "and" and no "where".
			if (pred.length() == 0) {
				gpred = " where " + gpred;
			}
			else {
				gpred = " and " + gpred;
			}
		}
		return gpred;
	}

	/**
	 * Returns the table from the Predicate panel
	 */
	public ResultSetTable getTable()
	{
		if (_dirty) 
		{
			showSampleData();
			// Clears dirty even when the query failed or did not run.
			_dirty = false;
		}
		
		return _sampleTab;
	}
	
	public void setDirty() {
	    _dirty = true;
	}

}
