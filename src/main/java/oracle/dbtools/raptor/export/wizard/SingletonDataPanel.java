/*
 * A wizard page for exporting a single data object: it builds a column picker and a where-clause
 * panel around the first ExportDataObject and writes the user's choices back to that object.
 * setDataObjects has to run before getPanel, because getPanel hands _dataObject to both panels.
 * getPanel has to run before onExit or the column listener, since they read the panels it creates.
 * Checking or unchecking a column updates the object's columns at once and makes the predicate
 * panel re-sample data with a rebuilt select.
 */
package oracle.dbtools.raptor.export.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.controls.UIUtils;
import oracle.dbtools.raptor.datatools.core.ExportDataObject;
import oracle.dbtools.raptor.dialogs.export.ColumnPanel;
import oracle.dbtools.raptor.dialogs.export.PredicatePanel;
import oracle.dbtools.raptor.export.ExportObjects;
import oracle.ide.controls.tree.TreeCellCheckedEvent;
import oracle.ide.controls.tree.TreeCellCheckedListener;

public class SingletonDataPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private ColumnPanel _columnPanel = null;
    /**
     * Only the initial values given to new panels; nothing here assigns them again, so each
     * getPanel starts from an empty where clause and all columns.
     */
    private String _whereClause = "";
    private String _columnNames = "*";
    private PredicatePanel _predicatePanel = null;
    private ExportObjects _exportObjects = null;
    private ExportDataObject _dataObject = null;

    /**
     * Does nothing; the panel content is built only in getPanel.
     */
    public void updatePanel() {

    }

    public void setDataObjects(ExportObjects obs) {
        _exportObjects = obs;

        // only the first of the ExportDataObjects is used here
        _dataObject = _exportObjects.getFirstExportDataObject();
    }


    public JPanel getPanel() {

        // New panels are built on each call, so choices not yet saved by onExit or the column
        // listener are not carried into them.
        _columnPanel = new ColumnPanel(_dataObject, _columnNames);
        _predicatePanel = new PredicatePanel(_dataObject, _whereClause);
        UIUtils.makeTitledBorder(_predicatePanel,
                ExportWizArb.getString("EDO_TITLE_WHERE"));

        // The panels of an earlier call are taken out first, so a page shown again holds one pair.
        removeAll();
        setLayout(new GridBagLayout());
        add(_columnPanel,
                new GridBagConstraints(0, 0, 1, 1, 1, 0.4, GridBagConstraints.WEST,
                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // add a listener for col check changes
        _columnPanel.addTreeCellCheckedListener(_colListener);
        _columnPanel.setTreeCellCheckedListener(_colListener);
        add(_predicatePanel,
                new GridBagConstraints(0, 1, 1, 1, 1, 0.6, GridBagConstraints.WEST,
                        GridBagConstraints.BOTH, new Insets(16, 0, 0, 0), 0, 0));
        return this;
    }

    /**
     * Saves the panels' text forms as the object's columns and where clause; getPanel must have
     * run first, or the panel fields are still null.
     */
    public void onExit() {
        _dataObject.setColumns(_columnPanel.toString());
        _dataObject.setWhere(_predicatePanel.toString());

    }

    /*
     * Column check listener
     */
    private TreeCellCheckedListener _colListener =
        new TreeCellCheckedListener() {

            @Override
            public void cellChecked(TreeCellCheckedEvent treeCellCheckedEvent) {
                // The update is queued to run later on the event thread, after the current check
                // event has been handled.
                SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                        _dataObject.setColumns(_columnPanel.toString());
                        // Update the predicate panel, so we can re-sample the data
                        _predicatePanel.setSQL("select " + _dataObject.getColumns() + _dataObject.calculateFrom(_dataObject.getSql()));
                        _predicatePanel.showSampleData();
                    }
                });
            }

            // Same steps as cellChecked, so unchecking a column also refreshes the columns and the
            // sample data.
            public void cellUnchecked(TreeCellCheckedEvent treeCellCheckedEvent) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        _dataObject.setColumns(_columnPanel.toString());
                        // Update the predicate panel, so we can re-sample the data
                        _predicatePanel.setSQL("select " + _dataObject.getColumns() + _dataObject.calculateFrom(_dataObject.getSql()));
                        _predicatePanel.showSampleData();
                    }
                });
            }
        };

}
