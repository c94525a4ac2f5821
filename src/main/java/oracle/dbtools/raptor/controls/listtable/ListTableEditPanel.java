/*
 * Lays out a list-table panel with a column of six buttons (add, remove, first, previous, next,
 * last) beside the scrolling table, and binds each button to the matching action from the list
 * model. The parent constructor calls initTablePanel before initializeData, so the buttons exist
 * by the time their actions are assigned. Each action is also added to _actions so the parent's
 * updateView refreshes its enabled state when the selection or editability changes.
 */
package oracle.dbtools.raptor.controls.listtable;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.LayoutStyle;

public class ListTableEditPanel<T> extends ListTablePanel<T> {
  private static final long serialVersionUID = 1L;

  private JButton _addBtn;
  private JButton _removeBtn;
  private JButton _firstBtn;
  private JButton _prevBtn;
  private JButton _nextBtn;
  private JButton _lastBtn;

  public ListTableEditPanel(ListTableModel<T> tableModel) {
    super(tableModel);
  }

  /**
   * Runs from the superclass constructor after jbInit, so getTableScrollPane already returns the
   * scroll pane that holds the table.
   */
  @Override
  protected void initTablePanel() {
    _addBtn = new JButton();
    _removeBtn = new JButton();
    _firstBtn = new JButton();
    _prevBtn = new JButton();
    _nextBtn = new JButton();
    _lastBtn = new JButton();

    GroupLayout gl = new GroupLayout(this);
    this.setLayout(gl);
    gl.setAutoCreateGaps(true);
    gl.setAutoCreateContainerGaps(true);

    // layout definition when using a GroupLayout Manager
    gl.setHorizontalGroup(gl.createSequentialGroup()                    
                          .addGroup(gl.createParallelGroup()   
                                      .addComponent(_addBtn)                                     
                                      .addComponent(_removeBtn)   // vertically adjacent                                  
                                      .addComponent(_firstBtn)                                      
                                      .addComponent(_prevBtn)                                     
                                      .addComponent(_nextBtn)  
                                      .addComponent(_lastBtn)
                          )          // end of button group                 
                          .addComponent(getTableScrollPane(), GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
                         );          // end overall group
    // The flexible gaps above and below the button stack centre it vertically beside the table,
    // while the horizontal group lets the table widen up to Short.MAX_VALUE.
    gl.setVerticalGroup(gl.createParallelGroup()                        
                        .addGroup(gl.createSequentialGroup()                              
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(_addBtn)
                                    .addComponent(_removeBtn)   // vertically adjacent                                  
                                    .addComponent(_firstBtn)                                      
                                    .addComponent(_prevBtn)                                     
                                    .addComponent(_nextBtn)                                                                            
                                    .addComponent(_lastBtn)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )          // end of button group                        
                        .addComponent(getTableScrollPane())                      
                        );          // end overall group
    
    // Adds another selection listener alongside the one jbInit registered, so updateView runs once
    // per listener on each selection change.
    initializeListeners();
  }

  @Override
  protected void initializeData() {
    // The superclass sets the model on the table and hands the table to the model first; the
    // model's actions read the table's selection, so this must come before the buttons are bound.
    super.initializeData();

    AbstractAction action;

    action = getListTableModel().getAddAfterSelectedAction();
    _addBtn.setAction(action);
    _addBtn.setName("ListTable.Add");
    // Kept in _actions so updateView re-evaluates this action's isEnabled, which depends on
    // editability and the current row selection.
    _actions.add(action);

    action = getListTableModel().getRemoveSelectedAction();
    _removeBtn.setAction(action);
    _removeBtn.setName("ListTable.Remove");
    _actions.add(action);

    action = getListTableModel().getMoveSelectedFirstAction();
    _firstBtn.setAction(action);
    _firstBtn.setName("ListTable.First");
    _actions.add(action);

    action = getListTableModel().getMoveSelectedPreviousAction();
    _prevBtn.setAction(action);
    _prevBtn.setName("ListTable.Previous");
    _actions.add(action);

    action = getListTableModel().getMoveSelectedNextAction();
    _nextBtn.setAction(action);
    _nextBtn.setName("ListTable.Next");
    _actions.add(action);

    action = getListTableModel().getMoveSelectedLastAction();
    _lastBtn.setAction(action);
    _lastBtn.setName("ListTable.Last");
    _actions.add(action);
   
  }
}
