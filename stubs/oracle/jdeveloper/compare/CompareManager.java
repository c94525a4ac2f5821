/*
 * Stand-in for the IDE host: the registered compare methods (the compare addin installs the
 * implementation).
 */
package oracle.jdeveloper.compare;

import java.net.URL;
import java.util.Collection;

public abstract class CompareManager {
    private static CompareManager s_manager;

    protected CompareManager() {
        synchronized (CompareManager.class) {
            s_manager = this;
        }
    }

    public static synchronized CompareManager getCompareManager() {
        return s_manager;
    }

    public abstract void registerCompareMethod(CompareMethod method);

    public abstract Collection<CompareMethod> getCompareMethods();

    /** Whether a registered method can compare the content at url. */
    public abstract boolean isContentComparable(URL url);
}
