/*
 * Stand-in for the IDE host: the data a builder dialog edits, filled from the context it is
 * invoked in (initializeFromContext runs when the model is made).
 */
package oracle.jdeveloper.builder;

import oracle.ide.Context;
import oracle.ide.model.Project;

public abstract class AbstractBuilderModel {
    private final Context _context;
    private Project _project;

    protected AbstractBuilderModel(Context context) {
        _context = context;
    }

    /** Fills the model from the context; the builder calls it once after making the model. */
    protected abstract void initializeFromContext(Context context);

    public Context getContext() {
        return _context;
    }

    public Project getProject() {
        return _project;
    }

    public void setProject(Project project) {
        _project = project;
    }

    /** Carries out the build; true on success. */
    public abstract boolean commit() throws Exception;
}
