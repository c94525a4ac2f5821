/*
 * A Swing query-building panel: the user picks a schema, searches and drags its tables, and the
 * panel shows the generated SQL and its results. The schema combo fills a full table model from
 * the database, and the search field swaps the list onto a filtered copy of that model. Tables
 * dragged onto the view builder, plus constraints from the constraint builder, feed getSQLString,
 * which the SQL tab and the results DisplayPanel both read. One UIListener turns builder and
 * editor edits into dirty flags, and every tab switch runs updatePage. updatePage turns those
 * flags into _needToUpdateResults and refreshes the page being entered, so the results query
 * reruns only after a relevant change. DDProvider passes the columns of the canvas tables to the
 * constraint builder.
 */
package oracle.bali.dbUI.queryBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.bali.dbUI.columnPropertyEditor.ColumnPropertyEditor;
import oracle.bali.dbUI.constraint.DataConstraint;
import oracle.bali.dbUI.constraintBuilder.ConstraintBuilder;
import oracle.bali.dbUI.db.Column;
import oracle.bali.dbUI.db.DataDescriptor;
import oracle.bali.dbUI.db.DataDescriptorProvider;
import oracle.bali.dbUI.db.Database;
import oracle.bali.dbUI.db.DynamicRelationship;
import oracle.bali.dbUI.db.OuterJoin;
import oracle.bali.dbUI.db.Relationship;
import oracle.bali.dbUI.db.Schema;
import oracle.bali.dbUI.db.Table;
import oracle.bali.dbUI.dnd.DBUIDataFlavors;
import oracle.bali.dbUI.laf.DBUILookAndFeel;
import oracle.bali.dbUI.resultsTable.ModelFactory;
import oracle.bali.dbUI.resultsTable.ResultsTable;
import oracle.bali.dbUI.schemaViewer.SchemaViewer;
import oracle.bali.dbUI.schemaViewer.SchemaViewerEvent;
import oracle.bali.dbUI.schemaViewer.SchemaViewerListener;
import oracle.bali.dbUI.util.jdbc.JDBCSchema;
import oracle.bali.dbUI.util.jdbc.JDBCTable;
import oracle.bali.dbUI.viewBuilder.VBOuterJoinListener;
import oracle.bali.dbUI.viewBuilder.VBRelationshipListener;
import oracle.bali.dbUI.viewBuilder.ViewBuilder;
import oracle.bali.dbUI.viewBuilder.ViewBuilderEvent;
import oracle.bali.ewt.LWComponent;
import oracle.bali.ewt.event.Cancelable;
import oracle.bali.ewt.text.WrappedText;
import oracle.bali.ewt.util.LocaleUtils;
import oracle.bali.share.nls.StringUtils;
import oracle.bali.share.util.IntegerUtils;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.CommonArb;
import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.controls.display.DisplayPanel;
import oracle.dbtools.raptor.models.SQLComboxModel;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.queryBuilder.QBConstraintBuilder;
import oracle.dbtools.raptor.queryBuilder.QBTable;
import oracle.dbtools.raptor.queryBuilder.QueryBuilderDatabase;
import oracle.dbtools.raptor.queryBuilder.SQLGenerator;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;

/**
 * A light-weight component that lays a table-picker pane and a tabbed editor side by side in a
 * split pane, and supplies its own accessible context through AccessibleQueryBuilder.
 */
public class CustomizedQueryBuilder extends LWComponent implements Accessible {

	public static final String PROPERTY_SELECTED_COMPONENT = "selectedComponent";

	private Logger logger = Logger.getLogger(this.getClass().getName());
	/**
	 * Fourth tab; runs the generated SQL against the builder's connection and displays the rows.
	 */
	private DisplayPanel _panel;
	private QueryBuilderDatabase _db;
	/**
	 * Unfiltered QBTable entries for the selected schema; filterSearch shows either this model or
	 * a separate filtered model in _tableList, but tables are only ever loaded into this one.
	 */
	private DefaultListModel _fullTableListModel;

	private JTextField _search;
	private JComboBox _schema;
	/**
	 * The connection's user name, used as the combo's initial selection; stays null if the
	 * metadata lookup fails.
	 */
	private String _schemaName;

	private JPanel _tablePane;
	private JList _tableList;

	private JSplitPane _splitter;

	/**
	 * These indexes must match the order in which the constructor adds tabs: view builder,
	 * constraint builder, SQL scroll box, then the display panel.
	 */
	private static final int _INDEX_VIEW_BUILDER = 0;
	private static final int _INDEX_CONSTRAINT_BUILDER = 1;
	private static final int _INDEX_SQL = 2;
	private static final int _INDEX_RESULTS = 3;

	/**
	 * Keys looked up in DBUIBundle by _updateLabels to title the four tabs.
	 */
	private static final String _KEY_VIEWBUILDER = "VIEWBUILDER";
	private static final String _KEY_CONSTRAINTBUILDER = "CONSTRAINTBUILDER";
	private static final String _KEY_SQL = "SQL";
	private static final String _KEY_RESULTS = "RESULTS";
	private static final String _KEY_SCHEMA_VIEWER_NAME = "SCHEMA_VIEWER_NAME";

