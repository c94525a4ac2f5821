// Stand-in for the IDE host: oracle.javatools.ui.RichHintLabel, a read-only HTML label whose
// links run the action registered under the link's text.
package oracle.javatools.ui;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;
import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class RichHintLabel extends JEditorPane {
    private final Map<String, Action> _actions = new HashMap<String, Action>();

    public RichHintLabel() {
        super("text/html", "");
        setEditable(false);
        setOpaque(false);
        addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
                    return;
                }
                Action a = _actions.get(e.getDescription());
                if (a == null && e.getURL() != null) {
                    a = _actions.get(e.getURL().toString());
                }
                if (a != null) {
                    a.actionPerformed(new ActionEvent(RichHintLabel.this, ActionEvent.ACTION_PERFORMED, e.getDescription()));
                }
            }
        });
    }

    public void setHtmlText(String html) {
        setText("<html><body>" + html + "</body></html>");
    }

    /** The action run when a link with this text (or href) is activated. */
    public void registerAction(String link, Action action) {
        _actions.put(link, action);
    }
}
