/*
 * Enables an object action and its menu item only when EPGHelper reports the gateway on for the
 * connection named in the IDE context.
 */
package oracle.dbtools.raptor.apex.epg;

import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;

public class EPGOnController implements Controller {
    @Override
    public boolean handleEvent(IdeAction ia, Context context) {
        return false;
    }

    @Override
    public boolean update(IdeAction ia, Context context) {
        ObjectAction objectAction = (ObjectAction)ia.getValue("ObjectAction.KEY");
        String cnnName =
            (String)context.getProperty("ObjectAction.CONN_NAME");
        // The port is queried once and the result is reused for both setters. A failed query
        // counts as on, so both are enabled.
        boolean enabled = EPGHelper.epgOn(cnnName);
        objectAction.getAction().setEnabled(enabled);
        objectAction.getMenuItem().setEnabled(enabled);
        return true;
    }
}
