/*
 * Stand-in for the IDE host: a class loaded in a JDI debugging session.
 */
package oracle.jdevimpl.debugger.jdi;

public class DebugJDIClassInfo {
    public final DebugJDI dj;
    private final String _package;
    private final String _sourceFile;

    public DebugJDIClassInfo(DebugJDI dj, String packageName, String primarySourceFilename) {
        this.dj = dj;
        _package = packageName;
        _sourceFile = primarySourceFilename;
    }

    public String getPackage() {
        return _package;
    }

    public String getPrimarySourceFilename() {
        return _sourceFile;
    }
}
