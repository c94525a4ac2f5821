package oracle.dbtools.raptor.controls.listtable;

import java.awt.BorderLayout;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import oracle.dbtools.raptor.images.RaptorImagesArb;

/**
 * A panel that allows the user to shuttle items from an unselected list to a selected list and vice versa   
 *
 */
public class ListTableShuttlePanel<T> extends ListTablePanel<T> 
{
	private static final long serialVersionUID = 1L;

	private boolean _isHorizontal = false;

	private static final ThreadLocal<Boolean> PENDING_HORIZONTAL = new ThreadLocal<Boolean>();

	private JButton _addBtn;
	private JButton _addAllBtn;
	private JButton _removeBtn;
	private JButton _removeAllBtn;
	
	public ListTableShuttlePanel(ListTableModel<T> listTableModel, boolean isHorizontal) 
	{
		super(withHorizontal(listTableModel, isHorizontal));
		PENDING_HORIZONTAL.remove();
		// Stored after super(); while the superclass constructor runs initTablePanel() and
		// initializeData(), the flag is read from PENDING_HORIZONTAL instead.
		_isHorizontal = isHorizontal;
	}

	private static <M> ListTableModel<M> withHorizontal(ListTableModel<M> model, boolean isHorizontal)
	{
		PENDING_HORIZONTAL.set(Boolean.valueOf(isHorizontal));
		return model;
	}

	private boolean isHorizontal()
	{
		Boolean pending = PENDING_HORIZONTAL.get();
		return pending != null ? pending.booleanValue() : _isHorizontal;
	}

	@Override
	protected void initTablePanel()
	{
		_addBtn =  new JButton();
		_addAllBtn = new JButton();
		_removeBtn = new JButton();
		_removeAllBtn = new JButton();
		
		// GroupLayout is built on this panel; the vertical variant below replaces it with a
		// BorderLayout, so that branch ignores the layout argument.
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		
		if(isHorizontal())
		{
			layoutHorizontal(layout);
		}
		else
		{
			layoutVertical(layout);
		}
		
		// Runs after the buttons and layout exist, so the listeners are attached to components
		// that are already in place.
		initializeListeners();
	}
	
	private void layoutHorizontal(GroupLayout layout) 
	{
			// Create a sequential group for the horizontal axis.
	        GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
	        
	        GroupLayout.ParallelGroup btnGroup = layout.createParallelGroup();
	        btnGroup.addComponent(_addBtn);
	        btnGroup.addComponent(_addAllBtn);
	        btnGroup.addComponent(_removeBtn);
	        btnGroup.addComponent(_removeAllBtn);
	        hGroup.addGroup(btnGroup);
	 
	        // Only the table stretches horizontally up to Short.MAX_VALUE; the button column keeps
	        // its preferred width.
	        hGroup.addComponent(getTableScrollPane(), GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE);
	        
	        // Create a parallel group for the vertical axis
	        GroupLayout.ParallelGroup vGroup = layout.createParallelGroup();
	 
	        // Create a sequential group for the buttons, kept vertically centred
	        // by flexible gaps, alongside the table panel
	        GroupLayout.SequentialGroup vbGroup = layout.createSequentialGroup();
	        // The two flexible gaps, one above and one below the buttons, split any extra height
	        // evenly, which keeps the buttons centred beside the table.
	        vbGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
	        vbGroup.addComponent(_addBtn);
	        vbGroup.addComponent(_addAllBtn);
	        vbGroup.addComponent(_removeBtn);
	        vbGroup.addComponent(_removeAllBtn);
	        vbGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
	        vGroup.addGroup(vbGroup);
	        // Each component has to appear in both the horizontal and the vertical group, or
	        // GroupLayout throws when the panel is laid out.
	        vGroup.addComponent(getTableScrollPane());

	        layout.setHorizontalGroup(hGroup);
	        layout.setVerticalGroup(vGroup);
	}

	private void layoutVertical(GroupLayout layout) 
	{
		// This replaces the GroupLayout set in initTablePanel(); the buttons sit in a row above
		// the table.
		setLayout(new BorderLayout());
		
        JPanel buttonPanel = new JPanel();
         
        //Add all the buttons in the same order as layoutHorizontal()
        buttonPanel.add(_addBtn);
        buttonPanel.add(_addAllBtn);
        buttonPanel.add(_removeBtn);
        buttonPanel.add(_removeAllBtn);
        
        //We want to set this to the middle so that if the parent container panel is larger than our buttons are
        //They still stay centered
        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(buttonPanel, BorderLayout.CENTER);
        
        add(centerPanel, BorderLayout.NORTH);
        add(getTableScrollPane(), BorderLayout.CENTER);
	}

	@Override
	protected void initializeData() 
	{
		// The buttons must already exist, because setAction() is called on them below;
		// initTablePanel() therefore has to run before this method.
		super.initializeData();
		
		Icon icon;
		AbstractAction act;
		
		// In the horizontal layout the add and add-all buttons share the same icon, and the action
		// is what tells them apart.
		icon = RaptorImagesArb.getIcon(isHorizontal() ? "LAST_ENA" : "SHUTTLE_DOWN");
		act = getListTableModel().getAddAfterSelectedAction(icon);
		
		_addBtn.setAction(act);
		_addBtn.setName("ListTable.Add");
		// Each action is also kept in _actions so the base panel can reach all of its actions
		// together.
		_actions.add(act);
		
		icon = RaptorImagesArb.getIcon(isHorizontal() ? "LAST_ENA" : "SHUTTLE_DOWN_ALL");
		act = getListTableModel().getAddAllAfterSelectedAction(icon);
		
		_addAllBtn.setAction(act);
		_addAllBtn.setName("ListTable.AddAll");
		_actions.add(act);
		
		icon = RaptorImagesArb.getIcon(isHorizontal() ? "FIRST_ENA" : "SHUTTLE_UP");
		act = getListTableModel().getRemoveSelectedAction(icon);
		
		_removeBtn.setAction(act);
		_removeBtn.setName("ListTable.Remove");
		_actions.add(act);
		
		icon = RaptorImagesArb.getIcon(isHorizontal() ? "PREV_ENA" : "SHUTTLE_UP_ALL");
		act = getListTableModel().getRemoveAllAction(icon);
		
		_removeAllBtn.setAction(act);
		_removeAllBtn.setName("ListTable.RemoveAll");
		_actions.add(act);
	}
}
