package oracle.dbtools.raptor.diff.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedHashMap;

import javax.swing.JCheckBox;

import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

/**
 * Wizard panel to specify what DDL types to compare.
 *
 */
public class DiffWizTypes extends DefaultTraversablePanel {

  private static final long serialVersionUID = 1L;
  private final JCheckBox cbBlockFinish = new JCheckBox();
  private TypeOptionsPanel _typeOptions = new TypeOptionsPanel();
  private DDLTypes ddlType = null;
	private LinkedHashMap<String, String> types;

  public DiffWizTypes() {
    super();
    setLayout(new GridBagLayout());
        
    this.add(_typeOptions.getPanel(),
             new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    ResourceUtils.resButton(cbBlockFinish, DiffWizArb.getString("GOTO_SUMMARY"));
    add(cbBlockFinish,
                 new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0,
                                        0));
  }

  public void onExit(TraversableContext traversableContext) throws TraversalException {
	  // pick up the types the user selected
	  ddlType = _typeOptions.getDDLType();
	  // we need to present at lease one
	  types = ddlType.getTypes();
		// Only an empty selection is rejected here; if getDDLType returns null, the dereference
		// above throws before this check runs.
		if (types.size() == 0) {
    	throw new TraversalException(DiffWizArb.getString("TYPE_REQUIRED"));
		}
    // We're going to need this later
    traversableContext.put("DDLTYPE",ddlType);
  }

  public void onEntry(TraversableContext traversableContext) {
  	// The cast assumes whatever was stored under this key is a DDLTypes; the value may be null if
  	// no earlier panel stored one.
  	ddlType = (DDLTypes) traversableContext.get("DDLTYPE");
  	_typeOptions.setDDLType(ddlType);
  }

  /**
   * To support iffy types have to handle case where only one type and it is data
   * 
   * @return a transition target which is a String denoting an identifier in the wizard model
   */
  public Object getExitTransition() {
      // Relies on onExit having already set types and ddlType; a data-only selection routes to "C"
      // even when the summary box is ticked.
      if (types.size() == 1 && ddlType.getData()) {
    		return "C";
      }
      // The checkbox matters only once the data-only case above has been ruled out.
      if (cbBlockFinish.isSelected()) {
          return "Fin";
      }
  	return "B";      
  }

}
