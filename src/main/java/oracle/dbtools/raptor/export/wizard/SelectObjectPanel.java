/*
 * Shuttle panel for choosing object URLs, with an ExportSearchPanel on the left, four move buttons
 * in the middle, and on the right a type filter combo above the list of chosen URLs. The selection
 * is kept twice: _oList holds every chosen URL and is what getUrlList returns, while the list
 * model shows either all of _oList or, when a type is picked, only entries of that base type.
 * Buttons and double clicks move URLs between the search results and both copies. Call getPanel
 * first, then setDDLTypes, setConName and setList, then updatePanel for the search panel's
 * one-time setup.
 */
package oracle.dbtools.raptor.export.wizard;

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
import javax.swing.ListModel;

import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.dbtools.raptor.controls.URLListRenderer;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.diff.ui.DiffWizArb;
import oracle.dbtools.raptor.export.Messages;
import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;

public class SelectObjectPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JScrollPane jScrollPane1 = new JScrollPane();
	
	private ExportSearchPanel searchPanel;

	private JButton addOne = new JButton();
	private JButton remOne = new JButton();
	private JButton addAll = new JButton();
	private JButton remAll = new JButton();
	/**
	 * Shows the current view of the selection; its model is _model, which the code reaches by
	 * casting getModel() to DefaultListModel.
	 */
	private JList _tableList;
	private DefaultListModel _model;
		
	private JComboBox typeSelect = new JComboBox();
	
	/**
	 * Full selection; it stays null until setList runs, and several methods below use it without a
	 * null check.
	 */
	ArrayList<URL> _oList = null;
	/**
	 * Ensures updatePanel initializes the search panel and attaches the double-click listener only
	 * once.
	 */
	private boolean _initSearchPanel = false;

	private String _conn;
	private DDLTypes _ddlTypes = null;
	
	public ArrayList<URL> getUrlList() {
		return _oList;
	}
	
	/**
	 * Fills the search panel's type arrays from getTypeList, with an extra leading message entry
	 * in the display array (types TABLE and VIEW give [label, TABLE, VIEW] and [TABLE, VIEW]),
	 * then rebuilds the filter combo.
	 */
	public void setDDLTypes(DDLTypes dDLTypes) {
		_ddlTypes = dDLTypes;
		Vector<String> objTypes = new Vector<String>();

		for (String curKey:_ddlTypes.getTypeList()) {
			objTypes.add(curKey);
		}
		
		String typeForDisplay[] = new String[objTypes.size()+1];
		String typeForSearch[] = new String[objTypes.size()];
			
		int i = 0;
		typeForDisplay[i]= Messages.getString("SelectObjectPanel.2");			
		for (String curType: objTypes){
			typeForDisplay[i+1]=curType;
			typeForSearch[i]=curType;
			i++;
			}
		searchPanel.setTypesForDisplay(typeForDisplay);
		searchPanel.setTypesForSearch(typeForSearch);	
		
		setTypeList();

	}
	
	
	public void setConName(String conName) {
		_conn = conName;
		searchPanel.setConnectionName(_conn);
	}
	
	
	/**
	 * Keeps the caller's list object itself rather than a copy, so later changes made here are
	 * seen by the caller; null becomes a new empty list. The display is then reloaded to show all
	 * of it.
	 */
	public void setList(ArrayList<URL> oList) {
		if (oList != null) {
			_oList = oList;
		} else {
			_oList = new ArrayList<URL>();
		}
		loadFilterList(_oList);
	}
	
	public void updatePanel(){
		if (!_initSearchPanel){
			searchPanel.init();
			addSearchResultsListener();
			_initSearchPanel = true;
		}
	}
	
	/**
	 * Returns the entries of _oList whose base type from DBURLFormatHelper equals advBaseType, in
	 * list order and skipping nulls; the result is empty if none match.
	 */
	public List<URL> getAdvListType(String advBaseType){
		List<URL>results;
		results = new ArrayList<URL>();
		for (URL dbPath : _oList){
			if(dbPath!=null && DBURLFormatHelper.getBaseType(dbPath).equals(advBaseType)){
				results.add(dbPath);
			}					
		}
		return results;
	
	}
	
	/**
	 * Appends only URLs not already present, so merging the displayed list again and again adds no
	 * duplicates.
	 */
	public void addToList(List<URL> newObjects){
		for (URL obj:newObjects){
			if (!_oList.contains(obj))
				_oList.add(obj);
		}
	}

	/**
	 * Removes one occurrence, if there is one; the displayed list is not touched.
	 */
	public void remFromList(URL oldObject){
			if (_oList.contains(oldObject)){
				_oList.remove(oldObject);			
			}
	}

	/**
	 * Replaces the full selection with a new empty list without clearing what is displayed.
	 */
	public void resetList(){		
			_oList = new  ArrayList<URL>();
		}

	/**
	 * Clears the display and refills it from objectList, adding each URL once, so a duplicate in
	 * the input shows only once.
	 */
	private void loadFilterList(List<URL> objectList)
	{
		
		/** initialize filter list **/
		((DefaultListModel)_tableList.getModel()).clear();
		for (URL tmpUrl : objectList) {
			if (((DefaultListModel)_tableList.getModel()).indexOf(tmpUrl)==-1) {
				((DefaultListModel)_tableList.getModel()).addElement(tmpUrl);
				}
		}			
	} // loadFilterList

	/**
	 * The finally block refills the combo even if clearing it throws: first a message entry, then
	 * each type from getTypeList.
	 */
	public void setTypeList() {
		try {
			typeSelect.removeAllItems();
		}
		finally {
			typeSelect.addItem(Messages.getString("SelectObjectPanel.0"));
			for (String curKey : _ddlTypes.getTypeList()) {
				typeSelect.addItem(curKey);
			}
		}
	}

  /**
   * Returns a new list of what is displayed, so with a type filter active it holds only the
   * filtered subset of _oList.
   */
  public List<URL> getList() {
	  List<URL> selectedObjs = new ArrayList<URL>();
	  DefaultListModel model = (DefaultListModel)_tableList.getModel();
	  if (model != null) {
		  for (int i=0; i<model.size(); i++) {
			  selectedObjs.add((URL) model.get(i));
		  }
	  }
	  return selectedObjs;
  }
	
	public JPanel getPanel() {
		
		searchPanel = new ExportSearchPanel();
		

		_model = new DefaultListModel();
		_tableList = new JList(_model);
		URLListRenderer myRenderer = new URLListRenderer();
		_tableList.setCellRenderer(myRenderer);
		_tableList.setDragEnabled(false);
		
		_tableList.getAccessibleContext().setAccessibleName(
				ControlsArb.getString("LIST_ACCESS"));
		
		_tableList.addMouseListener(new MouseListener()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// A double click removes the selected URLs from both the display and _oList;
				// unlike the remove button, it does not return them to the search results.
				if (e.getClickCount() == 2)
				{
					JList listTable;
					Object selueArray[];
					listTable = _tableList;
					selueArray =listTable.getSelectedValues();
					URL dbPath;
					for(int i =0;i<selueArray.length;i++){
						dbPath = (URL)selueArray[i];						
						((DefaultListModel)_tableList.getModel()).removeElement(dbPath);
						_oList.remove(dbPath);
					}
					
				}
			}

			@Override
			public void mouseEntered(MouseEvent e)
			{
				
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				
			}

			@Override
			public void mousePressed(MouseEvent e)
			{
				
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				
			}
		});
		
		typeSelect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Acts only on the selection-change command JComboBox sends, not on edits. The
				// show-everything branch runs when nothing is selected or the item equals message
				// SelectObjectPanel.1; any other item is treated as a base type.
				if (arg0.getActionCommand().equals("comboBoxChanged")) {
					String selType = (String)typeSelect.getSelectedItem();
					if (selType==null || selType.equals(Messages.getString("SelectObjectPanel.1"))) {
						if(_oList!=null){
							loadFilterList(_oList);	
						}
					} else {
						/** load filterlist with selected Type **/
						List<URL> objects = getAdvListType(selType);
						loadFilterList(objects);
					}
				}
			}

		});
		
		typeSelect.getAccessibleContext().setAccessibleName(
				ControlsArb.getString("FILTER_LIST_ACCESS"));
		typeSelect.setName(ControlsArb
				.getString("FILTER_LIST_ACCESS"));
		
		// These action commands are what actionPerformed matches to choose which move to make.
		addAll.setActionCommand(">>"); 
		addAll.getAccessibleContext().setAccessibleName(DiffWizArb.getString("ADD_ALL"));
		addAll.setName(DiffWizArb.getString("ADD_ALL"));
		addAll.setIcon(RaptorImagesArb.getIcon("LAST_ENA"));
		addAll.addActionListener(this);
		
		addOne.setActionCommand(">"); 
		addOne.getAccessibleContext().setAccessibleName(DiffWizArb.getString("ADD_SELECTED"));
		addOne.setName(DiffWizArb.getString("ADD_SELECTED"));
		addOne.setIcon(RaptorImagesArb.getIcon("NEXT_ENA"));
		addOne.addActionListener(this);
		
		remAll.setActionCommand("<<"); 
		remAll.getAccessibleContext().setAccessibleName(DiffWizArb.getString("REMOVE_ALL"));
		remAll.setName(DiffWizArb.getString("REMOVE_ALL"));
		remAll.setIcon(RaptorImagesArb.getIcon("FIRST_ENA"));
		remAll.addActionListener(this);
		
		remOne.setActionCommand("<"); 
		remOne.getAccessibleContext().setAccessibleName(DiffWizArb.getString("REMOVE_SELECTED"));
		remOne.setName(DiffWizArb.getString("REMOVE_SELECTED"));
		remOne.setIcon(RaptorImagesArb.getIcon("PREV_ENA"));	
		remOne.addActionListener(this);
		
		
		jScrollPane1.setViewportView(_tableList );
		
		this.setLayout(new GridBagLayout());
		// The search panel spans columns 0-1 and rows 0-5, and the buttons stack in column 2, rows
		// 1-4. The filter combo and the chosen list share column 3, the combo on row 0 and the
		// list on rows 1-5.
		this.add(searchPanel, new GridBagConstraints(0, 0,
				2, 6, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
						0, 0, 0, 0), 0, 0));
		this.add(addOne, new GridBagConstraints(2, 1,
				1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 5, 0, 5), 0, 0));
		this.add(addAll, new GridBagConstraints(2, 2,
				1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						5, 5, 0, 5), 0, 0));
		this.add(remOne, new GridBagConstraints(2, 3,
				1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						5, 5, 0, 5), 0, 0));
		this.add(remAll, new GridBagConstraints(2, 4,
				1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						5, 5, 0, 5), 0, 0));
		
		this.add(typeSelect, new GridBagConstraints(3, 0,
				2, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
						0, 0, 0, 0), 0, 0));
		this.add(jScrollPane1, new GridBagConstraints(3, 1,
				2, 5, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
						0, 0, 0, 0), 0, 0));
		
		return this;
	}

	private void addSearchResultsListener()
	{
		searchPanel.getResultsList().addMouseListener(new MouseListener()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// Same move as the add-selected button: each selected result is added to the
				// display if absent and leaves the search results, then the display is merged into
				// _oList.
				if (e.getClickCount() == 2)
				{
					JList listTable;
					Object selueArray[];
					listTable = searchPanel.getResultsList();	
					selueArray =listTable.getSelectedValues();
					URL dbPath;
					for(int i =0;i<selueArray.length;i++){
						dbPath = (URL)selueArray[i];
						
						if (((DefaultListModel)_tableList.getModel()).indexOf(dbPath)==-1) {
							((DefaultListModel)_tableList.getModel()).addElement(dbPath); 
						}
						searchPanel.removeURL(dbPath);
					}
					// Merging the whole display is enough, because entries hidden by a filter are
					// already in _oList and addToList skips those.
					List<URL> results = getList();
					addToList(results);
				}
			}

			@Override
			public void mouseEntered(MouseEvent e)
			{
				
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				
			}

			@Override
			public void mousePressed(MouseEvent e)
			{
				
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				
			}
		});
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		
		if (arg0.getActionCommand().equals(">")){
		
			Object selueArray[];
			selueArray =searchPanel.getResultsList().getSelectedValues();
			URL dbPath;
			for(int i =0;i<selueArray.length;i++){
				dbPath = (URL)selueArray[i];	
			if (((DefaultListModel)_tableList.getModel()).indexOf(dbPath)==-1) {
				((DefaultListModel)_tableList.getModel()).addElement(dbPath); 
			}
			searchPanel.removeURL(dbPath);
			}
			List<URL> results = getList();
			addToList(results);
		}
		else if (arg0.getActionCommand().equals("<")){
			
			// Removes the selected displayed URLs from the display and from _oList, and returns
			// each one to the search results.
			Object selueArray[];
			selueArray = _tableList.getSelectedValues();
			URL dbPath;
			for(int i =0;i<selueArray.length;i++){
				dbPath = (URL)selueArray[i];
				((DefaultListModel)_tableList.getModel()).removeElement(dbPath);	
				remFromList(dbPath);
			searchPanel.addURL(dbPath);
			}
		}
		else if (arg0.getActionCommand().equals(">>")){
			
			
		    
			ListModel fullList;
			fullList = searchPanel.getResultsList().getModel();
			
			// The array is one slot larger than the model, so copyInto leaves the last slot null
			// and the null check below skips it; for 3 results the array has 4 slots and items[3]
			// is null. The cast requires a DefaultListModel.
			Object[] items = new Object[ fullList.getSize()+1];
			((DefaultListModel) fullList).copyInto(items);
			
			URL dbPath;
			for(int i =0;i<items.length;i++){
				dbPath = (URL)items[i];
				if (dbPath!=null){
					if (((DefaultListModel)_tableList.getModel()).indexOf(dbPath)==-1) {
						((DefaultListModel)_tableList.getModel()).addElement(dbPath); 
					}}
				}
			List<URL> results = getList();
			addToList(results);
			searchPanel.removeAllURL();
		}
		else if (arg0.getActionCommand().equals("<<")){
			
			// toArray takes a snapshot, so removing elements inside the loop does not shift the
			// items being visited. Only displayed URLs move back; with a type filter active,
			// hidden entries stay in _oList.
			Object[] items = ((DefaultListModel) _tableList.getModel()).toArray();
		
			
			URL dbPath;
			for(int i =0;i<items.length;i++){
				dbPath = (URL)items[i];
				((DefaultListModel)_tableList.getModel()).removeElement(dbPath);	
				remFromList(dbPath);
			searchPanel.addURL(dbPath);
			}
		}
		
	}

}
