/*
 * Builds a data-import wizard page where the user picks a load method, names the target table and,
 * for a staging load, a staging table, and sets an optional row limit. The constructor lays out
 * the components and wires listeners that keep the staging name equal to the table name plus a
 * configured suffix. onEntry must run before any text is entered, because the listeners use the
 * context it stores. On first entry, onEntry reads the context to decide whether the target table
 * already exists, then fills and selects the load-method combo. changeLoadMethod shows or enables
 * the dependent rows. onExit checks names when moving forward and writes the choices back into the
 * context, where getExitTransition reads LOAD_METHOD.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.DataWizard;
import oracle.dbtools.raptor.data.core.GenericTable;
import oracle.dbtools.raptor.data.core.ImportDataFormat;
import oracle.dbtools.raptor.data.readers.DataReadable;
import oracle.dbtools.raptor.data.readers.DataReaderRegistry;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.wizard.WizardCallbacks;
import oracle.javatools.db.Relation;

public class ImportMethodPanel extends DefaultTraversablePanel{

	private static final long serialVersionUID = 8282169188783793125L;

	private JTextField _tableNameField;
	private JTextField _stagingTableNameField;
	private JLabel _stagingTableNameLabel;
	private String _stagingTableName;
	private String _stagingSuffix;
	private JCheckBox _dropStagingTable;
	private JCheckBox _sendToWorksheet;
	private GenericTable _table;
	private JTextPane _instructions;
	private JPanel _mainPanel;
	private LoadLimitPanel _loadLimitPanel;
	private boolean _init = false;
	private boolean _isExistingTable;

	private static final String HTMLCONTENT = "text/html";

	  private TraversableContext _ctx;
	  private int _loadMethodType;
	  private JComboBox _loadMethod;
	  private DefaultComboBoxModel _loadMethodModel;
	  private transient WizardCallbacks _callbacks;
	  public ImportMethodPanel()
	  {
		super();
		int y = 0;
		GridBagLayout gbLayout = new GridBagLayout();

		// The suffix comes from the IMPORT_ORA_STAGE_SUFFIX preference; a null or empty value
		// falls back to DataWizard.DEFAULT_STAGING_SUFFIX.
		_stagingSuffix = DBConfig.getInstance().getString("IMPORT_ORA_STAGE_SUFFIX");
		if (_stagingSuffix == null || _stagingSuffix.length() == 0) _stagingSuffix = DataWizard.DEFAULT_STAGING_SUFFIX;
        
		this.setLayout(gbLayout);
	 
		_instructions = new javax.swing.JTextPane();
		_instructions.setEditable(false);
		_instructions.setOpaque(false);
    	_instructions.setRequestFocusEnabled(false);           
    	_instructions.setFocusable(false);
    	// The instruction pane spans both columns of row 0; its text is set later by
    	// setInstruction, once onEntry knows whether the table exists.
    	this.add(_instructions, new GridBagConstraints(0, y, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 6), 0, 0));

		// Main panel
		_mainPanel = new JPanel(new GridBagLayout());

		// Load Method row
		JLabel loadMethodLabel = new JLabel();
		loadMethodLabel.setText(DataImportArb.getString("METHOD_LABEL"));
		
		//Load Method Combo
		_loadMethod = new javax.swing.JComboBox();
		loadMethodLabel.setLabelFor(_loadMethod);

		_mainPanel.add(loadMethodLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 6, 0, 8), 0, 0));
		_mainPanel.add(_loadMethod, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

		
		// Only SELECTED events are acted on, so the DESELECTED event fired for the old item does
		// not trigger a second update. The shown name is mapped back to a method constant before
		// changeLoadMethod applies it.
		ItemListener loadMethodItemListener = new ItemListener(){
		      public void itemStateChanged(ItemEvent itemEvent) {
		        int state = itemEvent.getStateChange();

		        if (state == ItemEvent.SELECTED)
		          ImportMethodPanel.this.changeLoadMethod(ImportDataFormat.getLoadMethodType((String) _loadMethodModel.getSelectedItem()));
		      }
		    };
		_loadMethod.addItemListener(loadMethodItemListener);
		
		//table name row
		JLabel tableNameLabal = new JLabel();
    	tableNameLabal.setText("Table Name");
		tableNameLabal.setText(DataImportArb.getString("TABLE_NAME_LABEL"));

		_mainPanel.add(tableNameLabal, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(18, 6, 0, 8), 0, 0));		
		_tableNameField = new JTextField();
		// Handles edits that the document hook below misses, such as deletions. A non-blank name
		// is pushed into both the GenericTable and its inner table. A blank name clears the field
		// and both table names, and calls wizardEnableButtons with its second flag false.
		_tableNameField.addKeyListener(new KeyListener() {
			
			@Override
			public void keyTyped(KeyEvent e) {
			}
			
			@Override
			public void keyReleased(KeyEvent e) {
			    String name =((JTextField)e.getSource()).getText();
		        if(name != null && name.trim().length() > 0) {
		          _table.setTableName(name);
		          _table.getTable().setTablename(name);
		          _ctx.getWizardCallbacks().wizardEnableButtons(true, true, false);
		        } else {
		          _tableNameField.setText("");
		          _table.setTableName("");
		          _table.getTable().setTablename("");
		          _ctx.getWizardCallbacks().wizardEnableButtons(true, false, false);
		        }
	        	// A quoted name keeps its closing quote at the end, so "EMP" becomes "EMP<suffix>"
	        	// rather than "EMP"<suffix>; an unquoted name just has the suffix appended.
	        	if(name.startsWith("\"") && name.endsWith("\""))
					_stagingTableName = name.substring(0, name.length() - 1) + _stagingSuffix + "\"";
				else
					_stagingTableName = name + _stagingSuffix;
	        	_stagingTableNameField.setText(_stagingTableName);

			}
			
			@Override
			public void keyPressed(KeyEvent e) {
			}
		});
		
		// Overriding insertString makes the staging name follow every insertion, whether typed,
		// pasted or set through setText as populateTableName does. Removals do not pass through
		// here and are covered by the key listener above.
		_tableNameField.setDocument(new PlainDocument(){
			public void insertString(int offs, String str, AttributeSet a) 
	         	throws BadLocationException {
	     		super.insertString(offs, str, a);
	     		String name = _tableNameField.getText();
				if(name.startsWith("\"") && name.endsWith("\""))
					_stagingTableName = name.substring(0, name.length() - 1) + _stagingSuffix + "\"";
				else
					_stagingTableName = name + _stagingSuffix;
			
				_stagingTableNameField.setText(_stagingTableName);					
				// Any insertion leaves text in the field, so the buttons are re-enabled without
				// checking for a blank name.
				_ctx.getWizardCallbacks().wizardEnableButtons(true, true, false);	         
	     	}	
		});
				
		_mainPanel.add(_tableNameField, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(16, 6, 0, 0), 0, 0));

		// staging table row
		_stagingTableNameLabel = new javax.swing.JLabel();
		_stagingTableNameLabel.setText(DataImportArb.getString("STAGING_TABLE_NAME_LABEL"));
		
		// staging drop table row
		_dropStagingTable = new javax.swing.JCheckBox();
		_dropStagingTable.setText(DataImportArb.getString("METHOD_DROP_STAGING"));
		_dropStagingTable.setToolTipText(DataImportArb.getString("METHOD_DROP_STAGING_TIP"));

		_stagingTableNameField = new JTextField();
		// Stores the staging name only when it is non-blank; a blank value keeps the last stored
		// name but calls wizardEnableButtons with its second flag false.
		_stagingTableNameField.addKeyListener(new KeyListener() {
			
			@Override
			public void keyTyped(KeyEvent e) {
			}
			
			@Override
			public void keyReleased(KeyEvent e) {
				String name =((JTextField)e.getSource()).getText();
		        if(name != null && name.trim().length() > 0) {
		          _stagingTableName = _stagingTableNameField.getText();
		          _ctx.getWizardCallbacks().wizardEnableButtons(true, true, false);
		        } else {
		          _ctx.getWizardCallbacks().wizardEnableButtons(true, false, false);
		        }
			}
			
			@Override
			public void keyPressed(KeyEvent e) {
			}
		});
		
		// Runs on every insertion, including the setText calls made by the table-name listeners,
		// so _stagingTableName always tracks what the field shows after an insert.
		_stagingTableNameField.setDocument(new PlainDocument(){
			public void insertString(int offs, String str, AttributeSet a) 
	       		throws BadLocationException {
	    		super.insertString(offs, str, a);
	    		_stagingTableName = _stagingTableNameField.getText();
				_ctx.getWizardCallbacks().wizardEnableButtons(true,true, false);	         
	    	}	
		});
		

		_mainPanel.add(_stagingTableNameLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(28, 6, 0, 8), 0, 0));
		_mainPanel.add(_stagingTableNameField, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0, 
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(26, 6, 0, 0), 0, 0));
		// The drop check box sits under the staging name in row 4. It is shown or hidden together
		// with the staging row by enableStagingComponents.
		_mainPanel.add(_dropStagingTable, new GridBagConstraints(1, 4, 2, 1, 1.0, 1.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));
		
		//load limit row
		_loadLimitPanel = new LoadLimitPanel(null, true);
		// The limit panel's two components are placed directly in row 5 of this panel instead of
		// adding the panel itself.
		_loadLimitPanel.onEntry();

		_mainPanel.add(_loadLimitPanel.getUseLoadLimitComponent(),
				new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(28, 6, 0, 8), 0, 0));

		_mainPanel.add(_loadLimitPanel.getLoadLimitComponent(),
				new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(26, 6, 0, 0), 0, 0));
		this.add(_mainPanel, new GridBagConstraints(0, ++y, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(16, 5, 0, 5), 0, 0));
			
		// The glue takes all spare weight so the rows above stay pinned to the top-left as the
		// page grows.
		final Component glue = Box.createGlue(); 
		this.add(glue, new GridBagConstraints(0, ++y, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	  }

	  /**
	   * Runs on every visit, but the setup below runs only once, guarded by _init, so returning to
	   * the page keeps the user's edits. The reader chosen by IMPORT_TYPE decides, through
	   * isOracleLoaderReadable, which load methods are offered.
	   */
	  public void onEntry(TraversableContext ctx) {
		_ctx = ctx;		
		DataReadable reader = DataReaderRegistry.getReader((String)_ctx.get("IMPORT_TYPE"));
		_ctx.getWizardCallbacks().wizardEnableButtons(true, true, false);
	    if(!_init){
	    	_init = true; 
	    	// populateDBO must run first, because populateTableName reads _table and
	    	// _isExistingTable, which it sets.
	    	populateDBO(ctx);		
	    	populateTableName();
	    	int selectedLoadMethod = ImportDataFormat.getDefaultNewLoadMethod(reader.isOracleLoaderReadable());
	    	_loadMethodModel = null;
	    	if (_isExistingTable)
	    	{
	    		_loadMethodModel = new DefaultComboBoxModel(ImportDataFormat.getExistingLoadMethods(reader.isOracleLoaderReadable()));
	    		selectedLoadMethod = ImportDataFormat.getDefaultExistingLoadMethod(reader.isOracleLoaderReadable());
	    	}
	    	else{
	    		_loadMethodModel = new DefaultComboBoxModel(ImportDataFormat.getNewLoadMethods(reader.isOracleLoaderReadable()));		
    	   		// The send-to-worksheet box exists only for new tables, so every later use is
    	   		// guarded by _isExistingTable.
    	   		_sendToWorksheet = new javax.swing.JCheckBox();
    	   		_sendToWorksheet.setText(DataImportArb.getString("METHOD_SEND_TO_WORKSHEET"));
    	   		_mainPanel.add(_sendToWorksheet, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, 
    	   				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 6, 0, 0), 0, 0));
    	   		_sendToWorksheet.setSelected(true);
	    	}
	       	_loadMethod.setModel(_loadMethodModel);
    	  	try {
    	  		// If selecting the default method throws, the insert-script method is selected
    	  		// instead, so the combo always has a selection.
    	  		_loadMethodModel.setSelectedItem(ImportDataFormat.getLoadMethodName(selectedLoadMethod));
    	  	} catch (Exception e){
    	  		selectedLoadMethod = ImportDataFormat.METHOD_INSERT_SCRIPT;
    	  		_loadMethodModel.setSelectedItem(ImportDataFormat.METHOD_INSERT_SCRIPT_NAME);
    	  	}
	    	// Applies the chosen method to the staging, limit and worksheet controls and to the
	    	// expected transition.
	    	changeLoadMethod(selectedLoadMethod);
	    }
	    _callbacks = ctx.getWizardCallbacks();
	    ctx.getWizardCallbacks().wizardUpdateExpectedTransition(true);
	    }  

	    /**
	     * An existing table's name cannot be edited and is shown wrapped by DBUtil.addDoubleQuote;
	     * a new table's name is shown as stored.
	     */
	    private void populateTableName() {
	      _tableNameField.setEnabled(!_isExistingTable);

	      String tableName = _table.getTable().getTablename() == null ? "" : _table.getTable().getTablename();
	      if (!_isExistingTable)
	        _tableNameField.setText(tableName);
	    	else
	        _tableNameField.setText(DBUtil.addDoubleQuote(tableName));
	   
	      DBConfig appPrefs = DBConfig.getInstance();
	      // The setText call above fires the document hook for a non-empty name, which already
	      // sets _stagingTableName. This block runs while the name is still null, and only then
	      // applies the IMPORT_ORA_STAGE_DROP preference to the drop box.
	      if (_stagingTableName == null ) {
	    	  if(tableName.startsWith("\"") && tableName.endsWith("\""))
	    		  _stagingTableName = tableName.substring(0, tableName.length() - 1) + _stagingSuffix + "\"";
	    	  else
	    		  _stagingTableName = tableName + _stagingSuffix;
	    	  
	    	  boolean dropStage = appPrefs.getBoolean("IMPORT_ORA_STAGE_DROP");
	    	  _dropStagingTable.setSelected(dropStage);
	      }
	      _stagingTableNameField.setText(_stagingTableName);
	     
	      if (_tableNameField.getText().trim().length() > 0)
	        _ctx.getWizardCallbacks().wizardEnableButtons(true, true, false);
	      else
	        _ctx.getWizardCallbacks().wizardEnableButtons(true, false, false);
	    }

	  /**
	   * Reads LOAD_METHOD, which onExit stores, so it depends on onExit having run first. It
	   * returns true for the external-table, staging external-table and SQL*Loader methods, and
	   * false for the others.
	   */
	  public Object getExitTransition() {
		  int method = (Integer)_ctx.get("LOAD_METHOD");
		  return (method == ImportDataFormat.METHOD_EXTERNAL_TABLE ||
				  method == ImportDataFormat.METHOD_STAGING_EXTERNAL_TABLE || 
				  method == ImportDataFormat.METHOD_SQLLDR);
	  }
	  
	  public void onExit(TraversableContext ctx) throws TraversalException {
	    DBObject dbo = (DBObject)_ctx.get("DBOBJECT");
	    
	    // Direction 1 is forward; names are checked only then, so moving back is never blocked by
	    // an invalid name.
	    if (ctx.getDirection() == 1) {
	      if(_tableNameField.getText().trim().length() <= 0) {
	        _tableNameField.setText("");
	        throw new TraversalException(DataImportArb.getString("INVALID_TABLE_NAME"));
	      }
	      // Syntax is checked by the connection's database object, using the trimmed text.
	      if(!dbo.getDatabase().isValidName("TABLE", _tableNameField.getText().trim())) {
	        throw new TraversalException(DataImportArb.getString("INVALID_TABLE_NAME"));
	      }
	      _ctx.getWizardCallbacks().wizardEnableButtons(true, true, false);
	    }
	    DBUtil dbUtil = DBUtil.getInstance(((DBObject)_ctx.get("DBOBJECT")).getConnectionName());
	    // For a new table, a name that resolveName finds on the connection means the object
	    // already exists, and the page refuses to proceed.
	    if (ctx.getDirection() == 1 && !_isExistingTable) { 
	    	String name = _tableNameField.getText();
	    	if(dbUtil.resolveName(name) != null)
	    		throw new TraversalException(DataImportArb.format("TABLE_NAME_EXISTS_ERROR",name));
	    }
	    
	    // The staging values are stored whenever the staging method is active, in either
	    // direction. The staging name is checked for being present, valid and not already in use
	    // only when moving forward.
	    if(_loadMethodType == ImportDataFormat.METHOD_STAGING_EXTERNAL_TABLE) {
	    	String name = _stagingTableNameField.getText().trim();
	    	_ctx.put("STAGING_TABLE_NAME", name);
	    	_ctx.put("DROP_STAGING_TABLE", _dropStagingTable.isSelected());
		    if (ctx.getDirection() == 1) {
			      if(name.length() <= 0) {
			        throw new TraversalException(DataImportArb.getString("MISSING_STAGING_TABLE_NAME"));
			      }
			      if(!dbo.getDatabase().isValidName("TABLE", _stagingTableNameField.getText().trim())) {
			        throw new TraversalException(DataImportArb.getString("INVALID_STAGING_TABLE_NAME"));
			      }
			      
			      if(dbUtil.resolveName(name) != null)
			    	throw new TraversalException(DataImportArb.format("STAGING_TABLE_NAME_EXISTS_ERROR",name));
			      _ctx.getWizardCallbacks().wizardEnableButtons(true, true, false);
		    }		    
	    }
	    ctx.put("INSERT_INTO_EXISTING_TABLE", Boolean.valueOf(_isExistingTable));
	    ctx.put("TABLE_NAME", _tableNameField.getText());
	    _table.setTableName(_tableNameField.getText());
	    int loadLimit = _loadLimitPanel.getLoadLimitComponent().getIntValue();
	    // A limit is recorded only when the box is checked and the value is positive. For example,
	    // checked with 0 gives 0, and unchecked with 500 also gives 0; 0 is the value stored when
	    // no limit applies.
	    if ((_loadLimitPanel.getUseLoadLimitComponent().isSelected()) && (loadLimit > 0)) {
	      ctx.put("LOAD_LIMIT", Integer.valueOf(loadLimit));
	    } else {
	      ctx.put("LOAD_LIMIT", Integer.valueOf(0));
	    }
	    // An existing table never sends to a worksheet, and its check box was never created.
	    if (_isExistingTable)
	    	_ctx.put("SEND_TO_WORKSHEET", Boolean.valueOf(false));
	    else
	    	_ctx.put("SEND_TO_WORKSHEET", Boolean.valueOf(_sendToWorksheet.isSelected()));
	    
	    _ctx.put("LOAD_METHOD", Integer.valueOf(_loadMethodType));
	  }
	  
	  /**
	   * With no DBOBJECT, or one without an object name, a new empty GenericTable is built. Only a
	   * named object marks the import as into an existing table, wrapping its schema object as a
	   * Relation. A TABLE already in the context takes precedence over the table built here.
	   */
	  private void populateDBO(TraversableContext context){
		  DBObject dbObject = null;
		  GenericTable table = null;
		  if (context.get("DBOBJECT") == null ){
			    table = new GenericTable();
		  }
		  else {
			  Relation relation = null;
			  if (((DBObject)context.get("DBOBJECT")).getObjectName() != null){
				  _isExistingTable = true;
				  relation = (Relation)((DBObject)context.get("DBOBJECT")).getSchemaObject();
				  table = new GenericTable(relation);
			  } else{
				  table = new GenericTable();
			  }
		  }
		  if (context.get("TABLE") != null ){
			  setTable((GenericTable)context.get("TABLE"));
		  } else{
			  setTable(table);
		  }
		  setInstruction((DBObject)context.get("DBOBJECT"));
	  }

	  private void setInstruction(DBObject dbo){
		  if (dbo!=null && dbo.getObjectName() != null)
		    	_instructions.setText(DataImportArb.getString("METHOD_EXISTING_INFO"));
		  else
		    	_instructions.setText(DataImportArb.getString("METHOD_CREATE_INFO"));
	  }

	  /**
	   * The staging rows appear only for the staging external-table method, and the limit controls
	   * are disabled only for the plain external-table method. The expected transition is true for
	   * both external-table methods and false for everything else, SQL*Loader included.
	   */
	  private void changeLoadMethod(int loadMethodType)
	  {
	    _loadMethodType = loadMethodType;
	    enableStagingComponents(Boolean.valueOf(_loadMethodType == ImportDataFormat.METHOD_STAGING_EXTERNAL_TABLE));
	    enableLoadLimitComponents(Boolean.valueOf(_loadMethodType != ImportDataFormat.METHOD_EXTERNAL_TABLE));
	    if (!_isExistingTable) {
	    	setSendToWorksheetComponents();
	    }
	    // Restores the field from _stagingTableName, so the name kept while the rows were hidden
	    // is shown again.
	    _stagingTableNameField.setText(_stagingTableName);
	    if (_loadMethodType == ImportDataFormat.METHOD_EXTERNAL_TABLE || _loadMethodType == ImportDataFormat.METHOD_STAGING_EXTERNAL_TABLE) {
	    	_ctx.getWizardCallbacks().wizardUpdateExpectedTransition(true);
	    	} else if (_loadMethodType == ImportDataFormat.METHOD_SQLLDR) {
	    		_ctx.getWizardCallbacks().wizardUpdateExpectedTransition(false);
	    	} else {
	    		_ctx.getWizardCallbacks().wizardUpdateExpectedTransition(false);
	    	}
	  }
	  
	  /**
	   * The components are hidden as well as disabled, so GridBagLayout leaves no gap for the
	   * staging rows under other methods.
	   */
	  private void enableStagingComponents(boolean enabled){
		    _stagingTableNameField.setEnabled(enabled);
		    _stagingTableNameLabel.setEnabled(enabled);
		    _dropStagingTable.setEnabled(enabled);
		    _stagingTableNameField.setVisible(enabled);
		    _stagingTableNameLabel.setVisible(enabled);
		    _dropStagingTable.setVisible(enabled);
	  }
	  
	  private void enableLoadLimitComponents(boolean enabled){
		  _loadLimitPanel.getUseLoadLimitComponent().setEnabled(enabled);
		  _loadLimitPanel.getLoadLimitComponent().setEnabled(enabled);
	  }
	  
	  /**
	   * Insert script and both external-table methods force the box on, insert-execute forces it
	   * off, and any other method clears it but lets the user tick it.
	   */
	  private void setSendToWorksheetComponents(){
	    if ((_loadMethodType == ImportDataFormat.METHOD_INSERT_SCRIPT) ||(_loadMethodType == ImportDataFormat.METHOD_EXTERNAL_TABLE) ||(_loadMethodType == ImportDataFormat.METHOD_STAGING_EXTERNAL_TABLE))
	    {
	    	_sendToWorksheet.setSelected(true);
	    	_sendToWorksheet.setEnabled(false);
	    } else if (_loadMethodType == ImportDataFormat.METHOD_INSERT_EXEC)
	    {
	    	_sendToWorksheet.setSelected(false);
	    	_sendToWorksheet.setEnabled(false);
	    } else{
	    	_sendToWorksheet.setSelected(false);
	    	_sendToWorksheet.setEnabled(true);
	    }
	  }

	  private void setTable(GenericTable table) 
	  {
	    _table = table;
	  }
	}
