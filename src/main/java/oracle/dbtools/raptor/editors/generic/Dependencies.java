/*
 * Shows two stacked result grids for the current database object, each filled by a hierarchical
 * query over public_dependency that takes the object's id as its only bind parameter. One grid
 * follows references outward from the object and the other follows references back to it. getGUI
 * builds the panels once through init, and update reloads the object and rebuilds both table
 * models only when the schema object has changed.
 */
package oracle.dbtools.raptor.editors.generic;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.ResultsPanel;
import oracle.dbtools.raptor.editors.AbstractDBEditor;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.model.UpdateMessage;

public class Dependencies extends AbstractDBEditor {

    JPanel _jpanel;
    ResultsPanel _panel;
    ResultSetTableModel _model;

    ResultsPanel _panel2;
    ResultSetTableModel _model2;

    /**
     * Schema object whose data the models last loaded; it stays null until the first
     * updateContent, so that first call always runs the queries.
     */
    private DBObject _lastDBObject;
    /**
     * Starts at rows where the object references something, then treats each referenced object as
     * the next object_id, so it returns every object reached transitively, minus SYS and SYSTEM
     * owners and DUAL on both sides; type_link turns spaces into underscores, so PACKAGE BODY
     * becomes PACKAGE_BODY.
     */
    public static final String DEPENDANTS =
        "SELECT B.OBJECT_ID,\n" + "       b.owner, \n" + "       b.object_type, \n" +
        "       b.object_name, \n" + "       b.status, \n" +
        "       replace(b.object_type,' ','_') type_link \n" + "  FROM sys.all_objects a,\n" +
        "       sys.all_objects b,\n" + "       (SELECT object_id, referenced_object_id\n" +
        "        FROM public_dependency\n" + "        START WITH object_id = ?\n" +
        "        CONNECT BY PRIOR referenced_object_id = object_id) c\n" + " WHERE a.object_id = c.object_id\n" +
        "   AND b.object_id = c.referenced_object_id\n" + "   AND a.owner NOT IN ('SYS', 'SYSTEM')\n" +
        "   AND b.owner NOT IN ('SYS', 'SYSTEM')\n" + "   AND a.object_name <> 'DUAL'\n" +
        "   AND b.object_name <> 'DUAL'";

    /**
     * Walks the opposite way, from rows referencing the id to rows referencing those, with no
     * owner filter; decode maps PACKAGE_BODY to PACKAGE and leaves other types with underscores.
     */
    public static final String REF =
        "SELECT owner, object_type, object_name, object_id, status " + ", " +
        "decode(replace(object_type,' ','_')," + "'PACKAGE_BODY'," + "'PACKAGE'," +
        "replace(object_type,' ','_')) type_link " + "  FROM sys.all_objects " +
        "  WHERE object_id IN ( " + " SELECT object_id " + "             FROM public_dependency " +
        " CONNECT BY PRIOR object_id = referenced_object_id " + " START WITH referenced_object_id = ? )";


    public Dependencies() {
        super();
    }


    private void init() {
        loadDBData();
        // The panels are built only once; later calls just reload the object data.
        if (_jpanel == null) {
            _jpanel = new JPanel();
            GridLayout layout = new GridLayout(2, 1);
            _jpanel.setLayout(layout);

            _panel = new ResultsPanel();
            _panel.getToolbar().add(new JLabel(Messages.getString("Dependencies.1")));
            // Both models are given this same one-element list holding the object id.
            ArrayList liParam = new ArrayList();
            liParam.add(getObjectId());
            _model = new ResultSetTableModel(getConnection(), null, DEPENDANTS, liParam);
            _panel.setTableModel(_model);


            _panel2 = new ResultsPanel();
            _panel2.getToolbar().add(new JLabel(Messages.getString("Dependencies.0")));
            _model2 = new ResultSetTableModel(getConnection(), null, REF, liParam);
            _panel2.setTableModel(_model2);

            _jpanel.add(_panel);
            _jpanel.add(_panel2);
        }

    }

    protected void updateContent() {
        // Compares by reference, so a different but equal schema object still rebuilds; the panels
        // from getGUI must already exist because they are dereferenced here.
        if (_lastDBObject == null || getDbObject().getSchemaObject() != _lastDBObject.getSchemaObject()) {
            ArrayList liParam = new ArrayList();
            liParam.add(getDbObject().getObjectId());
            _model = new ResultSetTableModel(getConnection(), null, DEPENDANTS, liParam);
            _panel.setTableModel(_model);

            _model2 = new ResultSetTableModel(getConnection(), null, REF, liParam);
            _panel2.setTableModel(_model2);

            // Remembering the object lets later updates for the same schema object skip both
            // queries.
            _lastDBObject = getDbObject();
        }
    }

    @Override
    public void open() {

    }

    @Override
    public Component getGUI() {
        init();

        return _jpanel;
    }

    @Override
    public void update(Object object, UpdateMessage updateMessage) {
        // Reload first so getDbObject reflects the new selection before it is compared.
        loadDBData();

        updateContent();
    }


}
