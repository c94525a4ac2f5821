/*
 * Shows a titled grid of checkboxes, one per kind of database object, and keeps their ticks in
 * step with a DDLTypes object. setDDLType must run first: it stores the object and copies its
 * flags into the boxes, and both getDDLType and getPanel read that stored object. getPanel labels
 * the boxes, wires the toggle-all box and places only the boxes whose show flag is set, in three
 * columns under the toggle. getDDLType writes the current ticks back into the same stored object
 * and returns it. The boxes are laid out on a separate panel that getPanel returns, not on this
 * panel.
 */
package oracle.dbtools.raptor.ui.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import oracle.dbtools.raptor.controls.UIUtils;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.export.wizard.ExportWizArb;
import oracle.dbtools.raptor.ui.UiResources;
import oracle.ide.util.ResourceUtils;

public class TypeOptionsPanel  extends JPanel {



    private static final long serialVersionUID = 1L;
    
    private JCheckBox doTypes= new JCheckBox();
    private JCheckBox doTriggers= new JCheckBox();
    private JCheckBox doFunction= new JCheckBox();
    private JCheckBox doPackSpec= new JCheckBox();
    private JCheckBox doPackBody= new JCheckBox();
    private JCheckBox doProcedure= new JCheckBox();
    private JCheckBox doView= new JCheckBox();
    private JCheckBox doSequence= new JCheckBox();
    private JCheckBox doConstraints= new JCheckBox();
    private JCheckBox doIndex= new JCheckBox();
    private JCheckBox doTables= new JCheckBox();
    private JCheckBox doDbLink= new JCheckBox();
    private JCheckBox doMatView= new JCheckBox();
    private JCheckBox doSynonymn= new JCheckBox();
    private JCheckBox doMatViewLog= new JCheckBox();
    private JCheckBox doQueue = new JCheckBox();
    private JCheckBox doQueueTable = new JCheckBox();
    /**
     * Toggle-all box. Clicking it copies its own state onto every object box. Ticking a single box
     * does not update it.
     */
    private JCheckBox checkAll= new JCheckBox();
    private JCheckBox doDirectory = new JCheckBox();
    
    JPanel depPan = new JPanel();
    /**
     * Null until setDDLType is called. getDDLType and getPanel dereference it, so calling either
     * one first throws a NullPointerException.
     */
    DDLTypes _ddlTypes; 

    
    /**
     * Copies each box's current tick into the stored DDLTypes, one setter per box. It changes that
     * object in place and returns the same instance, so the caller of setDDLType sees the changes
     * through its own reference. The ticks of boxes that getPanel hid are written back too.
     */
    public DDLTypes getDDLType(){
        _ddlTypes.setView(doView.isSelected());

        _ddlTypes.setType(doTypes.isSelected());
            _ddlTypes.setTrigger(doTriggers.isSelected());
            _ddlTypes.setTable(doTables.isSelected());
            _ddlTypes.setSequence(doSequence.isSelected());
            _ddlTypes.setProcedure(doProcedure.isSelected());
            _ddlTypes.setPackBody(doPackBody.isSelected());
            _ddlTypes.setPackSpec(doPackSpec.isSelected());
            _ddlTypes.setMatView(doMatView.isSelected());
            _ddlTypes.setIndex(doIndex.isSelected());
            _ddlTypes.setFunction(doFunction.isSelected());
            _ddlTypes.setDbLink(doDbLink.isSelected());
            _ddlTypes.setConstraint(doConstraints.isSelected());
            _ddlTypes.setSynonymn(doSynonymn.isSelected());
            _ddlTypes.setMatViewLog(doMatViewLog.isSelected());
            _ddlTypes.setQueue(doQueue.isSelected());
            _ddlTypes.setQueueTable(doQueueTable.isSelected());
            _ddlTypes.setDirectory(doDirectory.isSelected());
        return _ddlTypes;
        
    }

    /**
     * Keeps the given object by reference, with no copy, then ticks each box from its matching
     * getter. The getShow flags are not read here; getPanel reads them when it lays out the grid.
     */
    public void setDDLType(DDLTypes ddlTypes){
        _ddlTypes=ddlTypes;
        doView.setSelected(_ddlTypes.getView());
        doTypes.setSelected(_ddlTypes.getType());
        doTriggers.setSelected(_ddlTypes.getTrigger());
        doTables.setSelected(_ddlTypes.getTable());
        doSequence.setSelected(_ddlTypes.getSequence());
        doProcedure.setSelected(_ddlTypes.getProcedure());
        doPackBody.setSelected(_ddlTypes.getPackBody());
        doPackSpec.setSelected(_ddlTypes.getPackSpec());
        doMatView.setSelected(_ddlTypes.getMatView());
        doIndex.setSelected(_ddlTypes.getIndex());
        doFunction.setSelected(_ddlTypes.getFunction());
        doDbLink.setSelected(_ddlTypes.getDbLink());
        doConstraints.setSelected(_ddlTypes.getConstraint());
        doSynonymn.setSelected(_ddlTypes.getSynonymn());
        doMatViewLog.setSelected(_ddlTypes.getMatViewLog());
        doQueue.setSelected(_ddlTypes.getQueue());
        doQueueTable.setSelected(_ddlTypes.getQueueTable());
        doDirectory.setSelected(_ddlTypes.getDirectory());
    }

