/*
 * A wizard page where the user picks which DDL object types to extract, shown through a
 * TypeOptionsPanel. Each time the page is entered it is rebuilt: instructions at the top, the type
 * options in the centre and a "go to summary" checkbox at the bottom. The DDLTypes it edits live
 * on the ExtractListModel stored under "EXTRACT_LIST_MODEL" in the first traversal context the
 * page sees, so later pages read the same selection. On exit it reads the chosen types back and
 * keeps the wizard here if none are chosen. Subclasses supply the exit transition and can adjust
 * the types through setTypesToShow.
 */
package oracle.dbtools.raptor.extract.ui.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedHashMap;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.ui.UiResources;
import oracle.dbtools.raptor.ui.panels.TypeOptionsPanel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

abstract public class ExtractWizTypesPanel extends DefaultTraversablePanel {
	private static final long serialVersionUID = 1L;

	protected final JCheckBox cbGoToSummary = new JCheckBox();
	protected TypeOptionsPanel _typeOptions = new TypeOptionsPanel();
	/**
	 * Holds only the first context passed to onEntry; getListModel reads from it, so onEntry must
	 * run before buildPanel or getDDLTypes.
	 */
	protected TraversableContext _dataContext;
	protected DDLTypes _ddlType;
	private LinkedHashMap<String, String> types;


    public ExtractWizTypesPanel() {
		super();
    }

			
	@Override
	public void onExit(TraversableContext context) throws TraversalException {
        // Re-reads the selection from the options panel, so on re-entry buildPanel shows what the
        // user last chose. An empty map throws TraversalException, which stops the move to the
        // next page.
        _ddlType=_typeOptions.getDDLType();
        types = _ddlType.getTypes(false);
        if(types.size() == 0){
        	throw new TraversalException(UiResources.getString("TYPE_REQUIRED"));
        }
    }
        
	@Override
	public void onEntry(TraversableContext context) {
        // keep first context and enter panel
        if (_dataContext == null) {
            _dataContext = context;
        }
        // buildPanel adds every child afresh, so the old children are dropped first; otherwise
        // each re-entry would stack another copy.
        removeAll();
        buildPanel();
        repaint();
        // Wizard navigation support
		context.getWizardCallbacks().wizardEnableButtons(true, true, false);
		context.getWizardCallbacks().wizardSetInitialFocus(_typeOptions);
	}
        
	/**
	 * Returns the ID of the exit transition when the user presses the Next
	 * button in the wizard.
	 * 
	 * @return The ID of the exit transition
	 */
	@Override
	public abstract Object getExitTransition();
	
	
    /**
     * Creates the DDLTypes lazily on the shared list model, so every page that asks gets the same
     * instance.
     */
    protected DDLTypes getDDLTypes(){
    	
    	ExtractListModel listModel = getListModel();
    	if(listModel.getDDLTypes() == null){
    		listModel.setDDLTypes( new DDLTypes());
    	}

    	return listModel.getDDLTypes();
    }
    protected void setTypesToShow(){
    	//meant to be overridden
    }
	private void buildPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        // output options
        int i = 0;
        // Only the first build takes the types from the list model; later builds keep the instance
        // that onExit read back.
        if(_ddlType==null){
            _ddlType=getDDLTypes();
        }
        // The hook runs after _ddlType is set and before it reaches the options panel, so an
        // override can change what the panel shows.
        this.setTypesToShow();
        _typeOptions.setDDLType(_ddlType);
        panel.add(_typeOptions.getPanel(), new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The weighted glue in column 1 takes the spare width, which keeps the options panel at
        // its natural size against the west edge.
        panel.add(Box.createHorizontalGlue(), new GridBagConstraints(1, i, 1, 1, 0.5, 0.5,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                                
        i++;
        // fill rest with space
        Component spaceBottom = Box.createVerticalGlue();
        // The weighted glue row takes the spare height, which pushes the options to the top.
        panel.add(spaceBottom,  new GridBagConstraints(0, i, 1, 1, 0.5, 0.5,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
                
        setLayout(new BorderLayout());
        add(createInstructions(), BorderLayout.NORTH);
        add(panel, BorderLayout.CENTER);
        ResourceUtils.resButton(cbGoToSummary, UiResources.getString("GOTO_SUMMARY"));
        add(cbGoToSummary, BorderLayout.SOUTH);
    }

	protected ExtractListModel getListModel() {
		 // The context must hold an ExtractListModel under this key, or the cast fails.
		 return (ExtractListModel) _dataContext.get("EXTRACT_LIST_MODEL");
	}
	
	private JTextPane createInstructions() {
        // A read-only, transparent text pane that cannot take focus, so keyboard focus skips the
        // instructions.
        JTextPane instructions = new JTextPane();
        instructions.setText(UiResources.getString("TYPES_INSTRUCTIONS"));
        instructions.setEditable(false);
        instructions.setOpaque(false);
        instructions.setRequestFocusEnabled(false);
        instructions.setFocusable(false);
        
        
        return instructions;
	}

}
