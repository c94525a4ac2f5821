package oracle.dbtools.raptor.controls.sqldialog;

import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.utils.DBObject;

/**
 * Told by ObjectActionController after an object action ran: always notify, then the refresh the
 * action asks for (reload the object, reload its parent, or drop it from its parent).
 */
public interface IObjectActionListener {
    /**
     * Called for every run of an action, even when the action or object is null.
     */
    public void notify(String connName, ObjectAction action, Map<String, Object> daBase, List<String> executedSQL,
                       DBObject dbObject);

    /**
     * At most one of reload, reloadParent and removedFromParent is called per run. They are
     * skipped when the action or object is null. For actions that launch a class, executedSQL is
     * empty.
     */
    public void reload(String connName, ObjectAction action, Map<String, Object> daBase, List<String> executedSQL,
                       DBObject dbObject);

    public void reloadParent(String connName, ObjectAction action, Map<String, Object> daBase,
                             List<String> executedSQL, DBObject dbObject);

    public void removedFromParent(String connName, ObjectAction action, Map<String, Object> daBase,
                                  List<String> executedSQL, DBObject dbObject);
}
