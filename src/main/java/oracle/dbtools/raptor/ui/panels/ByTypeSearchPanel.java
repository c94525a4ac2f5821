package oracle.dbtools.raptor.ui.panels;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import oracle.dbtools.raptor.controls.search.SearchPanel;

public class ByTypeSearchPanel extends SearchPanel
{
  private static final long serialVersionUID = 1L;
  /**
   * This constructor does not pass the 99999999 that the no-argument constructor gives to super,
   * so it uses the superclass default.
   */
  public ByTypeSearchPanel( boolean addTableSpace, boolean addMultipleSchemas )
  {
    setAddTableSpace(addTableSpace);
    setAddMultipleSchemas(addMultipleSchemas);

  }
  public ByTypeSearchPanel()
  {
    // 99999999 is passed as-is to the SearchPanel constructor.
    super(99999999);
  }

/*
   * Do not allow connection to be selected
  */
  @Override
  protected boolean isAddConnection()
  {
    return false;
  }

  /* 
   * Allow SCHEMA to be selected
   */
  @Override
  protected boolean isAddSchema()
  {
    return true;
  }

  /* 
   * Allow TYPE to be selected
   */
  @Override
  protected boolean isAddType()
  {
    return true;
  }

  /* 
   * Do NOT allow USAGE  to be selected
   */
  @Override
  protected boolean isAddUsage()
  {
    return false;
  }

  /*
   * Do NOT show  SYNONYM as new type
   */
  @Override
  protected boolean isShowSynonyms()
  {
    return false;
  }

  /*
   * Allow multiple selection
   */
  @Override
  protected int getSelectionMode()
  {
    // Several disjoint ranges of list items can be selected together.
    return ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;

  }

  /*
   * No click handling on the list
   */
  @Override
  protected void attachOnClick(JList list)
  {
  }

  @Override
  public boolean isAddTableSpace()
  {
    // These flags come from the superclass fields set through the setters in the constructor.
    return _isTablespaceEnabled;
  }

  @Override
  public boolean isAddMultipleSchemas()
  {
    return _isMultipleSchemasEnabled;
  }
}
