/*
 * Stand-in for the IDE host: the settings of a run (target, connection, options).
 */
package oracle.jdeveloper.runner;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.javatools.data.HashStructure;

public class RunConfiguration {
    private static final String DEFAULT_NAME = "Default";
    private String _name = DEFAULT_NAME;
    private URL _target;
    private String _connectionName;
    private boolean _compileBeforeRun = true;
    private boolean _remoteDebugging;
    private boolean _runActiveFile = true;
    private HashStructure _props;

    public static String getDefaultName() {
        return DEFAULT_NAME;
    }

    /** The project's active run configuration (a default one is made when it has none). */
    public static RunConfiguration getInstance(Project project) {
        return RunConfigurations.getActiveRunConfiguration(project);
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public URL getTargetURL() {
        return _target;
    }

    public void setTargetURL(URL url) {
        _target = url;
    }

    public String getConnectionName() {
        return _connectionName;
    }

    public void setConnectionName(String name) {
        _connectionName = name;
    }

    public boolean getCompileBeforeRun() {
        return _compileBeforeRun;
    }

    public void setCompileBeforeRun(boolean b) {
        _compileBeforeRun = b;
    }

    public boolean isRemoteDebuggingProfiling() {
        return _remoteDebugging;
    }

    public void setRemoteDebuggingProfiling(boolean b) {
        _remoteDebugging = b;
    }

    public boolean isRunActiveFile() {
        return _runActiveFile;
    }

    public void setRunActiveFile(boolean b) {
        _runActiveFile = b;
    }

    public synchronized HashStructure getProperties() {
        if (_props == null) {
            _props = HashStructure.newInstance();
        }
        return _props;
    }
}
