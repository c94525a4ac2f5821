/*
 * Adapts SearchPanel for choosing export objects by overriding its hooks. Connection, usage and
 * synonym options are turned off, schema and type options are turned on, and the list allows
 * multiple-interval selection. The connection name and both type arrays come from the setters and
 * stay null until those setters are called; getTypes returns the display array and
 * getTypesForSearch returns the search array.
 */
package oracle.dbtools.raptor.export.wizard;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import oracle.dbtools.raptor.controls.search.SearchPanel;

public class ExportSearchPanel extends SearchPanel {
	
	private String[] _typesForDisplay = null;
	private String[] _typesForSearch = null;
	private String _connectionName;
	
	public ExportSearchPanel() {
		super(99999999);
	}
	
	@Override
	protected boolean isAddConnection() {
		return false;
	}

	@Override
	protected String getConnectionName() {
		return _connectionName;
	}
	
	@Override
	protected boolean isAddSchema() {
		return true;
	}

	/**
	 * Attaches nothing to the result list.
	 */
	@Override
	protected void attachOnClick(JList list) {
	}

	@Override
	protected int getSelectionMode() {
		return ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
	}

	@Override
	protected boolean isAddUsage() {
		return false;
	}

	@Override
	protected boolean isShowSynonyms() {
		return false;
	}

	@Override
	protected boolean isAddType() {
		return true;
	}

	@Override
	protected String[] getTypes() {
		return _typesForDisplay;
	}
    
	@Override
	protected String[] getTypesForSearch() {
		return _typesForSearch;
	}
	
	public void setTypesForDisplay(String[] types) {
		_typesForDisplay = types;
	}
	
	public void setTypesForSearch(String[] types) {
		_typesForSearch = types;
	}
	
	public void setConnectionName(String connectionName) {
		_connectionName = connectionName;
	}
}
