/*
 * A wizard panel that lets the user pick which database objects get their data extracted. A
 * type-filtered search list sits above a shuttle table of chosen objects, and a global WHERE field
 * sits below. getPanel must run first, because it creates searchPanel and the table model that
 * every other method uses. After that, setDataObjects loads the chosen objects from an
 * ExtractListModel and onExit writes them back. The search list and the table stay disjoint:
 * shuttling a URL into the table removes it from the search results, and removing rows puts their
 * URLs back.
 */
package oracle.dbtools.raptor.extract.ui.panels;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListModel;

import oracle.dbtools.raptor.controls.listtable.ListTableShuttlePanel;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.extract.ExtractResources;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.extract.models.ExtractObject;
import oracle.dbtools.raptor.extract.models.FilterListTableModel;
import oracle.dbtools.raptor.ui.panels.ByTypeSearchPanel;
import oracle.javatools.ui.ExtendedTextField;

/**
 * setDDLTypes must be called or there is no type filtering options
 * 
 */
public class SelectDataPanel extends JPanel implements ActionListener{
	private static final long serialVersionUID = 1L;
    private ByTypeSearchPanel searchPanel;
    /**
     * One-shot guard for updatePanel(): it becomes true on the first call, so searchPanel.init()
     * and the double-click listener run only once.
     */
    private boolean _init = false;
    private DDLTypes _ddlTypes = null;
    private ListTableShuttlePanel<ExtractObject> _exportDataTablePanel;
    private FilterListTableModel _exportDataTableModel;
    /**
     * Set by setDataObjects. onExit, the shuttle callbacks, the double-click listener and the key
     * listener all dereference it, so it must be set before any of them run.
     */
    private ExtractListModel _listModel = null;
    private List<ExtractObject> _EOList = null;
    private ExtendedTextField _globalPredicate;
    private JLabel _globalWhere = new JLabel(ExtractResources.getString("EO_PRED_GLOBAL_WHERE"));
    
    public SelectDataPanel() {
        super();
    }
    
    /**
     * Does nothing once _init is true. It needs searchPanel, so getPanel must have run first.
     */
    public void updatePanel() {
        if(!_init) {
            _init=true;
            searchPanel.init();
            addSearchResultsListener();
            _init=true;
        }
    }
    
    /**
     * Only sets the flag. Passing true makes the next updatePanel() skip initialisation; passing
     * false lets it run init and register another mouse listener.
     */
    public void updatePanel(boolean init) {
        _init = init!=false;
    }

    /**
     * The connection name reaches the search panel before updatePanel() does its one-time init.
     * The table rows are then replaced with the objects flagged for data extraction, and the type
     * filters are rebuilt from the model's DDLTypes.
     */
    public void setDataObjects(ExtractListModel model) {
    	this._listModel  = model;
    	_EOList = _listModel.getList(ExtractListModel.TYPE_ALL_OBJECTS, new int[]{ ExtractListModel.OPT_EXTRACT_DATA });
        searchPanel.setConnectionName(this._listModel.getSourceConnName());
        updatePanel();
        _exportDataTableModel.setRowList(_EOList);
        searchPanel.setConnectionName(this._listModel.getSourceConnName());
        setDDLTypes(_listModel.getDDLTypes());
    }

