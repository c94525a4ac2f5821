/*
 * Stand-in for the IDE host: a starter factory that can also enable the run and debug actions.
 */
package oracle.jdeveloper.runner;

import oracle.ide.Context;

public interface JStarterFactory {
    boolean enableRunDebugActions(Context context);
}
