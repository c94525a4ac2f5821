/*
 * Hosts a visual query designer above a tabbed pane that holds a read-only SQL text view and a
 * result display panel, all working against one database connection. Table, column and
 * relationship changes in the diagram are picked up by a listener that marks the diagram dirty;
 * updateSQL then rebuilds a SELECT statement from the diagram and pushes it to both the text area
 * and the display model. Losing focus on the text area runs updateDiagram, which feeds the text
 * back into the builder and reconstructs the diagram. The _updating flag keeps these two
 * directions from re-entering each other.
 */
package oracle.dbtools.raptor.queryBuilder;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.dbUI.db.Column;
import oracle.bali.dbUI.db.Relationship;
import oracle.bali.dbUI.db.Table;
import oracle.bali.dbUI.dnd.DBUIDnDSupport;
import oracle.bali.dbUI.viewBuilder.ViewBuilder;
import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.controls.display.DisplayPanel;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.queryBuilder.component.SQLTextArea;
import oracle.dbtools.raptor.queryBuilder.component.ViewBuilderScrollPane;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.sql.SQLQueryBuilder;
import oracle.javatools.db.sql.SQLQueryBuilderFactory;
import oracle.javatools.db.sql.SQLQueryException;

public class QueryBuilderUI extends JSplitPane {
	private ViewBuilder _vb;
	private SQLTextArea _sqlTextArea;
	private ViewBuilderScrollPane _vbPane;
	/**
	 * Holds the provider, the SQL query builder and the default schema under the three CONTEXT_
	 * keys; the builder and schema are null if creating them failed.
	 */
	private Map _context;
	/**
	 * True while either update direction is running, so a nested updateSQL call returns without
	 * work.
	 */
	boolean _updating = false;
	private TableListener _tableListener;
	private DisplayPanel _panel;
	/**
	 * Single-query list shared with the display model; updateSQL empties and refills it rather
	 * than handing over a new list.
	 */
	private ArrayList<Query> _qList;
	
	public static final String CONTEXT_PROVIDER = "provider";
	public static final String CONTEXT_BUILDER = "builder";
	public static final String CONTEXT_SCHEMA = "schema";

