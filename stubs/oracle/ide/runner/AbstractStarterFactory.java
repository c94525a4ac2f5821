/*
 * Stand-in for the IDE host: a maker of starters for the nodes of a type (registered with the Runner).
 */
package oracle.ide.runner;

import java.util.List;

import oracle.ide.model.Node;

public abstract class AbstractStarterFactory {
    protected AbstractStarterFactory() {
    }

    public abstract String getName();

    /** The target to run for the node, or null (with reasons added to errorList) when it cannot run. */
    public abstract Object canStart(RunProcess process, Node node, List errorList);

    public abstract Starter createStarter(RunProcess process, Node node, Object target);
}
