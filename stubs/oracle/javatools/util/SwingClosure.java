// Stand-in for the IDE host: oracle.javatools.util.SwingClosure, code that run() executes on
// the event thread (waiting for it when asked), passing on what it throws.
package oracle.javatools.util;

import java.lang.reflect.InvocationTargetException;
import javax.swing.SwingUtilities;

public abstract class SwingClosure {
    private final boolean _wait;

    public SwingClosure(boolean wait) {
        _wait = wait;
    }

    protected abstract void runImpl() throws Exception;

    public void run() throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            runImpl();
            return;
        }
        final Exception[] thrown = new Exception[1];
        Runnable r = new Runnable() {
            public void run() {
                try {
                    runImpl();
                } catch (Exception e) {
                    thrown[0] = e;
                }
            }
        };
        if (!_wait) {
            SwingUtilities.invokeLater(r);
            return;
        }
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InvocationTargetException e) {
            throw new Exception(e.getCause());
        }
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }
}
