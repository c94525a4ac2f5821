/*
 * Stand-in for the IDE host: the compare options kept in the IDE preferences.
 */
package oracle.jdevimpl.compare;

import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;

public class CompareOptions {
    private static final String KEY = "compareOptions";
    private final HashStructure _props;

    private CompareOptions(HashStructure props) {
        _props = props;
    }

    public static CompareOptions getInstance(Preferences prefs) {
        return new CompareOptions(prefs.getProperties().getOrCreateHashStructure(KEY));
    }

    public boolean getIgnoreWhitespace() {
        return _props.getBoolean("ignoreWhitespace", false);
    }

    public void setIgnoreWhitespace(boolean b) {
        _props.putBoolean("ignoreWhitespace", b);
    }

    public boolean getShowCharDifferences() {
        return _props.getBoolean("showCharDifferences", true);
    }

    public void setShowCharDifferences(boolean b) {
        _props.putBoolean("showCharDifferences", b);
    }
}
