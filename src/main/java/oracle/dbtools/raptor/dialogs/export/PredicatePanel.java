/*
 * Provides a panel where the user types a WHERE predicate for an export query and previews the
 * rows it returns in a sample grid. showPanel builds the text field, an Apply button and the grid
 * from a base SQL string. Typing, Enter, Apply, setSQL and setDirty set a dirty flag, and
 * showSampleData reruns the base SQL plus predicate only while that flag is set. showPanelRefresh
 * rebuilds the panel for new SQL and keeps the typed predicate.
 */
package oracle.dbtools.raptor.dialogs.export;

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
import oracle.dbtools.raptor.datatools.core.ExportDataObject;
import oracle.dbtools.raptor.dialogs.Messages;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.help.HelpSystem;

public class PredicatePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Query text without the predicate; getSQL appends the predicate to it.
	 */
	private String _baseSql;// baseSql driven by user selection (no predicate)
	private JTextField _predicate;
	private JButton apply;
	private JLabel _where = new JLabel(Messages.getString("PredicatePanel.2"));
	private ResultSetTable _sampleTab;
	private String _conn;
	private List _bindList = null;
	private Map _bindMap = null;
	/**
	 * True when the sample grid may be out of date; showSampleData clears it only after the query
	 * opens successfully.
	 */
	private boolean _dirty = true;
	private boolean _verticalDiaplay = false;
	private JLabel _lblSampleData = new JLabel(Messages.getString("PredicatePanel.3"));
	
	private ExportDataObject _dataObject;
	

	/**
	 * Uses the SQL for the visible columns, puts in the given predicate, and loads the sample at
	 * once.
	 */
	public PredicatePanel(ExportDataObject input, String predicate){
		_dataObject = input;
		_bindMap = _dataObject.getBindMap();
		_bindList = input.getBindList();
		this.showPanel(_dataObject.getExportObjects().getConnName(), _dataObject.getSqlForVisibleCols());
		this.setPredicate(predicate);
		_dirty = true;
		this.showSampleData();
	}
			
	public PredicatePanel(String conn, String sql, List bindList) {
		_bindList = bindList;
		this.showPanel(conn, sql);
	}

	public PredicatePanel(String conn, String sql, Map bindMap) {
		_bindMap = bindMap;
		this.showPanel(conn, sql);
	}

	public PredicatePanel(String conn, String sql) {
		this.showPanel(conn, sql);
	}

	/**
	 * Rebuilds only for non-null SQL that differs from the current base SQL.
	 */
	public void PredicatePanelRefresh(String sql) {
		if (sql != null) {
			if (!_baseSql.equals(sql)) {
				this.showPanelRefresh(_conn, sql);
			}
		}
	}

	public void showPanelRefresh(String conn, String sql) {
		// getPredicate may add " where ", so after setPredicate the field holds the prefixed text;
		// later calls do not add it twice, because the trimmed text then starts with where.
		String s = getPredicate();
		this.removeAll();
		this.showPanel(conn, sql);
		this.setPredicate(s);
		this.validate();
	}

	public void showPanel(String conn, String sql) {
	
		_baseSql = sql;

		HelpSystem.getHelpSystem().registerTopic(this, "f1_exporttablepredicate_html");
		this.setLayout(new SpringLayout());
		// layout
		_predicate = new JTextField();

		_predicate.addKeyListener(new KeyListener() {
			public void keyReleased(KeyEvent e) {
				
			}
			// Every typed key marks the sample out of date, but only Enter runs the query.
			public void keyTyped(KeyEvent e) {
				_dirty = true;
				// if it's the enter key the apply..
				if (e.getKeyChar() == '\n') {
					showSampleData();
					
				}
			}
			public void keyPressed(KeyEvent e) {
				
			}

		});

		apply = new JButton();
		apply.setText(Messages.getString("PredicatePanel.1"));
		apply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				_dirty = true;
				showSampleData();
			}
		});

		_sampleTab = new ResultSetTable();

		_sampleTab.setColumnSelectorAvailable(false);
		_sampleTab.getTableHeader().setReorderingAllowed(false); // don't want the
															// user rearranging
															// colums

		_conn = conn;
		this.add(_where);

		JPanel jp = new JPanel();
		_predicate.setColumns(40);
		jp.setLayout(new BorderLayout());
		jp.add(_predicate, BorderLayout.BEFORE_LINE_BEGINS);
		jp.add(apply, BorderLayout.AFTER_LINE_ENDS);
		this.add(jp);
		this.add(_lblSampleData);
		this.add(new JScrollPane(_sampleTab));

		// lay out
		SpringUtilities.makeCompactGrid(this, 2, 2, 0, 0, 2, 2);
	}

	/**
	 * In vertical display the predicate field, Apply button and both labels are hidden, leaving
	 * only the grid.
	 */
	public void setVerticalDisplay(boolean vd) {
		// show or hide controls
		_verticalDiaplay = vd;
		if (_sampleTab != null) {
			_sampleTab.setVerticalDisplay(_verticalDiaplay);
		}
		apply.setVisible(vd == false);
		_predicate.setVisible(vd == false);
		_where.setVisible(vd == false);
		_lblSampleData.setVisible(vd == false);

	}

	/*
	 * Show results of user selection and predicate If sample has already been
	 * displayed the do nothing, else display it, but restrict to just the data
	 * in question
	 */
	public void showSampleData() {
		if (_dirty) {
			// A DefaultTableModel means no query has been set on the grid yet, so the code goes on
			// to load it.
			if (_sampleTab.getModel() instanceof DefaultTableModel) {// if first
																	// time this
																	// will be
																	// the model
																	// used so
																	// write
																	// over it
			}else if(((ResultSetTableModel) _sampleTab.getModel()).getSql() == null || ((ResultSetTableModel) _sampleTab.getModel()).getSql().equals(getSQL())){
				 return;
			}
			// Without a connection nothing is run and the panel stays dirty.
			if (_conn != null) {
				_sampleTab.setQuery(_conn, getSQL(), _bindList, _bindMap);
				try {
					_sampleTab.open(false);
					_dirty = false;
				} catch (Exception e) {
					ExceptionHandler.handleException(_conn, e);
				}
			}
		}
	}

	public void setSQL(String sql) {
		sql.intern();
		if (!_baseSql.equals(sql)) {
			_baseSql = sql;
			_dirty = true;
			_baseSql.intern();
		}
	}

	public String getSQL() {
		// For example, base select * from T and typed x > 1 give select * from T followed by a
		// space and " where x > 1".
		return _baseSql + " " + getPredicate();
	}

	public void setPredicate(String s) {
		_predicate.setText(s);
	}

	public String toString() {
		String s = _predicate.getText();
		return (s != null ? s : "");
	}

	public String getPredicate() {
		String s = _predicate.getText();
		// Adds " where " unless the trimmed, lowercased text starts with where; empty text is
		// returned as is, so getSQL adds only a trailing space.
		if (!s.equals("") && s.trim().toLowerCase().indexOf("where") != 0) {
			s = " where " + s;
		}
		return s;
	}

	public ResultSetTable getTable() {
		// The flag is cleared here even when showSampleData did not reach the open call.
		if (_dirty) {
			showSampleData();
			_dirty = false;
		}
		return _sampleTab;
	}

	public void setDirty() {
		_dirty = true;
	}

}