    /**
     * Saves whatever rows the table holds now as the model's data-extraction selection, including
     * rows added by double-click or the shuttle buttons.
     */
    public void onExit() {
        _listModel.setSelectExtractData(_exportDataTableModel.getRowList());
    }

    
    /**
     * Builds two parallel arrays from the data types. The display array has an extra leading "all
     * objects" entry; the search array does not. For types TABLE and VIEW, forDisplay is
     * [all-label, TABLE, VIEW] and forSearch is [TABLE, VIEW]. With no types, forDisplay holds
     * just the label and forSearch is empty.
     */
    public void setDDLTypes(DDLTypes ddlTypes) {
        _ddlTypes = ddlTypes;
        // The types are copied into a Vector first so their count is known when the arrays are
        // sized.
        Vector<String> allow = new Vector<String>();
        for (String type : _ddlTypes.getTypeListForData()) {
            allow.add(type);
        }
        String[] forDisplay = new String[allow.size() + 1];
        String[] forSearch = new String[allow.size()];
        int pos = 0;
        forDisplay[pos++] = ExtractResources.getString("EO_ALL_OBJS");
        for(String allo:allow) {
            forDisplay[pos] = allo;
            // The index is pos-1 because slot 0 of forDisplay is taken by the all-objects label.
            // So TABLE at forDisplay[1] goes to forSearch[0].
            forSearch[pos-1] = allo;
            pos++;
        }
        searchPanel.setTypesForDisplay(forDisplay);
        searchPanel.setTypesForSearch(forSearch);
    }

