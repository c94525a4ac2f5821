package oracle.dbtools.raptor.navigator;

import oracle.ide.controller.IdeAction;
import oracle.ide.model.Element;

/** Simple interface for retrieving contextual "new" and "edit" actions. */
public interface CreateActionProvider {

    /**
     * Retrieves the action to create a new instance of the given
     * <tt>Element</tt>.
     *
     * @param data the (owning) data element to be used for context resolution
     *
     * @return the action to create a new instance
     */
    public IdeAction getNewAction(Element data);

    /**
     * Retrieves the action to edit the given <tt>Element</tt>.
     *
     * @param data the (owning) data element to be used for context resolution
     *
     * @return the action to edit the given <tt>Element</tt>
     */
    public IdeAction getEditAction(Element data);

}
