/*
 * Stand-in for the IDE host: finds the source file of a debugged unit.
 */
package oracle.jdeveloper.runner;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

public interface SourceFinder {
    URL findSourceFile(Workspace workspace, Project project, String location, String id);
}
