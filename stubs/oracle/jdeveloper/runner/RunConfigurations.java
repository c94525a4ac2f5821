/*
 * Stand-in for the IDE host: the run configurations of each project and the active one.
 */
package oracle.jdeveloper.runner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.model.Project;

public final class RunConfigurations {
    private static final Map<Project, List<RunConfiguration>> CONFIGS = new HashMap<Project, List<RunConfiguration>>();
    private static final Map<Project, RunConfiguration> ACTIVE = new HashMap<Project, RunConfiguration>();

    private RunConfigurations() {
    }

    private static List<RunConfiguration> list(Project p) {
        List<RunConfiguration> l = CONFIGS.get(p);
        if (l == null) {
            l = new ArrayList<RunConfiguration>();
            l.add(new RunConfiguration());
            CONFIGS.put(p, l);
        }
        return l;
    }

    public static synchronized RunConfiguration getRunConfigurationByName(Project p, String name) {
        for (RunConfiguration rc : list(p)) {
            if (rc.getName().equals(name)) {
                return rc;
            }
        }
        return null;
    }

    public static synchronized void addRunConfiguration(Project p, RunConfiguration rc) {
        if (!list(p).contains(rc)) {
            list(p).add(rc);
        }
    }

    public static synchronized void setActiveRunConfiguration(Project p, RunConfiguration rc) {
        addRunConfiguration(p, rc);
        ACTIVE.put(p, rc);
    }

    public static synchronized RunConfiguration getActiveRunConfiguration(Project p) {
        RunConfiguration rc = ACTIVE.get(p);
        return rc != null ? rc : list(p).get(0);
    }
}
