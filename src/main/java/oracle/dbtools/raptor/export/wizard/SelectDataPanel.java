/*
 * Panel for choosing the objects whose data is exported: an ExportSearchPanel of object URLs sits
 * above a shuttle table of ExportDataObject rows. Moving an item keeps it on one side only, since
 * adding removes the URL from the search results and removing puts it back. getPanel must run
 * first, because it creates the search panel and the table model that setDDLTypes and
 * setDataObjects fill. onExit then writes the table's rows back into the shared ExportObjects.
 */
package oracle.dbtools.raptor.export.wizard;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListModel;

import oracle.dbtools.raptor.controls.listtable.ListTableShuttlePanel;
import oracle.dbtools.raptor.datatools.core.ExportDataObject;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.export.ExportObjects;
import oracle.dbtools.raptor.export.Messages;

public class SelectDataPanel extends JPanel implements ActionListener{

	private static final long serialVersionUID = 1L;

	private ExportSearchPanel searchPanel ;
		
	/**
	 * Guards the one-time setup in setDataObjects, so later calls neither re-initialize the search
	 * panel nor add a second double-click listener.
	 */
	private boolean _init = false;
	private DDLTypes _ddlTypes = null;
	private ListTableShuttlePanel<ExportDataObject> _exportDataTablePanel;
	private ExportDataListTableModel _exportDataTableModel;
	private ExportObjects _exportObjects = null;
	private  List<ExportDataObject> _EDOList = null;

	public void updatePanel(){
		
	}

	
	public void setDataObjects(ExportObjects exportObjects){
		_exportObjects = exportObjects;	
		_EDOList = _exportObjects.getExportDataObjectList();
		searchPanel.setConnectionName(_exportObjects.getConnName());
		if (!_init){
			_init = true;
			// When no data rows exist yet but URLs were chosen, rows are seeded from that URL list
			// and the row list is read again.
			if ((_EDOList.isEmpty()) && !_exportObjects.getExportURLList().isEmpty()){
			_exportObjects.addExportDataObject(_exportObjects.getExportURLList());
			_EDOList = _exportObjects.getExportDataObjectList();			
			}
			searchPanel.init();
			addSearchResultsListener();
			_init = true;
		}
		_exportDataTableModel.setRowList(_EDOList);
		searchPanel.setConnectionName(_exportObjects.getConnName());
	}


	/**
	 * Copies the rows as they now stand in the table, including any the user added or removed,
	 * back to the ExportObjects.
	 */
	public void onExit(){
		_exportObjects.setExportDataObjectList(_exportDataTableModel.getRowList());
	}

	public void setDDLTypes(DDLTypes dDLTypes) {
		_ddlTypes = dDLTypes;
		Vector<String> objTypes = new Vector<String>();

		for (String curKey:_ddlTypes.getTypeListForData()) {
			objTypes.add(curKey);
		}
		
		// The display array has one extra leading entry for a message label. For types TABLE and
		// VIEW, display is [label, TABLE, VIEW] and search is [TABLE, VIEW].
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

	}
	
	
	public JPanel getPanel() {
		
		searchPanel = new ExportSearchPanel();		
		
		_exportDataTableModel = new ExportDataListTableModel()
		{
			// Turns the selected search results into new rows, skipping any already in the table
			// per isInList. Every selected URL leaves the search results, even one that was
			// already a row.
			@Override
			protected List<ExportDataObject> add()
			{
				Object selueArray[];
				selueArray =searchPanel.getResultsList().getSelectedValues();
				List<ExportDataObject>newItems;
				URL dbPath;
				newItems = new ArrayList<ExportDataObject>();				
				List<ExportDataObject>_rows =  getRowList();	
				
				for(int i =0;i<selueArray.length;i++){
					dbPath = (URL)selueArray[i];
					ExportDataObject dbo = new ExportDataObject(dbPath,_exportObjects);
					if (!dbo.isInList(_rows))
					newItems.add(dbo);
					searchPanel.removeURL(dbPath);
				}
	
				return newItems;
			}
			
			// Same as add but over every search result, after which the results are cleared in one
			// step.
			@Override
			protected List<ExportDataObject> addAll()
			{
				
				ListModel fullList;
				fullList = searchPanel.getResultsList().getModel();				
				List<ExportDataObject>newItems;
				URL dbPath;
				newItems = new ArrayList<ExportDataObject>();	
				List<ExportDataObject>_rows =  getRowList();
				
				for(int i =0;i<fullList.getSize();i++){
					dbPath = (URL)fullList.getElementAt(i);
					ExportDataObject dbo = new ExportDataObject(dbPath,_exportObjects);
					if (!dbo.isInList(_rows))
					newItems.add(dbo);
				}	
				searchPanel.removeAllURL();
				return newItems;
			}
			// Each selected row's column 0 goes back into the search results before super removes
			// the rows, because after removal the selected indices no longer point at them.
			@Override
			protected void removeSelected()
			{
				DefaultListModel fullList;
				// The cast requires the results list to use a DefaultListModel.
				fullList = (DefaultListModel)searchPanel.getResultsList().getModel();		
				JTable listTable;
				listTable = this.getTable();
				int rowsDeleted[];
				rowsDeleted = listTable.getSelectedRows();
				for (int i = 0; i<rowsDeleted.length; i++) {
					fullList.addElement((URL)listTable.getModel().getValueAt(rowsDeleted[i], 0));
				}
				super.removeSelected();
			}


			// Returns every row's URL to the search results before the base class clears the
			// table.
			@Override
			protected void removeAll()
			{
				List<ExportDataObject>rows =  getRowList();
				 for(ExportDataObject eDO:rows) {
					 searchPanel.addURL(eDO.getUrl()); 
				 }					
				super.removeAll();
				
			}	
		
		
		};
		_exportDataTablePanel = new ListTableShuttlePanel<ExportDataObject>(_exportDataTableModel,false);
		_exportDataTablePanel.setEditable(true);
		
		// One column of two equal-height cells: search panel above, shuttle table below.
		this.setLayout(new GridLayout(0,1));
		this.add(searchPanel);
		this.add(_exportDataTablePanel);
		return this;
	}
	
	
	private void addSearchResultsListener()
	{
		searchPanel.getResultsList().addMouseListener(new MouseListener()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// Only double clicks move items; a single click just selects.
				if (e.getClickCount() == 2)
				{
					JList listTable;

					listTable = searchPanel.getResultsList();	
					Object selueArray[];
					selueArray =listTable.getSelectedValues();
					List<ExportDataObject>_rows =  _exportDataTableModel.getRowList();					
					URL dbPath;

					for(int i =0;i<selueArray.length;i++){
						dbPath = (URL)selueArray[i];
						ExportDataObject dbo = new ExportDataObject(dbPath,_exportObjects);
						// Rows are appended directly to the model's own row list, and setRowList
						// below hands the same list back so the table shows the change.
						if (!dbo.isInList(_rows))
						_rows.add(dbo);
						searchPanel.removeURL(dbPath);
					}
					_exportDataTableModel.setRowList(_rows);
					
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
	public void actionPerformed(ActionEvent e) {
		
	}
}
