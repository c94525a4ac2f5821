/*
 * Stand-in for the IDE host: the environment options (line terminator, encoding), kept in the
 * preferences; change listeners are told when they change.
 */
package oracle.ide.config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.ide.util.IdeUtil;
import oracle.javatools.data.HashStructure;

public class EnvironOptions {
    public static final String KEY = "environment-options";
    /** Line terminators: platform default, CR LF, LF, CR. */
    public static final int EOL_PLATFORM = 0;
    public static final int EOL_CRLF = 1;
    public static final int EOL_LF = 2;
    public static final int EOL_CR = 3;

    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

    private HashStructure hash() {
        return Preferences.getPreferences().getProperties().getOrCreateHashStructure("EnvironOptions");
    }

    public int getLineTerminator() {
        return hash().getInt("lineTerminator", EOL_PLATFORM);
    }

    public void setLineTerminator(int terminator) {
        hash().putInt("lineTerminator", terminator);
        fire();
    }

    public String getEncoding() {
        return hash().getString("encoding", IdeUtil.getIdeEncoding());
    }

    public void setEncoding(String encoding) {
        hash().putString("encoding", encoding);
        fire();
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(l);
    }

    private void fire() {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(e);
        }
    }
}
