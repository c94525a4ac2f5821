/*
 * Stand-in for the IDE host: the event of applying (committing) or cancelling a dialog's pages.
 */
package oracle.ide.panels;

import java.util.EventObject;

public class ApplyEvent extends EventObject {
    public ApplyEvent(TraversableContext context) {
        super(context);
    }

}
