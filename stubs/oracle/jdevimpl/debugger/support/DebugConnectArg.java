/*
 * Stand-in for the IDE host: one named argument of a debugger connection.
 */
package oracle.jdevimpl.debugger.support;

public class DebugConnectArg {
    private final String _name;
    private final String _label;
    private String _value;
    private final boolean _mustSpecify;

    public DebugConnectArg(String name, String label, String value, boolean mustSpecify) {
        _name = name;
        _label = label;
        _value = value;
        _mustSpecify = mustSpecify;
    }

    public String getName() {
        return _name;
    }

    public String getLabel() {
        return _label;
    }

    public String getValue() {
        return _value;
    }

    public void setValue(String value) {
        _value = value;
    }

    public boolean mustSpecify() {
        return _mustSpecify;
    }
}
