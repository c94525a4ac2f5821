/*
 * Builds the wizard page that lists the import's source columns on the left and edits the selected
 * column's properties on the right. When loading into an existing table, it also matches each
 * source column to a table column by name, by position or not at all. onEntry reads the load
 * method, the existing-table flag, the database object, the table name, the selected columns and
 * the data format from the wizard context. It then builds the target table, refills the column
 * list and swaps in the matching properties panel, in that order. Edits move from the properties
 * panel into a list column when the selection leaves that column, and again on exit; onExit stores
 * the table in the context under TABLE before a forward traversal checks the column names.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.ListModel;

import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.core.Column;
import oracle.dbtools.raptor.data.core.ColumnChangeEvent;
import oracle.dbtools.raptor.data.core.ColumnChangeListener;
import oracle.dbtools.raptor.data.core.GenericTable;
import oracle.dbtools.raptor.data.core.ImportDataFormat;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.Database;
import oracle.javatools.db.InvalidNameException;
import oracle.javatools.db.Relation;

public class ColumnPanel extends DefaultTraversablePanel 
implements ColumnChangeListener

{


  private static final long serialVersionUID = 8282169188783793125L;
  private GenericTable genericTable;
  private JTextPane instructions;
  private JPanel matchPanel;
  private ColumnListPanel clp;
  private boolean insertToExistingTable;
  private ColumnPropertyPanel colPropPanel;
  /**
   * Places the properties panel to the right of the column list in grid row 2, filling its cell;
   * setupColumnDetails reuses these constraints each time it replaces the panel.
   */
  private GridBagConstraints cppConstraints = new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);
  /**
   * Holds the first entry of the column list, as set by onEntry; columnChanged copies each
   * property change reported by the properties panel into it.
   */
  private Column column; 
  private TraversableContext m_ctx;
  /**
   * matchByInit is set after the first entry into an existing table, so the match-by label and
   * combo box are added to matchPanel only once. isHeader keeps the data format's header flag from
   * the previous entry so that a later change can be detected.
   */
  private boolean isHeader;
  private boolean matchByInit=false;
  /**
   * Holds the combo box index: 0 and 1 line up with the name and position entries. Any other
   * index, such as 2 for none, maps every source column to the table's first column.
   */
  private int matchByType;
  private static int matchByName = 0;
  private static int matchByPosition = 1;
  
  private int _loadMethod;
  public ColumnPanel()
  {
	  
	  
    super();
   
   
    GridBagLayout gbl = new GridBagLayout();
    gbl.rowHeights = new int[] {7, 7, 7, 7, 0};
    setLayout(gbl);

    instructions = new JTextPane();
    instructions.setEditable(false);
        instructions.setOpaque(false);
        instructions.setRequestFocusEnabled(false);
        instructions.setFocusable(false);
    this.add(instructions, new GridBagConstraints(0, 0, 2, 1, 0, 0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

    matchPanel = new JPanel(new GridBagLayout());
    add(matchPanel, new GridBagConstraints(0, 1, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    
    clp = new ColumnListPanel();
    // Selection changes go through SingleSelectionModel, so edits in the properties panel are
    // saved before another column is shown.
    clp.getLstColumns().setSelectionModel(new SingleSelectionModel() {
      
      public void updateSingleSelection( int oldIdx, int newIdx )
      {
          // A previous index below zero means nothing was selected, so there are no edits to save.
          // Otherwise the panel's details are written into the column being left, and the newly
          // selected column is loaded into the panel.
          if(oldIdx>=0) {
              Column column = (Column)clp.getLstColumns().getModel().getElementAt(oldIdx);
              if ((colPropPanel != null) && (column != null))
              {
            	  column.refreshData(colPropPanel.getColumnDetails());
                  if (colPropPanel != null)
                  {
                    Column col = (Column)clp.getLstColumns().getModel().getElementAt(newIdx);
                    colPropPanel.setColumn(col);
                  }
              }
              
          }
      }
    });
    
    this.add(clp, new GridBagConstraints(0, 2, 1, 1, 13, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));


  }

 
  public void onEntry(TraversableContext traversableContext)
  {
    // The context is kept for validateColumnNames and getExitTransition, which read the database
    // object and the load method from it after entry.
    m_ctx = traversableContext;
    m_ctx.getWizardCallbacks().wizardEnableButtons(true, true, false);
    int loadMethod = (Integer)m_ctx.get("LOAD_METHOD");
    // populateDBO may set this to true again when the database object names an existing table.
    insertToExistingTable =
        (Boolean)traversableContext.get("INSERT_INTO_EXISTING_TABLE");
    // The order matters: populateDBO builds genericTable and settles insertToExistingTable, and
    // setupColumnDetails uses both to pick and bind the properties panel.
    populateDBO(traversableContext);

    populateSrcDataColumns(traversableContext);
    setupColumnDetails(traversableContext);

    if (insertToExistingTable)
    {
      ImportDataFormat dataformat =
          (ImportDataFormat)m_ctx.get("DATA_FORMAT");

      // The match-by combo box is built only on the first entry. Its selected index becomes
      // matchByType, and each change remaps all source columns through refreshColumnData.
      if (!matchByInit)
      {
        JLabel matchLabel = new JLabel();
        matchLabel.setText(DataImportArb.getString("MATCH_BY_LABEL"));
        matchPanel.add(matchLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                                                                GridBagConstraints.WEST,
                                                                GridBagConstraints.NONE,
                                                                new Insets(5,
                                                                           5,
                                                                           5,
                                                                           5),
                                                                0, 0));

        String[] matchBy =
        {
          DataImportArb.getString("MATCH_BY_NAME"),
          DataImportArb.getString("MATCH_BY_POSITION"),
          DataImportArb.getString("MATCH_BY_NONE") };
        JComboBox scopeChooser = new JComboBox(matchBy);
        scopeChooser.addActionListener(new ActionListener()
          {
            public void actionPerformed(ActionEvent actionEvent)
            {
              matchByType =
                  ((JComboBox)actionEvent.getSource()).getSelectedIndex();
              refreshColumnData();
            }
          });

        // Data with a header row starts with matching by name; data without one starts with
        // matching by position.
        isHeader = dataformat.isHeader();
        if (isHeader)
          scopeChooser.setSelectedIndex(0);
        else
          scopeChooser.setSelectedItem(DataImportArb.getString("MATCH_BY_POSITION"));
        matchPanel.add(scopeChooser, new GridBagConstraints(1, 1, 1, 1, 1, 1,
                                                            GridBagConstraints.NORTHWEST,
                                                            GridBagConstraints.NONE,
                                                            new Insets(5, 5, 5,
                                                                       5), 0,
                                                            0));
      } else {
        // On a later entry, the columns are remapped only if the data format's header flag has
        // changed since the previous entry.
        if (isHeader != dataformat.isHeader())
        {
          isHeader = dataformat.isHeader();
          refreshColumnData();          
        }
      }
      matchByInit = true;
    }
    
    // The properties panel starts on a new Column refreshed from the first list entry, not on the
    // entry itself.
    column = (Column)clp.getLstColumns().getModel().getElementAt(0);
    Column col = new Column();
    col.refreshData(column);
    colPropPanel.setColumn(col);
    
    // The external table, staging external table and SQL*Loader methods expect a false transition,
    // which matches what getExitTransition returns; every other method expects true.
    if (loadMethod == ImportDataFormat.METHOD_EXTERNAL_TABLE
        || loadMethod == ImportDataFormat.METHOD_STAGING_EXTERNAL_TABLE || loadMethod == ImportDataFormat.METHOD_SQLLDR){
            m_ctx.getWizardCallbacks().wizardUpdateExpectedTransition(false);
    }else{
        m_ctx.getWizardCallbacks().wizardUpdateExpectedTransition(true);
    }

  }
  
  private void refreshColumnData() {
    // If another column is selected, moving the selection to index 0 makes the selection model
    // save that column's edits before the loop below overwrites every source column.
    clp.setCurrentSelection(0);
    for (int i = 0; i < clp.getLstColumns().getModel().getSize(); i++)
    {
      Column srcCol = (Column)clp.getLstColumns().getModel().getElementAt(i);
      Column newCol = null;
      // When matching by name, the first table column whose name equals the source column's
      // trimmed default name, ignoring case, is taken, so a source column " empno " maps to EMPNO.
      // With no match, the table's first column is kept.
      if (matchByType == matchByName)
      {
        newCol = genericTable.getTable().getFirstColumn();
        for (Column col : genericTable.getTable().getColumns())
          if (col.getName().equalsIgnoreCase(srcCol.getDefaultName().trim()))
          {
            newCol = col;
            break;
          }
      } else if (matchByType == matchByPosition)
      {
        // When matching by position, source column i takes table column i. If that lookup throws,
        // as for the fifth source column against a three-column table, the first table column is
        // used.
        try
        {
          newCol = genericTable.getTable().getColumns().get(i);
        } catch (Exception e)
        {
          // No column
          newCol = genericTable.getTable().getFirstColumn();
        }
      } else
      {
        newCol = genericTable.getTable().getFirstColumn();
      }
      // For an existing table, a null result from any branch also falls back to the first table
      // column.
      if (insertToExistingTable && newCol == null)
        newCol = genericTable.getTable().getFirstColumn(); 
      srcCol.refreshData(newCol);
    }
    // Once all columns are remapped, the properties panel shows a new Column refreshed from the
    // first entry, and the list selection is put back on index 0.
    if (colPropPanel != null)
    {
      Column srcCol = (Column)clp.getLstColumns().getModel().getElementAt(0);
      Column newCol = new Column();
      newCol.refreshData(srcCol);
      colPropPanel.setColumn(newCol);
    }
    clp.getLstColumns().setSelectedIndex(0);  
  }
  /**
   * Swaps the properties panel. For an existing table it uses a KnownColumnPropertiesPanel bound
   * to the relation of the context's database object; otherwise it uses a ColumnPropertiesPanel
   * bound to genericTable. Either way, this panel listens for its column changes.
   */
  private void setupColumnDetails(TraversableContext traversableContext)
  {
    if (colPropPanel != null)
      this.remove(colPropPanel);
    if (insertToExistingTable)
    {
      KnownColumnPropertiesPanel knownColPropPanel = new KnownColumnPropertiesPanel();
      knownColPropPanel.setTable((Relation)((DBObject)traversableContext.get("DBOBJECT")).getSchemaObject());
      colPropPanel = knownColPropPanel;
      this.add(colPropPanel, cppConstraints);
      knownColPropPanel.addColumnChangeListener(this);
    } else
    {
      ColumnPropertiesPanel unknownColPropPanel = new ColumnPropertiesPanel();
      colPropPanel = unknownColPropPanel;
      unknownColPropPanel.setTable(genericTable);
      this.add(colPropPanel, cppConstraints);
      // The comment field is disabled when _loadMethod is the external table or staging external
      // table method, and enabled for any other value.
      if (_loadMethod == ImportDataFormat.METHOD_EXTERNAL_TABLE || _loadMethod == ImportDataFormat.METHOD_STAGING_EXTERNAL_TABLE)
        unknownColPropPanel.enableComment(false);
      else
        unknownColPropPanel.enableComment(true);
      unknownColPropPanel.addColumnChangeListener(this);
    }
    // Lays the container out again after the panel has been removed and added.
    validate();
  }

  private void populateSrcDataColumns(TraversableContext traversableContext)
  {
    ((DefaultListModel)clp.getLstColumns().getModel()).clear();
    // The list holds the same Column objects as the context's SELECTED_COLUMNS array, so edits
    // saved into list entries are edits to that array.
    Column[] columns = (Column[]) traversableContext.get("SELECTED_COLUMNS");
    // addColumn inserts at the top, so walk backwards to keep the original order
    for (int i = columns.length - 1; i >= 0; i--)
    {
    	clp.addColumn(columns[i]);
    }
    clp.getLstColumns().setSelectedIndex(0);
  }


  /**
   * Returns Boolean false for the external table, SQL*Loader and staging external table load
   * methods and true otherwise, the same split that onEntry announces through
   * wizardUpdateExpectedTransition.
   */
  public Object getExitTransition()
  {
      int loadMethod = (Integer)m_ctx.get("LOAD_METHOD");
        if (loadMethod == ImportDataFormat.METHOD_EXTERNAL_TABLE
            || loadMethod == ImportDataFormat.METHOD_SQLLDR
            || loadMethod == ImportDataFormat.METHOD_STAGING_EXTERNAL_TABLE)
        {
            return false;
        }
        else
        {
            return true;
        }
  }

  /**
   * On a forward traversal into a new table, any column still lacking a name, a precision or a
   * type is selected first. Next, the selected column's panel edits are saved, the selected
   * columns are set on genericTable and the table is stored under TABLE. Only after that can
   * validateColumnNames throw.
   */
  public void onExit(TraversableContext traversableContext) throws TraversalException
  {
    // Direction 1 is forward traversal
    if (traversableContext.getDirection() == 1)
    {
      if (!insertToExistingTable)
          ensureSelectedColumnsHaveMapping(traversableContext);
    }
    ((Column)clp.getLstColumns().getSelectedValue()).refreshData(colPropPanel.getColumnDetails());
    // Properties already saved. Save the columns.
    genericTable.setColumns((Column[])traversableContext.get("SELECTED_COLUMNS"));
    traversableContext.put("TABLE", genericTable);
    if (traversableContext.getDirection() == 1)
    {
        if (!insertToExistingTable)
            validateColumnNames(traversableContext);
    }


  }

  /**
   * Checks each column name against the database's column naming rules and collects the rejected
   * names into one message, selecting the first rejected column. For names A, 1X and 2Y with the
   * last two rejected, invalidNames becomes " 1X,2Y" and the selection moves to index 1.
   */
  private void validateColumnNames(TraversableContext traversableContext) throws TraversalException
  {
    Column[] columns = genericTable.getColumns();
    int nameCnt = 0;
    String invalidNames = "";
    String sep = " ";
    Database db = ((DBObject)m_ctx.get("DBOBJECT")).getDatabase();
    if (columns != null)
    {
      for (int i = 0, n = columns.length; i < n; i++)
      {
        String name = columns[i].getName();
        try
        {
          db.validateName("COLUMN", name);        
        } catch (InvalidNameException e)
        {
          invalidNames = invalidNames + sep + name; 
          // sep is still a space only for the first rejected name, so only that column gets
          // selected.
          if (sep.equals(" "))
            clp.setCurrentSelection(i);
          sep = ",";
        }  
    }
  }
  // Any rejected name ends the traversal with a TraversalException that lists them.
  if (invalidNames.length() != 0)
  {
  throw new TraversalException(DataImportArb.format("COLUMN_NAMES_INVALID_ERROR", invalidNames));        
  }
}



  /**
   * Selects each selected column whose name is null, whose precision is zero or less, or whose
   * type is null, so the last such column ends up selected. Nothing is thrown, and the traversal
   * goes on.
   */
  private void ensureSelectedColumnsHaveMapping(TraversableContext context)
  {
    Column[] columns =
      (Column[])context.get("SELECTED_COLUMNS");
    int nameCnt = 0;
    if (columns != null)
    {
      for (int i = 0, n = columns.length; i < n; i++)
      {
        if (columns[i].getName() == null ||
            columns[i].getPrecision() <= 0 ||
            columns[i].getType() == null)
              clp.setCurrentSelection(i);
      }
    }
  }

    /**
     * Builds the target table from the context in one of three ways. With no database object, it
     * makes an empty GenericTable named after TABLE_NAME. With a database object that has an
     * object name, it makes a GenericTable over that existing relation and sets
     * insertToExistingTable. Otherwise it makes a GenericTable named after TABLE_NAME whose
     * columns are the non-null entries now in the column list.
     */
    private void populateDBO(TraversableContext traversableContext)
    {
        GenericTable table = null;

        if (traversableContext.get("DBOBJECT") == null)
        {
            table = new GenericTable();
            table.setTableName((String)traversableContext.get("TABLE_NAME"));
        }
        else if (((DBObject)traversableContext.get("DBOBJECT")).getObjectName() != null)
        {
            // Existing table
            insertToExistingTable = true;
            table = new GenericTable((Relation)((DBObject)traversableContext.get("DBOBJECT")).getSchemaObject());
        }
        else
        {
        	table = new GenericTable();
            table.setTableName((String)traversableContext.get("TABLE_NAME"));
            ArrayList<Column> col = new ArrayList<Column>();
            ListModel listModel = clp.getLstColumns().getModel();
            for (int i=0;i<listModel.getSize();i++)
                if (listModel.getElementAt(i) != null)
                    col.add((Column)listModel.getElementAt(i));
            table.getTable().setColumns(col.toArray(new Column[col.size()]));
        }
        setTable(table);
        setInstruction((DBObject)traversableContext.get("DBOBJECT"));
    }
    
    /**
     * Uses the same test as populateDBO: no database object or no object name gives the create
     * instructions, and anything else gives the existing-table ones.
     */
    private void setInstruction(DBObject dbo)
    {
        if (dbo == null || dbo.getObjectName() == null)
            instructions.setText(DataImportArb.getString("DATA_MAPPING_CREATE_INFO"));
        else
            instructions.setText(DataImportArb.getString("DATA_MAPPING_EXISTING_INFO"));
    }
    
    private void setTable(GenericTable table)
    {
        this.genericTable=table;
       
    }

    
    /**
     * Receives changes from the properties panel registered in setupColumnDetails and copies the
     * changed column's data into the column field.
     */
    public void columnChanged(ColumnChangeEvent ev)
    {
      Column p = ev.getColumn();
      column.refreshData(p);
      
      System.out.println("Panel Properties");
      System.out.println("NAme:" + p.getName());
      System.out.println("src NameNAme:" + p.getSourceColumnName());
    }

  /**
   * Single-selection model that reports each move of the selection to updateSingleSelection,
   * passing the old and new lowest selected index.
   */
  private class SingleSelectionModel extends DefaultListSelectionModel
  {
      public SingleSelectionModel() 
      {
          setSelectionMode( SINGLE_SELECTION );
      }
      
      
      @Override
      public void setSelectionInterval( int index0, int index1 )
      {
          // JList.setSelectedIndex goes through setSelectionInterval, so selections made in code,
          // such as those in refreshColumnData and validateColumnNames, also reach
          // updateSingleSelection; selecting the same index again does not.
          int prevIdx = getMinSelectionIndex();
          super.setSelectionInterval( index0, index1 );
          int selectedIdx = getMinSelectionIndex();
          if( prevIdx != selectedIdx )
          {
              updateSingleSelection( prevIdx, selectedIdx );
          }            
      }
    
        // Override this method to get updated about selection change
      public void updateSingleSelection( int oldIdx, int selectedIdx )
      {
      }
  }

}
