/*
 * Stand-in for the IDE host: a framed group whose title is a component (a label or a check box).
 */
package oracle.bali.ewt.border;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class TitledPane extends JPanel {
    private Component _title;
    private Component _content;

    public TitledPane() {
        this(null, null);
    }

    public TitledPane(Component title, Component content) {
        super(new BorderLayout(0, 4));
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                                                     BorderFactory.createEmptyBorder(2, 4, 4, 4)));
        setTitleComponent(title);
        setContent(content);
    }

    public void setTitleComponent(Component title) {
        if (_title != null) {
            remove(_title);
        }
        _title = title;
        if (title != null) {
            add(title, BorderLayout.NORTH);
        }
    }

    public Component getTitleComponent() {
        return _title;
    }

    public void setContent(Component content) {
        if (_content != null) {
            remove(_content);
        }
        _content = content;
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
    }

    public Component getContent() {
        return _content;
    }
}
