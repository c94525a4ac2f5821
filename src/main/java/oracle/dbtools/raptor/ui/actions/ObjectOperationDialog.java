package oracle.dbtools.raptor.ui.actions;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.ui.controls.TextBoxActionControl;

/**
 * Action dialog for actions which are performed on an object.
 * The Properties tab shows the object name in a read-only text box.
 */
public abstract class ObjectOperationDialog extends ActionDialog {
	
	private static final String OBJECT_NAME = "ObjectName";


    /**
     * Get a localized property label for the object name
     * @return label
     */
    protected abstract String getObjectLabel();
	
	@Override
	protected List<ActionControl> createControls(Connection conn) {
		// The object name is read when the controls are created, which is when the connection is
		// available.
		String objectName = getObjectName();

		TextBoxActionControl objectNameCtrl = new TextBoxActionControl(OBJECT_NAME, getObjectLabel(), objectName);
		// Read-only: the name is shown for reference and cannot be edited in the dialog.
		objectNameCtrl.setEditable(false);
		List<ActionControl> controls = new ArrayList<ActionControl>();
		controls.add(objectNameCtrl);
		return controls;
	}


}
