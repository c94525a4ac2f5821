// Stand-in for the IDE host: oracle.javatools.ui.HeaderPanel, a Header above a hosted
// component that collapsing the header hides.
package oracle.javatools.ui;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class HeaderPanel<T extends JComponent> extends JPanel {
    private final Header _header = new Header();
    private T _hosted;

    public HeaderPanel() {
        this(null, true);
    }

    public HeaderPanel(T hosted) {
        this(hosted, true);
    }

    public HeaderPanel(T hosted, boolean expandable) {
        super(new BorderLayout());
        add(_header, BorderLayout.NORTH);
        _header.setExpandable(expandable);
        _header.addPropertyChangeListener("expanded", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (_hosted != null) {
                    _hosted.setVisible(_header.isExpanded());
                    revalidate();
                }
            }
        });
        setHostedComponent(hosted);
    }

    public Header getHeader() {
        return _header;
    }

    public T getHostedComponent() {
        return _hosted;
    }

    public void setHostedComponent(T hosted) {
        if (_hosted != null) {
            remove(_hosted);
        }
        _hosted = hosted;
        if (hosted != null) {
            hosted.setVisible(_header.isExpanded());
            add(hosted, BorderLayout.CENTER);
        }
        revalidate();
    }
}