    /**
     * Builds a new panel on each call and places the shared checkbox fields on it. It needs
     * _ddlTypes to be set, because the layout below asks that object which boxes to show.
     */
    public JPanel  getPanel(){
        // Sets each box's label from a resource string, looked up by key.
        ResourceUtils.resButton(doTypes, UiResources.getString("TYPE"));
        ResourceUtils.resButton(doTriggers, UiResources.getString("TRIG"));
        ResourceUtils.resButton(doFunction, UiResources.getString("FUN"));
        ResourceUtils.resButton(doPackSpec, UiResources.getString("PACKS"));
        ResourceUtils.resButton(doPackBody, ExportWizArb.getString("PACKB"));
        ResourceUtils.resButton(doProcedure, UiResources.getString("PROC"));
        ResourceUtils.resButton(doView, UiResources.getString("VIEW"));
        ResourceUtils.resButton(doSequence, UiResources.getString("SEQ"));
        ResourceUtils.resButton(doConstraints, UiResources.getString("CONS"));
        ResourceUtils.resButton(doIndex, UiResources.getString("IND"));
        ResourceUtils.resButton(doTables, UiResources.getString("TAB"));
        ResourceUtils.resButton(doDbLink, UiResources.getString("DB_LINK"));
        ResourceUtils.resButton(doMatView, UiResources.getString("MAT_VIEW"));
        ResourceUtils.resButton(doSynonymn, UiResources.getString("SYN"));
        ResourceUtils.resButton(doMatViewLog, UiResources.getString("MAT_VIEW_LOG"));
        ResourceUtils.resButton(doQueue, UiResources.getString("QUEUE"));
        ResourceUtils.resButton(doQueueTable, UiResources.getString("QUEUE_TABLE"));
        ResourceUtils.resButton(doDirectory, UiResources.getString("DIRECTORY"));

        
        
        // The toggle starts ticked whatever states setDDLType loaded. So with all boxes unticked,
        // the first click unticks the toggle and clears every box rather than ticking them.
        checkAll.setSelected(true);
        // The listener runs only when the toggle itself is clicked. It reads the toggle's new
        // state and pushes it onto the object boxes, including boxes not placed on the panel, so
        // getDDLType reports those as well.
        checkAll.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                doView.setSelected(checkAll.isSelected());
                doTypes.setSelected(checkAll.isSelected());
                doTables.setSelected(checkAll.isSelected());
                doSequence.setSelected(checkAll.isSelected());
                doProcedure.setSelected(checkAll.isSelected());
                
                doPackBody.setSelected(checkAll.isSelected());
                doPackSpec.setSelected(checkAll.isSelected());
                doMatView.setSelected(checkAll.isSelected());
                doFunction.setSelected(checkAll.isSelected());
                doDbLink.setSelected(checkAll.isSelected());
                doSynonymn.setSelected(checkAll.isSelected());
                doMatViewLog.setSelected(checkAll.isSelected());
                doQueue.setSelected(checkAll.isSelected());
                doQueueTable.setSelected(checkAll.isSelected());
                
                doTriggers.setSelected(checkAll.isSelected());
                doConstraints.setSelected(checkAll.isSelected());
                doIndex.setSelected(checkAll.isSelected());
                doTables.setSelected(checkAll.isSelected());
                doDirectory.setSelected(checkAll.isSelected());

            } 
        });
        
        ResourceUtils.resButton(checkAll, UiResources.getString("TOGGLE"));
       
        
        // Gives each box an accessible name, which assistive technologies read. The names use the
        // same keys as the visible labels.
        checkAll.getAccessibleContext().setAccessibleName(UiResources.getString("TOGGLE"));
        doMatViewLog.getAccessibleContext().setAccessibleName(UiResources.getString("MAT_VIEW_LOG"));
        doDbLink.getAccessibleContext().setAccessibleName(UiResources.getString("DB_LINK"));
        doSynonymn.getAccessibleContext().setAccessibleName(UiResources.getString("SYN"));
        doMatView.getAccessibleContext().setAccessibleName(UiResources.getString("MAT_VIEW"));
        doConstraints.getAccessibleContext().setAccessibleName(UiResources.getString("CONS"));
        doIndex.getAccessibleContext().setAccessibleName(UiResources.getString("IND"));
        doTypes.getAccessibleContext().setAccessibleName(UiResources.getString("TYPE"));
        doTables.getAccessibleContext().setAccessibleName(UiResources.getString("TAB"));
        doProcedure.getAccessibleContext().setAccessibleName(UiResources.getString("PROC"));
        doSequence.getAccessibleContext().setAccessibleName(UiResources.getString("SEQ"));
        doPackBody.getAccessibleContext().setAccessibleName(UiResources.getString("PACKB"));
        doPackSpec.getAccessibleContext().setAccessibleName(UiResources.getString("PACKS"));
        doFunction.getAccessibleContext().setAccessibleName(UiResources.getString("FUN"));
        doView.getAccessibleContext().setAccessibleName(ExportWizArb.getString("VIEW"));
        doTriggers.getAccessibleContext().setAccessibleName(UiResources.getString("TRIG"));
        doQueue.getAccessibleContext().setAccessibleName(UiResources.getString("QUEUE"));
        doQueueTable.getAccessibleContext().setAccessibleName(UiResources.getString("QUEUE_TABLE"));
        doDirectory.getAccessibleContext().setAccessibleName(UiResources.getString("DIRECTORY"));
        // UIUtils.makeTitledBorder is given the title key OBJ_TITLE, so the grid sits under that
        // heading.
        JPanel panel= new JPanel();
        UIUtils.makeTitledBorder(panel, UiResources.getString("OBJ_TITLE"));
        panel.setLayout(new GridBagLayout());
        // The toggle takes row 0 of column 0, above the first column, with its own insets. Every
        // object box is placed at row 1 or lower.
        panel.add(checkAll, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new  Insets(8,10,10,0), 0,0));
        // x is the grid column and y the row. Each block below increments y before adding its box,
        // so the first shown box lands on row 1 and hidden boxes leave no gaps. For example, if
        // tables are hidden but views are shown, the view box takes row 1 and the index box takes
        // row 2.
        int x=0;
        int y=0;
        
        // The first column uses a left inset of 24, which indents its boxes under the toggle, and
        // a right inset of 24 to separate it from the next column. Some boxes use fill NONE and
        // others BOTH; with weights of 0.0 this only affects how far a box stretches within its
        // own cell.
        if (_ddlTypes.getShowTable()){
            y++;
            panel.add(doTables, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new  Insets(0,24,0,24), 0,0));
        }
        
        if (_ddlTypes.getShowView()){
            y++;
            panel.add(doView, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new  Insets(0,24,0,24), 0,0));
        }
        if (_ddlTypes.getShowIndex()){
            y++;
            panel.add(doIndex, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new  Insets(0,24,0,24), 0,0));
        }
        if (_ddlTypes.getShowTrigger()){
            y++;
            panel.add(doTriggers, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new  Insets(0,24,0,24), 0,0));
        }
        if (_ddlTypes.getShowConstraint()){
            y++;
            panel.add(doConstraints, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new  Insets(0,24,0,24), 0,0));
        }
        if (_ddlTypes.getShowMatView()){
            y++;
            panel.add(doMatView, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new  Insets(0,24,0,24), 0,0));
        }
        if (_ddlTypes.getShowMatViewLog()){
            y++;
            panel.add(doMatViewLog, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new  Insets(0,24,0,24), 0,0));
        }
        //Next column
        y=0;
        // Column 1 starts again from row 1 after y is reset. A left inset of 0 suffices here
        // because column 0's right inset already supplies the gap.
        x++;
        // Each box in this column appears only when its show flag is set, in this order: type,
        // sequence, synonym, database link, queue, queue table, directory.
        if (_ddlTypes.getShowType()){
            y++;
            panel.add(doTypes, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new  Insets(0,0,0,24), 0,0));
        }
        if (_ddlTypes.getShowSequence()){
            y++;
            panel.add(doSequence, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new  Insets(0,0,0,24), 0,0));
        }
        if (_ddlTypes.getShowSynonymn()){
            y++;
            panel.add(doSynonymn, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new  Insets(0,0,0,24), 0,0));
        }
        if (_ddlTypes.getShowDbLink()){
            y++;
            panel.add(doDbLink, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new  Insets(0,0,0,24), 0,0));
        }
        if (_ddlTypes.getShowQueue()){
            y++;
            panel.add(doQueue, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new  Insets(0,0,0,24), 0,0));
        }
        if (_ddlTypes.getShowQueueTable() ){
            y++;
             panel.add(doQueueTable, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new  Insets(0,0,0,24), 0,0));
        }
        if (_ddlTypes.getDirectory() ){
            y++;
             panel.add(doDirectory, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new  Insets(0,0,0,24), 0,0));
        }
        //Next column
        y=0;
        // Column 2 holds the package spec, package body, procedure and function boxes, again from
        // row 1 downward.
        x++;
           
        // Its right inset of 10, not 24, matches the toggle's left inset of 10 at the panel's
        // outer edge.
        if (_ddlTypes.getShowPackSpec()){
            y++;
            panel.add(doPackSpec, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new  Insets(0,0,0,10), 0,0));
        }
        if (_ddlTypes.getShowPackBody()){
            y++;
            panel.add(doPackBody, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new  Insets(0,0,0,10), 0,0));
        }
        if (_ddlTypes.getShowProcedure()){
            y++;
            panel.add(doProcedure, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new  Insets(0,0,0,10), 0,0));
        }
        if (_ddlTypes.getShowFunction()){
            y++;
            panel.add(doFunction, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new  Insets(0,0,0,10), 0,0));
        }
        
          // The caller must add the returned panel to a container itself, because nothing in this
          // method places it on this TypeOptionsPanel.
          return panel;
        }
    
   

}
