/*
 * Subclass of the privilege dialog that uses both extension hooks: it adds one checkbox, cust1,
 * after the built-in controls and appends a fixed SQL comment to the script when that box is
 * checked.
 */
package oracle.dbtools.raptor.dialogs.privs;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.dbtools.raptor.ui.actions.ActionDialog;
import oracle.dbtools.raptor.ui.controls.BooleanCheckBoxActionControl;

public class TestCustomPrivs extends PrivAction {

    @Override
    protected List<ActionControl> getCustomControls(Connection conn){
        ArrayList<ActionControl> controls = new ArrayList<ActionControl>();
        controls.add(new BooleanCheckBoxActionControl("cust1","Add custom Sql", false));
        return controls;
    }

    @Override
    protected String getCustomSql(ActionDialog.Values values) {
        // Relies on cust1 being among the controls, so values.get returns a value.
        if(values.get("cust1").equals("true")){
            return "-- this is custom sql";
        }
        return "";
    }
}