	private ViewBuilder _viewBuilder;
	/**
	 * Set by UIListener when the canvas selection, relationships or outer joins change; updatePage
	 * clears it when the user leaves the view builder tab and raises _needToUpdateResults instead.
	 */
	private boolean _viewBuilderDirty;
	private ConstraintBuilder _constraintBuilder;
	/**
	 * Set when the constraint builder reports a new dataConstraint; handled the same way as
	 * _viewBuilderDirty when leaving the constraint tab.
	 */
	private boolean _constraintBuilderDirty;
	private DDProvider _dataDescriptorProvider;

	private JScrollPane _sqlScrollBox;
	private JTextArea _codeEditor;
	private SQLGenerator _generator;
	/**
	 * Set by any insert or remove in the code editor's document, including the programmatic
	 * setText in _updateSQLComponent.
	 */
	private boolean _sqlDirty;
	/**
	 * The wrapped text last written into the editor; updatePage compares the editor text against
	 * it to tell real edits apart from the panel's own refresh.
	 */
	private String _lastSQL;
	private boolean _resultsDirty;

	private JTabbedPane _tabPanel;
	/**
	 * When true, the next visit to the results tab rebuilds the query and refreshes the display
	 * panel; it is then reset to false.
	 */
	private boolean _needToUpdateResults;

	/**
	 * Delegates with no database and no model factory.
	 */
	public CustomizedQueryBuilder() {
		this(null);
	}

	public CustomizedQueryBuilder(QueryBuilderDatabase db) {
		this(db, null);
	}

