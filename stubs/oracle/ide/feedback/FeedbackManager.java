/*
 * Stand-in for the IDE host: reports an unexpected exception (to the log).
 */
package oracle.ide.feedback;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class FeedbackManager {
    private FeedbackManager() {
    }

    public static void reportAPIException(String message, Throwable t, String source) {
        Logger.getLogger(source != null ? source : FeedbackManager.class.getName()).log(Level.WARNING, message, t);
    }
}
