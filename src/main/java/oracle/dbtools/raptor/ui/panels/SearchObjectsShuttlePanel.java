/*
 * A Swing shuttle panel for picking database object URLs: the left side is a SearchPanel whose
 * results list holds candidate URLs, and the right side is a JList of chosen URLs. Four buttons
 * and double-clicks move URLs between the two lists. The chosen URLs are also kept in a separate
 * backing list, _oList, because the right list may show only the subset picked by the type filter
 * combo box. getPanel must run before setList, getList or any filtering, since it creates the
 * right list and its model. setDDLTypes feeds the type names to both the search panel and the
 * combo, and updatePanel initialises the search panel and hooks double-click on its results.
 */
package oracle.dbtools.raptor.ui.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.dbtools.raptor.controls.URLListRenderer;
import oracle.dbtools.raptor.controls.search.SearchPanel;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.ui.UiResources;

public class SearchObjectsShuttlePanel extends JPanel implements
        ActionListener {

    private static final long serialVersionUID = 1L;

    private JScrollPane jScrollPane1 = new JScrollPane();

    private SearchPanel _searchPanel;

    private JButton addOne = new JButton();

    private JButton remOne = new JButton();

    private JButton addAll = new JButton();

    private JButton remAll = new JButton();

    private JList _tableList;

    private DefaultListModel _model;

    private JComboBox typeSelect = new JComboBox();

    /**
     * Full set of chosen URLs, independent of what the right list currently shows. It stays null
     * until setList or resetList runs, and the filtering, add and remove helpers read it directly.
     */
    List<URL> _oList = null;

    public List<URL> getUrlList() {
        return _oList;
    }

    /**
     * Makes updatePanel() initialise the search panel and attach its listener only once. The
     * schema and tablespace setters clear it so that the next updatePanel() initialises again with
     * the new names.
     */
    private boolean _initSearchPanel = false;

    private String _conn;

    private DDLTypes _ddlTypes = null;

    public SearchObjectsShuttlePanel() {
        this(new ByTypeSearchPanel());
    }

    /**
     * Storing a reference to the search panel. 
     * Applications will provide a specific implementation.
     */
    public SearchObjectsShuttlePanel(SearchPanel panel) {
        _searchPanel = panel;
    }

    /**
     * Expects a non-null DDLTypes whose type list drives both the search panel and the filter
     * combo.
     */
    public void setDDLTypes(DDLTypes dTypes){
        _ddlTypes = dTypes;

        Vector displayList = new Vector();
        List<String> typeList = _ddlTypes.getTypeList();
        for (String type:typeList) {
            displayList.add(type);
        }

        // The display array has one extra leading "all objects" entry that the search array lacks.
        // For example, types TABLE and VIEW give display [all, TABLE, VIEW] and search [TABLE,
        // VIEW].
        String typesForDisplay[] = new String[displayList.size()+1];
        String typesForSearch[] = new String[displayList.size()];
        int indx = 0;
        int dispIndx = 1;
        typesForDisplay[indx] = UiResources.getString("SEARCH_ALL_OBJECTS");
        for (Object oo : displayList) {
            typesForDisplay[dispIndx++] = (String)oo;
            typesForSearch[indx++] = (String)oo;
        }
        _searchPanel.setTypesForDisplay(typesForDisplay);
        _searchPanel.setTypesForSearch(typesForSearch);
        setTypeList();
    }

    public void setConName(String conName) {
        _conn = conName;
        _searchPanel.setConnectionName(_conn);
    }

    /**
     * The given list is stored by reference rather than copied, so later changes made here also
     * reach the caller's list. A null list becomes a new empty list, and the right list is then
     * reloaded from it.
     */
    public void setList(List<URL> list) {
        if(list!=null)
            _oList = list;
        else
            _oList = new ArrayList<URL>();
        loadFilterList(_oList);
    }

    public void updatePanel() {
        if(!_initSearchPanel){
            _searchPanel.init();
            addSearchResultsListener();
            _initSearchPanel = true;
        }
    }

    /**
     * Unlike updatePanel(), this neither checks nor sets the init flag, so it initialises the
     * search panel on every call.
     */
    public void updatePanel(boolean expand) {
        _searchPanel.init(expand);
        addSearchResultsListener();
    }

    /**
     * Builds the filtered view for the combo by comparing each stored URL's base type from
     * DBURLFormatHelper with the selected type name. Null entries are skipped.
     */
    public List<URL> getAdvListType(String type) {
        List<URL> advList = new ArrayList<URL>();
        for (URL url : _oList)
            if (url != null && DBURLFormatHelper.getBaseType(url).equals(type))
                advList.add(url);
        return advList;
    }

    /**
     * Appends only URLs not already in _oList, keeping their order. Callers pass getList(), so
     * everything shown on the right is merged into the backing list.
     */
    public void addToList(List<URL> addedList) {
        for (URL url : addedList)
            if (!_oList.contains(url))
                _oList.add(url);
    }

    public void remFromList(URL oo) {
        if (_oList.contains(oo))
            _oList.remove(oo);
    }

    public void resetList() {
        _oList = new ArrayList<URL>();
    }

    /**
     * Clears the visible model and refills it from the given list, adding each URL at most once. A
     * list holding the same URL twice therefore shows one row.
     */
    private void loadFilterList(List<URL> mysearch) {
        ((DefaultListModel) _tableList.getModel()).clear();
        for (URL oo : mysearch)
            if (((DefaultListModel) _tableList.getModel()).indexOf(oo) == -1)
                ((DefaultListModel) _tableList.getModel()).addElement(oo);
    }

    /**
     * The first combo entry is the "all" label that the filter listener treats as no filter.
     * Because the refill sits in a finally block, it runs even if removeAllItems throws, although
     * that exception still propagates.
     */
    public void setTypeList() {
        try {
            typeSelect.removeAllItems();
        } finally {
            typeSelect.addItem(UiResources.getString("SEARCH_ALL"));
            List<String> typeList = _ddlTypes.getTypeList();
            for(String type:typeList) {
                typeSelect.addItem(type);
            }
        }
    }

    /**
     * Returns a fresh list with what the right list shows now, which under an active type filter
     * is only the matching subset.
     */
    public List<URL> getList() {
        List<URL> list = new ArrayList<URL>();
        DefaultListModel model = (DefaultListModel) _tableList.getModel();
        if(model!=null){
            for(int i=0; i<model.size(); i++ ) {
                URL xx = (URL)model.get(i);
                list.add(xx);
            }
        }
        return list;
    }

    /**
     * Creates a new model and list on each call, wires the listeners and lays out the components,
     * then returns this panel.
     */
    public JPanel getPanel() {

        _model = new DefaultListModel();
        _tableList = new JList(_model);
        _tableList.setCellRenderer(new URLListRenderer());
        _tableList.setDragEnabled(false);
        _tableList.getAccessibleContext().setAccessibleName(
                UiResources.getString("LIST_ACCESS"));
        _tableList.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                // A double-click on the right list drops the selected URLs from both the model and
                // _oList. Unlike the remove button, it does not put them back into the search
                // results.
                if (e.getClickCount() == 2) {
                    Object[] destroyList = _tableList.getSelectedValues();
                    for (int i = 0; i < destroyList.length; i++) {
                        URL tab = (URL) destroyList[i];
                        ((DefaultListModel) _tableList.getModel()).removeElement(tab);
                        _oList.remove(tab);
                    }
                }
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }
        });
        typeSelect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // JComboBox sends the "comboBoxChanged" command when the selection changes.
                // Choosing the "all" entry, or having no selection, reloads the full _oList.
                if (e.getActionCommand().equals("comboBoxChanged")) {
                    String selType = (String) typeSelect
                            .getSelectedItem();
                    if (selType != null
                            && !selType.equals(UiResources
                            .getString("SEARCH_ALL"))) {
                        List<URL> myfilter = getAdvListType(selType);
                        loadFilterList(myfilter);
                    } else {
                        // reload original search list
                        if (_oList != null)
                            loadFilterList(_oList);
                    }
                }
            }
        });
        typeSelect.getAccessibleContext().setAccessibleName(
                UiResources.getString("FILTER_LIST_ACCESS"));
        typeSelect.setName(UiResources.getString("FILTER_LIST_ACCESS"));

        addAll.setActionCommand(">>");
        addAll.getAccessibleContext().setAccessibleName(
                UiResources.getString("ADD_ALL"));
        addAll.setName(UiResources.getString("ADD_ALL"));
        addAll.setIcon(RaptorImagesArb.getIcon("LAST_ENA"));
        addAll.addActionListener(this);

        addOne.setActionCommand(">");
        addOne.getAccessibleContext().setAccessibleName(
                UiResources.getString("ADD_SELECTED"));
        addOne.setName(UiResources.getString("ADD_SELECTED"));
        addOne.setIcon(RaptorImagesArb.getIcon("NEXT_ENA"));
        addOne.addActionListener(this);

        remAll.setActionCommand("<<");
        remAll.getAccessibleContext().setAccessibleName(
                UiResources.getString("REMOVE_ALL"));
        remAll.setName(UiResources.getString("REMOVE_ALL"));
        remAll.setIcon(RaptorImagesArb.getIcon("FIRST_ENA"));
        remAll.addActionListener(this);

        remOne.setActionCommand("<");
        remOne.getAccessibleContext().setAccessibleName(
                UiResources.getString("REMOVE_SELECTED"));
        remOne.setName(UiResources.getString("REMOVE_SELECTED"));
        remOne.setIcon(RaptorImagesArb.getIcon("PREV_ENA"));
        remOne.addActionListener(this);

        jScrollPane1.setViewportView(_tableList);

        this.setLayout(new GridBagLayout());
        // Grid layout: the search panel spans columns 0–1 and rows 0–5; the four buttons stack in
        // column 2, rows 1–4; the filter combo takes row 0 and the scrolling list rows 1–5, both
        // spanning columns 3–4.
        this.add(_searchPanel, new GridBagConstraints(0, 0, 2, 6, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        this.add(addOne, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 5, 0, 5), 0, 0));
        this.add(addAll, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 5), 0, 0));
        this.add(remOne, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 5), 0, 0));
        this.add(remAll, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 5), 0, 0));
        this.add(typeSelect, new GridBagConstraints(3, 0, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        this.add(jScrollPane1, new GridBagConstraints(3, 1, 2, 5, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        return this;
    }
    
    /**
     * A double-click on a search result does the same as the add-selected button: the URL is added
     * to the right list if absent, removed from the results, and the visible list is merged into
     * _oList.
     */
    private void addSearchResultsListener(){
        _searchPanel.getResultsList().addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    Object[] destroyList = _searchPanel.getResultsList().getSelectedValues();
                    for (int i = 0; i < destroyList.length; i++) {
                        URL tab = (URL) destroyList[i];
                        if (((DefaultListModel) _tableList.getModel()).indexOf(tab) == -1)
                            ((DefaultListModel) _tableList.getModel()).addElement(tab);
                        _searchPanel.removeURL(tab);
                    }
                    addToList(getList());
                }
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }
        });
    }

    /**
     * Dispatches on the action command strings set on the four buttons in getPanel.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(">")) {
            Object[] destroyList = _searchPanel.getResultsList().getSelectedValues();
            for (int i = 0; i < destroyList.length; i++) {
                URL tts = (URL) destroyList[i];
                if (((DefaultListModel) _tableList.getModel()).indexOf(tts) == -1)
                    ((DefaultListModel) _tableList.getModel()).addElement(tts);
                _searchPanel.removeURL(tts);
            }
            // The model was changed directly, so this merge is what makes the new URLs part of
            // _oList.
            addToList(getList());
        } else if (e.getActionCommand().equals("<")) {
            Object[] destroyList = _tableList.getSelectedValues();
            for (int i = 0; i < destroyList.length; i++) {
                URL tab = (URL) destroyList[i];
                ((DefaultListModel) _tableList.getModel()).removeElement(tab);
                remFromList(tab);
                // The removed URL goes back into the search results so it can be chosen again.
                _searchPanel.addURL(tab);
            }
        } else if (e.getActionCommand().equals(">>")){
            DefaultListModel list1 = (DefaultListModel)_searchPanel.getResultsList().getModel();
            // The array is one slot longer than the model, and copyInto fills only the first size
            // slots. For example, three results give a length of 4 with index 3 left null, and the
            // null check below skips that slot.
            Object[] destroyList = new Object[list1.size()+1];
            list1.copyInto(destroyList);
            for (int i = 0; i < destroyList.length; i++) {
                URL tab = (URL) destroyList[i];
                if (tab != null && ((DefaultListModel) _tableList.getModel()).indexOf(tab) == -1) {
                        ((DefaultListModel) _tableList.getModel()).addElement(tab);
                }
            }
            addToList(getList());
            // The results are cleared only after every URL has been copied to the right list.
            _searchPanel.removeAllURL();
        } else if (e.getActionCommand().equals("<<")) {
            // Taking a snapshot array first means removals from the model don't shift the loop.
            // Only visible rows move, so under a type filter the hidden URLs stay in _oList.
            Object[] destroyList = ((DefaultListModel) _tableList.getModel()).toArray();
            for (int i = 0; i < destroyList.length; i++) {
                URL tab = (URL) destroyList[i];
                ((DefaultListModel) _tableList.getModel()).removeElement(tab);
                remFromList(tab);
                _searchPanel.addURL(tab);
            }
        }
    }

    /**
     * Ignored unless setAddMultipleSchemas(true) was called first. Otherwise the names are passed
     * on and the init flag is cleared, so the next updatePanel() picks them up.
     */
    public void setMultipleSchemaNames(String[] userNames) {
        if (isAddMultipleSchemas()) {
            _searchPanel.setAddMultipleSchemas(true);
            _searchPanel.setMultipleSchemas(userNames);
            _initSearchPanel = false;
        }
    }

    /**
     * Follows the same rule as the schema names: it only acts after setAddTableSpace(true) and
     * forces the next updatePanel() to initialise again.
     */
    public void setTablespaceNames(String[] tableSpaces) {
        if (isAddTableSpace()) {
            _searchPanel.setAddTableSpace(true);
            _searchPanel.setTableSpaceNames(tableSpaces);
            _initSearchPanel = false;
        }
    }

    /**
     * Both option flags start false, so schema and tablespace names are ignored until they are
     * enabled.
     */
    private boolean isTablespaceEnabled = false;

    private boolean isSchemasEnabled = false;

    public void setAddTableSpace(boolean isTablespaceEnabled) {
        this.isTablespaceEnabled = isTablespaceEnabled;
    }

    public boolean isAddTableSpace() {
        return isTablespaceEnabled;
    }

    public void setAddMultipleSchemas(boolean isSchemasEnabled) {
        this.isSchemasEnabled = isSchemasEnabled;
    }

    public boolean isAddMultipleSchemas() {
        return isSchemasEnabled;
    }
}
