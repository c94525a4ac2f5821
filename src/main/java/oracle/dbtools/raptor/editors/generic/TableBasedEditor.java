/*
 * Abstract base for editors that show a single grid built row by row. Subclasses implement
 * updateContent and call th for header cells, td for data cells and tr to close a row.
 * pushTableData then hands the collected vectors to the table model. createUI builds the panel on
 * its first call and refills the grid only when the schema object changes. Each row starts with a
 * fixed message label, matched by a leading header label.
 */
package oracle.dbtools.raptor.editors.generic;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.ResultsPanel;
import oracle.dbtools.raptor.editors.AbstractDBEditor;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.db.SchemaObject;

public abstract class TableBasedEditor extends AbstractDBEditor {

    JPanel _jpanel;
    ResultsPanel _panel;
    protected DefaultTableModel _model;
    protected SchemaObject _schemaObject;
    private JTable _table;

    /**
     * The column and row vectors live for the whole editor and are shared with the model, so each
     * rebuild empties them and restores the leading header.
     */
    private Object _tdName;
    private Vector _colNames;
    private Vector _tableData;
    private Vector _row;

    protected abstract void updateContent();

    public TableBasedEditor() {
        _colNames = new Vector();
        _tableData = new Vector();

    }


    private void init() {
        loadDBData();

        if (_jpanel == null) {
            _jpanel = new JPanel();
            _jpanel.setLayout(new GridLayout(1, 1));

            _panel = new ResultsPanel();
            _model = new DefaultTableModel();
            _panel.setTableModel(_model);

            _jpanel.add(_panel);

            // The first pending row starts with the TableBasedEditor.0 label, while rows opened
            // later by tr start with TableBasedEditor.2.
            _row = new Vector();
            _row.add(Messages.getString("TableBasedEditor.0"));

            _table = _panel.getTable();

            _colNames.add(Messages.getString("TableBasedEditor.1"));


        }
    }

    @Override
    public void open() {
    }

    @Override
    public void update(Object object, UpdateMessage updateMessage) {
    }

    public JPanel getPanel() {
        return _jpanel;
    }

    public void th(Object obj) {
        _colNames.add(obj);
    }

    public void td(Object obj) {
        _row.add(obj);
    }

    /**
     * Closes the pending row and opens a new one that already holds the leading label, so data
     * cells line up after the first header column.
     */
    public void tr() {
        _tableData.add(_row);
        _row = new Vector();
        _row.add(Messages.getString("TableBasedEditor.2"));

    }

    /**
     * Goes to the model directly, not through the vectors, so the next pushTableData replaces
     * whatever it added.
     */
    public void addColumn(String name) {
        _model.addColumn(name);
    }

    public void addRow(Object[] obj) {
        _model.addRow(obj);
    }

    public void pushTableData() {
        // After init the pending row always holds at least its leading label, so this check passes
        // and that row is appended on every push.
        if (_row.size() != 0) {
            tr();
        }
        _model.setDataVector(_tableData, _colNames);
    }


    public void createUI() {
        init();
        // A null remembered object forces the first fill; an equal object keeps the current grid.
        if (_schemaObject == null || !getSchemaObject().equals(_schemaObject)) {
            //CLEAR PREVIOUS DATA
            _panel.getTable().removeAll();
            _panel.setVisible(false);
            // Rows and columns are zeroed before the header is reset, so no stale cells show while
            // updateContent refills the vectors.
            _model.setNumRows(0);
            _model.setColumnCount(0);
            _colNames.clear();
            _colNames.add(Messages.getString("TableBasedEditor.1"));

            updateContent();
            pushTableData();

            _panel.setVisible(true);

            _schemaObject = getSchemaObject();
        }

    }

}