	/**
	 * Builds the left pane (schema combo, search field, table list), then the builders, the SQL
	 * editor and the display panel, and finally loads the tables for the combo's current schema.
	 */
	public CustomizedQueryBuilder(QueryBuilderDatabase db, ModelFactory f) {

		                // One listener instance is shared by both builders, the editor document
		                // and the tab panel, so all dirty flags are updated in one place.
		                UIListener listener = new UIListener();
		               
		                _db = db;
		                _tableList = new JList();
		                _fullTableListModel = new DefaultListModel();
		                _tableList.setModel(_fullTableListModel);
		                _tablePane = new JPanel();
		               
		                JScrollPane pane = new JScrollPane(_tableList);
		                _tablePane.setLayout(new GridBagLayout());
		                _search = new JTextField();
		                _search.setEditable(true);
		                // Each insert, remove or attribute change in the search text refilters the
		                // table list right away.
		                _search.getDocument().addDocumentListener(new DocumentListener(){
		                               
		                                public void changedUpdate(DocumentEvent e)
		                                {
		                                                filterSearch();
		                                }
				
		                                public void insertUpdate(DocumentEvent e)
		                                {
		                                                filterSearch();
		                                }
		                                public void removeUpdate(DocumentEvent e)
		                                {
		                                                filterSearch();
		                                }
		                               
		                });
		               
		                _schemaName = null;
		                // A failed user-name lookup is logged and not rethrown, so construction
		                // continues with no initial schema.
		                try {
		                                _schemaName = db.getConnection().getMetaData().getUserName();
		                } catch (SQLException e1) {
		                                logger.severe("Could not get username:" + e1.getMessage());
		                }
		               
		                // The combo lists every user name from all_users in order, with
		                // _schemaName as its initial selection.
		                SQLComboxModel sqlmodel =
		                                new SQLComboxModel(db.getConnection(),"select username from sys.all_users order by username", null,_schemaName);
		                sqlmodel.setDelayed(true);
		                _schema = new JComboBox(sqlmodel);
		                _schema.addPopupMenuListener(new PopupMenuListener(){

		                                @Override
		                                public void popupMenuCanceled(PopupMenuEvent e) {
		                                }

		                                @Override
		                                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		                                }
		                               

		                                @Override
		                                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		                                                Object o = e.getSource();
		                                                if(o instanceof JComboBox)
		                                                {
		                                                                JComboBox combo=(JComboBox) o;
		                                                                if(combo.getModel() instanceof SQLComboxModel)
		                                                                {
		                                                                                ((SQLComboxModel)((JComboBox)o).getModel()).load();
		                                                                }
		                                                }
		                                               
		                                }
		                               
		                });
		               
		                _schema.addItemListener(new ItemListener()
		                {

					@Override
		                                public void itemStateChanged(ItemEvent event)
		                                {
		                                                // Item events arrive for both the deselected and the
		                                                // selected entry; reacting only to SELECTED reloads
		                                                // once per schema change, then refilters against the
		                                                // new list.
		                                                if(event.getStateChange() == ItemEvent.SELECTED)
		                                                {
		                                                                loadListOfTables();
		                                                                filterSearch();
		                                                }
		                                }
		                });
		               
		                // Combo in row 0 and search field in row 1 have zero weight; the list
		                // scroll pane in row 2 takes all extra space because its weights are 1.0.
		                _tablePane.add(_schema, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 1, 0, 0),0, 0));
		                _tablePane.add(_search, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 1, 0, 0), 0, 0));
		                _tablePane.add(pane, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 1, 0, 0),0, 0));
		               
		                // Lets the user drag a table from the list onto the view builder canvas;
		                // only a copy action is offered.
		                DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(_tableList, DnDConstants.ACTION_COPY, new DragGestureListener()
		                {
		                                public void dragGestureRecognized(DragGestureEvent dge)
		                                {
		                                                // Captured when the gesture starts, so the transfer
		                                                // carries the selection at that moment even if the
		                                                // selection changes during the drag.
		                                                final Object selected = _tableList.getSelectedValue();
		                                                Transferable t = new Transferable()
		                                                {
		                                                                private DataFlavor flavs[] = {DBUIDataFlavors.TABLE_FLAVOR};

		                                                                public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, IOException
		                                                                {
		                                                                                // Flavors are compared by identity; any other flavor
		                                                                                // gets null rather than an
		                                                                                // UnsupportedFlavorException.
		                                                                                if (df == DBUIDataFlavors.TABLE_FLAVOR)
		                                                                                {
		                                                                                                return selected;
		                                                                                }
		                                                                                else
		                                                                                {
		                                                                                                return null;
		                                                                                }
		                                                                }
		                                                                public DataFlavor[] getTransferDataFlavors()
		                                                                {
		                                                                                return flavs;
		                                                                }

		                                                                public boolean isDataFlavorSupported(DataFlavor df)
		                                                                {
		                                                                                return df == DBUIDataFlavors.TABLE_FLAVOR;
		                                                                }
		                                                };

		                                                Cursor cursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		                                                // The empty adapter means no drag-source feedback
		                                                // events are handled here.
		                                                dge.startDrag(cursor, t, new DragSourceAdapter(){} );
		                                }
		                });

		                // the renderer for the list of tables
		                _tableList.setCellRenderer(new DefaultListCellRenderer()
		                {
		                                public Component getListCellRendererComponent(
		                                                                JList list,
		                                                                Object value,
		                                                                int index,
		                                                                boolean isSelected,
		                                                                boolean cellHasFocus)
		                                {
		                                                // The default renderer is reused for colours and
		                                                // borders; only the label text is replaced with the
		                                                // entry's toString.
		                                                Component comp = super.getListCellRendererComponent(list,
		                                                                                                        value,
		                                                                                                        index,
		                                                                                                        isSelected,
		                                                                                                        cellHasFocus);
		                                                if (comp instanceof JLabel)
		                                                {
		                                                                ((JLabel)comp).setText(value.toString());
		                                                }

		                                                return comp;
		                                }
		                });

		                // Built through the overridable factory so that a subclass's builder gets
		                // the same listeners and settings.
		                _viewBuilder = createViewBuilder();
		                _viewBuilder.addPropertyChangeListener(listener);
		                _viewBuilder.addOuterJoinListener(listener);
		                _viewBuilder.addRelationshipListener(listener);
		                _viewBuilder.setTableAliasAllowed(true);
		                _viewBuilder.setLinkDeletionAllowed(true);

		                // Adds a hint label along the bottom edge of the canvas.
		                _viewBuilder.add(new JLabel(CommonArb.getString("QB_CANVAS_TIP")), BorderLayout.SOUTH);

		                // Must yield a QBConstraintBuilder, because _updateConstraintBuilder and
		                // clearWhere cast to that type.
		                _constraintBuilder = createConstraintBuilder();
		                _constraintBuilder.addPropertyChangeListener(listener);
		                _dataDescriptorProvider = new DDProvider();

		                // Read-only for the user, yet its document listener still fires when the
		                // panel writes SQL into it, which sets _sqlDirty.
		                _codeEditor = new JTextArea();
		                _codeEditor.getDocument().addDocumentListener (listener);
		                _codeEditor.setEditable(false);
		                _codeEditor.setLineWrap(true);
		                _codeEditor.setWrapStyleWord(true);

		                _sqlScrollBox = new JScrollPane(_codeEditor);

		                // Tab indexes come from the order of these add calls and the later add of
		                // _panel.
		                _tabPanel = new JTabbedPane();
		                _tabPanel.addChangeListener(listener);
		                _tabPanel.add(_viewBuilder);
		                _tabPanel.add(_constraintBuilder);
		                _tabPanel.add(_sqlScrollBox);

		                // The display model starts with a single query whose SQL is empty, bound
		                // to the builder's connection and connection name.
		                DisplayModel model = new DisplayModel();
		                ArrayList queries = new ArrayList();
		                queries.add(new Query());
		                ((Query)(queries.get(0))).setSql("");

		                model.setQueries(queries);
		                model.setConnName(_db.getConnectionName());
		                model.setConnection(_db.getConnection());

		                _panel = new DisplayPanel(model, null,null);
		                _panel.getMainUI().setConn(_db.getConnection());
		                _panel.getMainUI().setConnName(_db.getConnectionName());
		                _panel.revalidate();

		                // Runs on every tab selection change, alongside UIListener, and copies
		                // freshly generated SQL into the display panel's current query.
		                _tabPanel.getModel().addChangeListener(new ChangeListener()
		                {

		                                @Override
		                                public void stateChanged(ChangeEvent e)
		                                {
		                                                _panel.getMainUI().getQuery().setSql(getSQLString());

		                                }

		                });

		                 // Added last, so it sits at _INDEX_RESULTS.
		                 _tabPanel.add(_panel);


		                _splitter = new JSplitPane();
		                _splitter.setLeftComponent(_tablePane);
		                _splitter.setRightComponent(_tabPanel);
		                // With continuous layout off, the panes are resized only when the divider
		                // is released.
		                _splitter.setContinuousLayout(false);

		                setLayout(new BorderLayout());
		                add(BorderLayout.CENTER, _splitter);

		                // Stores the same database again and fills the table list for whatever
		                // schema the combo currently selects.
		                setDatabase(db);
		                loadListOfTables();

	}
	/**
	 * Example: with "em" typed, a full model holding EMP, EMPLOYEES and DEPT_EMP is swapped for a
	 * new model holding EMP and EMPLOYEES, because matching is an upper-cased prefix test. Further
	 * typing clears and refills that same filtered model, and empty text puts the full model back.
	 */
	public void filterSearch()
	{
	                if("".equals(_search.getText()))
	                {
	                                _tableList.setModel(_fullTableListModel);
	                }
	                else if(_tableList.getModel() == _fullTableListModel)
	                {
	                                _tableList.setModel(new DefaultListModel());
	                }
	                String search = _search.getText();
	                if(_tableList.getModel() != _fullTableListModel)
	                {
	                                DefaultListModel model = (DefaultListModel)_tableList.getModel();
	                                model.clear();
	                                // Works from a snapshot array of the full model, so the
	                                // filtered model can be cleared and refilled without touching
	                                // the source.
	                                Object[] tables = _fullTableListModel.toArray();
	                                int tableCount = tables.length;
	                                for(int i = 0; i < tableCount; i++)
	                                {
	                                                 QBTable table = (QBTable)tables[i];
	                                                 if(table.getName().toUpperCase().startsWith(search.toUpperCase()))
	                                                 {
	                                                                 model.addElement(table);
	                                                 }
	                                }
	                }
	}
	/**
	 * Only replaces the reference; the table list is not reloaded here.
	 */
	public void setDatabase(QueryBuilderDatabase db) {
		_db = db;
	}

	/**
	 * Reloads all tables and views owned by the combo's selected schema, leaving out names that
	 * begin with the three excluded prefixes, sorted by name, each wrapped as a JDBCTable inside a
	 * QBTable.
	 */
	public void loadListOfTables() {
		_fullTableListModel.clear();
		// If the search text was non-empty, clearing it fires the document listener, which puts
		// the full model back on the list before rows are added.
		_search.setText("");
		ResultSetWrapper rs = null;

		try {
			// Bind map for the named :OWNER parameter in the query below.
			Map<Object, Object> b = new HashMap();
			b.put("OWNER", _schema.getSelectedItem());
			Connection conn = _db.getConnection();
			// The query runs only if the connection lock is obtained; otherwise the list is left
			// empty, and the finally block releases the lock after a successful acquire.
			if (Connections.getInstance().lock(conn)) {
				try {
					rs = DBUtil.getInstance(conn).executeQuery(
							"select object_name from sys.all_objects where owner = :OWNER and object_type in ('TABLE','VIEW') "
									+ "and object_name not like 'BIN$%' and object_name not like 'DR$%' and object_name not like 'MLOG$%' order by object_name ",
							b);
					ResultSet rset = rs.getResultSet();
					// One schema object is shared by every table built in the loop.
					Schema dbSchema = new JDBCSchema(conn, _db,
							(String) _schema.getSelectedItem());
					while (rset.next()) {
						Table t = new JDBCTable(conn, dbSchema,
								rset.getString(1));
						_fullTableListModel.addElement(new QBTable(t));
					}
				} finally {
					Connections.getInstance().unlock(conn);
				}
			}
		} catch (SQLException e) {
			// SQL errors are handed to the shared exception handler and not rethrown; whatever
			// rows were added before the error stay in the list.
			ExceptionHandler.handleException(e);
		} finally {
			// Failures while closing the wrapper are swallowed so they cannot hide the outcome of
			// the load.
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
			} // ignore
		}
		// Set even when the load failed, so the next visit to the results tab reruns the query.
		_needToUpdateResults = true;
	}

	public Database getDatabase() {
		return _db;
	}

	public ViewBuilder getViewBuilder() {
		return _viewBuilder;
	}

	public ConstraintBuilder getConstraintBuilder() {
		return _constraintBuilder;
	}

	public Component getSelectedComponent() {
		return _tabPanel.getSelectedComponent();
	}

	/**
	 * Only the three builder components are mapped to tabs; any other component, including the
	 * display panel, leaves the selection unchanged.
	 */
	public void setSelectedComponent(Component newValue) {
		if (newValue == _viewBuilder) {
			_tabPanel.setSelectedIndex(_INDEX_VIEW_BUILDER);
		} else if (newValue == _constraintBuilder) {
			_tabPanel.setSelectedIndex(_INDEX_CONSTRAINT_BUILDER);
		} else if (newValue == _sqlScrollBox) {
			_tabPanel.setSelectedIndex(_INDEX_SQL);
		}
	}

	// SQL stuff

	public void setSQLGenerator(SQLGenerator g) {
		// Only a new generator triggers work, and the SQL text is rebuilt at once only when the
		// SQL tab is showing; otherwise it is rebuilt on the next visit.
		if (g != _generator) {
			_generator = g;

			if (getSelectedComponent() == _sqlScrollBox) {
				_updateSQLComponent();
			}
		}
	}

	public SQLGenerator getSQLGenerator() {
		// Falls back to the shared default generator when none was set.
		if (_generator == null) {
			_generator = SQLGenerator.getSQLGenerator();
		}

		// Updated on every call, so the generator always carries the current database's name.
		_generator.setConnName(getDatabase().getName());
		return _generator;
	}

	public String getSQLString() {
		// The SQL is rebuilt from the live builder state on every call, using the selected
		// columns, the data constraint, the included relationships and the outer joins.
		Column[] columns = _viewBuilder.getSelectedColumns();
		DataConstraint dc = getConstraintBuilder().getDataConstraint();
		Relationship[] relationships = getViewBuilder()
				.getIncludedRelationships();
		OuterJoin[] joins = getViewBuilder().getOuterJoins();

		return getSQLGenerator().getSQLString(columns, dc, relationships, joins);
	}

	// parsing SQL back into the builders is not supported
	public void setSQLString(String sql) throws ParseException {
		// Throws for any input, even text identical to the generated SQL, which is why updatePage
		// calls it only when the editor text differs from _lastSQL.
		throw new ParseException(sql, 0);
	}

	// An override which ensures all components get enabled
	@Override
	public void setEnabled(boolean b) {
		// Pushes the enabled state down to each listed child, since disabling this container alone
		// does not disable them.
		super.setEnabled(b);
		_viewBuilder.setEnabled(b);
		_constraintBuilder.setEnabled(b);
		_codeEditor.setEnabled(b);
		_sqlScrollBox.setEnabled(b);
		_tabPanel.setEnabled(b);
		_splitter.setEnabled(b);
		_tableList.setEnabled(b);

	}

	// Each of these helper methods should exist solely to create and
	// return their respective components.
	// this permits developers to create subclasses which wrap some
	// custom functionality around standard components.

	protected ViewBuilder createViewBuilder() {
		return new ViewBuilder();
	}

	protected ConstraintBuilder createConstraintBuilder() {
		// A subclass override must still return a QBConstraintBuilder, because this class casts
		// the result to that type.
		return new QBConstraintBuilder();
	}

	protected ColumnPropertyEditor createColumnPropertyEditor() {
		return new ColumnPropertyEditor();
	}

	protected ResultsTable createResultsTable() {
		return new ResultsTable();
	}

	public SchemaViewer createSchemaViewer() {
		return new SchemaViewer();
	}

	@Override
	public void addNotify() {
		// Tab titles can only be resolved once the component's locale is available in the
		// hierarchy.
		super.addNotify();

		// keep the tab titles in sync with the Locale once we are added.

		_updateLabels(LocaleUtils.getDefaultableLocale(this));
	}

	@Override
	public void setLocale(Locale l) {
		super.setLocale(l);

		// keep the tab titles in sync with the new Locale.

		_updateLabels(LocaleUtils.getDefaultableLocale(this));
	}

	@Override
	public javax.accessibility.AccessibleContext getAccessibleContext() {
		// Created on first request and reused afterwards.
		if (accessibleContext == null) {
			accessibleContext = new AccessibleQueryBuilder();
		}

		return accessibleContext;
	}

	/**
	 * Example: after columns change on the canvas, leaving tab 0 moves _viewBuilderDirty into
	 * _needToUpdateResults, and entering tab 3 then reruns the query. It returns false only when
	 * the SQL text was changed to something other than _lastSQL; in that case the new page is not
	 * refreshed, although _lastIndex already points to it.
	 */
	boolean updatePage(int newPage) {
		// _lastIndex starts at -1, so the first call has no page to leave and only refreshes the
		// new one.
		int oldPage = _lastIndex;
		_lastIndex = newPage;

		// flag the results for an update if the page being left
		// was changed.

		if (oldPage == _INDEX_VIEW_BUILDER) {
			if (_viewBuilderDirty) {
				_needToUpdateResults = true;
				_viewBuilderDirty = false;
			}
		} else if (oldPage == _INDEX_CONSTRAINT_BUILDER) {
			if (_constraintBuilderDirty) {
				_needToUpdateResults = true;
				_constraintBuilderDirty = false;
			}
		} else if (oldPage == _INDEX_SQL) {
			if (_sqlDirty) {
				// if the SQL text was changed, try to apply it;
				// if that fails, this method returns false.

				String s = _codeEditor.getText();
				// After the panel's own setText, the editor text equals _lastSQL, so the flag is
				// simply cleared without parsing.
				if (_lastSQL == null || !_lastSQL.equals(s)) {
					try {
						setSQLString(s);
					} catch (ParseException ex) {
						return false;
					}
				}

				_sqlDirty = false;
			}
		} else if (oldPage == _INDEX_RESULTS) {
			// Visiting the results tab only resets this flag; it never causes a requery.
			if (_resultsDirty) {
				_resultsDirty = false;
			}
		}

		// refresh the newly selected page.

		if (newPage == _INDEX_VIEW_BUILDER) {
			_updateViewBuilder();
		} else if (newPage == _INDEX_CONSTRAINT_BUILDER) {
			_updateConstraintBuilder();
		} else if (newPage == _INDEX_SQL) {
			_updateSQLComponent();
		} else if (newPage == _INDEX_RESULTS) {
			_updateResultsTable();
		}

		return true;
	}

	/**
	 * Reached through UIListener.tableActivated; the table is added only while the view builder
	 * tab is showing and is ignored on the other tabs.
	 */
	void tableSelected(Table table) {
		if (_tabPanel.getSelectedIndex() == _INDEX_VIEW_BUILDER) {
			getViewBuilder().addTable(table, true);
		}
	}

	/**
	 * On the view builder it adds the column's table and ticks the column. On the constraint
	 * builder it appends a constraint row seeded with that column. On the other tabs it does
	 * nothing.
	 */
	void columnSelected(Column column) {
		int index = _tabPanel.getSelectedIndex();

		if (index == _INDEX_VIEW_BUILDER) {
			getViewBuilder().addTable(column.getTable(), true);
			getViewBuilder().setColumnSelected(column, true);
		} else if (index == _INDEX_CONSTRAINT_BUILDER) {
			ConstraintBuilder cb = getConstraintBuilder();

			cb.addConstraintComponent(cb.getConstraintCompFactory()
					.createConstraintComponent(_dataDescriptorProvider,
							column, null));
		}
	}

	/**
	 * Uses the given locale to read one bundle string per tab, strips mnemonic markers, and sets
	 * the titles by index; this relies on all four tabs already existing.
	 */
	private void _updateLabels(Locale l) {
		ResourceBundle b = ResourceBundle.getBundle(
				"oracle.bali.dbUI.resource.DBUIBundle", l);
		String s = b.getString(_KEY_VIEWBUILDER);
		_tabPanel.setTitleAt(_INDEX_VIEW_BUILDER, StringUtils.stripMnemonic(s));

		s = b.getString(_KEY_CONSTRAINTBUILDER);
		_tabPanel.setTitleAt(_INDEX_CONSTRAINT_BUILDER,
				StringUtils.stripMnemonic(s));

		s = b.getString(_KEY_SQL);
		_tabPanel.setTitleAt(_INDEX_SQL, StringUtils.stripMnemonic(s));

		s = b.getString(_KEY_RESULTS);
		_tabPanel.setTitleAt(_INDEX_RESULTS, StringUtils.stripMnemonic(s));
	}

	private void _updateViewBuilder() {
	}

	/**
	 * Offers every column of every canvas table, in canvas order, as a constraint operand. For
	 * example, tables with 3 and 2 columns give 5 descriptors.
	 */
	private void _updateConstraintBuilder() {
		QBConstraintBuilder cb = (QBConstraintBuilder) getConstraintBuilder();
		ArrayList a = new ArrayList();
		Table[] tables = getViewBuilder().getTables();

		if (tables != null && tables.length > 0) {
			int t, len = tables.length;

			for (t = 0; t < len; t++) {
				int c, clen = tables[t].getColumnCount();

				for (c = 0; c < clen; c++) {
					a.add(tables[t].getColumn(c));
				}
			}
		}

		DataDescriptor[] dd = new DataDescriptor[a.size()];
		a.toArray(dd);
		int newLen = dd.length;

		// The provider decides whether listeners hear about the change; the builder is then
		// pointed at it.
		_dataDescriptorProvider.setDescriptors(dd);
		cb.setDataDescriptorProvider(_dataDescriptorProvider);

		// if there are columns but the tree is empty, add
		// an initial constraint component to it.

		if (newLen != 0 && cb.getLeafCount() == 0) {
			cb.addConstraintComponent(cb.getConstraintCompFactory()
					.createConstraintComponent(_dataDescriptorProvider, null, null));
		}
	}

	private void _updateSQLComponent() {
		String text;

		// Wraps to the editor's width, or to the canvas component's width while the editor has not
		// yet been laid out and reports zero width.
		text = WrappedText
				.wrapText(
						getSQLString(),
						_codeEditor.getSize().width > 0 ? (Component) _codeEditor
								: _viewBuilder.getCanvas().getComponent());

		_codeEditor.setText(text);
		// Stores the wrapped form, which matches the editor text, so updatePage's comparison sees
		// no user edit.
		_lastSQL = text;
	}

	private void _updateResultsTable() {
		// The flag is cleared before requerying, so a second visit without changes reuses the
		// displayed results.
		if (_needToUpdateResults) {
			_needToUpdateResults = false;
			ArrayList queries = new ArrayList();
			Query q = new Query();
			// The display model's query list is replaced with a single new query holding the
			// current SQL, then the panel is refreshed to run it.
			queries.add(q);
			((Query) queries.get(0)).setSql(getSQLString());
			_panel.getModel().setQueries(queries);
			_panel.refresh();
		}

	}

	// create our custom Accessible class
	private class AccessibleQueryBuilder extends JComponent.AccessibleJComponent {

		public AccessibleQueryBuilder() {
			super();

			// the table list: set its parent to be the Query Builder
			// and define its name.

			AccessibleContext ac = _tableList.getAccessibleContext();

			ac.setAccessibleParent(CustomizedQueryBuilder.this);
			ResourceBundle bundle = ResourceBundle.getBundle(
					"oracle.bali.dbUI.resource.AccessibleBundle",
					LocaleUtils.getDefaultableLocale(CustomizedQueryBuilder.this));
			// The table list's name comes from AccessibleBundle, not from a tab title.
			ac.setAccessibleName(bundle.getString(_KEY_SCHEMA_VIEWER_NAME));

			ac = _viewBuilder.getAccessibleContext();
			ac.setAccessibleParent(CustomizedQueryBuilder.this);


			// add the constraintbuilder Accessible component, set its parent
			// to be the Query Builder and define its name to be the same
			// name as the Tab it is held in.

			ac = _constraintBuilder.getAccessibleContext();
			ac.setAccessibleParent(CustomizedQueryBuilder.this);
			// Copies the tab title as it stands when this context is first built; a later locale
			// change does not rename it.
			ac.setAccessibleName(_tabPanel
					.getTitleAt(_INDEX_CONSTRAINT_BUILDER));

			// add the CodeEditor, set its parent to be the
			// QueryBuilder and define its name to be the same
			// name as the Tab it is running.

			ac = _codeEditor.getAccessibleContext();
			ac.setAccessibleParent(CustomizedQueryBuilder.this);
			ac.setAccessibleName(_tabPanel.getTitleAt(_INDEX_SQL));

			ac.setAccessibleParent(CustomizedQueryBuilder.this);
			ac.setAccessibleName(_tabPanel.getTitleAt(_INDEX_RESULTS));
		}
	}

	// watches the view builder, the constraint builder, the SQL text
	// and the tabbed panel for changes.

	private class UIListener implements ChangeListener, PropertyChangeListener,
			SchemaViewerListener, VBRelationshipListener, VBOuterJoinListener,
			DocumentListener {

		/**
		 * Shows the busy cursor while updatePage refreshes the newly selected page and restores it
		 * afterwards.
		 */
		public void stateChanged(ChangeEvent event) {
			DBUILookAndFeel laf = DBUILookAndFeel.getLookAndFeel();
			int index = _tabPanel.getSelectedIndex();

			laf.setCursor(CustomizedQueryBuilder.this, true);

			if (!updatePage(index)) {
			}

			laf.setCursor(CustomizedQueryBuilder.this, false);
		}

		public void insertUpdate(javax.swing.event.DocumentEvent e) {
			// Any text change, whether typed or written by _updateSQLComponent, marks the SQL page
			// dirty.
			_sqlDirty = true;
		}

		public void removeUpdate(javax.swing.event.DocumentEvent e) {
			_sqlDirty = true;
		}

		/**
		 * Attribute-only changes do not alter the SQL text, so they are ignored.
		 */
		public void changedUpdate(javax.swing.event.DocumentEvent e) {
		}

		/**
		 * Maps builder property names to dirty flags; relationshipType events come from
		 * DynamicRelationship objects that relationshipAdded subscribes to.
		 */
		public void propertyChange(PropertyChangeEvent event) {
			String name = event.getPropertyName();

			if ("dataConstraint".equals(name)) {
				_constraintBuilderDirty = true;
			} else if ("selectedColumns".equals(name)) {
				_viewBuilderDirty = true;
			} else if ("includedRelationships"
					.equals(name)) {
				_viewBuilderDirty = true;
			} else if ("relationshipType".equals(name)) {
				_viewBuilderDirty = true;
			}
		}

		public void tableActivated(SchemaViewerEvent event) {
			tableSelected(event.getTable());
		}

		public void columnActivated(SchemaViewerEvent event) {
			columnSelected(event.getColumn());
		}

		/**
		 * Example: for EMP to DEPT with each on the canvas once, the name matches give count 2 and
		 * the link stays. If EMP appears twice on the canvas, count becomes 3 and the link is
		 * cancelled. Only the first column pair's tables are checked, and only by name.
		 */
		public void relationshipAdding(oracle.bali.dbUI.viewBuilder.ViewBuilderEvent event) {

			// only allow a relationship whose two tables are both on the
			// canvas; a relationship of a table to itself is always
			// cancelled.

			Relationship r = event.getRelationship();
			Table refTable = r.getReferencedColumn(0).getTable();
			Table tbl = r.getColumn(0).getTable();
			int count = 0;

			Table[] canvasTables = _viewBuilder.getTables();
			for (Table t : canvasTables) {
				if (t.getName().equals(tbl.getName())) {
					++count;
				}
				if (t.getName().equals(refTable.getName())) {
					++count;
				}
			}

			if(tbl.getName().equals(refTable.getName()))
			{
				count = 0;
			}
			if (count != 2) {
				// A veto is possible only when the event supports cancellation; otherwise the
				// relationship goes ahead.
				if (event instanceof Cancelable) {
					((Cancelable) event).cancel();
				}
			}

		}

		/**
		 * Subscribing lets a later change to the join type mark the view builder dirty through
		 * propertyChange.
		 */
		public void relationshipAdded(ViewBuilderEvent event) {
			if (event.getRelationship() instanceof DynamicRelationship) {
				((DynamicRelationship) event.getRelationship())
						.addPropertyChangeListener(this);
			}
		}

		public void relationshipRemoving(ViewBuilderEvent event) {
		}

		/**
		 * Unsubscribes the removed relationship, so it no longer updates the dirty flags.
		 */
		public void relationshipRemoved(ViewBuilderEvent event) {
			if (event.getRelationship() instanceof DynamicRelationship) {
				((DynamicRelationship) event.getRelationship())
						.removePropertyChangeListener(this);
			}
		}

		/**
		 * Adding or removing an outer join changes the FROM clause, so the view builder is marked
		 * dirty either way.
		 */
		public void outerJoinAdded(oracle.bali.dbUI.viewBuilder.ViewBuilderEvent event) {
			_viewBuilderDirty = true;
		}

		public void outerJoinRemoved(oracle.bali.dbUI.viewBuilder.ViewBuilderEvent event) {
			_viewBuilderDirty = true;
		}
	}

	// holds the data descriptors offered to the constraint builder
	// and notifies listeners when they change.
	private static class DDProvider implements DataDescriptorProvider {

		/**
		 * Reports 0 when no descriptors are held, so callers need not check for null.
		 */
		public int getDescriptorCount() {
			return _descriptors == null ? 0 : _descriptors.length;
		}

		/**
		 * Example: replacing [A,B] with an equal [A,B] leaves diffs false, while [A,B] to [A,C],
		 * or any change in length, sets it true. A null array on either side also counts as a
		 * difference, even when both lengths are 0.
		 */
		public void setDescriptors(DataDescriptor[] descriptors) {
			int oldLen = _descriptors == null ? 0 : _descriptors.length;
			int newLen = descriptors == null ? 0 : descriptors.length;
			boolean diffs = false;

			if (oldLen == newLen && descriptors != null && _descriptors != null) {
				// it may have the same length, but is it different?

				if (!Arrays.equals(descriptors, _descriptors)) {
					diffs = true;
				}
			} else {
				diffs = true;
			}

			// Takes a copy so later changes to the caller's array cannot leak in; an empty input
			// is stored as null.
			_descriptors = null;

			if (newLen != 0) {
				_descriptors = new DataDescriptor[newLen];
				System.arraycopy(descriptors, 0, _descriptors, 0, newLen);
			}

			// PropertyChangeSupport drops events whose old and new values are equal, so
			// descriptorCount is delivered only when the length changes and descriptorChanged only
			// when diffs is true.
			_fireEvent(oldLen, newLen);
			_fireEvent(diffs);
		}

		/**
		 * Callers must keep the index below getDescriptorCount().
		 */
		public DataDescriptor getDescriptor(int index) {
			return _descriptors[index];
		}

		public void addPropertyChangeListener(PropertyChangeListener l) {
			// Created lazily, and events fired before any listener is added are skipped.
			if (_support == null) {
				_support = new java.beans.PropertyChangeSupport(this);
			}

			_support.addPropertyChangeListener(l);
		}

		public void removePropertyChangeListener(PropertyChangeListener l) {
			if (_support != null) {
				_support.removePropertyChangeListener(l);
			}
		}

		private void _fireEvent(int oldLen, int newLen) {
			if (_support != null) {
				_support.firePropertyChange("descriptorCount",
						IntegerUtils.getInteger(oldLen),
						IntegerUtils.getInteger(newLen));
			}
		}

		private void _fireEvent(boolean hasDiffs) {
			if (_support != null) {
				_support.firePropertyChange("descriptorChanged", false,
						hasDiffs);
			}
		}

		private DataDescriptor[] _descriptors;
		private PropertyChangeSupport _support;
	}

	/**
	 * Index of the tab last handled by updatePage; -1 until the first tab change.
	 */
	private int _lastIndex = -1;

	public void clearWhere() {
		// Relies on the constraint builder being a QBConstraintBuilder and removes all of its
		// constraints.
		QBConstraintBuilder b = (QBConstraintBuilder) _constraintBuilder;
		b.clear();

	}

}
