/*
 * Stand-in for the IDE host: the debugger's view of open editors (breakpoint margins). No
 * debugger is built here, so it only keeps the set of open editors.
 */
package oracle.jdevimpl.runner.debug;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class JDebugger {
    private static final JDebugger INSTANCE = new JDebugger();
    private final Set<Object> _editors = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    public static JDebugger getInstance() {
        return INSTANCE;
    }

    public synchronized void editorOpened(Object editor) {
        _editors.add(editor);
    }

    public synchronized void editorClosed(Object editor) {
        _editors.remove(editor);
    }
}
