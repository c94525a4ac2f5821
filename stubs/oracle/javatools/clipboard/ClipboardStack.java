// Stand-in for the IDE host: oracle.javatools.clipboard.ClipboardStack, a history of the
// system clipboard's contents: the current contents are pushed before new ones are set.
package oracle.javatools.clipboard;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.util.ArrayDeque;
import java.util.Deque;

public final class ClipboardStack {
    private static final int MAX = 20;
    private static final Deque<Transferable> s_stack = new ArrayDeque<Transferable>();

    private ClipboardStack() {
    }

    public static synchronized void pushCurrentClipboard() {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        try {
            Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
            if (t != null) {
                s_stack.push(t);
                while (s_stack.size() > MAX) {
                    s_stack.removeLast();
                }
            }
        } catch (IllegalStateException e) {
            // clipboard busy: nothing pushed
        }
    }
}
