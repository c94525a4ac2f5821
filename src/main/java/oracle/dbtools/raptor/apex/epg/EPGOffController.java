/*
 * Enables an object action and its menu item only when EPGHelper reports the gateway off for the
 * connection named in the IDE context. It runs each time the IDE asks for an update.
 */
package oracle.dbtools.raptor.apex.epg;

import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;

public class EPGOffController implements Controller {
@Override
public boolean handleEvent(IdeAction ia, Context context) {
    // Returning false leaves the event unhandled here.
    return false;
}

@Override
public boolean update(IdeAction ia, Context context) {
    ObjectAction objectAction = (ObjectAction)ia.getValue("ObjectAction.KEY");
    String cnnName =
        (String)context.getProperty("ObjectAction.CONN_NAME");
    // epgOff is called twice, so the port query runs once for each setter, and a failed query
    // disables both.
    objectAction.getAction().setEnabled(EPGHelper.epgOff(cnnName));
    objectAction.getMenuItem().setEnabled(EPGHelper.epgOff(cnnName));
    return true;
}
}
