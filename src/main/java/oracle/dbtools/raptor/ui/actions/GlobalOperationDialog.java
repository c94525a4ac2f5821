package oracle.dbtools.raptor.ui.actions;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.ui.UiResources;
import oracle.dbtools.raptor.ui.controls.LabelActionControl;

/**
 * Action dialog for actions which are not tied to a specific object.
 * The Properties tab only shows a label stating there are no properties.
 */
public abstract class GlobalOperationDialog extends ActionDialog {
	
    private static final String NO_PROPS_NAME = "NoPropertiesName";
	
	@Override
	protected List<ActionControl> createControls(Connection conn) {
		// The Properties tab always holds exactly this one label, so it offers no user input.
		LabelActionControl noPropsControl = new LabelActionControl(NO_PROPS_NAME, UiResources.getString("NO_PROPS_LABEL"));
		List<ActionControl> controls = new ArrayList<ActionControl>();
		controls.add(noPropsControl);
		return controls;
	}


}