	public QueryBuilderUI(Database provider) {
		super(JSplitPane.VERTICAL_SPLIT);

		Schema schema = null;
		SQLQueryBuilder qbuilder = null;

		// A failure here is only logged, so construction goes on with a null builder or schema
		// stored in the context.
		try {
			schema = provider.getDefaultSchema();
			qbuilder = SQLQueryBuilderFactory.createBuilder(provider, schema);
		} catch (SQLQueryException e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING,
					e.getStackTrace()[0].toString(), e);
		} catch (DBException e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING,
					e.getStackTrace()[0].toString(), e);
		}
		_context = new HashMap();
		_context.put(CONTEXT_PROVIDER, provider);
		_context.put(CONTEXT_BUILDER, qbuilder);
		_context.put(CONTEXT_SCHEMA, schema);

		setTopComponent(createViewBuilder());
		// Moves the divider up by half of the pane's height at this point in construction.
		setDividerLocation(getDividerLocation() - (getHeight() / 2));
		setOneTouchExpandable(true);
		
		CustomTabbedPane tabPane = new CustomTabbedPane();
		tabPane.addTab(null, Messages.getString("QueryBuilderUI.3"), createSQLTextArea());
		DisplayModel m = new DisplayModel();
		_qList = new ArrayList<Query>();
		_qList.add(new Query());
		_qList.get(0).setSql("");
		m.setQueries(_qList);
		m.setConnName(provider.getConnectionName());
		m.setConnection(provider.getConnection());
		_panel = new DisplayPanel(m, null, null);
		_panel.getMainUI().setConn(provider.getConnection());
		_panel.getMainUI().setConnName(provider.getConnectionName());
		tabPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent arg0) {
				// The result panel refreshes on a tab change only when the SQL text is longer than
				// ten characters, so the initial empty text never triggers a query.
				if(_sqlTextArea.getText().length() > 10) {
					_panel.refresh(true);
				}
			}
		});
		tabPane.addTab(null, Messages.getString("QueryBuilderUI.5"), _panel);
		setBottomComponent(tabPane);

		DBUIDnDSupport.registerDBUITransferableProvider(new QueryBuilderTransferableProvider());
	}

	private JComponent createViewBuilder() {
		// Called once from the constructor; a second call throws, since the listeners are already
		// bound to the existing builder.
		if (_vb != null) {
			throw new IllegalStateException(Messages.getString("QueryBuilderUI.6"));
		}
		_vb = new ViewBuilder();
		_vbPane = new ViewBuilderScrollPane(this, _vb);
		setMinimumSize(new Dimension(200, 100));

		_tableListener = new TableListener(this);
		_vb.addTableListener(_tableListener);
		_vb.addPropertyChangeListener(_tableListener);
		_vb.addRelationshipListener(_tableListener);
		_vb.setCustomizer(new QueryBuilderCustomizer(this));
		return _vbPane;
	}

	private SQLTextArea createSQLTextArea() {
		_sqlTextArea = new SQLTextArea(this);
		// The text cannot be typed into directly; it is only written by updateSQL.
		_sqlTextArea.setEditable(false);
		_sqlTextArea.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent event) {
				updateDiagram();
			}
		});
		return _sqlTextArea;
	}

	public Map getContext() {
		return _context;
	}

	SQLQueryBuilder getSQLQueryBuilder() {
		return (SQLQueryBuilder) getContext().get(CONTEXT_BUILDER);
	}

	public void updateDiagram() {
		try {
			// The flag stays set for the whole method, so the updateSQL call below, and any other
			// updateSQL call made meanwhile, returns at once; the finally block clears it even if
			// reconstruction throws.
			_updating = true;
			_sqlTextArea.updateBuilder();
			_vbPane.reconstruct();
			updateSQL();
		} finally {
			_updating = false;
		}
	}

	public void updateSQL() {
		updateSQL(false);
	}

	public void updateSQL(boolean force) {
		if (_updating)
			return;

		// Without force, nothing is rebuilt unless the table listener has recorded a diagram
		// change since the last rebuild.
		if (!force && !_tableListener.isDirty()) {
			return;
		}

		_updating = true;

		try {
			Column[] columns = _vb.getSelectedColumns();
			Table[] tables = _vb.getTables();
			Relationship[] relations = _vb.getRelationships();

			// For selected columns A.X and B.Y, tables A in schema S and B, and one relationship
			// of type 0 from A.ID to B.ID, this produces "select
			// \tA.X,\n\tB.Y\nfrom\tS.A,\n\tB\nwhere \tA.ID = B.ID".
			StringBuilder sql = new StringBuilder("select \t");
			for (int i = 0; i < columns.length; i++) {
				if (i > 0)
					sql.append(",\n\t");
				sql.append(columns[i].getTable().getName());
				sql.append(".");
				sql.append(columns[i].getName());
			}
			sql.append("\nfrom\t");
			for (int i = 0; i < tables.length; i++) {
				if (i > 0)
					sql.append(",\n\t");
				if (tables[i].getSchema() != null) {
					sql.append(tables[i].getSchema());
					sql.append(".");
				}
				sql.append(tables[i].getName());
			}
			// The where clause is written only when there is at least one relationship; each
			// relationship contributes just its first column pair.
			if (relations.length > 0)
				sql.append("\nwhere \t");
			for (int i = 0; i < relations.length; i++) {
				if (i > 0)
					sql.append("\n and \t");
				sql.append(relations[i].getColumn(0).getTable().getName());
				sql.append(".");
				sql.append(relations[i].getColumn(0).getName());
				// map the relationship type code to its comparison operator
				if (relations[i].getRelationshipType() == 0) {
					sql.append(" = ");
				} else if (relations[i].getRelationshipType() == 2) {
					sql.append(" > ");
				} else if (relations[i].getRelationshipType() == 5) {
					sql.append(" >= ");
				} else if (relations[i].getRelationshipType() == 3) {
					sql.append(" < ");
				} else if (relations[i].getRelationshipType() == 4) {
					sql.append(" <= ");
				} else if (relations[i].getRelationshipType() == 1) {
					sql.append(" <> ");
				}
				sql.append(relations[i].getReferencedColumn(0).getTable()
						.getName());
				sql.append(".");
				sql.append(relations[i].getReferencedColumn(0).getName());
			}
			getSqlTextArea().setText(sql.toString());
			if(_qList == null)
				_qList = new ArrayList<Query>();
			// The display model gets one query holding the new text, and marking the main UI dirty
			// flags that its results no longer match.
			_qList.clear();
			_qList.add(new Query());
			_qList.get(0).setSql(sql.toString());
			_panel.getModel().setQueries(_qList);
			_panel.getMainUI().setDirty(true);
		} finally {
			_updating = false;
			// The dirty mark is cleared even when building the SQL throws, so the same change is
			// not rebuilt again without force.
			_tableListener.setDirty(false);
		}
	}

	public SQLTextArea getSqlTextArea() {
		return _sqlTextArea;
	}

	public void setSqlTextArea(SQLTextArea textArea) {
		_sqlTextArea = textArea;
	}
}
