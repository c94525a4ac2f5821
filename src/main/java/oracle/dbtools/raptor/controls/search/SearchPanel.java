/*
 * Finds objects through a panel that build() creates only once, guarded by _built; each init()
 * call then refills the schema, tablespace and type boxes from the current connection. search()
 * runs from the arrow button or from Enter in the name field, and builds a parameterized query
 * whose placeholders are added in the same order as its bind list. Both search() and query() lock
 * the connection around the statement and unlock it in finally. SQL errors are only logged, so the
 * list stays empty or partly filled.
 */
package oracle.dbtools.raptor.controls.search;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.dbtools.raptor.controls.DBConnectionComboBox;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;

/**
 * Finds database objects by schema, type and name (ALL_OBJECTS) and lists them as navigator URLs.
 * Subclasses choose which criteria are offered (connection, schema, tablespace, type) and how the
 * results can be selected; the results list can also be filled and emptied by the caller.
 */
@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class SearchPanel extends BaseSearchPanel {
    // Appended to the typed name so that it matches as a prefix. It is also the first tablespace
    // entry, and search treats that entry (index 0) as no tablespace filter.
    private static final String ALL = "%"; //$NON-NLS-1$
    protected boolean _isTablespaceEnabled;
    protected boolean _isMultipleSchemasEnabled;
    // Passed to setMaxRows on every search; the no-argument constructor uses 500.
    private final int _maxResults;
    private String[] _typesForDisplay;
    private String[] _typesForSearch;
    // Used only when there is no connection combo or the combo has no current connection name.
    private String _connectionName;
    // Listed only while multiple schemas are enabled; otherwise the schema box is filled from
    // ALL_USERS.
    private String[] _schemas;
    private String[] _tablespaces;
    private final DefaultListModel _results = new DefaultListModel();
    private final JList _resultsList = new JList(_results);
    private DBConnectionComboBox _connections;
    private final JComboBox _schemaBox = new JComboBox();
    private final JComboBox _tablespaceBox = new JComboBox();
    private final JComboBox _typeBox = new JComboBox();
    private final JTextField _name = new JTextField(12);
    // Lets init be called repeatedly without adding the controls a second time.
    private boolean _built;

    public SearchPanel() {
        this(500);
    }

    public SearchPanel(int maxResults) {
        super(new BorderLayout());
        _maxResults = maxResults;
    }

    // isAddConnection, isAddSchema, isAddType and getSelectionMode are read only in build, so
    // overriding them changes only what the first init creates.
    protected boolean isAddConnection() {
        return true;
    }

    protected boolean isAddSchema() {
        return true;
    }

    protected boolean isAddType() {
        return true;
    }

    protected boolean isAddUsage() {
        return false;
    }

    protected boolean isShowSynonyms() {
        return true;
    }

    protected int getSelectionMode() {
        return ListSelectionModel.SINGLE_SELECTION;
    }

    public boolean isAddTableSpace() {
        return _isTablespaceEnabled;
    }

    public boolean isAddMultipleSchemas() {
        return _isMultipleSchemasEnabled;
    }

    // Must be set before the first init for the tablespace box to be placed, because search also
    // reads the flag.
    public void setAddTableSpace(boolean add) {
        _isTablespaceEnabled = add;
    }

    public void setAddMultipleSchemas(boolean add) {
        _isMultipleSchemasEnabled = add;
    }

    public void setMultipleSchemas(String[] schemas) {
        _schemas = schemas;
    }

    public void setTableSpaceNames(String[] tablespaces) {
        _tablespaces = tablespaces;
    }

    protected String getConnectionName() {
        // A connection chosen in the combo takes precedence over the name given to
        // setConnectionName.
        if (_connections != null && _connections.getCurrentConnectionName() != null) {
            return _connections.getCurrentConnectionName();
        }
        return _connectionName;
    }

    public void setConnectionName(String connectionName) {
        _connectionName = connectionName;
    }

    /** The type names offered; the first one stands for all types. */
    protected String[] getTypes() {
        return _typesForDisplay;
    }

    /** The object types searched for the type names offered after the first. */
    protected String[] getTypesForSearch() {
        return _typesForSearch;
    }

    public void setTypesForDisplay(String[] types) {
        _typesForDisplay = types;
    }

    public void setTypesForSearch(String[] types) {
        _typesForSearch = types;
    }

    public JList getResultsList() {
        return _resultsList;
    }

    public URL getSelectedURL() {
        Object o = _resultsList.getSelectedValue();
        // Null when nothing is selected or the selected entry was added through addURL as
        // something other than a URL.
        return o instanceof URL ? (URL) o : null;
    }

    public void addURL(Object url) {
        // Duplicates are found through equals; search itself adds its rows without this check.
        if (!_results.contains(url)) {
            _results.addElement(url);
        }
    }

    public void removeURL(Object url) {
        _results.removeElement(url);
    }

    public void removeAllURL() {
        _results.removeAllElements();
    }

    public void init() {
        init(false);
    }

    /** Builds the criteria for the current connection; with expand the search runs at once. */
    public void init(boolean expand) {
        if (!_built) {
            build();
        }
        // Runs on every init, so the schema and current-user queries are repeated each time.
        fillCriteria();
        if (expand) {
            search();
        }
    }

    private void build() {
        _built = true;
        // one row that shrinks to the panel's width, so the name field and its button stay in view
        JPanel criteria = new JPanel();
        criteria.setLayout(new BoxLayout(criteria, BoxLayout.LINE_AXIS));
        if (isAddConnection()) {
            _connections = new DBConnectionComboBox();
            criteria.add(_connections.getJComboBox());
        }
        if (isAddSchema()) {
            criteria.add(_schemaBox);
        }
        if (isAddTableSpace()) {
            criteria.add(_tablespaceBox);
        }
        if (isAddType()) {
            criteria.add(_typeBox);
        }
        _name.setToolTipText(ControlsArb.getString(ControlsArb.SearchPanel_NAME_TOOLTIP));
        // Shows the user that the typed name is matched as a prefix.
        criteria.add(new JLabel("%")); //$NON-NLS-1$
        criteria.add(_name);
        JButton go = new JButton("\u2192"); //$NON-NLS-1$
        ActionListener run = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                search();
            }
        };
        go.addActionListener(run);
        _name.addActionListener(run);
        criteria.add(go);
        _resultsList.setSelectionMode(getSelectionMode());
        _resultsList.setCellRenderer(new URLListRenderer());
        attachOnClick(_resultsList);
        add(criteria, BorderLayout.NORTH);
        add(new JScrollPane(_resultsList), BorderLayout.CENTER);
    }

    private void fillCriteria() {
        _schemaBox.removeAllItems();
        List<String> schemas = new ArrayList<String>();
        if (isAddMultipleSchemas() && _schemas != null) {
            for (String s : _schemas) {
                schemas.add(s);
            }
        } else {
            // Gets an empty list when there is no connection or the query fails, which leaves the
            // box empty.
            schemas.addAll(query("select username from all_users order by username", null)); //$NON-NLS-1$
        }
        for (String s : schemas) {
            _schemaBox.addItem(s);
        }
        String user = currentUser();
        if (user != null) {
            // A non-editable JComboBox ignores an item not in its list, so the first schema added
            // stays selected when the user is absent.
            _schemaBox.setSelectedItem(user);
        }
        _tablespaceBox.removeAllItems();
        _tablespaceBox.addItem(ALL);
        for (int i = 0; _tablespaces != null && i < _tablespaces.length; i++) {
            _tablespaceBox.addItem(_tablespaces[i]);
        }
        _typeBox.removeAllItems();
        String[] types = getTypes();
        for (int i = 0; types != null && i < types.length; i++) {
            _typeBox.addItem(types[i]);
        }
    }

    private String currentUser() {
        List<String> u = query("select user from dual", null); //$NON-NLS-1$
        return u.isEmpty() ? null : u.get(0);
    }

    /** The object types the type box stands for: the one picked, or all of the search types. */
    private List<String> searchTypes() {
        List<String> types = new ArrayList<String>();
        String[] search = getTypesForSearch();
        // For example, with display {All, Tables, Views} and search {TABLE, VIEW}, picking Views
        // (index 2) searches only search[1], which is VIEW.
        int picked = _typeBox.getSelectedIndex();
        if (search != null && picked > 0 && picked - 1 < search.length) {
            types.add(search[picked - 1]);
        } else if (search != null) {
            for (String t : search) {
                if (t != null) {
                    types.add(t);
                }
            }
        }
        if (!isShowSynonyms()) {
            // Removes only the first matching entry.
            types.remove("SYNONYM"); //$NON-NLS-1$
        }
        return types;
    }

    /** Runs the search and shows its objects. */
    protected void search() {
        // Cleared before the checks, so an early return or a failed query leaves no stale results.
        _results.removeAllElements();
        String conn = getConnectionName();
        Object schema = _schemaBox.getSelectedItem();
        if (conn == null || schema == null) {
            return;
        }
        List<String> types = searchTypes();
        StringBuilder sql = new StringBuilder("select owner, object_type, object_name from all_objects where owner = ?" //$NON-NLS-1$
                                              + " and object_name like ?"); //$NON-NLS-1$
        // Produces one placeholder per type, closed after the last. For three types: " and
        // object_type in (?", ", ?", ", ?)". An empty list adds nothing.
        for (int i = 0; i < types.size(); i++) {
            sql.append(i == 0 ? " and object_type in (?" : ", ?").append(i == types.size() - 1 ? ")" : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
        if (isAddTableSpace() && _tablespaceBox.getSelectedIndex() > 0) {
            sql.append(" and object_name in (select table_name from all_tables where owner = ? and tablespace_name = ?)"); //$NON-NLS-1$
        }
        sql.append(" order by object_name"); //$NON-NLS-1$
        // Binds must follow the placeholder order: owner, name pattern, each type, then owner and
        // tablespace. That is why the tablespace condition is tested again below with the same
        // test.
        List<Object> binds = new ArrayList<Object>();
        binds.add(schema.toString());
        // For example, " emp" becomes "EMP%", and an empty field gives "%", which matches every
        // name.
        binds.add(_name.getText().trim().toUpperCase() + ALL);
        binds.addAll(types);
        if (isAddTableSpace() && _tablespaceBox.getSelectedIndex() > 0) {
            binds.add(schema.toString());
            binds.add(_tablespaceBox.getSelectedItem().toString());
        }
        Connection c = connection(conn);
        if (c == null) {
            return;
        }
        // The finally block unlocks even when preparing or running the statement throws.
        Connections.getInstance().lock(c);
        try (PreparedStatement ps = c.prepareStatement(sql.toString())) {
            for (int i = 0; i < binds.size(); i++) {
                ps.setObject(i + 1, binds.get(i));
            }
            // Combined with "order by object_name", this keeps the first _maxResults objects by
            // name.
            ps.setMaxRows(_maxResults);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // The URL is built from the connection, owner and type, with the object name
                    // appended; rows where either step yields null are skipped.
                    URL base = DBURLFormatHelper.getURL("sqldev.nav", conn, null, rs.getString(1), rs.getString(2)); //$NON-NLS-1$
                    URL url = base != null ? DBURLFormatHelper.getURL(base, rs.getString(3)) : null;
                    if (url != null) {
                        _results.addElement(url);
                    }
                }
            }
        } catch (SQLException e) {
            Logger.getLogger(SearchPanel.class.getName()).log(Level.WARNING, e.getMessage(), e);
        } finally {
            Connections.getInstance().unlock(c);
        }
    }

    // Turns a DBException into null, so callers treat a failed connection like a missing one.
    private static Connection connection(String name) {
        try {
            return Connections.getInstance().getConnection(name);
        } catch (DBException e) {
            return null;
        }
    }

    // Returns the first column of each row. An optional string fills the single placeholder; the
    // shown callers pass null. Rows read before an SQLException are kept.
    private List<String> query(String sql, String bind) {
        List<String> rows = new ArrayList<String>();
        Connection c = connection(getConnectionName());
        if (c == null) {
            return rows;
        }
        Connections.getInstance().lock(c);
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            if (bind != null) {
                ps.setString(1, bind);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    rows.add(rs.getString(1));
                }
            }
        } catch (SQLException e) {
            Logger.getLogger(SearchPanel.class.getName()).log(Level.WARNING, e.getMessage(), e);
        } finally {
            Connections.getInstance().unlock(c);
        }
        return rows;
    }
}
