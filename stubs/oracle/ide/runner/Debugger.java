/*
 * Stand-in for the IDE host: the debugger. No debugger is part of this stand-in, so it is never
 * debugging; it keeps the expression and tool tip providers extensions add.
 */
package oracle.ide.runner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Debugger {
    private static final Debugger INSTANCE = new Debugger();
    private final List<SmartDataProvider> smartData = new CopyOnWriteArrayList<SmartDataProvider>();
    private final List<ToolTipExpressionProvider> toolTips = new CopyOnWriteArrayList<ToolTipExpressionProvider>();

    protected Debugger() {
    }

    public static Debugger getDebugger() {
        return INSTANCE;
    }

    public boolean isDebugging() {
        // Always false here; the host reports a running debug session.
        return false;
    }

    public void addSmartDataProvider(SmartDataProvider provider) {
        smartData.add(provider);
    }

    public void addToolTipExpressionProvider(ToolTipExpressionProvider provider) {
        toolTips.add(provider);
    }
}
