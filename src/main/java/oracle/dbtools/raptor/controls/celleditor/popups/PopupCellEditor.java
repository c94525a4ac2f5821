package oracle.dbtools.raptor.controls.celleditor.popups;

import java.sql.Connection;

import javax.swing.JComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.display.EditableGridInfo;
import oracle.dbtools.raptor.controls.grid.RaptorGridRowModel;
import oracle.dbtools.raptor.navigator.net.editor.BreakoutEditorListener;

/**
 * Gives access to the data being edited (spread over one or more cells)
 */
public interface PopupCellEditor {

  /**
   * Sets the editable state of the component
   * @param editable false means no control should be active which modifies the value,
   *                 true means clients are able to change the data. 
   */
  public void setEditable(boolean editable);
  
  /**
   * Is the data editable?
   * @return false means no control which modifies the value;
   *                 true means clients are able to change the data. 
   */
  public boolean isEditable();
    
  /**
   * Sets that the editor has been popped out and operates as independent Dialog
   */
  public void setEditorBrokeout(boolean isBrokeout);
  /**
   * Has the editor been popped out so it operates as independent Dialog
   */
  public boolean editorBrokeout();
      
  /**
   * Returns the Java object corresponding to the edited data
   * Client needs to verify that the return class is what is expected
   *    mostly interested in String and java.sql.Date
   * @return - Java object
   */
  public Object getValue();
    
  /** 
   * Sets the value of the data to be edited, eg. Java Date / String 
   * @param newValue - the Java object
   */
  public void setValue(Object newValue);
  
  /**
   * Is the actual value represented by this editor NULL (or not) 
   * <p> 
   * Note: there is no need for this when a specific client
   * implementation (ie not using this interface) - they must 
   * use object type and write: <code> if ( ((java.sql.Date)myDate).toString().equals(""))</code>   <br>
   * However this is very useful if you want to code in a generic fashion. 
   * @return isNULL: true
   *                 false 
   */
  public boolean isNULL();
  
  /**
   * Returns the Java component which knows how to represent and edit a cell.
   * This component should not require additional buttons or borders on it  
   * (which is why a separate component is used).
   * <p> 
   * Further things to note:
   * <ul>
   * <li> You should be able to click into the component and/or give it focus. <br>
   * <li> You should be able to enter and exit the component using TAB/SHIFT TAB <br>
   * <li> In general this should have no UI borders <br>
   * </ul>
   *   
   * @return Java component e.g. JTextField
   */
  public JComponent getDefaultComponent();

  /**
   * Return a full "expanded" Java component <p> 
   * Implementation: <br>
   * Using a JPanel to contain the following parts:
   * This includes the defaultJComponent, any additional Buttons or controls
   * and a border (if needed). 
   * 
   * You should be able to click into the component and/or give it focus. <br>
   * You should be able to enter and exit using TAB/SHIFT TAB <br>
   * @return JComponent e.g. a JPanel containing a JTextField
   */
  public JComponent getComponent();

  /**
   * Clean up known used resources - get rid of being a Dialog 
   * IF had been set correctly in first place.
   */
  public void dismissPopupEditor(); 
  
  /**
   * The F1 / Context Sensitive HelpId
   *  
   */
  public String getHelpTopicId();
  
  /**
   * Verifies that the data is correctly / consistently set in this editor 
   * For example:
   * <ul>
   * <li>Date has a valid format for Oracle
   * <li>If allowed null is it 
   * <li>Is it in range for number.
   * <li>Is it a valid Timestamp
   * <li>Date is valid. 
   * </ul>
   * Returns:
   * <ul>
   * <li>If valid: null<br> 
   * <li>Invalid: descriptive text showing what is incorrect (for popup dialog), <br>
   *              suggesting a change to have it correct. 
   * </ul>
   */
  public String validateValue();
  
  /**
   * Connection whose NLS settings the editor uses to parse and format values. It is set before
   * setValue in the implementations shown.
   */
  public void setConnection(Connection connection);

  /**
   * Dialog hosting the editor. The implementations shown ignore it.
   */
  public void setPopupDialog(JEWTDialog editWindow);

  /**
   * Row of the grid the edited cell belongs to.
   */
  public void setRowData(RaptorGridRowModel rowData);

  public void setGridInfo(EditableGridInfo gridInfo);

  /**
   * Returns the row most recently passed to setRowData.
   */
  public RaptorGridRowModel getRowData();

  /**
   * Listener told when the editor breaks out into its own dialog.
   */
  public void setBreakoutEditorListener(BreakoutEditorListener broList);

  public BreakoutEditorListener getBreakoutEditorListener();

}
