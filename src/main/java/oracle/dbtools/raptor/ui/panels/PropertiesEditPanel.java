package oracle.dbtools.raptor.ui.panels;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JToolBar;

import oracle.dbtools.raptor.controls.listtable.ListTableModel;
import oracle.dbtools.raptor.controls.listtable.ListTablePanel;
import oracle.dbtools.raptor.ui.model.StringSearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.util.ModelUtil;

/**
  An editor panel for editing key-value properties

  @see Property
 */
public class PropertiesEditPanel extends ListTablePanel<Property>
{

  /**
   * Used for the column names and for the key and value of new rows.
   */
  static final String EMPTY_STRING = "";

  private PropertiesEditPanel(ListTableModel<Property> listTableModel)
  {
    super(listTableModel);
  }

  static final String[] EMPTY_COLUMN_NAMES = { EMPTY_STRING, EMPTY_STRING };

  private JToolBar _toolbar;
  private SearchField _searchField;

  public PropertiesEditPanel()
  {
    this(EMPTY_COLUMN_NAMES, null);
  }

  public PropertiesEditPanel(String[] columnNames, String[] tooltips)
  {
    this(null, columnNames, tooltips);
  }

  /**
    Constructs the properties edit panel using columnNames for the
    header names and tooltips for the column headers hover text
    @param properties
    @param columnNames
    @param tooltips
  */
  public PropertiesEditPanel(Properties properties, 
                             String[] columnNames, 
                             String[] tooltips)
  {
    // The model must exist before setProperties, which writes into it; a null properties leaves
    // the table empty.
    this(new PropertyListTableModel(columnNames, tooltips));
    if (null != properties)
    {
      setProperties(properties);
    }
  }

  public void setProperties(Properties properties)
  {
    List<Property> propertyList = new ArrayList<Property>();
    // Property order follows the Properties hash order unless sorting is on; null keys or values
    // would throw here.
    for (Map.Entry entry : properties.entrySet())
    {
      propertyList.add(new Property(entry.getKey().toString(), 
                                    entry.getValue().toString()));
    }
    getListTableModel().setRowList(propertyList);
  }

  public Properties getProperties()
  {
    // This returns the full list, not the filtered view, so entries hidden by the search are kept.
    List<Property> propertyList = getListTableModel().getRowList();
    Properties properties = new Properties();
    for (Property property : propertyList)
    {
      // If two rows share a key, only the last one's value is kept.
      properties.put(property.key, property.value);
    }
    return properties;
  }


  /**
    Used to placed the edit controls in this instead of the list table panel
   *
   * @param isEditable
   */
  @Override
  public void setEditable(boolean isEditable)
  {
    // The check stops the toolbar from being added twice or removed when it was never added.
    if (isEditable() != isEditable)
    {
      super.setEditable(isEditable);
      if (isEditable)
      {
        add(_toolbar, BorderLayout.PAGE_START);
      }
      else
      {
        remove(_toolbar);
      }
      invalidate();
    }
  }

  public void setSorted(boolean isSorted)
  {
    ((PropertyListTableModel)getListTableModel()).setSorted(isSorted);
  }

  @Override
  protected void initTablePanel()
  {
    // The toolbar is created here but is only added to the panel by setEditable(true).
    _toolbar = new JToolBar();
    _searchField = new SearchField();
    setLayout(new BorderLayout());
    add(getTableScrollPane(), BorderLayout.CENTER);
    add(_searchField, BorderLayout.PAGE_END);
  }

  @Override
  protected void initializeData()
  {
    super.initializeData();

    // Add the edit controls
    _toolbar.add(Box.createHorizontalGlue());
    
    // Create the row add action (Hint: the method is already coded in the table model)
    AbstractAction action = getListTableModel().getAddAfterSelectedAction();
    
    // Add the new action
    _toolbar.add(action).setName("ListTable.Add");
    
    // The actions are tracked in _actions alongside the panel's own actions.
    _actions.add(action);
    
    // Create the row deletion action (Hint: the method is already coded in the table model)
    action = getListTableModel().getRemoveSelectedAction();
    
    // Add the new action
    _toolbar.add(action).setName("ListTable.Remove");
    
    _actions.add(action);
    
    // Register the search listener (the behavior is already coded in the table model)
    _searchField.addSearchListener((SearchListener)getListTableModel());
    
    // Add all the categories allowed (BEGINS, ENDS, CONTAINS);
    for (StringSearchCategory category : StringSearchCategory.getCategories())
      _searchField.addCategory(category);
  }

  /**
   * The table model overrides needed to handle table population and search
   */
  static class PropertyListTableModel extends ListTableModel<Property> implements SearchListener
  {
    /** The list of the table initial and unfiltered content */
    private List<Property> _fullList;
    
    /** The string to match */
    private String _match;
    
    /** The last category used */
    private StringSearchCategory _category;

    /** flag indicating if the full list is kept sorted */
    private boolean _sorted;

    /**
     * Create the table model for Property key-values
     * 
     * @param columnNames 
     * @param tooltips
     */
    public PropertyListTableModel(String[] columnNames, String[] tooltips)
    {
      super(columnNames, tooltips);
    }

    /** Return the proper key or value correspondning to the column number */
    @Override
    protected Object getValueAt(Property property, int i)
    {
      // Column 0 is the key, and any other column is the value.
      return 0 == i ? property.key : property.value;
    }