    /**
     * Builds the search and data table layout.
     *
     * @return the JPanel to display
     */
    public JPanel getPanel() {
        // searchPanel and the table model are created here, not in the constructor. Any call to
        // setDataObjects, setDDLTypes or updatePanel before this would hit null fields.
        searchPanel = new ByTypeSearchPanel();
        // Overrides the shuttle actions so every move into or out of the table is mirrored in the
        // search result list.
        _exportDataTableModel = new FilterListTableModel() {
            @Override
            protected List<ExtractObject> add() {
                // lookup all selected items in search
                Object[] urls = searchPanel.getResultsList().getSelectedValues();
                // Each selected URL is resolved through the list model. Objects already in the
                // table are left out of the returned list, so the table never holds duplicates.
                List<ExtractObject> newItems = new ArrayList<ExtractObject>();
                List<ExtractObject> exportData = getRowList();
                for (int i = 0; i < urls.length; i++) {
                    URL url = (URL)urls[i];
                    ExtractObject eot = _listModel.getOrAddExtractObject(url);
                    // skip objects already in the table
                    if(!eot.isInList(exportData)) {
                    	newItems.add(eot);
                    }
                    // The URL leaves the search list even when it was skipped as a duplicate, so
                    // it never shows on both sides.
                    searchPanel.removeURL(url);                
                }
                return newItems;
            }
            @Override
            protected List<ExtractObject> addAll() {
                // Same resolution and duplicate check as add(), but over every result in the
                // search list. The list is then cleared with a single call.
                ListModel all = searchPanel.getResultsList().getModel();
                List<ExtractObject> newItems = new ArrayList<ExtractObject>();
                List<ExtractObject> exportData = getRowList();
                for (int i = 0; i < all.getSize(); i++) {
                    URL url = (URL)all.getElementAt(i);
                    ExtractObject eot = _listModel.getOrAddExtractObject(url);
                    // skip objects already in the table
                    if(!eot.isInList(exportData)) {
                    	newItems.add(eot);
                    }
                }
                searchPanel.removeAllURL();
                return newItems;
            }
            @Override
            protected void removeSelected() {//add selected rows back into the search list model, then remove them
                // Column 0 of each selected row is read before super.removeSelected(), because
                // once the rows are gone the selected indices no longer point at them. The results
                // model is cast to DefaultListModel so the URLs can be appended back.
                DefaultListModel dlm = (DefaultListModel)searchPanel.getResultsList().getModel();
                JTable jt = getTable();
                int[] rows = jt.getSelectedRows();
                for (int i = 0; i < rows.length; i++) {
                    dlm.addElement((URL)jt.getModel().getValueAt(rows[i], 0));
                }
                super.removeSelected();
            }
            @Override
            protected void removeAll() {                
                // Every row's URL is pushed back into the search list before super.removeAll()
                // empties the row list it reads from.
                List<ExtractObject> exportData = getRowList();
                for(ExtractObject eot:exportData) {
                    searchPanel.addURL(eot.getUrl());
                }

                super.removeAll();
            }
        };
        _exportDataTablePanel = new ListTableShuttlePanel<ExtractObject>( _exportDataTableModel, false);
        _exportDataTablePanel.setEditable(true);
        _globalPredicate = new ExtendedTextField();
        _globalPredicate.addKeyListener(new KeyListener() {
            
            @Override
            public void keyTyped(KeyEvent e) {
            }
            
            @Override
            public void keyPressed(KeyEvent e) {
            }
            
            // Each key release copies the full text into the list model, so the model already
            // holds the latest predicate without waiting for onExit.
            @Override
            public void keyReleased(KeyEvent e) {
                _listModel.setGlobalWhere(_globalPredicate.getText());
            }
        });
        JPanel globalPredicate = new JPanel();
        _globalPredicate.setColumns(40);
        globalPredicate.setLayout(new BorderLayout(6, 0));
        globalPredicate.add(_globalWhere,      BorderLayout.WEST);
        globalPredicate.add(_globalPredicate, BorderLayout.CENTER);
        setLayout(new GridBagLayout());

        // The search panel takes rows 0-4 and the table rows 5-9, each with weighty 0.3, so they
        // share any extra height. The predicate row 10 has weight 0 and only stretches
        // horizontally, with a 6-pixel gap above it.
        add(searchPanel,       new GridBagConstraints(0,  0,  1, 5, 1.0, 0.3, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,  0,  0,  0),  0, 0));
        add(_exportDataTablePanel,       new GridBagConstraints(0,  5,  1, 5, 1.0, 0.3, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,  0,  0,  0),  0, 0));
        add(globalPredicate,       new GridBagConstraints(0,10,  1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0), 0, 0));
        return this;
    }
    /**
     * A double-click moves the selected results into the table, skipping objects already present.
     * Unlike add(), it appends straight to the row list and then calls setRowList to refresh the
     * table.
     */
    private void addSearchResultsListener() {
        searchPanel.getResultsList().addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    Object[] urls = searchPanel.getResultsList().getSelectedValues();
                    List<ExtractObject> exportData = _exportDataTableModel.getRowList();
                    for(int i = 0; i < urls.length; i++) {
                        URL url = (URL)urls[i];
                        ExtractObject eot = _listModel.getOrAddExtractObject(url);
                        if(!eot.isInList(exportData)) {
                            exportData.add(eot);
                        }
                        searchPanel.removeURL(url);
                    }
                    _exportDataTableModel.setRowList(exportData);
                }
            }
            
            public void mousePressed(MouseEvent e) {
            }
            
            public void mouseReleased(MouseEvent e) {
            }
            
            public void mouseEntered(MouseEvent e) {
            }
            
            public void mouseExited(MouseEvent e) {
            }
        });
    }

    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Names reach the search panel only if setAddMultipleSchemas(true) was called earlier;
     * otherwise the call has no effect.
     */
    public void setMultipleSchemaNames(String[] names) {
        if (isAddMultipleSchemas()) {
            searchPanel.setAddMultipleSchemas(true);
            searchPanel.setMultipleSchemas(names);
        }
    }

    /**
     * Same rule as for schemas: names are forwarded only after setAddTableSpace(true).
     */
    public void setTablespaceNames(String[] names) {
        if (isAddTableSpace()) {
            searchPanel.setAddTableSpace(true);
            searchPanel.setTableSpaceNames(names);
        }
    }
    
    public void setAddTableSpace(boolean enable) {
        isTablespaceEnabled = enable;
    }
    
    public boolean isAddTableSpace() {
        return isTablespaceEnabled;
    }
    
    public void setAddMultipleSchemas(boolean enable) {
        isSchemasEnabled = enable;
    }
    
    public boolean isAddMultipleSchemas() {
        return isSchemasEnabled;
    }
    /**
     * Both default to false; a wizard page turns them on before handing over names.
     */
    private boolean isTablespaceEnabled = false;
    private boolean isSchemasEnabled = false;

}