    /** set the value corresponding at the column number in the model's property */
    @Override
    protected void setValueAt(Object object, 
                              Property property, 
                              int i)
    {
      if (0 == i)
        property.key = (String)object;
      else
        property.value = (String)object;
      // Changing a cell re-sorts the full list when sorting is on, which may move rows.
      sort();
    }

    /** Table key-values are editable */
    @Override
    protected boolean isCellEditable(Property property, int i)
    {
      return isEditable();
    }

    /** Create a new empty property, add it to the full list and return it as the list of added rows */
    @Override
    protected List<Property> add()
    {
      // Create the new empty property values
      Property property = new Property(EMPTY_STRING, EMPTY_STRING);
      
      // Extend the model list by this empty property
      List<Property> list = new ArrayList<Property>();
      // New rows are added to both lists so they stay visible even while a filter is active.
      list.add(property);
      
      // Extend the full list as well by this empty property
      _fullList.add(property);
      
      // return the model list
      return list;
    }

    /** Remove the selected rows from the model's list and from the full list */
    @Override
    protected void removeSelected()
    {
      // Get the range for the current selection
      ListTableModel.IndexRange range = getRowSelection();
      
      // If there was some selection ...
      if (0 < range.size())
      {
        // Remove the selected rows, always at the lowest index as the list shifts on removal
        for (int i = range.size(); i > 0; i--)
        {
          // remove one row
          Property property = _rowList.remove(range.min());
          
          // remove from the full list as well
          _fullList.remove(property);
        }
        
        // Notify change
        fireTableDataChanged();
      }
    }

    /** set the initial full list and transfer gto the model's list (set current) */
    @Override
    public void setRowList(List<Property> properties)
    {
      // Keep the full list
      _fullList = properties;
      
      // Sort model's list
      sort();
      
      // place the initial content for the table panel (full on no filtering at this point)
      super.setRowList(properties);
    }

    /** Return the  full list (prior to and after applying the filtering on the model's list) */
    @Override
    public List<Property> getRowList()
    {
      // Returns the unfiltered list, so rows hidden by the search are included.
      return _fullList;
    }

    /**
     * Search listener implementatioN: update the filter list from/to the full list if needed
     * @param ev
     */
    public void searchPerformed(SearchEvent ev)
    {
      // Get the  current match to detect any change
      String old = _match;
      
      // if the search was cleared --> we do not filter
      if (ev.isFromClear())
      {
        // Clear the search
        _match = null;
      }
      else
      {
        // Get the search text
        String searchText = ev.getSearchText();
        
        // Clear not valid search text
        if (!ModelUtil.hasLength(searchText))
          searchText = null;
        
        // Set the new search text
        _match = searchText;
        
        // Set the category used
        _category = (StringSearchCategory)ev.getSearchCategory();
      }
      
      // If something changed ...
      if (ModelUtil.areDifferent(_match, old))
      {
        // Update the filtering
        updateFilter();
      }
     }

    
    /**
     * Search category listener implementation: update the filter list from full list if needed
     * @param ev
     */
    public void searchCategoryChanged(SearchEvent ev)
    {
      // Get the search category
      StringSearchCategory category = (StringSearchCategory)ev.getSearchCategory();
      
      // If the category changed (different one)
      if (category != _category)
      {
        // keep a reference
        _category = category;
        
        // if we have a match
        if (_match != null)
        {
          // Apply new filter (to the full list)
          updateFilter();
        }
      }
    }

    /** Inject the full list into the table view per the filtering settings */
    private void updateFilter()
    {
      // Clear all from the model list
      _rowList.clear();
      
      // Sort the full list (if needed)
      sort();
      
      // There is something to filter against
      if (_match != null && _category != null)
      {
        // filter the full list into the model list
        for (Property property : _fullList)
        {
          // match the key as well as the value from the property
          if (_category.match(_match, property.key) ||
              (property.value != null && _category.match(_match, property.value.toString())))
          {
            // add the property to the model's list
            _rowList.add(property);
          }
        }
      }
      else
      {
        // plain coppy from full list to model's list
        _rowList.addAll(_fullList);
      }
      
      // Notift the table model change
      fireTableDataChanged();
    }

    /** Sort the full list if sorting is enabled */
    private void sort()
    {
      // Sort if needed
      if (_sorted)
        // Sort the list if feasible
        if (_fullList != null)
          Collections.sort(_fullList);
    }

    /** Set the flag specifying whether the full list is kept sorted */
    public void setSorted(boolean isSorted)
    {
      // We change from default?
      if (isSorted != _sorted)
      {
        // yup
        _sorted = isSorted;
        
        // Sort the list if needed
        sort();
      }
    }
  }

  /**
   * Manual check: shows 100 sorted, editable entries named Key1..Key100 with values
   * Value1..Value100.
   */
  public static void main(String[] args)
  {
    JDialog dialog = new JDialog();
    dialog.setLayout(new BorderLayout());
    String key = "Key";
    String value = "Value";
    PropertiesEditPanel panel = new PropertiesEditPanel();
    // Sorting is turned on before the properties are set, so the first list is sorted as soon as
    // it is loaded.
    panel.setSorted(true);
    panel.setEditable(true);
    Properties properties = new Properties();
    for (int i = 1; i < 101; i++)
    {
      properties.put(key + i, value + i);
    }

    panel.setProperties(properties);
    dialog.add(panel, BorderLayout.CENTER);
    dialog.pack();

    dialog.setLocationRelativeTo(null);
    dialog.setVisible(true);
  }
}
